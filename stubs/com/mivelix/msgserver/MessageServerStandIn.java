// Stand-in for the SDK's message server (https://<key>.msg.vendor.example/msg.q), a game's server
// that is not rebuilt here. It serves HTTPS on 127.0.0.1:443 with the self-signed certificate for
// *.msg.vendor.example in stubs/msgserver-keystore.p12; clients trust it through
// stubs/msgserver-truststore.p12 and reach it through the hosts file stubs/msgserver-hosts.
package com.mivelix.msgserver;

import com.mivelix.sdk.data.MessageData;
import com.mivelix.sdk.data.MessageData.EncodingType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MessageServerStandIn
{
	private static final String KEYSTORE = "stubs/msgserver-keystore.p12";
	private static final char[] PASSWORD = "changeit".toCharArray();

	/**
	 * The topic codes the SDK sends: install and session as EncryptedBytes, score as RawString.
	 */
	private static final Set<String> TOPICS = Set.of(code(MessageData.TopicInstall, EncodingType.EncryptedBytes),
		code(MessageData.TopicSession, EncodingType.EncryptedBytes), code(MessageData.TopicScore, EncodingType.RawString));

	public static final class Message
	{
		public final String topic;
		public final String key;
		public final byte[] body;

		Message(String pTopic, String pKey, byte[] pBody)
		{
			topic = pTopic;
			key = pKey;
			body = pBody;
		}
	}

	/**
	 * Every message received, answered "1" or not.
	 */
	public static final List<Message> sReceived = new CopyOnWriteArrayList<Message>();

	/**
	 * When set, every message is answered "0".
	 */
	public static volatile boolean sRefuse;

	private static HttpsServer sServer;

	private MessageServerStandIn()
	{
	}

	// As MessageData.getEncodingString counts: the topic plus the encoding's place from 1.
	private static String code(int pTopic, EncodingType pEncodingType)
	{
		return String.valueOf(pTopic + pEncodingType.ordinal() + 1);
	}

	public static synchronized void start() throws Exception
	{
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try(InputStream in = new FileInputStream(KEYSTORE))
		{
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, PASSWORD);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

		sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		sServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		sServer.createContext("/msg.q", MessageServerStandIn::handle);
		sServer.start();
	}

	public static synchronized void stop()
	{
		if(sServer != null)
		{
			sServer.stop(0);
			sServer = null;
		}
	}

	private static void handle(HttpExchange pExchange) throws IOException
	{
		String topic = "";
		String key = "";
		String query = pExchange.getRequestURI().getRawQuery();
		for(String pair : query == null ? new String[0] : query.split("&"))
		{
			String[] kv = pair.split("=", 2);
			if(kv[0].equals("t") && kv.length == 2)
				topic = kv[1];
			else if(kv[0].equals("a") && kv.length == 2)
				key = kv[1];
		}
		byte[] body = pExchange.getRequestBody().readAllBytes();
		sReceived.add(new Message(topic, key, body));

		boolean ok = !sRefuse && pExchange.getRequestMethod().equals("POST") && TOPICS.contains(topic) && body.length > 0;
		System.out.println("msgserver: t=" + topic + " a=" + key + " body=" + body.length + " bytes -> " + (ok ? "1" : "0"));
		byte[] answer = (ok ? "1" : "0").getBytes();
		pExchange.sendResponseHeaders(200, answer.length);
		try(OutputStream out = pExchange.getResponseBody())
		{
			out.write(answer);
		}
	}
}
