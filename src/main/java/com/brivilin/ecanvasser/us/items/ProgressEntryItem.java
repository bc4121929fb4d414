/*
 * An immutable list entry that holds a title and four nullable Boolean flags: shown, success, dark
 * and reverse. It is never a section header.
 */
package com.brivilin.ecanvasser.us.items;

public class ProgressEntryItem implements Item {
    public final String title;
    public final Boolean shown;
    public final Boolean success;
    public final Boolean dark;
    public final Boolean reverse;
    private boolean visible = true;

    public ProgressEntryItem(String title, Boolean shown, Boolean success, Boolean dark, Boolean reverse) {
        this.title = title;
        this.shown = shown;
        this.success = success;
        this.dark = dark;
        this.reverse = reverse;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
