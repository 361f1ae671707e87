/*
 * Stand-in for the Fabric crash-reporting service, which no registry here serves: with() only
 * logs the kits it is given, as there is no service to report to.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

	public static Fabric with(Context context, Object... kits) {
		Log.i("Fabric", "with " + kits.length + " kit(s)");
		// Gives a new object on each call; the real Fabric.with returns one shared instance.
		return new Fabric();
	}
}
