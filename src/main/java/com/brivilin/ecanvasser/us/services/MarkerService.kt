/*
 * Builds marker bitmaps and camera moves for a GoogleMap. icon chooses the bitmap for a MyItem: a
 * numbered pin for route houses, a scaled diamond or appointment drawable for single items, and a
 * colored circle for groups. Selection and the view argument decide whether canvass cssids or
 * appointment statuses drive the look. canvassStatusModels, sortFilter and map are set from
 * outside and read by icon and centerCamera. activity must be non-null when the object is built,
 * because density is read then.
 */
package com.brivilin.ecanvasser.us.services

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.ui.IconGenerator
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Appointment
import com.brivilin.ecanvasser.us.database.CanvassStatus
import com.brivilin.ecanvasser.us.drawing.Circle
import com.brivilin.ecanvasser.us.filters.MapSortFilter
import com.brivilin.ecanvasser.us.model.CanvassStatusModel
import com.brivilin.ecanvasser.us.model.MyItem
import kotlin.math.abs

class MarkerService(var activity: Activity?) {

    /**
     * Read once at construction; a null activity makes the constructor throw.
     */
    private val density = activity!!.resources.displayMetrics.density

    var canvassStatusModels: List<CanvassStatusModel>? = null
    var map: GoogleMap? = null
    var type: String? = null
    var sortFilter: MapSortFilter? = null

    companion object

    /**
     * Uses the selected drawable when asked and scales it to a 16 dp square. Adding 0.5 before
     * truncating rounds to the nearest pixel.
     */
    fun getPolygonIcon(selected: Boolean = false): BitmapDescriptor {
        var background = ContextCompat.getDrawable(activity!!, R.drawable.circle_polygon)
        if (selected) {
            background = ContextCompat.getDrawable(activity!!, R.drawable.circle_polygon_selected)
        }
        var iconGenerator = IconGenerator(activity)
        iconGenerator.setBackground(background)
        var icon = iconGenerator.makeIcon()
        var width = (16 * density + 0.5f).toInt()
        var height = (16 * density + 0.5f).toInt()
        icon = Bitmap.createScaledBitmap(icon, width, height, true)
        return BitmapDescriptorFactory.fromBitmap(icon)
    }

    /**
     * view 0 draws from cssids and any other value draws from statuses. A count below 2 is treated
     * as a single item; anything larger gets a circle.
     */
    fun icon(myItem: MyItem, view: Int): BitmapDescriptor {
        if (myItem.type == "route_house") {
            // The label is one-based, so stop_number 0 shows as "1".
            return routeHouseMarkerIcon(myItem.stop_number + 1)
        } else if (myItem.count < 2) {
            if (view == 0) {
                // When view is 0, a selected single item uses diamond(-1); otherwise the first
                // cssid picks the drawable, and an item with no cssids gets the plain diamond(0).
                return if (myItem.cssids.size != 0) (if (myItem.selected) diamond(-1) else diamond(myItem.cssids[0])) else diamond(if (myItem.selected) -1 else 0)
            } else {
                // An unselected single item in this view needs at least one entry in statuses.
                return if (myItem.selected) appointmentIcon("Selected") else appointmentIcon(myItem.statuses[0])
            }
        } else {
            if (myItem.selected) {
                // A selected group is drawn in one fixed color. The size of the relevant list is
                // passed to drawCircle in place of per-status colors.
                return if (view == 0) {
                    BitmapDescriptorFactory.fromBitmap(Circle.drawCircle(activity, listOf("#f8b333").toTypedArray(), sortFilter!!.showNumbers, myItem.cssids.size))
                } else {
                    BitmapDescriptorFactory.fromBitmap(Circle.drawCircle(activity, listOf("#f8b333").toTypedArray(), sortFilter!!.showNumbers, myItem.statuses.size))
                }
            } else {
                // An unselected group maps each status to a color, so sortFilter must already be
                // set.
                return if (view == 0) {
                    BitmapDescriptorFactory.fromBitmap(Circle.drawCircle(activity, CanvassStatus.statusesToColors(myItem.cssids, canvassStatusModels), sortFilter!!.showNumbers))
                } else {
                    BitmapDescriptorFactory.fromBitmap(Circle.drawCircle(activity, Appointment.statusesToColors(myItem.statuses), sortFilter!!.showNumbers))
                }
            }
        }
    }

    /**
     * Inflates route_marker_view as the content over the grey pin. makeIcon(text) then renders the
     * order number.
     */
    private fun routeHouseMarkerIcon(order: Int): BitmapDescriptor {
        val iconFactory = IconGenerator(activity)
        val background: Drawable?
        background = ContextCompat.getDrawable(activity!!, R.drawable.route_house_pin_grey)
        iconFactory.setBackground(background)

        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.route_marker_view, null, false)
        iconFactory.setContentView(view)

        return BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(order.toString()))

    }

    /**
     * Both coordinates are compared as strings formatted to 8 decimals, so values that round alike
     * count as equal. A null selected position always gives false.
     */
    fun sameLocation(selected: LatLng?, myItem: MyItem): Boolean {
        return selected != null && java.lang.String.format("%.8f", selected.latitude) == java.lang.String.format("%.8f", myItem.latitude) && java.lang.String.format("%.8f", selected.longitude) == java.lang.String.format("%.8f", myItem.longitude)
    }

    fun expandBounds(bounds: LatLngBounds): LatLngBounds {
        // Each side grows by the span divided by 1.5, which makes the box about 2.33 times its
        // size. For example, latitudes 10 to 13 (span 3, delta 2) become 8 to 15. When northeast
        // longitude is below southwest longitude, the box crosses the antimeridian and 360 is
        // added to get the span: southwest 170 and northeast -170 give span 20 and delta about
        // 13.33.
        val lonDelta = (if (bounds.northeast.longitude < bounds.southwest.longitude) bounds.northeast.longitude - bounds.southwest.longitude + 360 else abs(bounds.northeast.longitude - bounds.southwest.longitude)) / 1.5
        val latDelta = abs(bounds.northeast.latitude - bounds.southwest.latitude) / 1.5

        // In the crossing case the corners are shifted by a further 360. For example, 170 - 13.33
        // - 360 = -203.33 and -170 + 13.33 + 360 = 203.33, which LatLng normalizes to about 156.67
        // and -156.67.
        return if (bounds.northeast.longitude < bounds.southwest.longitude) {
            LatLngBounds(
                LatLng(bounds.southwest.latitude - latDelta, bounds.southwest.longitude - lonDelta - 360),
                LatLng(bounds.northeast.latitude + latDelta, bounds.northeast.longitude + lonDelta + 360))
        } else {
            LatLngBounds(
                LatLng(bounds.southwest.latitude - latDelta, bounds.southwest.longitude - lonDelta),
                LatLng(bounds.northeast.latitude + latDelta, bounds.northeast.longitude + lonDelta))
        }
    }

    fun centerCamera(loc: Location?) {
        if (loc != null) {
            centerCamera(loc.latitude, loc.longitude)
        }
    }

    /**
     * Zooms straight to level 17, then animates the pan to the point over 200 ms. Does nothing
     * while map is null.
     */
    fun centerCamera(lat: Double, lng: Double) {
        if (map != null) {
            map?.moveCamera(CameraUpdateFactory.zoomTo(17f))
            map?.animateCamera((CameraUpdateFactory.newLatLng(LatLng(lat, lng))), 200, null)
        }
    }

    /**
     * icon passes -1 for a selected item and 0 for one with no cssids. The drawable is scaled to
     * 32.49 × 43.25 dp, with the pixel sizes truncated.
     */
    private fun diamond(cssid: Int): BitmapDescriptor {
        val iconFactory = IconGenerator(activity)

        iconFactory.setBackground(ContextCompat.getDrawable(activity!!, CanvassStatus.getDrawableFromCssid(cssid, canvassStatusModels)))

        var diamond = iconFactory.makeIcon()
        val width = (32.49 * density).toInt()
        val height = (43.25 * density).toInt()
        diamond = Bitmap.createScaledBitmap(diamond, width, height, true)

        return BitmapDescriptorFactory.fromBitmap(diamond)
    }

    /**
     * Uses the same sizing as diamond, but the drawable comes from the appointment status string
     * through a new Appointment. icon passes "Selected" for selected items.
     */
    private fun appointmentIcon(status: String): BitmapDescriptor {
        val iconFactory = IconGenerator(activity)
        iconFactory.setBackground(ContextCompat.getDrawable(activity!!, Appointment(activity!!, activity!!.application).getDrawable(status)))

        var diamond = iconFactory.makeIcon()
        val width = (32.49 * density).toInt()
        val height = (43.25 * density).toInt()
        diamond = Bitmap.createScaledBitmap(diamond, width, height, true)

        return BitmapDescriptorFactory.fromBitmap(diamond)
    }
}
