/*
 * Shows a mixed search result list of groups, streets, houses and house occupants in one
 * RecyclerView, picking a row layout for each item by its runtime class. getItemViewType maps each
 * item to a number, onCreateViewHolder inflates the matching data-binding row into a
 * SearchViewHolder, and onBindViewHolder fills that row, tints canvass icons with status colours
 * and sets up tap handlers. Taps either start a detail activity through the host fragment's
 * startActivityForResult, with request codes 1 to 4, or open a bottom sheet in the fragment's
 * child fragment manager. The host fragment must be attached to a MainActivity, because several
 * handlers cast its activity to that class.
 */
package com.brivilin.ecanvasser.us.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.brivilin.ecanvasser.us.BuildingActivity
import com.brivilin.ecanvasser.us.CanvassFragment
import com.brivilin.ecanvasser.us.GroupsActivity
import com.brivilin.ecanvasser.us.MainActivity
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.SingleCanvassActivity
import com.brivilin.ecanvasser.us.StreetsActivity
import com.brivilin.ecanvasser.us.databinding.GroupListRowBinding
import com.brivilin.ecanvasser.us.databinding.HouseListRowBinding
import com.brivilin.ecanvasser.us.databinding.PersonListRowBinding
import com.brivilin.ecanvasser.us.databinding.StreetListRowBinding
import com.brivilin.ecanvasser.us.dialogs.HousesBottomSheetFragment
import com.brivilin.ecanvasser.us.dialogs.PeopleBottomSheetFragment
import com.brivilin.ecanvasser.us.filters.GroupSortFilter
import com.brivilin.ecanvasser.us.filters.StreetSortFilter
import com.brivilin.ecanvasser.us.holders.SearchViewHolder
import com.brivilin.ecanvasser.us.model.CanvassModel
import com.brivilin.ecanvasser.us.model.GroupModel
import com.brivilin.ecanvasser.us.model.HouseModel
import com.brivilin.ecanvasser.us.model.HouseOccupantModel
import com.brivilin.ecanvasser.us.model.StreetModel
import com.brivilin.ecanvasser.us.util.Utilities

import java.io.Serializable
import java.text.DecimalFormat

/**
 * mDataset is read both at bind time and at click time. location goes only into the bottom-sheet
 * bundles, while activity intents take the location from MainActivity.mCurrentLocation instead.
 * canvassCount is passed only to group and street holders.
 */
class SearchAdapter(
    var mDataset: List<Any>,
    val fragment: Fragment,
    val canvassCount: Int,
    var location: Location?
): RecyclerView.Adapter<SearchViewHolder>() {

    /**
     * Returns 1 for GroupModel, 2 for StreetModel, 4 for HouseOccupantModel and 3 for anything
     * else. Any other item is therefore bound as a house row, and it must be a HouseModel because
     * onBindViewHolder casts it to one.
     */
    override fun getItemViewType(position: Int): Int {
        if (mDataset[position] is GroupModel)
            return 1
        else if (mDataset[position] is StreetModel)
            return 2
        else if (mDataset[position] is HouseOccupantModel)
            return 4
        return 3
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)

        // Group and street holders also get the activity and canvassCount, while house and person
        // holders are built from the binding alone. The else branch handles type 4 and any unknown
        // type as a person row.
        return when (viewType) {
            1 -> {
                val adapterBinding: GroupListRowBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.group_list_row,
                        parent,
                        false
                    )
                SearchViewHolder(adapterBinding, this.fragment.requireActivity(), canvassCount)
            }
            2 -> {
                val adapterBinding: StreetListRowBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.street_list_row,
                        parent,
                        false
                    )
                SearchViewHolder(adapterBinding, this.fragment.requireActivity(), canvassCount)
            }
            3 -> {
                val adapterBinding: HouseListRowBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.house_list_row,
                        parent,
                        false
                    )
                SearchViewHolder(adapterBinding)
            }
            else -> {
                val adapterBinding: PersonListRowBinding =
                    DataBindingUtil.inflate(
                        layoutInflater,
                        R.layout.person_list_row,
                        parent,
                        false
                    )
                SearchViewHolder(adapterBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {

        // holder.itemViewType is the value getItemViewType returned for this position, so the cast
        // in each branch matches the class of the item.
        if (holder.itemViewType == 1) { //GROUPS

            val prefs = fragment.requireActivity().getSharedPreferences(
                "MyPrefsFile", Context.MODE_PRIVATE
            )

            val groupModel = mDataset[position] as GroupModel
            holder.groupBinding?.data = groupModel
            // houses is true when the stored view_group_list_by preference is 0 or absent, since
            // the default is 0. Any other stored value makes it false.
            holder.groupBinding?.houses = (prefs.getInt("view_group_list_by", 0) == 0)

            // Groups digits in threes with no decimals, for example a total of 1234567 is shown as
            // "1,234,567".
            val f = DecimalFormat("#,###,###")
            holder.groupBinding?.groupListPeopleCountTitle?.text = f.format(groupModel.total).toString()

            // The first child is skipped; each following child holds the count for canvass index (i - 1)
            for (i in 1 until holder.groupBinding?.canvassNumbersContainer!!.childCount) {
                // Each slot is a LinearLayout whose first child is the count TextView. For
                // example, a container with 4 children fills slots from canvasses[0..2] and
                // colors[0..2], so both lists need at least childCount - 1 entries.
                val data = (holder.groupBinding?.canvassNumbersContainer!!.getChildAt(i) as LinearLayout).getChildAt(0) as TextView
                data.text =
                    f.format(groupModel.canvasses[i - 1]).toString()
                // Multiplies the slot's background drawable by the canvass colour.
                // Color.parseColor throws IllegalArgumentException if the string is not a colour
                // it recognises, such as "#RRGGBB".
                data.background.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.parseColor(groupModel.colors[i - 1]), BlendModeCompat.MULTIPLY)
            }

            // Opens GroupsActivity for the tapped group with request code 3. The filter extra is
            // the string form of a GroupSortFilter built from the activity, and the location comes
            // from MainActivity, not from this adapter's location field.
            holder.groupBinding?.root?.setOnClickListener {
                val intent = Intent(fragment.activity, GroupsActivity::class.java)
                intent.putExtra("gid", (mDataset[position] as GroupModel).gid)
                intent.putExtra("gname", (mDataset[position] as GroupModel).groupName)
                intent.putExtra("location", (fragment.activity as MainActivity).mCurrentLocation)
                intent.putExtra(
                    "filter", GroupSortFilter(
                        fragment.activity as Activity
                    ).toString()
                )
                intent.putExtra("position", position)
                fragment.requireActivity().overridePendingTransition(0, 0)
                // Asks for the soft keyboard to stay hidden when the window gets focus, before the
                // next screen is started.
                fragment.requireActivity().window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                )
                fragment.startActivityForResult(intent, 3)
            }
            // Shows the uncanvassed count with the same thousands grouping as the total.
            holder.groupBinding?.streetNumbers!!.text = f.format((mDataset[position] as GroupModel).uncanvassed)

            // A recycled holder may still carry the previous group's map listener. A group without
            // a polygon therefore gets the chevron image, and its listener, background and
            // clickability are cleared.
            if (groupModel.gpolygon == null) {
                holder.groupBinding?.mapIcon?.setImageResource(R.drawable.baseline_chevron_right_24)
                holder.groupBinding?.mapIcon?.setOnClickListener(null)
                holder.groupBinding?.mapIcon?.background = null
                holder.groupBinding?.mapIcon?.isClickable = false
            } else {
                holder.groupBinding?.mapIcon?.setImageResource(R.drawable.ic_map_black_24dp)
                // Switches MainActivity to the canvass tab, makes fragments[0] the active
                // fragment, shows its map child and zooms to this group's polygon. fragments[0]
                // must be a CanvassFragment, or the cast throws.
                holder.groupBinding?.mapIcon?.setOnClickListener {
                    (fragment.activity as MainActivity).bottomNavigation.selectedItemId = R.id.action_canvass
                    (fragment.activity as MainActivity).activeFragment = (fragment.activity as MainActivity).fragments[0]
                    ((fragment.activity as MainActivity).fragments[0] as CanvassFragment).switchFragment(
                        R.id.map
                    )
                    ((fragment.activity as MainActivity).fragments[0] as CanvassFragment).mapFragment.zoomToPolygon(
                        groupModel.gid
                    )
                }
                holder.groupBinding?.mapIcon?.isClickable = true
            }

            // Applies pending binding values now instead of on the next frame, so the recycled row
            // shows this group's data before it is drawn.
            holder.groupBinding?.executePendingBindings()

        } else if (holder.itemViewType == 2) { //STREETS

            holder.streetBinding?.data = mDataset[position] as StreetModel

            // The first child is skipped; each following child holds the count for canvass index (i - 1)
            for (i in 1 until holder.streetBinding?.canvassNumbersContainer!!.childCount) {
                val data = (holder.streetBinding?.canvassNumbersContainer!!.getChildAt(i) as LinearLayout).getChildAt(0) as TextView
                // Unlike group rows, street counts use plain toString, without thousands
                // separators.
                data.text =
                    (mDataset[position] as StreetModel).canvasses[i - 1].toString()
                data.background.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.parseColor((mDataset[position] as StreetModel).colors[i - 1]), BlendModeCompat.MULTIPLY)
            }

            // Opens StreetsActivity with the street's address, city and state, MainActivity's
            // location, a StreetSortFilter string and the position, using request code 4.
            holder.streetBinding?.root!!.setOnClickListener {
                val intent = Intent(fragment.activity, StreetsActivity::class.java)
                intent.putExtra("street", (mDataset[position] as StreetModel).fullAddress)
                intent.putExtra("houseaddress", (mDataset[position] as StreetModel).houseAddress)
                intent.putExtra("hcity", (mDataset[position] as StreetModel).city)
                intent.putExtra("hstate", (mDataset[position] as StreetModel).state)
                intent.putExtra("location", (fragment.activity as MainActivity).mCurrentLocation)
                intent.putExtra(
                    "filter",
                    StreetSortFilter(
                        fragment.activity as Activity
                    ).toString()
                )
                intent.putExtra("position", position)
                fragment.requireActivity().overridePendingTransition(0, 0)
                fragment.requireActivity().window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                )
                fragment.startActivityForResult(intent, 4)
            }
            // Flushes the street binding at once, as in the group branch, so the recycled row is
            // not drawn with stale data.
            holder.streetBinding?.executePendingBindings()

        } else if (holder.itemViewType == 3) { //HOUSES

            holder.houseBinding?.data = mDataset[position] as HouseModel

            // A non-null bid marks a building entry, shown with a black building icon and a grey
            // chevron shortcut. The unit count is shown only when numHouses is set: for example,
            // numHouses 12 shows "12" beside a home icon, and null hides both views.
            if ((mDataset[position] as HouseModel).bid != null) {
                holder.houseBinding?.canvassIcon!!.setImageResource(R.drawable.baseline_domain_24)
                holder.houseBinding?.canvassIcon!!.setColorFilter(Color.BLACK)
                holder.houseBinding?.houseListRowCanvassShortcut!!.setImageResource(R.drawable.ic_chevron_right_grey_24dp)
                if ((mDataset[position] as HouseModel).numHouses != null) {
                    holder.houseBinding?.houseListPeopleCountImage?.setImageResource(R.drawable.ic_home_black_24dp)
                    holder.houseBinding?.houseListPeopleCountImage?.visibility = View.VISIBLE
                    holder.houseBinding?.houseListPeopleCountTitle?.visibility = View.VISIBLE
                    holder.houseBinding?.houseListPeopleCountTitle?.text = (mDataset[position] as HouseModel).numHouses!!.toString()
                } else {
                    holder.houseBinding?.houseListPeopleCountImage?.visibility = View.GONE
                    holder.houseBinding?.houseListPeopleCountTitle?.visibility = View.GONE
                }
            } else {
                // A single house starts from the grey pin with its tint cleared. It is tinted only
                // when it has a canvass with cssid above 0 and a status colour that is set, so
                // cssid 0 or below keeps the plain grey pin.
                holder.houseBinding?.canvassIcon!!.setImageResource(R.drawable.ic_grey_pin_copy)
                holder.houseBinding?.canvassIcon!!.clearColorFilter()
                if ((mDataset[position] as HouseModel).canvassModel != null) {
                    if ((mDataset[position] as HouseModel).canvassModel!!.cssid > 0 && (mDataset[position] as HouseModel).canvassModel!!.getCanvassStatusModel(false) != null) {
                        if ((mDataset[position] as HouseModel).canvassModel!!.getCanvassStatusModel(false).color != null) {
                            if ((mDataset[position] as HouseModel).canvassModel!!.getCanvassStatusModel(false) != null) {
                                if ((mDataset[position] as HouseModel).canvassModel!!.getCanvassStatusModel(false).color != null) {
                                    holder.houseBinding?.canvassIcon!!.setColorFilter(
                                        Color.parseColor((mDataset[position] as HouseModel).canvassModel!!.getCanvassStatusModel(
                                            false
                                        ).color)
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Buildings open BuildingActivity and single houses open SingleCanvassActivity, both
            // with request code 1 and the bound position.
            holder.houseBinding?.root?.setOnClickListener {
                if ((mDataset[position] as HouseModel).bid != null) {
                    val intent = Intent(fragment.activity, BuildingActivity::class.java)
                    intent.putExtra("position", position)
                    intent.putExtra("from", "houses")
                    // The bid is cast to Serializable so that the Serializable overload of
                    // putExtra stores it.
                    intent.putExtra("bid", (mDataset[position] as HouseModel).bid as Serializable)
                    fragment.startActivityForResult(intent, 1)
                } else {
                    val intent =
                        Intent(fragment.activity, SingleCanvassActivity::class.java)
                    intent.putExtra("position", position)
                    // hid must be non-null here, since the !! assertion throws
                    // NullPointerException otherwise.
                    intent.putExtra("hid", (mDataset[position] as HouseModel).hid!!)
                    fragment.requireActivity().window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    )
                    fragment.startActivityForResult(intent, 1)
                }
            }
            // Opens the houses bottom sheet in the fragment's child fragment manager with hid, the
            // position and the adapter's location, which may be null. hid must be non-null here as
            // well.
            holder.houseBinding?.houseListRowCanvassShortcut?.setOnClickListener {
                val bottomSheetFragment =
                    HousesBottomSheetFragment()
                val b = Bundle()
                b.putInt("hid", (mDataset[position] as HouseModel).hid!!)
                b.putInt("position", position)
                b.putParcelable("location", location)
                bottomSheetFragment.arguments = b
                bottomSheetFragment.show(
                    fragment.childFragmentManager, bottomSheetFragment.tag
                )
                fragment.requireActivity().window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                )
            }
            // Flushes the house binding before the name is set by hand below.
            holder.houseBinding?.executePendingBindings()

            // Set after executePendingBindings, so any binding expression on personName has
            // already run and does not overwrite the capitalised first line from
            // makeFirstLine(true).
            holder.houseBinding?.personName!!.text = Utilities.capitalizeString((mDataset[position] as HouseModel).makeFirstLine(true))

        } else if (holder.itemViewType == 4) { //PEOPLE

            holder.houseOccupantBinding?.data = mDataset[position] as HouseOccupantModel
            val prefs = fragment.requireActivity().getSharedPreferences(
                "MyPrefsFile", Context.MODE_PRIVATE
            )
            // effortid defaults to -1 when no effort is stored. It decides which of the occupant's
            // canvasses are looked at.
            val id = prefs.getInt("effortid", -1)

            // The third row appears only when makeSummary returns text that is neither null nor
            // empty.
            if ((mDataset[position] as HouseOccupantModel).makeSummary() != null && (mDataset[position] as HouseOccupantModel).makeSummary() != "") {
                holder.houseOccupantBinding?.thirdRow?.visibility = View.VISIBLE
            } else {
                holder.houseOccupantBinding?.thirdRow?.visibility = View.GONE
            }

            var canvassForPersonOrHouse: CanvassModel? = null

            // When the occupant has a house but no canvasses for the current effort, the house's
            // own canvasses are searched for one not tied to an occupant. Otherwise the occupant's
            // first canvass for the effort is used, if there is one.
            if ((mDataset[position] as HouseOccupantModel).house != null && ((mDataset[position] as HouseOccupantModel).getCanvasses(
                    false,
                    prefs.getInt("effortid", -1)) == null || (mDataset[position] as HouseOccupantModel).getCanvasses(
                    false,
                    prefs.getInt("effortid", -1)
                ).isEmpty())) {
                if ((mDataset[position] as HouseOccupantModel).house!!.getCanvasses(false) != null &&
                    (mDataset[position] as HouseOccupantModel).house!!.getCanvasses(false)!!.isNotEmpty()
                ) {
                    // The loop keeps overwriting the choice, so the last house-level canvass wins.
                    // For house canvasses [A tied to an occupant, B, C], C is chosen.
                    for (i in 0 until (mDataset[position] as HouseOccupantModel).house!!.getCanvasses(false)!!.size) {
                        if ((mDataset[position] as HouseOccupantModel).house!!.getCanvasses(false)!![i].houseOccupantModel == null) {
                            canvassForPersonOrHouse =
                                (mDataset[position] as HouseOccupantModel).house!!.getCanvasses(false)!![i]
                        }
                    }
                }
            } else {
                if ((mDataset[position] as HouseOccupantModel).getCanvasses(false, id)
                        .isNotEmpty()
                ) {
                    canvassForPersonOrHouse = (mDataset[position] as HouseOccupantModel).getCanvasses(
                        false,
                        prefs.getInt("effortid", -1))[0]
                }
            }

            // Only a chosen canvass with cssid above 0 and a set status colour tints the icon.
            // Every other case resets the icon to the grey person pin with no filter, which also
            // clears a tint left from a recycled holder.
            if (canvassForPersonOrHouse != null && canvassForPersonOrHouse.cssid > 0) {
                if (canvassForPersonOrHouse.getCanvassStatusModel(false) != null) {
                    if (canvassForPersonOrHouse.getCanvassStatusModel(false).color != null) {
                        holder.houseOccupantBinding?.canvassIcon?.setColorFilter(
                            Color.parseColor(canvassForPersonOrHouse.getCanvassStatusModel(
                                false
                            ).color)
                        )
                    } else {
                        holder.houseOccupantBinding?.canvassIcon?.setImageResource(R.drawable.ic_grey_pin_person)
                        holder.houseOccupantBinding?.canvassIcon?.clearColorFilter()
                    }
                } else {
                    holder.houseOccupantBinding?.canvassIcon?.setImageResource(R.drawable.ic_grey_pin_person)
                    holder.houseOccupantBinding?.canvassIcon?.clearColorFilter()
                }
            } else {
                holder.houseOccupantBinding?.canvassIcon?.setImageResource(R.drawable.ic_grey_pin_person)
                holder.houseOccupantBinding?.canvassIcon?.clearColorFilter()
            }

            // Opens SingleCanvassActivity with request code 2. hoid must be non-null, while hid is
            // added only when it is present.
            holder.houseOccupantBinding?.root?.setOnClickListener {
                val intent =
                    Intent(fragment.activity, SingleCanvassActivity::class.java)
                intent.putExtra("position", position)
                intent.putExtra("hoid", (mDataset[position] as HouseOccupantModel).hoid!!)
                val hid = (mDataset[position] as HouseOccupantModel).hid
                if (hid != null) {
                    intent.putExtra("hid", hid)
                }
                fragment.requireActivity().window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                )
                fragment.startActivityForResult(intent, 2)
            }

            // Opens the people bottom sheet in the child fragment manager, keyed by hoid, with the
            // position and the adapter's location.
            holder.houseOccupantBinding?.houseListRowCanvassShortcut?.setOnClickListener {
                val bottomSheetFragment =
                    PeopleBottomSheetFragment()
                val b = Bundle()
                b.putInt("hoid", (mDataset[position] as HouseOccupantModel).hoid!!)
                b.putInt("position", position)
                b.putParcelable("location", location)
                bottomSheetFragment.arguments = b
                bottomSheetFragment.show(
                    fragment.childFragmentManager, bottomSheetFragment.tag
                )
                fragment.requireActivity().window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                )
            }
            // Flushes the person binding so the recycled row shows this occupant before it is
            // drawn.
            holder.houseOccupantBinding?.executePendingBindings()
        }
    }

    /**
     * Counts every item in mDataset. After mDataset is replaced, the adapter must be notified for
     * the list to refresh.
     */
    override fun getItemCount() = mDataset.size

}
