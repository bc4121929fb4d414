/*
 * Analytics event categories, each holding a display label such as "Toolbar Button" that getName
 * returns.
 */
package com.brivilin.ecanvasser.us.enums;

public enum AnalyticsEventCategory {
    BUTTON("Button"),
    TOOLBAR_BUTTON("Toolbar Button"),
    ACTIVITY("Activity"),
    ERROR("Error"),
    FILTER("Filter");

    private String name;

    AnalyticsEventCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
