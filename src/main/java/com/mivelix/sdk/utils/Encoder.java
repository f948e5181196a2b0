/*
 * Derives a fixed 16-byte AES key from the SDK's API key and secret, and uses it to encrypt
 * strings through Crypt. It also provides truncated SHA-1 hashes and uppercase hex encoding.
 * Failures are logged or printed rather than thrown, so callers get a fallback value instead of an
 * exception.
 */
package com.mivelix.sdk.utils;

import android.util.Log;

import com.mivelix.sdk.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encoder
{
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * Hashes "0:"+apiKey+"1:"+secret with SHA-1 and keeps digest bytes 2 through 17 as the key. If
	 * hashing fails, the preset bytes are returned unchanged.
	 */
	private static byte[] getKeyBytes()
	{
		byte[]	result = new byte[16];
		result[ 0 ] = 0;
		result[ 1 ] = 1;
		result[ 2 ] = 2;
		result[ 3 ] = 3;
		result[ 4 ] = 4;
		result[ 5 ] = 5;
		result[ 6 ] = 6;
		result[ 7 ] = 7;
		result[ 8 ] = 8;
		result[ 9 ] = 9;
		result[ 10 ] = 10;
		result[ 11 ] = 11;
		result[ 12 ] = 12;
		result[ 13 ] = 13;
		result[ 14 ] = 14;
		result[ 15 ] = 15;
		try
		{
			MessageDigest	messageDigest = MessageDigest.getInstance( "SHA-1" );
			messageDigest.reset();
			messageDigest.update(
				("0:"+ Utils.getApiKey() + "1:"+ Utils.getSecret()).getBytes( "UTF-8"));
			byte[] bytes = messageDigest.digest();
			if ( bytes.length == 20 )
				System.arraycopy( bytes, 2, result, 0, 16 );
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			Log.e( "MivelixTools", e.getMessage());
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			Log.e( "MivelixTools", e.getMessage());
		}
		return result;
	}
	
	public static String getDataString( String pDataString )
	{
		// On any encryption failure this empty string is returned, not an exception.
		String			result = "";
		try
		{
			result = Crypt.encryptToString(getKeyBytes(), pDataString);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static byte[] GetHashString( String pStringToHash, int pHashLengthBytes )
	{
		// Lengths outside 1 to 20 fall back to the full 20-byte SHA-1 size, so both 0 and 25 yield
		// 20 bytes.
		if ((pHashLengthBytes > 20) || (pHashLengthBytes < 1))
			pHashLengthBytes = 20;
    	byte[] result = new byte[pHashLengthBytes];
    	for( int i=0; i< pHashLengthBytes; i++)
    		result[i] = (byte) i;
		try
		{
			MessageDigest	messageDigest = MessageDigest.getInstance( "SHA-1" );
			messageDigest.reset();
			messageDigest.update( pStringToHash.getBytes( "UTF-8" ));
			byte[] bytes = messageDigest.digest();
			if ( bytes.length == 20 )
				System.arraycopy( bytes, 0, result, 0, result.length );
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			Log.e( "MivelixTools", e.getMessage());
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			Log.e( "MivelixTools", e.getMessage());
		}
		return result;
	}
	
	public static String bytesToHex( byte[] bytes )
	{
    	char[] hexChars = new char[bytes.length * 2];
		for ( int j = 0; j < bytes.length; j++ )
		{
    		// Masking with 0xFF stops sign extension, so a byte such as 0xAF gives v = 175 and
    		// "AF" rather than a negative index.
    		int v = bytes[ j ] & 0xFF;
    		hexChars[ j * 2 ] = hexArray[ v >>> 4 ];
    		hexChars[ j * 2 + 1 ] = hexArray[ v & 0x0F ];
		}
		return new String( hexChars );
	}
	
	public static byte[] getDataBytes( String pDataString )
	{
		// Stays null if encryption fails, unlike getDataString, which returns an empty string.
		byte[]			result = null;
		try
		{
			result = Crypt.encryptToByteArray(getKeyBytes(), pDataString);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
