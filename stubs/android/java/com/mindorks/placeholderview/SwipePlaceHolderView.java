/*
 * Stand-in for com.mindorks.placeholderview.SwipePlaceHolderView (PlaceHolderView). Not served.
 * A deck of cards swiped away one by one. addView takes an item object (the "resolver"); the
 * deck finds the binder the PlaceHolderView annotation processor generated for its class by name
 * (<item class>$SwipeViewBinder here, $DirectionalViewBinder in SwipeDirectionalView), inflates
 * the binder's layout into a FrameView and runs its hooks. The top card follows a drag and leaves
 * when dragged past a third of the deck's width or height; doSwipe sends it off to the right
 * (true) or left (false).
 */
package com.mindorks.placeholderview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.listeners.ItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

public class SwipePlaceHolderView extends FrameLayout {

    private static final int LEAVE_MS = 250;
    private static final int RETURN_MS = 150;
    private static final float MAX_ROTATION = 15f;

    /** The frame a card's layout is inflated into. */
    public static class FrameView extends FrameLayout {
        public FrameView(Context context) {
            super(context);
        }
    }

    /** Per-card swipe options (the type parameter of the generated swipe binders). */
    public static class SwipeOption {
        public SwipeOption() {
        }
    }

    private static final class Card {
        final Object resolver;
        final SwipeViewBinder<Object, FrameView, ?, ?> binder;
        FrameView frame;
        View inMessage;
        View outMessage;
        boolean head;
        boolean leaving;
        /** -1 dragged toward swipe-out, 1 toward swipe-in, 0 neither. */
        int state;

        Card(Object resolver, SwipeViewBinder<Object, FrameView, ?, ?> binder) {
            this.resolver = resolver;
            this.binder = binder;
        }
    }

    private final List<Card> cards = new ArrayList<>();
    private final List<ItemRemovedListener> removedListeners = new ArrayList<>();
    private final int touchSlop;
    private SwipeDecor decor = new SwipeDecor();
    private int displayViewCount = 20;
    private boolean undoEnabled;
    private int horizontalThreshold;
    private int verticalThreshold;
    private volatile boolean touchSwipeEnabled = true;
    private Object lastRemoved;

    private Card dragged;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipePlaceHolderView(Context context) {
        this(context, null);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeViewBuilder<SwipePlaceHolderView> getBuilder() {
        return new SwipeViewBuilder<>(this);
    }

    void setDisplayViewCount(int count) {
        displayViewCount = Math.max(1, count);
        layoutCards();
    }

    void setUndoEnabled(boolean enabled) {
        undoEnabled = enabled;
        if (!enabled) {
            lastRemoved = null;
        }
    }

    void setSwipeHorizontalThreshold(int threshold) {
        horizontalThreshold = threshold;
    }

    void setSwipeVerticalThreshold(int threshold) {
        verticalThreshold = threshold;
    }

    void setSwipeDecor(SwipeDecor decor) {
        this.decor = decor != null ? decor : new SwipeDecor();
        layoutCards();
    }

    /** The suffix of the generated binder class this deck uses. */
    String binderSuffix() {
        return "$SwipeViewBinder";
    }

    /** Adds an item at the bottom of the deck. */
    public SwipePlaceHolderView addView(Object resolver) {
        cards.add(new Card(resolver, binderFor(resolver)));
        layoutCards();
        return this;
    }

    @SuppressWarnings("unchecked")
    private SwipeViewBinder<Object, FrameView, ?, ?> binderFor(Object resolver) {
        Class<?> type = resolver.getClass();
        String name = type.getName() + binderSuffix();
        try {
            Class<?> binderClass = Class.forName(name, true, type.getClassLoader());
            return (SwipeViewBinder<Object, FrameView, ?, ?>) binderClass.getConstructor(type)
                    .newInstance(resolver);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("no usable binder " + name + " for " + type, e);
        }
    }

    public void addItemRemoveListener(ItemRemovedListener listener) {
        removedListeners.add(listener);
    }

    /** May be called from any thread. */
    public void enableTouchSwipe() {
        touchSwipeEnabled = true;
    }

    /** May be called from any thread. */
    public void disableTouchSwipe() {
        touchSwipeEnabled = false;
    }

    /** Sends the top card off to the right (swipe in) or the left (swipe out). */
    public void doSwipe(boolean swipeIn) {
        Card top = topCard();
        if (top == null) {
            return;
        }
        if (swipeIn) {
            top.binder.bindSwipeIn(top.binder.getResolver());
        } else {
            top.binder.bindSwipeOut(top.binder.getResolver());
        }
        leave(top, swipeIn ? 1 : -1, 0);
    }

    /** Puts the last card swiped away back on top, when undo is enabled. */
    public void undoLastSwipe() {
        if (!undoEnabled || lastRemoved == null) {
            return;
        }
        Object resolver = lastRemoved;
        lastRemoved = null;
        cards.add(0, new Card(resolver, binderFor(resolver)));
        layoutCards();
    }

    private Card topCard() {
        for (Card card : cards) {
            if (!card.leaving) {
                return card;
            }
        }
        return null;
    }

    /**
     * Shows the first displayViewCount cards stacked, the first one on top; cards flying off stay
     * above them until they are gone.
     */
    private void layoutCards() {
        List<Card> shown = new ArrayList<>();
        List<Card> leaving = new ArrayList<>();
        for (Card card : cards) {
            if (card.leaving) {
                leaving.add(card);
            } else if (shown.size() < displayViewCount) {
                shown.add(card);
            } else if (card.frame != null) {
                removeView(card.frame);
                card.frame = null;
                card.inMessage = null;
                card.outMessage = null;
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            Card card = shown.get(i);
            if (card.frame == null) {
                makeFrame(card, i);
                addView(card.frame, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
            float scale = 1f - decor.getRelativeScale() * i;
            card.frame.setScaleX(scale);
            card.frame.setScaleY(scale);
            card.frame.setTranslationY(decor.getPaddingTop() * i);
        }
        // Children are drawn in order: bottom card first, leaving cards last.
        for (int i = shown.size() - 1; i >= 0; i--) {
            shown.get(i).frame.bringToFront();
        }
        for (Card card : leaving) {
            if (card.frame != null) {
                card.frame.bringToFront();
            }
        }
        if (!shown.isEmpty() && !shown.get(0).head) {
            Card top = shown.get(0);
            top.head = true;
            top.binder.bindSwipeHead(top.binder.getResolver());
        }
        invalidate();
    }

    private void makeFrame(Card card, int position) {
        Context context = getContext();
        FrameView frame = new FrameView(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(card.binder.getLayoutId(), frame, true);
        if (decor.getSwipeInMsgLayoutId() != 0) {
            card.inMessage = inflater.inflate(decor.getSwipeInMsgLayoutId(), frame, false);
            card.inMessage.setAlpha(0f);
            frame.addView(card.inMessage);
        }
        if (decor.getSwipeOutMsgLayoutId() != 0) {
            card.outMessage = inflater.inflate(decor.getSwipeOutMsgLayoutId(), frame, false);
            card.outMessage.setAlpha(0f);
            frame.addView(card.outMessage);
        }
        card.frame = frame;
        card.binder.bindSwipe(frame, position);
    }

    private void leave(final Card card, int horizontal, int vertical) {
        card.leaving = true;
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        if (card.frame == null) {
            removeCard(card);
            return;
        }
        card.frame.animate()
                .translationX(horizontal * width * 1.5f)
                .translationY(card.frame.getTranslationY() + vertical * height * 1.5f)
                .rotation(horizontal * MAX_ROTATION)
                .setDuration(LEAVE_MS)
                .withEndAction(() -> removeCard(card))
                .start();
        // The next card moves up at once and may be dragged while this one flies off.
        layoutCards();
    }

    private void removeCard(Card card) {
        if (!cards.remove(card)) {
            return;
        }
        if (card.frame != null) {
            removeView(card.frame);
        }
        card.binder.recycleView();
        card.binder.unbind();
        lastRemoved = undoEnabled ? card.resolver : null;
        layoutCards();
        int count = cards.size();
        for (ItemRemovedListener listener : new ArrayList<>(removedListeners)) {
            listener.onItemRemoved(count);
        }
    }

    // ---- dragging the top card ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null && !dragging
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    return false;
                }
                dragging = true;
                drag(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged == null) {
                    return false;
                }
                release(event.getX(), event.getY(),
                        event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                return true;
            default:
                return dragged != null;
        }
    }

    private void startDrag(MotionEvent event) {
        dragging = false;
        dragged = touchSwipeEnabled ? topCard() : null;
        downX = event.getX();
        downY = event.getY();
    }

    private SwipeDirection direction(float dx, float dy) {
        int h = Math.abs(dx) > horizontalThreshold ? (int) Math.signum(dx) : 0;
        int v = Math.abs(dy) > verticalThreshold ? (int) Math.signum(dy) : 0;
        // Within 22.5 degrees of an axis the move counts as straight.
        if (h != 0 && v != 0) {
            if (Math.abs(dx) > 2.414f * Math.abs(dy)) {
                v = 0;
            } else if (Math.abs(dy) > 2.414f * Math.abs(dx)) {
                h = 0;
            }
        }
        if (h > 0) {
            return v < 0 ? SwipeDirection.RIGHT_TOP
                    : v > 0 ? SwipeDirection.RIGHT_BOTTOM : SwipeDirection.RIGHT;
        }
        if (h < 0) {
            return v < 0 ? SwipeDirection.LEFT_TOP
                    : v > 0 ? SwipeDirection.LEFT_BOTTOM : SwipeDirection.LEFT;
        }
        if (v != 0) {
            return v < 0 ? SwipeDirection.TOP : SwipeDirection.BOTTOM;
        }
        return null;
    }

    private void drag(float x, float y) {
        Card card = dragged;
        float dx = x - downX;
        float dy = y - downY;
        float width = Math.max(1, getWidth());
        card.frame.setTranslationX(dx);
        card.frame.setTranslationY(dy);
        card.frame.setRotation(MAX_ROTATION * Math.max(-1f, Math.min(1f, dx / width)));

        float progress = Math.min(1f, Math.abs(dx) / (width / 3f));
        if (card.inMessage != null) {
            card.inMessage.setAlpha(dx > 0 ? progress : 0f);
        }
        if (card.outMessage != null) {
            card.outMessage.setAlpha(dx < 0 ? progress : 0f);
        }

        int state = Math.abs(dx) > horizontalThreshold ? (int) Math.signum(dx) : 0;
        if (state != card.state) {
            card.state = state;
            if (state > 0) {
                card.binder.bindSwipeInState();
            } else if (state < 0) {
                card.binder.bindSwipeOutState();
            } else {
                card.binder.bindSwipeCancelState();
            }
        }
        if (card.binder instanceof SwipeDirectionalViewBinder) {
            SwipeDirectionalViewBinder<Object, FrameView, ?, ?> binder =
                    (SwipeDirectionalViewBinder<Object, FrameView, ?, ?>) card.binder;
            SwipeDirection direction = direction(dx, dy);
            if (direction != null) {
                binder.bindSwipingDirection(direction);
            }
            binder.bindSwipeTouch(downX, downY, x, y);
        }
    }

    private void release(float x, float y, boolean cancelled) {
        Card card = dragged;
        dragged = null;
        boolean wasDragging = dragging;
        dragging = false;
        if (!wasDragging) {
            return;
        }
        float dx = x - downX;
        float dy = y - downY;
        SwipeDirection direction = direction(dx, dy);
        boolean away = !cancelled && direction != null
                && (Math.abs(dx) > getWidth() / 3f || Math.abs(dy) > getHeight() / 3f);
        if (!away) {
            card.state = 0;
            card.binder.bindSwipeCancelState();
            if (card.inMessage != null) {
                card.inMessage.setAlpha(0f);
            }
            if (card.outMessage != null) {
                card.outMessage.setAlpha(0f);
            }
            card.frame.animate().translationX(0).translationY(0).rotation(0)
                    .setDuration(RETURN_MS).start();
            return;
        }
        boolean swipeIn = dx > 0;
        if (card.binder instanceof SwipeDirectionalViewBinder) {
            SwipeDirectionalViewBinder<Object, FrameView, ?, ?> binder =
                    (SwipeDirectionalViewBinder<Object, FrameView, ?, ?>) card.binder;
            if (swipeIn) {
                binder.bindSwipeInDirectional(direction);
            } else {
                binder.bindSwipeOutDirectional(direction);
            }
        }
        Object resolver = card.binder.getResolver();
        if (swipeIn) {
            card.binder.bindSwipeIn(resolver);
        } else {
            card.binder.bindSwipeOut(resolver);
        }
        leave(card, (int) Math.signum(dx), Math.abs(dy) > getHeight() / 3f ? (int) Math.signum(dy) : 0);
    }
}
