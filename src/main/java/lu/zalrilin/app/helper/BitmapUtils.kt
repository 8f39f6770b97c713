package lu.zalrilin.app.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import java.io.FileNotFoundException
import java.io.IOException

import kotlin.math.roundToInt

object BitmapUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun loadRotatedBitmap(context: Context, uri: Uri): Bitmap {
        // A second stream is opened because reading EXIF consumes its stream, and decoding needs
        // its own stream from the start. Each is closed by use, also when reading it fails.
        val exifStream = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException("Could not open file")
        val exif = exifStream.use { ExifInterface(it) }

        // A missing tag gives 0, which leaves the bitmap unrotated.
        val rotation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )

        val stream = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException("Could not open file")
        var bm = stream.use { BitmapFactory.decodeStream(it) }

        // EXIF orientations 3, 6 and 8 mean 180, 90 and 270 degrees clockwise. Any other value,
        // including mirrored ones, returns the bitmap unchanged.
        when (rotation) {
            ExifInterface.ORIENTATION_ROTATE_180 -> bm = rotateBitmap(bm, 180.0f)
            ExifInterface.ORIENTATION_ROTATE_90 -> bm = rotateBitmap(bm, 90.0f)
            ExifInterface.ORIENTATION_ROTATE_270 -> bm = rotateBitmap(bm, 270.0f)
        }

        return bm
    }

    @JvmStatic
    fun resizeBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height

        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)

        val resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
        // The input is recycled, so callers must not use bm afterwards; an unchanged size can give
        // back bm itself, which is kept.
        if (resizedBitmap !== bm) bm.recycle()

        return resizedBitmap
    }

    @JvmStatic
    fun scaleToWidth(bitmap: Bitmap, width: Int): Bitmap {
        val aspectRatio = bitmap.width.toFloat() / bitmap.height
        // Keeps the aspect ratio. For example, 400x300 scaled to width 200 gives height 150.
        val height: Int = (width / aspectRatio).roundToInt()

        return resizeBitmap(bitmap, width, height)
    }

    @JvmStatic
    fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
    }
}
