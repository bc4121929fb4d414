/*
 * Static helpers that build a NotificationChannel from an id, name and importance, and an
 * ExifInterface from a file, passing on any IOException; the two no-argument helpers have empty
 * bodies.
 */
package com.brivilin.ecanvasser.us.fragments

import android.app.NotificationChannel
import android.media.ExifInterface

import java.io.File
import java.io.IOException

object GMapFragmentExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun m(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun m(file: File): ExifInterface {
        return ExifInterface(file)
    }

    @JvmStatic fun m() {}

    @JvmStatic fun `m$1`() {}
}
