/*
 * Plain holder for one expandable list group: its name, permission text and the ExpandListChild
 * rows under it.
 */
package com.brivilin.ecanvasser.us.model;

import java.util.ArrayList;

public class ExpandListGroup 
{

    private String Name;
    /**
     * Null until setItems; the same list object is stored and returned, so changes made through
     * getItems show in the group.
     */
    private ArrayList<ExpandListChild> Items;
    private String Permission;

    /**
     * @return Name
     */
    public String getName() { return Name; }
    public void setName(String name) { Name = name; }

    /**
     * @return Items
     */
    public ArrayList<ExpandListChild> getItems()
    {
        return Items;
    }

    public void setItems(ArrayList<ExpandListChild> Items)
    {
        this.Items = Items;
    }

    /**
     * @return Permission
     */
    public String getPermission()
    {
        return Permission;
    }

    public void setPermission(String tag)
    {
        Permission = tag;
    }
}
