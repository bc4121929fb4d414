package com.brivilin.ecanvasser.us.items;

import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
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
 * It can Interact with {@code Swipe} Layout.
 * <li>{@link #bindSwipeInState()}</li>
 * <li>{@link #bindSwipeOutState()}</li>
 * <p>
 * <p>
 * It can do {@code Swipes} of Item.
 * <li>{@link #bindSwipeHead(TinderDirectionalCard)}</li>
 * <li>{@link #bindSwipeIn(TinderDirectionalCard)}</li>
 * <li>{@link #bindSwipeOut(TinderDirectionalCard)}</li>
 * <li>{@link #bindSwipeCancelState()}</li>
 * <p>
 * <p>
 * Extend this Class if Item views want to work with SwipePlaceHolderView.
 */
public class TinderDirectionalCard$SwipeViewBinder extends SwipeViewBinder<TinderDirectionalCard, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    /**
     * Every card bound here uses tinder_card_view, and bindViews looks up its ids in that layout.
     */
    public TinderDirectionalCard$SwipeViewBinder(TinderDirectionalCard resolver) {
        super(resolver, R.layout.tinder_card_view, true);
    }

    /**
     * Not an override. Sizing is delegated to the card so it uses the same code as a configuration
     * change.
     */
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
        // Clearing is skipped when the resolver is already gone or the binder is not nullable. In
        // that case the card keeps its view references.
        if (tinderCard == null || !autoRelease) {
            return;
        }
        // After these fields are cleared, onResolve on this card does nothing.
        tinderCard.profileImageView = null;
        tinderCard.fabUp = null;
        tinderCard.fabDown = null;

        // The resolver is cleared last because the lines above read it. Later getResolver() calls
        // return null.
        setResolver(null);
        setAnimationResolver(null);
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView frameView) {

    }

    @Override
    protected void bindViews(TinderDirectionalCard resolver, SwipePlaceHolderView.FrameView view) {
        // Each id must exist in tinder_card_view. A missing one leaves its field null.
        resolver.profileImageView = (ImageView) view.findViewById(R.id.profileImageView);
        resolver.fabUp = (FloatingActionButton) view.findViewById(R.id.fab_up);
        resolver.fabDown = (FloatingActionButton) view.findViewById(R.id.fab_down);
    }


    @Override
    protected void bindViewPosition(TinderDirectionalCard resolver, int position) {

    }

    @Override
    protected void bindClick(final TinderDirectionalCard resolver, SwipePlaceHolderView.FrameView view) {
        // Captures the resolver passed in here instead of looking it up on each click.
        view.findViewById(R.id.profileImageView).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(TinderDirectionalCard resolver, SwipePlaceHolderView.FrameView view) {
    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    /**
     * Only the cancel state reaches the card. No directional method is called from this binder, so
     * the card's Callback is never invoked from here.
     */
    @Override
    protected void bindSwipeCancelState() {
        getResolver().onSwipeCancelState();
    }

    @Override
    protected void bindSwipeHead(TinderDirectionalCard resolver) {

    }

    @Override
    protected void bindSwipeIn(TinderDirectionalCard resolver) {

    }

    @Override
    protected void bindSwipeOut(TinderDirectionalCard resolver) {

    }
}
