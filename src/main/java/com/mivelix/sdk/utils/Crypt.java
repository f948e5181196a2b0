/*
 * Wraps AES in CBC mode with zero-byte padding for the SDK. The public-facing static methods turn
 * a key and text into Base64 or raw ciphertext, and turn Base64 ciphertext back into text. All of
 * them go through the private encrypt and decrypt methods. Those two build the same cipher setup,
 * so ciphertext from one only opens with the other when the key bytes match.
 */
package com.mivelix.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypt
{
	private static final String AES = "AES";
	private static final String ASCII = "ASCII";
	private static final String UTF8 = "UTF-8";
	
	private Crypt()
	{
	}
	
	/**
	 * Key bytes come from the platform default charset, while decrypt(String, String) reads its
	 * key as ASCII.
	 */
	static String encryptToString( String pKey, String pPlain )
		throws	Exception
	{
		byte[] rawKey = pKey.getBytes();
		// NO_WRAP keeps the Base64 output on one line with no line breaks.
		return Base64.encodeToString(
			encrypt( rawKey, pPlain.getBytes( UTF8 )),
			Base64.NO_WRAP );
	}
	
	static String encryptToString( byte[] pKey, String pPlain )
		throws	Exception
	{
		return Base64.encodeToString(
			encrypt( pKey, pPlain.getBytes( UTF8 )),
			Base64.NO_WRAP );
	}
	
	static byte[] encryptToByteArray( String pKey, String pPlain )
		throws	Exception
	{
		byte[] rawKey = pKey.getBytes();
		return encrypt( rawKey, pPlain.getBytes( UTF8 ));
	}
	
	static byte[] encryptToByteArray( byte[] pKey, String pPlain )
		throws	Exception
	{
		return encrypt( pKey, pPlain.getBytes( UTF8 ));
	}

	static String decrypt( String pKey, String pEncrypted )
		throws	Exception
	{
		byte[]	rawKey = pKey.getBytes( ASCII );
		// The input must be the single-line Base64 that encryptToString produces.
		byte[]	enc = Base64.decode( pEncrypted.getBytes( ASCII ), Base64.NO_WRAP );
		byte[]	result = decrypt( rawKey, enc );
		// Trailing zero bytes, including the one encrypt appended, are dropped by the padding
		// removal before this conversion.
		return new String( result );
	}
	
	private static byte[] encrypt( byte[] pKey, byte[] pPlain )
	   throws Exception
	{
		// Appends one zero byte to the text. For example, 3 bytes of text become 4 and pad to one
		// 16-byte block, while 16 bytes of text become 17 and pad to 32.
		final byte[] toEncrypt = copyBytesToLength( pPlain, pPlain.length+1 );
	    // cipher.init rejects keys that are not 16, 24 or 32 bytes long.
	    final SecretKeySpec secretKeySpec = new SecretKeySpec( pKey, AES );
	    final Cipher cipher = Cipher.getInstance (AES +"/CBC/ZeroBytePadding");

	    // decrypt builds the same 16-byte IV, so the two methods must change together.
	    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(new byte[ 16 ]) );
	    return cipher.doFinal( toEncrypt );
	}
	
	private static byte[] copyBytesToLength( byte[] pOriginal, int pNewLength )
	{
	    final byte[] copy = new byte[ pNewLength ];
	    System.arraycopy( pOriginal, 0, copy, 0, Math.min( pOriginal.length, pNewLength ));
	    return copy;
	}
	
	private static byte[] decrypt( byte[] pKey, byte[] pEncrypted )
	  throws Exception
	{
	    final SecretKeySpec skeySpec = new SecretKeySpec( pKey, AES );
	    final Cipher cipher = Cipher.getInstance( AES +"/CBC/ZeroBytePadding" );
	    
	    cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[ 16 ]));
	    return cipher.doFinal( pEncrypted );
	}
}
