/*
 * Lets the user create or edit one appointment on a single screen and returns the result to the
 * caller. onCreate builds an AppointmentModel from one of three sources: a stored record found by
 * id, a JSON string passed in, or defaults taken from an occupant and a house. setUpViews then
 * styles each row once, and refreshData copies the model into the row summaries. Each row dialog
 * edits appointmentModel in place and calls refreshData, so the model is the only state the screen
 * keeps. Saving writes the model as JSON into the launching intent and finishes with RESULT_OK.
 */
package com.brivilin.ecanvasser.us

import android.os.Bundle
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.MaterialTimePicker.INPUT_MODE_CLOCK
import com.google.android.material.timepicker.TimeFormat
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.databinding.ActivityEditAppointmentBinding
import com.brivilin.ecanvasser.us.databinding.CustomTitleBinding
import com.brivilin.ecanvasser.us.databinding.DialogEdittextBinding
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.model.AppointmentModel
import com.brivilin.ecanvasser.us.util.Utilities
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject

class EditAppointmentActivity : BaseActivity() {
    private lateinit var binding: ActivityEditAppointmentBinding
    /**
     * Every onCreate branch assigns this before setUpViews and refreshData read it.
     */
    lateinit var appointmentModel: AppointmentModel
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditAppointmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
    
        binding.toolbar.title = getString(R.string.create_appointment)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_baseline_clear_nav_color_24)

        // Without an id the screen creates an appointment, and the hoid and hid extras fall back
        // to 0 when absent.
        if (!this.intent.hasExtra("id")) {
            appointmentModel = AppointmentModel(this, application)
            val hoid = intent.getIntExtra("hoid", 0)
            val occModel = HouseOccupant(this, application as MyApplication).get(hoid, false)
            val hid = intent.getIntExtra("hid", 0)
            val hModel = House(this, application as MyApplication).getHouseForHID(hid)
            // A passed-in JSON string takes precedence over the occupant and house defaults.
            if (intent.hasExtra("appointment")) {
                appointmentModel = AppointmentModel(JSONObject(intent.getStringExtra("appointment")), this, application as MyApplication, true)
            } else {
                appointmentModel.populateWithDefaults(occModel, hModel)
            }
        } else {
            // With an id the record is loaded by that id, and the status row is made visible only
            // in this branch.
            val appointmentId = intent.getIntExtra("id", 0)
            appointmentModel = Appointment(this, application).info(appointmentId)
            binding.toolbar.title = getString(R.string.edit_appointment)
            binding.statusContainer.visibility = View.VISIBLE
        }
        
        // This order matters. setUpViews hides the name and description summaries, and refreshData
        // then reveals the ones that hold text. Reversed, filled values would be hidden again.
        setUpViews()
        refreshData()
    }
    
    private fun setUpViews() {
        // Resolves the mainColor attribute from the app's theme id, falling back to 0 when it is
        // missing. The TypedArray is recycled before the colour is used to tint every row icon.
        applicationContext.theme.obtainStyledAttributes((application as MyApplication).themeId, intArrayOf(R.attr.mainColor))
            .let { ta -> val color = ta.getColor(0, 0); ta.recycle(); color }
            .let { mainColor ->
            binding.status.title.text = getString(R.string.status)
            binding.status.iconContainer.visibility = View.VISIBLE
            binding.status.icon.setImageDrawable(ContextCompat.getDrawable(this,
                R.drawable.baseline_event_available_24
            ))
            binding.status.icon.setColorFilter(mainColor)
            // Filled here and again in refreshData, so the status row shows a value even before
            // the first refresh.
            binding.status.summary.text = appointmentModel.getStatusName()
            binding.status.summary.visibility = View.VISIBLE
            binding.statusContainer.setOnClickListener {
                showDialog("status", R.string.status)
            }
            
            binding.name.title.text = getString(R.string.title)
            binding.name.iconContainer.visibility = View.VISIBLE
            binding.name.icon.setImageDrawable(ContextCompat.getDrawable(this,
                R.drawable.baseline_drive_file_rename_outline_24))
            binding.name.icon.setColorFilter(mainColor)
            // Kept hidden until refreshData finds a non-empty name.
            binding.name.summary.visibility = View.GONE
            binding.nameContainer.setOnClickListener {
                showDialog("name", R.string.name)
            }
            
            binding.description.title.text = getString(R.string.description)
            binding.description.iconContainer.visibility = View.VISIBLE
            binding.description.icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_description_black_24dp))
            binding.description.icon.setColorFilter(mainColor)
            binding.description.summary.visibility = View.GONE
            binding.descriptionContainer.setOnClickListener {
                showDialog("description", R.string.description)
            }
    
            binding.date.title.text = getString(R.string.date)
            binding.date.iconContainer.visibility = View.VISIBLE
            binding.date.icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_calendar_today_24))
            binding.date.icon.setColorFilter(mainColor)
            // Date and time summaries keep their layout visibility because refreshData always
            // fills them.
            binding.dateContainer.setOnClickListener {
                showDialog("date")
            }
            
            binding.time.title.text = getString(R.string.time)
            binding.time.iconContainer.visibility = View.VISIBLE
            binding.time.icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_access_time_24))
            binding.time.icon.setColorFilter(mainColor)
            binding.timeContainer.setOnClickListener {
                showDialog("time")
            }
    
            binding.contact.title.text = getString(R.string.contact)
            binding.contact.iconContainer.visibility = View.VISIBLE
            binding.contact.icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_person_black_24dp))
            binding.contact.icon.setColorFilter(mainColor)
            // The contact and address rows get no click listener; they only display what
            // refreshData looks up.
            binding.contact.summary.visibility = View.GONE
    
            binding.house.title.text = getString(R.string.address)
            binding.house.iconContainer.visibility = View.VISIBLE
            binding.house.icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_black_24dp))
            binding.house.icon.setColorFilter(mainColor)
            binding.house.summary.visibility = View.GONE
        }
    }
    
    /**
     * Re-renders every row from appointmentModel and is called after each dialog commits a change.
     * Summaries are only ever switched to visible here, never hidden.
     */
    internal fun refreshData() {
        binding.status.summary.text = appointmentModel.getStatusName()
        
        binding.name.summary.text = appointmentModel.name
        if(appointmentModel.name != null && appointmentModel.name != "") binding.name.summary.visibility = View.VISIBLE
        
        binding.description.summary.text = appointmentModel.description
        if(appointmentModel.description != null && appointmentModel.description != "") binding.description.summary.visibility = View.VISIBLE
        
        binding.date.summary.text = Utilities.extractDate(appointmentModel.appointmenttime, "E dd MMMM") // Sun 17 April
        // The time row follows the device's 12/24-hour setting, giving for example 14:05 in one
        // mode and 02:05 PM in the other.
        if(DateFormat.is24HourFormat(this)) binding.time.summary.text = Utilities.extractDate(appointmentModel.appointmenttime, "HH:mm")
        else binding.time.summary.text = Utilities.extractDate(appointmentModel.appointmenttime, "hh:mm a")
        
        // contact details
        appointmentModel.hid.let { hid ->
            if(hid != null && hid > 0) {
                // Only a positive hid shows the address row and a null hid hides it. A hid of 0
                // leaves the row's visibility as it was.
                binding.houseContainer.visibility = View.VISIBLE
                House(this, application).getHouseForHID(hid).let { hModel ->
                    binding.house.summary.text = hModel.makeAddress()
                    binding.house.summary.visibility = View.VISIBLE
                }
            }
        }
        if(appointmentModel.hid == null) {
            binding.houseContainer.visibility = View.GONE
        }
        appointmentModel.hoid.let { hoid ->
            if(hoid != null && hoid > 0) {
                // Same rule as the address row: a positive hoid shows the occupant's name, null
                // hides the row, and 0 leaves it unchanged.
                binding.contactContainer.visibility = View.VISIBLE
                HouseOccupant(this, application as MyApplication).get(hoid, false).let { oModel ->
                    binding.contact.summary.text = oModel.name
                    binding.contact.summary.visibility = View.VISIBLE
                }
            }
        }
        if(appointmentModel.hoid == null) {
            binding.contactContainer.visibility = View.GONE
        }
    }
    
    // this triggers the creation of the option 'action bar' buttons (save, etc.)
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_appointment, menu)
        return true
    }
    
    // this is called when we press one of those buttons
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The clear icon leaves without setting a result, so the caller gets no appointment
            // back.
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            R.id.action_save -> {
                // The result goes into the same intent that launched the screen, serialised with
                // QueryType.INSERT in both the create and the edit case.
                intent.putExtra("appointment", appointmentModel.toJSON(this, application, QueryType.INSERT, true).toString())
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        // Returns true for every item, including ids not handled above.
        return true
    }
    
    /**
     * The annotation gives Java callers a one-argument overload. The property picks the dialog:
     * "status", "date" and "time" get pickers, and any other key opens a text field bound to that
     * model key.
     */
    @JvmOverloads
    fun showDialog(property: String, stringId: Int? = null) {
        if(property == "status") {
            var statusIdx = 0
            // Only "Done" maps to the completed choice; any other status, null included, opens on
            // to do. OK writes back either "Active" or "Done".
            if(appointmentModel.status == "Done") statusIdx = 1
            
            // stringId is forced non-null here, so a status call must pass a title id.
            MaterialAlertDialogBuilder(this)
                .setTitle(stringId!!)
                .setSingleChoiceItems(arrayOf<CharSequence>(getString(R.string.to_do), getString(R.string.completed)), statusIdx) { _, selectedItem ->
                    statusIdx = selectedItem
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.ok) { _, _ ->
                    if(statusIdx == 0) appointmentModel.status = "Active"
                    else appointmentModel.status = "Done"
                    refreshData()
                }.show()
        }
        else if(property == "date") {
            // Parses the stored "yyyy-MM-dd HH:mm:ss" string in the device's default time zone.
            val mSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val oldDate: Date? = appointmentModel.appointmenttime?.let { mSimpleDateFormat.parse(it) }
            
            val c = Calendar.getInstance()
            c.time = oldDate
            
            // The calendar opens on the appointment's month, and days before today are disabled.
            val constraintsBuilder =
                CalendarConstraints.Builder()
                    .setOpenAt(c.timeInMillis)
                    .setValidator(DateValidatorPointForward.now())
            
            // Worked example: at 01:30 local time in UTC+2 the instant is 23:30 UTC on the
            // previous day. Adding the 2 hours of offsets gives 01:30 UTC on the local day, so the
            // picker marks the correct day.
            val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
                .setTheme(R.style.CustomThemeOverlay_MaterialCalendar_Fullscreen)
                // The picker's selection is midnight UTC of a day: the appointment's local day.
                .setSelection(c.timeInMillis + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET))
                .setTitleText(R.string.select_date)
                .setCalendarConstraints(constraintsBuilder.build())
            
            val datePicker = datePickerBuilder.build()
            datePicker.addOnPositiveButtonClickListener { time ->
                // time is midnight UTC of the chosen day, so its date is read in UTC.
                val utc = TimeZone.getTimeZone("UTC")
                // Calendar.MONTH is zero-based, hence the minus one. Only year, month and day
                // change, so the old hour, minute and second survive the date change.
                c.set(Calendar.YEAR, SimpleDateFormat("yyyy").apply { timeZone = utc }.format(time).toInt())
                c.set(Calendar.MONTH, SimpleDateFormat("MM").apply { timeZone = utc }.format(time).toInt() - 1)
                c.set(Calendar.DAY_OF_MONTH, SimpleDateFormat("dd").apply { timeZone = utc }.format(time).toInt())
                
                // Written back in the same pattern the date and time dialogs parse, so later edits
                // read it correctly.
                appointmentModel.appointmenttime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.time)
                refreshData()
            }
            datePicker.show(supportFragmentManager, "DATE_PICKER")
        }
        else if(property == "time") {
            val mSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val oldDate: Date? = appointmentModel.appointmenttime?.let { mSimpleDateFormat.parse(it) }
            
            val c = Calendar.getInstance()
            c.time = oldDate
            // The picker opens on the appointment's current hour and minute.
            val defaultHour = c.get(Calendar.HOUR_OF_DAY)
            val defaultMinute = c.get(Calendar.MINUTE)
            
            val timePickerBuilder = MaterialTimePicker.Builder()
                .setTheme(R.style.CustomThemeOverlay_TimePicker_Fullscreen)
                .setHour(defaultHour)
                .setMinute(defaultMinute)
                .setInputMode(INPUT_MODE_CLOCK)
                .setTitleText(getString(R.string.set_time))
    
            // Matches the clock face to the device's 12/24-hour setting, the same test refreshData
            // uses for the summary.
            if(DateFormat.is24HourFormat(this)) timePickerBuilder.setTimeFormat(TimeFormat.CLOCK_24H)
            else timePickerBuilder.setTimeFormat(TimeFormat.CLOCK_12H)
            var timePicker = timePickerBuilder.build()
            
            timePicker.addOnCancelListener { }
            timePicker.addOnDismissListener { }
            timePicker.addOnPositiveButtonClickListener { time: View? ->
                c.set(Calendar.HOUR_OF_DAY, timePicker.hour)
                
                // round to the nearest 5 minutes
                var min = timePicker.minute
                // Worked example: minute 57 gives 57 % 5 = 2 and rounds down to 55. Minute 58
                // gives 3 and rounds up to 60. The lenient Calendar rolls that into the next hour,
                // so 23:58 becomes 00:00 of the next day. Seconds carry over from the old value.
                if(min % 5 > 2) min += (5 - min % 5)
                else min -= (min % 5)
                
                c.set(Calendar.MINUTE, min)
                c.timeZone = TimeZone.getDefault()
                
                // Stored in the same pattern as the date dialog so both pickers can parse each
                // other's output.
                appointmentModel.appointmenttime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.time)
                refreshData()
            }
            timePicker.addOnNegativeButtonClickListener { time: View? ->
            }
            timePicker.show(supportFragmentManager, "TIME_PICKER")
        }
        else {
            // Covers the free-text properties, in this screen "name" and "description", read and
            // written through the model's get and set by key.
            val dialogBinding = DialogEdittextBinding.inflate(layoutInflater)
            val customTitleBinding = CustomTitleBinding.inflate(layoutInflater)
            // Without a title id the field gets no hint and the custom title stays empty.
            if(stringId != null) {
                dialogBinding.edittext.setHint(stringId)
                customTitleBinding.title.text = getString(stringId)
            }
            // Pre-fills the field with the current value so a save with no change keeps it.
            dialogBinding.edittext.setText(appointmentModel.get(property))
            
            MaterialAlertDialogBuilder(this)
                .setView(dialogBinding.root)
                .setCustomTitle(customTitleBinding.root)
                .setPositiveButton(R.string.save) { dialog, _ ->
                    appointmentModel.set(property, dialogBinding.edittext.text.toString())
                    // The text is stored as typed, an empty string included, and refreshData then
                    // updates the summaries.
                    refreshData()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
    }
}
