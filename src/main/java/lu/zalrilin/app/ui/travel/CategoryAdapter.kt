/*
 * Feeds a list with travel categories, one row per category showing its image and name. getView
 * wraps the recycled or newly inflated row in a CategoryViewHolder and binds the category at that
 * position. Rows are looked up by position in the adapter's own list, which setCategories refills.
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
import lu.zalrilin.app.api.TravelCategory

class CategoryAdapter : BaseAdapter() {

    /**
     * Owned by the adapter; setCategories replaces the contents, not the reference.
     */
    private var categories: ArrayList<TravelCategory>

    class CategoryViewHolder(
        convertView: View?,
        parent: ViewGroup
    ) {
        private val rootView: View = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_travel_category, parent, false)
        private val image: ImageView = rootView.findViewById(R.id.categoryImage)
        private val title: TextView = rootView.findViewById(R.id.categoryTitle)

        fun bind(travelCategory: TravelCategory): View {
            // A recycled row may still have a load running for an earlier category. Cancelling it
            // and showing the gray placeholder first keeps the old image from staying visible or
            // landing late over this one.
            ImageLoader.getInstance().cancelDisplayTask(image)
            image.setImageDrawable(ResourcesCompat.getDrawable(image.resources, R.drawable.gray_gradient, null))
            ImageLoader.getInstance().displayImage(travelCategory.imageUrl, image)

            title.text = travelCategory.name.toString()

            return rootView
        }
    }

    init {
        categories = arrayListOf()
    }

    override fun getCount(): Int {
        return categories.size
    }

    override fun getItem(position: Int): Any {
        return categories.get(position)
    }

    /**
     * The position doubles as the id, so ids change whenever setCategories reorders the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: CategoryViewHolder = CategoryViewHolder(convertView, parent!!)
        return viewHolder.bind(categories.get(position))
    }

    fun setCategories(categories: List<TravelCategory>) {
        this.categories.clear()
        this.categories.addAll(categories)
    }
}
