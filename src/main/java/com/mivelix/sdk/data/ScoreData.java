/*
 * Public-field record for a score, with two long value parts, game, mode, user and install ids.
 */
package com.mivelix.sdk.data;

public class ScoreData extends SerializableData{
    public long valueMajor;
    public long valueMinor;
    public int game;
    public String hash;
    public String userName;
    public String installUid;
    public int mode;
}
