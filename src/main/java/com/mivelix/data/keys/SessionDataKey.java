/*
 * Short field names for session records; several of them, "iu", "pv", "av" and "no", equal the
 * install keys for the same kind of value.
 */
package com.mivelix.data.keys;

public class SessionDataKey
{
	// Formatted Session Data
	public static final String installUid = "iu";
	public static final String sessionUid = "su";
	public static final String platformVersion = "pv";
	public static final String appVersionCode = "av";
	public static final String localString = "ls";
	public static final String timeZoneOffsetMin = "tz";
	public static final String connectivityType = "ct";
	public static final String connectivitySubType = "cst";
	public static final String networkOperator = "no";
	public static final String location = "l";
	public static final String webViewUserAgent = "ua";
}
