/*
 * Reads canvass statuses from the local table and turns a status id into a pin color or pin image.
 * A status id above 0 is looked up in a caller-supplied status list; 0 gets grey and a negative id
 * gets yellow. getDrawableFromCssid maps that color string to a prebuilt drawable through the
 * static colorMap. getIcon instead paints any parsable color onto a pin shape at run time.
 * createCanvassStatus inserts server statuses, and lastReceivedCanvassStatus gives the newest
 * timestamp held.
 */
package com.brivilin.ecanvasser.us.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.util.ColorUtilitiesKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CanvassStatus extends DatabaseHelper {
	private static final String TABLE = "canvassstatus";
	private static final String CLASS = "CanvassStatus";
	/**
	 * Shared by all instances and filled only by setupColors, so getDrawableFromCssid returns the
	 * grey pin until a constructor or setupColors has run. Keys match only exact strings, letter
	 * case included.
	 */
	private static final Map<String, Integer> colorMap = new HashMap<>();
	
	public CanvassStatus(Context context, MyApplication app) {
		  super(context, app);
		  db = app.db;
		  
		  setupColors();
	}
	
	public CanvassStatus(Context context, MyApplication app, SQLiteDatabase database) {
		  super(context, app);
		  db = database;
		  
		  setupColors();
	}

	/**
	 * put replaces existing keys, so calling this from every constructor still leaves the same 13
	 * entries.
	 */
	public static void setupColors () {
		colorMap.put("#f97319", R.drawable.ic_pin_orange);
		colorMap.put("#0a613b", R.drawable.ic_pin_dark_green);
		colorMap.put("#14b26d", R.drawable.ic_pin_green);
		colorMap.put("#00637f", R.drawable.ic_pin_navy);
		colorMap.put("#46cbf0", R.drawable.ic_pin_light_blue);
		colorMap.put("#4986E7", R.drawable.ic_pin_blue);
		colorMap.put("#2f3292", R.drawable.ic_pin_dark_purple);
		colorMap.put("#8e68c6", R.drawable.ic_pin_purple);
		colorMap.put("#ff1961", R.drawable.ic_pin_hot_pink);
		colorMap.put("#F691B3", R.drawable.ic_pin_pink);
		colorMap.put("#d0021b", R.drawable.ic_pin_red);
		colorMap.put("#7a7a7a", R.drawable.ic_pin_grey);
		colorMap.put("#f8b333", R.drawable.ic_pin_yellow);
	}
	
	public static Bitmap getIcon(Context context, String color, String appType) {
		Bitmap result = null;

		if (context == null)
		{
			return result;
		}

		// A null color returns the untinted grey pin, while a null context returns null.
		if (color == null) {
			return BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_pin_grey);
		}
		
		Drawable drawable;
		
		if (appType.equals("house")) {
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_pin_grey);
		} else {
			drawable = ContextCompat.getDrawable(context, R.drawable.ic_canvass);
		}
				
		// The chosen drawable is rendered at its intrinsic size into grey, then copied into output
		// for tinting.
		Bitmap grey = Bitmap.createBitmap(drawable.getIntrinsicWidth(), 
								  drawable.getIntrinsicHeight(), 
				Bitmap.Config.ARGB_8888);

		int w = grey.getWidth();
		int h = grey.getHeight();
		
		Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        
        Canvas canvas = new Canvas(grey);
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);

	    Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(output);
		c.drawBitmap(grey, 0, 0, null);
		
		try { 
	        paint.
			 setShader(new LinearGradient
			 (0, 0, 0, h, 
			 ColorUtilitiesKt.lightenColor(Color.parseColor(color), 0.01f), 
			 Color.parseColor(color), Shader.TileMode.CLAMP));
	
		// SRC_IN keeps the gradient only where output already has pin pixels. The shape survives
		// and takes the color, shading from a slightly lightened tone at the top to the given
		// color at the bottom.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		c.drawRect(0, 0, w, h, paint);
		
		Paint whitePaint = new Paint();
        whitePaint.setColor(Color.parseColor("#FFFFFF"));
        whitePaint.setStyle(Paint.Style.FILL);
        
        Canvas whiteCanvas = new Canvas(grey);
        // The white rectangle goes onto grey beneath the tinted pin and shows through wherever
        // output is transparent. For a 100×120 pin it spans x 20–80 and y 24–90 (w/5 to w/5*4, h/5
        // to h/4*3).
        whiteCanvas.drawRect((w / 5), (h / 5), (w / 5) * 4, (h / 4) * 3, whitePaint);
        whiteCanvas.drawBitmap(output, 0, 0, null);
		
		result = grey;	
		
		} catch (Exception e) {
			// fall back to a grey pin if the color can't be parsed
			result = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_grey_pin_copy);
		}
		
		return result;
	}
	
	public static String[] statusesToColors(int[] cssids, List<CanvassStatusModel> Statuses) {
		String[] colors = new String[cssids.length];
		
		for (int x = 0; x < cssids.length; x++) {
			colors[x] = getColorFromCssid(cssids[x], Statuses);
		}
		
		return colors;
	}
	
	public static String getColorFromCssid(int cssid, List<CanvassStatusModel> list) {
		String color = "#7a7a7a";
		
		// Ids above 0 take the first matching status's color, or grey when none matches. 0 stays
		// grey and any negative id, such as -1, becomes #f8b333.
		if (cssid > 0) {
			Iterator<CanvassStatusModel> iter = list.iterator();
			while ( iter.hasNext() ) {
				CanvassStatusModel next = iter.next();
				if (next.cssid == cssid) {
					color = next.color;
					break;
				}
			}
		} else {
			if (cssid != 0) {
				color = "#f8b333";
			}
		}

		return color;
	}
	
	public static Integer getDrawableFromCssid(int cssid, List<CanvassStatusModel> list) {
		Integer drawable = R.drawable.ic_pin_grey;
		
		if (cssid > 0) {
			Iterator<CanvassStatusModel> iter = list.iterator();
			while ( iter.hasNext() ) {
				CanvassStatusModel next = iter.next();
				if (next.cssid == cssid) {
					// A matched status whose color is not a colorMap key does not stop the loop.
					// The grey default stays unless a later entry with the same cssid has a mapped
					// color.
					Integer val = colorMap.get(next.color);
					if (val != null) {
						drawable = val;
						break;
					}
				}
			}
		} else {
			if (cssid != 0) {
				drawable = R.drawable.ic_pin_yellow;
			}
		}

		return drawable;
	}
	
	public int createCanvassStatus(JSONObject status) {
		ContentValues data = new ContentValues();

		try {
			data.put("cssid", status.getInt("cssid"));
			data.put("cssname", status.getString("cssname"));
			data.put("csstimestamp", status.getString("csstimestamp"));
			data.put("order", status.getString("order"));
			data.put("color", status.getString("color"));
			// The long row id is cast to int; -1 comes back both from a failed insert and from a
			// missing JSON field.
			return (int) db.insert(TABLE, null, data);
		} catch (JSONException ex) {
			return -1;
		}
	}
	
	public List<CanvassStatusModel> canvassStatuses() {
		List<CanvassStatusModel> list = new ArrayList<>();
		
		try {			
			// Only active Walk statuses, sorted by the order column. order is quoted with
			// backticks because it is an SQL keyword.
			Cursor cc = db.rawQuery("SELECT * FROM canvassstatus "
					+ "WHERE status = 'Active' AND apptype = 'Walk' ORDER BY `order`", 
					new String[] {});
			
			while (cc.moveToNext()) {
				list.add(new CanvassStatusModel(cc, app, act));
			}
			
			cc.close();
		} catch (Exception ex) {
			
			app.sendException(ex);
		}
		 
		return list;
	}
	
	public String lastReceivedCanvassStatus() {
		String lastStatusTimestamp = "2000-01-01 00:00:00";
		
		try {
			// Find last timestamp received from server
			Cursor cu2 = db.rawQuery("SELECT csstimestamp FROM canvassstatus "
					+ "ORDER BY csstimestamp DESC LIMIT 1", 
					new String[] {});
			
			if (cu2.moveToNext()) {
				// An empty table, or a null or empty newest value, keeps the 2000-01-01 default.
				if (!cu2.isNull(0) && !cu2.getString(0).equals("")) {
					lastStatusTimestamp = cu2.getString(0);
				}
			}
			
			cu2.close();
		} catch (SQLiteException ex) {
			
			app.sendException(ex);
		}
		
		return lastStatusTimestamp;
	}
	
	public CanvassStatusModel get(int cssid) {
		Cursor cc = db.rawQuery("SELECT * FROM canvassstatus WHERE cssid = ?", new String[] {Integer.toString(cssid)});
		CanvassStatusModel canvassStatus;
		// The cursor is closed in finally even if building the model throws.
		// getCanvassStatusWithCSSID below instead returns null for a missing id and reports SQLite
		// errors.
		try {
			cc.moveToFirst();
			canvassStatus = new CanvassStatusModel(cc, app, act);
		} finally {
			cc.close();
		}
		return canvassStatus;
	}
	
	public CanvassStatusModel getCanvassStatusWithCSSID(int CSSID) {
		CanvassStatusModel status = null;
		
		try {
			Cursor cu = db.rawQuery("SELECT * FROM canvassstatus WHERE cssid = ?", 
					new String[] {Integer.toString(CSSID)});
			
			if(cu.moveToNext()) {
				status = new CanvassStatusModel(cu, app, act);
			}
			
			cu.close();
		} catch (SQLiteException ex) {
			
			app.sendException(ex);
		}
		
		return status;
	}

	
	/**
	 * Counts distinct color strings among active Walk statuses. Statuses sharing a color count
	 * once; colors differing only in letter case count twice.
	 */
	public Integer getSizeFromList() {
		List<CanvassStatusModel> list = canvassStatuses();

		List<String> distinctElements = new ArrayList<>();
		for (CanvassStatusModel item : list) {
			if (!distinctElements.contains(item.color)) {
				distinctElements.add(item.color);
			}
		}
		 
		return distinctElements.size();
	}
}
