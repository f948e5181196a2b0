/*
 * Drives the SDK through Tools.startSession and Score.send against MessageServerStandIn, a local
 * HTTPS server that records the topic, key and body of each message and answers according to
 * sRefuse. fakeNetwork sets an operator and a connected Wi-Fi network before each test. reset()
 * clears the static state these tests share: the received list, the refusal flag, the pending
 * install, the install uid, the listener, the key and the secret. startSession() and drain() block
 * until the queued posts are done. decrypt() rebuilds the AES key from the key and secret to read
 * install and session bodies.
 */
package com.mivelix.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.mivelix.dataserializers.InstallDataSerializer;
import com.mivelix.dataserializers.SessionDataSerializer;
import com.mivelix.msgserver.MessageServerStandIn;
import com.mivelix.sdk.callbackevents.InstallEvent;
import com.mivelix.sdk.data.InstallData;
import com.mivelix.sdk.data.SessionData;
import com.mivelix.sdk.exception.InvalidApiKeyException;
import com.mivelix.sdk.exception.InvalidThreadException;
import com.mivelix.sdk.request.CallableHttpResponse;
import com.mivelix.sdk.request.IHttpRequestCallback;
import com.mivelix.sdk.utils.SharedPreferenceHelper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest
{
	// Its host, test_key.msg.vendor.example, is in stubs/msgserver-hosts.
	private static final String KEY = "Test_Key";
	private static final String SECRET = "Secret";
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * The activity is only constructed, with no lifecycle calls, and is passed to
	 * Tools.startSession as is.
	 */
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).get();

	/**
	 * One server serves the whole class; a test that stops it starts it again itself.
	 */
	@BeforeClass
	public static void startServer() throws Exception
	{
		MessageServerStandIn.start();
	}

	@AfterClass
	public static void stopServer()
	{
		MessageServerStandIn.stop();
	}

	@Before
	public void fakeNetwork()
	{
		// The session carries this operator only when READ_PHONE_STATE is requested;
		// permissionsOffLeaveOperatorAndConnectivityOut expects null without it.
		shadowOf(mApp.getSystemService(TelephonyManager.class)).setNetworkOperator("31026");
		shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
			NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void reset()
	{
		MessageServerStandIn.sReceived.clear();
		MessageServerStandIn.sRefuse = false;
		// These statics outlive each test, so without clearing them one test's install uid or
		// pending flag would change the next test's messages.
		Install.sSendInstallPending = false;
		Install.sInstallUid = null;
		Tools.sToolsListener = null;
		Utils.sApiKey = null;
		Utils.sSecret = null;
	}

	@Test
	public void startSessionPostsInstallOnceAndSessionEachTime() throws Exception
	{
		// Requesting both permissions is what lets the session below carry the operator and the
		// connectivity type.
		shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).requestedPermissions =
			new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE};
		List<InstallEvent> events = new ArrayList<InstallEvent>();
		// Collects each InstallEvent; only the first start, whose install is accepted, should
		// produce one.
		Tools.sToolsListener = events::add;

		startSession();
		String uid = Install.sInstallUid;
		startSession();

		// The first start posts an install and then a session; the second start posts only a
		// session, because the install was accepted.
		assertEquals(Arrays.asList("1004", "2004", "2004"), topics());
		// The API key travels unchanged as the a= query parameter.
		assertEquals(KEY, MessageServerStandIn.sReceived.get(0).key);
		assertEquals(uid, Install.sInstallUid);
		assertEquals(uid, ((InstallData)new InstallDataSerializer().getFromString(decrypt(0))).installUid);
		// Once the server has accepted the install, the saved record is emptied.
		assertEquals("", savedInstallRecord());
		assertEquals(1, events.size());
		assertEquals(uid, events.get(0).mInstallUid);
		// Message 2 is the session from the second start.
		SessionData session = (SessionData)new SessionDataSerializer().getFromString(decrypt(2));
		assertEquals(uid, session.installUid);
		assertEquals(Build.VERSION.SDK_INT, session.platformVersion);
		assertEquals(1, session.appVersionCode);
		assertEquals("31026", session.networkOperator);
		assertEquals(ConnectivityManager.TYPE_WIFI, session.connectivityType);
		// The locale is sent as Locale.toString, for example en_US.
		assertEquals(Locale.getDefault().toString(), session.localString);
		assertEquals(WebSettings.getDefaultUserAgent(mApp), session.webViewUserAgent);
	}

	@Test
	public void referrerBroadcastIsCarriedByTheInstallRecord() throws Exception
	{
		// The broadcast is addressed to this package, and idling the main looper delivers it
		// before the session starts.
		mApp.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(mApp.getPackageName())
			.putExtra("referrer", "utm_source=ads&utm_medium=banner"));
		shadowOf(getMainLooper()).idle();
		startSession();
		assertEquals("utm_source=ads&utm_medium=banner", ((InstallData)new InstallDataSerializer().getFromString(decrypt(0))).referrer);
	}

	@Test
	public void scorePostsRawTextWithItsHash() throws Exception
	{
		// These are set by hand because no session is started in this test.
		Utils.sApiKey = KEY;
		Utils.sSecret = SECRET;
		Install.sInstallUid = "uid1";
		// Arguments 7, "Player One", 42 and 2 come out as g=7, n=Player%20One, v=42 and m=2. The
		// space is percent-encoded and v2 stays 0.
		Score.send(7, "Player One", 42L, 2);
		drain();
		assertEquals(Arrays.asList("3005"), topics());
		// Only the form of the hash is pinned: ten uppercase hex digits.
		assertTrue(new String(MessageServerStandIn.sReceived.get(0).body, "UTF-8").matches("t=r,n=Player%20One,iu=uid1,g=7,m=2,v=42,v2=0,h=[0-9A-F]{10}"));
	}

	@Test
	public void refusedInstallRecordIsKeptAndResent() throws Exception
	{
		// The server now answers "0" to every message, so the install is not taken and must stay
		// saved.
		MessageServerStandIn.sRefuse = true;
		startSession();
		assertEquals(Install.sInstallUid, ((InstallData)new InstallDataSerializer().getFromString(savedInstallRecord())).installUid);

		MessageServerStandIn.sRefuse = false;
		startSession();
		// The second start resends the saved install before its session, so install and session
		// appear twice.
		assertEquals(Arrays.asList("1004", "2004", "1004", "2004"), topics());
		assertEquals(Install.sInstallUid, ((InstallData)new InstallDataSerializer().getFromString(decrypt(2))).installUid);
		assertEquals("", savedInstallRecord());
	}

	@Test
	public void installRecordIsKeptWithoutServer() throws Exception
	{
		// With no server listening the posts fail; finally starts it again for the remaining tests
		// and for stopServer.
		MessageServerStandIn.stop();
		try
		{
			startSession();
		}
		finally
		{
			MessageServerStandIn.start();
		}
		assertNotEquals("", savedInstallRecord());
		// A failed send still clears the pending flag; the saved record is what carries the
		// install to the next start.
		assertFalse(Install.sSendInstallPending);
	}

	@Test
	public void replyWithoutContentIsReportedWithItsStatus()
	{
		List<CallableHttpResponse> completed = new ArrayList<CallableHttpResponse>();
		// The constructor reports to the callback at once: a 204 with no entity completes with an
		// empty body rather than an error.
		new CallableHttpResponse(new BasicHttpResponse(HttpVersion.HTTP_1_1, 204, "No Content"), new IHttpRequestCallback()
		{
			@Override
			public void onComplete(CallableHttpResponse pCallableResponse)
			{
				completed.add(pCallableResponse);
			}

			@Override
			public void onError(String pMessage, boolean pIsFatal)
			{
				fail(pMessage);
			}
		});
		assertEquals(204, completed.get(0).getStatusCode());
		assertEquals("", completed.get(0).getBody());
	}

	@Test
	public void refusesEmptyKeysAndOtherThreads()
	{
		// An empty key and a null secret are both refused.
		assertThrows(InvalidApiKeyException.class, () -> Tools.startSession(mActivity, "", SECRET));
		assertThrows(InvalidApiKeyException.class, () -> Tools.startSession(mActivity, KEY, null));
		// Called from a worker of sExecutor it throws InvalidThreadException, which get() wraps in
		// an ExecutionException.
		ExecutionException e = assertThrows(ExecutionException.class, () -> Utils.sExecutor.submit(() -> Tools.startSession(mActivity, KEY, SECRET)).get());
		assertTrue(e.getCause() instanceof InvalidThreadException);
	}

	@Test
	public void permissionsOffLeaveOperatorAndConnectivityOut() throws Exception
	{
		// No permissions are requested here, so the faked operator and network are left out even
		// though fakeNetwork set them.
		startSession();
		// Message 1 is the session that follows the install.
		SessionData session = (SessionData)new SessionDataSerializer().getFromString(decrypt(1));
		assertNull(session.networkOperator);
		assertEquals(0, session.connectivityType);
	}

	private void startSession() throws Exception
	{
		Tools.startSession(mActivity, KEY, SECRET);
		drain();
	}

	private static void drain() throws Exception
	{
		// One worker: once this runs, the posts queued before it are done.
		Utils.sExecutor.submit(() -> { }).get();
	}

	private static List<String> topics()
	{
		return MessageServerStandIn.sReceived.stream().map(m -> m.topic).collect(Collectors.toList());
	}

	private String savedInstallRecord()
	{
		// Empty once the server has accepted the install; otherwise it holds the serialized
		// install record.
		return SharedPreferenceHelper.getString(mApp, Install.INSTALL_DATA, Install.INSTALL_ALL_DATA_KEY);
	}

	// The k=v text of the received message, with the key Encoder derives from key and secret. The
	// zero byte Crypt puts after the text stays when it fills a block, so it is trimmed off.
	private static String decrypt(int pIndex) throws Exception
	{
		// The key is the SHA-1 of "0:" + KEY + "1:" + SECRET; that gives 20 bytes, of which bytes
		// 2 to 17 form the AES-128 key below.
		byte[] key = MessageDigest.getInstance("SHA-1").digest(("0:" + KEY + "1:" + SECRET).getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
		// With a zero IV, the same text always encrypts to the same bytes.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 2, 16, "AES"), new IvParameterSpec(new byte[16]));
		return new String(cipher.doFinal(MessageServerStandIn.sReceived.get(pIndex).body), "UTF-8").trim();
	}
}
