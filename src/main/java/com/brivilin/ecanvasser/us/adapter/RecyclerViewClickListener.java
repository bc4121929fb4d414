/*
 * Click callback that receives the tapped view and the adapter position of its row.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.view.View;

public interface RecyclerViewClickListener {
    public void onClick(View view, int position);
}
