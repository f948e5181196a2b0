/*
 * Checks the install, score and session serializers: each record is written in every EncodingType
 * and read back from its raw text. The values hold commas, equals signs, ampersands, spaces and
 * parentheses, so the raw text must escape them for getFromString to give back the same values.
 * check() ties the three encrypted forms to one another and returns the JSON form, which is
 * compared exactly.
 */
package com.mivelix.dataserializers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.mivelix.sdk.data.InstallData;
import com.mivelix.sdk.data.MessageData.EncodingType;
import com.mivelix.sdk.data.ScoreData;
import com.mivelix.sdk.data.SerializableData;
import com.mivelix.sdk.data.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSerializersTest
{
	@Test
	public void recordsInEachFormAndBackFromText()
	{
		InstallData install = new InstallData();
		install.installUid = "u1";
		// A comma and an equals sign inside a value, the separators of the raw k=v text.
		install.buildModel = "Model, X=1";
		// An ampersand and a comma, in the shape of a query string.
		install.referrer = "utm_source=a&utm_term=b,c";
		ScoreData score = new ScoreData();
		score.userName = "P=1, two";
		score.valueMajor = 42;
		score.hash = "0A1B2C3D4E";
		SessionData session = new SessionData();
		session.sessionUid = "s1";
		session.webViewUserAgent = "Mozilla/5.0 (Linux, x=y)";
		// A negative offset checks that the sign survives; the JSON form shows it as tz:-300.
		session.timeZoneOffsetMin = -300;

		InstallDataSerializer installSerializer = new InstallDataSerializer();
		// Only the start is pinned, up to bm. Unset strings are written as null and unset numbers
		// as 0, in a fixed field order.
		assertTrue(check(installSerializer, install, "ei").startsWith("{install:{iu:\"u1\",pn:null,abs:null,ai:null,td:null,av:0,pl:0,pv:0,svc:0,bm:\"Model, X=1\","));
		ScoreDataSerializer scoreSerializer = new ScoreDataSerializer();
		// Quotes, commas and equals signs inside a JSON string value are written as they are, with
		// no escaping.
		assertEquals("{score:{n:\"P=1, two\",iu:null,g:0,m:0,v:42,v2:0,h:\"0A1B2C3D4E\"}}", check(scoreSerializer, score, "er"));
		SessionDataSerializer sessionSerializer = new SessionDataSerializer();
		assertEquals("{session:{su:\"s1\",iu:null,no:null,ua:\"Mozilla/5.0 (Linux, x=y)\",pv:0,ct:0,cst:0,tz:-300,av:0,ls:null}}", check(sessionSerializer, session, "es"));

		// Round trip through RawString and getFromString; only the fields with separator
		// characters are compared.
		InstallData installBack = (InstallData)installSerializer.getFromString(installSerializer.SerializeData(install, EncodingType.RawString));
		assertEquals(install.buildModel, installBack.buildModel);
		assertEquals(install.referrer, installBack.referrer);
		ScoreData scoreBack = (ScoreData)scoreSerializer.getFromString(scoreSerializer.SerializeData(score, EncodingType.RawString));
		assertEquals(score.userName, scoreBack.userName);
		assertEquals(score.valueMajor, scoreBack.valueMajor);
		SessionData sessionBack = (SessionData)sessionSerializer.getFromString(sessionSerializer.SerializeData(session, EncodingType.RawString));
		assertEquals(session.webViewUserAgent, sessionBack.webViewUserAgent);
		assertEquals(session.timeZoneOffsetMin, sessionBack.timeZoneOffsetMin);
	}

	// Checks the encrypted forms and returns the JSON fields form.
	private static String check(DataSerializer pSerializer, SerializableData pData, String pWrapKey)
	{
		byte[] encrypted = pSerializer.getEncryptedDataByteArray(pData);
		String encryptedString = pSerializer.SerializeData(pData, EncodingType.EncryptedString);
		assertTrue(encrypted.length > 0);
		// This holds only because two separate calls encrypt the same record to the same bytes.
		// EncryptedString is their Base64 without line breaks.
		assertArrayEquals(encrypted, Base64.decode(encryptedString, Base64.NO_WRAP));
		// For example, the score gives {er:"<Base64>"}, using the wrap key passed in.
		assertEquals("{" + pWrapKey + ":\"" + encryptedString + "\"}", pSerializer.SerializeData(pData, EncodingType.JsonWrappedEncryptedString));
		return pSerializer.SerializeData(pData, EncodingType.JsonFields);
	}
}
