/*
 * Lists the houses on one floor of one building, loads them off the main thread, and lets the user
 * open, add, bulk-delete or move houses to another floor. onCreate reads the effort id and builds
 * the Building and House helpers. onCreateView reads the building id, floor and sort filter from
 * the arguments and starts loadHouses, and onViewCreated wires the list, the add button and the
 * result launcher. Returning screens are handled by handleResult or onActivityResult, which patch
 * the adapter's house list in place and drop any house whose floor no longer matches this
 * fragment's floor. The houseModels list and the adapter are shared by the background load, the
 * result handlers and the multi-select action mode.
 */
package com.brivilin.ecanvasser.us.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brivilin.ecanvasser.us.EditHouseActivity
import com.brivilin.ecanvasser.us.MyApplication
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.SingleCanvassActivity
import com.brivilin.ecanvasser.us.adapter.HouseArrayAdapter
import com.brivilin.ecanvasser.us.database.Building
import com.brivilin.ecanvasser.us.database.House
import com.brivilin.ecanvasser.us.filters.BaseFilter
import com.brivilin.ecanvasser.us.filters.HouseSortFilter
import com.brivilin.ecanvasser.us.model.HouseModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class FloorHousesFragment : Fragment() {
    var uid = 0
    var gid = 0
    var progress: ProgressBar? = null
    var noDataMessage: TextView? = null
    var noDataContainer: ConstraintLayout? = null
    /**
     * Read from shared preferences in onCreate and passed to every allHousesModel query.
     */
    var effortid = 0
    var lv: ListView? = null
    var mCurrentLocation: Location? = null
    var building: Building? = null
    var house: House? = null
    /**
     * Taken from the arguments, 0 when absent, and forwarded to the edit and canvass screens so
     * they know the building.
     */
    var bid: Int? = null
    var gname: String? = null
    var houseModels: ArrayList<HouseModel> = ArrayList()
    var adapter: HouseArrayAdapter? = null
    var args: Bundle? = null
    var fab: FloatingActionButton? = null
    var sortFilter: BaseFilter? = null
    /**
     * The floor this fragment lists, or an empty string when no "floor" argument exists. It is
     * compared against a house's hfloor case-insensitively.
     */
    var floor: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val settings = requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val myApplication = requireActivity().application as MyApplication
        // Falls back to -1 when no effort id has been stored.
        effortid = settings.getInt("effortid", -1)
        // Stays null in this fragment, so the filter location and every setDistance call receive
        // null.
        mCurrentLocation = null
        building = Building(activity, myApplication)
        house = House(activity, myApplication)
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.content_group_houses, container, false)

        fab = rootView.findViewById<View>(R.id.fab) as FloatingActionButton
        // The add button exists only when the ADD_HOUSE feature is on. onDestroyActionMode applies
        // the same check before showing it again.
        if (!(requireActivity().application as MyApplication).checkFeature("ADD_HOUSE")) {
            fab!!.visibility = View.GONE
        }
        args = arguments


        // args!! requires the fragment to be created with arguments.
        bid = args!!.getInt("bid", 0)

        floor = args!!.getString("floor") ?: ""
        // The "filter" argument must hold JSON. A parse failure is rethrown unchecked, so view
        // creation fails. The sort is forced to 0 whatever the JSON says.
        sortFilter = try {
            HouseSortFilter(
                activity, JSONObject(
                    requireArguments().getString("filter")
                )
            ).also { it.sort = 0 }
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
        sortFilter!!.location = mCurrentLocation
        progress = rootView.findViewById(R.id.loadingstreet)
        noDataMessage = rootView.findViewById(R.id.no_data_message)
        noDataContainer = rootView.findViewById(R.id.no_houses_container)
        rootView.findViewById<ConstraintLayout>(R.id.no_data_link).setOnClickListener { openLearnMoreLink() }

        // The UI half of loadHouses is posted to the main dispatcher, so it runs only after this
        // method returns and onViewCreated has assigned lv.
        loadHouses()



        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.lv = view.findViewById<View>(R.id.streets_view) as ListView
        if (activity != null) {
            // Attaches an adapter over the current, possibly still empty, houseModels so the list
            // has content before loadHouses replaces the adapter.
            adapter = HouseArrayAdapter(
                activity,
                sortFilter,
                childFragmentManager,
                android.R.layout.simple_list_item_1,
                houseModels
            )

            lv!!.adapter = adapter
        }

        // One launcher serves both the add-house and open-house intents, and both results go to
        // handleResult. It is registered here, before the fragment starts, as registration
        // requires.
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            this.handleResult(result.resultCode, result.data)
        }

        // Building info is looked up once with bid!!. If it returns null, tapping the add button
        // launches nothing.
        val b = building?.info(bid!!, sortFilter)
        fab!!.setOnClickListener {
            val intent = Intent(activity, EditHouseActivity::class.java)
            // The new house is prefilled with the building's number, name and address, plus this
            // building id and floor.
            b?.let {
                intent.putExtra("hnumber", b.hnumber)
                intent.putExtra("hname", b.hname)
                intent.putExtra("haddress", b.haddress)
                intent.putExtra("hcity", b.hcity)
                intent.putExtra("hstate", b.hstate)
                intent.putExtra("hzipcode", b.hzip)
                intent.putExtra("bid", bid)
                intent.putExtra("hfloor", floor)
                launcher.launch(intent)
            }
        }

        // The row position is sent along and read back from the result so handleResult knows which
        // row to update.
        lv!!.setOnItemClickListener { _, _, position, _ ->
            val id = houseModels[position].hid as Int
            val intent = Intent(activity, SingleCanvassActivity::class.java)
            intent.putExtra("hid", id)
            intent.putExtra("cssid", 1)
            intent.putExtra("position", position)
            intent.putExtra("hfloor", floor)
            intent.putExtra("bid", bid)
            launcher.launch(intent)
        }
    }

    /**
     * On RESULT_OK with a position, reloads that house by hid. If its floor differs from this
     * fragment's floor, case-insensitively, the row is removed; otherwise its distance is
     * recomputed and it replaces the row. For example, on floor "2B" an edit to "2b" keeps the row
     * and an edit to "3" removes it.
     */
    fun handleResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val position = data.getIntExtra("position", -1)
            if (position != -1) {
                val house = House(activity, requireActivity().application as MyApplication)
                if (adapter!!.houses != null) {
                    val hid = adapter!!.houses!![position].hid!!
                    val houseForHID = house.getHouseForHID(hid)
                    if (houseForHID?.hfloor?.lowercase() != floor?.lowercase()) {
                        adapter!!.houses!!.removeAt(position)
                    } else {
                        houseForHID?.setDistance(mCurrentLocation)
                        adapter!!.houses!![position] = houseForHID
                    }
                }
            }
            // Runs for any RESULT_OK with data, including a missing position (-1), where it only
            // redraws.
            adapter!!.notifyDataSetChanged()
        } else if (resultCode == 2) {
            val position = data!!.getIntExtra("position", -1)
            adapter!!.houses!!.removeAt(position)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Opens the URL held in the no_data_learn_more string with an ACTION_VIEW intent.
     */
    private fun openLearnMoreLink() {
        val learnMoreIntent = Intent(Intent.ACTION_VIEW)
        learnMoreIntent.data = Uri.parse(getString(R.string.no_data_learn_more))
        startActivity(learnMoreIntent)
    }

    /**
     * Turns on modal multi-choice. Checking items opens an action mode with the bulk menu, and the
     * add button is hidden while it is active.
     */
    fun prepareList(listView: ListView) {
        listView.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE_MODAL
        listView.setMultiChoiceModeListener(object : AbsListView.MultiChoiceModeListener {
            override fun onItemCheckedStateChanged(
                mode: ActionMode, position: Int, id: Long,
                checked: Boolean
            ) {
                // The title shows how many rows the ListView has checked. The adapter keeps its
                // own selection, which selectedIds later returns.
                mode.title = getString(
                    R.string.n_selected, listView.checkedItemCount.toString()
                )
                adapter?.toggleSelection(position)
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return when (item.itemId) {
                    R.id.delete -> {
                        // The selection is indexed by size, keyAt and valueAt: keys are row
                        // positions and values show whether each is selected.
                        val selected = adapter?.selectedIds
                        val size = selected!!.size()

                        val dialog = MaterialAlertDialogBuilder(activity!!, R.style.ThemeOverlay_App_MaterialAlertDialog_Warning)
                            .setTitle(getString(R.string.delete_n_houses, size.toString()))
                            .setMessage(
                                getString(
                                    R.string.are_you_sure_delete_n_houses, size.toString()
                                )
                            )
                        val deleteText = getString(R.string.delete)
                        dialog.setPositiveButton(deleteText) { _: DialogInterface?, _: Int ->

                            for (i in size - 1 downTo 0) {
                                try {
                                    if (selected.valueAt(i)) {
                                        val model = adapter?.getItem(selected.keyAt(i))
                                        model?.let {
                                            // A deleted house is marked "Deleted", synced and
                                            // removed from the list. An exception is recorded and
                                            // stops the loop, and houses already handled stay
                                            // deleted.
                                            model.hstatus = "Deleted"
                                            model.sync()
                                            adapter!!.houses!!.remove(model)
                                            model.sync()
                                        }

                                    }

                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    break
                                }


                            }
                            // Finishing the mode triggers onDestroyActionMode, which clears the
                            // selection and may restore the add button.
                            adapter?.notifyDataSetChanged()
                            mode.finish()
                        }
                            .setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, _: Int ->
                                dialogInterface.dismiss()
                            }.show()

                        true
                    }

                    R.id.edit -> {

                        // The floor field suggests house.floorValues. When those are null, the
                        // dropdown adapter stays empty.
                        val floors = house?.floorValues
                        var adapter: ArrayAdapter<String>?
                        adapter = ArrayAdapter(activity!!, android.R.layout.simple_dropdown_item_1line)
                        floors?.let {
                            adapter = ArrayAdapter(
                                activity!!,
                                android.R.layout.simple_dropdown_item_1line,
                                it
                            )
                        }
                        // The selection is captured now and read when OK is pressed.
                        val selected = this@FloorHousesFragment.adapter?.selectedIds
                        val size = selected!!.size()

                        val dialog = MaterialAlertDialogBuilder(activity!!).setTitle(R.string.edit_floor)
                            .setView(R.layout.auto_complete_edit_text).setPositiveButton(R.string.ok) { dialog, _ ->
                                try {
                                    // editText comes from the auto_complete_edit_text layout set
                                    // as the dialog's view.
                                    val text = (dialog as AlertDialog).findViewById<EditText>(
                                        R.id.editText
                                    )!!
                                    val floor = text.text.toString()
                                    // Walks the selection from the highest position, as in delete.
                                    // Each house gets the typed floor and is synced. A house now
                                    // on another floor leaves the list; otherwise its distance is
                                    // updated and it is written back at its position. For example,
                                    // on floor "1", typing "1" keeps every row and typing "2"
                                    // removes them all.
                                    for (i in size - 1 downTo 0) {
                                        if (selected.valueAt(i)) {
                                            val model = this@FloorHousesFragment.adapter?.getItem(selected.keyAt(i))
                                            model?.let {
                                                model.hfloor = floor
                                                model.sync()

                                                if (model.hfloor?.lowercase() != this@FloorHousesFragment.floor?.lowercase()) {
                                                    this@FloorHousesFragment.adapter!!.houses!!.remove(model)
                                                } else {
                                                    model.setDistance(mCurrentLocation)
                                                    this@FloorHousesFragment.adapter!!.houses!![selected.keyAt(i)] = model
                                                }
                                            }

                                        }
                                    }
                                } catch (e: Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }
                                this@FloorHousesFragment.adapter?.notifyDataSetChanged()
                                mode.finish()

                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                        // show() returns the AlertDialog with its view inflated, so the field can
                        // be found. It is prefilled with this fragment's floor and given the
                        // suggestion adapter.
                        val editText =
                            dialog.findViewById<AutoCompleteTextView>(R.id.editText)

                        editText?.setText(floor)
                        editText?.setAdapter(adapter)
                        editText?.requestFocus()

                        true
                    }

                    else -> false
                }
                // Respond to clicks on the actions in the CAB
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu?): Boolean {
                val inflater = mode.menuInflater
                inflater.inflate(R.menu.bulk_action_menu, menu)
                // Hides the add button so it cannot be used during bulk selection.
                fab?.visibility = View.GONE
                return true
            } // Called each time the action mode is shown. Always called after onCreateActionMode,

            // but may be called multiple times if the mode is invalidated.
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                // False tells the framework the menu was not changed.
                return false // Return false if nothing is done
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                // Clears the adapter's selection so the next action mode starts empty.
                adapter?.clearSelected()
                if ((requireActivity().application as MyApplication).checkFeature("ADD_HOUSE")) {
                    fab?.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Queries houses for this effort, filter, building and floor on the default dispatcher, then
     * switches to the main dispatcher. There it attaches a new adapter, enables multi-select,
     * hides the spinner and shows the empty state. When the activity is gone or destroyed, the
     * query is skipped and the previous houseModels is shown.
     */
    private fun loadHouses() {
        CoroutineScope(Dispatchers.Default).launch {
            if (activity != null && !requireActivity().isDestroyed) {
                houseModels = house!!.allHousesModel(effortid, sortFilter, null, null, bid, floor)
            }
            CoroutineScope(Dispatchers.Main).launch {
                if (activity != null) {
                    adapter = HouseArrayAdapter(
                        activity,
                        sortFilter,
                        childFragmentManager,
                        android.R.layout.simple_list_item_1,
                        houseModels,
                        false
                    )


                    lv!!.adapter = adapter

                    prepareList(lv!!)
                }
                // The spinner is hidden before the isAdded check. The check guards getString,
                // which needs the fragment attached.
                progress!!.visibility = View.GONE
                if (!isAdded) return@launch
                if (houseModels.size == 0) {
                    noDataContainer!!.visibility = View.VISIBLE
                    // The empty message tells whether an active filter hides every house or the
                    // list itself is empty.
                    if (sortFilter!!.isFiltering) {
                        noDataMessage?.text = getString(R.string.no_houses_match_your_filter)

                    } else {
                        noDataMessage?.text = getString(R.string.no_houses_in_your_list)
                    }
                } else {
                    noDataContainer!!.visibility = View.GONE
                }


            }
        }
    }

    /**
     * Request 6 reloads all houses on the main thread and refreshes the adapter. Request 1
     * replaces the returned row with a fresh copy whatever its floor. Any other request with
     * result code 2 removes a row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    houseModels = house!!.allHousesModel(effortid, sortFilter, null, null, bid, floor)
                    adapter!!.refreshItems(houseModels)
                    adapter!!.notifyDataSetChanged()
                } catch (e:Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val position = data.getIntExtra("position", -1)

                if (position != -1) {
                    val house: House =
                        House(activity, requireActivity().application as MyApplication)
                    if (adapter!!.houses != null) {
                        val hid = adapter!!.houses!![position].hid!!
                        val mhouse = house.getHouseForHID(hid)
                        mhouse?.setDistance(mCurrentLocation)
                        adapter!!.houses!![position] = mhouse
                    }
                }
            }

            // Runs for request 1 even when the result is not OK.
            adapter!!.notifyDataSetChanged()
        } else if (resultCode == 2) {
            val position = data!!.getIntExtra("position", -1)
            adapter!!.houses!!.removeAt(position)
            adapter!!.notifyDataSetChanged()
        }

        // Every result ends with a full background reload, which replaces the adapter built from
        // the changes above.
        loadHouses()
    }

    /**
     * Installs the given filter as is and reloads, so the new adapter also uses this filter.
     */
    fun filterAndSort(filter: BaseFilter) {
        sortFilter = filter
        loadHouses()
    }

    companion object {
        /**
         * Name of the shared preferences file from which onCreate reads the effort id.
         */
        const val PREFS_NAME = "MyPrefsFile"
    }
}
