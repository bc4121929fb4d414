/*
 * A RecyclerView adapter that lists canvass statuses as rows, each with a title and a circle
 * tinted in the status colour. The row whose id equals the constructor's cssid gets a tick.
 * Tapping any row returns that status's cssid and cssname to the hosting activity as a RESULT_OK
 * intent, then finishes the activity with a left-slide transition.
 */
package com.brivilin.ecanvasser.us.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.model.CanvassStatusModel

class CanvassStatusAdapter(private val myDataset: List<CanvassStatusModel>, private val activity: Activity, private val cssid: Int)
    : RecyclerView.Adapter<CanvassStatusAdapter.MyViewHolder>() {

    class MyViewHolder(val linearLayout: LinearLayout) : RecyclerView.ViewHolder(linearLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val linearLayout = inflater.inflate(R.layout.preference_tick, parent, false) as LinearLayout
        return MyViewHolder(linearLayout)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.linearLayout.findViewById<TextView>(R.id.title).text = myDataset[position].cssname
        holder.linearLayout.findViewById<TextView>(R.id.summary).visibility = View.GONE
        holder.linearLayout.findViewById<ConstraintLayout>(R.id.icon_container).visibility = View.VISIBLE
        holder.linearLayout.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.circle_red))
        // Color.parseColor throws on a string it cannot parse, so each model's color must be a
        // valid colour string such as "#RRGGBB". The red circle drawable is only the shape,
        // because this filter recolours it.
        val colour = Color.parseColor(myDataset[position].color)
        holder.linearLayout.findViewById<ImageView>(R.id.icon).setColorFilter(colour)
        // Both branches set the tick's visibility because holders are recycled. Without the else
        // branch, a reused row could keep the tick from the row it showed before.
        if(myDataset[position].cssid == cssid) {
            holder.linearLayout.findViewById<ConstraintLayout>(R.id.tick_container).visibility = View.VISIBLE
            holder.linearLayout.findViewById<ImageView>(R.id.tick).setColorFilter(ContextCompat.getColor(activity, R.color.accent_color))
        } else {
            holder.linearLayout.findViewById<ConstraintLayout>(R.id.tick_container).visibility = View.GONE
        }
        holder.linearLayout.setOnClickListener {
            val resultIntent = Intent()
            // The listener reads myDataset[position] with the position captured at bind time. The
            // result carries the extras "cssid" and "cssname".
            resultIntent.putExtra("cssid", myDataset[position].cssid)
            resultIntent.putExtra("cssname", myDataset[position].cssname)
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
            activity.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        }
    }

    override fun getItemCount() = myDataset.size
}
