/*
 * Broadcast receiver that reads the "referrer" extra and saves it in the install preferences under
 * Install.INSTALL_REFERRER_KEY. A missing extra, or an exception while reading it, is replaced by
 * fixed marker text. As a result some value is saved unless the extra is the empty string.
 */
package com.mivelix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivelix.sdk.utils.Logger;
import com.mivelix.sdk.utils.SharedPreferenceHelper;

public class MarketReferralReceiver extends BroadcastReceiver
{
	private static Logger LOG = Logger.getInstance();

	public MarketReferralReceiver()
	{
	}

	@Override
	public void onReceive(Context pContext, Intent pIntent)
	{
		String referrer;

		try
		{
			referrer = pIntent.getStringExtra("referrer");
			if (referrer == null)
			{
				referrer = "null_referrer_found";
			}
		}
		catch (Exception e)
		{
			referrer = "exception_found_retrieving_referrer";
		}

		LOG.i("MivelixTools", "referrer: " + referrer);
		
        Context applicationContext = pContext.getApplicationContext();
		if(!referrer.equals(""))
        {
            SharedPreferenceHelper.saveString(applicationContext, Install.INSTALL_DATA, Install.INSTALL_REFERRER_KEY, referrer);
        }
	}
}
