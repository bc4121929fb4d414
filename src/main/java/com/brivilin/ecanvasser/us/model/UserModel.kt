/*
 * Reads a user's id, names, email and permission from a JSON object into nullable fields.
 */
package com.brivilin.ecanvasser.us.model

import org.json.JSONException
import org.json.JSONObject

class UserModel(json: JSONObject) {

    var uid: Int? = null
    var ufname: String? = null
    var ulname: String? = null
    var uemail: String? = null
    var permissionname: String? = null
    var permissionid: Int? = null

    init {
        // The keys are read in this order. A missing or wrongly typed key throws, and the
        // exception is swallowed, so that field and every later field stay null.
        try {
        uid = json.getInt("uid")
        ufname = json.getString("ufname")
        ulname = json.getString("ulname")
        uemail = json.getString("uemail")
        permissionname = json.getString("permissionname")
        permissionid = json.getInt("permissionid")
        } catch (e: JSONException){

        }
    }
}
