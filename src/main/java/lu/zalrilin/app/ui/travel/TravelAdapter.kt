/*
 * Feeds a list with travels, one row per travel showing its image, name and date. getView wraps
 * the recycled or newly inflated row in a TravelViewHolder. The holder looks up its views and
 * fills them from the travel at that position in the adapter's own list.
 */
package lu.zalrilin.app.ui.travel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.nostra13.universalimageloader.core.ImageLoader
import lu.zalrilin.app.R
import lu.zalrilin.app.api.Travel

public class TravelAdapter: BaseAdapter() {

    /**
     * Filled only through setTravels, which copies the given elements in, so later changes to the
     * caller's list do not reach the adapter.
     */
    private val travels: ArrayList<Travel>

    class TravelViewHolder(
        convertView: View?,
        parent: ViewGroup
    ) {
        private val rootView: View = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_travel, parent, false)
        private val image: ImageView = rootView.findViewById(R.id.travelImage)
        private val title: TextView = rootView.findViewById(R.id.travelTitle)
        private val date: TextView = rootView.findViewById(R.id.travelDate)

        fun bind(travel: Travel): View {
            // Stops any image load still running for this recycled view and shows the gray
            // placeholder, so a late result for an earlier row cannot replace this travel's image.
            ImageLoader.getInstance().cancelDisplayTask(image)
            image.setImageDrawable(ResourcesCompat.getDrawable(image.resources, R.drawable.gray_gradient, null))
            ImageLoader.getInstance().displayImage(travel.imageUrl, image)

            title.text = travel.name.toString()
            date.text = travel.date.toString()

            return rootView
        }
    }

    init {
        this.travels = ArrayList()
    }

    fun setTravels(travels: List<Travel>) {
        this.travels.clear()
        this.travels.addAll(travels)
    }

    override fun getCount(): Int {
        return this.travels.size
    }

    override fun getItem(position: Int): Any {
        return this.travels.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // parent must not be null, or the !! throws.
        val viewHolder: TravelViewHolder = TravelViewHolder(convertView, parent!!)
        return viewHolder.bind(this.travels.get(position))
    }
}
