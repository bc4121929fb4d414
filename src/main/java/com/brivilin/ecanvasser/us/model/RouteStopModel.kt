/*
 * Holds one stop's name, street and location fields, either copied field by field from a
 * HouseModel or left null by the Cursor constructor, and turns them into two display lines of
 * text. Each line builder skips null or empty fields and only adds separators between parts that
 * are present.
 */
package com.brivilin.ecanvasser.us.model

import android.content.Context
import android.database.Cursor

import com.brivilin.ecanvasser.us.MyApplication

class RouteStopModel {

    var hid: Int? = null
    var hname: String? = null
    var hnumber: String? = null
    var haddress: String? = null
    var hcity: String? = null
    var hstate: String? = null
    var hzip: String? = null
    var hprecinct: String? = null
    var hlongitude: Double? = null
    var hlatitude: Double? = null
    var hlocationtype: String? = null
    var hdistance: Double? = null
    var hdistancestring: String? = null

    constructor(c: Cursor, act : Context, app: MyApplication)

    constructor(houseModel: HouseModel)
    {
        hid = houseModel.hid
        hname = houseModel.hname
        hnumber = houseModel.hnumber
        haddress = houseModel.haddress
        hcity = houseModel.hcity
        hstate = houseModel.hstate
        hzip = houseModel.hzip
        hprecinct = houseModel.hprecinct
        hlongitude = houseModel.hlongitude
        hlatitude = houseModel.hlatitude
        hlocationtype = houseModel.hlocationtype
        hdistance = houseModel.hdistance
        hdistancestring = houseModel.hdistancestring
    }

    /**
     * A name and a number are joined by a comma. The address follows the number after a single
     * space, or follows the name after a comma when there is no number. For example, "Smith",
     * "12", "Main St" gives "Smith, 12 Main St", and "Smith", null, "Main St" gives "Smith, Main
     * St".
     */
    fun makeFirstLine() : String{
        var num = 0
        var fulladdress = ""
        if(hname != null && hname != "") {fulladdress += hname; num ++}
        if(hnumber != null && hnumber != ""){ if(num > 0) fulladdress += ", " + hnumber + " " else fulladdress += hnumber + " "; num++}
        if(haddress != null && haddress != ""){ if(num != 0 && (hnumber == null || hnumber == "")) fulladdress += ", " + haddress else fulladdress += haddress }

        return fulladdress.toString()
    }

    /**
     * Adds a comma before the state and a space before the zip and the precinct, but only when
     * something came earlier. For example, "Springfield", "IL", "62701", "P5" gives "Springfield,
     * IL 62701 P5", and with only a zip it gives "62701".
     */
    fun makeSecondLine() : String {
        var num = 0
        var fulladdress = ""
        if(hcity != null && hcity != "") {fulladdress += hcity ; num++}
        if(hstate != null && hstate != ""){ if(num > 0) fulladdress += ", " + hstate else fulladdress += hstate ;  num++}
        if(hzip != null && hzip != ""){ if(num > 0) fulladdress += " " + hzip else fulladdress += hzip ; num++ }
        if(hprecinct != null && hprecinct != ""){ if(num > 0) fulladdress += " " + hprecinct else fulladdress += hprecinct }
        return fulladdress.toString()
    }

}
