/*
 * Connects a TinderDirectionalCard to the tinder_card_view layout inside a directional swipe
 * stack. bindViews finds the profile image and the two floating buttons and stores them in the
 * card's fields. resolveView then calls onResolve, which sizes them; onResolve does nothing while
 * profileImageView is null, so the lookup must come first. Image taps go to the card's onClick,
 * and swipe events are forwarded to the card returned by getResolver(). unbind clears the fields
 * and drops the resolver only when isNullable() is true.
 */
package com.brivilin.ecanvasser.us.items;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.brivilin.ecanvasser.us.R;

/**
 * Default BindView Class for all place holder views.<br/>
 * <p>
 * included cycle of {@code TinderDirectionalCard}.<br/>
 * <li>{@link #resolveView(TinderDirectionalCard)}</li>
 * <li>{@link #recycleView()}</li>
 * <li>{@link #unbind()}</li>
 * <li>{@link #bindViews(TinderDirectionalCard, SwipePlaceHolderView.FrameView)}</li>
 * <li>{@link #bindViewPosition(TinderDirectionalCard, int)}</li>
 * <li>{@link #bindClick(TinderDirectionalCard, SwipePlaceHolderView.FrameView)}</li>
 * <li>{@link #bindLongClick(TinderDirectionalCard, SwipePlaceHolderView.FrameView)}</li>
 * <p>
 * <p>
 * It can Interact with {@code SwipeDirectionalView} Layout.
 * <li>{@link #bindSwipeInState()}</li>
 * <li>{@link #bindSwipeOutState()}</li>
 * <li>{@link #bindSwipingDirection(SwipeDirection)}</li>
 * <li>{@link #bindSwipeTouch(float, float, float, float)}</li>
 * <p>
 * <p>
 * It can do {@code Swipes} of Item.
 * <li>{@link #bindSwipeInDirectional(SwipeDirection)}</li>
 * <li>{@link #bindSwipeOutDirectional(SwipeDirection)}</li>
 * <li>{@link #bindSwipeHead(TinderDirectionalCard)}</li>
 * <li>{@link #bindSwipeIn(TinderDirectionalCard)}</li>
 * <li>{@link #bindSwipeOut(TinderDirectionalCard)}</li>
 * <li>{@link #bindSwipeCancelState()}</li>
 */
public class TinderDirectionalCard$DirectionalViewBinder extends SwipeDirectionalViewBinder<TinderDirectionalCard, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    /**
     * Passes the card as resolver and the tinder_card_view layout id to the base binder, so each
     * card bound by this class inflates the same layout.
     */
    public TinderDirectionalCard$DirectionalViewBinder(TinderDirectionalCard resolver) {
        super(resolver, R.layout.tinder_card_view, true);
    }

    protected void resolveView(TinderDirectionalCard resolver) {
        resolver.onResolve();
    }

    @Override
    protected void recycleView() {
        TinderDirectionalCard tinderCard = getResolver();
    }

    @Override
    protected void unbind() {
        TinderDirectionalCard tinderCard = getResolver();
        boolean autoRelease = isNullable();
        // Returns early when there is no card or the base binder reports it as not nullable; the
        // card then keeps its view references and the resolver stays set.
        if (tinderCard == null || !autoRelease) {
            return;
        }
        // After these assignments the card no longer refers to the inflated views, and a later
        // onResolve skips its sizing because profileImageView is null.
        tinderCard.profileImageView = null;
        tinderCard.fabUp = null;
        tinderCard.fabDown = null;

        setResolver(null);
        setAnimationResolver(null);
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView frameView) {

    }

    @Override
    protected void bindViews(TinderDirectionalCard resolver, SwipePlaceHolderView.FrameView frameView) {
        // Each cast assumes the layout's ids name an ImageView and two FloatingActionButtons; the
        // fields are package-private in TinderDirectionalCard, so this binder can assign them
        // directly.
        resolver.profileImageView = (ImageView) frameView.findViewById(R.id.profileImageView);
        resolver.fabUp = (FloatingActionButton) frameView.findViewById(R.id.fab_up);
        resolver.fabDown = (FloatingActionButton) frameView.findViewById(R.id.fab_down);
    }


    @Override
    protected void bindViewPosition(TinderDirectionalCard resolver, int position) {

    }

    @Override
    protected void bindClick(final TinderDirectionalCard resolver, SwipePlaceHolderView.FrameView frameView) {
        // The listener sits on the profile image alone, so only taps on the image reach the card's
        // onClick.
        frameView.findViewById(R.id.profileImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(TinderDirectionalCard resolver, SwipePlaceHolderView.FrameView frameView) {
    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeCancelState() {
        getResolver().onSwipeCancelState();
    }

    @Override
    protected void bindSwipeHead(TinderDirectionalCard resolver) {

    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
        getResolver().onSwipingDirection(direction);
    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
        // Passes raw start and current touch coordinates; the card derives the straight-line drag
        // distance from them for its log line.
        getResolver().onSwipeTouch(xStart, yStart, xCurrent, yCurrent);
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {
        // Swipe-in and swipe-out both end at the card's callback with the direction reduced to
        // RIGHT or LEFT, so the callback cannot tell an in-swipe from an out-swipe.
        getResolver().onSwipeInDirectional(direction);


    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
        // For example, RIGHT_TOP reaches the callback as RIGHT, and any direction other than the
        // three right-side ones reaches it as LEFT.
        getResolver().onSwipeOutDirectional(direction);
    }

    @Override
    protected void bindSwipeIn(TinderDirectionalCard resolver) {

    }

    @Override
    protected void bindSwipeOut(TinderDirectionalCard resolver) {

    }
}
