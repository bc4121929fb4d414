/*
 * Holds a talking point category id and name, both public and set by the constructor.
 */
package com.brivilin.ecanvasser.us.model;

public class TalkingPointCategoryModel {
    public int tpcid;
    public String tpcname;

    public TalkingPointCategoryModel(int tpcid, String tpcname) {
        this.tpcid = tpcid;
        this.tpcname = tpcname;
    }
}
