/*
 * Holds a talking point name and a tpcid, both public and set by the constructor.
 */
package com.brivilin.ecanvasser.us.model;

public class TalkingPointModel {
    public int tpcid;
    public String tpname;

    public TalkingPointModel(int tpcid, String tpname) {
        this.tpcid = tpcid;
        this.tpname = tpname;
    }
}
