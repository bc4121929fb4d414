/*
 * Runs text searches over people, houses, streets and groups for the effort id that was read from
 * MyPrefsFile when the object was built. Each search returns an empty list when the search text is
 * empty, and also when the lookup throws, after the exception is recorded with Crashlytics. The
 * two constructors differ only in where the database comes from.
 */
package com.brivilin.ecanvasser.us

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.database.Group
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.database.ListSQLHelper
import com.brivilin.ecanvasser.us.filters.GroupSortFilter
import com.brivilin.ecanvasser.us.filters.HouseSortFilter
import com.brivilin.ecanvasser.us.filters.PeopleSortFilter
import com.brivilin.ecanvasser.us.filters.StreetSortFilter

class Search : ListSQLHelper {
    var effortid: Int? = null

    constructor(context: Context?, app: Application?) : super(context, app) {
        // The database is taken from MyApplication, so app must be a MyApplication or this cast
        // throws.
        db = (app as MyApplication).db
        val settings = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        // Read once here and defaults to -1, so a later change to the preference is not seen by an
        // existing instance.
        effortid = settings.getInt("effortid", -1)
    }

    constructor(context: Context?, app: Application?, db: SQLiteDatabase) : super(context, app) {
        // Uses the caller's database instead of the application's shared one.
        this.db = db
        val settings = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        effortid = settings.getInt("effortid", -1)
    }

    fun searchPeople(search: String, filter: PeopleSortFilter): List<Any?> {
        var models: List<Any?> = ArrayList()
        try {
            // An empty string skips the query and returns the empty list. A string of spaces is
            // not empty and is still searched.
            if (search != "") {
                models = HouseOccupant(act, app).allOccupants(
                    effortid!!,
                    filter,
                    search
                )
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return models
    }

    fun searchHouses(search: String, filter: HouseSortFilter): List<Any?> {
        val models: List<Any?> = ArrayList()
        try {
            if (search != "") {
                // A successful query returns its own list directly, so the empty models list is
                // used only for empty text or a caught exception.
                return House(act, app).allHousesModel(effortid!!, filter, search)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return models
    }

    fun searchStreets(search: String, filter: StreetSortFilter): List<Any?> {
        val streetsResults: List<Any?> = ArrayList()
        try {
            if (search != "") {
                return House(act, app).streets(
                    effortid!!,
                    filter,
                    search
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return streetsResults
    }

    fun searchGroups(search: String, filter: GroupSortFilter): List<Any?> {
        val models: List<Any?> = ArrayList()
        try {
            if (search != "") {
                // view_group_list_by is read on every call, unlike effortid, so changes to it take
                // effect right away.
                val settings = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                return Group(act, app).assignedGroups(
                    effortid!!,
                    filter,
                    settings.getInt("view_group_list_by", 0) == 0,
                    search
                )
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return models
    }
}
