/*
 * Asks RouteSync for the houses inside a polygon and handles the reply. More than 25 houses, or
 * none, shows a dialog; any other result passes the house array as the "hids" extra to the route
 * activity launcher. Every path, including parse errors and the request's own error callback, sets
 * the confirm button back to full opacity and sets housesInBoundsLoading to false.
 */
package com.brivilin.ecanvasser.us.fragments

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.sync.RouteSync

import org.json.JSONObject

internal fun GMapFragment.loadHousesInBounds(routeSync: RouteSync, jsonObject: JSONObject, campaignid: Int, fragment: GMapFragment, intent: Intent) {
    // The first lambda handles the response and the trailing lambda handles request failures.
    routeSync.housesInPolygon(jsonObject, campaignid, fragment.sortFilter!!, { response ->
        try {
            val arr = response?.getJSONArray("data")

            // For example, 30 houses stops here, while exactly 25 goes on to the route launch.
            if (arr != null && arr.length() > 25) {
                MaterialAlertDialogBuilder(fragment.requireActivity())
                    .setTitle(R.string.too_many_houses_bounds)
                    .setMessage(fragment.getString(R.string.too_many_houses_bounds_message, arr.length().toString()))
                    .setPositiveButton(R.string.ok){ dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                    .show()


            } else if (arr != null && arr.length() < 1) {

                MaterialAlertDialogBuilder(fragment.requireActivity())
                    .setTitle(R.string.no_houses_bounds)
                    .setMessage(R.string.no_houses_bounds_message)
                    .setPositiveButton(R.string.ok){ dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                    .show()

            } else {
                // A null array also reaches this branch, because both checks above need a non-null
                // array.
                intent.putExtra("hids", arr.toString())
                fragment.startRouteActivityIntent!!.launch(intent)
            }

            fragment.binding.confirmPolygonView.confirmButton.alpha = 1.0f
            fragment.housesInBoundsLoading = false

        }catch(ex: Exception){
            // Any exception in the block above lands here, such as a response without a "data"
            // key, which makes getJSONArray throw. It resets the same state as the success path,
            // then shows a toast and records the exception.
            fragment.binding.confirmPolygonView.confirmButton.alpha = 1.0f
            fragment.housesInBoundsLoading = false
            Toast.makeText(fragment.requireActivity(), R.string.error_has_occurred_try_again, Toast.LENGTH_LONG).show()
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

    } ) {
        // The failure callback receives the throwable as it and resets the same state before
        // reporting it.
        fragment.binding.confirmPolygonView.confirmButton.alpha = 1.0f
        fragment.housesInBoundsLoading = false
        Toast.makeText(fragment.requireActivity(), R.string.error_has_occurred_try_again, Toast.LENGTH_LONG).show()
        FirebaseCrashlytics.getInstance().recordException(it)
    }
}
