/*
 * Holds a title and a boxed checked flag, which may be null, as a list entry; isSection returning
 * false marks it as an ordinary row.
 */
package com.brivilin.ecanvasser.us;

import com.brivilin.ecanvasser.us.items.Item;

public class LastCheckedEntryItem implements Item {

    public final String title;
    public final Boolean checked;
    private boolean visible = true;

    public LastCheckedEntryItem(String title, Boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
