/*
 * Shows a fixed list of nine filter settings rows and edits a shared BaseFilter in place. Each
 * row's position is also its view type, so onCreateViewHolder gives every row its own click
 * handler, which opens a dialog or date picker, writes the choice into the filter (or into shared
 * preferences for distance units) and then asks the adapter to rebind. onBindViewHolder collapses
 * rows that do not apply to the current filter type, view or hideSort flag, then fills the title,
 * summary and icon from the filter. The icon tint is resolved while creating holders and read
 * while binding, so creation must come first.
 */
package com.brivilin.ecanvasser.us.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.filters.BaseFilter
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.holders.ClickableDetailsViewHolder
import com.brivilin.ecanvasser.us.util.Utilities
import java.util.Date

/**
 * Binds rows 0 to 8 to the filter's fields; the hideSort flag and the filter's concrete type
 * decide which rows stay visible.
 */
class FilterAdapter(
        private val activity: AppCompatActivity,
        var filter: BaseFilter, var hideSort: Boolean
) : RecyclerView.Adapter<ClickableDetailsViewHolder>() {

    /**
     * Stays null until the first onCreateViewHolder call, and onBindViewHolder unwraps it with !!.
     */
    var iconColor: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableDetailsViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.preference, parent, false)
        val vh = ClickableDetailsViewHolder(v)

        val theme = parent.context.theme
        // Reads the darkColor attribute from the application's theme id, falling back to 0 when
        // the attribute is not set.
        val a = theme.obtainStyledAttributes(
                (activity.application as MyApplication).themeId,
                intArrayOf(R.attr.darkColor)
        )
        // Set again for every created holder; each call reads the same attribute from the same
        // theme.
        iconColor = a.getColor(0, 0)
        a.recycle()

        // The view type equals the position (see getItemViewType), so each branch wires exactly
        // one row. Types 0 to 6 keep the inflated preference view, while 7 and 8 return their own
        // toggle layout.
        when (viewType) {
            0 -> v.setOnClickListener {
                // The stored view value is used directly as the checked index into viewMappings,
                // so both must use the same indexing.
                val selected = filter.view
                val dialog = MaterialAlertDialogBuilder(activity)
                        .setTitle(filter.getTitle(viewType))
                        .setSingleChoiceItems(filter.viewMappings.toTypedArray<CharSequence>(), selected) { dialog1, which ->
                            filter.view = which
                            dialog1.dismiss()
                            // The whole list is refreshed rather than one row, because for a
                            // MapSortFilter the view value decides whether rows 1 and 2 are hidden
                            // in onBindViewHolder.
                            notifyDataSetChanged()
                        }
                        .setNegativeButton(R.string.cancel) { dialog1, id -> dialog1.dismiss() }
                dialog.show()
            }
            1 -> v.setOnClickListener {
                val builder = MaterialDatePicker.Builder.dateRangePicker()
                // The stored range is preselected only when both ends are set; otherwise the
                // picker opens with no selection.
                if (filter.startDate != null && filter.endDate != null) {
                    builder.setSelection(Pair(filter.startDate!!.time, filter.endDate!!.time))
                }
                builder.setTheme(R.style.CustomThemeOverlay_MaterialCalendar_Fullscreen)
                // The negative button is labelled clear and wipes both dates, rather than only
                // closing the picker.
                builder.setNegativeButtonText(R.string.clear)
                builder.setPositiveButtonText(R.string.save)
                val picker = builder.build()
                picker.addOnPositiveButtonClickListener { selection ->
                    filter.startDate = Date(selection.first)
                    filter.endDate = Date(selection.second)
                    notifyItemChanged(viewType)
                }
                picker.addOnNegativeButtonClickListener {
                    filter.startDate = null
                    filter.endDate = null
                    notifyItemChanged(viewType)
                }
                picker.show(activity.supportFragmentManager, "DATE_PICKER")
            }
            2 -> v.setOnClickListener {
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.filter_sort, null)
                val unvisited = dialogView.findViewById<LinearLayout>(R.id.unvisited)
                // The unvisited row from the shared sort layout does not apply to appointments, so
                // it is hidden here.
                unvisited.visibility = View.GONE
                // Adds one checkbox row per appointmentChecks entry, in the map's iteration order.
                // On OK, the whole dialog view and the old map are passed to
                // getAppointmentChecksFromViews.
                for ((key, value) in filter.appointmentChecks) {
                    val layout = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.filter_row, null) as LinearLayout
                    layout.findViewById<View>(R.id.canvass_status_color).visibility = View.GONE
                    (layout.findViewById<View>(R.id.canvass_name) as TextView).text = "$key:"
                    val check = layout.findViewById<CheckBox>(R.id.unvisited_check)
                    check.isChecked = value
                    (dialogView.findViewById<View>(R.id.container) as LinearLayout).addView(layout)
                }
                MaterialAlertDialogBuilder(activity)
                        .setTitle(filter.getTitle(viewType))
                        .setView(dialogView)
                        .setPositiveButton(R.string.ok) { dialog, which ->
                            filter.appointmentChecks = filter.getAppointmentChecksFromViews(dialogView, filter.appointmentChecks)
                            notifyItemChanged(viewType)
                            dialog.dismiss()
                        }
                        .setNegativeButton(R.string.cancel) { dialog, id -> dialog.dismiss() }
                        .show()
            }
            3 -> v.setOnClickListener {
                // Finds the label for the stored sort index in sortMappings, then finds that
                // label's position in the shown sortArray. If the label is missing, indexOf gives
                // -1 and no item is preselected.
                val selectedArray = filter.sortMappings[filter.sort]
                val selected = filter.sortArray.indexOf(selectedArray)
                val dialog = MaterialAlertDialogBuilder(activity)
                        .setTitle(filter.getTitle(viewType))
                        .setSingleChoiceItems(filter.sortArray.toTypedArray<CharSequence>(), selected) { dialog1, which ->
                            val selectedList = filter.sortArray[which]
                            // Maps the chosen display position back to its index in sortMappings,
                            // which is the value stored as sort.
                            filter.sort = filter.sortMappings.indexOf(selectedList)
                            // The direction is the parity of the sort index: for example, sort 5
                            // gives direction 1 and sort 4 gives direction 0.
                            filter.direction = filter.sort % 2
                            dialog1.dismiss()
                            notifyItemChanged(viewType)
                        }
                        .setNegativeButton(R.string.cancel) { dialog1, id -> dialog1.dismiss() }
                dialog.show()
            }
            4 -> v.setOnClickListener {
                val groupsArray = ArrayList<String>()
                // groups is unwrapped with !!, so a null list throws here. An empty list only
                // shows a toast and opens no dialog.
                if (filter.groups!!.size == 0) {
                    Toast.makeText(activity, activity.getString(R.string.nogroups), Toast.LENGTH_SHORT).show()
                } else {
                    // A working copy of the selection flags: ticks change only this array, and the
                    // groups are updated only on OK, so cancel leaves them untouched.
                    val selectedItems = BooleanArray(filter.groups!!.size)

                    for ((index, group) in filter.groups!!.withIndex()) {
                        groupsArray.add(group.groupName)
                        selectedItems[index] = group.selected
                    }

                    MaterialAlertDialogBuilder(activity)
                            .setTitle(filter.getTitle(viewType))
                            .setMultiChoiceItems(groupsArray.toTypedArray(), selectedItems) { dialog, which, isChecked -> selectedItems[which] = isChecked }
                            .setPositiveButton(R.string.ok) { dialog, which ->
                                for ((index, i) in selectedItems.withIndex()) {
                                    // Index i of selectedItems matches group i, because both were
                                    // filled in the same loop over groups.
                                    filter.groups!![index].selected = i
                                }
                                notifyItemChanged(viewType)
                                dialog.dismiss()
                            }
                            .setNegativeButton(R.string.cancel) { dialog, id -> dialog.dismiss() }
                            .show()
                }
            }
            5 -> v.setOnClickListener {
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.filter_sort, null)
                (dialogView.findViewById<View>(R.id.container) as LinearLayout).removeAllViews()
                val check = dialogView.findViewById<CheckBox>(R.id.unvisited_check)
                check.isChecked = filter.unvisited
                for ((key, value) in filter.checks) {
                    val layout = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                            .inflate(R.layout.filter_row, null) as LinearLayout
                    (layout.findViewById<View>(R.id.canvass_name) as TextView).text = "${key.cssname}:"
                    (layout.findViewById<View>(R.id.canvass_status_color) as ImageView).setColorFilter(Color.parseColor(key.color))
                    val check1 = layout.findViewById<CheckBox>(R.id.unvisited_check)
                    check1.isChecked = value
                    (dialogView.findViewById<View>(R.id.container) as LinearLayout).addView(layout)
                }
                MaterialAlertDialogBuilder(activity)
                        .setTitle(filter.getTitle(viewType))
                        .setView(dialogView)
                        .setPositiveButton(R.string.ok) { dialog, which ->
                            filter.unvisited = dialogView.findViewById<CheckBox>(R.id.unvisited_check).isChecked
                            filter.checks = filter.getChecksFromViews(dialogView, filter.checks)
                            notifyItemChanged(viewType)
                            dialog.dismiss()
                        }
                        .setNegativeButton(R.string.cancel) { dialog, id -> dialog.dismiss() }
                        .show()
            }
            6 -> v.setOnClickListener {
                // The distance unit lives in shared preferences rather than in the filter, so this
                // row's summary has to come from elsewhere.
                val settings = activity.getSharedPreferences("MyPrefsFile", 0)
                val units = Utilities.getSavedDistanceUnits(settings)
                var position = 0
                // Any saved value other than "Miles" preselects kilometers at index 0.
                if (units == "Miles") {
                    position = 1
                }
            MaterialDialog.Builder(activity)
                            .title(R.string.distance_unit)
                            .theme(Theme.LIGHT)
                            .items(
                                    Utilities.capitalizeString(activity.getString(R.string.kilometers)),
                                    Utilities.capitalizeString(activity.getString(R.string.miles))
                            )
                            .itemsCallbackSingleChoice(position) { dialog, itemView, which, text ->
                                val editor = settings.edit()
                                // The stored strings are fixed English values, independent of the
                                // localized labels shown in the list.
                                if (which == 0) {
                                    editor.putString("distance_unit", "Kilometers")
                                } else {
                                    editor.putString("distance_unit", "Miles")
                                }
                                editor.apply()
                                notifyItemChanged(viewType)
                                dialog.dismiss()
                                // Returning true lets the single-choice callback accept the
                                // selection.
                                return@itemsCallbackSingleChoice true
                            }
                            .positiveText(R.string.ok)
                            .show()
            }
            7 -> {
                // The toggle rows use their own layout, and the holder created above for the
                // preference layout is discarded.
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.preference_toggle, parent, false)
                val customPreference = rootView.findViewById<MaterialSwitch>(R.id.toggle)
                // The switch state is set only when the holder is created, not in
                // onBindViewHolder. Its listener writes straight to the filter without notifying
                // the adapter.
                customPreference.isChecked = filter.showNumbers
                customPreference.setOnCheckedChangeListener { buttonView, isChecked -> filter.showNumbers = isChecked }
                return ClickableDetailsViewHolder(rootView)
            }
            8 -> {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.preference_toggle, parent, false)
                val customPreference = rootView.findViewById<MaterialSwitch>(R.id.toggle)
                customPreference.isChecked = filter.showTurfs
                customPreference.setOnCheckedChangeListener { buttonView, isChecked -> filter.showTurfs = isChecked }
                return ClickableDetailsViewHolder(rootView)
            }
        }

        return vh
    }

    override fun onBindViewHolder(holder: ClickableDetailsViewHolder, position: Int) {
        // Visibility and size are reset first, so the hiding rules below always start from a
        // visible, full-width row.
        holder.itemView.visibility = View.VISIBLE
        holder.itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        // hide sort for map sort or when sort is hidden
        if (filter is MapSortFilter || hideSort) {
            // The sort row at position 3 is collapsed to zero size for map filters or when
            // hideSort is set.
            if (position == 3) {
                holder.itemView.visibility = View.GONE
                holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        }

        // hide all map sort filters
        if (filter !is MapSortFilter) {
            // A non-map filter keeps only rows 3 to 6. For example, with hideSort false it shows
            // sort, groups, statuses and distance units.
            if (position == 0 || position == 1 || position == 2 || position == 7 || position == 8) {
                holder.itemView.visibility = View.GONE
                holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        } else {
            // A map filter with view 0 also drops the date range and appointment rows, leaving 0,
            // 4, 5, 6, 7 and 8, since 3 is already hidden.
            if ((filter as MapSortFilter).view == 0) {
                // hide date range and appointment filters
                if (position == 1 || position == 2) {
                    holder.itemView.visibility = View.GONE
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                }
            }
        }

        // The title and summary are still filled in for collapsed rows.
        holder.title.text = filter.getTitle(position)
        holder.summary.isSingleLine = true
        holder.summary.ellipsize = TextUtils.TruncateAt.END
        val summary = filter.getSummary(position)
        holder.summary.text = summary
        holder.icon.setImageDrawable(ContextCompat.getDrawable(activity, getIcon(position)))
        // This relies on onCreateViewHolder having set iconColor before any bind.
        holder.icon.setColorFilter(iconColor!!)
        (holder.icon.parent as View).visibility = View.VISIBLE
    }

    /**
     * A distinct view type per position means holders, and the click handlers set on them, are
     * never reused across different rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Maps each of the nine positions to its row icon; any other position returns 0.
     */
    fun getIcon(position: Int): Int {
        var iconId = 0
        when (position) {
            0 -> iconId = R.drawable.baseline_view_week_24
            1 -> iconId = R.drawable.baseline_date_range_24
            2 -> iconId = R.drawable.baseline_event_available_24
            3 -> iconId = R.drawable.ic_baseline_sort_by_alpha_24
            4 -> iconId = R.drawable.ic_baseline_list_24
            5 -> iconId = R.drawable.ic_assignment_black_24dp
            6 -> iconId = R.drawable.ic_baseline_straighten_24
            7 -> iconId = R.drawable.baseline_numbers_24
            8 -> iconId = R.drawable.baseline_polyline_24
        }
        return iconId
    }

    override fun getItemCount(): Int {
        // A fixed count of nine, matching positions 0 to 8 handled in onCreateViewHolder and
        // getIcon.
        return 9
    }
}
