/*
 * Shows a bottom sheet summarising one canvassing group: its stored model, plus a count for
 * "uncanvassed" and for each canvass status. onCreate reads the effort id and view mode from
 * shared preferences and loads both the group model and the per-status counts, using the "gid" and
 * "filter" arguments. onCreateView builds one row per count. Tapping the heading opens
 * GroupsActivity, and any return from it notifies the listener and dismisses the sheet. Callers
 * must pass "gid" and a JSON "filter" string as arguments and call setOnCloseListener before the
 * sheet can close.
 */
package com.brivilin.ecanvasser.us.dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brivilin.ecanvasser.us.GroupsActivity
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.CanvassStatus
import com.brivilin.ecanvasser.us.database.Group
import com.brivilin.ecanvasser.us.databinding.GroupBottomSheetBinding
import com.brivilin.ecanvasser.us.filters.GroupSortFilter
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.GroupModel
import java.text.DecimalFormat
import org.json.JSONObject

class GroupBottomSheetFragment : BottomSheetDialogFragment() {
    var gid = 0
    private lateinit var binding: GroupBottomSheetBinding
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    private lateinit var settings: SharedPreferences
    /**
     * True when the "view_group_list_by" preference is 0 or absent, and passed both to the two
     * queries and to the binding.
     */
    private var showHouses = true
    /**
     * Lateinit with no default, so the sheet being cancelled or the launched activity returning
     * before setOnCloseListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnCloseListener
    private lateinit var groupModel: GroupModel
    /**
     * Maps a canvass status id (cssid) to its count for this group.
     */
    private lateinit var canvassStatuses: HashMap<Int, Int>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity: Activity = requireActivity()
        settings = hostActivity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        val effortId: Int =
            settings.getInt("effortid", -1)
        val group = Group(activity, activity?.application)
        showHouses = settings.getInt(
            "view_group_list_by",
            0
        ) == 0
        // Bundle.getInt yields 0 when "gid" is missing.
        gid = requireArguments().getInt("gid")
        groupModel = group.assignedGroup(
            effortId,
            GroupSortFilter(
                requireActivity(),
                JSONObject(requireArguments().getString("filter"))
            ),
            gid,
            showHouses
        )
        canvassStatuses = group.canvassStatuses(
            gid,
            effortId,
            MapSortFilter(activity, JSONObject(requireArguments().getString("filter"))),
            showHouses
        )
        // Registered in onCreate because activity-result launchers must be registered before the
        // fragment is started; the callback ignores the result code, so returning by any means
        // closes the sheet.
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                listener.onBottomSheetClose()
                dismiss()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GroupBottomSheetBinding.inflate(inflater, container, false)
        binding.setData(groupModel)
        binding.houses = showHouses
        val df = DecimalFormat("#,###,###")

        // add canvass statuses
        val css = CanvassStatus(
            requireActivity(),
            requireActivity().application as MyApplication
        )
        // Rows are read by child position: 0 is the icon, 1 the label and 2 the count badge, so
        // the row layout must keep that order.
        val uncanvassedView =
            inflater.inflate(R.layout.group_bottom_sheet_canvass_row, null) as ConstraintLayout
        (uncanvassedView.getChildAt(1) as TextView).setText(R.string.uncanvassed)
        (uncanvassedView.getChildAt(0) as ImageView).setColorFilter(
            ContextCompat.getColor(
                requireActivity(),
                R.color.brand_grey
            )
        )
        val uncanvassedCount = uncanvassedView.getChildAt(2) as TextView
        // The badge is tinted with SRC_ATOP here, while status badges use MULTIPLY.
        uncanvassedCount.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.brand_grey
                ), BlendModeCompat.SRC_ATOP
            )
        // The pattern groups thousands, for example 1234567 formats as "1,234,567".
        uncanvassedCount.text = df.format(groupModel.uncanvassed)
        binding.groupListCanvassCountContainer.addView(uncanvassedView)
        // Rows follow the order returned by canvassStatuses(), after the fixed uncanvassed row.
        for (status in css.canvassStatuses()) {
            val item =
                inflater.inflate(R.layout.group_bottom_sheet_canvass_row, null) as ConstraintLayout
            (item.getChildAt(1) as TextView).text = status.cssname
            (item.getChildAt(0) as ImageView).setColorFilter(Color.parseColor(status.color))
            val count = item.getChildAt(2) as TextView
            count.background.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    Color.parseColor(status.color), BlendModeCompat.MULTIPLY
                )
            // A linear lookup of this status id in the counts map; when there is no entry, the
            // badge keeps the layout's default text.
            for ((key, value) in canvassStatuses) {
                if (key == status.cssid) {
                    count.text = df.format(value)
                    break
                }
            }
            binding.groupListCanvassCountContainer.addView(item)
        }
        binding.bottomSheetHeadingTitle.text = groupModel.groupName
        binding.bottomSheetHeadingContainer.setOnClickListener {
            val group = Intent(activity, GroupsActivity::class.java)
            group.putExtra("gid", groupModel.gid)
            group.putExtra("gname", groupModel.groupName)
            group.putExtra(
                "location",
                (activity as MainActivity).mCurrentLocation as Parcelable?
            )
            group.putExtra(
                "filter",
                requireArguments().getString("filter")
            )
            requireActivity().overridePendingTransition(0, 0)
            requireActivity().window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            startForResult.launch(group)
        }
        // Forces pending data-binding updates now so the views show the model before the root is
        // returned.
        binding.executePendingBindings()
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        // make sure the listener triggers even if they click out of the bottomsheet
        super.onCancel(dialog)
        // dismiss() from the result callback does not call onCancel, so each closing path notifies
        // the listener once.
        listener.onBottomSheetClose()
    }

    fun setOnCloseListener(listener: OnCloseListener) {
        this.listener = listener
    }

    interface OnCloseListener {
        fun onBottomSheetClose()
    }
}
