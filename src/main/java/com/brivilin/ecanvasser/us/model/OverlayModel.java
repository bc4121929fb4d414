package com.brivilin.ecanvasser.us.model;

/**
 * Plain holder of an overlay id, its name and two counts, with no behaviour.
 */
public class OverlayModel extends Model {

	public int oid, canvasses, total;
	public String overlayName;

}
