/*
 * Converts score records to and from the formats of DataSerializer: a "score" JSON object, a
 * "t=r"-tagged key=value line, that line parsed back, and its Encoder output under "er". Only the
 * user name is passed through Utils.encodeDataValues and decoded on reading; the other values
 * travel as they are.
 */
package com.mivelix.dataserializers;

import com.mivelix.data.keys.ScoreDataKey;
import com.mivelix.sdk.Utils;
import com.mivelix.sdk.data.ScoreData;
import com.mivelix.sdk.data.SerializableData;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public class ScoreDataSerializer extends DataSerializer
{
	/**
	 * Every field is written, with no null checks, inside the outer object that SerializeData
	 * opened.
	 */
	@Override
	public void getObjectAsStream(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
	{
		ScoreData scoreData = (ScoreData)pSerializableData;
		
		pJsonGenerator.writeObjectFieldStart("score");
		pJsonGenerator.writeStringField(ScoreDataKey.userName, scoreData.userName);
		pJsonGenerator.writeStringField(ScoreDataKey.installUid, scoreData.installUid);
		pJsonGenerator.writeNumberField(ScoreDataKey.game, scoreData.game);
		pJsonGenerator.writeNumberField(ScoreDataKey.mode, scoreData.mode);
		pJsonGenerator.writeNumberField(ScoreDataKey.valueMajor, scoreData.valueMajor);
		pJsonGenerator.writeNumberField(ScoreDataKey.valueMinor, scoreData.valueMinor);
		pJsonGenerator.writeStringField(ScoreDataKey.hash, scoreData.hash);
		pJsonGenerator.writeEndObject();
	}
	
	/**
	 * Example: game 1, mode 2 and values 300 and 45 give "t=r,n=<encoded
	 * name>,iu=<uid>,g=1,m=2,v=300,v2=45,h=<hash>". "t=r" tags a score record, and since no score
	 * key is "t" the parser skips it.
	 */
	@Override
	public String getDataAsString(SerializableData pSerializableData)
	{
		StringBuilder sb = new StringBuilder(200);
		ScoreData scoreData = (ScoreData)pSerializableData;
		
		sb.append("t=r");
		sb.append(WrappedKey(ScoreDataKey.userName) + Utils.encodeDataValues(scoreData.userName));
		sb.append(WrappedKey(ScoreDataKey.installUid) + scoreData.installUid);
		sb.append(WrappedKey(ScoreDataKey.game) + scoreData.game);
		sb.append(WrappedKey(ScoreDataKey.mode) + scoreData.mode);
		sb.append(WrappedKey(ScoreDataKey.valueMajor) + scoreData.valueMajor);
		sb.append(WrappedKey(ScoreDataKey.valueMinor) + scoreData.valueMinor);
		sb.append(WrappedKey(ScoreDataKey.hash) + scoreData.hash);
		
		return sb.toString();
	}
	
	/**
	 * Follows the same parsing rules as the install parser: null or empty input returns null,
	 * entries that do not split into exactly a key and a value are skipped, unknown keys are
	 * ignored and the last repeat wins.
	 */
	@Override
	public SerializableData getFromString(String pScoreDataString)
	{
		ScoreData data = null;
		if(pScoreDataString != null && pScoreDataString.length() > 0)
		{
			data = new ScoreData();
			String[] kvPairs = pScoreDataString.split(",");
			for(int i = 0; i < kvPairs.length; i++)
			{
				String[] kv = kvPairs[i].split("=");
				if(kv.length == 2)
				{
					String key = kv[0];
					// Values are taken as written, so the text "null" stays a string here, and v
					// and v2 are read as longs.
					String value = kv[1];
					if(key.equals(ScoreDataKey.installUid))
						data.installUid = value;
					else if(key.equals(ScoreDataKey.userName))
						data.userName = Utils.decodeDataValues(value);
					else if(key.equals(ScoreDataKey.game))
						data.game = Integer.parseInt(value);
					else if(key.equals(ScoreDataKey.mode))
						data.mode = Integer.parseInt(value);
					else if(key.equals(ScoreDataKey.valueMajor))
						data.valueMajor = Long.parseLong(value);
					else if(key.equals(ScoreDataKey.valueMinor))
						data.valueMinor = Long.parseLong(value);
					else if(key.equals(ScoreDataKey.hash))
						data.hash = value;
				}
			}
		}
		return data;
	}
	
	/**
	 * Writes the Encoder output of the text form as one "er" string field.
	 */
	@Override
	public void getObjectAsStreamEncrypted(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
	{
		String encData = getEncryptedDataString(pSerializableData);
		pJsonGenerator.writeStringField("er", encData);
	}
}
