/*
 * Holds the title text and rating bar of one list row, with the bar fixed in display-only mode.
 */
package com.brivilin.ecanvasser.us.holders

import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivilin.ecanvasser.us.R

class RatingViewHolder (v: View) : RecyclerView.ViewHolder(v) {
    var title: TextView? = v.findViewById<View>(R.id.title) as TextView
    var rating: RatingBar? = v.findViewById<View>(R.id.ratingBar) as RatingBar
    init {
        // Indicator mode lets the bar show a rating while ignoring touches.
        rating!!.setIsIndicator(true)
    }
}
