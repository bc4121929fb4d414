/*
 * Colour helpers built on RGB-to-HSL conversion, plus routines that recolour a drawable with a
 * vertical gradient. darkenColor and lightenColor shift the lightness, clamped to 0..1, and
 * convert the colour back. Each recolour draws the image into a bitmap and copies it. It then
 * paints a gradient, from the colour lightened by 0.15 down to the colour itself, with SRC_IN, so
 * only the image's non-transparent pixels are tinted, weighted by their alpha.
 */
@file:JvmName("ColorUtilitiesKt")

package com.brivilin.ecanvasser.us.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import kotlin.math.max
import kotlin.math.min

/**
 * Fills hue, saturation and lightness, each in 0..1, and drops the alpha. Example: for pure red,
 * max is 1 and min is 0, so L is 0.5, S is 1/(1+0) = 1 and H is 0.
 */
private fun Int.colorToHSL(hsl: FloatArray = FloatArray(3)): FloatArray {
    val r = Color.red(this) / 255f
    val g = Color.green(this) / 255f
    val b = Color.blue(this) / 255f
    val max: Float = Math.max(r, Math.max(g, b))
    val min: Float = Math.min(r, Math.min(g, b))
    hsl[2] = (max + min) / 2
    if (max == min) {
        hsl[1] = 0f
        hsl[0] = 0f
    } else {
        val d: Float = max - min
        hsl[1] = if (hsl[2] > 0.5f) d / (2f - max - min) else d / (max + min)
        hsl[0] = when (max) {
            // When g is less than b, the red-sector hue is negative, so 6 is added to wrap it into
            // 0..6 before the division by 6.
            r -> ((g - b) / d + (if (g < b) 6f else 0f))
            g -> (b - r) / d + 2f
            else -> (r - g) / d + 4f
        }
        hsl[0] /= 6f
    }
    return hsl

}
/**
 * The output alpha is always 255. Channels are truncated rather than rounded, so 0.5 becomes 127.
 */
private fun FloatArray.hslToColor(): Int {
    val h: Float = this[0]
    val s: Float = this[1]
    val l: Float = this[2]
    val r: Float
    val g: Float
    val b: Float
    val _1_3: Float = 1f / 3f
    val _2_3: Float = 2f / 3f
    val t1: Float
    val t2: Float
    val tr: Float
    val tg: Float
    val tb: Float

    if (s == 0f) {
        r = l
        g = l
        b = l
    } else {
        // t2 and t1 are the upper and lower channel bounds. Each channel's t is the hue shifted by
        // +1/3, 0 or -1/3 and wrapped into 0..1.
        t2 = if (l < 0.5f) l * (1 + s) else (l + s) - l * s
        t1 = 2 * l - t2
        tr = h + _1_3
        tg = h
        tb = h - _1_3

        //R
        var t: Float = tr
        if (t < 0) t += 1f
        if (t > 1) t -= 1f
        // The ramp rises from t1 to t2 over the first sixth, holds t2 up to one half, then falls
        // to t1 by two thirds. Example, red: tr = 1/3 gives r = t2 = 1, and tb = -1/3 wraps to
        // 2/3, which gives b = t1 = 0.
        r = when {
            t < 1 / 6f -> t1 + (t2 - t1) * 6f * t
            t < 0.5f -> t2
            t < 2 / 3f -> t1 + (t2 - t1) * (2 / 3f - t) * 6f
            else -> t1
        }

        //G
        t = tg
        if (t < 0) t += 1f
        if (t > 1) t -= 1f
        g = when {
            t < 1 / 6f -> t1 + (t2 - t1) * 6f * t
            t < 0.5f -> t2
            t < 2 / 3f -> t1 + (t2 - t1) * (2 / 3f - t) * 6f
            else -> t1
        }

        //B
        t = tb
        if (t < 0) t += 1f
        if (t > 1) t -= 1f
        b = when {
            t < 1 / 6f -> t1 + (t2 - t1) * 6f * t
            t < 0.5f -> t2
            t < 2 / 3f -> t1 + (t2 - t1) * (2 / 3f - t) * 6f
            else -> t1
        }
    }
    return Color.rgb((r*255f).toInt(), (g*255f).toInt(), (b*255f).toInt())
}
/**
 * Example: darkening red (L 0.5) by 0.15 gives L 0.35. The clamp means a large value yields black
 * rather than wrapping.
 */
fun Int.darkenColor(value: Float): Int {
    val hsl: FloatArray = colorToHSL()
    hsl[2] -= value
    hsl[2] = max(0f, min(hsl[2], 1f))
    return hsl.hslToColor()
}
/**
 * A large value saturates at L 1, where t1 and t2 are both 1, which gives white.
 */
fun Int.lightenColor(value: Float): Int{
    val hsl: FloatArray = colorToHSL()
    hsl[2] += value
    hsl[2] = max(0f, min(hsl[2], 1f))
    return hsl.hslToColor()
}
/**
 * If getDrawable returns null, that null is returned unchanged.
 */
fun convertSVGColor (color: Int, img: Int, act: Context): Drawable? {
    val drawable = ContextCompat.getDrawable(act, img)
    if(drawable != null){
        return convertSVGColor(color, drawable)
    }
    return drawable
}
fun convertSVGColor (color: Int, img: Drawable): Drawable {
    try {
        // Any exception at the intrinsic size retries with a fixed 40x40 bitmap.
        return convertSVGColor(color, img, img.intrinsicWidth, img.intrinsicHeight)
    }catch (ex: Exception){
        //Fall back to a fixed 40x40 bitmap
        return convertSVGColor(color, img, 40, 40)
    }
}
fun convertSVGColor (color: Int, img: Drawable, width: Int, height: Int): Drawable {
    // A non-positive size, such as the -1 intrinsic size of a drawable without one, returns the
    // original drawable untinted.
    if(height> 0 && width > 0) {
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Draw defined drawable into the bitmap!
        var c = Canvas(b)
        // setBounds changes the caller's drawable as a side effect, scaling it to fill the bitmap.
        img.setBounds(0, 0, c.width, c.height)
        img.draw(c)
        //Create new bitmap
        val maskedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        c = Canvas(maskedBitmap)
        c.drawBitmap(b, 0f, 0f, null)
        //Paint
        val p = Paint()
        /*
         * Vertical gradient from a slightly lighter shade at the top down to the given color.
         */
        val gradient = LinearGradient(
            0f, 0f, 0f, height.toFloat(), color.lightenColor( 0.15f), color,
            Shader.TileMode.CLAMP
        )
        p.shader = gradient
        /*
         * The gradient is only drawn where the image already has pixels,
         * using the image's transparency.
         */
        p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        c.drawRect(0f, 0f, width.toFloat(), height.toFloat(), p)
        return BitmapDrawable(maskedBitmap)
    }else return img
}

fun convertBitmapColor (color: Int, img: Drawable): BitmapDrawable {
    // There is no size check or fallback here, so a drawable without an intrinsic size makes
    // createBitmap throw to the caller.
    val b = Bitmap.createBitmap(img.intrinsicWidth, img.intrinsicHeight, Bitmap.Config.ARGB_8888)

    // Draw defined drawable into the bitmap!
    var c = Canvas(b)
    img.setBounds(0, 0, c.width, c.height)
    img.draw(c)

    //Create new bitmap
    val maskedBitmap = Bitmap.createBitmap(img.intrinsicWidth, img.intrinsicHeight, Bitmap.Config.ARGB_8888)
    c = Canvas(maskedBitmap)
    c.drawBitmap(b, 0f, 0f, null)

    //Paint
    val p = Paint()
    /*
         * Vertical gradient from a slightly lighter shade at the top down to the given color.
         */
    val gradient = LinearGradient(
        0f, 0f, 0f, img.intrinsicHeight.toFloat(), color.lightenColor(0.15f), color, Shader.TileMode.CLAMP
    )
    p.shader = gradient
    /*
         * The gradient is only drawn where the image already has pixels,
         * using the image's transparency.
         */
    p.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    c.drawRect(0f, 0f, img.intrinsicWidth.toFloat(), img.intrinsicHeight.toFloat(), p)
    return BitmapDrawable(maskedBitmap)
}

/**
 * Applies the same wrap-and-ramp as the channel blocks in hslToColor, with p as the lower bound
 * and q as the upper bound.
 */
private fun hue2rgb(p: Float, q: Float, input_t: Float): Float{
     val t = if(input_t < 0) {
         input_t + 1
     } else if(input_t > 1){
         input_t - 1
     }else input_t
    return when {
        t < 1/6f -> p + (q - p) * 6 * t
        t < 1/2f -> q
        t < 2/3f -> p + (q - p) * (2/3f - t) * 6
        else -> p
    }
}
