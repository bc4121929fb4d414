/*
 * Binds the same tinder_card_view layout to a TinderDirectionalCard as an expandable list item.
 * bindViews fills the card's image and button fields, resolveView sizes them through onResolve,
 * and bindClick routes image taps to onClick. bindToggle makes a click on the item view switch it
 * between expanded and collapsed, while the expand, collapse and position hooks are empty. unbind
 * is empty, so the card keeps its view references after unbinding.
 */
package com.brivilin.ecanvasser.us.items;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mindorks.placeholderview.ExpandableViewBinder;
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
 * <li>{@link #bindCollapse(TinderDirectionalCard)}</li>
 * <li>{@link #bindExpand(TinderDirectionalCard)}</li>
 * <li>{@link #bindToggle(TinderDirectionalCard, android.view.View)}</li>
 * <li>{@link #bindChildPosition(int)}</li>
 * <li>{@link #bindParentPosition(int)}</li>
 * <p>
 * <p>
 */
public class TinderDirectionalCard$ExpandableViewBinder extends ExpandableViewBinder<TinderDirectionalCard, View> {

    public TinderDirectionalCard$ExpandableViewBinder(TinderDirectionalCard resolver) {
        // Uses the same layout id as the other card binders, so the view ids looked up in
        // bindViews resolve here as well.
        super(resolver, R.layout.tinder_card_view, true, false, false);
    }

    protected void resolveView(TinderDirectionalCard resolver) {
        resolver.onResolve();
    }

    @Override
    protected void recycleView() {
        TinderDirectionalCard tinderCard = getResolver();
    }

    @Override
    @Deprecated
    protected void unbind() {

    }

    @Override
    protected void bindViews(TinderDirectionalCard resolver, View view) {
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

    @Override
    protected void bindToggle(TinderDirectionalCard resolver, android.view.View view) {
        // The listener reads isExpanded() at click time, so each click does the opposite of the
        // current state: an expanded item collapses and a collapsed one expands.
        view.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(android.view.View v) {
                if (isExpanded()) {
                    collapse();
                }
                else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindExpand(TinderDirectionalCard resolver) {

    }

    @Override
    protected void bindCollapse(TinderDirectionalCard resolver) {

    }

    @Override
    protected void bindChildPosition(int childPosition) {

    }

    @Override
    protected void bindParentPosition(int parentPosition) {

    }

    @Override
    @Deprecated
    protected void bindAnimation(int duration, int expandDirection, android.view.View view) {

    }
}
