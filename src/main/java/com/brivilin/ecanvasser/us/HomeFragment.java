package com.brivilin.ecanvasser.us;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivilin.ecanvasser.us.database.DataAccess;
import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField;
import com.brivilin.ecanvasser.us.databinding.FragmentHomeBinding;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.CanvassQueryModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab of the hotspot ("Go") canvass. Its container shows one child at a time: the swipe deck,
 * the grid reached by a right swipe, or a page opened from the grid. The canvass being built lives
 * here, so every child reads and writes the same model.
 */
public class HomeFragment extends Fragment {

    /**
     * cssid of a canvass saved from the grid (a person spoken to). SwipeFragment counts these on
     * the right.
     */
    private static final int CSSID_GO_CANVASS = 7;
    /**
     * cssid of the canvass saved by a left swipe (not interested).
     */
    private static final int CSSID_NOT_INTERESTED = 8;

    /**
     * The child on top. It stays null until the swipe deck is added in onCreateView.
     */
    public Fragment activeFragment;
    private SwipeFragment swipeFragment;
    private CanvassModel canvassModel;
    private FragmentHomeBinding binding;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpCanvass();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);

        // The swipe deck is the bottom child and is never removed.
        FragmentManager fragmentManager = getChildFragmentManager();
        swipeFragment = (SwipeFragment) fragmentManager.findFragmentByTag("swipe");
        if (swipeFragment == null) {
            swipeFragment = new SwipeFragment();
            fragmentManager.beginTransaction().add(R.id.container, swipeFragment, "swipe").commit();
        }
        if (activeFragment == null) {
            activeFragment = swipeFragment;
        }
        return binding.getRoot();
    }

    /**
     * Puts frag on top under tag. A page already added under the same tag is replaced, so it is
     * built again from the current canvass. With a null frag the top child is closed instead: a
     * page returns to the grid, and the grid returns to the swipe deck.
     */
    public void changeFragment(Fragment frag, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (frag == null) {
            Fragment grid = fragmentManager.findFragmentByTag("grid");
            if (grid != null && activeFragment != grid && activeFragment != swipeFragment) {
                // A page opened from the grid closes, and the grid shows its new ticks.
                fragmentManager.beginTransaction().remove(activeFragment).show(grid).commit();
                activeFragment = grid;
                ((GridFragment) grid).updateTicks();
                ((GridFragment) grid).focus();
            } else if (activeFragment != swipeFragment) {
                // Leaving the grid without saving drops the canvass and puts the swiped card back.
                showSwipe();
                setUpCanvass();
                swipeFragment.undoSwipe();
            } else {
                // Back on the swipe deck leaves for the launcher, like the other tabs.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
            return;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment existing = tag != null ? fragmentManager.findFragmentByTag(tag) : null;
        if (existing != null) {
            ft.remove(existing);
        }
        if (activeFragment != null && activeFragment != existing) {
            ft.hide(activeFragment);
        }
        ft.add(R.id.container, frag, tag);
        ft.commit();
        activeFragment = frag;
    }

    /**
     * Saves the canvass being built. notInterested is the left swipe: the canvass is saved with the
     * not-interested status and the deck stays. Otherwise it is the finished grid, which is saved
     * as a go canvass before the deck comes back with the right counter raised. Either way a fresh
     * canvass starts.
     */
    public void saveCanvass(boolean notInterested) {
        canvassModel.cssid = notInterested ? CSSID_NOT_INTERESTED : CSSID_GO_CANVASS;
        // DataAccess looks the occupant's server id up by hoid, so a new occupant is stored first.
        canvassModel.getHouseOccupantModel().save();
        DataAccess da = new DataAccess(getActivity(), (MyApplication) getActivity().getApplication());
        da.saveCanvass(canvassModel);

        setUpCanvass();

        if (!notInterested) {
            showSwipe();
            swipeFragment.updateYes();
        }
    }

    public CanvassModel getCanvassModel() {
        return canvassModel;
    }

    public void setCanvassModel(CanvassModel canvassModel) {
        this.canvassModel = canvassModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 is the summary screen started by the grid or the consent dialog, or the
        // consent dialog itself when no signature is needed. It hands back the occupant with its
        // consent and signature, which replaces the current one before the save.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null && data.getStringExtra("houseoccupant") != null) {
                    canvassModel.setHouseOccupantModel(new HouseOccupantModel(new JSONObject(data.getStringExtra("houseoccupant")), getActivity(), (MyApplication) getActivity().getApplication()));
                }
                saveCanvass(false);
            } catch (JSONException e) {
                ((MyApplication) getActivity().getApplication()).sendException(e);
            }
        }
    }

    /**
     * Removes every child above the swipe deck and shows the deck again.
     */
    private void showSwipe() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment child : fragmentManager.getFragments()) {
            if (child != swipeFragment) {
                ft.remove(child);
            }
        }
        ft.show(swipeFragment).commit();
        activeFragment = swipeFragment;
    }

    /**
     * A new canvass with an empty occupant and query, the event from the preferences (-1 when not
     * checked in) and the occupant's custom fields unanswered.
     */
    private void setUpCanvass() {
        SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", 0);
        MyApplication app = (MyApplication) getActivity().getApplication();
        canvassModel = new CanvassModel(getActivity(), app);
        canvassModel.setHouseOccupantModel(new HouseOccupantModel(getActivity(), app));
        canvassModel.eventid = settings.getInt("eventid", -1);
        canvassModel.setCanvassQueryModel(new CanvassQueryModel(getActivity(), app));
        HouseOccupantCustomField hocfTable = new HouseOccupantCustomField(getActivity(), app);
        canvassModel.getHouseOccupantModel().hocfModels = hocfTable.get(-1);
    }
}
