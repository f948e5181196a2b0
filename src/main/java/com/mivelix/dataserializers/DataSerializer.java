/*
 * Base for turning a record into JSON or into a comma-separated key=value string, with the text
 * optionally passed through Encoder. Subclasses override getDataAsString, getFromString,
 * getObjectAsStream and getObjectAsStreamEncrypted; here those do nothing or return null.
 * SerializeData picks the form from the encoding type and calls whichever of these it needs.
 */
package com.mivelix.dataserializers;

import com.mivelix.sdk.data.MessageData;
import com.mivelix.sdk.data.SerializableData;
import com.mivelix.sdk.utils.Encoder;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DataSerializer
{
	public void getObjectAsStream(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
	{
		// Default don't do anything
	}
	
	public String getDataAsString(SerializableData pSerializableData)
	{
		// Default don't do anything
		return null;
	}
	
	public SerializableData getFromString(String pSerializableDataString)
	{
		// Default don't do anything
		return null;
	}

	public void getObjectAsStreamEncrypted(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
	{
		// Default doesn't support encryption
	}
	
	public String getEncryptedDataString(SerializableData pSerializableData)
	{
		String data = getDataAsString(pSerializableData);
		return Encoder.getDataString(data);
	}
	
	public byte[] getEncryptedDataByteArray(SerializableData pSerializableData)
	{
		String data = getDataAsString(pSerializableData);
		return Encoder.getDataBytes(data);
	}
	
	/**
	 * EncryptedString and RawString return the text form with or without Encoder. Every other type
	 * builds one outer JSON object with unquoted field names, filled by getObjectAsStreamEncrypted
	 * for JsonWrappedEncryptedString or by getObjectAsStream for JsonFields, and left as {}
	 * otherwise. For JsonFields on a score this gives {score:{n:"...",...}}.
	 */
	public String SerializeData(SerializableData pISerializableData, MessageData.EncodingType pOutputType)
	{
		String out = "";
		if (pOutputType == MessageData.EncodingType.EncryptedString)
		{
			out = getEncryptedDataString(pISerializableData);
		}
		else if (pOutputType == MessageData.EncodingType.RawString)
		{
			out = getDataAsString(pISerializableData);
		}
		else
		{
			// Return formatted Json
			JsonFactory f = new JsonFactory();
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // Start properties object
	        JsonGenerator g;
			try
			{
				g = f.createGenerator(baos, JsonEncoding.UTF8);
				g.configure(JsonGenerator.Feature.QUOTE_FIELD_NAMES, false);
				g.writeStartObject();
				if(pOutputType == MessageData.EncodingType.JsonWrappedEncryptedString)
					getObjectAsStreamEncrypted(g, pISerializableData);
				else if(pOutputType == MessageData.EncodingType.JsonFields)
					getObjectAsStream(g, pISerializableData);
				// Closing properties object
				g.writeEndObject();
				g.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
	        
	        try
			{
	        	out = new String(baos.toByteArray(), "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		
		return out;
	}
	
	/**
	 * Builds the separator and key of one text-form pair, e.g. "iu" gives ",iu=", so pairs follow
	 * the leading type tag with commas between them.
	 */
	protected String WrappedKey(String pKey)
	{
		return "," + pKey + "=";
	}
}
