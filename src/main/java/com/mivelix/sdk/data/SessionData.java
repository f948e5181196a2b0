/*
 * Public-field record of one session: versions, install and session ids, connectivity, operator,
 * time zone offset, location and user agent.
 */
package com.mivelix.sdk.data;

public class SessionData extends SerializableData {
    public int appVersionCode;
    public int platformVersion;
    public String installUid;
    public String sessionUid;
    public int connectivityType;
    public int connectivitySubType;
    public String networkOperator;
    public String localString;
    public int timeZoneOffsetMin;
    public String location;
    public String webViewUserAgent;
}
