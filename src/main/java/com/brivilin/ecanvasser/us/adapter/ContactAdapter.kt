/*
 * Drives a RecyclerView that lists one house occupant's details and lets the user edit them. Row 0
 * is the occupant's name, row 1 is the address, and the rows after those come from a list of field
 * models. Some rows are plain fields read by key from the HouseOccupantModel. Others are custom
 * fields, including star ratings and attachments. loadList builds that list with two leading null
 * placeholders, keeps only priority-1 fields until "Show more" is tapped, and matches custom
 * fields to the occupant's own values by cfid. Each row kind has its own click path: a dialog, a
 * bottom sheet or the house editor. Dialog results come back through the two onDialogResult
 * callbacks, which write into mHouseOccupantModel and refresh the list.
 */
package com.brivilin.ecanvasser.us.adapter

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.brivilin.ecanvasser.us.EditHouseActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.database.Field
import com.brivilin.ecanvasser.us.database.HouseOccupant
import com.brivilin.ecanvasser.us.dialogs.CustomFieldAttachmentBottomSheet
import com.brivilin.ecanvasser.us.dialogs.CustomFieldDialog
import com.brivilin.ecanvasser.us.dialogs.FieldDialog
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.holders.ClickableDetailsViewHolder
import com.brivilin.ecanvasser.us.holders.ClickableRatingViewHolder
import com.brivilin.ecanvasser.us.holders.CustomFieldViewHolder
import com.brivilin.ecanvasser.us.interfaces.IViewHolder
import com.brivilin.ecanvasser.us.model.FieldModel
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel
import com.brivilin.ecanvasser.us.model.HouseOccupantModel
import com.brivilin.ecanvasser.us.util.Utilities

import java.util.ArrayList

/**
 * Acts as the listener for both FieldDialog and CustomFieldDialog, so edits made in those dialogs
 * come straight back into this adapter. The activity passed in is later cast to AppCompatActivity
 * to show dialogs, so it must be one.
 */
class ContactAdapter(
    dataset: MutableList<FieldModel?>,
    activity: Activity,
    houseOccupantModel: HouseOccupantModel,
    fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FieldDialog.FieldDialogListener,
    CustomFieldDialog.CustomFieldDialogListener {
    /**
     * Holds the full, unfiltered field list. Right after construction it is the same list object
     * as mDataset, and loadList later replaces it with a fresh query result.
     */
    private var mOriginalDataset: List<FieldModel?>
    /**
     * Holds the rows on screen: index 0 (name) and index 1 (address) are null placeholders, then
     * the field models, then one trailing null for the "Show more" button while showMore is false.
     */
    private val mDataset: MutableList<FieldModel?>
    private val mActivity: Activity
    /**
     * Receives field values through setValue and is read for summaries, so every edit made in this
     * adapter lands in this model. setHouseOccupantModel can swap it for another model.
     */
    private var mHouseOccupantModel: HouseOccupantModel
    private var attachmentBottomSheetFragment: CustomFieldAttachmentBottomSheet? = null
    private val mFragment: Fragment
    /**
     * Tells whether every field is listed or only those with priority 1. Once it is true, the
     * trailing button row is gone and getItemViewType stops returning 6.
     */
    private var showMore = false
    private val app: MyApplication
    /**
     * Used to fetch existing occupants, which app.generateName receives when it makes a name for
     * an occupant who has none.
     */
    private val houseOccupant: HouseOccupant
    private val volunteerStatuses: Array<String>

    init {
        // Both references point to the list passed in. The show-more click therefore copies
        // mOriginalDataset before clearing mDataset.
        mOriginalDataset = dataset
        mDataset = dataset
        mActivity = activity
        mHouseOccupantModel = houseOccupantModel
        mFragment = fragment
        app = mActivity.application as MyApplication
        houseOccupant = HouseOccupant(activity, app)
        volunteerStatuses = arrayOf(
            activity.getString(R.string.non_volunteer),
            activity.getString(R.string.volunteer)
        )
        // The occupant list is passed to generateName for both names. The name generation and the
        // first loadList only run when both name parts are empty; otherwise the list keeps
        // whatever rows the caller passed in.
        val houseOccupants = houseOccupant.getHouseOccupants(10, false)
        if (Utilities.isEmpty(mHouseOccupantModel.hofname) && Utilities.isEmpty(mHouseOccupantModel.holname)) {
            val hofname = app.generateName(true, houseOccupants)
            val holname = app.generateName(false, houseOccupants)
            afterVoterAdded(null, hofname, holname)
        }
    }

    /**
     * Builds one holder per view type from getItemViewType: 0 for custom fields, 1 for ratings, 2
     * for plain fields, 3 for headings, 4 for the name, 6 for "Show more", and anything else (5,
     * the address) falls to the last branch. Each click lambda gets the adapter position and looks
     * up mDataset again at click time, so it sees the current row even after the list is rebuilt.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                //Custom Field Item
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.preference, parent, false)
                viewHolder = CustomFieldViewHolder(
                    view
                ) { position: Int ->
                    if (mDataset[position]!!.readonly == 0) {
                        // Custom field type 7 is an attachment field
                        if (mDataset[position]!!.hocfModel!!
                                .getCustomField(
                                    mActivity,
                                    mActivity.application as MyApplication
                                ).cftid == 7
                        ) {
                            // A new bottom sheet is made on each click. It gets the occupant id,
                            // custom field id and row position as arguments, so it can attach
                            // files to that field and report which row changed.
                            attachmentBottomSheetFragment = CustomFieldAttachmentBottomSheet()
                            val bundle = Bundle()
                            bundle.putInt("hoid", mDataset[position]!!.hocfModel!!.hoid!!)
                            bundle.putInt("cfid", mDataset[position]!!.hocfModel!!.cfid)
                            bundle.putInt("position", position)
                            attachmentBottomSheetFragment!!.arguments = bundle
                            if (!attachmentBottomSheetFragment!!.isVisible) {
                                attachmentBottomSheetFragment!!.show(
                                    mFragment.childFragmentManager,
                                    attachmentBottomSheetFragment!!.tag
                                )
                            }
                        } else {
                            // Custom fields of any type other than 7 are edited in
                            // CustomFieldDialog. With this adapter as listener, the result comes
                            // back through onDialogResult(hocfModel, position).
                            val dialogFragment = CustomFieldDialog.newInstance(
                                position,
                                mDataset[position]!!.hocfModel!!,
                                mActivity,
                                mActivity.application as MyApplication,
                                this@ContactAdapter
                            ) as DialogFragment
                            // This cast throws if the activity passed to the constructor is not an
                            // AppCompatActivity.
                            val appCompatActivity = mActivity as AppCompatActivity
                            val ft = appCompatActivity.supportFragmentManager
                            // Showing a fragment on a destroyed activity's fragment manager would
                            // throw, so the click does nothing in that case.
                            if (!mActivity.isDestroyed) {
                                dialogFragment.show(ft, "")
                            }
                        }
                    } else {
                        Toast.makeText(
                            mActivity,
                            mActivity.getString(R.string.read_only),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            1 -> {
                //Ratings Item
                val layoutInflaterRatings = LayoutInflater.from(parent.context)
                val viewRatings = layoutInflaterRatings.inflate(
                    R.layout.ratings_custom_field,
                    parent,
                    false
                )
                // The first lambda handles a change in the star rating and the second handles a
                // plain click, which only warns when the row is read only. A read-only row has its
                // bar set as an indicator in onBindViewHolder.
                viewHolder = ClickableRatingViewHolder(viewRatings, { position, rating ->
                    if (mDataset[position]!!.readonly == 0) {
                        // A zero rating means "not answered", so both value and status are cleared
                        // rather than storing "0".
                        if (rating == 0f) {
                            mDataset[position]!!.hocfModel!!.hocfvalue = null
                            mDataset[position]!!.hocfModel!!.hocfstatus = null
                        } else {
                            // toInt truncates, so 3.5 stars is stored as "3" with status "Active".
                            // Nothing is sent back to the dialog listeners; the change lives only
                            // in the hocfModel object.
                            mDataset[position]!!.hocfModel!!.hocfvalue = rating.toInt().toString()
                            mDataset[position]!!.hocfModel!!.hocfstatus = "Active"
                        }
                    } else {
                        Toast.makeText(
                            mActivity,
                            mActivity.getString(R.string.read_only),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }, { position: Int ->
                    if (mDataset[position]!!.readonly == 1) {
                        Toast.makeText(
                            mActivity,
                            mActivity.getString(R.string.read_only),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
            }
            2 -> {

                //Existing Items
                val layoutInflater2 = LayoutInflater.from(parent.context)
                val view2 = layoutInflater2.inflate(R.layout.preference, parent, false)
                // Plain fields open FieldDialog with the occupant's current value for the field's
                // hokey. The edited text returns through onDialogResult(fieldModel, position,
                // result).
                viewHolder = ClickableDetailsViewHolder(view2
                ) { position: Int ->
                    if (mDataset[position]!!.readonly == 0) {
                        val dialogFragment = FieldDialog.newInstance(
                            position,
                            mDataset[position],
                            mHouseOccupantModel.getValue(
                                mDataset[position]!!.hokey
                            ),
                            mActivity,
                            mActivity.application as MyApplication,
                            this@ContactAdapter
                        ) as DialogFragment
                        val appCompatActivity = mActivity as AppCompatActivity
                        val ft = appCompatActivity.supportFragmentManager
                        if (!mActivity.isDestroyed) {
                            dialogFragment.show(ft, "")
                        }
                    } else {
                        Toast.makeText(
                            mActivity,
                            mActivity.getString(R.string.read_only),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            3 -> {
                //Heading Item
                val layoutInflaterHeading = LayoutInflater.from(parent.context)
                // Heading rows get an empty layout and a click handler that does nothing.
                val viewHeading = layoutInflaterHeading.inflate(R.layout.blank_layout, parent, false)
                viewHolder = ClickableDetailsViewHolder(viewHeading
                ) {}
            }
            6 -> {
                //Show more button
                val layoutInflaterButton = LayoutInflater.from(parent.context)
                // Only reached while showMore is false, because getItemViewType returns 6 only
                // then.
                val viewButton = layoutInflaterButton.inflate(R.layout.show_more_row, parent, false)
                viewHolder = ClickableDetailsViewHolder(viewButton
                ) {
                    // Rebuilds mDataset from the full list with the two placeholders and no
                    // trailing button null. Setting showMore first makes onBindViewHolder fill in
                    // fields of every priority.
                    showMore = true
                    // The copy must be taken before the clear, since mDataset and mOriginalDataset
                    // can be the same list; clearing first would empty the source too.
                    val allFields = ArrayList(mOriginalDataset)
                    mDataset.clear()
                    mDataset.add(null)
                    mDataset.add(null)
                    mDataset.addAll(allFields)
                    notifyDataSetChanged()
                }
            }
            4 -> {
                //Voter Items
                val layoutInflaterVoter = LayoutInflater.from(parent.context)
                val viewVoter = layoutInflaterVoter.inflate(R.layout.preference, parent, false)
                // An object is used here instead of a lambda so that it can keep the two EditText
                // fields from the dialog. The positive button reads them later.
                viewHolder = ClickableDetailsViewHolder(viewVoter, object : IViewHolder {
                    var hofnameEditText: EditText? = null
                    var holnameEditText: EditText? = null

                    override fun onClick(position: Int) {
                        if (app.checkFeature("EDIT_VOTER_NAME")) {
                            // With autoDismiss(false), tapping OK leaves the dialog open until
                            // afterVoterAdded dismisses it, while Cancel dismisses it directly.
                            val dialog = MaterialDialog.Builder(mActivity)
                                .title(R.string.edit_occupant)
                                .customView(R.layout.newhouseoccupantdialog, true)
                                .positiveText(R.string.ok)
                                .negativeText(R.string.cancel)
                                .autoDismiss(false)
                                .onPositive { dialog: MaterialDialog, _: DialogAction ->
                                    afterVoterAdded(
                                        dialog,
                                        hofnameEditText!!.text.toString(),
                                        holnameEditText!!.text.toString()
                                    )
                                }
                                .onNegative { dialog: MaterialDialog, _: DialogAction -> dialog.dismiss() }
                                .show()
                            // The custom view only exists after show(), so the fields are looked
                            // up here. This still runs before the user can press OK, so the
                            // positive callback's !! reads succeed.
                            hofnameEditText = dialog.customView!!.findViewById(R.id.createho_fname)
                            holnameEditText = dialog.customView!!.findViewById(R.id.createho_lname)
                            // An empty first name is replaced with a generated suggestion in the
                            // field only. Nothing is saved unless the user presses OK.
                            if (mHouseOccupantModel.hofname == "") {
                                hofnameEditText!!.setText(
                                    app.generateName(
                                        true,
                                        houseOccupant.getHouseOccupants(
                                            10,
                                            false
                                        )
                                    )
                                )
                            } else {
                                hofnameEditText!!.setText(mHouseOccupantModel.hofname)
                            }
                            if (mHouseOccupantModel.holname == "") {
                                holnameEditText!!.setText(
                                    app.generateName(
                                        false,
                                        houseOccupant.getHouseOccupants(
                                            10,
                                            false
                                        )
                                    )
                                )
                            } else {
                                holnameEditText!!.setText(mHouseOccupantModel.holname)
                            }
                            // Puts the cursor at the end of the first name so typing adds to it.
                            hofnameEditText!!.setSelection(hofnameEditText!!.text.length)
                        } else {
                            Toast.makeText(
                                mActivity,
                                mActivity.getString(R.string.read_only),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                })
            }
            else -> {
                //Address Items
                val layoutInflaterAddress = LayoutInflater.from(parent.context)
                val viewAddress = layoutInflaterAddress.inflate(R.layout.preference, parent, false)
                // The address row opens EditHouseActivity. It passes this adapter's tag and, if
                // the occupant has a house, the house as JSON built for an insert.
                viewHolder = ClickableDetailsViewHolder(viewAddress
                ) { position: Int ->
                    val intent = Intent(mActivity, EditHouseActivity::class.java)
                    intent.putExtra("FROM_ACTIVITY", CLASS)
                    if (mHouseOccupantModel.house != null) {
                        intent.putExtra(
                            "house",
                            mHouseOccupantModel.house!!.toJSON(
                                mActivity,
                                mActivity.application,
                                QueryType.INSERT,
                                true
                            ).toString()
                        )
                    }
                    // Started through the fragment with request code 1, so the result arrives in
                    // that fragment's onActivityResult and not in the activity's.
                    mFragment.startActivityForResult(intent, 1)
                }
            }
        }
        return viewHolder
    }

    /**
     * The order of these checks matters. Position 0 and the trailing button are both null entries,
     * so they must be matched before fieldModel!! is read; any other null entry would throw there.
     * Example: 5 rows with showMore false give 4, 5, the field types, and 6 for row 4.
     */
    override fun getItemViewType(position: Int): Int {
        val fieldModel = mDataset[position]
        return when {
            position == 0 -> {
                //Show Voter
                4
            }
            // Checked before position 1, so in a list of exactly two rows with showMore false, row
            // 1 would be the button and not the address. loadList never builds that list, because
            // an empty field list sets showMore.
            position == mDataset.size - 1 && !showMore -> {
                //Show "Show More" Button
                6
            }
            position == 1 -> {
                //Show Address
                5
            }
            // Custom field type 6 is shown as a rating bar (type 1). Every other custom field type
            // uses the general custom field row (type 0).
            fieldModel!!.hocfModel != null -> {
                //Show Custom field
                if (fieldModel.hocfModel!!.getCustomField(
                        mActivity,
                        mActivity.application as MyApplication
                    ).cftid != 6
                )
                    0
                else  //If Ratings
                    1
            }
            // A field with neither a custom field model nor a hokey is treated as a heading.
            fieldModel.hokey != null -> {
                //Show Field
                2
            }
            else -> //Show Heading
                3
        }
    }

    /**
     * Fills a holder from mDataset at bind time. A field row gets content only when its priority
     * is 1 or showMore is true. The two null placeholders go through the name and address branch,
     * and heading rows receive nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val fieldModel = mDataset[position]
        var summary: String?

        //This Logic on custom field 'lock icon'
        val cancel = ImageView(mActivity) //will use to process lock custom fields
        // A view can belong to only one parent, and the image is built anew on every bind before
        // being added to at most one lockIcon container.
        if (cancel.parent != null) {
            (cancel.parent as ViewGroup).removeAllViews()
        }
        cancel.setImageResource(R.drawable.ic_baseline_lock_24)
        // Appended to titles of required fields and rendered through Html.fromHtml as a red
        // asterisk.
        val required = "<font color='#FF0000'> *</font>"
        if (fieldModel != null && (fieldModel.priority == 1 || showMore)) {
            if (fieldModel.hocfModel != null) {
                val cf = fieldModel.hocfModel!!
                val cfField = cf.getCustomField(mActivity, mActivity.application as MyApplication)
                // This branch assumes the holder was created for view type 1; getItemViewType uses
                // the same cftid == 6 test, which keeps the cast valid.
                if (cfField.cftid == 6) {
                    //**Ratings
                    (holder as ClickableRatingViewHolder).title.text =
                        Html.fromHtml(cfField.cfname + if (fieldModel.required == 1) required else "")
                    holder.icon.setImageResource(cfField.icon)
                    holder.icon.setColorFilter(
                        ContextCompat.getColor(
                            mActivity,
                            android.R.color.black
                        )
                    )
                    (holder.icon.parent as View).visibility = View.VISIBLE
                    // The stored value is used first, then the field's default. Any failure, such
                    // as a non-numeric string or a null default hitting !!, shows zero stars.
                    // Example: hocfvalue "4" gives 4.0 stars.
                    try {
                        if (cf.hocfvalue != null) {
                            holder.rating.rating =
                                cf.hocfvalue!!.toFloat()
                        } else {
                            holder.rating.rating =
                                cfField.defaultAnswer!!.toFloat()
                        }
                    } catch (e: Exception) {
                        holder.rating.rating = 0f
                    }
                    // Recycled holders may still hold a lock from another row, so lockIcon is
                    // always cleared first and the lock is added back only for read-only rows.
                    if (fieldModel.readonly == 1) {
                        holder.rating.setIsIndicator(true)
                        holder.lockIcon.removeAllViews()
                        holder.lockIcon.addView(cancel) //on Read only -> will showed lock
                    } else {
                        holder.rating.setIsIndicator(false)
                        holder.lockIcon.removeAllViews()
                    }
                } else {
                    //**Custom Fields
                    (holder as CustomFieldViewHolder).title.text = Html.fromHtml(
                        cfField.cfname + if (fieldModel.required == 1) required else ""
                    )
                    // Uses the saved answer when there is one. When there isn't, the fallback
                    // depends on the custom field type.
                    summary = cf.getAnswer(mActivity, mActivity.application as MyApplication)
                    if (summary != null && summary != "") {
                        holder.summary.visibility = View.VISIBLE
                        holder.summary.text = summary
                    } else {
                        // Types 1 to 3 fall back to cfdefault. Without one the summary is hidden.
                        if (cfField.cftid in 1..3) {
                            if (cfField.cfdefault != null) {
                                holder.summary.visibility = View.VISIBLE
                                holder.summary.text = cfField.cfdefault
                            } else {
                                holder.summary.visibility = View.GONE
                            }
                        } else if (cfField.cftid == 7) {
                            // Attachment fields with no answer show a translated, capitalized
                            // count of the files. Example: 2 files gives the n_attachments string
                            // filled with "2".
                            if (cf.files != null && cf.files!!.size > 0) {
                                holder.summary.visibility = View.VISIBLE
                                val attachment = mActivity.getString(
                                    R.string.n_attachments,
                                    cf.files!!.size.toString()
                                )
                                holder.summary.text =
                                    Utilities.capitalizeString(
                                        Utilities.getTranslatedString(
                                            mActivity,
                                            attachment
                                        )
                                    )
                            } else {
                                holder.summary.visibility = View.GONE
                            }
                        } else if (cfField.defaultAnswer != null && cfField.defaultAnswer != mActivity.getString(
                                R.string.none_selected
                            )
                        ) {
                            // Other types show the default answer unless it equals the "none
                            // selected" text, which would read as an empty value.
                            holder.summary.visibility = View.VISIBLE
                            holder.summary.text = cfField.defaultAnswer
                        } else {
                            holder.summary.visibility = View.GONE
                        }
                    }
                    holder.icon.setImageResource(cfField.icon)
                    holder.icon.setColorFilter(ContextCompat.getColor(mActivity, android.R.color.black))
                    (holder.icon.parent as View).visibility = View.VISIBLE
                    // Same lock handling as for ratings, except that a read-only custom row still
                    // takes clicks, which only show a toast.
                    if (fieldModel.readonly == 1) {
                        holder.lockIcon.removeAllViews()
                        holder.lockIcon.addView(cancel) //on Read only -> will showed lock
                    } else {
                        holder.lockIcon.removeAllViews()
                    }
                }
            } else if (fieldModel.hokey != null) {
                //**Existing Fields
                (holder as ClickableDetailsViewHolder).title.text =
                    Html.fromHtml(
                        Utilities.getTranslatedString(mActivity, fieldModel.name) + if (fieldModel.required == 1) required else ""
                    )

                // When 'value' is empty: state will hidden the field value (only show the Title).
                summary = mHouseOccupantModel.getValue(fieldModel.hokey)
                // Plain fields show the occupant's value for the field's hokey. An empty or null
                // value hides the summary and leaves only the title.
                if (summary != null && summary != "") {
                    holder.summary.visibility = View.VISIBLE
                    holder.summary.text = summary
                } else {
                    holder.summary.visibility = View.GONE
                }
                // The icon is chosen by hokey through HouseOccupantModel.getIcon.
                holder.icon.setImageResource(HouseOccupantModel.getIcon(fieldModel.hokey))
                holder.icon.imageTintList =
                    ColorStateList.valueOf(mActivity.resources.getColor(android.R.color.black))
                (holder.icon.parent as View).visibility = View.VISIBLE
                if (fieldModel.readonly == 1) {
                    holder.lockIcon.removeAllViews()
                    holder.lockIcon.addView(cancel) //on Read only -> will showed lock
                } else {
                    holder.lockIcon.removeAllViews()
                }
            }
            //**Heading Fields (no holder need - not adapter layout created)
        } else if (holder is ClickableDetailsViewHolder) {
            // Only the two leading placeholders should reach here. The trailing button null is a
            // ClickableDetailsViewHolder too, but it matches neither position, so nothing is bound
            // to it.
            if (position == 0) {
                //**Voter
                holder.title.text = mActivity.getString(R.string.name)
                summary = mHouseOccupantModel.name
                if (summary != null && summary != "") {
                    holder.summary.visibility = View.VISIBLE
                    holder.summary.text = summary
                } else {
                    holder.summary.visibility = View.GONE
                }
                holder.icon.setImageResource(R.drawable.ic_person_cyan_24dp)
                holder.icon.imageTintList =
                    ColorStateList.valueOf(mActivity.resources.getColor(android.R.color.black))
                (holder.icon.parent as View).visibility = View.VISIBLE
                //if is read only -> state lock icon
                val app = mActivity.application as MyApplication
                // The name row shows a lock when the EDIT_VOTER_NAME feature is off, which is the
                // same check that makes its click only show a toast. The lock is not cleared when
                // the feature is on.
                if (!app.checkFeature("EDIT_VOTER_NAME")) {
                    holder.lockIcon.removeAllViews()
                    holder.lockIcon.addView(cancel) //on Read only -> will showed lock
                }
            } else if (position == 1) {
                //**Address
                holder.title.text = mActivity.getString(R.string.address)
                // makeAddress is compared against "" so that a house with no address parts hides
                // the summary.
                val house = mHouseOccupantModel.house
                if (house != null && house.makeAddress() != "") {
                    holder.summary.visibility = View.VISIBLE
                    holder.summary.text = house.makeAddress()
                } else {
                    holder.summary.visibility = View.GONE
                }
                holder.icon.setImageResource(R.drawable.ic_home_black_24dp)
                holder.icon.imageTintList =
                    ColorStateList.valueOf(mActivity.resources.getColor(android.R.color.black))
                (holder.icon.parent as View).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Includes the two placeholders and, while showMore is false, the trailing button row.
     */
    override fun getItemCount(): Int {
        return mDataset.size
    }

    /**
     * Rebuilds the rows from the Field query and keeps the current showMore choice. It then
     * replaces each custom field's model with the occupant's own value model, so summaries show
     * this occupant's answers.
     */
    fun loadList() {
        val field = Field(mActivity, mActivity.application)
        mDataset.clear()
        // Placeholders keep positions 0 and 1 free for the name and address rows.
        mDataset.add(null) //Voter
        mDataset.add(null) //Address
        mOriginalDataset = field.all(-1, intArrayOf(6))
        // While collapsed, only priority-1 fields are listed.
        val array = if (!showMore) filter(mOriginalDataset) else mOriginalDataset
        mDataset.addAll(array)

        //Logic for hide "Show More" button if original and filtered lists are the same
        if (mDataset.size == mOriginalDataset.size + 2) {
            // If filtering removed nothing, the button would reveal nothing, so the list counts as
            // fully expanded. Example: 5 fields all with priority 1 give 7 rows, which equals 5 +
            // 2, so showMore becomes true and no button row is added.
            showMore = true
        }

        //Append "Show More" button
        if (!showMore) {
            // The trailing null becomes the "Show more" row through getItemViewType.
            mDataset.add(null)
        }
        // Only the shown rows are matched; mOriginalDataset keeps the models from the query. This
        // matters because the show-more click copies mOriginalDataset and drops these
        // replacements.
        val mDatasetSize = mDataset.size
        var i = 0 //->0->Name, 1->Address
        while (i < mDatasetSize) {
            val fieldModel = mDataset[i]
            if (mDataset[i] != null && mDataset[i]!!.hocfModel != null) {
                val hocfModel = mDataset[i]!!.hocfModel!!
                val hocfModels = mHouseOccupantModel.hocfModels
                if (hocfModels != null) {
                    val modelsSize = hocfModels.size
                    for (j in 0 until modelsSize) {
                        // Matching is by cfid. If several occupant models share a cfid, the last
                        // one wins. A field with no match keeps its model from the query.
                        if (hocfModels[j].cfid == hocfModel.cfid) {
                            fieldModel!!.hocfModel = hocfModels[j]
                            mDataset[i] = fieldModel
                        }
                    }
                }
            }
            i++
        }
        // Refreshes the whole list, because row count and types can both change.
        notifyDataSetChanged()
    }

    /**
     * Called by CustomFieldDialog with the edited model. It replaces every entry with the same
     * cfid in the occupant's list and puts the model on the row at position. A cfid the occupant
     * does not have yet is only set on the row. hocfModels must not be null here, or !! throws.
     */
    override fun onDialogResult(hocfModel: HouseOccupantCustomFieldModel, position: Int) {
        val hocfModels = mHouseOccupantModel.hocfModels
        var i = 0
        val iMax = hocfModels!!.size
        while (i < iMax) {
            if (hocfModels[i].cfid == hocfModel.cfid) {
                hocfModels[i] = hocfModel
            }
            i++
        }
        // The position comes from the click that opened the dialog. It must still point at the
        // same custom field row, or another row's model would be overwritten.
        val fieldModel = mDataset[position]
        fieldModel!!.hocfModel = hocfModel
        mDataset[position] = fieldModel
        notifyDataSetChanged()
    }

    /**
     * Only replaces the reference. Rows and summaries show the new model after the next loadList
     * or refresh.
     */
    fun setHouseOccupantModel(houseOccupantModel: HouseOccupantModel) {
        mHouseOccupantModel = houseOccupantModel
    }

    /**
     * Called by FieldDialog. It stores the text under the field's hokey in the occupant model, and
     * the next bind reads it back through getValue.
     */
    override fun onDialogResult(fieldModel: FieldModel, position: Int, result: String) {
        mHouseOccupantModel.setValue(fieldModel.hokey, result)
        mDataset[position] = fieldModel
        notifyDataSetChanged()
    }

    /**
     * Keeps only fields with priority 1, in their original order. It expects no null entries in
     * the list, since !! would throw.
     */
    private fun filter(original: List<FieldModel?>): List<FieldModel?> {
        val ret: MutableList<FieldModel?> = ArrayList()
        for (fieldModel in original) {
            if (fieldModel!!.priority == 1) {
                ret.add(fieldModel)
            }
        }
        return ret
    }

    /**
     * Shared by the constructor, with generated names and no dialog, and by the OK button of the
     * name dialog. It writes both name parts and rebuilds the list so the name row shows them.
     */
    private fun afterVoterAdded(materialDialog: MaterialDialog?, hofname: String, holname: String) {
        mHouseOccupantModel.hofname = hofname
        mHouseOccupantModel.holname = holname
        // Null when called from the constructor, where there is no dialog to close.
        materialDialog?.dismiss()
        loadList()
    }

    companion object {
        /**
         * Sent as FROM_ACTIVITY to EditHouseActivity to name where the request came from.
         */
        private const val CLASS = "ContactAdapter"
    }
}
