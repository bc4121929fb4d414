/*
 * An immutable list entry that pairs a title with an invite count. It is never a section header.
 */
package com.brivilin.ecanvasser.us.items;

public class InviteEntryItem implements Item {
    public final String title;
    public final int numInvites;
    private boolean visible = true;

    public InviteEntryItem(String title, int numInvites) {
        this.title = title;
        this.numInvites = numInvites;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
