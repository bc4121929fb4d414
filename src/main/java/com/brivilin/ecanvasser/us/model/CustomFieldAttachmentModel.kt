/*
 * Holds one attachment of a custom field for a house, built from a database cursor row, from
 * explicit values or from a JSON object, and turned back into JSON. The cursor and value
 * constructors find the local copy through getFile. getFile rebuilds a path under the app's files
 * directory from the campaign id in shared preferences plus the hoid, cfid and cfoid, and keeps
 * the File only if it exists. toJSON writes the identifying fields and, for external output of an
 * attachment without a cfoid, embeds the file as a base64 data URI built by getData. getIcon maps
 * the lowercase extension of name to a category and then to a drawable, and parse errors are
 * passed to MyApplication.sendException, leaving later fields unset.
 */
package com.brivilin.ecanvasser.us.model

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.webkit.MimeTypeMap

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.codec.binary.Base64
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class CustomFieldAttachmentModel {

    /**
     * Context used to read shared preferences, to reach the files directory and to cast the
     * application to MyApplication for error reporting.
     */
    var act: Context
    var cfoid: Int? = null
    var hocfid: Int? = null
    var name: String? = null
    var file: File? = null
    var url: String? = null
    var hoid: Int? = null
    var status: String? = null
    var cfid: Int? = null

    /**
     * Reads columns by name, and a null hocfstatus becomes "Active". The cfid argument is used
     * only to locate the file and is never stored in the cfid field.
     */
    constructor(
        c: Cursor,
        act: Context,
        cfid: Int,
        hoid: Int
    ) {

        this.act = act

        try {

            this.cfoid =
                if (c.isNull(c.getColumnIndex("cfoid"))) null else c.getInt(c.getColumnIndex("cfoid"))
            this.hocfid =
                if (c.isNull(c.getColumnIndex("hocfid"))) null else c.getInt(c.getColumnIndex("hocfid"))
            this.hoid =
                if (c.isNull(c.getColumnIndex("hoid"))) null else c.getInt(c.getColumnIndex("hoid"))
            this.name =
                if (c.isNull(c.getColumnIndex("cfoname"))) null else c.getString(c.getColumnIndex("cfoname"))
            this.url =
                if (c.isNull(c.getColumnIndex("url"))) null else c.getString(c.getColumnIndex("url"))
            this.status =
                if (c.isNull(c.getColumnIndex("hocfstatus"))) "Active" else c.getString(
                    c.getColumnIndex(
                        "hocfstatus"
                    )
                )

            // Here hoid is the constructor argument, which shadows the property, so the path uses
            // the caller's hoid rather than the hoid column; the lookup also requires cfoid to be
            // non-null once a name is present.
            if (name != null)
                this.file = getFile(name!!, hoid, cfid, cfoid!!)

        } catch (e: SQLiteException) {
            (act.applicationContext as MyApplication).sendException(e)
        }
    }

    /**
     * The passed file is assigned first but is replaced by the getFile result whenever all three
     * ids are given, so it ends up null if no stored copy exists; status and cfid stay null.
     */
    constructor(
        act: Context,
        cfoid: Int?,
        hocfid: Int?,
        hoid: Int?,
        cfid: Int?,
        name: String,
        file: File?,
        url: String? = null
    ) {

        this.act = act
        this.cfoid = cfoid
        this.hocfid = hocfid
        this.hoid = hoid
        this.name = name
        this.file = file
        this.url = url

        try {

            if (hoid != null && cfid != null && cfoid != null)
                this.file = getFile(name, hoid, cfid, cfoid)

        } catch (e: SQLiteException) {
            (act.applicationContext as MyApplication).sendException(e)
        }
    }

    /**
     * Absent or JSON-null keys give null fields. No file is resolved here, so toJSON on such an
     * object never includes data.
     */
    constructor(
        json: JSONObject,
        act: Context,
    ) {

        this.act = act

        try {

            this.name =
                if (json.isNull("name")) null else json.getString("name")
            this.hoid =
                if (json.isNull("hoid")) null else json.getInt("hoid")
            this.cfid =
                if (json.isNull("cfid")) null else json.getInt("cfid")
            this.cfoid =
                if (json.isNull("cfoid")) null else json.getInt("cfoid")
            this.hocfid =
                if (json.isNull("hocfid")) null else json.getInt("hocfid")
            this.url =
                if (json.isNull("url")) null else json.getString("url")
            this.status =
                if (json.isNull("status")) null else json.getString("status")

        } catch (e: JSONException) {
            (act.applicationContext as MyApplication).sendException(e)
        }
    }

    constructor(
        act: Context
    ) {

        this.act = act
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so unset fields are left
     * out of the output rather than written as null.
     */
    fun toJSON(
        internal: Boolean,
    ): JSONObject {

        val json = JSONObject()

        try {

            json.put("name", name)
            json.put("hoid", hoid)
            json.put("cfoid", cfoid)
            json.put("hocfid", hocfid)
            json.put("url", url)
            json.put("status", status)

            // With internal set to true the file is never read; for example an unsaved attachment
            // with cfoid null and internal false gets a "data" entry, while one with cfoid 12
            // never does.
            if (cfoid == null && !internal) {

                val data = getData()
                if (data != null) json.put("data", data)
            }

        } catch (e: Exception) {
            (act.applicationContext as MyApplication).sendException(e)
        }

        return json
    }

    // Attachments are stored per campaign, house and custom field; returns null if not downloaded yet
    private fun getFile(
        name: String,
        hoid: Int,
        cfid: Int,
        cfoid: Int
    ): File? {

        // With no stored campaign id the value is -1, giving a path that starts with "/-1/".
        val campaignID = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            .getInt("campaignid", -1)

        // lastIndexOf returns -1 when there is no dot, so substring(0) keeps the whole name;
        // "Photo.JPG" gives "JPG", then "jpg".
        val extension = name.substring(name.lastIndexOf('.') + 1)

        val extensionLowerCase = extension.lowercase(Locale.getDefault())

        val newLocation = "/$campaignID/customfield_attachments/$hoid/$cfid"

        val destinationPath = act.filesDir.toString() + newLocation

        // Example: campaign 5, hoid 7, cfid 3, cfoid 12 and name "Photo.JPG" give
        // filesDir/5/customfield_attachments/7/3/cfoid_12.jpg.
        val destinationFile = destinationPath + "/" + "cfoid_$cfoid" + '.' + extensionLowerCase

        val file = File(destinationFile)

        return if (file.exists())
            file
        else
            null
    }

    /**
     * Categories "text" and "other" have no entry of their own and fall to the generic attachment
     * icon.
     */
    fun getIcon(): Int {

        return when (getFileTypeCategory()) {

            "image" -> R.drawable.image_24dp
            "video" -> R.drawable.video_file_24dp
            "audio" -> R.drawable.audio_file_24dp
            "document" -> R.drawable.description_outline_24dp
            "spreadsheet" -> R.drawable.table_chart_24dp
            "csv" -> R.drawable.csv_24dp
            "archive" -> R.drawable.folder_zip_24dp
            "pdf" -> R.drawable.picture_as_pdf_24dp
            else -> R.drawable.baseline_attach_file_24
        }
    }

    /**
     * Requires name to be non-null and uses the same no-dot rule as getFile, so "readme" yields
     * "readme" and is classed "other".
     */
    private fun getExtension(): String {

        val extension = this.name!!.substring(this.name!!.lastIndexOf('.') + 1)

        return extension.lowercase(Locale.getDefault())
    }

    private fun getFileTypeCategory(): String {

        val imageExtensions =
            arrayOf(
                "jpg",
                "png",
                "gif",
                "jpeg",
                "svg",
                "tif",
                "bitmap",
                "raw",
                "bmp",
                "webp",
                "tiff",
                "eps",
                "nef",
                "orf"
            )
        val videoExtensions =
            arrayOf("3gp", "avi", "flc", "m4v", "mkv", "mov", "mp4", "mpg", "webm", "wmv")
        val audioExtensions = arrayOf("aac", "aiff", "flac", "m4a", "mp3", "ogg", "wav", "wma")
        val textExtensions = arrayOf("txt", "rtf")
        val documentExtensions = arrayOf("doc", "docx", "odt", "csv", "wpd", "wpf")
        val spreadsheetExtensions = arrayOf("xls", "xlsx", "csv", "ods")
        val archiveExtensions = arrayOf("zip", "rar")

        val extension = getExtension()

        // The first matching check wins. "csv" is also in documentExtensions and
        // spreadsheetExtensions, so it is checked first.
        return when {

            extension == "csv" -> "csv"

            imageExtensions.contains(extension) -> "image"

            videoExtensions.contains(extension) -> "video"

            audioExtensions.contains(extension) -> "audio"

            textExtensions.contains(extension) -> "text"

            documentExtensions.contains(extension) -> "document"

            spreadsheetExtensions.contains(extension) -> "spreadsheet"

            archiveExtensions.contains(extension) -> "archive"

            extension == "pdf" -> "pdf"

            else -> "other"
        }
    }

    /**
     * Reads the whole file into a buffer sized from File.length and prefixes the base64 text with
     * the MIME type looked up from the file's own extension. An unknown extension gives a null
     * type, which the string template renders as the text null.
     */
    private fun getData(): String? {

        if (file == null)
            return null

        val size = file!!.length().toInt()
        val bytes = ByteArray(size)

        try {

            val buf = FileInputStream(file)

            buf.read(bytes)
            buf.close()

            for (b in bytes)
                print(b.toInt().toChar())

            val ext = MimeTypeMap.getSingleton()

            val urlExtension: String =
                file!!.name.substring(file!!.name.lastIndexOf('.') + 1)

            val mimetype = ext.getMimeTypeFromExtension(urlExtension.lowercase(Locale.getDefault()))

            val encodedData = Base64.encodeBase64String(bytes)

            return ("data:$mimetype;base64,$encodedData")

        } catch (e: FileNotFoundException) {

            // Read failures are sent straight to Crashlytics and fall through to return null,
            // which makes toJSON omit the "data" key.
            FirebaseCrashlytics.getInstance().recordException(e)

        } catch (e: IOException) {

            FirebaseCrashlytics.getInstance().recordException(e)

        }

        return null
    }
}
