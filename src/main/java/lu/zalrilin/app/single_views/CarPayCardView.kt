/*
 * Shows one payment Card in a card view: bindCard writes the alias and card type text, and
 * showSelection toggles a selection image.
 */
package lu.zalrilin.app.single_views

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import lu.zalrilin.app.api.model.Card

open class CarPayCardView(context: Context) : CardView(context) {

    lateinit var cardAlias: TextView
    lateinit var cardHolderName: TextView
    lateinit var imageSelectedCard: ImageView
    lateinit var imageDeleteCard: ImageView
    lateinit var cardType: TextView

    /**
     * Only the alias and type text views are written here.
     */
    fun bindCard(carPayCard: Card) {
        cardAlias.text = carPayCard.alias
        cardType.text = carPayCard.cardType
    }

    // display card as "selected"
    fun showSelection(flag: Boolean) {
        if (flag) {
            imageSelectedCard.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the image takes no layout space when the card is not
            // selected.
            imageSelectedCard.visibility = View.GONE
        }
    }

}
