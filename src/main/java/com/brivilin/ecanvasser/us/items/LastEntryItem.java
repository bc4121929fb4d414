package com.brivilin.ecanvasser.us.items;

/**
 * The last row of a group, with a title and a subtitle. Same shape as EntryItem; lists tell the two
 * apart by class.
 */
public class LastEntryItem implements Item {
    public final String title;
    public final String subtitle;

    public LastEntryItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
