/*
 * Holds row view references with no lookups of its own. The code that inflates the row must assign
 * each public field, and any field it skips stays null.
 */
package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HouseViewHolder {
    public View mainContent;
    public TextView name, address, count, distance, peopleCount;
    public ImageView canvassed, selectIcon, note, peopleCountIcon;
    public ImageView quickCanvass;
    public LinearLayout chevron, quickCanvassContainer;
}
