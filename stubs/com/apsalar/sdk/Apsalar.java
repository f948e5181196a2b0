// Stand-in for the Apsalar analytics SDK (an analytics service, not rebuilt): nothing is sent; it
// keeps the Facebook app id, API key and secret it was given and the context of its session.
package com.apsalar.sdk;

import android.content.Context;

public class Apsalar {
	private static String sFBAppId;
	private static String sApiKey;
	private static String sSecret;
	private static Context sContext;

	public static void setFBAppId(final String pFBAppId) {
		sFBAppId = pFBAppId;
	}

	public static void startSession(final Context pContext, final String pApiKey, final String pSecret) {
		sContext = pContext;
		sApiKey = pApiKey;
		sSecret = pSecret;
	}
}
