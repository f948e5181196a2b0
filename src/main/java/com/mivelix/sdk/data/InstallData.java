/*
 * Flat record of device, app, screen and network details for an install, held in public mutable
 * fields with no logic. Its installUid, packageName, installerPackageName and referrer fields
 * match the four values of InstallEvent. Unset numbers stay 0 and unset strings stay null.
 */
package com.mivelix.sdk.data;

public class InstallData extends SerializableData {
    public String androidId;
    public int platformId;
    public String installUid;
    public String wifiMacAddress;
    public String buildManufacturer;
    public String buildProduct;
    public String buildModel;
    public String buildDevice;
    public String androidOsBuildSerial;
    public String packageName;
    public int appVersionCode;
    public int sdkVersionCode;
    public int platformVersion;
    public String applicationLabel;
    public String appVersionName;
    public String installerPackageName;
    public String referrer;
    public int screenHeight;
    public int screenWidth;
    public float screenDensity;
    public int screenDensityDpi;
    public String networkOperator;
    public String networkOperatorName;
    public int phoneType;
    public String telephonyManagerDeviceId;
}
