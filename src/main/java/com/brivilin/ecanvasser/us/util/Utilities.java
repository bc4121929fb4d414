package com.brivilin.ecanvasser.us.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.brivilin.ecanvasser.us.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * Static helpers shared across the app. Dates from the server and the database are text in the
 * form "yyyy-MM-dd HH:mm:ss".
 */
public class Utilities {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private Activity act;

    public Utilities(Activity act) {
        this.act = act;
    }

    /**
     * Error text for EditText.setError, coloured so it stays readable on the light error popup.
     */
    public CharSequence errorMessage(String message) {
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(act, android.R.color.primary_text_light));
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        builder.setSpan(span, 0, message.length(), 0);
        return builder;
    }

    /**
     * Returns the app's string resource whose name is the text in lower case with every run of
     * other characters turned into "_" ("Very Unlikely" finds very_unlikely). Text with no such
     * resource is returned unchanged.
     */
    public static String getTranslatedString(Context context, String text) {
        if (text == null || context == null)
            return text;
        String name = text.trim().toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_").replaceAll("^_+|_+$", "");
        if (name.equals(""))
            return text;
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : text;
    }

    /**
     * Upper-cases the first letter of every word; "main street" gives "Main Street".
     */
    public static String capitalizeString(String string) {
        if (string == null)
            return null;
        char[] chars = string.toCharArray();
        boolean wordStart = true;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isWhitespace(chars[i])) {
                wordStart = true;
            } else if (wordStart) {
                chars[i] = Character.toUpperCase(chars[i]);
                wordStart = false;
            }
        }
        return String.valueOf(chars);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reformats a stored date-time with pattern, e.g. "E dd MMMM" gives "Sun 17 April". A null
     * gives ""; unreadable text is returned as it is.
     */
    public static String extractDate(String dateTime, String pattern) {
        if (dateTime == null)
            return "";
        Date date = parse(dateTime);
        return date == null ? dateTime : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String dateTime) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Rounds a coordinate to five decimals, as the database upgrade's ROUND(x, 5) does:
     * "51.5072683" gives "51.50727". Text that is not a number is returned unchanged.
     */
    public static String round(String number) {
        try {
            return new BigDecimal(number.trim()).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }

    public static double deg2rad(double deg) {
        return deg * Math.PI / 180.0;
    }

    public static double rad2deg(double rad) {
        return rad * 180.0 / Math.PI;
    }

    /**
     * Doubles single quotes, so the text can sit inside a quoted SQL literal.
     */
    public static String escapeString(String string) {
        return string == null ? null : string.replace("'", "''");
    }

    /**
     * The "distance_unit" choice, "Miles" or "Kilometers" (the default).
     */
    public static String getSavedDistanceUnits(SharedPreferences settings) {
        return settings.getString("distance_unit", "Kilometers");
    }

    public static String getDistanceString(Double kilometers, SharedPreferences settings) {
        if (kilometers == null)
            return "";
        return DistanceUtilities.Companion.distanceString(kilometers, getSavedDistanceUnits(settings));
    }

    public static double convertKmsToMiles(double kilometers) {
        return kilometers * 0.621371192;
    }

    public static double convertMilesToYards(double miles) {
        return miles * 1760;
    }

    /**
     * The user's e-mail, or else prefix and phone number joined, or "".
     */
    public static String getEmailOrPhone(SharedPreferences settings) {
        String email = settings.getString("uemail", "");
        if (!email.equals(""))
            return email;
        return settings.getString("uprefix", "") + settings.getString("uphonenumber", "");
    }

    /**
     * First non-loopback address of the device, IPv4 or IPv6 as asked, or "".
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress())
                        continue;
                    String host = address.getHostAddress();
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4)
                        return host;
                    if (!useIPv4 && !isIPv4) {
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.ENGLISH);
                    }
                }
            }
        } catch (Exception e) {
            // no address can be read
        }
        return "";
    }

    /**
     * Value of the static int field name in resClass (e.g. R.raw), or -1 when there is none.
     */
    public static int getResId(String name, Class<?> resClass) {
        try {
            Field field = resClass.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The app's version name, "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True for null and for text that is blank.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static int[] toIntArray(JSONArray array) {
        if (array == null)
            return new int[0];
        int[] ints = new int[array.length()];
        for (int i = 0; i < ints.length; i++)
            ints[i] = array.optInt(i);
        return ints;
    }

    public static String[] toStringArray(JSONArray array) {
        if (array == null)
            return new String[0];
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++)
            strings[i] = array.optString(i);
        return strings;
    }

    public static JSONArray toJSONArray(int[] ints) {
        JSONArray array = new JSONArray();
        if (ints != null)
            for (int i : ints)
                array.put(i);
        return array;
    }

    public static JSONArray toJSONArray(String[] strings) {
        JSONArray array = new JSONArray();
        if (strings != null)
            for (String s : strings)
                array.put(s);
        return array;
    }

    /**
     * Comma-separated ids, e.g. "1,2,3", for an SQL IN list.
     */
    public static String toString(int[] ids) {
        StringBuilder builder = new StringBuilder();
        if (ids != null)
            for (int i = 0; i < ids.length; i++)
                builder.append(i == 0 ? "" : ",").append(ids[i]);
        return builder.toString();
    }

    /**
     * The items joined with ", " for a summary line.
     */
    public static String toString(List<String> items) {
        return TextUtils.join(", ", items);
    }

    /**
     * Groups thousands, e.g. 1234567 gives "1,234,567" where the locale groups with commas.
     */
    public static String formatNumber(int number) {
        return new DecimalFormat("#,###,###").format(number);
    }

    public static String wordedDate(Context context, String dateTime) {
        return wordedDate(context, dateTime, false);
    }

    /**
     * "Today 10:30", "Tomorrow 09:00", "Yesterday 18:15" or "Sun 17 April 10:30", in the device's
     * 12 or 24 hour format. timeOnly leaves the day out. A null gives "".
     */
    public static String wordedDate(Context context, String dateTime, boolean timeOnly) {
        if (dateTime == null)
            return "";
        Date date = parse(dateTime);
        if (date == null)
            return dateTime;
        String time = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a", Locale.getDefault()).format(date);
        if (timeOnly)
            return time;
        String day;
        switch (getDifferenceDays(startOfDay(new Date()), startOfDay(date))) {
            case 0:
                day = context.getString(R.string.today);
                break;
            case 1:
                day = context.getString(R.string.tomorrow);
                break;
            case -1:
                day = context.getString(R.string.yesterday);
                break;
            default:
                day = new SimpleDateFormat("E dd MMMM", Locale.getDefault()).format(date);
        }
        return day + " " + time;
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Applies the stored map style: "satellite" shows the hybrid map, "terrain" the terrain map and
     * anything else the normal map.
     */
    public static void selectMapStyle(GoogleMap map, String style) {
        if (map == null)
            return;
        if ("satellite".equals(style))
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        else if ("terrain".equals(style))
            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        else
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Date and time in the device's short date and time formats. A null gives "".
     */
    public static String convertDateShort(Context context, String dateTime) {
        if (dateTime == null)
            return "";
        Date date = parse(dateTime);
        if (date == null)
            return dateTime;
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * Whole days from one date to the other, negative when to is earlier.
     */
    public static int getDifferenceDays(Date from, Date to) {
        return (int) Math.round((to.getTime() - from.getTime()) / 86400000.0);
    }

    /**
     * The lists joined in order into one list; null lists are skipped.
     */
    public static List<Object> mergeLists(List<? extends List<?>> lists) {
        List<Object> merged = new ArrayList<>();
        for (List<?> list : lists)
            if (list != null)
                merged.addAll(list);
        return merged;
    }

    /**
     * A message's data as string extras.
     */
    public static Bundle toBundle(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet())
            bundle.putString(entry.getKey(), entry.getValue());
        return bundle;
    }
}
