/*
 * Two constants marking whether something runs synchronously or asynchronously.
 */
package com.brivilin.ecanvasser.us.enums;

public enum ExecutionType {
    SYNC,
    ASYNC
}
