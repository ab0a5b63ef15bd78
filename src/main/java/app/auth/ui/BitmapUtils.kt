/*
 * Shrinks a bitmap whose full-quality JPEG encoding exceeds 128 KB by scaling its pixel
 * dimensions; the in-memory encode is only used to measure size, and scaleBitmap does the matrix
 * resize.
 */
package app.auth.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.ByteArrayOutputStream

object BitmapUtils {
    fun compressBitmap(bitMap: Bitmap): Bitmap {
        val baos = ByteArrayOutputStream()
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val kb = baos.toByteArray().size.toDouble() / 1024
        val criticalValue = 128.0
        // Both sides are divided by sqrt(ratio) so the pixel count drops by ratio: 512 KB gives
        // ratio 4, and 1000x800 becomes 500x400.
        return if (kb > criticalValue) {
            val ratio = kb / criticalValue
            scaleBitmap(bitMap, bitMap.width / Math.sqrt(ratio), bitMap.height / Math.sqrt(ratio))
        } else {
            bitMap
        }
    }

    fun scaleBitmap(bgimage: Bitmap, newWidth: Double, newHeight: Double): Bitmap {
        val width = bgimage.width.toFloat()
        val height = bgimage.height.toFloat()
        val matrix = Matrix()
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(), matrix, true)
    }
}
