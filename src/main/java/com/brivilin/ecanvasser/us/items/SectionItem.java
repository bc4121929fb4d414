/*
 * The only entry whose isSection returns true, marking a header row by its title. Its public
 * visible flag defaults to true and can be changed after construction.
 */
package com.brivilin.ecanvasser.us.items;

public class SectionItem implements Item {
    private final String title;
    public boolean visible = true;

    public SectionItem(String title) {
        this.title = title;
    }

    public SectionItem(String title, boolean visible) {
        this.title = title;
        this.visible = visible;
    }

    @Override
    public boolean isSection() {
        return true;
    }

    public String getTitle() {
        return title;
    }
}
