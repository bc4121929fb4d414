package com.brivilin.ecanvasser.us.items;

/**
 * An immutable list entry with a title and a nullable Integer rating. It is never a section
 * header.
 */
public class RatingItem implements Item {
    public final String title;
    public final Integer rating;
    private boolean visible = true;

    public RatingItem(String title, Integer rating) {
        this.title = title;
        this.rating = rating;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
