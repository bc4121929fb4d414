/*
 * Edits one house occupant's demographic and custom-field data as a child of a HomeFragment.
 * onCreateView rebuilds the occupant from the JSON that newInstance stores in the arguments, and
 * hands it to a ContactAdapter in a RecyclerView. Edits come back through bottomSheetDismissed and
 * onActivityResult, which update or replace the shared houseOccupantModel and then reload the
 * adapter. The save button, the back press and saveData all write the model into the parent's
 * canvassModel and call changeFragment(null, null). The clear menu action swaps in a blank model
 * after a confirmation dialog. Every other method relies on homeFragment, houseOccupantModel,
 * mAdapter and toolbar, so onCreateView must run first.
 */
package com.brivilin.ecanvasser.us

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.adapter.ContactAdapter
import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField
import com.brivilin.ecanvasser.us.enums.QueryType
import com.brivilin.ecanvasser.us.fragments.TileFragment
import com.brivilin.ecanvasser.us.model.CanvassModel
import com.brivilin.ecanvasser.us.model.FieldModel
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel
import com.brivilin.ecanvasser.us.model.HouseOccupantModel

import org.json.JSONException
import org.json.JSONObject

class HotspotCanvassDemographicFragment : TileFragment() {
    var personal: ListView? = null
    /**
     * Handed to the adapter through toMutableList, which makes a new list, so anything the adapter
     * adds to its list never shows up in this field.
     */
    var items: ArrayList<FieldModel> = arrayListOf()
    var homeFragment: HomeFragment? = null
    var houseOccupantModel: HouseOccupantModel? = null
    var houseModel: HouseModel? = null
    var canvassModel: CanvassModel? = null
    var settings: SharedPreferences? = null
    var mAdapter: ContactAdapter? = null
    private lateinit var toolbar: Toolbar
    private lateinit var saveButton: TextView
    private lateinit var view: View


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.layout_contact_new, container, false)
        saveButton = view.findViewById(R.id.save) as TextView
        saveButton.setOnClickListener {
            // A model that is not syncable is replaced by a new blank model that keeps only the
            // custom-field list, so its other values are not saved.
            if (!houseOccupantModel!!.syncable()) {
                 val hocfModels = houseOccupantModel!!.hocfModels
                houseOccupantModel = HouseOccupantModel(activity as Context, requireActivity().application as MyApplication)
                houseOccupantModel!!.hocfModels = hocfModels
            }
            // This matches saveData: store the model in the parent's canvass, then leave this
            // screen.
            homeFragment!!.canvassModel.setHouseOccupantModel(houseOccupantModel)
            (parentFragment as HomeFragment).changeFragment(null, null)
        }

        settings = requireActivity().getSharedPreferences("MyPrefsFile", 0)
        homeFragment = parentFragment as HomeFragment
        canvassModel = homeFragment!!.canvassModel
        if (homeFragment != null) {
            // If the argument is missing or is not valid JSON, the JSONObject constructor throws,
            // and the screen falls back to an empty occupant.
            houseOccupantModel = try {
                val houseOccupant = requireArguments().getString("houseoccupant")
                val jo = JSONObject(houseOccupant)
                HouseOccupantModel(jo, activity as Context, requireActivity().application as MyApplication)
            } catch (ae: Exception) {
                HouseOccupantModel(activity as Context, requireActivity().application as MyApplication)
            }
        }
        // The adapter, toolbar and menu are set up only when the host is a HotSpotActivity. A
        // non-null host of another type makes this cast throw.
        return if ((activity as HotSpotActivity?) != null) {
            setContactRecyclerAdapter(view, items)
            toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
            toolbar.title = ""
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // Needed so that onCreateOptionsMenu is called and the clear action appears.
            setHasOptionsMenu(true)
            view
        } else {
            view
        }
    }

    /**
     * Makes this fragment's toolbar the action bar again. It depends on toolbar having been set in
     * onCreateView.
     */
    override fun focus() {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.clear, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Follows the same steps as the save button's listener, so a change here must also be made
     * there.
     */
    private fun saveData() {
        if (!houseOccupantModel!!.syncable()) {
            val hocfModels = houseOccupantModel!!.hocfModels
            houseOccupantModel = HouseOccupantModel(activity as Context, requireActivity().application as MyApplication)
            houseOccupantModel!!.hocfModels = hocfModels
        }
        homeFragment!!.canvassModel.setHouseOccupantModel(houseOccupantModel)
        (parentFragment as HomeFragment).changeFragment(null, null)
    }

    /**
     * Returns true for every item, not just action_clear, so no menu event passes on past this
     * fragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_clear) MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.warning)
                .setMessage(R.string.are_you_sure_clear)
                .setPositiveButton(R.string.clear) { dialog: DialogInterface?, which: Int ->
                    try {
                        houseOccupantModel = HouseOccupantModel(activity as Context, requireActivity().application as MyApplication)
                        // The cleared model gets a custom-field list fetched again through
                        // HouseOccupantCustomField.get(-1) and does not keep the old entries. Any
                        // failure is only recorded to Crashlytics, and the dialog closes anyway.
                        houseOccupantModel!!.hocfModels = HouseOccupantCustomField(activity as Context, requireActivity().application).get(-1)
                        mAdapter!!.setHouseOccupantModel(houseOccupantModel!!)
                        mAdapter!!.loadList()
                    } catch (e: Exception) {
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.recordException(e)
                    }
                }
                .setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                .show()
        return true
    }

    private fun setContactRecyclerAdapter(view: View, list: List<FieldModel>) {
        val rv = view.findViewById<View>(R.id.demographic_personal_list) as RecyclerView
        rv.layoutManager = LinearLayoutManager(activity as Context)
        // Throws if houseOccupantModel is still null, so onCreateView must assign it before this
        // call.
        mAdapter = ContactAdapter(list.toMutableList<FieldModel?>(), requireActivity(), houseOccupantModel as HouseOccupantModel, this)
        mAdapter!!.loadList()
        rv.adapter = mAdapter
    }

    override fun onBackPressed() {
        // Compares the JSON strings of the stored occupant and the edited one, built with the same
        // arguments newInstance uses. If nothing changed the strings match and the screen just
        // closes. Any edited field changes the string, which triggers saveData.
        if (canvassModel!!.houseOccupantModel.toJSON(activity as Context, requireActivity().application, QueryType.INSERT, true).toString() == houseOccupantModel!!.toJSON(activity as Context, requireActivity().application, QueryType.INSERT, true).toString()
        ) {
            (parentFragment as HomeFragment).changeFragment(null, null)
        } else {
            saveData()
        }
    }

    /**
     * Finds the last entry whose cfid matches, because the loop keeps going after a match. For
     * example, with cfids [3, 7, 3] and an incoming 3, index becomes 2 and that entry is replaced.
     * With no match the model is appended.
     */
    fun bottomSheetDismissed(hocfModel: HouseOccupantCustomFieldModel) {
        var index = -1
        var count = 0
        for (m in houseOccupantModel!!.hocfModels) {
            if (m.cfid == hocfModel.cfid) {
                index = count
            }
            count++
        }
        if (index > -1) {
            try {
                houseOccupantModel!!.hocfModels[index] = hocfModel
            } catch (e: Exception) {
                // A failed replace is only logged, and the list is still reloaded below.
                if (e.message != null) Log.e("update cf error", e.message!!)
            }
        } else {
            houseOccupantModel!!.hocfModels.add(hocfModel)
        }
        mAdapter!!.loadList()
    }

    override fun changeStatusBarColor() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 6 returns a whole occupant under "houseoccupant", which replaces the
            // current model. Any other OK result is read as a house under "house".
            if (requestCode == 6) {
                try {
                    val houseOccupant = data!!.getStringExtra("houseoccupant")
                    val jo = JSONObject(houseOccupant)
                    houseOccupantModel = HouseOccupantModel(jo, activity as Context, requireActivity().application as MyApplication)
                    mAdapter!!.setHouseOccupantModel(houseOccupantModel!!)
                    mAdapter!!.loadList()
                } catch (e: JSONException) {
                    (requireActivity().application as MyApplication).sendException(e)
                }
            } else {
                try {
                    val house = data!!.getStringExtra("house")
                    val jo = JSONObject(house)
                    houseModel = HouseModel(jo, requireActivity(), requireActivity().application as MyApplication, true)
                    // Only the house is attached to the current occupant, so the occupant's other
                    // edits are kept.
                    houseOccupantModel!!.setHouse(houseModel)
                    mAdapter!!.loadList()
                } catch (e: JSONException) {
                    (requireActivity().application as MyApplication).sendException(e)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(houseOccupantModel: HouseOccupantModel, act: Activity, app: Application): HotspotCanvassDemographicFragment {
            val args = Bundle()
            // The arguments carry the occupant as JSON built with INSERT and true, the same
            // serialization onBackPressed uses to detect changes.
            args.putString("houseoccupant", houseOccupantModel.toJSON(act, app, QueryType.INSERT, true).toString())
            val fragment = HotspotCanvassDemographicFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
