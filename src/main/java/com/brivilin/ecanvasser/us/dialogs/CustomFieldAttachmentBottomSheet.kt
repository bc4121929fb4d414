/*
 * Shows, fetches and adds file attachments for one custom field of one house occupant, kept in a
 * per-field folder inside the app's files directory. onCreate reads the campaign id from
 * preferences and the occupant, field, position and deleted option ids from the arguments, and
 * onStart builds the folder path from them. onCreateView loads the field's stored model, asks
 * CustomFieldSync for the server's attachments, and on a reply a background thread writes database
 * rows and downloads missing files before the list is refreshed on the main thread. The gallery,
 * camera and document buttons feed their results through saveFile, which copies each file into the
 * folder under a unique name and appends it to hocfModel.files. That list is the shared state read
 * by the limit checks, the adapter and onDismiss, which hands the model back to the hosting
 * activity or parent fragment.
 */
package com.brivilin.ecanvasser.us.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.android.volley.Response
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.IOUtils
import com.brivilin.ecanvasser.us.HotspotCanvassDemographicFragment
import com.brivilin.ecanvasser.us.HouseOccupantActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.SingleCanvassActivity
import com.brivilin.ecanvasser.us.adapter.CustomFieldAttachmentsAdapter
import com.brivilin.ecanvasser.us.adapter.RecyclerViewClickListener
import com.brivilin.ecanvasser.us.database.CustomFieldOption
import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField
import com.brivilin.ecanvasser.us.databinding.BottomSheetAttachmentBinding
import com.brivilin.ecanvasser.us.fragments.CustomFieldsFragment
import com.brivilin.ecanvasser.us.model.CustomFieldAttachmentModel
import com.brivilin.ecanvasser.us.model.CustomFieldOptionModel
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel
import com.brivilin.ecanvasser.us.sync.CustomFieldSync
import com.brivilin.ecanvasser.us.util.FileUtilities
import com.brivilin.ecanvasser.us.util.Utilities
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class CustomFieldAttachmentBottomSheet : BottomSheetDialogFragment() {
    var binding: BottomSheetAttachmentBinding? = null
    var mAdapter: CustomFieldAttachmentsAdapter? = null
    var mLayoutManager: FlexboxLayoutManager? = null
    var listener: RecyclerViewClickListener? = null
    private lateinit var crashlytics: FirebaseCrashlytics
    private lateinit var fileUtilities: FileUtilities
    private lateinit var directory: File
    private var filesDir: String? = null
    /**
     * Option ids of attachments marked as removed; entries with these ids are filtered out of the
     * list, and the same list instance goes to the adapter and, on dismissal, to
     * SingleCanvassActivity.
     */
    private lateinit var deletedCfoids: ArrayList<Int>
    private var campaignid = -1
    private var hoid = 0
    private var cfid = 0
    /**
     * Index of this field in the caller's list, handed back only to CustomFieldsFragment on
     * dismissal.
     */
    private var position = 0
    // Max 10 attachments
    private val MAX_NUM_FILES = 10
    /**
     * Field model whose files list holds every attachment shown and counted against MAX_NUM_FILES;
     * several methods use it with !!, so it must be loaded before they run.
     */
    private var hocfModel: HouseOccupantCustomFieldModel? = null
    var peakHeight = 0

    private var chooseGalleryIntent: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var chooseDocumentIntent: ActivityResultLauncher<Intent>? = null
    private var cameraIntent: ActivityResultLauncher<Intent>? = null
    /**
     * Set just before the camera is launched and read again in the camera result callback to
     * rebuild the content URI of the captured photo.
     */
    private var photoFile: File? = null
    private var currentPhotoPath = ""

    /**
     * requireArguments throws if the sheet was created without a Bundle; missing int keys read as
     * 0, and campaignid stays -1 when the preference is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPref = requireActivity().getSharedPreferences("MyPrefsFile",
            Context.MODE_PRIVATE)
        campaignid = sharedPref.getInt("campaignid", -1)
        crashlytics = FirebaseCrashlytics.getInstance()
        this.fileUtilities = FileUtilities()
        hoid = requireArguments().getInt("hoid")
        cfid = requireArguments().getInt("cfid")
        position = requireArguments().getInt("position")
        val extras = requireArguments()
        // A missing list becomes an empty mutable list, so contains checks and the adapter always
        // get a non-null list.
        deletedCfoids = if (extras.getIntegerArrayList("deletedCfoids") != null) {
            extras.getIntegerArrayList("deletedCfoids")!!
        } else {
            arrayListOf()
        }

    }

    override fun onStart() {
        super.onStart()
        // Example: campaign 5, occupant 12 and field 3 give "<app files
        // dir>/5/customfield_attachments/12/3"; directory is the root that isInsideDirectory
        // checks every path against.
        filesDir = "/" + campaignid + "/customfield_attachments/" + hoid + "/" + cfid

        filesDir = requireActivity().filesDir.toString() + filesDir
        directory = File(filesDir)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The theme is applied before inflation so the inflated views pick it up.
        requireActivity().setTheme((requireActivity().application as MyApplication).themeId)

        binding = BottomSheetAttachmentBinding.inflate(
            inflater, container, false)
        // Row direction with Flexbox lets attachment items sit side by side and wrap onto new
        // lines.
        mLayoutManager = FlexboxLayoutManager(getActivity())
        mLayoutManager!!.flexDirection = FlexDirection.ROW

        binding!!.attachmentsRecyclerView.layoutManager = mLayoutManager

        val houseOccustatuscustomFieldDatabase = HouseOccupantCustomField(requireActivity().applicationContext, requireActivity().application as MyApplication)
        val customFieldOptionDatabase = CustomFieldOption(requireActivity().applicationContext, requireActivity().application as MyApplication)

        // Loads the stored model for this field and occupant; its files list becomes the initial
        // content of the sheet.
        hocfModel = houseOccustatuscustomFieldDatabase.single(cfid, hoid)

        // Volley delivers this callback on the main thread, so the database writes and blocking
        // downloads are moved onto a new Thread.
        val fetchAttachmentsResponseListener = Response.Listener<JSONObject> { response ->
            var thread = Thread {
                try {
                    if (response != null && !response.isNull("data")) {

                        val jArray = response.getJSONArray("data")
                        val jLen = jArray.length()
                        for (i in 0 until jLen) {

                            val jsonObject = jArray.getJSONObject(i)

                            val cfoid = jsonObject.getInt("cfoid")
                            val hocfid = jsonObject.getInt("hocfid")
                            val fileUrl = jsonObject.getString("url")
                            val fileName = jsonObject.getString("name")
                            // The extension is the text after the last dot, lowercased, e.g.
                            // "Report.PDF" gives "pdf"; a name with no dot yields the whole name.
                            var fileExtension =
                                fileName.substring(fileName.lastIndexOf(".") + 1)
                            fileExtension = fileExtension.lowercase(Locale.getDefault())

                            val hocfaModel = CustomFieldAttachmentModel(
                                requireActivity(), cfoid, hocfid, hoid, cfid, fileName, null, fileUrl
                            )

                            // The stored value is a marker plus the extension, e.g. "attachment --
                            // pdf".
                            val tempValue = "attachment -- $fileExtension"
                            // This local model shadows the field: it is written to the database
                            // for each entry, and the field is reloaded from the database after
                            // the loop.
                            val hocfModel = HouseOccupantCustomFieldModel(hocfid, hoid, cfid, tempValue, null, "Active", null, null, cfoid)

                            houseOccustatuscustomFieldDatabase.insertOrUpdate(hocfModel)
                            // Creates an option row whose label is the file name, tied to this
                            // field by cfid.
                            val customFieldOptionModel = CustomFieldOptionModel(cfoid, fileName, cfid, null, "Active", null,  null)
                            customFieldOptionDatabase.create(customFieldOptionModel)

                            // Downloads are cached under the option id, e.g. cfoid 42 with "pdf"
                            // gives "<folder>/cfoid_42.pdf", while uploadFilePath is where
                            // saveFile put a file added on this device under its original name.
                            val cfoidUploadPath = "$filesDir/cfoid_$cfoid.$fileExtension"
                            val uploadFilePath = "$filesDir/$fileName"
                            val uploadFile = File(uploadFilePath)
                            val cfoidFile = File(cfoidUploadPath)
                            // Entries whose cached path resolves outside the field's folder are
                            // skipped before anything is written.
                            if(!isInsideDirectory(cfoidFile, directory)) {
                                continue
                            }
                            // The folder is created before any rename or write into it.
                            if(!directory.exists()) {
                                directory.mkdirs()
                            }

                            // A file added on this device and still present under its original
                            // name is renamed to the cfoid name, so later fetches find it and skip
                            // the download.
                            if(isInsideDirectory(uploadFile, directory) && uploadFile.exists()) {
                                uploadFile.renameTo(cfoidFile)
                                hocfaModel.file = cfoidFile
                            }
                            else if(!cfoidFile.exists()) {
                                val url = URL(fileUrl)
                                val conn = url.openConnection()
                                // Five seconds to connect and sixty seconds per read before the
                                // call throws and the catch below runs.
                                conn.connectTimeout = 5000
                                conn.readTimeout = 60000
                                conn.connect()

                                val baos = ByteArrayOutputStream()
                                // The whole body is buffered in memory before being written to the
                                // cached file.
                                conn.getInputStream().use { input -> IOUtils.copy(input, baos) }
                                val bytes = baos.toByteArray()
                                cfoidFile.writeBytes(bytes)
                                hocfaModel.file = cfoidFile
                                // The downloaded attachment is added to the local model's list,
                                // creating the list first when it is null.
                                if(hocfModel.files == null) {
                                    hocfModel.files = arrayListOf()
                                }
                                hocfModel.files.add(hocfaModel)

                            }

                        }

                        // View updates must run on the main thread; the field is reloaded from the
                        // database, deleted ids are filtered, and the adapter is given the new
                        // list.
                        requireActivity().runOnUiThread {
                            this.mAdapter?.setLoading(false)

                            this.hocfModel = houseOccustatuscustomFieldDatabase.single(cfid, hoid)

                            removeDeletedAttachments()
                            this.mAdapter?.setItems(this.hocfModel!!.files)
                        }

                    }
                }
                catch(e: Exception) {
                    try {
                        requireActivity().runOnUiThread {
                            this.mAdapter?.setLoading(false)
                        }
                    }
                    catch(e: java.lang.Exception) {
                        crashlytics.recordException(e)
                    }

                    crashlytics.recordException(e)
                }

            }

            thread.start()

        }

        // A failed request only clears the loading state; the list keeps what was loaded from the
        // database.
        val fetchAttachmentsErrorListener = Response.ErrorListener { _ ->
            try {
                this.mAdapter?.setLoading(false)
            }
            catch(e: java.lang.Exception) {
                crashlytics.recordException(e)
            }
        }

        // The request is started from a coroutine on the main dispatcher; a failure while setting
        // it up is recorded and the sheet keeps its local list.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val customFieldSync = CustomFieldSync(requireActivity(), requireActivity().application)
                customFieldSync.getAttachmentsForCustomField(campaignid, cfid, hoid, fetchAttachmentsResponseListener, fetchAttachmentsErrorListener)
            }
            catch(e: Exception) {
                crashlytics.recordException(e)
            }
        }

        // Choose file from gallery
        chooseGalleryIntent =
            registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(MAX_NUM_FILES)) { uris ->

                if (uris.isNotEmpty()) {
                    // indices.count() equals the number of picked items; e.g. 7 stored plus 4
                    // picked gives 3 - 4 = -1, so the dialog shows and none are saved.
                    if((numFilesAllowedToUpload() - uris.indices.count()) < 0) {
                        openMaxFilesDialog()
                    }
                    else {
                        // Each item is saved under the picker's display name; saveFile rechecks
                        // the limit and renames on clashes.
                        for (i in uris.indices) {
                            val documentFile = DocumentFile.fromSingleUri(requireActivity(), uris[i])
                            if (documentFile != null) {
                                saveFile(
                                    documentFile.name!!, documentFile.uri, filesDir!!, documentFile.name!!)
                            }
                        }
                    }
                }
            }

        // The camera writes into photoFile through EXTRA_OUTPUT, so on success the file is already
        // on disk and is copied from its content URI.
        cameraIntent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val captureUri = FileProvider.getUriForFile(requireActivity().applicationContext,
                    "com.brivilin.ecanvasser.us.provider",
                    photoFile!!
                )
                val documentFile = DocumentFile.fromSingleUri(requireActivity(), captureUri)
                if (documentFile != null) {
                    // The copy is named after the current count, e.g. two attachments give
                    // "image_2.jpg"; saveFile adds a suffix if that name is taken.
                    saveFile(
                        documentFile.name!!, documentFile.uri, filesDir!!, "image_" + hocfModel!!.files.size + ".jpg"
                    )
                }
            }
        }

        // Choose from device file storage
        chooseDocumentIntent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.data != null) {
                    // clipData is set when several documents were chosen; otherwise the single
                    // choice is in data.data.
                    val data: Intent = result.data!!
                    val intentClipData = data.clipData

                    // Multiple files
                    if (intentClipData != null) {
                        // Same all-or-nothing limit check as the gallery: if the picked count
                        // exceeds the remaining slots, nothing is saved.
                        if((numFilesAllowedToUpload() - intentClipData.itemCount) < 0) {
                            openMaxFilesDialog()
                        }
                        else {
                            for (i in 0 until intentClipData.itemCount) {
                                val item = intentClipData.getItemAt(i)
                                val documentFile = DocumentFile.fromSingleUri(requireActivity(), item.uri)
                                if (documentFile != null) {
                                    saveFile(
                                        documentFile.name!!, documentFile.uri, filesDir!!, documentFile.name!!)
                                }
                            }
                        }

                    }
                    // Single file
                    else {
                        // A single document needs just one free slot; a null URI or unresolvable
                        // document is ignored.
                        if (numFilesAllowedToUpload() > 0) {
                            val uri = data.data
                            val documentFile = if (uri != null) DocumentFile.fromSingleUri(requireActivity(), uri) else null
                            if (documentFile != null) {
                                saveFile(
                                    documentFile.name!!, documentFile.uri, filesDir!!, documentFile.name!!)
                            }
                        }
                        else {
                            openMaxFilesDialog()
                        }

                    }
                }
            }

        // The picker is capped at MAX_NUM_FILES rather than the remaining count, so the result
        // callback does the remaining-slots check.
        binding!!.galleryButtonLayout.setOnClickListener {
            if (numFilesAllowedToUpload() > 0) {
                chooseGalleryIntent!!.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageAndVideo
                    )
                )
            } else {
                openMaxFilesDialog()
            }
        }

        binding!!.cameraButtonLayout.setOnClickListener {
            if (numFilesAllowedToUpload() > 0) {
                // A file is created before launching so the camera app writes into a location the
                // app owns; ActivityNotFoundException means no camera app and is only recorded.
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    photoFile = createImageFile()
                    val photoURI: Uri = FileProvider.getUriForFile(
                        requireActivity(), "com.brivilin.ecanvasser.us.provider",
                        photoFile!!)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    cameraIntent!!.launch(takePictureIntent)
                } catch (ex: ActivityNotFoundException) {
                    crashlytics.recordException(ex)
                }
            } else {
                openMaxFilesDialog()
            }
        }

        binding!!.documentButtonLayout.setOnClickListener {
            if (numFilesAllowedToUpload() > 0) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                val mimeTypes = arrayOf(
                    "image/jpeg",
                    "image/png",
                    "image/gif",
                    "application/pdf",
                    "text/comma-separated-values",
                    "application/msword",
                    "application/vnd.ms-word.document.macroenabled.12",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "video/3gpp",
                    "video/x-msvideo",
                    "video/x-flv",
                    "video/x-m4v",
                    "video/x-matroska",
                    "video/quicktime",
                    "video/mp4",
                    "video/mpeg",
                    "video/webm",
                    "video/x-ms-wmv",
                    "application/epub+zip",
                    "application/zip",
                    "application/pgp-keys",
                    "application/x-mobipocket-ebook",
                    "application/vnd.musician",
                    "application/vnd.recordare.musicxml+xml",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/postscript",
                    "application/x-tex",
                    "image/x-photoshop",
                    "application/vnd.ms-project",
                    "application/vnd.google-earth.kml+xml",
                    "application/vnd.google-earth.kmz",
                    "image/heif",
                    "image/x-ms-bmp",
                    "image/webp",
                    "image/tiff",
                    "image/x-nikon-nef",
                    "image/x-olympus-orf",
                    "image/x-canon-crw",
                    "application/doc"
                )
                // The wildcard type with EXTRA_MIME_TYPES lets the document picker offer only the
                // listed types while allowing several to be chosen.
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                chooseDocumentIntent!!.launch(intent)
            } else {
                openMaxFilesDialog()
            }
        }

        // The lambda's position parameter shadows the field and indexes hocfModel.files, the list
        // given to the adapter.
        listener = RecyclerViewClickListener {
                _, position ->
            val attachmentModel = this.hocfModel?.files?.get(position)
            // A null file means the attachment exists only on the server, so the user is told to
            // connect instead.
            if(attachmentModel?.file != null) {
                try {
                    val uri = FileProvider.getUriForFile(
                        requireActivity().applicationContext,
                        "com.brivilin.ecanvasser.us.provider", attachmentModel.file!!
                    )
                    // The type comes from the file provider; a null type becomes the string "null"
                    // through toString.
                    val mimeType = requireActivity().contentResolver.getType(uri).toString()

                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // The viewer app needs read permission on the provider URI to open the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(uri, mimeType)
                    startActivity(intent)
                } catch(e: Exception) {
                    // The exception message is matched to tell a missing viewer app apart from
                    // other errors, which are also recorded.
                    if(e.message != null && e.message!!.contains("No Activity found to handle Intent")) {
                        Toast.makeText(getActivity(), R.string.no_app_to_open_file, Toast.LENGTH_LONG).show()
                    }
                    else {
                        Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_LONG).show()
                        crashlytics.recordException(e)
                    }
                    if(e.message != null) {
                        Log.e(
                            "crash",
                            e.message!!
                        )
                    }
                }
            }
            else {
                Toast.makeText(getActivity(), R.string.file_not_on_device_connect_to_internet, Toast.LENGTH_LONG).show()
            }

        }

        // Populate the list shortly after the view is created
        Handler().postDelayed(
            {createAttachementsList()},
            10
        )

        return binding!!.root
    }

    /**
     * Iterates a reversed copy so removing from the live list does not disturb the loop; entries
     * are removed by object equality.
     */
    private fun removeDeletedAttachments() {
        for(i in this.hocfModel!!.files.reversed()) {
            if(deletedCfoids.contains(i.cfoid)) {
                this.hocfModel!!.files.remove(i)
            }
        }
    }

    /**
     * Copies src into destinationDir under a unique variant of destFileName and appends it to the
     * list; returns false if the path check, limit or size check fails, or the copy fails.
     */
    private fun saveFile(
        name : String,
        src : Uri,
        destinationDir : String,
        destFileName : String
    ) : Boolean {

        var fileName = destFileName
        var file = File(destinationDir + File.separator + fileName)
        val fileWithoutExtension = file.nameWithoutExtension
        val fileExtension = file.extension

        // The target path is checked before the source is even opened.
        if (!isInsideDirectory(file, File(destinationDir))) {
            return false
        }

        // afd!! throws if the content resolver cannot open the source.
        val afd = requireActivity().applicationContext.contentResolver.openAssetFileDescriptor(src, "r")

        // Size in whole megabytes by integer division: 20,999,999 bytes gives 20 and passes,
        // 21,000,000 gives 21 and is rejected.
        val fileSize = afd!!.length / 1000000
        afd.close()
        // The limit is checked again per file, because multi-select loops call this once per item.
        if (numFilesAllowedToUpload() <= 0) {
            openMaxFilesDialog()
            return false
        }
        // File size greater than 20MB
        else if(fileSize > 20) {
            val builder = MaterialAlertDialogBuilder(requireActivity())
                .setTitle(getString(R.string.not_supported))
                .setMessage(Utilities.getTranslatedString(getActivity(), getActivity()?.getString(R.string.max_file_size, "20MB")))
                .setPositiveButton(R.string.ok) { _, _ ->
                }
                .show()
            return false
        }

        // A name clashes with a file on disk or a name already in the list, e.g. "scan.pdf"
        // becomes "scan(1).pdf", then "scan(2).pdf".
        val existingAttachments = this.hocfModel!!.files
        val existingAttachmentsFileNames = existingAttachments.map {ca -> ca.name}

        var i = 1
        while (file.exists() || existingAttachmentsFileNames.contains(fileName)) {
            // The base name and extension come from the original name, so suffixes are not
            // stacked, e.g. never "scan(1)(2).pdf".
            fileName = "$fileWithoutExtension($i).$fileExtension"
            file = File(destinationDir + File.separator + fileName)
            i = i.inc()
        }
        // The copy itself is done by FileUtilities.saveFile, and its result decides whether the
        // list changes.
        val success = this.fileUtilities.saveFile(requireActivity(), name, src, destinationDir, fileName)

        if(success) {
            val file = File(destinationDir + File.separator + fileName)
            // The new model has null cfoid and hocfid because it has no server record yet.
            val tempModel = CustomFieldAttachmentModel(
                requireActivity(), null, null, this.hoid, this.cfid, fileName, file, null)
            this.hocfModel!!.files.add(tempModel)
            removeDeletedAttachments()
            this.mAdapter?.setItems(this.hocfModel!!.files)
        }

        return success
    }

    /**
     * Canonical paths resolve ".." and symbolic links; e.g. "<folder>/../4/a.pdf" becomes
     * ".../4/a.pdf" and fails, and the trailing separator stops a sibling such as "3x" from
     * matching "3".
     */
    private fun isInsideDirectory(file: File, dir: File): Boolean {
        val base = dir.canonicalFile
        val target = file.canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    // How many more files are allowed to be uploaded
    private fun numFilesAllowedToUpload() : Int {

        // Remaining slots, e.g. 10 - 7 = 3; it is zero or below when the list is full.
        return MAX_NUM_FILES - this.hocfModel!!.files.size
    }

    private fun openMaxFilesDialog() {
        // The dialog message reuses the max_file_size string with MAX_NUM_FILES as its argument.
        val builder = MaterialAlertDialogBuilder(requireActivity())
            .setTitle(getString(R.string.warning))
            .setMessage(
                Utilities.getTranslatedString(getActivity(), getActivity()?.getString(
                    R.string.max_file_size, MAX_NUM_FILES.toString())))
            .setPositiveButton(R.string.ok) { _, _ ->
            }
            .show()
    }

    private fun createImageFile(): File {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(
            Date()
        )
        // The photo goes under the app's external pictures directory; createTempFile adds a random
        // part, so names stay unique within the same second.
        val storageDir: File? = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        ).apply {
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Creates attachements list
     */
    private fun createAttachementsList() {
        removeDeletedAttachments()
        this.mAdapter = CustomFieldAttachmentsAdapter(
            this.hocfModel!!.files,
            requireActivity(),
            listener!!,
            this.deletedCfoids
        )
        binding!!.attachmentsRecyclerView.adapter = mAdapter
    }

    /**
     * Hands the edited model back only when it was loaded; the activity type is checked before the
     * parent fragment, and only SingleCanvassActivity also receives deletedCfoids while
     * CustomFieldsFragment receives the position.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if(this.hocfModel != null) {
            val litener = requireActivity()
            val parentFragment = parentFragment

            if (litener is SingleCanvassActivity) {
                (getActivity() as SingleCanvassActivity).bottomSheetDismissed(
                    this.hocfModel,
                    this.deletedCfoids
                )
            } else if (litener is HouseOccupantActivity) {
                (getActivity() as HouseOccupantActivity).bottomSheetDismissed(this.hocfModel)

            } else if (parentFragment != null && parentFragment is CustomFieldsFragment) {
                parentFragment.bottomSheetDismissed(this.hocfModel!!, this.position)

            } else if (parentFragment != null && parentFragment is HotspotCanvassDemographicFragment) {
                parentFragment.bottomSheetDismissed(this.hocfModel!!)

            }
        }
    }
}
