/*
 * Reads typed, nullable values from a Cursor's current row by column name. Each getter returns
 * null both for an absent column and for SQL NULL, so callers cannot tell the two apart. The Int
 * overload with valueIfNull turns either case into that value.
 */
@file:JvmName("DatabaseUtilitiesKt")

package com.brivilin.ecanvasser.us.util

import android.database.Cursor

fun getStringColumn(c: Cursor, columnname: String): String?{
    var value: String? = null
    // getColumnIndex returns -1 for an unknown name, so a missing column never throws here.
    val index: Int = c.getColumnIndex(columnname)
    if(index != -1) {
        if(!c.isNull(index)) {
            value = c.getString(index)
        }
    }
    return value
}
fun getIntColumn(c: Cursor, columnname: String): Int?{
    var value: Int? = null
    val index: Int = c.getColumnIndex(columnname)
    if(index != -1) {
        if(!c.isNull(index)) {
            value = c.getInt(index)
        }
    }
    return value
}
fun getIntColumn(c: Cursor, columnname: String, valueIfNull: Int): Int{
    // Example: with valueIfNull 0, a NULL or absent column returns 0, and a stored 7 returns 7.
    val value: Int? = getIntColumn(c, columnname)
    if(value != null) {
        return value
    }else{
        return valueIfNull
    }


}
fun getDoubleColumn(c: Cursor, columnname: String): Double?{
    var value: Double? = null
    val index: Int = c.getColumnIndex(columnname)
    if(index != -1) {
        if(!c.isNull(index)) {
            value = c.getDouble(index)
        }
    }
    return value
}

/**
 * Receiver forms of the helpers above, for calls written as c.getIntColumn("id"). They only pass
 * the cursor on. Their JVM names differ so they do not clash with the plain functions.
 */
@JvmName("getStringColumnOf")
fun Cursor.getStringColumn(columnname: String): String? = getStringColumn(c = this, columnname = columnname)

/**
 * Both Int receiver forms share a JVM name, which is allowed because their parameter lists differ.
 */
@JvmName("getIntColumnOf")
fun Cursor.getIntColumn(columnname: String): Int? = getIntColumn(c = this, columnname = columnname)

@JvmName("getIntColumnOf")
fun Cursor.getIntColumn(columnname: String, valueIfNull: Int): Int = getIntColumn(c = this, columnname = columnname, valueIfNull = valueIfNull)

@JvmName("getDoubleColumnOf")
fun Cursor.getDoubleColumn(columnname: String): Double? = getDoubleColumn(c = this, columnname = columnname)
