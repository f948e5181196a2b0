/*
 * Submits a game score. send fills a ScoreData with the values, the install uid and a hash, then
 * posts it as a raw string on Utils.sExecutor. The hash is built from the api key, secret, game,
 * mode, both values, user name and the current GMT date. Results are only logged; nothing is
 * reported back to the caller.
 */
package com.mivelix.sdk;

import com.mivelix.dataserializers.ScoreDataSerializer;
import com.mivelix.sdk.data.MessageData;
import com.mivelix.sdk.data.MessageData.EncodingType;
import com.mivelix.sdk.data.ScoreData;
import com.mivelix.sdk.request.CallableHttpRequest;
import com.mivelix.sdk.request.CallableHttpResponse;
import com.mivelix.sdk.request.IHttpRequestCallback;
import com.mivelix.sdk.utils.Encoder;
import com.mivelix.sdk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Score
{
	private static Logger LOG = Logger.getInstance();

	private Score()
	{
	}
	
	/**
	 * Overload without a minor value; it passes 0L in its place.
	 */
	public static void send(int pGame, String pUserName, long pValue, int pMode)
	{
        send(pGame, pUserName, pValue, 0L, pMode);
	}

    public static void send(int pGame, String pUserName, long pValueMajor, long pValueMinor, int pMode)
    {
        final ScoreData scoreData = new ScoreData();
        PopulateScoreData(scoreData, pGame, pUserName, pValueMajor, pValueMinor, pMode);
        // Scores are always sent with the RawString encoding.
        SendScoreData(scoreData, EncodingType.RawString);
    }

	private static void PopulateScoreData(ScoreData pScoreData, int pGame, String pUserName, long pValueMajor, long pValueMinor, int pMode)
	{
		pScoreData.game = pGame;
		pScoreData.userName = pUserName;
		pScoreData.mode = pMode;
		pScoreData.valueMajor = pValueMajor;
		pScoreData.valueMinor = pValueMinor;
        pScoreData.installUid = Utils.getInstallUid();

		// The date uses two digits each for year, month and day at GMT, so the hash input changes
		// at midnight GMT, not at local midnight.
		SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyMMdd");
		dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		final String sTime = dateFormatGmt.format(new Date());

		// Each value follows a numbered label from "0:" to "7:" in a fixed order. Changing the
		// order, a label or the date format changes the resulting hash.
		final String sHashString = ("0:" + Utils.getApiKey() + "1:" + Utils.getSecret() + "2:" + pGame + "3:" + pMode + "4:" + pValueMajor + "5:" + pValueMinor + "6:" + pUserName + "7:" + sTime);
		pScoreData.hash = Encoder.bytesToHex(Encoder.GetHashString(sHashString, 5));
	}
	
	private static void SendScoreData(ScoreData pScoreData, EncodingType pEncodingType)
	{
		IHttpRequestCallback requestCallback = new IHttpRequestCallback()
		{
            @Override
            public void onComplete(CallableHttpResponse pCallableResponse)
            {
                // Only a positive status leads to the body check; any body other than ResponseOk
                // is logged as an error along with the status code.
                if(pCallableResponse.getStatusCode() > 0)
                {
                    String out = pCallableResponse.getBody();
                    if(out.equals(MessageData.ResponseOk))
                    {
                        LOG.d("MivelixTools", "score post success");
                    }
                    else
                    {
                        LOG.e("MivelixTools", "score post returned:" + pCallableResponse.getStatusCode() + " " + out);
                    }
                }
            }

            @Override
            public void onError(String pMessage, boolean pIsFatal)
            {
                LOG.e("MivelixTools", "error:" + pMessage);
            }
        };

        String sRequestUrl = MessageData.getEncodingString(MessageData.TopicScore, pEncodingType);
        LOG.d("MivelixTools", "url:" + sRequestUrl);
        CallableHttpRequest callableRequest = getCallableHttpRequest(pEncodingType, sRequestUrl, requestCallback, pScoreData);
        Utils.sExecutor.submit(callableRequest);
	}

	/**
	 * Same body selection as in Install: encrypted bytes for EncryptedBytes, the SerializeData
	 * string for any other type.
	 */
	private static CallableHttpRequest getCallableHttpRequest(EncodingType pEncodingType, String pRequestUrl, IHttpRequestCallback pRequestCallback, ScoreData pScoreData)
	{
		ScoreDataSerializer dataSerializer = new ScoreDataSerializer();
		CallableHttpRequest callableRequest;
		if(pEncodingType == EncodingType.EncryptedBytes)
		{
			final byte[] scoreDataBytes = dataSerializer.getEncryptedDataByteArray(pScoreData);
			callableRequest = new CallableHttpRequest(pRequestUrl, scoreDataBytes, false, pRequestCallback);
		}
		else
		{
			final String scoreDataString = dataSerializer.SerializeData(pScoreData, pEncodingType);
			callableRequest = new CallableHttpRequest(pRequestUrl, scoreDataString, false, pRequestCallback);
		}
		return callableRequest;
	}
}
