/*
 * Holds one street's row data for a list: address parts, coordinates, distance, house counts and
 * colors, plus comparators for ordering. Natural order (compareTo) delegates to the NAME
 * comparator, so sorting StreetModel objects without an explicit comparator orders them by
 * fullAddress.
 */
package com.brivilin.ecanvasser.us.model;

import java.util.Comparator;
import java.util.List;

public class StreetModel extends EndlessModel implements Comparable<StreetModel> {
    public String fullAddress;
    public Float hlatitude;
    public Float hlongitude;
    public String houseAddress;
    public String city;
    public String state;
    /**
     * distance may be null; the DISTANCE comparator places such streets after every street that
     * has a value.
     */
    public Double distance, fakedistance;
    public String distanceUnit, distancestring;
    public int total;
    public int sort;
    public int uncanvassed;
    public int[] canvasses;
    public List<String> colors;

    public StreetModel() {
        isLoadingItem = false;
    }

    @Override
    public int compareTo(StreetModel comparestu) {
        return StreetModel.Comparators.NAME.compare(this, comparestu);
    }

    public static class Comparators {

        public static Comparator<StreetModel> NAME = new Comparator<StreetModel>() {
            @Override
            public int compare(StreetModel s1, StreetModel s2) {
                // Throws NullPointerException if either fullAddress is null.
                return s1.fullAddress.compareTo(s2.fullAddress);
            }
        };

        public static Comparator<StreetModel> SIZE = new Comparator<StreetModel>() {
            @Override
            public int compare(StreetModel s1, StreetModel s2) {
                // Ascending by total house count; e.g. totals 12 and 40 compare as -1.
                return s1.total > s2.total ? 1 : s1.total < s2.total ? -1 : 0;
            }
        };

        public static Comparator<StreetModel> DISTANCE = new Comparator<StreetModel>() {
            @Override
            public int compare(StreetModel s1, StreetModel s2) {
                // Two nulls compare equal and a single null sorts last; e.g. distances [null, 2.5,
                // 1.0] sort to [1.0, 2.5, null].
                if (s1.distance == null) return s2.distance == null ? 0 : 1;
                if (s2.distance == null) return -1;
                return s1.distance > s2.distance ? 1 : s1.distance < s2.distance ? -1 : 0;
            }
        };
    }
}
