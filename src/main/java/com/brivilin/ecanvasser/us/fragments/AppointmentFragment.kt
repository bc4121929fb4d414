/*
 * Shows one appointment, loaded by the id in its arguments, together with its linked house
 * occupant, house and canvass history. From here the user can mark the appointment done, edit it,
 * delete it, open it on a map, add it to a calendar or start a canvass. `newInstance` packs the id
 * and a toolbar flag into the arguments, and `onCreateView` reads them, binds the models into the
 * data-binding layout and wires every listener. All activities it starts go through one result
 * launcher, whose callback acts only on results tagged requestCode 1. Status changes are saved and
 * then synced right away, and the fab stays visible only while the status is not "Done".
 */
package com.brivilin.ecanvasser.us.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.brivilin.ecanvasser.us.AppointmentActivity
import com.brivilin.ecanvasser.us.EditAppointmentActivity
import com.brivilin.ecanvasser.us.HouseActivity
import com.brivilin.ecanvasser.us.HouseOccupantActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.SingleCanvassActivity
import com.brivilin.ecanvasser.us.adapter.CanvassHistoryAdapter
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.Canvass
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.databinding.FragmentAppointmentBinding
import com.brivilin.ecanvasser.us.dialogs.AppointmentsBottomSheetFragment
import com.brivilin.ecanvasser.us.model.AppointmentModel
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.HouseOccupantModel
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject

class AppointmentFragment : Fragment() {
    private lateinit var binding: FragmentAppointmentBinding
    /**
     * Stays null unless the appointment has a hoid; it is bound as the contact shown on screen.
     */
    private var houseOccupantModel: HouseOccupantModel? = null
    /**
     * Stays null unless the appointment has a hid and the house lookup returns one; the map and
     * calendar actions read it when clicked.
     */
    private var houseModel: HouseModel? = null
    /**
     * Replaced whenever an edit result arrives, and every listener reads this field at click time,
     * so they all act on the latest model.
     */
    private lateinit var appointmentModel: AppointmentModel
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    companion object {
        @JvmStatic
        fun newInstance(id: Int, showToolbar: Boolean): AppointmentFragment {
            val fragment = AppointmentFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            bundle.putBoolean("showToolbar", showToolbar)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When nested in a parent fragment, the layout is inflated without the container and its
        // scroll view is given wrap-content height, so it takes its content's height instead of
        // filling the parent.
        binding = if (parentFragment == null) {
            FragmentAppointmentBinding.inflate(layoutInflater, container, false)
        } else {
            val context = FragmentAppointmentBinding.inflate(layoutInflater)
            context.scrollView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            context
        }
        // The local `context` above is scoped to the else block, so this line assigns the
        // fragment's own context.
        binding.context = context

        // Standalone mode casts the host to AppointmentActivity, so this branch requires that
        // activity.
        if (requireArguments().getBoolean("showToolbar")) {
            binding.toolbar.title = getString(R.string.appointment);
            binding.toolbar.setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            (requireActivity() as AppointmentActivity).setSupportActionBar(binding.toolbar)
            // Binding the provider to viewLifecycleOwner at RESUMED adds the menu only while the
            // view is resumed and removes it when the view goes away.
            requireActivity().addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.appointment_menu, menu);
                }

                override fun onMenuItemSelected(item: MenuItem): Boolean {
                    when (item.itemId) {
                        R.id.edit -> edit()
                        R.id.delete -> delete()
                        else -> return false
                    }

                    return true
                }
            }, viewLifecycleOwner, Lifecycle.State.RESUMED)
            // The toolbar menu already offers edit and delete, so the extra button is hidden.
            binding.more.visibility = View.GONE
        } else {
            // Embedded mode hides the toolbar and offers the same edit and delete through a popup
            // anchored on the more button.
            binding.mainToolbarContainer.visibility = View.GONE

            binding.more.setOnClickListener { view ->
                val popupMenu = context?.let { PopupMenu(it, view) }
                popupMenu?.apply {
                    menuInflater.inflate(R.menu.appointment_menu, menu)
                    setForceShowIcon(true)
                    show()
                    // The listener returns true for every item, so the popup consumes all clicks,
                    // including unmatched ids.
                    setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.edit -> edit()
                            R.id.delete -> delete()
                        }
                        true
                    }
                }
            }
        }

        startForResult = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only results whose data carries requestCode 1 are handled; results from the
                // canvass, contact, house and calendar screens fall through unchanged.
                if (result.data?.getIntExtra("requestCode", -1) == 1) {
                    val intent: Intent? = result.data
                    // The model is rebuilt from the JSON string in the "appointment" extra, then
                    // saved and synced before it is rebound.
                    appointmentModel = AppointmentModel(
                        JSONObject(intent?.getStringExtra("appointment")),
                        requireActivity(),
                        requireActivity().application as MyApplication,
                        true
                    )
                    appointmentModel.save()
                    appointmentModel.sync()
                    binding.data = appointmentModel
                    // `invalidateAll` forces every binding expression to re-evaluate against the
                    // new model.
                    binding.invalidateAll()
                    if ("Done" == appointmentModel.status) {
                        binding.fab.hide()
                    } else {
                        binding.fab.show()
                    }
                }
            }
        }

        val mLayoutManager = LinearLayoutManager(requireActivity())
        binding.historyList.layoutManager = mLayoutManager
        binding.historyList.addItemDecoration(
            DividerItemDecoration(
                binding.historyList.context,
                mLayoutManager.orientation
            )
        )


        val appointmentDB = Appointment(
            requireActivity(),
            requireActivity().application as MyApplication
        )

        appointmentModel = appointmentDB.info(requireArguments().getInt("id"))
        binding.data = appointmentModel

        // The fab marks the appointment complete, so it is hidden once the status is already
        // "Done".
        if ("Done" == appointmentModel.status) {
            binding.fab.hide()
        } else {
            binding.fab.show()
        }

        val hoid = appointmentModel.hoid
        if (hoid != null) {
            val houseOccupantDB = HouseOccupant(
                requireActivity(),
                requireActivity().application as MyApplication
            )
            houseOccupantModel = houseOccupantDB.get(hoid, false)
            binding.contact = houseOccupantModel
        }

        val hid = appointmentModel.hid
        if (hid != null) {
            val houseDB = House(requireActivity(), requireActivity().application)

            houseModel = houseDB.getHouseForHID(hid)

            // The house is bound only when the lookup returned a house that has a hid.
            if (houseModel != null && houseModel?.hid != null) {
                binding.house = houseModel
            }
        }

        binding.canvassButtonLayout.setOnClickListener {
            val intent = Intent(requireActivity(), SingleCanvassActivity::class.java)
            intent.putExtra("hoid", appointmentModel.hoid)
            intent.putExtra("hid", appointmentModel.hid)
            // The extra is requestCode 2, which the result callback does not match, so finishing
            // that screen leaves this view as is.
            intent.putExtra("requestCode", 2)
            startForResult.launch(intent)
        }

        // The history list shows at most one entry, the canvass found by this appointment's csid,
        // wrapped in a single-element list. Without a csid, both the heading and the list are
        // hidden.
        if (appointmentModel.csid != null) {
            var activity = activity
            val canvassObject = Canvass(activity, activity?.application as MyApplication?)
            val canvasses =
                mutableListOf(
                    canvassObject
                        .canvassWithCSID(appointmentModel.csid!!)
                )

            val adapter = CanvassHistoryAdapter(
                canvasses,
                requireActivity()
            )
            binding.historyList.adapter = adapter

            binding.historyHeading.visibility = View.VISIBLE
            binding.historyList.visibility = View.VISIBLE
        } else {
            binding.historyHeading.visibility = View.GONE
            binding.historyList.visibility = View.GONE
        }

        // This hides the fab at once, then sets the status to "Done", saves, syncs and rebinds so
        // the screen reflects the new status.
        binding.fab.setOnClickListener {
            binding.fab.hide()
            appointmentModel.status = "Done"

            appointmentModel.save()
            appointmentModel.sync()
            binding.invalidateAll()
            Toast.makeText(
                requireContext(),
                R.string.appointment_has_been_marked_as_complete,
                Toast.LENGTH_LONG
            ).show()
        }
        binding.mapButtonLayout.setOnClickListener {
            // Needs a loaded house. For example, a latLng of 40.7, -74.0 gives
            // "geo:40.7,-74.0?q=40.7,-74.0", and the intent is limited to the Google Maps package.
            // If no activity resolves it, the click does nothing.
            if (appointmentModel.hid != null && houseModel != null) {
                val latitude = houseModel!!.latLng?.latitude
                val longitude = houseModel!!.latLng?.longitude
                val uri = Uri.parse(
                    "geo:$latitude,$longitude?q=$latitude,$longitude"
                )
                val mapIntent = Intent(Intent.ACTION_VIEW, uri)
                mapIntent.setPackage("com.google.android.apps.maps")
                if (mapIntent.resolveActivity(requireActivity().packageManager) != null) {
                    startActivity(mapIntent)
                }
            }
        }

        binding.calendarButtonLayout.setOnClickListener {
            addToCalendar()
        }

        binding.contactContainer.setOnClickListener {
            val intent = Intent(requireActivity(), HouseOccupantActivity::class.java)
            val data = Bundle()
            // The hoid goes inside a nested Bundle under "data" rather than as a top-level extra,
            // and this click expects the appointment to have a hoid.
            data.putInt("hoid", appointmentModel.hoid!!)
            intent.putExtra("data", data)
            startForResult.launch(intent)
        }

        binding.houseContainer.setOnClickListener {
            val intent = Intent(requireActivity(), HouseActivity::class.java)
            // The hid is passed as a top-level extra, and may be null when the appointment has no
            // house.
            intent.putExtra("hid", appointmentModel.hid)
            startForResult.launch(intent)
        }

        return binding.root
    }

    /**
     * Opens the system calendar's event editor prefilled with the name, start time, description
     * and, when a house is loaded, its address. No end time is supplied.
     */
    fun addToCalendar() {
        val cal = Intent(Intent.ACTION_EDIT)
        cal.type = "vnd.android.cursor.item/event"
        cal.putExtra("title", appointmentModel.name)

        // The appointment time must follow "yyyy-MM-dd HH:mm:ss" and is read in the device's
        // default time zone; this step needs a parseable appointmenttime.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val dateTime = appointmentModel.appointmenttime?.let { simpleDateFormat.parse(it) }

        val calendar = Calendar.getInstance()
        calendar.time = dateTime!!
        cal.putExtra(
            CalendarContract.EXTRA_EVENT_BEGIN_TIME,
            calendar.timeInMillis
        )
        // The event is marked as timed rather than all-day, so the begin time keeps its hour and
        // minute.
        cal.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
        cal.putExtra(
            CalendarContract.Events.DESCRIPTION,
            appointmentModel.description
        )
        houseModel?.let {
            cal.putExtra(
                CalendarContract.Events.EVENT_LOCATION,
                it.makeAddress()
            )
        }
        startForResult.launch(cal)
    }

    /**
     * Opens the edit screen for this id. The requestCode 1 extra matches the value the result
     * callback checks in the returned data.
     */
    fun edit() {
        val intent = Intent(activity, EditAppointmentActivity::class.java)
        intent.putExtra("id", appointmentModel.id)
        intent.putExtra("requestCode", 1)
        startForResult.launch(intent)
    }

    /**
     * Deletion only sets the status to "Deleted" and saves and syncs the model; nothing else is
     * removed here. After confirming, this closes the enclosing bottom sheet when there is one,
     * and otherwise runs `onBackPressed`.
     */
    fun delete() {
        MaterialAlertDialogBuilder(requireActivity())
            .setTitle(getString(R.string.delete))
            .setMessage(R.string.are_you_sure_delete_appointment)
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                appointmentModel.status = "Deleted"
                appointmentModel.save()
                appointmentModel.sync()
                if (this.parentFragment is AppointmentsBottomSheetFragment) {
                    (this.parentFragment as AppointmentsBottomSheetFragment).dismiss()
                } else {
                    onBackPressed()
                }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * When embedded in the bottom sheet, this only dismisses the sheet. Otherwise it puts the
     * current status into the activity's launching intent, returns that intent with RESULT_OK and
     * finishes, so the caller can see a "Done" or "Deleted" change.
     */
    fun onBackPressed() {
        if (this.parentFragment is AppointmentsBottomSheetFragment) {
            (this.parentFragment as AppointmentsBottomSheetFragment).dismiss()
        } else {
            val intent: Intent = requireActivity().intent
            intent.putExtra("status", appointmentModel.status)
            requireActivity().setResult(Activity.RESULT_OK, requireActivity().intent)
            requireActivity().finish()
        }
    }
}
