/*
 * Stand-in for the Fabric crash-reporting service, which no registry here serves: with() keeps
 * the context and logs the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

	private static Fabric sInstance = null;

	private final Context mContext;

	private Fabric(Context context) {
		mContext = context;
	}

	public static Fabric with(Context context, Object... kits) {
		sInstance = new Fabric(context);
		Log.i("Fabric", "with " + kits.length + " kit(s)");
		return sInstance;
	}
}
