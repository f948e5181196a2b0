package com.mivelix.dataserializers;

import com.mivelix.sdk.Utils;
import com.mivelix.sdk.data.SerializableData;
import com.mivelix.sdk.data.SessionData;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

/**
 * Writes SessionData either as a nested "session" JSON object or as flat comma-separated key=value
 * text, and parses that text back.
 */
public class SessionDataSerializer extends DataSerializer
{
    @Override
    public void getObjectAsStream(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
    {
        // The cast throws ClassCastException if given any other SerializableData subtype.
        SessionData sessionData = (SessionData)pSerializableData;
        pJsonGenerator.writeObjectFieldStart("session");
        pJsonGenerator.writeStringField("su", sessionData.sessionUid);
        pJsonGenerator.writeStringField("iu", sessionData.installUid);
        pJsonGenerator.writeStringField("no", sessionData.networkOperator);
        pJsonGenerator.writeStringField("ua", sessionData.webViewUserAgent);
        pJsonGenerator.writeNumberField("pv", sessionData.platformVersion);
        pJsonGenerator.writeNumberField("ct", sessionData.connectivityType);
        pJsonGenerator.writeNumberField("cst", sessionData.connectivitySubType);
        pJsonGenerator.writeNumberField("tz", sessionData.timeZoneOffsetMin);
        pJsonGenerator.writeNumberField("av", sessionData.appVersionCode);
        pJsonGenerator.writeStringField("ls", sessionData.localString);
        // "l" is left out entirely when location is null, so readers must treat it as optional.
        if(sessionData.location != null)
        {
            pJsonGenerator.writeStringField("l", sessionData.location);
        }
        pJsonGenerator.writeEndObject();
    }

    @Override
    public String getDataAsString(SerializableData pSerializableData)
    {
        StringBuilder sb = new StringBuilder(200);
        SessionData sessionData = (SessionData)pSerializableData;
        // getFromString has no branch for "t", so this pair is read and ignored.
        sb.append("t=s");
        // A null field is written as the text "null", which getFromString reads back as null.
        sb.append(WrappedKey("su") + sessionData.sessionUid);
        sb.append(WrappedKey("iu") + sessionData.installUid);
        sb.append(WrappedKey("no") + sessionData.networkOperator);
        // Only the user agent is encoded, matched by decodeDataValues on read. Other string values
        // must not contain "," or "=", since getFromString splits on both.
        sb.append(WrappedKey("ua") + Utils.encodeDataValues(sessionData.webViewUserAgent));
        sb.append(WrappedKey("pv") + sessionData.platformVersion);
        sb.append(WrappedKey("ct") + sessionData.connectivityType);
        sb.append(WrappedKey("cst") + sessionData.connectivitySubType);
        sb.append(WrappedKey("tz") + sessionData.timeZoneOffsetMin);
        sb.append(WrappedKey("av") + sessionData.appVersionCode);
        sb.append(WrappedKey("ls") + sessionData.localString);
        if(sessionData.location != null)
        {
            sb.append(WrappedKey("l") + sessionData.location);
        }
        return sb.toString();
    }

    @Override
    public SerializableData getFromString(String pSessionDataString)
    {
        // Null or empty input yields null, not an empty SessionData.
        if(pSessionDataString != null && pSessionDataString.length() > 0)
        {
            SessionData data = new SessionData();
            String[] kvPairs = pSessionDataString.split(",");
            for(int i = 0; i < kvPairs.length; i++)
            {
                // Pairs that do not split into exactly two parts are skipped. For example, "l="
                // gives one part because split drops trailing empties, and "a=b=c" gives three.
                String[] kv = kvPairs[i].split("=");
                if(kv.length == 2)
                {
                    String key = kv[0];
                    String value = kv[1].equals("null") ? null : kv[1];
                    if(key.equals("su"))
                    {
                        data.sessionUid = value;
                    }
                    else if(key.equals("iu"))
                    {
                        data.installUid = value;
                    }
                    else if(key.equals("no"))
                    {
                        data.networkOperator = value;
                    }
                    else if(key.equals("ua"))
                    {
                        data.webViewUserAgent = Utils.decodeDataValues(value);
                    }
                    else if(key.equals("pv"))
                    {
                        // A non-numeric value throws NumberFormatException out of this method, and
                        // the partly filled object is lost.
                        data.platformVersion = Integer.parseInt(value);
                    }
                    else if(key.equals("ct"))
                    {
                        data.connectivityType = Integer.parseInt(value);
                    }
                    else if(key.equals("cst"))
                    {
                        data.connectivitySubType = Integer.parseInt(value);
                    }
                    else if(key.equals("tz"))
                    {
                        data.timeZoneOffsetMin = Integer.parseInt(value);
                    }
                    else if(key.equals("av"))
                    {
                        data.appVersionCode = Integer.parseInt(value);
                    }
                    else if(key.equals("ls"))
                    {
                        data.localString = value;
                    }
                    else if(key.equals("l"))
                    {
                        data.location = value;
                    }
                }
            }
            // Fields whose keys never appeared keep SessionData's defaults.
            return data;
        }
        return null;
    }

    @Override
    public void getObjectAsStreamEncrypted(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
    {
        // The encrypted form replaces the whole object with a single "es" string field.
        final String encData = getEncryptedDataString(pSerializableData);
        pJsonGenerator.writeStringField("es", encData);
    }
}
