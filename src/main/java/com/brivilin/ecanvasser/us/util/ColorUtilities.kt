/*
 * Holds an Activity reference and declares no other members or behaviour.
 */
package com.brivilin.ecanvasser.us.util

import android.app.Activity

class ColorUtilities (internal var act: Activity) {


}
