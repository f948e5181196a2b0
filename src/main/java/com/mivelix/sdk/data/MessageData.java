/*
 * Builds the endpoint URL for a message by adding an encoding offset from 1 to 5 to a topic base,
 * which is a multiple of 1000, and putting that code in the query string.
 */
package com.mivelix.sdk.data;

import com.mivelix.sdk.Utils;

public class MessageData {
    public static final String RequestUrlProtocol = "https://";
    public static final String RequestUrlBase = ".msg.vendor.example/msg.q";
    /**
     * The API key, lowercased, becomes the first label of the host; the query string carries it
     * again as given.
     */
    private static final String getEndpointUrl() { return RequestUrlProtocol + Utils.getApiKey().toLowerCase() + RequestUrlBase; }

    public static final int TopicTest = 0;

    public static final int TopicInstall = 1000;
    public static final int TopicSession = 2000;
    public static final int TopicScore = 3000;

    public static final String ResponseOk = "1";

    public static enum EncodingType {
        JsonFields, JsonWrappedEncryptedString, EncryptedString, EncryptedBytes, RawString
    }

    public static String getEncodingString(int topic, EncodingType encodingType){
        int topicCode = 0;
        if (encodingType == EncodingType.JsonFields){
            topicCode = topic + 1;
        }
        else if (encodingType == EncodingType.JsonWrappedEncryptedString){
            topicCode = topic + 2;
        }
        else if (encodingType == EncodingType.EncryptedString){
            topicCode = topic + 3;
        }
        else if (encodingType == EncodingType.EncryptedBytes){
            topicCode = topic + 4;
        }
        else if (encodingType == EncodingType.RawString){
            topicCode = topic + 5;
        }

        // For example, TopicSession with EncryptedString gives 2000 + 3 = 2003, so the query is
        // ?t=2003&a= followed by the key. A null encoding type matches no branch and leaves the
        // code at 0.
        return getEndpointUrl() + "?t=" + topicCode + "&a=" + Utils.getApiKey();
    }
}
