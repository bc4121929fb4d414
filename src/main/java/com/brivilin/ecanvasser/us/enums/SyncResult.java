/*
 * Eight named sync results, among them OK, ERROR, UNAUTHORIZED and NO_INTERNET.
 */
package com.brivilin.ecanvasser.us.enums;

public enum SyncResult {
    OK,
    UNAUTHORIZED,
    LEGACY,
    TRIAL_EXPIRED,
    ARCHIVED,
    ERROR,
    START_EVENT,
    NO_INTERNET
}
