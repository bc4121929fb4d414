/*
 * Three constants named after the SQL statement kinds select, update and insert.
 */
package com.brivilin.ecanvasser.us.enums;

public enum QueryType {
    SELECT,
    UPDATE,
    INSERT
}
