/*
 * Holds the display state of one group row in an expandable list: a title, shown, success, dark
 * and reverse flags, and a progress value.
 */
package com.brivilin.ecanvasser.us.model;

import java.util.ArrayList;

public class SyncExpandListGroup extends ExpandListGroup {

    private String Name;
    private ArrayList<ExpandListChild> Items;

    public String title;
    public Boolean shown, success, dark, reverse;
    public Integer progress;

    /**
     * The constructor sets title only; getName returns Name, which stays null until setName is
     * called, and Items stays null until setItems is called.
     */
    public SyncExpandListGroup(String name, Boolean shown, Boolean success, Boolean dark, Boolean reverse, Integer progress) {
        this.title = name;
        this.shown = shown;
        this.success = success;
        this.dark = dark;
        this.reverse = reverse;
        this.progress = progress;
    }

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void setName(String name) {
        this.Name = name;
    }

    @Override
    public ArrayList<ExpandListChild> getItems() {
        return Items;
    }

    @Override
    public void setItems(ArrayList<ExpandListChild> Items) {
        this.Items = Items;
    }
}
