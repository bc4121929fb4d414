/*
 * Describes one canvass status, read from the local canvassstatus table and written back through
 * CanvassStatus, and renders it as a row in a list. Statuses are never sent to the server: both
 * URLs and the four-argument toJSON return null, hasServerID and hasClientID return false, and the
 * sync hooks do nothing. Display text goes through Utilities.getTranslatedString with the stored
 * context. The row icon comes from CanvassStatus.getIcon using the status color.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CanvassStatusModel extends DatabaseModel implements Serializable {

    private static final String CLASS = "CanvassStatusModel", TABLE = "canvassstatus";
    private static final String WHERE = "cssid = ?";

    /**
     * Private so that the displayed name always passes through translation in getCssname;
     * setCssname and toContentValues work with the raw value.
     */
    private String
            cssname;
    public String
            description,
            apptype,
            csstimestamp,
            color,
            status,
            creationdatetime,
            lastmodifieddatetime
            ;
    public int cssid,
            order;
    public Integer effortid;


    /**
     * Stores app and act itself, because getCssname, getDescription, listRow and save all depend
     * on them.
     */
    public CanvassStatusModel(Cursor cursor, MyApplication application, Context context) {
        this.app = application;
        this.act = context;
        try {
            this.cssid =                    cursor.getInt(cursor.getColumnIndex("cssid"));
            this.cssname =                  cursor.getString(cursor.getColumnIndex("cssname"));
            // Read under the plain column name order but written as `order` in toContentValues.
            this.order =            cursor.getInt(cursor.getColumnIndex("order"));
            this.description =               cursor.getString(cursor.getColumnIndex("description"));
            this.color =          cursor.getString(cursor.getColumnIndex("color"));
            this.apptype =                  cursor.getString(cursor.getColumnIndex("apptype"));
            // Only effortid keeps NULL as null; the int columns read NULL as 0.
            this.effortid =                 cursor.isNull(cursor.getColumnIndex("effortid")) ? null : cursor.getInt(cursor.getColumnIndex("effortid"));
            this.status =                   cursor.getString(cursor.getColumnIndex("status"));
            this.csstimestamp =             cursor.getString(cursor.getColumnIndex("csstimestamp"));
            this.creationdatetime =         cursor.getString(cursor.getColumnIndex("creationdatetime"));
            this.lastmodifieddatetime =     cursor.getString(cursor.getColumnIndex("lastmodifieddatetime"));
        } catch (Exception e) {
            application.sendException(e);
        }
    }

    /**
     * Leaves act and app unset, although getCssname, getDescription, listRow and save rely on
     * them.
     */
    public CanvassStatusModel(int id, String name, String timestamp) {
        this.cssid = id;
        this.cssname = name;
        this.csstimestamp = timestamp;
    }

    /**
     * Collects distinct non-null colors in first-seen order; for colors red, null, blue, red the
     * result is red, blue.
     */
    public static List<String> getColorsFromList(List<CanvassStatusModel> list) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).color != null && !result.contains(list.get(i).color)) result.add(list.get(i).color);
        }
        return result;
    }

    public String getCssname() {
        return Utilities.getTranslatedString(act, this.cssname);
    }

    public void setCssname(String name) {
        this.cssname = name;
    }

    public String getDescription() {
        // One exact stored description is swapped for different wording before translation; every
        // other description is translated as it is.
        String descr = description.equals("A successful interaction") ? "A successful canvass" : this.description;
        return Utilities.getTranslatedString(act, descr);
    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getWhere() {
        return WHERE;
    }

    @Override
    public boolean hasClientID() {
        return false;
    }

    @Override
    public String getCreateURL() {
        return null;
    }

    @Override
    public String getUpdateURL() {
        return null;
    }

    @Override
    public void save() {
        CanvassStatus cssTable = new CanvassStatus(act, app);
        // Tries an insert first; when create returns -1 the same values are written with update
        // instead.
        Integer insert = cssTable.create(this);
        if (insert == -1) cssTable.update(this);
    }

    @Override
    protected void setSyncStatus(int id) {

    }

    @Override
    public void setTimestamp(String social_timestamp) {
        this.csstimestamp = social_timestamp;
    }

    @Override
    public void updateChildID(JSONObject response) {

    }

    @Override
    public boolean hasServerID() {
        return false;
    }

    @Override
    public boolean hasParentID() {
        return false;
    }

    @Override
    public int getClientID() {
        return cssid;
    }

    @Override
    public void updateModel(JSONObject response) {

    }

    @Override
    public ContentValues toContentValues(QueryType type) {
        ContentValues values = new ContentValues();
        // cssid is written for every query type, including updates, unlike the models that add
        // their key only on insert.
        values.put("cssid",                     cssid);
        values.put("cssname",                   cssname);
        values.put("`order`",          order); //reserved word
        values.put("description",               description);
        values.put("color",                     color);
        values.put("apptype",                   apptype);
        values.put("effortid",                  effortid);
        values.put("status",                    status);
        values.put("csstimestamp",              csstimestamp);
        values.put("creationdatetime",          creationdatetime);
        values.put("lastmodifieddatetime",      lastmodifieddatetime);

        return values;
    }

    @Override
    public boolean hasChildClass() {
        return false;
    }

    @Override
    public JSONObject toJSON(Context act, Application app, QueryType type, boolean isParent) {
        return null;
    }


    public View listRow(LayoutInflater inflater, int state) {

        // Builds the row from the preference layout. The icon container is shown with a canvass
        // icon built from this status's color, the translated name becomes the title, and the
        // summary is hidden.
        View view = inflater.inflate(R.layout.preference, null);

        TextView titleT = (TextView) view.findViewById(R.id.title);
        TextView summaryT = (TextView) view.findViewById(R.id.summary);

        View icon_container = view.findViewById(R.id.icon_container);
        icon_container.setVisibility(View.VISIBLE);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        Drawable canvass_icon = new BitmapDrawable(CanvassStatus.getIcon(act, this.color, "canvass"));
        icon.setImageDrawable(canvass_icon);

        titleT.setText(this.getCssname());
        summaryT.setVisibility(View.GONE);

        LinearLayout vg = (LinearLayout)view.findViewById(R.id.widget_frame);
        ImageView arrow = new ImageView(act);
        if(arrow.getParent() !=null) ((ViewGroup)arrow.getParent()).removeAllViews();
        View divider = view.findViewById(R.id.divider);
        divider.setVisibility(View.VISIBLE);
        // State 2 adds a drop-down arrow and state 1 a check mark to the widget frame. Any other
        // value adds nothing, leaving only the divider.
        switch (state) {
            case 2:
                arrow.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                vg.addView(arrow);
                break;
            case 1:
                arrow.setImageResource(R.drawable.ic_check_accent_24dp);
                vg.addView(arrow);
                break;
        }
        return view;
    }
}
