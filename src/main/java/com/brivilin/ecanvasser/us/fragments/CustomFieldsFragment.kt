/*
 * Lists an occupant's custom field values and routes each tap to an editor. onCreate binds to the
 * hosting EditHouseOccupantActivity, builds the adapter over its hoccupant and loads field models
 * into the activity's fieldModels. A tap finds the field model whose cfid matches the tapped
 * entry, refuses read-only ones with a toast, and otherwise opens the attachment bottom sheet or a
 * CustomFieldDialog. Edited values come back through bottomSheetDismissed or onDialogResult, which
 * overwrite that entry in the activity's hocfModels and redraw the list. All data lives on the
 * activity, which must have hoccupant set before this fragment is created.
 */
package com.brivilin.ecanvasser.us.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.brivilin.ecanvasser.us.EditHouseOccupantActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.adapter.CustomFieldArrayAdapter
import com.brivilin.ecanvasser.us.database.Field
import com.brivilin.ecanvasser.us.dialogs.CustomFieldAttachmentBottomSheet
import com.brivilin.ecanvasser.us.dialogs.CustomFieldDialog
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel

class CustomFieldsFragment : Fragment(), CustomFieldDialog.CustomFieldDialogListener {

    companion object {
        private const val CLASS = "CustomFieldsFragment"
    }

    var listView: ListView? = null
    var adapter: CustomFieldArrayAdapter? = null
    var attachmentBottomSheetFragment: CustomFieldAttachmentBottomSheet? = null

    var act: EditHouseOccupantActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there is no host activity, act is null and the act!! on the next line throws; a host
        // of any other type fails the cast.
        act = getActivity() as EditHouseOccupantActivity?
        adapter = CustomFieldArrayAdapter(act!!, android.R.layout.simple_list_item_1, act!!.hoccupant, false, null)
        val field = Field(activity, requireActivity().application as MyApplication)
        // Stored on the activity rather than here, so the click handler reads the same list; the
        // empty int array is passed through as given.
        act!!.fieldModels = field.all(act!!.hoccupant!!.hoid as Int, intArrayOf())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_custom_fields, container, false)

        listView = view.findViewById<View>(R.id.custom_fields_list_view) as ListView
        listView!!.adapter = adapter

        // position indexes act.hoccupant.hocfModels directly, so the list rows must stay in that
        // list's order.
        listView!!.setOnItemClickListener { _, _, position, _ ->
            for (fieldModel in act!!.fieldModels) {
                // Field models with no value model cannot match a tapped entry.
                if (fieldModel.hocfModel == null) {
                    continue
                }

                if (fieldModel.hocfModel.cfid == act!!.hoccupant!!.hocfModels[position].cfid) {
                    // Any nonzero readonly blocks editing, and break ends the search at the first
                    // match.
                    if (fieldModel.readonly != 0) {
                        Toast.makeText(activity, getString(R.string.read_only), Toast.LENGTH_LONG).show()
                        break
                    } else {
                        // Attachment fields are edited in a bottom sheet instead of a dialog
                        if (fieldModel.hocfModel.getCustomField(act!!, act!!.application as MyApplication).cftid == 7) {
                            attachmentBottomSheetFragment = CustomFieldAttachmentBottomSheet()
                            val bundle = Bundle()
                            bundle.putInt("hoid", act!!.hoccupant!!.hoid!!)
                            bundle.putInt("cfid", fieldModel.hocfModel.cfid)
                            bundle.putInt("position", position)
                            attachmentBottomSheetFragment!!.arguments = bundle
                            if (!attachmentBottomSheetFragment!!.isVisible) {
                                attachmentBottomSheetFragment!!.show(childFragmentManager, attachmentBottomSheetFragment!!.tag)
                            }
                        } else if (act!!.hoccupant!!.hocfModels[position].getCustomField(act!!, act!!.application as MyApplication).cftid != 6) {
                            val dialog = CustomFieldDialog.newInstance(position, act!!.hoccupant!!.hocfModels[position], activity, requireActivity().application as MyApplication)
                            // Makes the dialog's target this fragment, which implements
                            // CustomFieldDialogListener and receives onDialogResult.
                            dialog.setTargetFragment(this@CustomFieldsFragment, 1)
                            dialog.show(requireActivity().supportFragmentManager, "")
                            break
                        }
                    }
                }
            }
        }

        return view
    }

    /**
     * The value is written in place, so a result for position 2 replaces hocfModels[2], and
     * notifyDataSetChanged redraws the rows from the updated list.
     */
    fun bottomSheetDismissed(hocfModel: HouseOccupantCustomFieldModel, position: Int) {
        act!!.hoccupant!!.hocfModels[position] = hocfModel
        adapter!!.notifyDataSetChanged()
    }

    override fun onDialogResult(hocfModel: HouseOccupantCustomFieldModel, position: Int) {
        act!!.hoccupant!!.hocfModels[position] = hocfModel
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Redraws without changing data, for callers that have already altered hocfModels themselves.
     */
    fun refresh() {
        adapter!!.notifyDataSetChanged()
    }
}
