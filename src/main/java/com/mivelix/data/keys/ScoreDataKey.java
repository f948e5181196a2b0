/*
 * Short field names for score records, shared by the JSON and key=value text forms of
 * ScoreDataSerializer.
 */
package com.mivelix.data.keys;

public class ScoreDataKey
{ 
	// Formatted Score Data
	public static final String installUid = "iu";
	public static final String userName = "n";
	public static final String game = "g";
	public static final String mode = "m";
	public static final String valueMajor = "v";
	public static final String valueMinor = "v2";
	public static final String hash = "h";
}
