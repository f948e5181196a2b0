/*
 * Callback that receives an InstallEvent when Install generates a new install uid.
 */
package com.mivelix.sdk;

import com.mivelix.sdk.callbackevents.InstallEvent;

public interface IToolsListener
{
    void onInstall(InstallEvent event);
}
