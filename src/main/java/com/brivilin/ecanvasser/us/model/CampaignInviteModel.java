/*
 * Plain data holder for a campaign invite's ids, email, timestamp, permission and status.
 */
package com.brivilin.ecanvasser.us.model;

public class CampaignInviteModel 
{
	public int campaigninviteid;
	public int campaignid;
	public int campaigninvitesender;
	public String campaigninviteemail;
	public String campaigninvitetimestamp;
	public int permissionid;
	public int campaigninvitestatusid;
}
