/*
 * Map cluster item for one stop, built from server JSON or from explicit values. It gives its
 * position to the clustering library and writes its fields back out with toJSON.
 */
package com.brivilin.ecanvasser.us.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.brivilin.ecanvasser.us.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class MyItem implements ClusterItem {

	public double latitude, longitude;
	public Integer stop_number;
	public int[] cssids;
	public String[] statuses;
	/**
	 * Neither constructor sets activeItem, so it starts false; the JSON constructor does not set
	 * selected either.
	 */
	public boolean completed, selected, activeItem;
	public Integer bid;
	public int count;
	public String type;

	/**
	 * Parsing stops at the first missing or mistyped key, and later fields keep their defaults.
	 * cssids, statuses and stop_number are optional. bid is read last, so it is lost whenever any earlier key
	 * fails.
	 */
	public MyItem(JSONObject object) {

		try {

			latitude = object.getDouble("latitude");
			longitude = object.getDouble("longitude");
			cssids = Utilities.toIntArray(object.optJSONArray("cssids"));
			statuses = Utilities.toStringArray(object.optJSONArray("statuses"));
			stop_number = object.isNull("stop_number") ? null : object.getInt("stop_number");
			count = object.getInt("count");
			completed = object.getBoolean("completed");
			type = object.getString("type");
			bid = object.getInt("bid");

		} catch (JSONException e) {
		}

	}


	/**
	 * Takes every field directly except activeItem.
	 */
	public MyItem(double lat, double lng, int[] cssids, String[] statuses, int count, boolean selected, Integer bid, Integer stop_number, boolean completed, String type) {
		latitude = lat;
		longitude = lng;
		this.cssids = cssids;
		this.statuses = statuses;
		this.stop_number = stop_number;
		this.completed = completed;
		this.bid = bid;
		this.count = count;
		this.selected = selected;
		this.type = type;
	}


	@Override
	public LatLng getPosition() {
		return new LatLng(latitude, longitude);
	}

	/**
	 * Title, snippet and z-index all return null.
	 */
	public String getTitle() {
		return null;
	}

	public String getSnippet() {
		return null;
	}


	public JSONObject toJSON() {

		// selected and activeItem are not written, and a null bid or stop_number leaves its key
		// out because org.json drops null values. A failed put is ignored, so the object may come
		// back partly filled.
		JSONObject object = new JSONObject();
		try {
			object.put("cssids", Utilities.toJSONArray(cssids));
			object.put("statuses", Utilities.toJSONArray(statuses));
			object.put("count", count);
			object.put("latitude", latitude);
			object.put("longitude", longitude);
			object.put("bid", bid);
			object.put("stop_number", stop_number);
			object.put("completed", completed);
			object.put("type", type);
		} catch (JSONException e) {
		}

		return object;

	}




	@Override
	public Float getZIndex() {
		return null;
	}

}
