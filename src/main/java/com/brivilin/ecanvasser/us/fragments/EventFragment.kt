/*
 * Shows one event's details and lets the user RSVP to it, start it or leave it. init reads the
 * event id from args and renders the locally stored event if its effort exists locally. It then
 * refreshes events, groups and efforts from the server on a background coroutine and renders the
 * event again on the main thread. afterEventLoaded fills every view and wires the RSVP buttons,
 * which update local data before the server call and roll back on failure. initButtonsViews picks
 * which controls show, using the active event id kept under "eventid" in shared preferences.
 * Start, leave and back go through MainActivity when it is the host, or else through the parent
 * EventsPageFragment.
 */
package com.brivilin.ecanvasser.us.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.animation.ValueAnimator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Campaign
import com.brivilin.ecanvasser.us.database.Effort
import com.brivilin.ecanvasser.us.database.Event
import com.brivilin.ecanvasser.us.database.EventGroup
import com.brivilin.ecanvasser.us.databinding.ActivityEventBinding
import com.brivilin.ecanvasser.us.model.EffortModel
import com.brivilin.ecanvasser.us.model.EventModel
import com.brivilin.ecanvasser.us.model.GroupModel
import com.brivilin.ecanvasser.us.sync.EffortSync
import com.brivilin.ecanvasser.us.sync.EventGroupSync
import com.brivilin.ecanvasser.us.sync.EventSync
import com.brivilin.ecanvasser.us.util.DownloadImageFromInternet
import com.brivilin.ecanvasser.us.util.Utilities
import java.util.stream.Collectors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Works inside MainActivity or as a child of EventsPageFragment. Nothing loads and no listeners
 * are wired until args is non-null when init runs.
 */
class EventFragment : Fragment() {

    lateinit var binding: ActivityEventBinding
    /**
     * The last event passed to afterEventLoaded. It stays null until the first render, and
     * onResume and initButtonsViews treat null as "no event yet".
     */
    var event: EventModel? = null
    /**
     * Taken from args "eventid", or -1 when the key is absent. Back navigation does nothing while
     * this is still null.
     */
    var eventid: Int? = null
    var args: Bundle? = null
    /**
     * The "MyPrefsFile" store. This code reads "uid", "eventid" (the active event) and "map_style"
     * from it.
     */
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    var campaignid: Int? = null
    var eventSync: EventSync? = null
    /**
     * Mirrors the RSVP status last chosen here. It is put back to the previous status when the
     * server call fails.
     */
    var rsvpStatus: String? = null
    var activeCampaignid: Int? = null
    /**
     * The stored "eventid" preference as read during afterEventLoaded, or -1 when none is set.
     * initButtonsViews compares it with the event's id.
     */
    var activeEventId: Int? = null
    /**
     * init sets this to 0. initButtonsViews only skips the active-event layout when it equals 1.
     */
    var changeCampaign: Int? = null
    /**
     * Holds the layout's maxLines for the description so the collapse animation can restore it.
     * adddressInfoMaxLines does the same for the address info.
     */
    var descriptionMaxLines: Int? = null
    var adddressInfoMaxLines: Int? = null
    var map: GoogleMap? = null
    var mapFragment: SupportMapFragment? = null
    /**
     * The background refresh job. It is cancelled before a new one starts and when the view is
     * destroyed.
     */
    private var mJob: Job? = null
    var parentFrag: EventsPageFragment? = null

    var parentTag: String? = null
    var eventFragment: Fragment? = null
    var eventsFragment: Fragment? = null

    var groups: List<GroupModel>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActivityEventBinding.inflate(layoutInflater, container, false)
        // When the fragment is nested, the parent must be an EventsPageFragment, or the cast
        // throws ClassCastException. The sibling lookups return null when no fragment has the tag
        // "EVENT" or "EVENTS".
        if(parentFragment != null) {
            parentFrag = parentFragment as EventsPageFragment
            parentTag = parentFrag!!.getTag()
            eventFragment = parentFrag!!.childFragmentManager.findFragmentByTag("EVENT")
            eventsFragment = parentFrag!!.childFragmentManager.findFragmentByTag("EVENTS")
        }

        settings = requireActivity().getSharedPreferences(
            "MyPrefsFile",
            Context.MODE_PRIVATE
        )
        editor = settings!!.edit()
        // The uid is kept as a string with "-1" as the default. toInt throws NumberFormatException
        // on a non-numeric value, and the !! below needs settings to be present.
        val uid: String? = settings?.getString("uid", "-1")
        val uid_int = uid?.toInt()
        val campaignObj: Campaign = Campaign(requireActivity(), requireActivity().application)
        // The user's active campaign. The sync calls in init use it, and afterEventLoaded may
        // replace it with a campaignid from args.
        campaignid = campaignObj.getActiveCampaign(uid_int!!)

        binding.toolbar.title = getString(R.string.event)
        binding.toolbar.setTitleTextAppearance(activity?.application, R.style.ToolbarTitle)
        // init runs before the navigation listener is set. It only does work when args is already
        // present.
        init()
        // Back only acts once init has set eventid. In MainActivity it switches slot 4 to
        // "Planner" and refreshes that planner if it exists; in other hosts the parent fragment
        // shows the event list instead.
        binding.toolbar.setNavigationOnClickListener {
            if(eventid != null) {
                if(requireActivity() is MainActivity) {
                    (requireActivity() as MainActivity).changeFragment(4, "Planner", true)
                    if((requireActivity() as MainActivity).fragments[4] != null) {
                        val plannerFrag = (requireActivity() as MainActivity).fragments[4]
                        if (plannerFrag is PlannerFragment) {
                            plannerFrag.refresh()
                        }
                    }
                } else {
                    parentFrag?.showEventsList()
                }
            }
        }
        return binding.root
    }

    /**
     * Shown from the RSVP failure callbacks. The OK button only dismisses the dialog.
     */
    fun requestFailed() {
        MaterialAlertDialogBuilder(requireActivity())
            .setTitle(getString(R.string.request_failed_title))
            .setMessage(R.string.sync_error_reason_no_internet)
            .setPositiveButton(R.string.ok){ _, _ ->
            }.show()
    }

    /**
     * Precondition: args must be set. The call shows the spinner, installs a new map fragment,
     * renders the cached event when possible and starts the server refresh. On first display it
     * runs twice, once from onCreateView and again from onResume, and each call cancels the
     * previous job.
     */
    fun init() {
        if(args != null) {
            binding.loadingSpinner.visibility = View.VISIBLE
            binding.mainContent.visibility = View.GONE
                // A new SupportMapFragment replaces the one under "MAP_VIEW" on every call.
                // afterEventLoaded later calls getMapAsync on whichever one was created last.
                mapFragment = SupportMapFragment()
                childFragmentManager.beginTransaction()
                    .replace(R.id.mapview, mapFragment!!, "MAP_VIEW")
                    .commit()

            changeCampaign = 0
            val event: Event = Event(requireActivity(), requireActivity().application)
            eventSync = EventSync(requireActivity(), requireActivity().application)
            eventid =
                if(args!!.containsKey("eventid")) args!!.getInt(
                    "eventid", -1
                ) else -1
            var localEffort: EffortModel? = null
            val localEffortObj: Effort = Effort(requireActivity(), requireActivity().application)
            var e_obj:EventModel? = null
            e_obj = event.get(eventid!!)
            // The cached copy renders only when its effort row is found locally. A null effortid
            // is looked up as 0, so such an event renders only if Effort.get(0) returns a row.
            e_obj?.let {
                val e_id = it.effortid ?: 0
                    localEffort = localEffortObj.get(e_id)
                    if(localEffort != null)
                        afterEventLoaded(it)
            }

            // Refresh events, groups and efforts from the server, then show the event on the main thread
            mJob?.cancel()
            // Runs off the main thread. requireActivity throws IllegalStateException if the
            // fragment has been detached, and the catch at the end of this block takes it.
            mJob = CoroutineScope(Dispatchers.Default).launch {

                try {
                    // Offline, no sync happens and e_obj keeps the locally read value.
                    if (Utilities.isNetworkAvailable(activity)) {
                        eventSync!!.getUserEvents(
                            campaignid!!,
                            (requireActivity().application as MyApplication).db
                        )
                        val groupsSync = EventGroupSync(
                            requireActivity(), requireActivity().application
                        )
                        groupsSync.getEventGroups(campaignid!!)
                        // The event is read again after getUserEvents, so that it reflects
                        // whatever the refresh wrote.
                        e_obj = event.get(eventid!!)
                        e_obj?.let {
                            // Efforts are only fetched when the event references a non-zero effort
                            // that is missing locally.
                            if (e_obj!!.effortid != null && e_obj!!.effortid != 0) {
                                localEffort = localEffortObj.get(e_obj!!.effortid!!)
                                if (localEffort == null) {
                                    val effortSync = EffortSync(
                                        requireActivity(),
                                        requireActivity().application
                                    )
                                    effortSync.getEfforts(
                                        campaignid!!,
                                        (requireActivity().application as MyApplication).db
                                    )
                                }
                            }
                        }
                    }
                    // A child of mJob. Cancelling in onDestroyView also stops this block if it has
                    // not run yet.
                    launch(Dispatchers.Main) {
                        // Offline, the spinner is hidden and a toast is shown, but an event found
                        // locally is still rendered below.
                        if (!Utilities.isNetworkAvailable(activity)) {
                            binding.loadingSpinner.visibility = View.GONE
                            Toast.makeText(
                                activity,
                                requireActivity().getString(R.string.no_internet_connection),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        // If the event is gone after the refresh and it is the stored active
                        // "eventid", that id is dropped. commit() writes it synchronously before
                        // anything reads it again.
                        if (e_obj == null) {
                            if (Utilities.isNetworkAvailable(activity) && settings?.getInt("eventid", -1) == eventid) {
                                editor?.remove("eventid")
                                editor?.commit()
                            }
                        } else {
                            // If the cached copy was already shown, this renders it a second time.
                            // That rebinds every listener and downloads the cover image again.
                            afterEventLoaded(e_obj!!)
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions whose message is exactly "Since error" are not reported. All
                    // others go to the application's sendException.
                    if(e.message != "Since error") (activity?.application as MyApplication?)?.sendException(e)
                }
            }
        }
    }

    /**
     * Fills the screen from eObj. args must be set; otherwise only event is stored and the spinner
     * stays. Called from init, once for the cached copy and once after the refresh.
     */
    fun afterEventLoaded(eObj: EventModel){
        event = eObj
        val uid: String? = settings?.getString("uid", "-1")
        val uid_int = uid?.toInt()

        activeCampaignid = Campaign(
            requireActivity(),
            requireActivity().application
        ).getActiveCampaign(uid_int!!)

        if(args != null) {
            // A positive campaignid in args wins. For example, a 0 or a missing key, which reads
            // as -1, falls back to the active campaign.
            campaignid = if (args!!.getInt("campaignid", -1) > 0)
                args!!.getInt("campaignid", -1)
            else
                activeCampaignid

            // The active event id as stored now, or -1. initButtonsViews, called a few lines
            // below, compares it with eObj.id.
            activeEventId = settings!!.getInt("eventid", -1)

            val eventGroupObj = EventGroup(requireActivity(), requireActivity().application)
            // Groups are looked up by eventid from args, not by eObj.id.
            groups = eventGroupObj.getGroupsForEvent(eventid!!)
            if (groups!!.size > 0) {
                // Joins group names with ", ". For example, groups "North" and "South" give
                // "North, South".
                val text: String = groups!!.stream().map(GroupModel::groupName).collect(Collectors.joining(", "))
                binding.detailGroups.root.visibility = View.VISIBLE
                binding.detailGroups.detail.setText(
                    text
                )
                binding.detailGroups.icon.setImageDrawable(
                    ContextCompat.getDrawable(requireActivity().applicationContext,
                        R.drawable.baseline_list_24)
                )
            } else {
                binding.detailGroups.root.visibility = View.GONE
            }

            binding.name.text = eObj?.name
            binding.nameNoDescription.text = eObj?.name
            initButtonsViews()
            // The literal string "null" marks a missing value. It is checked the same way for
            // description, url and address.
            if(eObj?.addressinfo != "null") {
                binding.addressInfo.setText(eObj?.addressinfo)
                adddressInfoMaxLines = binding.addressInfo.maxLines
                // Waits 500 ms so the TextView has been laid out and lineCount is real. For
                // example, 4 lines with a lineHeight of 50 give a height of 200.
                Handler().postDelayed({
                val addressMaxHeight = ((binding.addressInfo.lineCount) * (binding.addressInfo.lineHeight))
                prepareExpandableSection(binding.addressInfo, adddressInfoMaxLines!!, addressMaxHeight, binding.showMoreAddress, binding.showLessAddress)
            }, 500)
            } else {
                binding.addressInfo.visibility = View.GONE
                binding.showMoreAddressLayout.visibility = View.GONE
            }

            // Without a description, the details block is hidden and only the plain name header
            // shows.
            if(eObj?.description == "null") {
                binding.mainDetailsConstraint.visibility = View.GONE
                binding.nameNoDescription.visibility = View.VISIBLE
            } else {
                binding.mainDetailsConstraint.visibility = View.VISIBLE
                binding.nameNoDescription.visibility = View.GONE

                binding.description.setText(eObj?.description)
                descriptionMaxLines = binding.description.maxLines
                Handler().postDelayed({
                    val descriptionMaxHeight =
                        ((binding.description.lineCount) * (binding.description.lineHeight))
                    prepareExpandableSection(
                        binding.description,
                        descriptionMaxLines!!,
                        descriptionMaxHeight,
                        binding.showMore,
                        binding.showLess
                    )
                }, 500)
            }
            binding.dates.setText(eObj?.getWordedStartDate(requireContext()))

            val imgView = binding.root.findViewById<ImageView>(R.id.cover_image)
            // The single image URL is spread into the vararg and downloaded into the cover image.
            DownloadImageFromInternet(imgView).execute(*arrayOf<String?>(eObj?.image))

            // The !! here throws if either coordinate is null.
            val latLng: LatLng = LatLng(eObj?.latitude!!, eObj.longitude!!)

            val eObj_eff = Effort(requireActivity(), requireActivity().application)

            // Only the button for the current status is tinted. Waiting is tinted here too, though
            // the default layout in initButtonsViews hides that button.
            if(eObj?.rsvpstatus == "Attending") {
                setButtonColor(
                    binding.attendingButton,
                    R.color.brand_green,
                    R.color.white
                )
            }
            else if(eObj?.rsvpstatus == "Declined") {
                setButtonColor(
                    binding.declineButton,
                    R.color.event_red,
                    R.color.white
                )
            }
            else if(eObj?.rsvpstatus == "Waiting") {
                setButtonColor(
                    binding.waitingButton,
                    R.color.event_purple,
                    R.color.white
                )
            }

            // Shows the range as short start date, " - ", short end date, both formatted by
            // Utilities.convertDateShort.
            binding.detailDate.detail.setText(Utilities.convertDateShort(requireContext(), eObj.starttimestamp) + " - " + Utilities.convertDateShort(requireContext(), eObj.endtimestamp))
            binding.detailDate.icon.setImageDrawable(
                ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_date_range_cyan_24dp)
            )

            binding.detailAttending.detail.setText(eObj?.peopleAttendingString)
            binding.detailAttending.icon.setImageDrawable(
                ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_group_black_24dp)
            )

            binding.detailInvited.detail.setText(eObj?.peopleInvitedString)
            binding.detailInvited.icon.setImageDrawable(
                ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_baseline_email_24)
            )

            // The effort row keeps its default content if effortid is 0 or missing. It is hidden
            // when the effort is not found locally.
            val effort_available = (eObj!!.effortid != null && eObj!!.effortid != 0)
            if(effort_available ) {
                val eff = eObj_eff.get(eObj!!.effortid!!)
                if(eff != null) {
                    binding.detailEffort.detail.setText(eff!!.name)
                    binding.detailEffort.icon.setImageDrawable(
                        ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_baseline_tour_24_black)
                    )
                } else {

                    binding.detailEffort.root.visibility = View.GONE
                }
            }

            // Virtual events, where virtual is 1, hide the effort row and relabel the start
            // button. The !! throws when virtual is null.
            if(eObj!!.virtual!! == 1) {
                binding.detailEffort.root.visibility = View.GONE
                binding.detailVirtual.detail.setText(getString(R.string.online))
                binding.startButton.setText(getString(R.string.continue_on))
                binding.detailVirtual.icon.setImageDrawable(
                    ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_public_24_black)
                )
            }
            else {
                binding.detailVirtual.detail.setText(getString(R.string.in_person))
                binding.detailVirtual.icon.setImageDrawable(
                    ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_attending_24_black)
                )
            }
            // Tapping the underlined URL row calls startEvent rather than opening the link.
            if(eObj.url != "null") {
                binding.detailUrl.detail.setText(eObj.url)
                binding.detailUrl.detail.setPaintFlags(binding.detailUrl.detail.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
                binding.detailUrl.icon.setImageDrawable(
                    ContextCompat.getDrawable(requireActivity().applicationContext, R.drawable.ic_open_in_new_24_black)
                )
                binding.detailUrl.root.setOnClickListener { startEvent() }
            } else binding.detailUrl.root.visibility = View.GONE

            // Tapping the address opens directions only when latitude is non-zero. For example,
            // 40.7 and -74.0 give the query daddr=40.7,-74.0.
            if(eObj.address != "null") {
                binding.address.setText(eObj.address)
                if(eObj.latitude != 0.0)
                    binding.addressContainer.setOnClickListener{
                        val latitude: Double? = eObj.latitude
                        val longitude: Double? = eObj.longitude
                        val uri = "http://maps.google.com/maps?daddr=$latitude,$longitude"
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(uri)
                        )
                        startActivity(intent)
                    }
            } else binding.mapSectionCard.visibility = View.GONE

            // The map shows only when latitude is non-zero; longitude is not checked. The view is
            // hidden while the camera moves to zoom 14, then the marker is added.
            if(eObj.latitude != 0.0) {
                mapFragment!!.getMapAsync({ map ->
                        this.map = map
                    // The style name defaults to "default" when none is stored.
                    val str_style = requireActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("map_style", "default")
                    Utilities.selectMapStyle(this.map, str_style)

                        mapFragment!!.view?.visibility = View.GONE
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f))
                        mapFragment!!.view?.visibility = View.VISIBLE
                        map.addMarker(MarkerOptions().position(latLng))
                    })
            } else binding.mapview.visibility = View.GONE

            // Does nothing if the status is already Attending. The waiting button is not reset
            // here.
            binding.attendingButton.setOnClickListener{
                if(eObj?.rsvpstatus != "Attending")  {
                    setButtonColor(
                        binding.attendingButton,
                        R.color.brand_green,
                        R.color.white
                    )

                    setButtonColor(
                        binding.declineButton,
                        com.google.android.libraries.places.R.color.quantum_grey300,
                        R.color.bottom_navigation_colors_black
                    )

                    val previousStatus = eObj.rsvpstatus
                    rsvpStatus = "Attending"
                    // The count and status are changed and saved locally before the server call.
                    // On failure the button tint, saved status and count are put back.
                    eObj.attendance_attending = eObj.attendance_attending?.plus(1)
                    binding.detailAttending.detail.text = eObj.peopleAttendingString
                    eObj.rsvpstatus = "Attending"
                    eObj.save()
                    // The success callback is empty, because the local object and the UI already
                    // hold the new status.
                    eventSync!!.rsvp(eventid, "Attending", campaignid!!,
                        {},
                        {
                            requestFailed()
                            eObj.attendance_attending = eObj.attendance_attending?.minus(1)
                            binding.detailAttending.detail.text = eObj.peopleAttendingString
                            eObj.rsvpstatus = previousStatus
                            rsvpStatus = previousStatus
                            eObj.save()
                            setButtonColor(
                                binding.attendingButton,
                                com.google.android.libraries.places.R.color.quantum_grey300,
                                R.color.bottom_navigation_colors_black
                            )
                        }
                    )
                }
            }
            // Does nothing if the status is already Declined. It greys out both the attending and
            // the waiting buttons.
            binding.declineButton.setOnClickListener{
               if(eObj?.rsvpstatus != "Declined") {
                   setButtonColor(
                       binding.declineButton,
                       R.color.event_red,
                       R.color.white
                   )

                   setButtonColor(
                       binding.attendingButton,
                       com.google.android.libraries.places.R.color.quantum_grey300,
                       R.color.bottom_navigation_colors_black
                   )
                   setButtonColor(
                       binding.waitingButton,
                       com.google.android.libraries.places.R.color.quantum_grey300,
                       R.color.bottom_navigation_colors_black
                   )

                   val previousStatus = eObj.rsvpstatus
                   // The count only drops when leaving Attending, for example from 6 to 5. On
                   // failure it goes back up only if the previous status was Attending.
                   if (eObj?.rsvpstatus == "Attending") {
                       eObj.attendance_attending = eObj.attendance_attending?.minus(1)
                       binding.detailAttending.detail.text = eObj.peopleAttendingString
                   }
                    rsvpStatus = "Declined"
                    eObj.rsvpstatus = "Declined"
                    eObj.save()
                    eventSync!!.rsvp(eventid, "Declined", campaignid!!,
                        {},
                        {
                            requestFailed()
                            if (previousStatus == "Attending") {
                                eObj.attendance_attending = eObj.attendance_attending?.plus(1)
                                binding.detailAttending.detail.text = eObj.peopleAttendingString
                            }
                            eObj.rsvpstatus = previousStatus
                            rsvpStatus = previousStatus
                            eObj.save()
                            setButtonColor(
                                binding.declineButton,
                                com.google.android.libraries.places.R.color.quantum_grey300,
                                R.color.bottom_navigation_colors_black
                            )
                        }
                    )
                }
            }
            binding.startButton.setOnClickListener{
                startEvent()
            }
            binding.stopButton.setOnClickListener{
               leaveEvent()
            }
            // Reached only at the end of a full render. It swaps the spinner for the content.
            binding.loadingSpinner.visibility = View.GONE
            binding.mainContent.visibility = View.VISIBLE

            }
    }

    /**
     * Measures the text's full height, then restores the line cap. If the text has more lines than
     * the cap, it wires Show more and Show less to animate the view's height. The target height
     * adds 160 px to the measured height. originalHeight is the caller's lineCount times
     * lineHeight.
     */
    fun prepareExpandableSection(expandableTextView: TextView, originalMaxLines: Int, originalHeight: Int, showMore: TextView, showLess: TextView) {
        val displayWindowMetrics = resources.displayMetrics
        val width = displayWindowMetrics.widthPixels
        // Measure the height needed for the TextView to display all the lines
        expandableTextView.maxLines = Integer.MAX_VALUE
        // Measured at up to the full screen width with no height limit, so measuredHeight is the
        // height of the whole, uncapped text.
        expandableTextView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val textViewLineCount = expandableTextView.lineCount
        val textViewHeight = expandableTextView.measuredHeight+160
        // The laid-out height while the text is still capped. The collapse animation returns to
        // this value.
        val originalTextViewHeight = expandableTextView.height

        expandableTextView.maxLines = originalMaxLines




        // For example, a cap of 3 lines with 7 measured lines wires both toggles, while 2 measured
        // lines hide Show more.
        if(textViewLineCount > originalMaxLines) {
            showMore.setOnClickListener {
                expandableTextView.setOnClickListener(null)
                expandableTextView.maxLines = Integer.MAX_VALUE
                val layoutParams = expandableTextView.layoutParams

                // Animates from the current height to the full measured height plus 160.
                val valueAnimator = ValueAnimator.ofInt(expandableTextView.height, textViewHeight)
                valueAnimator.addUpdateListener {
                    layoutParams.height = valueAnimator.animatedValue as Int
                    expandableTextView.requestLayout()
                }
                valueAnimator.start()

                layoutParams.height = expandableTextView.height

                showMore.visibility = View.GONE
                showLess.visibility = View.VISIBLE
            }

            showLess.setOnClickListener {
                expandableTextView.setOnClickListener(null)
                expandableTextView.maxLines = originalMaxLines

                val layoutParams = expandableTextView.layoutParams

                val valueAnimator = ValueAnimator.ofInt(expandableTextView.height, originalTextViewHeight)
                valueAnimator.addUpdateListener {
                    // Every update writes the animated value and swaps the toggles.
                    layoutParams.height = valueAnimator.animatedValue as Int
                    expandableTextView.requestLayout()
                    showLess.visibility = View.GONE
                    showMore.visibility = View.VISIBLE
                }
                valueAnimator.start()

                // The same layoutParams object is given the caller's height here, and the
                // animator's updates write to it as well.
                layoutParams.height = originalHeight

            }

        } else {
            showMore.visibility = View.GONE
        }
        // The shared Show more layout becomes visible whenever either section is prepared.
        binding.showMoreLayout.visibility = View.VISIBLE
    }

    /**
     * Cancels the refresh so its main-thread block cannot touch binding after the view is gone.
     */
    override fun onDestroyView() {
        mJob?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A cancelled or finished event is cleared as the active event before the screen reloads.
        if(event != null && event!!.cancelled())
            unsetEvent()
        else if(event != null && event!!.hasFinished())
            unsetEvent()
        init()
        initButtonsViews()
        Handler().postDelayed({
            showBackButton()
        }, 100)
    }

    /**
     * Removes the stored "eventid" only when it equals this event's id. For example, with 12
     * stored and event 12, it is removed and the notification dot is cleared; with 7 stored,
     * nothing changes. Errors from removing the dot go to Crashlytics.
     */
    fun unsetEvent() {
        if(event != null) {
            val id = event!!.id
            val eid = settings!!.getInt("eventid", -1)
            if (id != null) {
                if (id == eid) {
                    editor?.remove("eventid")
                    editor?.commit()
                    try {
                        (activity?.application as MyApplication?)?.removeNotificationDot()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
    }

    /**
     * Checks in priority order: cancelled, finished, active, running, then the default RSVP
     * buttons. The active case needs the stored id to equal the event's id and changeCampaign to
     * be anything but 1. In that case the stop button shows and the navigation icon is removed, so
     * back is unavailable.
     */
    fun initButtonsViews() {
        binding.infoBannerMessage.visibility = View.GONE
        if(event != null && event!!.cancelled()) {
            binding.attendingButtonsLayout.visibility = View.GONE
            binding.startButton.visibility = View.GONE
            binding.stopButton.visibility = View.GONE
            binding.dates.visibility = View.GONE
            binding.cancelledMessage.text = getString(R.string.cancelled_action)
            binding.cancelledMessage.visibility = View.VISIBLE
        } else if(event != null && event!!.hasFinished()) {
            binding.attendingButtonsLayout.visibility = View.GONE
            binding.startButtonLayout.visibility = View.GONE
            binding.infoBannerMessage.visibility = View.VISIBLE
        } else if (event != null && activeEventId == event?.id && (changeCampaign == null || changeCampaign != 1) ) {
            binding.attendingButtonsLayout.visibility = View.GONE
            binding.startButtonLayout.visibility = View.VISIBLE
            binding.startButton.visibility = View.GONE
            binding.stopButton.visibility = View.VISIBLE
            binding.toolbar.setNavigationIcon(null)
        } else if (event?.isRunning() ?: false) {
            binding.attendingButtonsLayout.visibility = View.GONE
            binding.startButtonLayout.visibility = View.VISIBLE
            binding.startButton.visibility = View.VISIBLE
            binding.stopButton.visibility = View.GONE
        } else {
            binding.attendingButtonsLayout.visibility = View.VISIBLE
            binding.startButtonLayout.visibility = View.GONE
            binding.attendingButton.visibility = View.VISIBLE
            binding.waitingButton.visibility = View.GONE
        }
    }

    /**
     * color and text are color resource ids. The button must be non-null, and its background
     * drawable is tinted in place.
     */
    fun setButtonColor(buttonView: Button?, color: Int, text: Int) {
        buttonView!!.getBackground().setTint(
            ContextCompat.getColor(
                requireActivity().applicationContext,
                color
            )
        )
        buttonView.setTextColor(
            ContextCompat.getColor(
                requireActivity().applicationContext,
                text
            )
        )
    }

    fun leaveEvent() {
        val argsBundle = Bundle()
        // Takes the id from args, -1 if missing. This needs args set. As for startEvent, other
        // hosts leave through the parent EventsPageFragment.
        argsBundle.putInt("eventid", args!!.getInt("eventid", -1))
        if(requireActivity() !is MainActivity) {
            parentFrag?.leaveEvent(argsBundle)
            return
        }
        // In MainActivity the confirm screen replaces slot 4 under the tag "Confirm".
        val eventConfirmFragment = EventConfirmFragment()
        eventConfirmFragment.setArguments(argsBundle)
        (requireActivity() as MainActivity).changeFragment(4, eventConfirmFragment, "Confirm", false)
    }

    /**
     * Needs args. The event id is -1 when missing. In MainActivity the confirm screen opens in
     * slot 4 under "Event_Confirm"; other hosts hand the bundle to the parent fragment.
     */
    fun startEvent() {
        val argsBundle = Bundle()
        argsBundle.putInt("eventid", args!!.getInt("eventid", -1))
        if(requireActivity() is MainActivity) {
            val eventConfirmFragment = EventConfirmFragment()
            eventConfirmFragment.setArguments(argsBundle)
            (requireActivity() as MainActivity).changeFragment(4, eventConfirmFragment, "Event_Confirm", false)
        } else {
            parentFrag?.startEvent(argsBundle)
        }
    }

    fun showBackButton() {
    }
}
