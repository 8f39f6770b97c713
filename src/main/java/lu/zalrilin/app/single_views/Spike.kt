package lu.zalrilin.app.single_views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import lu.zalrilin.app.R

/**
 * Creates a spike (abstract triangle) shape of the specified color
 */
class Spike @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // the fill color specified by the attributes
    private var fillColor = Color.BLACK
    // direction as specified by the attributes
    private var direction = 1
    // the path representing the current size of the view
    private var path: Path = createPath()
    // the last used size of this view
    private var lastSize: Pair<Int, Int> = width to height

    init {
        readAttributes(attrs)
    }

    /**
     * The paint style which is simply created once
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        // Declared after the init block, so fillColor already holds the attribute value here;
        // later changes to fillColor do not reach the paint.
        color = this@Spike.fillColor
    }

    companion object {
        // down by default
        const val DIRECTION_DOWN = 1
    }

    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.Spike)
            fillColor = array.getColor(R.styleable.Spike_spikeColor, Color.BLACK)
            direction = array.getInt(R.styleable.Spike_spikeDirection, DIRECTION_DOWN)
            array.recycle()
        }
    }

    /**
     * Creates (and returns) a new path which can be bound to the current size of this view represented by
     * [width] and [height].
     */
    private fun createPath(): Path {
        // Recording the size lets onDraw rebuild the path only when width or height changed.
        lastSize = width to height
        // draw responsively with the view changing it's size
        return when(direction) {
            // Any direction other than DIRECTION_DOWN throws.
            DIRECTION_DOWN -> getPathDown()
            else -> throw Exception("unknown direction: $direction")
        }
    }

    /**
     * creates a triangle that points downwards
     */
    private fun getPathDown() = Path().apply {
        moveTo( 0f,0f)
        // Apex at bottom centre, e.g. width 100, height 40 gives (0,0), (50,40), (100,0).
        lineTo( width / 2f, height.toFloat())
        lineTo(width.toFloat(), 0f)
        lineTo( 0f, 0f)
    }

    override fun onDraw(canvas: Canvas) {
        // the view was updated, generate the picture
        if (width to height != lastSize) path = createPath()
        // The first path is built at size 0x0, so the first draw at a real size rebuilds it above.
        canvas.drawPath(path, paint)
    }
}
