/*
 * Plain holder for one child row of an expandable list: display name, tag, campaign id and
 * permission text, reached only through getters and setters.
 */
package com.brivilin.ecanvasser.us.model;

public class ExpandListChild 
{

    private String Name;
    private String Tag;
    /**
     * Stays 0 until setCampaignID is called.
     */
    private int campaignid;
    private String Permission;

    /**
     * @return Name
     */
    public String getName() { return Name; }
    public void setName(String name) { Name = name; }

    public String getTag()
    { return Tag; }

    public void setTag(String tag)
    {
        Tag = tag;
    }

    public int getCampaignID() {
        return campaignid;
    }

    public void setCampaignID(int campaignid) {
        this.campaignid = campaignid;
    }

    public String getPermission() {
        return Permission;
    }

    public void setPermission(String campaignPermission) {
        this.Permission = campaignPermission;
    }
}
