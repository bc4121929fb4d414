/*
 * Stand-in for sdk.pendo.io.R, the resource class of the Pendo SDK (not served). The app reads
 * one id through it: the Material snackbar's text view, which the app's own R carries from the
 * Material Components resources.
 */
package sdk.pendo.io;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int snackbar_text = com.brivilin.ecanvasser.us.R.id.snackbar_text;
    }
}
