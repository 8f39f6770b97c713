/*
 * Fills a list row with one Car: its photo via the shared Universal Image Loader instance, a
 * brand-and-make label, an optional number plate with its label, and a gray-tinted vehicle-type
 * icon. Every view field is lateinit and must be assigned before bind is called, or reading it
 * throws.
 */
package lu.zalrilin.app.single_views

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import lu.zalrilin.app.R
import lu.zalrilin.app.api.Car
import lu.zalrilin.app.api.enums.VehicleType

open class CarItemView(context: Context) : LinearLayout(context) {

    lateinit var imageView: ImageView
    lateinit var textViewModel: TextView
    lateinit var textViewNumberPlate: TextView
    lateinit var textViewNumberPlateLabel: TextView
    lateinit var imageViewVehicleType: ImageView

    fun bind(car: Car) {
        // The photo loads asynchronously into imageView, so the text and icon below are set
        // without waiting for it.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(car.photoUrl, imageView)

        textViewModel.text = car.brand + " " + car.make

        textViewNumberPlate.text = car.numberPlate
        // only visible when set
        val hasNumberPlate = !car.numberPlate.isNullOrBlank()
        // A null, empty or whitespace-only plate hides both the value and its label, so the label
        // never shows alone; for example "  " gives GONE for both.
        textViewNumberPlate.visibility = if (hasNumberPlate) View.VISIBLE else View.GONE
        textViewNumberPlateLabel.visibility = if (hasNumberPlate) View.VISIBLE else View.GONE

        // Any vehicle type outside these four maps to null, which skips the icon block below.
        val iconResourceId = when(car.vehicleType) {
            VehicleType.CAR -> R.drawable.vehicle_type_car
            VehicleType.MOTORCYCLE -> R.drawable.vehicle_type_motorcycle
            VehicleType.CAMPER -> R.drawable.vehicle_type_camper
            VehicleType.BICYCLE -> R.drawable.vehicle_type_bicycle
            else -> null
        }



        // With no icon id, imageViewVehicleType keeps whatever drawable and tint it already had.
        iconResourceId?.let {
            val icon = VectorDrawableCompat.create(
                    getContext().resources,
                    iconResourceId,
                    getContext().theme
            )
            // The gray tint is applied after the drawable, on the image view itself, so every
            // vector icon renders in the same color.
            imageViewVehicleType.setImageDrawable(
                    icon
            )

            // tint the icon gray
            ImageViewCompat.setImageTintList(
                    imageViewVehicleType,
                    ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.darker_gray))
            )
        }


    }

}
