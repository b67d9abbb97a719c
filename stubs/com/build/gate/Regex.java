/*
 * Stand-in for an outside SDK that no registry serves and whose work the app's code does not show.
 * The splash calls it once as it starts; here it does nothing, so the splash runs on.
 */
package com.build.gate;

import android.app.Activity;

public class Regex {

    public static void x(Activity activity) {
    }
}
