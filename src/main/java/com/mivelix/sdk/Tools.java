/*
 * Checks the API key, secret and calling thread, stores the key and secret in Utils' static
 * fields, runs the install step with the saved referrer and then posts a session record. The
 * session record is filled from the package, the device, the locale and the time zone. It is
 * serialized encrypted and submitted to Utils' single-thread executor, so startSession returns
 * before the post is sent. The callback only logs the outcome. startSession must be called on the
 * main thread with a non-empty key and secret, or it throws before storing anything.
 */
package com.mivelix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.mivelix.dataserializers.SessionDataSerializer;
import com.mivelix.sdk.data.MessageData;
import com.mivelix.sdk.data.MessageData.EncodingType;
import com.mivelix.sdk.data.SessionData;
import com.mivelix.sdk.exception.InvalidApiKeyException;
import com.mivelix.sdk.exception.InvalidThreadException;
import com.mivelix.sdk.request.CallableHttpRequest;
import com.mivelix.sdk.request.CallableHttpResponse;
import com.mivelix.sdk.request.IHttpRequestCallback;
import com.mivelix.sdk.utils.Logger;
import com.mivelix.sdk.utils.Permissions;
import com.mivelix.sdk.utils.SharedPreferenceHelper;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Entry point of the SDK. startSession keeps the keys, sends the install record if needed and
 * posts a session record.
 */
public class Tools
{
	private static Logger LOG = Logger.getInstance();

	/**
	 * Told on the run that first makes the install uid.
	 */
	public static IToolsListener sToolsListener;

	private Tools()
	{
	}

	public static void startSession(Activity pActivity, String pApiKey, String pSecret)
	{
		// Both checks run before any static field is written, so a rejected call leaves the keys
		// of an earlier session in place.
		if(pApiKey == null || pApiKey.length() == 0 || pSecret == null || pSecret.length() == 0)
		{
			throw new InvalidApiKeyException("API key and secret must not be empty");
		}
		if(Looper.myLooper() != Looper.getMainLooper())
		{
			throw new InvalidThreadException("startSession must be called on the main thread");
		}
		// The key and secret are stored before the install step and the session post run.
		Utils.sApiKey = pApiKey;
		Utils.sSecret = pSecret;

		// The application context, so Install's static context does not hold the activity.
		Context context = pActivity.getApplicationContext();
		Permissions.getPermissions(context);
		String referrer = SharedPreferenceHelper.getString(context, Install.INSTALL_DATA, Install.INSTALL_REFERRER_KEY);
		Install.ProcessInstallData(context, referrer);
		SendSessionData(context);
	}

	private static void SendSessionData(Context pContext)
	{
		SessionData sessionData = new SessionData();
		// A new random UUID on every call, so each startSession posts a distinct session uid.
		sessionData.sessionUid = UUID.randomUUID().toString();
		// This reads Install.sInstallUid after ProcessInstallData has run for this call.
		sessionData.installUid = Utils.getInstallUid();
		sessionData.platformVersion = Build.VERSION.SDK_INT;
		try
		{
			// If the package lookup throws, the failure is only logged and appVersionCode keeps
			// its default value.
			sessionData.appVersionCode = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionCode;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			LOG.d("MivelixTools", "package info not found");
		}

		// As in Install, each device query is gated by its permission flag.
		if(Permissions.allowReadPhoneState)
		{
			TelephonyManager telephonyManager = (TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE);
			sessionData.networkOperator = telephonyManager.getNetworkOperator();
		}
		if(Permissions.allowAccessNetworkState)
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network this is null, and both connectivity fields keep their
			// defaults.
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo != null)
			{
				sessionData.connectivityType = networkInfo.getType();
				sessionData.connectivitySubType = networkInfo.getSubtype();
			}
		}

		sessionData.localString = Locale.getDefault().toString();
		// The offset in milliseconds includes daylight time at this moment, and integer division
		// gives whole minutes; for example, UTC+5:30 gives 19,800,000 / 60000 = 330.
		sessionData.timeZoneOffsetMin = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
		sessionData.webViewUserAgent = WebSettings.getDefaultUserAgent(pContext);

		IHttpRequestCallback requestCallback = new IHttpRequestCallback()
		{
			@Override
			public void onComplete(CallableHttpResponse pCallableResponse)
			{
				// Like a score, a failed session post is only logged.
				if(pCallableResponse.getStatusCode() > 0)
				{
					// Only a body equal to ResponseOk is logged as success; any other body is
					// logged as an error together with its status code.
					if(pCallableResponse.getBody().equals(MessageData.ResponseOk))
					{
						LOG.d("MivelixTools", "session post success");
					}
					else
					{
						LOG.e("MivelixTools", "session post returned:" + pCallableResponse.getStatusCode() + " " + pCallableResponse.getBody());
					}
				}
			}

			@Override
			public void onError(String pMessage, boolean pIsFatal)
			{
				LOG.e("MivelixTools", "error:" + pMessage);
			}
		};

		String sRequestUrl = MessageData.getEncodingString(MessageData.TopicSession, EncodingType.EncryptedBytes);
		LOG.d("MivelixTools", "url:" + sRequestUrl);
		byte[] sessionDataBytes = new SessionDataSerializer().getEncryptedDataByteArray(sessionData);
		// The single worker sends this after any request queued before it, off the main thread;
		// the false flag is passed through to CallableHttpRequest.
		Utils.sExecutor.submit(new CallableHttpRequest(sRequestUrl, sessionDataBytes, false, requestCallback));
	}
}
