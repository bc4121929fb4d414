/*
 * Declares an empty class; the cursor helpers are top-level functions in DatabaseUtilitiesKt.
 */
package com.brivilin.ecanvasser.us.util

class DatabaseUtilities{

}
