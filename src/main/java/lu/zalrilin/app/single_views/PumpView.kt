/*
 * Shows one Pump by writing its number as text into pumpNumber, which must be assigned before
 * bindPump runs.
 */
package lu.zalrilin.app.single_views

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lu.zalrilin.app.api.model.Pump

open class PumpView(context: Context) : LinearLayout(context) {

    lateinit var pumpNumber: TextView
    lateinit var pumpImage: ImageView


    fun bindPump(pump: Pump) {
        pumpNumber.text = pump.number.toString()
    }


}
