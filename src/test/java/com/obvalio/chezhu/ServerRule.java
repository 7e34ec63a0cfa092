package com.obvalio.chezhu;

import com.obvalio.chezhu.server.ReplacementServer;
import com.obvalio.chezhu.server.Store;

import org.junit.rules.ExternalResource;

/**
 * Test helper: starts the server replacement on an ephemeral port for each test and points the
 * JVM's HTTP proxy at it, so the app's URLs reach it as written. Use as
 * {@code @Rule public ServerRule server = new ServerRule();} and read or change {@code server.store}.
 */
public class ServerRule extends ExternalResource {
	public Store store;
	public ReplacementServer server;

	@Override
	protected void before() throws Exception {
		store = new Store();
		server = new ReplacementServer(store, 0).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port);
	}

	@Override
	protected void after() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		try {
			server.stop();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
