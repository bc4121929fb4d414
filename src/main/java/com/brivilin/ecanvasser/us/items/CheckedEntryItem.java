/*
 * An immutable list entry with a title and a nullable Boolean checked flag. It is never a section
 * header.
 */
package com.brivilin.ecanvasser.us.items;

public class CheckedEntryItem implements Item {
    public final String title;
    private boolean visible;
    public final Boolean checked;

    public CheckedEntryItem(String title, Boolean checked) {
        this.title = title;
        this.checked = checked;
    }


    @Override
    public boolean isSection() {
        return false;
    }
}
