/*
 * Records whether the host app holds four Android permissions. The results go into static flags
 * that other code can read. The flags stay false until getPermissions runs, and they only reflect
 * the grants at the time of that call.
 */
package com.mivelix.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class Permissions
{
	public static boolean allowReadPhoneState;
	public static boolean allowAccessWifiState;
	public static boolean allowAccessCourseLocation;
	public static boolean allowAccessNetworkState;
	
	/**
	 * Call again after permissions change at runtime to refresh the flags.
	 */
	public static void getPermissions( Context pContext )
	{
		PackageManager pm = pContext.getPackageManager ();
		allowReadPhoneState = pm.checkPermission(
			Manifest.permission.READ_PHONE_STATE,
			pContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;

		allowAccessWifiState = pm.checkPermission(
			Manifest.permission.ACCESS_WIFI_STATE,
			pContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		allowAccessCourseLocation = pm.checkPermission(
			Manifest.permission.ACCESS_COARSE_LOCATION,
			pContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		
		// Gets the PackageManager again, which gives the same result as using pm.
		allowAccessNetworkState = pContext.getPackageManager().checkPermission(
			Manifest.permission.ACCESS_NETWORK_STATE,
			pContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
