/*
 * Queues route and map queries for a campaign on the shared Volley queue and hands replies to the
 * caller's listeners. housesInPolygon adds a filter object, built by buildFilterJson from a
 * MapSortFilter, to the caller's bounds payload. getRoute assembles origin, destination, stops and
 * travel options for route planning. Credentials and host parts are read once in init. The saved
 * route settings and effort id are read from preferences on every call, so changes to those take
 * effect at once.
 */
package com.brivilin.ecanvasser.us.sync

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.location.Location

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.filters.BaseFilter
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.RouteStopModel
import com.brivilin.ecanvasser.us.services.MyJsonObjectRequest

import java.text.SimpleDateFormat
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RouteSync (act: Context, app: Application) : BaseSync(act, app) {

    val settings: SharedPreferences
    val uid: String?
    val ukey: String?
    val apiType: String
    val httpType: String
    val region: String?
    val apiTarget: String
    val crashlytics: FirebaseCrashlytics
    val queue: RequestQueue
    val house: House

    init {
        val context: Context = act.applicationContext
        settings = context.getSharedPreferences("MyPrefsFile", 0)
        uid = settings.getString("uid", null)
        ukey = settings.getString("token", null)
        val resources: Resources = context.resources
        apiType = resources.getString(R.string.api_type)
        httpType = resources.getString(R.string.http_type)
        region = settings.getString("region", "")
        apiTarget = resources.getString(R.string.api_target)
        crashlytics = FirebaseCrashlytics.getInstance()
        queue = (act.applicationContext as MyApplication).requestQueue
        house = House(act, app)
    }

    /**
     * The caller's data object is changed in place: its "filters" key is set or replaced before it
     * is posted.
     */
    fun housesInPolygon(data: JSONObject, campaignid: Int, mapFilter: MapSortFilter, successListener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        data.put("filters", buildFilterJson(mapFilter))
        val endpoint: String = httpType + "://" + apiType + region + apiTarget + "v2/group/houses-in-bounds?campaignid=" + campaignid + "&ukey=" + ukey + "&uid=" + uid
        val r = MyJsonObjectRequest(Request.Method.POST, endpoint, data, successListener, errorListener, act);

        this.queue.add(r)
    }

    fun getRoute(campaignid: Int, successListener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener, origin: Location, destination: Location, stops: ArrayList<RouteStopModel>, optimize: Boolean) {
        // "-1" is the marker for no saved route settings and selects the defaults below.
        val route_settings: String? = settings.getString("route_settings", "-1")
        val endpoint: String = httpType + "://" + apiType + region + apiTarget + "v2/route-planning?campaignid=" + campaignid + "&ukey=" + ukey + "&uid=" + uid
        val jsonInput: JSONObject = JSONObject()
        val waypoints: JSONArray = JSONArray()

        for (stop in stops) {
            // Stops geocoded as ROOFTOP or RANGE_INTERPOLATED are sent as address text. Any other
            // stop is sent as coordinates, e.g. latitude 40.1 and longitude -75.2 become "40.1,
            // -75.2".
            if (stop.hlocationtype == "ROOFTOP" || stop.hlocationtype == "RANGE_INTERPOLATED") {
                waypoints.put(stop.makeFirstLine() + " " + stop.makeSecondLine())
            }
            else {
                waypoints.put(stop.hlatitude.toString() + ", " + stop.hlongitude.toString())
            }
        }

        // Origin and destination are always sent as "lat, lng" strings, never as addresses.
        jsonInput.put("origin", origin.latitude.toString() + ", " + origin.longitude.toString())
        jsonInput.put("destination", destination.latitude.toString() + ", " + destination.longitude.toString())

        //defaults
        if (route_settings != "-1") {
            // Saved settings must be JSON with an "avoid" array and a "transport_mode" value. A
            // missing key throws JSONException out of getRoute, and no request is queued.
            var rs: JSONObject? = route_settings?.let { JSONObject(it) }

            jsonInput.put("avoid", rs!!.getJSONArray("avoid"))
            jsonInput.put("mode", rs.get("transport_mode"))
        }
        else {
            // Default: nothing avoided, driving mode.
            jsonInput.put("avoid", JSONArray())
            jsonInput.put("mode", "driving")
        }

        jsonInput.put("waypoints", waypoints)
        jsonInput.put("optimize", optimize)

        val r = MyJsonObjectRequest(Request.Method.POST, endpoint, jsonInput, successListener, errorListener, act);

        this.queue.add(r)
    }

    @Throws(JSONException::class)
    fun buildFilterJson(mapFilter: MapSortFilter): JSONObject {
        // With no stored effort the id is -1, which produces the key "e-1".
        val effortid = settings.getInt("effortid", -1)
        val json = JSONObject()
        val chks = JSONArray()
        val grps = JSONArray()

        // Only entries whose value is exactly true count; false and null are both treated as
        // unselected.
        for (c in mapFilter.checks) {
            if (c.value == true) {
                chks.put(c.key.cssid)
            }
        }

        // groups must be non-null here, or the !! throws NullPointerException.
        for (g in mapFilter.groups!!) {
            if (g.selected == true) {
                grps.put(g.gid)
            }
        }

        // "efforts" is omitted when nothing is checked. For effortid 7 and checks with cssid 3 and
        // 5 it becomes {"e7":{"canvass_type":{"checked":true,"values":[3,5]}}}.
        if (chks.length() > 0) {
            val efforts = JSONObject()
            val effort = JSONObject()
            val canvassType = JSONObject()

            canvassType.put("checked", true)
            canvassType.put("values", chks)
            effort.put("canvass_type", canvassType)
            efforts.put("e" + effortid, effort)
            json.put("efforts", efforts)
        }

        // "group" is always present, as an empty array when no group is selected.
        json.put("group", grps)

        // An appointment block is added only when view is 1; any other view sends no appointment
        // filter.
        if (mapFilter.view == 1) {
            // The pattern formats dates in the device's default time zone and locale.
            val dtf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val appointment = JSONObject()

            appointment.put("enabled", true)

            // Each date bound is optional and is left out on its own when null.
            if (mapFilter.startDate != null) {
                appointment.put("start_date", dtf.format(mapFilter.startDate))
            }
            if (mapFilter.endDate != null) {
                appointment.put("end_date", dtf.format(mapFilter.endDate))
            }

            if (mapFilter.appointmentChecks != null) {
                appointment.put("statuses", BaseFilter.appointmentChecksToJson(mapFilter.appointmentChecks))
            }

            json.put("appointment", appointment)
        }

        return json
    }

    companion object {
        private const val CLASS = "RouteSync"
    }
}
