/*
 * Presents an endless stack of avatar cards that a canvasser swipes, or steps through with two
 * buttons, to record each contact, and keeps two running counters. onCreateView wires the buttons
 * and calls refreshCounts, which seeds the counters from the stored event's or effort's canvasses
 * and builds the callback each card reports its swipe through, so it has to run before
 * onActivityCreated creates the cards. Each swipe reaches incrementSwipe, which either counts it
 * and asks the parent HomeFragment to save a canvass, or opens the grid screen. The cards list
 * mirrors the swipe view's stack, front card first.
 */
package com.brivilin.ecanvasser.us;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.Utils;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;
import com.brivilin.ecanvasser.us.database.Effort;
import com.brivilin.ecanvasser.us.database.Event;
import com.brivilin.ecanvasser.us.items.TinderDirectionalCard;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.EffortModel;
import com.brivilin.ecanvasser.us.model.EventModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Must be hosted inside a HomeFragment: incrementSwipe casts getParentFragment to it both to save
 * a canvass and to switch screens.
 */
public class SwipeFragment extends Fragment {

    public SwipeDirectionalView mSwipeView;
    public TextView counterLeft, counterRight;
    /**
     * Totals shown in counterLeft and counterRight; refreshCounts recomputes them from the
     * database only while both are zero, so nonzero values held by this instance win over stored
     * data.
     */
    public int numLeft = 0, numRight = 0;
    /**
     * Lets the initial ten cards be built once per instance; later calls to onActivityCreated
     * re-add whatever the cards list still holds.
     */
    private boolean firstLoad = true;
    /**
     * Assigned in refreshCounts and handed to every card at construction; it forwards a card's
     * swipe to incrementSwipe.
     */
    private TinderDirectionalCard.Callback callback;
    /**
     * Cards in stack order with the front card at index 0: swipes remove index 0 and refills
     * append to the end.
     */
    private List<TinderDirectionalCard> cards = new ArrayList<>();
    private List<CanvassModel> canvassModels;
    ImageView fab1, fab2;
    private SharedPreferences settings;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // inflate view
        View view = inflater.inflate(R.layout.fragment_swipe, container, false);

        // setup controls
        counterLeft = (TextView) view.findViewById(R.id.counter_left);
        counterRight = (TextView) view.findViewById(R.id.counter_right);
        mSwipeView = (SwipeDirectionalView) view.findViewById(R.id.swipeView);

        fab1 = (ImageView) view.findViewById(R.id.fab1);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In a left-to-right layout fab1 performs a right swipe and in a right-to-left
                // layout a left swipe, so the button keeps the meaning of its on-screen side. The
                // counters are handled by incrementSwipe before the card animates away.
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
                    incrementSwipe(SwipeDirection.RIGHT);
                    mSwipeView.doSwipe(true);
                } else {
                    incrementSwipe(SwipeDirection.LEFT);
                    mSwipeView.doSwipe(false);
                }
            }
        });
        fab2 = (ImageView) view.findViewById(R.id.fab2);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of fab1: a left swipe in left-to-right layouts, a right swipe otherwise.
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
                    incrementSwipe(SwipeDirection.LEFT);
                    mSwipeView.doSwipe(false);
                } else {
                    incrementSwipe(SwipeDirection.RIGHT);
                    mSwipeView.doSwipe(true);
                }
            }
        });

        // Mode 0 is MODE_PRIVATE; this is the same preferences file refreshCounts and showTutorial
        // read.
        settings = getActivity().getSharedPreferences("MyPrefsFile", 0);

        //set the title bar to the correct text indicating where the user is at
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_top);
        final TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.go_canvass);

        // Called with false so counts this instance already holds are kept; the tally only runs
        // when both are zero.
        refreshCounts(false);

        return view;
    }

    /*
    this can be called when the fragment is recreated due to orientation change, or first start since
    OnCreateView is called.
     */
    public void refreshCounts(boolean resetCounts) {
        settings = getActivity().getSharedPreferences("MyPrefsFile", 0);

        Calendar cal = Calendar.getInstance();
        // One day before now; this moment is the cut-off passed to getCanvasses.
        cal.add(Calendar.DAY_OF_YEAR, -1);

        int eventId, effortId;
        // Both ids default to -1 when none has been stored.
        eventId = settings.getInt("eventid", -1);
        effortId = settings.getInt("effortid", -1);
        Event meventDS = new Event(getActivity(), getActivity().getApplication());
        EventModel menventDS = meventDS.get(eventId);

        Effort meffortDS = new Effort(getActivity(), getActivity().getApplication());
        EffortModel meffortDB = meffortDS.get(effortId);

        // An event takes priority; the effort's canvasses are used only when no event is found. If
        // neither is found, canvassModels keeps its previous value, which is null on first load,
        // and the whole block below is skipped, leaving counters, callback and tutorial as they
        // were.
        if (menventDS != null) {
            canvassModels = menventDS.getCanvasses(cal.getTime());
        } else if (meffortDB != null) {
            canvassModels = meffortDB.getCanvasses(cal.getTime());
        }

        if (canvassModels != null) {
            if (resetCounts) {
                numLeft = 0;
                numRight = 0;
            }

            // Tallies only from a zero start, so swipes already counted in memory are not counted
            // twice. Example: canvasses with cssid 7, 3 and 7 give numRight 2 and numLeft 1; any
            // cssid other than 7 counts left.
            if (numLeft == 0 && numRight == 0) {
                for (CanvassModel m : canvassModels) {
                    if (m.cssid == 7) {
                        numRight++;
                    } else {
                        numLeft++;
                    }
                }
            }
            counterLeft.setText(Integer.toString(numLeft));
            counterRight.setText(Integer.toString(numRight));

            //create the functional callback method, used to maintain the new count between activity/fragment restarts
            callback = new TinderDirectionalCard.Callback() {
                // A new callback object is built on every call; cards receive whichever one is
                // current when onActivityCreated or the refill listener constructs them.
                @Override
                public void onCallback(SwipeDirection swipeDirection) {
                    incrementSwipe(swipeDirection);
                }
            };

            // Only reached when canvasses were found, so the tutorial needs a loaded event or
            // effort.
            showTutorial();

        }
    }

    /*
        Called after Oncreate, even on configuration changes
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After the base call, touch swiping is switched off until the post at the end of this
        // method, so the stack cannot be swiped while cards are still being added.
        super.onActivityCreated(savedInstanceState);
        //disable all swiping while everything is loading up
        mSwipeView.disableTouchSwipe();
        // Keeps the stack topped up: when the count reported is below ten, the card after the
        // current last one is appended, cycling avatar 1 through 10 and back to 1. Example: after
        // the first swipe of ten cards the count is 9 and the last card shows avatar 1, so avatar
        // 2 is appended and the stack holds ten again.
        mSwipeView.addItemRemoveListener(new ItemRemovedListener() {
            @Override
            public void onItemRemoved(int count) {
                Log.d("", "onItemRemoved: " + count);
                if (count < 10) {
                    switch (cards.get(cards.size() - 1).getDrawableId()) {
                        case R.drawable.ic_go_avatar_new_1:
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_2, getActivity()));
                            break;
                        case R.drawable.ic_go_avatar_new_2:
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_3, getActivity()));
                            break;
                        case R.drawable.ic_go_avatar_new_3:
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_4, getActivity()));
                            break;
                        case R.drawable.ic_go_avatar_new_4:
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_5, getActivity()));
                            break;
                        case R.drawable.ic_go_avatar_new_5:
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_6, getActivity()));
                            break;
                        case R.drawable.ic_go_avatar_new_6:
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_7, getActivity()));
                            break;
                        case R.drawable.ic_go_avatar_new_7:
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_8, getActivity()));
                            break;
                        case R.drawable.ic_go_avatar_new_8:
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_9, getActivity()));
                            break;
                        case R.drawable.ic_go_avatar_new_9:
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_10, getActivity()));
                            break;
                        case R.drawable.ic_go_avatar_new_10:
                            // Avatar 10 wraps round to avatar 1.
                            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_1, getActivity()));
                            break;

                    }
                    // Puts the newly appended card into the view so the list and the view stay in
                    // step.
                    mSwipeView.addView(cards.get(cards.size() - 1));
                }
            }
        });

        // Configure the placeholderView
        mSwipeView.getBuilder()
                .setDisplayViewCount(2)
                .setIsUndoEnabled(true)
                .setSwipeVerticalThreshold(Utils.dpToPx(0))
                .setSwipeHorizontalThreshold(Utils.dpToPx(0));
 /*
           Direction dependent animation settings
           */
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            // The else branch swaps the in and out message layouts, so in a mirrored screen each
            // message stays tied to the same meaning, matching how the buttons and incrementSwipe
            // map directions.
            mSwipeView.getBuilder()
                    .setSwipeDecor(new SwipeDecor()
                            .setPaddingTop(20)
                            .setRelativeScale(0.01f)
                            .setSwipeInMsgLayoutId(R.layout.tinder_swipe_in_msg_view)
                            .setSwipeOutMsgLayoutId(R.layout.tinder_swipe_out_msg_view));

        } else {
            mSwipeView.getBuilder()
                    .setSwipeDecor(new SwipeDecor()
                            .setPaddingTop(20)
                            .setRelativeScale(0.01f)
                            .setSwipeInMsgLayoutId(R.layout.tinder_swipe_out_msg_view)
                            .setSwipeOutMsgLayoutId(R.layout.tinder_swipe_in_msg_view));

        }

        // Creates the ten cards once, avatars 2 through 10 then 1, so the last card is avatar 1
        // and the refill listener continues the cycle with avatar 2, the avatar the stack began
        // with.
        if (firstLoad) {
            firstLoad = false;
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_2, getActivity()));
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_3, getActivity()));
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_4, getActivity()));
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_5, getActivity()));
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_6, getActivity()));
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_7, getActivity()));
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_8, getActivity()));
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_9, getActivity()));
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_10, getActivity()));
            cards.add(new TinderDirectionalCard(callback, R.drawable.ic_go_avatar_new_1, getActivity()));

        }

        // Runs on every call, so on a later onActivityCreated the cards still in the list, those
        // not yet swiped, are put back into the view.
        for (TinderDirectionalCard card : cards) {
            mSwipeView.addView(card);
        }

        //enable touch events after everything has been loaded
        mSwipeView.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view's message queue, so touch swiping turns on only after the
                // current main-thread work, including the additions above, has finished.
                mSwipeView.enableTouchSwipe();
            }
        });

    }

    //increment the swipe count labels
    public void incrementSwipe(SwipeDirection direction) {
        // The left-counter branch covers a left swipe in left-to-right layouts and a right swipe
        // in right-to-left ones; every other direction value goes to the else branch.
        if ((direction == SwipeDirection.LEFT && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR)
                ||
                (direction == SwipeDirection.RIGHT && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR)
                ) {
            // fab2 always leads here in either layout direction; it is disabled while the card
            // leaves and enabled again after 750 ms. The parent HomeFragment then saves a canvass
            // and the front card is dropped from the list.
            fab2.setEnabled(false);
            counterLeft.setText(Integer.toString(++numLeft));
            //call parent activity method to save a canvass record
            ((HomeFragment) getParentFragment()).saveCanvass(true);
            //remove from list
            cards.remove(0);

            //wait for the animation to finish before reenabling the button.
            new AsyncTask<Void, Void, Void>() {

                // Sleeping on a background thread and re-enabling in onPostExecute, which runs on
                // the main thread, delays the button without blocking the UI; THREAD_POOL_EXECUTOR
                // lets the wait run alongside other AsyncTasks instead of queueing behind them.
                @Override
                protected Void doInBackground(Void... arg0) {

                    try {
                        // An interrupted sleep just ends the wait early.
                        Thread.sleep(750);
                    } catch (Exception e) {
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    fab2.setEnabled(true);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        } else {
            // fab1 always leads here. This branch leaves numRight and the cards list alone;
            // updateYes raises the count and drops the front card. After 250 ms the button is
            // enabled again and the parent HomeFragment switches to a GridFragment tagged grid.
            fab1.setEnabled(false);
            // short delay before switching to the grid view
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... arg0) {

                    try {
                        Thread.sleep(250);
                    } catch (Exception e) {
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    fab1.setEnabled(true);
                    ((HomeFragment) getParentFragment()).changeFragment(new GridFragment(), "grid");
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

        }
    }

    public void undoSwipe() {
        // Relies on setIsUndoEnabled(true), set on the builder in onActivityCreated.
        mSwipeView.undoLastSwipe();
    }


    public void updateYes() {
        // Pairs with the right-swipe branch of incrementSwipe, which neither counts nor removes
        // the card: this drops the front card from the list and raises the right counter.
        cards.remove(0);
        counterRight.setText(Integer.toString(++numRight));
    }

    public void showTutorial() {

        // Shows the tutorial only when the stored flag is false; a missing flag reads as true, so
        // no tutorial runs unless false has been stored. Finishing the sequence writes true, which
        // stops it from showing again.
        if (!settings.getBoolean("SwipeFragment", true)) {
            Rect swipe_indicator = new Rect(0, 0, 0, 0);
            // A zero-size rect moved to the screen's horizontal centre and to the height divided
            // by 2.2, a little above the middle: on a 1080 by 1920 display that is (540, 872). It
            // marks the spot where the swipe hint is drawn.
            swipe_indicator.offset(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2, (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2.2));

            // Targets run in order: fab1, fab2, then the swipe area. continueOnCancel(true) moves
            // on to the next target when one is dismissed instead of ending the sequence.
            new TapTargetSequence(getActivity()).targets(
                    TapTarget.forView(fab1,
                            getActivity().getString(R.string.tutorial_thumbs_up_heading),
                            getActivity().getString(R.string.tutorial_thumbs_up_content)).transparentTarget(true).targetRadius(60),
                    TapTarget.forView(fab2,
                            getActivity().getString(R.string.tutorial_thumbs_down_heading),
                            getActivity().getString(R.string.tutorial_thumbs_down_content)).transparentTarget(true).targetRadius(60),
                    TapTarget.forBounds(swipe_indicator,
                            getActivity().getString(R.string.tutorial_swipe_heading),
                            getActivity().getString(R.string.tutorial_swipe_content)).
                            icon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_swap_horiz_black_24dp))
            ).
                    continueOnCancel(true).
                    listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                            // Only a finished sequence writes the flag; the step and cancel
                            // callbacks do nothing.
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("SwipeFragment", true);
                            editor.apply();

                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean clicked) {

                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {

                        }

                    }).start();

        }

    }

}
