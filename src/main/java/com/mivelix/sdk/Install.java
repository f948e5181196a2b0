/*
 * Gathers device, app and screen details into an InstallData record on first run. It stores a
 * generated install uid and the serialized record in private SharedPreferences, then posts the
 * record encrypted on Utils.sExecutor. ProcessInstallData is the entry point: it first resends any
 * record still stored, then creates the uid and record only if no uid exists. The stored record is
 * cleared only when the server answers MessageData.ResponseOk, so later calls keep retrying until
 * one succeeds. sContext, sInstallUid and sSendInstallPending are static state shared between the
 * caller and the request callback.
 */
package com.mivelix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivelix.dataserializers.InstallDataSerializer;
import com.mivelix.sdk.callbackevents.InstallEvent;
import com.mivelix.sdk.data.InstallData;
import com.mivelix.sdk.data.MessageData;
import com.mivelix.sdk.data.MessageData.EncodingType;
import com.mivelix.sdk.request.CallableHttpRequest;
import com.mivelix.sdk.request.CallableHttpResponse;
import com.mivelix.sdk.request.IHttpRequestCallback;
import com.mivelix.sdk.utils.Logger;
import com.mivelix.sdk.utils.Permissions;
import com.mivelix.sdk.utils.SharedPreferenceHelper;

import java.util.UUID;

public class Install
{
	private static Logger LOG = Logger.getInstance();
	/**
	 * Name of the private preferences file holding the uid, the pending record and the referrer
	 * saved by MarketReferralReceiver.
	 */
	public static final String INSTALL_DATA = "AnalyticsInstall";
	/**
	 * Key of the serialized InstallData still awaiting an ok response; an empty string means
	 * nothing is pending.
	 */
	public static final String INSTALL_ALL_DATA_KEY = "AllInstallData";
	public static final String INSTALL_UID_KEY = "UniqueUidKey";
	public static final String INSTALL_REFERRER_KEY = "ReferrerKey";   
	public static Context sContext;
	public static final int PLATFORM_ANDROID  = 1;

    public static volatile String sInstallUid;
    /**
     * Allows only one install post in flight at a time. It is set before submitting and cleared by
     * the callback on completion or error.
     */
    public static volatile boolean sSendInstallPending;
    
    private Install()
	{
	}

	/**
	 * Fills pInstallData from PackageManager, Build, telephony, Wi-Fi and display services.
	 * Telephony and Wi-Fi fields are read only when the matching Permissions flag is set;
	 * otherwise they stay unset. A failed package lookup leaves its fields unset.
	 */
	public static void PopulateInstallData(Context pContext, InstallData pInstallData)
	{
		PackageManager packageManager = pContext.getPackageManager();

		pInstallData.packageName = pContext.getPackageName();
		pInstallData.installerPackageName = packageManager.getInstallerPackageName(pInstallData.packageName);
		pInstallData.platformId = PLATFORM_ANDROID;
		pInstallData.platformVersion = Build.VERSION.SDK_INT;
		pInstallData.sdkVersionCode = 2;
		
		ApplicationInfo applicationInfo;
		try
		{
			applicationInfo = packageManager.getApplicationInfo(pInstallData.packageName, 0);
			pInstallData.applicationLabel = (String)packageManager.getApplicationLabel(applicationInfo);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			LOG.d("MivelixTools", "app name not found");
		}
		
		// Build.SERIAL is read, through BuildSerial, only on API level 9 or later; on older levels
		// androidOsBuildSerial stays unset.
		if(Build.VERSION.SDK_INT>=9)
		{
			pInstallData.androidOsBuildSerial = BuildSerial.getValue();
		}

		if(Permissions.allowReadPhoneState)
		{
			TelephonyManager telephonyManager = (TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE);			
			pInstallData.telephonyManagerDeviceId = telephonyManager.getDeviceId();
			pInstallData.networkOperator = telephonyManager.getNetworkOperator();
			pInstallData.networkOperatorName = telephonyManager.getNetworkOperatorName().trim();
			pInstallData.phoneType = telephonyManager.getPhoneType();
		}
		else
		{
			LOG.d("MivelixTools", "Missing READ_PHONE_STATE permission");
		}

		pInstallData.androidId = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		if(Permissions.allowAccessWifiState)
		{
			WifiManager wifiManager = (WifiManager)pContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String wifiMac = wifiInfo.getMacAddress();
			if(wifiMac != null)
			{
				// Strips the separators, so "aa:bb:cc:dd:ee:ff" is stored as "aabbccddeeff".
				wifiMac = wifiMac.replace(":", "");
			}
			pInstallData.wifiMacAddress = wifiMac;
		}
		else
		{
			LOG.d("MivelixTools", "Missing ACCESS_WIFI_STATE permission");
		}
		
		PackageInfo packageInfo = null;	
		try
		{
			packageInfo = packageManager.getPackageInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
			pInstallData.appVersionCode = packageInfo.versionCode;
			pInstallData.appVersionName = packageInfo.versionName;
		}
		catch(PackageManager.NameNotFoundException e) 
		{ 
		}

		pInstallData.buildModel = Build.MODEL;
		pInstallData.buildProduct = Build.PRODUCT;
		pInstallData.buildManufacturer = Build.MANUFACTURER;
		pInstallData.buildDevice = Build.DEVICE;

		WindowManager wm = (WindowManager)pContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// If the runtime lacks Display.getSize, the NoSuchMethodError is caught and getWidth and
		// getHeight are used instead.
		try
		{
			display.getSize(size);
			pInstallData.screenWidth = size.x;
			pInstallData.screenHeight = size.y;
		}
		catch(NoSuchMethodError e)
		{
			pInstallData.screenWidth = display.getWidth(); 
			pInstallData.screenHeight = display.getHeight();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		pInstallData.screenDensity = metrics.density;
		pInstallData.screenDensityDpi = metrics.densityDpi;
	}

	/**
	 * A call made while a post is pending is logged and dropped, not queued. The dropped data is
	 * not lost if it was saved under INSTALL_ALL_DATA_KEY, because ProcessInstallData resends it
	 * later.
	 */
	private static void SendInstallData(InstallData pInstallData, EncodingType pEncodingType)
	{
        if(sSendInstallPending)
        {
            LOG.d("MivelixTools", "send install already pending");
        }
        else
        {
            sSendInstallPending = true;
            IHttpRequestCallback requestCallback = new IHttpRequestCallback()
            {
                @Override
                public void onComplete(CallableHttpResponse pCallableResponse)
                {
                    // A status of 0 or less skips the body check, and the pending flag is still
                    // cleared below.
                    if(pCallableResponse.getStatusCode() > 0)
                    {
                        if(pCallableResponse.getBody().equals(MessageData.ResponseOk))
                        {
                            LOG.d("MivelixTools", "install post success");
                            SharedPreferences installSharedPrefs = sContext.getApplicationContext().getSharedPreferences(INSTALL_DATA, Context.MODE_PRIVATE);
                            // Resetting the stored record to "" marks the install as delivered, so
                            // ProcessInstallData stops resending it.
                            SharedPreferenceHelper.saveString(installSharedPrefs, INSTALL_ALL_DATA_KEY, "");
                        }
                        else
                        {
                            LOG.d("MivelixTools", "install post complete, but not ok");
                        }
                    }
                    // Cleared whether or not the body was ok, so a later ProcessInstallData call
                    // can post again.
                    sSendInstallPending = false;
                }

                @Override
                public void onError(String pMessage, boolean pIsFatal)
                {
                    LOG.d("MivelixTools", "error:" + pMessage);
                    sSendInstallPending = false;
                }
            };

            String sRequestUrl = MessageData.getEncodingString(MessageData.TopicInstall, pEncodingType);
            LOG.d("MivelixTools", "url:" + sRequestUrl);
            CallableHttpRequest callableRequest = getCallableHttpRequest(pEncodingType, sRequestUrl, requestCallback, pInstallData);
            Utils.sExecutor.submit(callableRequest);
        }
	}

	/**
	 * With EncryptedBytes the body is the serializer's encrypted byte array; every other encoding
	 * type sends the string from SerializeData.
	 */
	private static CallableHttpRequest getCallableHttpRequest(EncodingType pEncodingType, String pRequestUrl, IHttpRequestCallback pRequestCallback, InstallData pInstallData)
	{
		InstallDataSerializer dataSerializer = new InstallDataSerializer();
		CallableHttpRequest callableRequest;
		if(pEncodingType == EncodingType.EncryptedBytes)
		{
			final byte[] installDataBytes = dataSerializer.getEncryptedDataByteArray(pInstallData);
			callableRequest = new CallableHttpRequest(pRequestUrl, installDataBytes, false, pRequestCallback);
		}
		else
		{
			final String installDataString = dataSerializer.SerializeData(pInstallData, pEncodingType);
			callableRequest = new CallableHttpRequest(pRequestUrl, installDataString, false, pRequestCallback);
		}
		return callableRequest;
	}

	/**
	 * Sets sContext first, because the success callback uses it to open the preferences.
	 */
	public static void ProcessInstallData(Context pContext, final String pReferrer)
	{
        sContext = pContext;
		SharedPreferences installSharedPrefs = pContext.getApplicationContext().getSharedPreferences(INSTALL_DATA, Context.MODE_PRIVATE);
		InstallDataSerializer dataSerializer = new InstallDataSerializer();
		String savedInstallDataString = installSharedPrefs.getString(INSTALL_ALL_DATA_KEY, "");
		// A non-empty saved record means an earlier post never got an ok response, so it is parsed
		// back and sent again.
		if (!savedInstallDataString.equals(""))
		{
			LOG.d("MivelixTools", "try to resend install");
			InstallData savedInstallData = (InstallData)dataSerializer.getFromString(savedInstallDataString);
			Install.SendInstallData(savedInstallData, EncodingType.EncryptedBytes);
		}
		
		// The default of "" when nothing is stored marks a first run.
		sInstallUid = installSharedPrefs.getString(INSTALL_UID_KEY, "");

		if (sInstallUid.equals(""))
		{
			LOG.d("MivelixTools", "no uid, need to generate");

			sInstallUid = UUID.randomUUID().toString();
			
			// The uid is saved before the record is built; once it is stored, every later call
			// takes the else branch and never rebuilds the record.
			SharedPreferenceHelper.saveString(installSharedPrefs, INSTALL_UID_KEY, sInstallUid);
			InstallData installData = new InstallData();
			installData.referrer = pReferrer;
			installData.installUid = sInstallUid;			
			Install.PopulateInstallData(pContext, installData);
			String installDataString = dataSerializer.getDataAsString(installData);
			// Saving the record before sending lets a later call find it and retry if this post
			// fails.
			SharedPreferenceHelper.saveString(installSharedPrefs, INSTALL_ALL_DATA_KEY, installDataString);
			// The post runs on the executor, so the listener below is notified without waiting for
			// its result.
			SendInstallData(installData, EncodingType.EncryptedBytes);

			//notify listener
            if(Tools.sToolsListener != null)
            {
                Tools.sToolsListener.onInstall(new InstallEvent(installData.installUid, installData.packageName, installData.installerPackageName, installData.referrer));
            }
		}
		else
		{
			LOG.d("MivelixTools", "uid is '" + sInstallUid + "', no need to generate");
		}
	}
}
