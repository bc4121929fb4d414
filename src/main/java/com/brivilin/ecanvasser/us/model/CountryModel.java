package com.brivilin.ecanvasser.us.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A country and its international dialling prefix, for example "United States", "US", 1. The
 * country picker hands one back to the mobile login as the JSON from toJSON.
 */
public class CountryModel {

    private String name;
    private String code;
    private int prefix;

    public CountryModel(String name, String code, int prefix) {
        this.name = name;
        this.code = code;
        this.prefix = prefix;
    }

    /**
     * Reads the keys toJSON writes. Throws JSONException when "prefix" is missing.
     */
    public CountryModel(JSONObject o) throws JSONException {
        this.name = o.optString("name", "");
        this.code = o.optString("code", "");
        this.prefix = o.getInt("prefix");
    }

    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put("name", name);
            o.put("code", code);
            o.put("prefix", prefix);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which occurs here
        }
        return o;
    }

    public String getName() {
        return name;
    }

    /**
     * The ISO 3166 two-letter code in upper case.
     */
    public String getCode() {
        return code;
    }

    /**
     * The dialling prefix without "+". 0 means no known country.
     */
    public int getPrefix() {
        return prefix;
    }
}
