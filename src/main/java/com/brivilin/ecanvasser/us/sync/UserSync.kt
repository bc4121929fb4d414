/*
 * Fetches the signed-in user's profile from the API and copies the first name, last name and
 * optional user URL into the shared preferences file. A null response is thrown to the caller as
 * an exception. A malformed reply is only reported, and the stored values stay as they were.
 */
package com.brivilin.ecanvasser.us.sync

import android.app.Application
import android.content.Context

import org.json.JSONObject

class UserSync (act: Context, app: Application):BaseSync(act, app) {
    companion object {
        private const val CLASS = "UserSync"
    }

    @Throws(Exception::class)
    fun getUser(campaignid: Int){
        val settings = act.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
        val uid = settings.getString("uid", null)
        // The user id comes from the same preferences file that the profile is written back to.
        // The campaign id and the v2 prefix are passed on to the request helper.
        val response = HttpRequests().sendAuthenticatedRequestAPI("GET", "user/" + uid, "", act, false, app, campaignid, "v2/")

        if (response!=null) {
            try {
                //Convert the response to JSON
                val json = JSONObject(response)
                //Get the user object
                val userObj = json.getJSONObject("data")
                //Save permanently key config
                val editor = settings.edit()
                // If either name is missing, or user_url is present but not a string, getString
                // throws before apply, so none of the staged edits is saved.
                editor.putString("ufname", userObj.getString("ufname"))
                editor.putString("ulname", userObj.getString("ulname"))
                if(userObj.isNull("user_url")) {
                    editor.remove("user_url")
                } else {
                    editor.putString("user_url", userObj.getString("user_url"))
                }
                editor.apply()

            } catch (e: Exception) {
                app.sendException(e)
            }
        }else{
            throw Exception("Since error")
        }
    }
}
