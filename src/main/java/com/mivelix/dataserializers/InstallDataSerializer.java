/*
 * Converts install records to and from the formats of DataSerializer. getObjectAsStream nests the
 * fields under "install", getDataAsString writes a "t=i"-tagged key=value line, and getFromString
 * parses that line back. getObjectAsStreamEncrypted wraps the Encoder output of the same line
 * under "ei". Writer and parser must agree on the key set and on which values go through
 * Utils.encodeDataValues, since the parser decodes exactly those it expects encoded.
 */
package com.mivelix.dataserializers;

import com.mivelix.data.keys.InstallDataKey;
import com.mivelix.sdk.Utils;
import com.mivelix.sdk.data.InstallData;
import com.mivelix.sdk.data.SerializableData;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public class InstallDataSerializer extends DataSerializer
{
	/**
	 * Writes an "install" object inside the outer object that SerializeData opened. Seven optional
	 * strings (installer package, Wi-Fi MAC, label, version name, operator name, operator and
	 * referrer) are left out when null; all other fields are written every time.
	 */
	@Override
	public void getObjectAsStream(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
	{
		InstallData installData = (InstallData)pSerializableData;
		
		pJsonGenerator.writeObjectFieldStart("install");
		pJsonGenerator.writeStringField(InstallDataKey.installUid, installData.installUid);
		pJsonGenerator.writeStringField(InstallDataKey.packageName, installData.packageName);
		if(installData.installerPackageName != null)
			pJsonGenerator.writeStringField(InstallDataKey.installerPackageName, installData.installerPackageName);
		pJsonGenerator.writeStringField(InstallDataKey.androidOsBuildSerial, installData.androidOsBuildSerial);
		pJsonGenerator.writeStringField(InstallDataKey.androidId, installData.androidId);
		pJsonGenerator.writeStringField(InstallDataKey.telephonyManagerDeviceId, installData.telephonyManagerDeviceId);
		if(installData.wifiMacAddress != null)
			pJsonGenerator.writeStringField(InstallDataKey.wifiMacAddress, installData.wifiMacAddress);
		if(installData.applicationLabel != null)
			pJsonGenerator.writeStringField(InstallDataKey.applicationLabel, installData.applicationLabel);
		if(installData.appVersionName != null)
			pJsonGenerator.writeStringField(InstallDataKey.appVersionName, installData.appVersionName);
		pJsonGenerator.writeNumberField(InstallDataKey.appVersionCode, installData.appVersionCode);
		pJsonGenerator.writeNumberField(InstallDataKey.platformId, installData.platformId);
		pJsonGenerator.writeNumberField(InstallDataKey.platformVersion, installData.platformVersion);
		pJsonGenerator.writeNumberField(InstallDataKey.sdkVersionCode, installData.sdkVersionCode);
		pJsonGenerator.writeStringField(InstallDataKey.buildModel, installData.buildModel);
		pJsonGenerator.writeStringField(InstallDataKey.buildManufacturer, installData.buildManufacturer);
		pJsonGenerator.writeStringField(InstallDataKey.buildProduct, installData.buildProduct);
		pJsonGenerator.writeStringField(InstallDataKey.buildDevice, installData.buildDevice);
		if(installData.networkOperatorName != null)
			pJsonGenerator.writeStringField(InstallDataKey.networkOperatorName, installData.networkOperatorName);
		if (installData.networkOperator != null)
			pJsonGenerator.writeStringField(InstallDataKey.networkOperator, installData.networkOperator);
		pJsonGenerator.writeNumberField(InstallDataKey.phoneType, installData.phoneType);
		pJsonGenerator.writeNumberField(InstallDataKey.screenWidth, installData.screenWidth);
		pJsonGenerator.writeNumberField(InstallDataKey.screenHeight, installData.screenHeight);
		pJsonGenerator.writeNumberField(InstallDataKey.screenDensity, installData.screenDensity);
		pJsonGenerator.writeNumberField(InstallDataKey.screenDensityDpi, installData.screenDensityDpi);
		if(installData.referrer != null)
			pJsonGenerator.writeStringField(InstallDataKey.referrer, installData.referrer);
		pJsonGenerator.writeEndObject();
	}
	
	/**
	 * Builds the text form: "t=i" first, then one ",key=value" pair per field from WrappedKey,
	 * with the same null rules as the JSON form for the optional strings. Example: uid abc and
	 * version code 12 give a line starting "t=i,iu=abc,pn=..." with ",av=12" later on.
	 */
	@Override
	public String getDataAsString(SerializableData pSerializableData)
	{
		StringBuilder sb = new StringBuilder(200);
		InstallData installData = (InstallData)pSerializableData;
		
		// The "t=i" tag marks an install record; getFromString ignores it because no install key
		// is "t".
		sb.append("t=i");
		// Unencoded values are appended as they are. A null required field is written as the text
		// "null", which getFromString reads back as null.
		sb.append(WrappedKey(InstallDataKey.installUid) + installData.installUid);
		sb.append(WrappedKey(InstallDataKey.packageName) + installData.packageName);
		// Free-text values (installer package, label, version name, build model, manufacturer,
		// product, device, operator name and referrer) go through Utils.encodeDataValues, while
		// IDs, MAC, operator code and numbers go in as they are. getFromString decodes this same
		// set, so a field moved between the groups must change on both sides.
		if(installData.installerPackageName != null)
			sb.append(WrappedKey(InstallDataKey.installerPackageName) + Utils.encodeDataValues(installData.installerPackageName));
		sb.append(WrappedKey(InstallDataKey.androidOsBuildSerial) + installData.androidOsBuildSerial);
		sb.append(WrappedKey(InstallDataKey.androidId) + installData.androidId);
		sb.append(WrappedKey(InstallDataKey.telephonyManagerDeviceId) + installData.telephonyManagerDeviceId);
		if(installData.wifiMacAddress != null)
			sb.append(WrappedKey(InstallDataKey.wifiMacAddress) + installData.wifiMacAddress);
		if(installData.applicationLabel != null)
			sb.append(WrappedKey(InstallDataKey.applicationLabel) + Utils.encodeDataValues(installData.applicationLabel));
		if(installData.appVersionName != null)
			sb.append(WrappedKey(InstallDataKey.appVersionName) + Utils.encodeDataValues(installData.appVersionName));
		sb.append(WrappedKey(InstallDataKey.appVersionCode) + installData.appVersionCode);
		sb.append(WrappedKey(InstallDataKey.platformId) + installData.platformId);
		sb.append(WrappedKey(InstallDataKey.platformVersion) + installData.platformVersion);
		sb.append(WrappedKey(InstallDataKey.sdkVersionCode) + installData.sdkVersionCode);
		sb.append(WrappedKey(InstallDataKey.buildModel) + Utils.encodeDataValues(installData.buildModel));
		sb.append(WrappedKey(InstallDataKey.buildManufacturer) + Utils.encodeDataValues(installData.buildManufacturer));
		sb.append(WrappedKey(InstallDataKey.buildProduct) + Utils.encodeDataValues(installData.buildProduct));
		sb.append(WrappedKey(InstallDataKey.buildDevice) + Utils.encodeDataValues(installData.buildDevice));
		if(installData.networkOperatorName != null)
			sb.append(WrappedKey(InstallDataKey.networkOperatorName) + Utils.encodeDataValues(installData.networkOperatorName));
		if (installData.networkOperator != null)
			sb.append(WrappedKey(InstallDataKey.networkOperator) + installData.networkOperator);
		sb.append(WrappedKey(InstallDataKey.phoneType) + installData.phoneType);
		sb.append(WrappedKey(InstallDataKey.screenWidth) + installData.screenWidth);
		sb.append(WrappedKey(InstallDataKey.screenHeight) + installData.screenHeight);
		// screenDensity is written by default string conversion, e.g. 2.0, which Float.parseFloat
		// reads back.
		sb.append(WrappedKey(InstallDataKey.screenDensity) + installData.screenDensity);
		sb.append(WrappedKey(InstallDataKey.screenDensityDpi) + installData.screenDensityDpi);
		if(installData.referrer != null)
			sb.append(WrappedKey(InstallDataKey.referrer) + Utils.encodeDataValues(installData.referrer));
		
		return sb.toString();
	}

	/**
	 * Rebuilds an install record from the text form. Null or empty input gives null; otherwise it
	 * returns a fresh record whose fields absent from the text keep their defaults. Pairs may come
	 * in any order, unknown keys are skipped, and if a key repeats the last one wins.
	 */
	@Override
	public SerializableData getFromString(String pInstallDataString)
	{
		InstallData data = null;
		if(pInstallDataString != null && pInstallDataString.length() > 0)
		{
			data = new InstallData();
			// A value that itself contains a comma would be cut at it, so values on the writer
			// side must not carry one.
			String[] kvPairs = pInstallDataString.split(",");
			for(int i = 0; i < kvPairs.length; i++)
			{
				String[] kv = kvPairs[i].split("=");
				// Only entries that split into exactly two parts are used. "ref=" yields one part
				// because split drops trailing empty strings, and a value containing "=" yields
				// three, so both leave the field unset.
				if(kv.length == 2)
				{
					String key = kv[0];
					String value = kv[1].equals("null") ? null : kv[1];
					// Integer fields go through Integer.parseInt, so a non-numeric value such as
					// "x" throws NumberFormatException out of this method rather than being
					// skipped.
					if(key.equals(InstallDataKey.installUid))
						data.installUid = value;
					else if(key.equals(InstallDataKey.packageName))
						data.packageName = value;
					else if(key.equals(InstallDataKey.installerPackageName))
						data.installerPackageName = Utils.decodeDataValues(value);
					else if(key.equals(InstallDataKey.androidOsBuildSerial))
						data.androidOsBuildSerial = value;
					else if(key.equals(InstallDataKey.androidId))
						data.androidId = value;
					else if(key.equals(InstallDataKey.telephonyManagerDeviceId))
						data.telephonyManagerDeviceId = value;
					else if(key.equals(InstallDataKey.wifiMacAddress))
						data.wifiMacAddress = value;
					else if(key.equals(InstallDataKey.applicationLabel))
						data.applicationLabel = Utils.decodeDataValues(value);
					else if(key.equals(InstallDataKey.appVersionName))
						data.appVersionName = Utils.decodeDataValues(value);
					else if(key.equals(InstallDataKey.appVersionCode))
						data.appVersionCode = Integer.parseInt(value);
					else if(key.equals(InstallDataKey.platformId))
						data.platformId = Integer.parseInt(value);
					else if(key.equals(InstallDataKey.platformVersion))
						data.platformVersion = Integer.parseInt(value);
					else if(key.equals(InstallDataKey.sdkVersionCode))
						data.sdkVersionCode = Integer.parseInt(value);
					else if(key.equals(InstallDataKey.buildModel))
						data.buildModel = Utils.decodeDataValues(value);
					else if(key.equals(InstallDataKey.buildManufacturer))
						data.buildManufacturer = Utils.decodeDataValues(value);
					else if(key.equals(InstallDataKey.buildProduct))
						data.buildProduct = Utils.decodeDataValues(value);
					else if(key.equals(InstallDataKey.buildDevice))
						data.buildDevice = Utils.decodeDataValues(value);
					else if(key.equals(InstallDataKey.networkOperatorName))
						data.networkOperatorName = Utils.decodeDataValues(value);
					else if (key.equals(InstallDataKey.networkOperator))
						data.networkOperator = value;
					else if(key.equals(InstallDataKey.phoneType))
						data.phoneType = Integer.parseInt(value);
					else if(key.equals(InstallDataKey.screenWidth))
						data.screenWidth = Integer.parseInt(value);
					else if(key.equals(InstallDataKey.screenHeight))
						data.screenHeight = Integer.parseInt(value);
					else if(key.equals(InstallDataKey.screenDensity))
						data.screenDensity = Float.parseFloat(value);
					else if(key.equals(InstallDataKey.screenDensityDpi))
						data.screenDensityDpi = Integer.parseInt(value);
					else if(key.equals(InstallDataKey.referrer))
						data.referrer = Utils.decodeDataValues(value);
				}
			}
		}
		// Callers must handle a null result for null or empty input.
		return data;
	}
	
	/**
	 * Writes the Encoder output of the text form as one "ei" string field, giving {ei:"..."} when
	 * called from SerializeData.
	 */
	@Override
	public void getObjectAsStreamEncrypted(JsonGenerator pJsonGenerator, SerializableData pSerializableData) throws JsonGenerationException, IOException
	{
		String encData = getEncryptedDataString(pSerializableData);
		pJsonGenerator.writeStringField("ei", encData);
	}
}
