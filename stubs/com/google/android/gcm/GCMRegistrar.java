/*
 * Stand-in for the GCM client library (com.google.android.gcm): Google's push service is not served
 * here. Just the members this app calls; it hands the intents a device would get to the app's
 * GCMIntentService callbacks.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/** The push service's answer: a new registration id for the app's GCMIntentService. */
	public static void register(Context context, String... senderIds) {
		context.startService(callback(context).putExtra("registration_id",
				UUID.randomUUID().toString()));
	}

	public static void unregister(Context context) {
		context.startService(callback(context).putExtra("unregistered",
				context.getPackageName()));
	}

	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}

	private static Intent callback(Context context) {
		return new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
				.setClassName(context, context.getPackageName() + ".GCMIntentService");
	}

}
