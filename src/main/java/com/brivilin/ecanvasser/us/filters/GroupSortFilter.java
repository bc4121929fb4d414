/*
 * Builds the SQL fragments used to page through groups. generateOrderBy picks the sort key from
 * sort. generateWhere adds a keyset condition that starts after the group held in previous, then
 * appends the shared conditions from generateAllWhere. A caller sets previous to the last group of
 * a loaded page before asking for the next page, and with previous null no paging condition is
 * added. The Activity-only constructor runs constructor, which sets the defaults and creates a
 * GroupSubSortFilter for the rows inside a group.
 */
package com.brivilin.ecanvasser.us.filters;

import android.app.Activity;
import android.database.DatabaseUtils;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.GroupModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupSortFilter extends BaseFilter {
    final private String CLASS = "GroupSortFilter";
    /**
     * Last group of the page already loaded. Its name and gid drive the keyset condition, and null
     * adds none.
     */
    public GroupModel previous;
    Activity act;

    public GroupSortFilter(Activity a, JSONObject object) {
        super(a, object);

        // hacky check to see if first time initialization has been done.
        if(sortArray.size() == 3) {
            sortArray.add(a.getString(R.string.newest));
            sortArray.add(a.getString(R.string.oldest));
        }
    }

    @Override
    public String getClassName() {
        return CLASS;
    }

    public GroupSortFilter(Activity a){
        super(a,null);
        constructor(a);
    }

    /**
     * Resets to sort 0, direction 0, no unvisited filter and no previous group. It also builds a
     * fresh sub-sort filter and a new checks list.
     */
    public void constructor(Activity a){
        this.act = a;
        sort = 0;
        direction = 0;
        unvisited = false;
        subSortFilter = new GroupSubSortFilter(a);
        checks = outputChecks(new ArrayList<>(), a);

        if(sortArray.size() == 3) {
            sortArray.add(a.getString(R.string.newest));
            sortArray.add(a.getString(R.string.oldest));
        }

        previous = null;
    }

    public String generateWhere() {
        return generateWhere(null);
    }
    /*
    Pagination condition after the previous group, followed by all group conditions (location, checks, list filters, etc.)
     */
    public String generateWhere(String _select) {
        // Direction 0 pages forward with >, and direction 1 pages backward with <. Any other value
        // leaves the operator empty.
        String switchStatement = "";
        switch (direction) {
            case 0:
                switchStatement = " > ";
                break;
            case 1:
                switchStatement = " < ";
                break;
        }
        String whereExtras = "";

        // pagination pt two
        if (previous != null) {

            // A null name is compared as the empty SQL string. Otherwise sqlEscapeString quotes
            // the name, so a value such as O'Neil stays a single literal.
            String pName = "''";
            if (previous.groupName == null){
                pName = "''";
            }else {
                pName = DatabaseUtils.sqlEscapeString(previous.groupName);
            }
            // Keyset condition: under a name sort, groups with the same name continue after the
            // previous gid, then groups whose name sorts past it; under an id sort, groups past
            // the previous gid. A gid of 0 or less adds no condition.
            if (previous.gid > 0){
                if (sort == 0 || sort == 1) {
                    // Example: previous name Oak, gid 12 and direction 0 give UPPER(gname) =
                    // UPPER('Oak') AND gid > 12, OR UPPER(gname) > UPPER('Oak'). This matches the
                    // name-then-gid order of sorts 0 and 1.
                    whereExtras = " AND ((UPPER(gname) = UPPER(" + pName + ") AND `group`.gid " + switchStatement + " " + previous.gid + ") OR (UPPER(gname) " + switchStatement + " UPPER(" + pName + "))) ";
                } else {
                    whereExtras = " AND `group`.gid " + switchStatement + " " + previous.gid + " ";
                }
            }
        }
        // The paging part comes first with its own leading AND, so the whole result is meant to
        // follow an existing condition. generateAllWhere(true, _select) supplies the remaining
        // group conditions.
        return whereExtras + " " + generateAllWhere(true,_select);
    }

    public String generateOrderBy() {
        // The direction here comes from sort alone: even values 0 to 4 give ASC and odd values 1
        // to 5 give DESC. Any other sort, including 6, adds no keyword, and SQL then sorts
        // ascending.
        String orderByDirection = "";
        switch(sort){
            case 0:
                orderByDirection = " ASC ";
                break;
            case 1:
                orderByDirection = " DESC ";
                break;
            case 2:
                orderByDirection = " ASC ";
                break;
            case 3:
                orderByDirection = " DESC ";
                break;
            case 4:
                orderByDirection = " ASC ";
                break;
            case 5:
                orderByDirection = " DESC ";
                break;
        }

        String whereExtras = "";
        // Sorts 0 and 1 order by case-folded name and then gid, so groups with equal names keep a
        // fixed order the keyset can resume from. Sorts 2 to 6 order by gid only, and any other
        // value returns an empty string.
        switch (sort) {
            case 0:
            case 1:
                whereExtras = " UPPER(gname) " + orderByDirection + " ,`group`.gid " + orderByDirection;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                whereExtras = " `group`.gid " + orderByDirection;
                break;
        }
        return whereExtras;
    }
}
