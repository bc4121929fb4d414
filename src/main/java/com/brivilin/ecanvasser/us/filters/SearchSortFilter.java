/*
 * Supplies a WHERE fragment made only of generateEventOrCanvasserWhere(null), with no sort or
 * paging logic of its own.
 */
package com.brivilin.ecanvasser.us.filters;

import android.app.Activity;

public class SearchSortFilter extends BaseFilter {
    private static final String CLASS = "StreetSortFilter";
    @Override
    public String getClassName () {
        return "SearchSortFilter";
    }

    public SearchSortFilter (Activity act) {
        super(act);
    }

    @Override
    public String generateWhere() {
        return generateEventOrCanvasserWhere(null);
    }
}
