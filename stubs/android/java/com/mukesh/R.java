/*
 * Stand-in for com.mukesh.R, the resource class of the OtpView library (not served). The app
 * reads one colour through it, AppCompat's abc_primary_text_material_light, which the app's own R
 * carries from the AppCompat resources.
 */
package com.mukesh;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int abc_primary_text_material_light =
                com.brivilin.ecanvasser.us.R.color.abc_primary_text_material_light;
    }
}
