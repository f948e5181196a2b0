/*
 * Reads and writes string values in private SharedPreferences files, always opened through the
 * application context. Writes use commit, which blocks until the write finishes. A failed write is
 * logged through Logger at error level and reported as false.
 */
package com.mivelix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper
{
	private static Logger	LOG = Logger.getInstance();

	public static boolean saveString(
		Context pContext,
		String pPreferenceFileName,
		String pPreferenceName,
		String pValue)
	{
		final SharedPreferences	sharedPref =
			pContext.getApplicationContext().getSharedPreferences( pPreferenceFileName, Context.MODE_PRIVATE );
		// commit() is synchronous and returns false when the value could not be written to
		// storage.
		if ( !sharedPref.edit().putString( pPreferenceName, pValue ).commit())
		{
			LOG.e( "MivelixTools", "Could not save '"+pPreferenceName+"' to SharedPreferences!" );
			return false;
		}
		return true;
	}

	/**
	 * Same as the Context overload, but for a SharedPreferences instance the caller already holds.
	 */
	public static boolean saveString(
		SharedPreferences pSharedPreferences,
		String pPreferenceName,
		String pValue )
	{
		if ( !pSharedPreferences.edit().putString( pPreferenceName, pValue ).commit())
		{
			LOG.e( "MivelixTools", "Could not save '"+pPreferenceName+"' to SharedPreferences!" );
			return false;
		}
		return true;
	}

	public static String getString(
		Context pContext,
		String pPreferenceFileName,
		String pPreferenceName )
	{
		final SharedPreferences sharedPref =
			pContext.getApplicationContext().getSharedPreferences(
				pPreferenceFileName,
				Context.MODE_PRIVATE );
		// Returns an empty string when the key is absent, so a missing value cannot be told apart
		// from a stored empty one.
		return sharedPref.getString( pPreferenceName, "" );
	}
}
