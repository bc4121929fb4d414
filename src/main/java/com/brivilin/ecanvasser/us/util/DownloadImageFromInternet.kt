/*
 * Downloads one image off the main thread and shows it in the given ImageView. Only urls[0] is
 * read.
 */
package com.brivilin.ecanvasser.us.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.ImageView

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.URL

class DownloadImageFromInternet(var imageView: ImageView) : AsyncTask<String, Void, Bitmap>() {

    override fun doInBackground(vararg urls: String): Bitmap? {
        val imageURL = urls[0]
        var image: Bitmap? = null

        try {
            // use closes the stream even if decoding throws. A stream that does not decode leaves
            // image null without an exception.
            URL(imageURL).openStream().use { `in` ->
                image = BitmapFactory.decodeStream(`in`)
            }
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
        }


        return image
    }

    /**
     * onPostExecute runs on the main thread, and a null bitmap leaves the view as it was.
     */
    override fun onPostExecute(result: Bitmap?) {
        if (result != null) {
            imageView.setImageBitmap(result)
        }
    }
}
