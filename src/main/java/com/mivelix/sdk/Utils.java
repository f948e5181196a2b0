package com.mivelix.sdk;

import android.net.Uri;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Shared helpers of the SDK: the request executor, the keys Tools keeps, value encoding and HTTP.
 */
public class Utils
{
	private static final int TIMEOUT_MS = 10000;

	/**
	 * One worker, so posts go out one at a time in the order they were submitted.
	 */
	public static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

	// Set by Tools.startSession.
	static volatile String sApiKey;
	static volatile String sSecret;

	private Utils()
	{
	}

	public static String getApiKey()
	{
		return sApiKey;
	}

	public static String getSecret()
	{
		return sSecret;
	}

	public static String getInstallUid()
	{
		return Install.sInstallUid;
	}

	/**
	 * Percent-encodes the value (UTF-8), so it holds neither ',' nor '='. Null stays null.
	 */
	public static String encodeDataValues(String pValue)
	{
		return Uri.encode(pValue);
	}

	public static String decodeDataValues(String pValue)
	{
		return Uri.decode(pValue);
	}

	public static HttpResponse makeHttpPostRequest(String pUrl, byte[] pData, boolean pAddUserAgent) throws IOException
	{
		URL url = new URL(pUrl);
		HttpPost request = new HttpPost(url.getFile());
		request.setEntity(new ByteArrayEntity(pData));
		return execute(url, request, pAddUserAgent);
	}

	public static HttpResponse makeHttpGetRequest(String pUrl, boolean pAddUserAgent) throws IOException
	{
		URL url = new URL(pUrl);
		return execute(url, new HttpGet(url.getFile()), pAddUserAgent);
	}

	private static HttpResponse execute(URL pUrl, HttpRequestBase pRequest, boolean pAddUserAgent) throws IOException
	{
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
		if(pAddUserAgent)
		{
			// The platform's agent replaces the library's own.
			HttpProtocolParams.setUserAgent(client.getParams(), System.getProperty("http.agent"));
		}
		// The target comes from java.net.URL: java.net.URI gives no host for a name holding '_',
		// as keys in the host do.
		return client.execute(new HttpHost(pUrl.getHost(), pUrl.getPort(), pUrl.getProtocol()), pRequest);
	}

	public static String streamToString(InputStream pInputStream) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		try
		{
			while((count = pInputStream.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
			}
		}
		finally
		{
			pInputStream.close();
		}
		return out.toString("UTF-8");
	}

	public static void setCurrentThreadPriority(int pPriority)
	{
		Process.setThreadPriority(pPriority);
	}
}
