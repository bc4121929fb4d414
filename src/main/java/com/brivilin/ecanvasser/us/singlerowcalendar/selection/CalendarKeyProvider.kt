/*
 * Translates between adapter positions and Long keys for the selection library, using the
 * adapter's item ids as keys in both directions.
 */
package com.brivilin.ecanvasser.us.singlerowcalendar.selection

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView

class CalendarKeyProvider(private val recyclerView: RecyclerView) : ItemKeyProvider<Long>(SCOPE_MAPPED) {
    override fun getKey(position: Int): Long? {
        return recyclerView.adapter?.getItemId(position)
    }

    override fun getPosition(key: Long): Int {
        val view = recyclerView.findViewHolderForItemId(key)
        // A holder that is currently laid out answers at once; only keys without one pay for the
        // linear scan.
        if (view != null) return view.layoutPosition
        // otherwise the adapter is searched; we return RecyclerView.NO_POSITION if there's
        // no item for the provided key
        val adapter = recyclerView.adapter ?: return RecyclerView.NO_POSITION
        return (0 until adapter.itemCount).firstOrNull { adapter.getItemId(it) == key }
            ?: RecyclerView.NO_POSITION
    }
}
