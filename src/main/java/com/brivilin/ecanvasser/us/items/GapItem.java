/*
 * A non-section spacer entry that carries a public visibility flag.
 */
package com.brivilin.ecanvasser.us.items;

public class GapItem implements Item {
    public boolean visible;

    public GapItem(boolean visible) {
        this.visible = visible;
    }

    /**
     * With no argument, the spacer is visible.
     */
    public GapItem() {
        this.visible = true;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
