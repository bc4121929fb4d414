/*
 * Binds a TinderDirectionalCard to the tinder_card_view layout for a plain, non-swiping list, and
 * serves as the base of the load-more binder. bindViews stores the looked-up image and buttons in
 * the card, resolveView then lets onResolve size them, and bindClick sends image taps to onClick.
 * unbind undoes the field assignments and detaches the resolver when isNullable() allows it.
 */
package com.brivilin.ecanvasser.us.items;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mindorks.placeholderview.ViewBinder;
import com.brivilin.ecanvasser.us.R;

/**
 * Default BindView Class for all place holder views.<br/>
 * <p>
 * included cycle of {@code TinderDirectionalCard}.<br/>
 * <li>{@link #resolveView(TinderDirectionalCard)}</li>
 * <li>{@link #recycleView()}</li>
 * <li>{@link #unbind()}</li>
 * <li>{@link #bindViews(TinderDirectionalCard, android.view.View)}</li>
 * <li>{@link #bindViewPosition(TinderDirectionalCard, int)}</li>
 * <li>{@link #bindClick(TinderDirectionalCard, android.view.View)}</li>
 * <li>{@link #bindLongClick(TinderDirectionalCard, android.view.View)}</li>
 */
public class TinderDirectionalCard$ViewBinder extends ViewBinder<TinderDirectionalCard, View> {

    public TinderDirectionalCard$ViewBinder(TinderDirectionalCard resolver) {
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
        // Returns without changes when there is no card or release is not allowed, leaving the
        // card's fields and the resolver in place.
        if (tinderCard == null || !autoRelease) {
            return;
        }
        tinderCard.profileImageView = null;
        tinderCard.fabUp = null;
        tinderCard.fabDown = null;

        setResolver(null);
        setAnimationResolver(null);
    }

    @Override
    protected void bindViews(TinderDirectionalCard resolver, View view) {
        // Assigns straight into the card's package-private fields, which onResolve reads later; if
        // the image id is absent, findViewById returns null and onResolve skips all sizing.
        resolver.profileImageView = (ImageView) view.findViewById(R.id.profileImageView);
        resolver.fabUp = (FloatingActionButton) view.findViewById(R.id.fab_up);
        resolver.fabDown = (FloatingActionButton) view.findViewById(R.id.fab_down);
    }


    @Override
    protected void bindViewPosition(TinderDirectionalCard resolver, int position) {

    }

    @Override
    protected void bindClick(final TinderDirectionalCard resolver, View view) {
        view.findViewById(R.id.profileImageView).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(TinderDirectionalCard resolver, View view) {
    }
}
