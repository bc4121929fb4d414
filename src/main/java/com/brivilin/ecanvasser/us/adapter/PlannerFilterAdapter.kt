/*
 * Builds a fixed five-row settings list that edits a shared PlannerFilter in place. The view type
 * equals the position, so each row gets its own holder, and onCreateViewHolder attaches that row's
 * listeners once. Rows 0–2 are switches for appointments, events and showCompletedAppointments.
 * Rows 3 and 4 open dialogs that rewrite eventChecks, or checks and unvisited. After each change
 * the adapter calls a notify method, and onBindViewHolder then redraws titles, summaries and icons
 * and hides rows whose parent toggle is off.
 */
package com.brivilin.ecanvasser.us.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.filters.PlannerFilter
import com.brivilin.ecanvasser.us.holders.ClickableDetailsViewHolder

class PlannerFilterAdapter(private val activity: Activity, var filter: PlannerFilter) : RecyclerView.Adapter<ClickableDetailsViewHolder>() {
    /**
     * This is set from the theme's darkColor each time a holder is created. onBindViewHolder reads
     * it with !!, which relies on RecyclerView creating a holder before it binds one.
     */
    private var iconColor: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableDetailsViewHolder {
        var self = LayoutInflater.from(parent.context)
            .inflate(R.layout.preference, parent, false) as LinearLayout
        val theme = parent.context.theme
        // The attribute is resolved against the application's themeId style, and 0 is used if
        // darkColor is missing there.
        val typedArray = theme.obtainStyledAttributes((activity.application as MyApplication).themeId, intArrayOf(R.attr.darkColor))
        iconColor = typedArray.getColor(0, 0)
        typedArray.recycle()
        when (viewType) {
            0 -> {
                self = LayoutInflater.from(parent.context)
                    .inflate(R.layout.preference_toggle, parent, false) as LinearLayout
                val toggle = self.findViewById<MaterialSwitch>(R.id.toggle)
                toggle.isChecked = filter.appointments
                // Turning appointments off makes rows 2 and 4 hide on the next bind, so the whole
                // list is refreshed.
                toggle.setOnCheckedChangeListener { _, isChecked ->
                    filter.appointments = isChecked
                    notifyDataSetChanged()
                }
                // A tap anywhere on the row flips the switch, which fires the checked-change
                // listener above and updates the filter.
                self.setOnClickListener {
                    self.findViewById<MaterialSwitch>(R.id.toggle).isChecked = !toggle.isChecked
                    notifyDataSetChanged()
                }
            }
            1 -> {
                self = LayoutInflater.from(parent.context)
                    .inflate(R.layout.preference_toggle, parent, false) as LinearLayout
                val toggle = self.findViewById<MaterialSwitch>(R.id.toggle)
                toggle.isChecked = filter.events
                // Row 3 hides itself while events is false, so this toggle also needs a full
                // refresh.
                toggle.setOnCheckedChangeListener { _, isChecked ->
                    filter.events = isChecked
                    notifyDataSetChanged()
                }
                self.setOnClickListener {
                    self.findViewById<MaterialSwitch>(R.id.toggle).isChecked = !toggle.isChecked
                    notifyDataSetChanged()
                }
            }
            2 -> {
                self = LayoutInflater.from(parent.context)
                    .inflate(R.layout.preference_toggle, parent, false) as LinearLayout
                val toggle = self.findViewById<MaterialSwitch>(R.id.toggle)
                toggle.isChecked = filter.showCompletedAppointments
                toggle.setOnCheckedChangeListener { _, isChecked ->
                    filter.showCompletedAppointments = isChecked
                    notifyDataSetChanged()
                }
                self.setOnClickListener {
                    self.findViewById<MaterialSwitch>(R.id.toggle).isChecked = !toggle.isChecked
                    notifyDataSetChanged()
                }
            }
            3 -> {
                self = LayoutInflater.from(parent.context)
                    .inflate(R.layout.preference, parent, false) as LinearLayout
                self.setOnClickListener {
                    val mdv =
                        LayoutInflater.from(activity).inflate(R.layout.filter_sort, null)

                    // The event dialog has no unvisited option, so that block of the shared
                    // filter_sort layout is hidden.
                    mdv.findViewById<LinearLayout>(R.id.unvisited).isGone = true

                    // Each eventChecks entry gets a filter_row, with the key as its label, its
                    // checkbox preset to the stored value and no colour swatch.
                    for ((key, value) in filter.eventChecks) {
                        val ln = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val child = ln.inflate(R.layout.filter_row, null) as LinearLayout

                        child.findViewById<ImageView>(R.id.canvass_status_color).isGone = true
                        child.findViewById<TextView>(R.id.canvass_name).text =
                            "$key:"

                        val checkbox = child.findViewById<CheckBox>(R.id.unvisited_check)
                        checkbox.isChecked = value

                        mdv.findViewById<LinearLayout>(R.id.container).addView(child)
                    }

                    // The filter changes only on OK. getStringChecksFromViews builds the new map
                    // from the dialog's views and the old map. Cancel leaves the filter untouched.
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(filter.getTitle(activity, viewType))
                        .setView(mdv)
                        .setPositiveButton(R.string.ok) { dlg, _ ->
                            filter.eventChecks =
                                filter.getStringChecksFromViews(mdv, filter.eventChecks)
                            // Because viewType equals position, this refreshes only this row, so
                            // its summary shows the new selection.
                            notifyItemChanged(viewType)

                            dlg.dismiss()
                        }
                        .setNegativeButton(R.string.cancel) { dlg, _ -> dlg.dismiss() }
                        .show()
                }
            }
            4 -> {
                self = LayoutInflater.from(parent.context)
                    .inflate(R.layout.preference, parent, false) as LinearLayout
                self.setOnClickListener {
                    val mdv =
                        LayoutInflater.from(activity).inflate(R.layout.filter_sort, null)

                    // Any children the layout already has in the container are removed, so the
                    // dialog lists only entries from filter.checks.
                    mdv.findViewById<LinearLayout>(R.id.container).removeAllViews()

                    mdv.findViewById<CheckBox>(R.id.unvisited_check).isChecked = filter.unvisited

                    for ((key, value) in filter.checks) {
                        val ln = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val child = ln.inflate(R.layout.filter_row, null) as LinearLayout

                        child.findViewById<TextView>(R.id.canvass_name).text = "${key.cssname}:"
                        // The swatch is tinted only when the key has a colour. Color.parseColor
                        // throws IllegalArgumentException on a string it cannot parse.
                        child.findViewById<ImageView>(R.id.canvass_status_color)
                            .apply { key.color?.let { setColorFilter(Color.parseColor(it)) } }

                        val checkbox = child.findViewById<CheckBox>(R.id.unvisited_check)
                        checkbox.isChecked = value

                        mdv.findViewById<LinearLayout>(R.id.container).addView(child)
                    }

                    MaterialAlertDialogBuilder(activity)
                        .setTitle(filter.getTitle(activity, viewType))
                        .setView(mdv)
                        .setPositiveButton(R.string.ok) { dlg, _ ->
                            filter.unvisited = mdv.findViewById<CheckBox>(R.id.unvisited_check).isChecked
                            filter.checks = filter.getChecksFromViews(mdv, filter.checks)
                            notifyItemChanged(viewType)

                            dlg.dismiss()
                        }
                        .setNegativeButton(R.string.cancel) { dlg, _ -> dlg.dismiss() }
                        .show()
                }
            }
        }
        return ClickableDetailsViewHolder(self)
    }

    /**
     * One view type per position means a holder is never rebound to a different row, so the
     * listeners from onCreateViewHolder always match their row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ClickableDetailsViewHolder, position: Int) {
        holder.title.text = filter.getTitle(activity, position)
        holder.icon.setImageDrawable(ContextCompat.getDrawable(activity, getIcon(position)))
        holder.icon.setColorFilter(iconColor!!)

        val icon = holder.icon.parent as View
        icon.visibility = View.VISIBLE
        holder.itemView.visibility = View.VISIBLE
        // The params are reset to full width and wrap height on every bind, which undoes the 0×0
        // params a row may have received while hidden.
        holder.itemView.layoutParams =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )

        // Only the two dialog rows, 3 and 4, show a summary, taken from filter.getSummary.
        if (position >= 3) {
            holder.summary.visibility = View.VISIBLE
            holder.summary.text = filter.getSummary(activity, position)
        } else {
            holder.summary.visibility = View.GONE
        }

        // Each hidden row gets both GONE and 0×0 params so that it takes no space. For example,
        // with appointments=false and events=true, rows 0, 1 and 3 stay visible and rows 2 and 4
        // are hidden.
        if (position == 3 && !filter.events) {
            holder.itemView.visibility = View.GONE
            holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        } else if ((position == 2 || position == 4) && !filter.appointments) {
            holder.itemView.visibility = View.GONE
            holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        }

        if (position == 2) {
            // The row-2 title may wrap onto several lines. This is never reset, which holds only
            // because the row-2 holder is used for no other position.
            holder.title.isSingleLine = false
        }
    }

    /**
     * Returns a drawable for each of the five rows, and the filter-list icon for any other
     * position.
     */
    fun getIcon(position: Int): Int {
        return when(position) {
            0 -> {
                R.drawable.baseline_event_24
            }
            1 -> {
                R.drawable.ic_baseline_offline_bolt_24
            }
            2 -> {
                R.drawable.baseline_event_available_24
            }
            3 -> {
                R.drawable.baseline_offline_pin_24
            }
            4 -> {
                R.drawable.ic_assignment_black_24dp
            }
            else -> {
                R.drawable.ic_filter_list_white_only_24dp
            }
        }
    }

    override fun getItemCount(): Int {
        // This count must match the five cases handled in onCreateViewHolder, getIcon and
        // filter.getTitle.
        return 5
    }
}
