/*
 * Copies a document picked through a content Uri into a file in app storage and manages the
 * per-campaign attachment folders. saveFile drives the copy: isVirtualFile asks the provider for
 * the document's flags, and virtual documents are opened through getInputStreamForVirtualFile
 * using a MIME type that getMimeType derives from the name. Other documents are opened directly.
 * The destination folder is created first, or replaced through replaceFileWithDir when a plain
 * file sits at that path. Only then are the bytes streamed into the target file.
 */
package com.brivilin.ecanvasser.us.util

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document.COLUMN_FLAGS
import android.provider.DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT
import android.webkit.MimeTypeMap

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FileUtilities {
    /**
     * Uris that are not DocumentsContract documents return false without a query. A null or empty
     * cursor leaves flags at 0, which also yields false.
     */
    private fun isVirtualFile(context: Context, uri: Uri): Boolean {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return false
        }

        val cursor = context.contentResolver.query(
                uri,
                arrayOf(COLUMN_FLAGS),
                null, null, null)

        var flags = 0
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                flags = cursor.getInt(0)
            }
            cursor.close()
        }

        // Infix `and` binds tighter than `!=`, so this reads (flags and FLAG_VIRTUAL_DOCUMENT) !=
        // 0: a document whose flags carry only other bits gives false.
        return flags and FLAG_VIRTUAL_DOCUMENT != 0
    }

    /**
     * A virtual document has no raw byte stream, so the provider is asked which export types match
     * the filter, and the first match is opened as a typed asset descriptor; a null descriptor
     * gives a null stream.
     */
    @Throws(IOException::class)
    private fun getInputStreamForVirtualFile(context: Context, uri: Uri, mimeTypeFilter: String): FileInputStream? {

        val resolver = context.contentResolver

        val openableMimeTypes = resolver.getStreamTypes(uri, mimeTypeFilter)

        return if (openableMimeTypes == null || openableMimeTypes.isEmpty()) {
            // The exception propagates to saveFile's catch, which turns it into a false result.
            throw FileNotFoundException()
        } else resolver
                .openTypedAssetFileDescriptor(uri, openableMimeTypes[0], null)?.createInputStream()

    }

    private fun getMimeType(url: String): String? {
        var type: String? = null
        // For example, "photo.jpg" gives "jpg", which is then mapped to its registered MIME type;
        // a name whose extension MimeTypeMap does not know yields null.
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return type
    }

    /**
     * Returns true only when the whole stream was copied; any exception, including those raised by
     * the `!!` operators on a null Uri, name or MIME type, yields false.
     */
    fun saveFile(context: Context, name: String?,
                 sourceuri: Uri?, destinationDir: String, destFileName: String): Boolean {
        var `is`: InputStream? = null
        var bis: BufferedInputStream? = null
        var bos: BufferedOutputStream? = null

        var isSuccess = false
        try {
            if (isVirtualFile(context, sourceuri!!)) {
                `is` = getInputStreamForVirtualFile(context, sourceuri,
                        getMimeType(name!!)!!)
            } else {
                `is` = context.contentResolver.openInputStream(sourceuri)
            }

            val direct = File(destinationDir)

            var showError = false
            if (!direct.exists()) {
                if (!direct.mkdirs()) { //directory could not be created
                    showError = true
                }
            } else if (!direct.isDirectory) {
                if (!replaceFileWithDir(destinationDir)) { //error if not replaced
                    showError = true
                }
            }
            if (showError) {
                return isSuccess  //problems creating the directory. Do not process the file
            }

            // FileOutputStream truncates an existing file with this name, so a repeated save
            // overwrites it.
            val destinationFileName = destinationDir + File.separator +
                    destFileName
            // available() may be 0 or only part of the content, so keep a usable minimum size
            val buffer = ByteArray(`is`!!.available().coerceAtLeast(8192))

            bis = BufferedInputStream(`is`)
            bos = BufferedOutputStream(FileOutputStream(destinationFileName))

            // read returns -1 only at end of stream; each chunk is written with its actual length,
            // because the last read may not fill the buffer.
            var length = bis.read(buffer)
            while (length != -1) {
                bos.write(buffer, 0, length)
                length = bis.read(buffer)
            }
            isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
            isSuccess = false
        } finally {
            // The output is flushed and closed before the source is closed; errors while closing
            // are swallowed so they cannot change the result already decided.
            try {
                if (bos != null) {
                    bos.flush()
                    bos.close()
                }
            } catch (e: Exception) {
            }
            try {
                `is`?.close()
            } catch (e: Exception) {
            }
        }
        return isSuccess
    }

    // Replace the file by a directory. It first checks and deletes the
    // previous file.
    private fun replaceFileWithDir(dir_path: String): Boolean {
        // Returns true only once a directory exists at the path; a failed delete or mkdirs returns
        // false, and saveFile then skips the copy.
        val file = File(dir_path)
        if (!file.exists()) {
            if (file.mkdirs()) {
                return true
            }
        } else {
            if (file.delete()) {
                val file2 = File(dir_path)
                if (file2.mkdirs()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Children are removed depth-first before their parent, because File.delete removes only empty
     * directories; delete results are ignored.
     */
    fun deleteDirectory(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            val children = fileOrDirectory.listFiles()

            for (child in children) {
                deleteDirectory(child)
            }
        }
        fileOrDirectory.delete()

    }

    /**
     * For campaign 7 this gives filesDir + "/7/customfield_attachments/", ending in a slash, and
     * saveFile then appends a separator and the file name.
     */
    fun getAttachmentsDir(act: Context, campaignid: Int): String {
        return (act.filesDir).toString() + "/" + campaignid + "/" +
                "customfield_attachments/"
    }
}
