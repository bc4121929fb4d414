/*
 * Shows a confirmation screen for one event, where the user can check in, open the event link if
 * it is virtual, or leave it if it is already the active event. onCreateView reads the event and
 * campaign ids from the arguments and loads the event. It then chooses the button and message by
 * comparing the event id with the "eventid" stored in the "MyPrefsFile" preferences. Checking in
 * writes that key, sends an RSVP through EventSync, moves to the event page and schedules an alarm
 * for the event's end. Leaving removes the key and cancels that alarm, which is matched because
 * both methods build the same MyAlarmReceiver broadcast with request code 0.
 */
package com.brivilin.ecanvasser.us.fragments

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Event
import com.brivilin.ecanvasser.us.databinding.EventConfirmFragmentBinding
import com.brivilin.ecanvasser.us.enums.SyncResult
import com.brivilin.ecanvasser.us.model.EventModel
import com.brivilin.ecanvasser.us.receivers.MyAlarmReceiver
import com.brivilin.ecanvasser.us.sync.EventSync
import com.brivilin.ecanvasser.us.util.IntentUtilities

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class EventConfirmFragment : Fragment() {
    private lateinit var binding: EventConfirmFragmentBinding
    var settings: SharedPreferences? = null
    var toolbar: Toolbar? = null
    var event: EventModel? = null
    var eventid: Int? =-1
    var campaignid: Int? =-1
    /**
     * Holds the stored "eventid", or null when the preferences have no such key, so that no
     * argument id can equal it.
     */
    var activeEventId: Int? =-1
    /**
     * A value of 1 makes the screen offer check-in even for the active event, and makes startEvent
     * run a full sync.
     */
    var changeCampaign: Int? =-1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        binding = EventConfirmFragmentBinding.inflate(layoutInflater, container, false)
        settings = requireActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        // contains() is needed because getInt alone would return -1 for a missing key.
        activeEventId = if (settings!!.contains("eventid")) settings!!.getInt("eventid",-1) else null
        toolbar = binding.root.findViewById(R.id.toolbar)
        toolbar!!.title = getString(R.string.event)
        toolbar!!.setTitleTextAppearance(activity?.application, R.style.ToolbarTitle)

        val args = requireArguments()
        eventid = args.getInt("eventid", -1)
        campaignid = args.getInt("campaignid",-1)

        // If no campaign id was passed, use the currently active campaign
        if ((campaignid?:0) <= 0) {
           campaignid = (requireActivity().application as MyApplication).campaignid
        }

        changeCampaign = args.getInt("changeCampaign",-1)
        // The event!! calls below assume this lookup returns a model for eventid.
        event = Event(requireActivity(), requireActivity().application).get(eventid!!)
        binding.eventName.text = event!!.name
        // virtual == 1 marks an online event: the start button opens event.url instead of checking
        // in.
        if (event!!.virtual != null && event!!.virtual == 1) {
            binding.joinEventExplainerLayout.visibility = View.VISIBLE
            binding.startButton.text = getString(R.string.open_link)
            binding.joinEventExplainer.text  = getString(R.string.join_virtual_event_explainer)
            binding.eventUrl.text = event!!.url
        }

        binding.startButton.setOnClickListener {
            // Open the event link for virtual events
            if (event!!.virtual != null && event!!.virtual == 1) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(event!!.url))
                startActivity(browserIntent)
            } else {
                startEvent()
            }
        }

        binding.stopButton.setOnClickListener {
            leaveEvent()
        }

        // Leave mode is shown only for the active event when changeCampaign isn't 1. With stored
        // id 12, argument id 12 and changeCampaign -1, the stop button shows. With changeCampaign
        // 1, the start button shows instead.
        if (activeEventId == eventid && !(changeCampaign == 1)) {
            binding.startButton.visibility = View.GONE
            binding.stopButton.visibility = View.VISIBLE
            binding.confirmEventMessage.text = getString(R.string.leave_action_message)
        } else {
            binding.startButton.visibility = View.VISIBLE
            binding.stopButton.visibility = View.GONE
            if (event!!.virtual != null && event!!.virtual == 1) {
                binding.confirmEventMessage.text = getString(R.string.action_online_disclaimer)
            } else {
                binding.confirmEventMessage.text = getString(R.string.checkin_action_message)
            }
        }

        // Handle arrow back button in toolbar
       binding.toolbar.setNavigationOnClickListener {
           // Inside MainActivity the fragment is replaced manually
          if (requireActivity() is MainActivity) {
              (requireActivity() as MainActivity).changeFragment(4, "Event", false)

              // Otherwise use the normal back behaviour
          } else {
              requireActivity().onBackPressed()
          }
       }

        return binding.root
    }

    fun startEvent() {
        // Writes the active event before the RSVP and navigation, so later screens can read
        // "eventid" from the preferences.
        val editor = settings!!.edit()
        editor.putInt("eventid", eventid!!)
        FirebaseCrashlytics.getInstance().setCustomKey("eventid", eventid!!);

        // With no effortid on the event, nothing is written, and any effortid stored earlier stays
        // in the preferences.
        val effortid = event?.effortid
        if (effortid != null) {
            editor.putInt("effortid", effortid)
            FirebaseCrashlytics.getInstance().setCustomKey("effortid", effortid);
        }
        editor.apply()

        // Checking in also RSVPs the user so update that in sync service
        EventSync(requireActivity(), requireActivity().application).rsvp(eventid!!, "Attending", campaignid!!, { _ -> }) {}

        // The cast assumes any parent is an EventsPageFragment. With no parent the tag is null,
        // none of the three equals checks match, and the MainActivity branch runs.
        val tag = if (parentFragment != null) (parentFragment as EventsPageFragment).tag else null

        // Inside MainActivity, switch to the event page
        if (!tag.equals("Event_Activity") && !tag.equals("Events_On_Now") && !tag.equals("Events_List_Activity")) {
            // This branch casts the activity to MainActivity, so it needs that host.
            val args = Bundle()
            args.putInt("eventid", eventid!!)
            val eventFragment = EventFragment()
            eventFragment.args = args
            (requireActivity() as MainActivity).changeFragment(4, eventFragment, "Event", false)
            (activity as MainActivity).refreshCanvassFragment()

            // Runs 50 ms later and casts the activity at that moment. It starts a full sync when
            // changeCampaign is 1, and otherwise reports START_EVENT as the sync result.
            Handler().postDelayed({
                if (changeCampaign == 1) {
                    (activity as MainActivity).sync()
                } else {
                    (activity as MainActivity).syncFinished(SyncResult.START_EVENT)
                }
            }, 50)

            // Otherwise open MainActivity with the startEvent flag
        } else {
            var mainActivityIntent: Intent? = null
            if (activity != null) {
                mainActivityIntent = IntentUtilities.getMainActivityIntent(activity!!)
            }
            // The startEvent extra tells the new MainActivity that an event was just started.
            mainActivityIntent?.putExtra("startEvent", true)
            startActivity(mainActivityIntent!!)
        }

        // Scheduled after either branch, so the end-of-event alarm exists however the screen was
        // reached.
        setReminderNotification()

        // A host that isn't MainActivity makes the cast throw, and the exception is recorded
        // instead of crashing.
        try {
            (activity as MainActivity).startEventSnackbar()
            (activity as MainActivity).addEventsNotifcationDot()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun notifyParentEventStarted(eventConfirmFragment: EventConfirmFragment) {
        (eventConfirmFragment.parentFragment as EventsPageFragment).eventStarted()
    }

    private fun removeNotifcationDot() {
        // Only MainActivity has the bottom navigation; other hosts have no badge to remove.
        val bottomNav = requireActivity().findViewById<BottomNavigationView?>(R.id.bottom_navigation)
        // findViewById returns null when the layout is absent, so the safe call simply skips.
        bottomNav?.removeBadge(R.id.action_events)
    }

    fun leaveEvent() {
        // Removing the key, rather than storing -1, makes activeEventId null on the next open, so
        // start mode is shown.
        val editor = settings!!.edit()
        editor.remove("eventid")
        // Crashlytics gets -1 because the key can only be overwritten here, not removed.
        FirebaseCrashlytics.getInstance().setCustomKey("eventid", -1);
        editor.apply()

        Toast.makeText(activity, R.string.left_event, Toast.LENGTH_LONG).show()

        // Refresh the canvass tab
        try {
            (activity as MainActivity).refreshCanvassFragment()
        } catch (e: Exception) {
            // Recorded rather than rethrown, so the badge removal and alarm cancel below still run
            // on other hosts.
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Remove badge count from events notification tab
        removeNotifcationDot()

        // Cancel end event notification
        cancelReminderNotification()

        // Inside MainActivity the fragment is replaced manually
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).changeFragment(4, "Planner", true)

            // Otherwise use the normal back behaviour
        } else {
            activity?.onBackPressed()
        }
    }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is consumed without action, since the toolbar's navigation listener
        // already handles going back.
        if (item.itemId == android.R.id.home) {
             return true
        }
       return super.onOptionsItemSelected(item)
    }

    // Cancel pending reminder notification
    private fun cancelReminderNotification() {
        // FLAG_IMMUTABLE is added only from API 23, where it exists.
        val flag: Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

        val alarmMgr = activity?.applicationContext?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(activity?.applicationContext, MyAlarmReceiver::class.java)
        // PendingIntent matching ignores extras, so this equal class and request code cancel the
        // alarm set in setReminderNotification.
        alarmMgr.cancel(PendingIntent.getBroadcast(activity?.applicationContext, 0, intent, flag))
    }

    // Schedules a notification for when the event ends
    private fun setReminderNotification() {
        val flag: Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

        val alarmMgr = activity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(getActivity(), MyAlarmReceiver::class.java)
        intent.putExtra("eventid", eventid)
        intent.putExtra("campaignid", campaignid)
        intent.putExtra("title", getString(R.string.action_ended))
        intent.putExtra("body", getString(R.string.event_ended_notification_body))
        // With FLAG_UPDATE_CURRENT and the same request code, starting another event replaces the
        // extras and the earlier alarm rather than adding a second one.
        val alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, flag)

        // End timestamp is stored in UTC
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Throws if endtimestamp is null or doesn't match "yyyy-MM-dd HH:mm:ss".
        val date = inputFormat.parse(event?.endtimestamp!!)!!
        val date2 = Date()
        // The milliseconds from now until the end, e.g. an end 90 minutes away gives 5,400,000.
        // The value is negative for an event that has already ended.
        val triggerAfter = (date.time - date2.time)

        // The wall-clock gap is added to elapsedRealtime to fit this clock. A time in the past
        // fires at once. ELAPSED_REALTIME doesn't wake the device, so delivery can wait until it
        // wakes.
        alarmMgr.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + triggerAfter,
            alarmIntent
        )
    }


}
