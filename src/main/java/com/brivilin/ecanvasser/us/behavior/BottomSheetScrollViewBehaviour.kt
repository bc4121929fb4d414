/*
 * Extends the material bottom sheet behavior so that, when draggableView is set, a gesture can
 * drag the sheet only if its first touch lands inside that view.
 */
package com.brivilin.ecanvasser.us.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetScrollViewBehaviour<V : View> : BottomSheetBehavior<V> {

    /**
     * While null, isDraggable is left as it is.
     */
    var draggableView: View? = null

    constructor() : super()

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {}

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {

        // Only allow dragging the sheet when the touch starts inside the draggable view
        draggableView?.takeIf { event.actionMasked == MotionEvent.ACTION_DOWN }?.let {
            // Set only on ACTION_DOWN, so the result holds for the rest of that gesture.
            isDraggable = parent.isPointInChildBounds(it, event.x.toInt(), event.y.toInt())
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }
}
