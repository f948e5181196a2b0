/*
 * Plain carrier for four install strings, set once by the constructor and read through public
 * fields; nothing here checks them for null.
 */
package com.mivelix.sdk.callbackevents;

public class InstallEvent {
    public String mInstallUid;
    public String mPackageName;
    public String mInstallerPackageName;
    public String mReferrer;

    public InstallEvent(String installUid, String packageName, String installerPackageName, String referrer) {
        mInstallUid = installUid;
        mPackageName = packageName;
        mInstallerPackageName = installerPackageName;
        mReferrer = referrer;
    }
}
