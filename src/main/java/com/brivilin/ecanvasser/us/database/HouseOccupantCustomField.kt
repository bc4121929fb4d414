/*
 * Reads and writes occupant answers to custom fields in the houseoccupantcustomfield table,
 * joining them with customfield and customfieldoption rows. Writes go through createUpdateSingle
 * for server records, or through create and insertOrUpdate for local models, which store either
 * one value row or one row per selected option. Reads through get and single return one model per
 * active custom field, whether or not it has an answer. getCustomFieldAttachmentsForCFIDAndHOID
 * also reconciles attachment files on disk, renaming matched files to a cfoid-based name. Every
 * query uses the db handle set by the constructor, except createUpdateSingle, which uses the
 * handle it is passed.
 */
package com.brivilin.ecanvasser.us.database

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log

import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.model.CustomFieldAttachmentModel
import com.brivilin.ecanvasser.us.model.CustomFieldOptionModel
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel
import com.brivilin.ecanvasser.us.sync.HttpRequests

import java.io.File
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HouseOccupantCustomField : DatabaseHelper {

    /**
     * Takes the database handle from the MyApplication instance, so app must be a MyApplication or
     * the cast throws.
     */
    constructor(act: Context?, app: Application) : super(act, app) {
        this.db = (app as MyApplication).db
    }

    /**
     * Uses the supplied database handle instead of the application's one.
     */
    constructor(act: Context?, app: MyApplication?, db: SQLiteDatabase?) : super(act, app) {
        this.db = db
    }

    /**
     * Maps the incoming hoid to a local one through HouseOccupant.getHOID on the same handle, then
     * replaces the row on key conflict; any exception is reported through app.sendException and
     * turns into a false return.
     */
    @Synchronized
    fun createUpdateSingle(hocf: HttpRequests.HouseOccupantCustomField, db: SQLiteDatabase): Boolean {
        return try {
            val houseOccupantSql = HouseOccupant(act, app, db)
            val values = ContentValues()
            values.put("hoid", houseOccupantSql.getHOID(hocf.hoid, db))
            values.put("hocfid", hocf.hocfid)
            values.put("cfid", hocf.cfid)
            values.put("hocfvalue", hocf.hocfvalue)
            values.put("cfoid", hocf.cfoid)
            values.put("hocfstatus", hocf.hocfstatus)
            values.put("hocftimestamp", hocf.hocftimestamp)
            db.replaceOrThrow("houseoccupantcustomfield", null, values)
            true
        } catch (e: Exception) {
            app.sendException(e)
            false
        }
    }

    fun create(hocfModel: HouseOccupantCustomFieldModel?) {
        //verify that the hocfModel is not empty
        if (hocfModel == null) {
            throw IllegalArgumentException("hocfModel is null")
        }
        if (hocfModel.hoid == null) {
            throw IllegalArgumentException("hoid is null")
        }
        //models with files are not stored here
        if (hocfModel.files == null) {
            // A model whose files are non-null is not written by this method.
            insertOrUpdate(hocfModel)
        }
    }

    /**
     * Throws when the model is null; failures in the single-value write propagate, while
     * per-option writes use replace, which returns -1 on failure instead of throwing.
     */
    fun insertOrUpdate(hocfModel: HouseOccupantCustomFieldModel?) {
        if (hocfModel == null) {
            throw IllegalArgumentException("hocfModel is null")
        }
        //verify that the model has a value
        if (hocfModel.hocfvalue != null && hocfModel.hocfvalue != "") {
            // A non-empty value is stored as one row built from the model as it stands.
            db!!.replaceOrThrow(hocfModel.table, null, hocfModel.toContentValues(QueryType.INSERT))
        } else {
            //loop through all the cfoid's
            if (hocfModel.getCustomFieldOptions(act, app) != null) {
                // With an empty or null value, one row is written per option, each with that
                // option's cfoid; two options with cfoids 3 and 7 give two rows.
                for (o in hocfModel.getCustomFieldOptions(act, app)!!) {
                    val customFieldOptionModel = o as CustomFieldOptionModel
                    //insert the model
                    db!!.replace(
                        hocfModel.table,
                        null,
                        hocfModel.toContentValues(customFieldOptionModel.cfoid, QueryType.INSERT)
                    )
                }
            }
        }
    }

    fun clear(hocfModel: HouseOccupantCustomFieldModel?) {
        if (hocfModel == null) {
            throw IllegalArgumentException("hocfModel is null")
        }
        if (hocfModel.hoid == null) {
            throw IllegalArgumentException("hoid is null")
        }
    }

    /**
     * Soft delete: the row is kept with hocfstatus set to Deleted, and the reads here skip it
     * because they require Active.
     */
    fun delete(hocfid: Int) {
        val values = ContentValues()
        values.put("hocfstatus", "Deleted")
        db!!.update(
            "houseoccupantcustomfield",
            values,
            "hocfid = ?",
            arrayOf(Integer.toString(hocfid))
        )
    }

    operator fun get(hoid: Int): List<HouseOccupantCustomFieldModel> {
        val list: MutableList<HouseOccupantCustomFieldModel> = ArrayList()

        // The LEFT JOIN from customfield keeps active fields that have no answer; their answer
        // columns come back null. The inner GROUP BY cfid,cfoid collapses duplicate answers, and
        // the outer GROUP BY gives one row per field. Ordering by "cforder IS NULL" first puts
        // fields without an order last, so orders 2, null, 1 come out as 1, 2, null.
        try {
            //query the DB and get all for a particular id

            val cursor = db!!.rawQuery(
                "SELECT customfieldoption.*,houseoccupantcustomfield.*,customfield.* FROM customfield LEFT JOIN (SELECT * FROM houseoccupantcustomfield WHERE hoid = ? AND hocfstatus = 'Active' GROUP BY " +
                        "cfid,cfoid) as houseoccupantcustomfield ON houseoccupantcustomfield.cfid = customfield.cfid LEFT JOIN " +
                        "(SELECT * FROM customfieldoption WHERE (cfostatus IS NULL OR cfostatus != 'Deleted')) as customfieldoption ON houseoccupantcustomfield.cfoid = customfieldoption.cfoid WHERE cfstatus = 'Active' GROUP BY " +
                        "customfield.cfid ORDER BY cforder IS NULL, cforder, customfield.cfid",
                arrayOf(hoid.toString())
            )

            //loop through our db result
            while (cursor.moveToNext()) {
                try {
                    //create a new object for each of our results and add it to the collection
                    val item = HouseOccupantCustomFieldModel(
                        cursor,
                        act as Context,
                        app as Application,
                        hoid
                    )
                    // Loads the model's custom field definition before it is added to the list.
                    item.getCustomField(act, app)
                    // The hoid passed in overrides the model's hoid only when it is positive.
                    if (hoid > 0) {
                        item.hoid = hoid
                    }
                    list.add(item)
                } catch (e: SQLiteException) {
                    (act.applicationContext as MyApplication).sendException(e)
                }
            }
            cursor.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
        return list
    }

    /**
     * Keeps entries that have no selected key or have selected equal to 1, so [{selected:0}, {},
     * {selected:1}] gives two attachments; a malformed entry is reported and skipped.
     */
    fun filesJsonArrayToList(
        jsonArray: JSONArray,
        act: Context,
        app: MyApplication
    ): ArrayList<CustomFieldAttachmentModel> {
        val arrayList = ArrayList<CustomFieldAttachmentModel>()
        var jsonObject: JSONObject
        for (i in 0 until jsonArray.length()) {
            try {
                if (!jsonArray.getJSONObject(i)
                        .has("selected") || jsonArray.getJSONObject(i).getInt("selected") == 1
                ) {
                    jsonObject = jsonArray.getJSONObject(i)
                    arrayList.add(CustomFieldAttachmentModel(jsonObject, act))
                }
            } catch (e: JSONException) {
                app.sendException(e)
            }
        }

        return arrayList
    }

    /**
     * Returns the newest timestamp among answers whose cfid has a matching customfield row, or the
     * fixed fallback when there is none.
     */
    fun lastReceivedHouseOccupantCustomField(): String {
        var date = "2000-01-01 00:00:00"

        try {
            val cursor = db!!.rawQuery(
                "SELECT hocftimestamp FROM houseoccupantcustomfield, customfield WHERE " +
                        "houseoccupantcustomfield.cfid = customfield.cfid AND hocftimestamp IS NOT NULL ORDER BY " +
                        "hocftimestamp DESC LIMIT 1",
                arrayOf()
            )
            // The fallback is kept when the table is empty or when the newest timestamp is null or
            // an empty string.
            if (cursor.moveToNext()) { //if we find something set our date
                if (!cursor.isNull(0)) {
                    if (cursor.getString(0) != "") {
                        date = cursor.getString(0)
                    }
                }
            }
            Log.e("CANVASS_SYNC", "Last Received Custom Field Option: $date")
            cursor.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
        return date
    }

    /**
     * The inner join drops answers with no matching option row, and both the answer and the option
     * must be Active.
     */
    fun getCustomFieldOptionsForCFIDAndHOID(cfid: Int, hoid: Int): List<CustomFieldOptionModel> {
        val options = ArrayList<CustomFieldOptionModel>()
        try {
            val cursor = db!!.rawQuery(
                "SELECT * FROM houseoccupantcustomfield JOIN customfieldoption USING(cfoid) WHERE houseoccupantcustomfield.cfid = ? AND hoid = ? " +
                        "AND hocfstatus = 'Active' AND cfostatus = 'Active'", arrayOf(cfid.toString(), hoid.toString())
            )
            while (cursor.moveToNext()) {
                options.add(CustomFieldOptionModel(cursor))
            }
            cursor.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
        return options
    }

    fun getCustomFieldAttachmentsForCFIDAndHOID(
        cfid: Int,
        hoid: Int
    ): ArrayList<CustomFieldAttachmentModel> {
        val options = ArrayList<CustomFieldAttachmentModel>()

        try {
            // This query has no status filter, so Deleted rows are also turned into models here.
            val cursor = db!!.rawQuery(
                "SELECT * FROM houseoccupantcustomfield JOIN customfieldoption USING(cfoid) WHERE houseoccupantcustomfield.cfid = ? AND hoid = ? "

            ,
                arrayOf(cfid.toString(), hoid.toString())
            )

            while (cursor.moveToNext()) {
                options.add(CustomFieldAttachmentModel(cursor, act, cfid, hoid))
            }
            // Files for this occupant and field live under filesDir, in
            // campaignid/customfield_attachments/hoid/cfid.
            val dirName = 
                "/" + campaignid + "/customfield_attachments/" + hoid + "/" + cfid
            val directory = act.filesDir.toString() + dirName

            val dir = File(directory)

            val optionsWithoutNullAndDeleted = ArrayList<CustomFieldAttachmentModel>()

            // For each Deleted model its file is removed from disk; the models that remain are
            // used only to match loose files below, and the method returns the full options list.
            for (model in options) {
                if (model != null) {
                    if (model.status != null) {
                        if (model.status == "Deleted") {
                            //ensure that option is deleted
                            if (model.file != null) {
                                model.file!!.delete()
                            }
                        } else {
                            //add option
                            optionsWithoutNullAndDeleted.add(model)
                        }
                    } else {
                        //add option
                        optionsWithoutNullAndDeleted.add(model)
                    }
                }
            }
            var exists: Boolean
            if (dir.isDirectory) {
                val children = dir.listFiles()
                if (children != null && children.isNotEmpty()) {
                    for (child in children) {
                        exists = false
                        // Files already named cfoid_ count as reconciled and are skipped.
                        if (!child.name.startsWith("cfoid_")) {
                            for (cfav in optionsWithoutNullAndDeleted) {
                                if (child.name == cfav.name) {
                                    val cfoid = cfav.cfoid
                                    // A file whose name matches an attachment is renamed to
                                    // cfoid_<cfoid> plus its extension in lower case, so Photo.JPG
                                    // with cfoid 12 becomes cfoid_12.jpg; a name without a dot
                                    // keeps the whole name as its extension, so scan becomes
                                    // cfoid_12.scan.
                                    val newFileName =
                                        directory + "/cfoid_" + cfoid + "." + child.name.substring(child.name.lastIndexOf('.') + 1).lowercase(
                                            Locale.getDefault()
                                        )
                                    val newFile = File(newFileName)
                                    // When the target name already exists, the loose copy is
                                    // deleted and the model points at the existing file.
                                    if (newFile.exists()) {
                                        child.delete()
                                        cfav.file = File(newFileName)
                                    } else {
                                        //move the file
                                        child.renameTo(newFile)
                                        cfav.file = newFile
                                    }
                                    exists = true
                                }
                            }
                            // A file that matches no attachment is added as a new model with no id
                            // and no option, named after the file.
                            if (!exists) {
                                //add a new option for the one without a cfoid
                                options.add(
                                    CustomFieldAttachmentModel(
                                        act,
                                        null,
                                        null,
                                        hoid,
                                        cfid,
                                        child.name,
                                        child
                                    )
                                )
                            }
                        }
                    }
                }
            }
            cursor.close()
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
        return options
    }

    /**
     * Runs the same query as get, limited to one cfid, and returns null when that field is not
     * active, has no row, or the query fails.
     */
    fun single(cfid: Int, hoid: Int): HouseOccupantCustomFieldModel? {
        var item: HouseOccupantCustomFieldModel? = null
        var cursor: Cursor? = null
        try {
            //query the DB for a particular custom field and occupant

            cursor = db!!.rawQuery(
                "SELECT customfieldoption.*,houseoccupantcustomfield.*,customfield.* FROM customfield LEFT JOIN (SELECT * FROM houseoccupantcustomfield WHERE hoid = ? AND hocfstatus = 'Active' GROUP BY " +
                        "cfid,cfoid) as houseoccupantcustomfield ON houseoccupantcustomfield.cfid = customfield.cfid LEFT JOIN " +
                        "(SELECT * FROM customfieldoption WHERE (cfostatus IS NULL OR cfostatus != 'Deleted')) as customfieldoption ON houseoccupantcustomfield.cfoid = customfieldoption.cfoid WHERE cfstatus = 'Active' AND customfield.cfid = ? GROUP BY " +
                        "customfield.cfid ORDER BY cforder IS NULL, cforder, customfield.cfid",
                arrayOf(hoid.toString(), cfid.toString())
            )

            if (cursor.moveToNext()) {
                try {
                    //create the model for the result
                    item = HouseOccupantCustomFieldModel(
                        cursor,
                        act as Context,
                        app as Application,
                        hoid
                    )
                    item.getCustomField(act, app)
                    if (hoid > 0) {
                        item.hoid = hoid
                    }
                } catch (e: SQLiteException) {
                    (act.applicationContext as MyApplication).sendException(e)
                }
            }
        } catch (e: SQLiteException) {
            app.sendException(e)
        }
        // The cursor is closed here, whether the query succeeded or a model was built.
        cursor?.close()
        return item
    }

}
