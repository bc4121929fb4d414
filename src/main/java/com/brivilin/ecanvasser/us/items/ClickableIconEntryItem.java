package com.brivilin.ecanvasser.us.items;

/**
 * A list entry with a title, a subtitle, an int image value, an id and an optional type. It is
 * never a section header.
 */
public class ClickableIconEntryItem implements Item {
    public final String title;
    public final String subtitle;
    public final int img;
    private boolean visible = true;
    private int id;
    private String type;

    /**
     * This constructor leaves type null, so getType() returns null for entries built this way.
     */
    public ClickableIconEntryItem(String title, String subtitle, int img, int id) {
        this.title = title;
        this.subtitle = subtitle;
        this.img = img;
        this.id = id;
    }

    public ClickableIconEntryItem(String title, String subtitle, int img, int id, String type) {
        this.title = title;
        this.subtitle = subtitle;
        this.img = img;
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * id is the only field with a setter. title, subtitle and img are final, and type is fixed at
     * construction.
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
