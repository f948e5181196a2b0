/*
 * Converts a SessionData object into three forms and back. The forms are a nested JSON "session"
 * object written through a Jackson generator, a flat text of key=value pairs, and a single
 * encrypted string field. getDataAsString and getFromString form a pair, so text written by one
 * must stay readable by the other. Keys come from SessionDataKey on both sides, and
 * webViewUserAgent is encoded on write and decoded on read. Location is optional in every form and
 * is written only when it is non-null.
 */
package com.mivelix.dataserializers;

import com.mivelix.data.keys.SessionDataKey;
import com.mivelix.sdk.Utils;
import com.mivelix.sdk.data.SerializableData;
import com.mivelix.sdk.data.SessionData;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public class SessionDataSerializer extends DataSerializer
{
    /**
     * Writes each session field inside one object named "session". Because writeObjectFieldStart
     * writes a named field, the caller must already have an enclosing object open on the
     * generator.
     */
    @Override
    public void getObjectAsStream(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
    {
        SessionData sessionData = (SessionData)pSerializableData;
        pJsonGenerator.writeObjectFieldStart("session");
        pJsonGenerator.writeStringField(SessionDataKey.sessionUid, sessionData.sessionUid);
        pJsonGenerator.writeStringField(SessionDataKey.installUid, sessionData.installUid);
        pJsonGenerator.writeStringField(SessionDataKey.networkOperator, sessionData.networkOperator);
        pJsonGenerator.writeStringField(SessionDataKey.webViewUserAgent, sessionData.webViewUserAgent);
        pJsonGenerator.writeNumberField(SessionDataKey.platformVersion, sessionData.platformVersion);
        pJsonGenerator.writeNumberField(SessionDataKey.connectivityType, sessionData.connectivityType);
        pJsonGenerator.writeNumberField(SessionDataKey.connectivitySubType, sessionData.connectivitySubType);
        pJsonGenerator.writeNumberField(SessionDataKey.timeZoneOffsetMin, sessionData.timeZoneOffsetMin);
        pJsonGenerator.writeNumberField(SessionDataKey.appVersionCode, sessionData.appVersionCode);
        pJsonGenerator.writeStringField(SessionDataKey.localString, sessionData.localString);
        // Leaving out a null location means the JSON has no "location" key at all, rather than a
        // null value.
        if(sessionData.location != null)
        {
            pJsonGenerator.writeStringField(SessionDataKey.location, sessionData.location);
        }
        // Closes the "session" object; writeObjectFieldStart and writeEndObject must stay paired
        // or the generator's nesting is left unbalanced.
        pJsonGenerator.writeEndObject();
    }

    /**
     * Builds the text form as a type marker followed by one pair per field in a fixed order.
     * Numbers are appended by string concatenation, so a timeZoneOffsetMin of -300 becomes "-300",
     * which Integer.parseInt reads back unchanged.
     */
    @Override
    public String getDataAsString(SerializableData pSerializableData)
    {
        StringBuilder sb = new StringBuilder(200);
        SessionData sessionData = (SessionData)pSerializableData;
        sb.append("t=s");
        // A null field is written as the text "null", which getFromString reads back as null.
        sb.append(WrappedKey(SessionDataKey.sessionUid) + sessionData.sessionUid);
        sb.append(WrappedKey(SessionDataKey.installUid) + sessionData.installUid);
        sb.append(WrappedKey(SessionDataKey.networkOperator) + sessionData.networkOperator);
        // Only the user agent goes through Utils.encodeDataValues; getFromString reverses it with
        // decodeDataValues. The other strings are appended as they are.
        sb.append(WrappedKey(SessionDataKey.webViewUserAgent) + Utils.encodeDataValues(sessionData.webViewUserAgent));
        sb.append(WrappedKey(SessionDataKey.platformVersion) + sessionData.platformVersion);
        sb.append(WrappedKey(SessionDataKey.connectivityType) + sessionData.connectivityType);
        sb.append(WrappedKey(SessionDataKey.connectivitySubType) + sessionData.connectivitySubType);
        sb.append(WrappedKey(SessionDataKey.timeZoneOffsetMin) + sessionData.timeZoneOffsetMin);
        sb.append(WrappedKey(SessionDataKey.appVersionCode) + sessionData.appVersionCode);
        sb.append(WrappedKey(SessionDataKey.localString) + sessionData.localString);
        // As in the JSON form, a null location produces no pair, so a parsed object keeps location
        // null.
        if(sessionData.location != null)
        {
            sb.append(WrappedKey(SessionDataKey.location) + sessionData.location);
        }
        return sb.toString();
    }

    /**
     * Parses comma-separated key=value pairs into a new SessionData, or returns null for null or
     * empty input. Pairs are matched by key, so their order does not matter. Keys matching no
     * SessionDataKey constant are skipped, and fields with no pair keep SessionData's defaults.
     */
    @Override
    public SerializableData getFromString(String pSessionDataString)
    {
        if(pSessionDataString != null && pSessionDataString.length() > 0)
        {
            SessionData data = new SessionData();
            String[] kvPairs = pSessionDataString.split(",");
            for(int i = 0; i < kvPairs.length; i++)
            {
                String[] kv = kvPairs[i].split("=");
                // A pair that does not split into exactly two parts is skipped. For example "k="
                // gives one part, because split drops trailing empty strings, and "k=a=b" gives
                // three.
                if(kv.length == 2)
                {
                    String key = kv[0];
                    String value = kv[1].equals("null") ? null : kv[1];
                    if(key.equals(SessionDataKey.sessionUid))
                    {
                        data.sessionUid = value;
                    }
                    else if(key.equals(SessionDataKey.installUid))
                    {
                        data.installUid = value;
                    }
                    else if(key.equals(SessionDataKey.networkOperator))
                    {
                        data.networkOperator = value;
                    }
                    else if(key.equals(SessionDataKey.webViewUserAgent))
                    {
                        data.webViewUserAgent = Utils.decodeDataValues(value);
                    }
                    else if(key.equals(SessionDataKey.platformVersion))
                    {
                        // Integer.parseInt throws NumberFormatException on non-numeric text, and
                        // that exception propagates out of this method.
                        data.platformVersion = Integer.parseInt(value);
                    }
                    else if(key.equals(SessionDataKey.connectivityType))
                    {
                        data.connectivityType = Integer.parseInt(value);
                    }
                    else if(key.equals(SessionDataKey.connectivitySubType))
                    {
                        data.connectivitySubType = Integer.parseInt(value);
                    }
                    else if(key.equals(SessionDataKey.timeZoneOffsetMin))
                    {
                        data.timeZoneOffsetMin = Integer.parseInt(value);
                    }
                    else if(key.equals(SessionDataKey.appVersionCode))
                    {
                        data.appVersionCode = Integer.parseInt(value);
                    }
                    else if(key.equals(SessionDataKey.localString))
                    {
                        data.localString = value;
                    }
                    else if(key.equals(SessionDataKey.location))
                    {
                        data.location = value;
                    }
                }
            }
            return data;
        }
        return null;
    }

    /**
     * Writes the encrypted text from the inherited getEncryptedDataString as a single "es" string
     * field, in place of the readable fields.
     */
    @Override
    public void getObjectAsStreamEncrypted(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
    {
        final String encData = getEncryptedDataString(pSerializableData);
        pJsonGenerator.writeStringField("es", encData);
    }
}
