package com.brivilin.ecanvasser.us.items;

/**
 * Row with a title and a subtitle. subtitle may be null, for example for a talking point.
 */
public class EntryItem implements Item {
    public final String title;
    public final String subtitle;

    public EntryItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
