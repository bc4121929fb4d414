/*
 * Reads one cursor row for a building floor: the id, floor name and house count come from named
 * columns, and each column after the fourth becomes a per-status canvass count. Any exception is
 * passed to app.sendException, so fields not yet set stay null.
 */
package com.brivilin.ecanvasser.us.model

import android.database.Cursor

import com.brivilin.ecanvasser.us.MyApplication

class BuildingFloorModel(c: Cursor, app: MyApplication, colors: List<String>) {

    private val CLASS = "BuildingFloorModel"

    var bid: Int? = null
    var name: String? = null
    var numHouses: Int? = null
    var colors: List<String>? = null
    var canvasses: IntArray? = null
    var uncanvassed: Int? = null

    init {
        try {
            bid = c.getInt(c.getColumnIndex("bid"))
            name = c.getString(c.getColumnIndex("hfloor"))
            numHouses = c.getInt(c.getColumnIndex("numHouses"))
            this.colors = colors

            // Columns after the first four hold the canvass counts per status
            val num_canvasses = c.columnCount - 4
            canvasses = IntArray(num_canvasses)
            uncanvassed = numHouses
            for (i in 4..<c.columnCount) {
                canvasses!![i - 4] = c.getInt(i)
                // Each status count is subtracted from the house count. For example, 10 houses
                // with counts 3 and 2 leave 5 uncanvassed. Nothing clamps the result, so counts
                // above the house count make it negative.
                uncanvassed = uncanvassed!! - canvasses!![i - 4]
            }
        } catch (e: Exception) {
            app.sendException(e)
        }
    }
}
