/*
 * Empty base type that InstallData, ScoreData and SessionData extend.
 */
package com.mivelix.sdk.data;

public class SerializableData {

}
