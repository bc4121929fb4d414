package com.brivilin.ecanvasser.us.database

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.model.WorkflowModel

class Workflow : ListSQLHelper {

    constructor(act: Context?, app: Application) : super(act, app) {
        this.db = (app as MyApplication).db
    }

    constructor(act: Context?, app: MyApplication?, db: SQLiteDatabase?) : super(act, app) {
        this.db = db
    }

    @Synchronized
    fun lastReceivedWorkflow(): String {
        // Returned when the table is empty or the newest timestamp is NULL or empty.
        var date = "2000-01-01 00:00:00"

        try {
            val cursor = db!!.rawQuery(
                "SELECT timestamp FROM workflow ORDER BY timestamp DESC LIMIT 1",
                arrayOf()
            )
            if (cursor.moveToNext()) { //if we find something set our date
                if (!cursor.isNull(0)) {
                    if (cursor.getString(0).isNotEmpty()) {
                        date = cursor.getString(0)
                    }
                }
            }
            cursor.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
        return date
    }

    fun all(): List<WorkflowModel> {
        val list: MutableList<WorkflowModel> = ArrayList()

        try {
            //query the DB and get all workflows
            val cursor = db!!.rawQuery(
                "SELECT * FROM workflow",
                arrayOf()
            )

            //loop through our db result
            while (cursor.moveToNext()) {
                //create a new object for each of our results and add it to the collection
                val item = WorkflowModel(cursor, act, app)
                list.add(item)
            }
            cursor.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
        return list
    }

    fun info(id: Int): WorkflowModel {
        var cursor: Cursor? = null
        try {
            // Returns the first row with this id.
            cursor = db!!.rawQuery(
                "SELECT * FROM workflow WHERE id = ?",
                arrayOf(id.toString())
            )
            if (cursor.moveToNext()) { //if we find a workflow with a certain ID return in a WorkflowModel
                val model = WorkflowModel(cursor, act, app)
                cursor.close()
                return model
            }
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
        // Reached both when no row matches and when the query fails. Either way the caller gets
        // Resources.NotFoundException, never null.
        cursor?.close()

        //if we don't find a workflow with the given ID throw an exception
        throw Resources.NotFoundException("Workflow not found")
    }

    companion object {
        private const val CLASS = "Workflow"
    }
}
