/*
 * A RecyclerView adapter that shows custom-field attachments. Each row has the file name, a delete
 * button, and either a thumbnail (for jpg, png, gif or jpeg files already on disk) or a file-type
 * icon. A loading flag set through setLoading shows spinners on rows with no file yet and turns
 * taps into a "waiting" toast; otherwise taps go to mListener. Deleting opens a confirmation
 * dialog. On confirm, the item is removed from mDataset; if it has a cfoid, that id is appended to
 * the caller-supplied deletedCfoids, and if not, its local file is deleted.
 */
package com.brivilin.ecanvasser.us.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.databinding.CustomFieldAttachmentBinding
import com.brivilin.ecanvasser.us.model.CustomFieldAttachmentModel
import java.util.Locale

class CustomFieldAttachmentsAdapter(var mDataset: MutableList<CustomFieldAttachmentModel>, private val act: Activity, var mListener: RecyclerViewClickListener,
                                    val deletedCfoids: ArrayList<Int>)
    : RecyclerView.Adapter<CustomFieldAttachmentsAdapter.AttachmentsViewHolder>() {

    class AttachmentsViewHolder(customFieldAttachmentBinding: CustomFieldAttachmentBinding) : RecyclerView.ViewHolder(customFieldAttachmentBinding.root) {
        var binding: CustomFieldAttachmentBinding? = customFieldAttachmentBinding
    }

    /**
     * Starts true. setLoading rebinds every row, so the spinner and the tap behaviour switch
     * together.
     */
    private var loading = true


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<CustomFieldAttachmentBinding>(inflater, R.layout.custom_field_attachment, parent, false)
        return AttachmentsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AttachmentsViewHolder, position: Int) {
        val imf = mDataset[position]

        val file = imf.file
        // Takes the text after the last dot and lowercases it, so "Photo.JPG" gives "jpg". With no
        // dot, lastIndexOf returns -1 and the whole name is used, so "README" gives "readme".
        // name!! throws if the name is null.
        val ext = imf.name!!.substring(imf.name!!.lastIndexOf('.') + 1).lowercase(Locale.getDefault())
        holder.binding?.let {
            it.deleteButton.visibility = View.VISIBLE
            it.title.text = imf.name.toString()
            val image = holder.binding?.image as ImageView
            it.fileTypeIcon.setColorFilter(ContextCompat.getColor(act, R.color.main_color))

            // A null file shows the spinner only while loading. Once loading is false, a null file
            // falls through to the type-icon branch, because the image branch also requires file
            // != null.
            if(file == null && loading) {
                it.progressBar.visibility = View.VISIBLE
            } else {
                it.progressBar.visibility = View.GONE
                if(isImageFile(ext) && file != null) {
                    // decodeFile returns null for a file it cannot decode, which leads to the
                    // warning icon below.
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)

                    if (bitmap != null) {
                        try {
                            // The bitmap is first fitted into a 300-pixel box, and the EXIF
                            // rotation is then applied to the smaller copy. A 4000x3000 photo
                            // tagged ROTATE_90 becomes 300x225 and is then rotated to 225x300.
                            val bitmap2 = scaleDown(bitmap, 300f, true)
                            val matrix = Matrix()
                            val exif = ExifInterface(file)
                            // A missing tag defaults to 1 (normal). Flip orientations match no
                            // branch, so they leave the matrix as the identity.
                            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
                            when(orientation){
                                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                            }
                            val bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.width, bitmap2.height, matrix, true)
                            image.clipToOutline = true
                            image.setImageBitmap(bitmap3)
                            image.visibility = View.VISIBLE
                            it.fileTypeIcon.visibility = View.GONE
                        }
                        catch (e: Exception) {
                            // The failure is only reported to Crashlytics. The row keeps whatever
                            // image and icon visibility it already had.
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    } else {
                        image.visibility = View.GONE
                        it.fileTypeIcon.setImageDrawable(ContextCompat.getDrawable(act, R.drawable.ic_warning_grey_24dp))
                        it.fileTypeIcon.visibility = View.VISIBLE
                    }
                } else {
                    image.visibility = View.GONE
                    it.fileTypeIcon.visibility = View.VISIBLE
                    it.fileTypeIcon.setImageDrawable(ContextCompat.getDrawable(act, imf.getIcon()))
                }
            }

            // Both listeners capture the bind-time position. This is why deletion must rebind the
            // rows that follow.
            it.root.setOnClickListener { _ ->
                if(loading) {
                    Toast.makeText(act, R.string.waiting_file_download, Toast.LENGTH_LONG).show()
                } else {
                    mListener.onClick(holder.binding?.root?.rootView, position)
                }
            }

            it.deleteButton.setOnClickListener { _ ->
                deleteDialog(position)
            }
        }
    }

    fun scaleDown(realImage: Bitmap, maxImageSize: Float, filter: Boolean): Bitmap {
        // The ratio fits the bitmap inside a maxImageSize square and keeps its aspect. For
        // 1200x800 at 300: min(0.25, 0.375) = 0.25, giving 300x200. Smaller images are enlarged:
        // 150x100 uses ratio 2 and also becomes 300x200.
        val ratio = kotlin.math.min(maxImageSize / realImage.width, maxImageSize / realImage.height).toFloat()
        val width = Math.round(ratio * realImage.width)
        val height = Math.round(ratio * realImage.height)

        return Bitmap.createScaledBitmap(realImage, width, height, filter)
    }

    override fun getItemCount() = mDataset.size

    fun setItems(files: MutableList<CustomFieldAttachmentModel>) {
        // This keeps a reference to the caller's list, so later deletions remove items from that
        // same list.
        mDataset = files
        notifyDataSetChanged()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    private fun deleteDialog(position: Int) {
        MaterialAlertDialogBuilder(act, R.style.ThemeOverlay_App_MaterialAlertDialog_Warning)
            .setTitle(R.string.delete_attachment)
            .setMessage(R.string.delete_attachment_message)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.ok) { dialog, _ ->
                val item = mDataset[position]
                // Files not yet uploaded are only stored locally
                if(item.cfoid == null) {
                    // Only this local file is deleted. Items that have a cfoid are instead
                    // recorded in deletedCfoids, with no file deletion here.
                    item.file?.delete()
                }

                if(item.cfoid != null) {
                    deletedCfoids.add(item.cfoid!!)
                }

                mDataset.removeAt(position)
                notifyItemRemoved(position)
                // This rebinds the rows after the removed one, so their listeners capture the
                // shifted positions. Without it, tapping a later row would act on the wrong index
                // or go past the end of the list.
                notifyItemRangeChanged(position, mDataset.size)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * This is an exact match against lowercase extensions. It relies on ext already being
     * lowercased when the row is bound.
     */
    private fun isImageFile(fileExt: String) : Boolean {
        val ext = arrayOf("jpg", "png", "gif", "jpeg")
        for (x in ext) {
            if (fileExt == x) {
                return true
            }
        }
        return false
    }
}
