/*
 * Stand-in for the app's server, which can't be had: a small HTTP/1.1 server on 127.0.0.1.
 * The app's URLs stay as written (203.0.113.x:28080, download.example); the JVM's proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>) sends them here, so the request line holds the
 * absolute URL. "/<any prefix>/App/<name>" goes to the handler registered under <name>; any other
 * path is a file the store holds (web pages, the APK, images). Each area registers its handlers in
 * its own class (AccountApi, ...), all called from the constructor below. Every reply is computed
 * from the Store. A plain socket server, because com.sun.net.httpserver writes "Set-Cookie" as
 * "Set-cookie" and utils.CookieJsonRequest looks for "Set-Cookie". One request per connection
 * (Connection: close).
 */
package com.obvalio.chezhu.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplacementServer {

	/** 一个接口：返回应答 JSON；返回 null 时用 ex.raw(...) 设的原始应答 */
	public interface Api {
		JSONObject call(Exchange ex) throws Exception;
	}

	/** 抛出即应答 {ret, rtmsg} */
	public static class Fail extends Exception {
		public final int ret;

		public Fail(int ret, String rtmsg) {
			super(rtmsg);
			this.ret = ret;
		}
	}

	/** 一次请求与它的应答 */
	public static class Exchange {
		public final Store store;
		public final String path;
		/** "App/" 后的接口名，没有则为 null；rest 为其后的部分（如 picDown/<name> 的 name） */
		public final String name, rest;
		/** 请求头，名字小写 */
		public final Map<String, String> headers;
		public final byte[] body;
		/** JSON 请求体；空或不是 JSON 时为 {} */
		public final JSONObject json;
		final Map<String, String> replyHeaders = new LinkedHashMap<String, String>();
		String contentType;
		byte[] raw;
		int status = 200;

		Exchange(Store store, String path, Map<String, String> headers, byte[] body) {
			this.store = store;
			this.path = path;
			this.headers = headers;
			this.body = body;
			int i = path.indexOf("/App/");
			String tail = i < 0 ? null : path.substring(i + 5);
			int j = tail == null ? -1 : tail.indexOf('/');
			name = j < 0 ? tail : tail.substring(0, j);
			rest = j < 0 ? "" : tail.substring(j + 1);
			JSONObject parsed;
			try {
				parsed = new JSONObject(new String(body, StandardCharsets.UTF_8));
			} catch (JSONException e) {
				parsed = new JSONObject();
			}
			json = parsed;
		}

		/** 请求 Cookie 里的 JSESSIONID，没有则为 null */
		public String cookie() {
			Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(headers.getOrDefault("cookie", ""));
			return m.find() ? m.group(1) : null;
		}

		/** Cookie 所指的会话；没有或未知则 ret -1 */
		public Store.Session session() throws Fail {
			Store.Session s = store.sessions.get(cookie());
			if (s == null)
				throw new Fail(-1, "会话已失效，请重新登录");
			return s;
		}

		/** 会话中已登录的用户；未登录 ret -1，该账号已在别处登录 ret -2 */
		public Store.User user() throws Fail {
			Store.Session s = session();
			if (s.user == null)
				throw new Fail(-1, "请先登录");
			if (s.user.session != s)
				throw new Fail(-2, "您的账号已在其他设备登录");
			return s.user;
		}

		public void setCookie(String value) {
			replyHeaders.put("Set-Cookie", value);
		}

		/** 原始应答（非 JSON）；接口随后返回 null */
		public void raw(String contentType, byte[] data) {
			this.contentType = contentType;
			this.raw = data;
		}

		/** 应答 store.files 中该路径的文件，没有则 404；接口随后返回 null */
		public void file(String path) {
			byte[] file = store.files.get(path);
			if (file != null)
				raw(contentType(path), file);
			else {
				status = 404;
				raw("text/plain; charset=UTF-8", ("no handler or file for " + path).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	public final Store store;
	public final int port;
	private final ServerSocket socket;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private Thread thread;

	/** port 0: an ephemeral port */
	public ReplacementServer(Store store, int port) throws IOException {
		this.store = store;
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.port = socket.getLocalPort();
		// 各业务区的接口都在这里注册
		AccountApi.register(this, store);
		PointsApi.register(this, store);
		GoodsApi.register(this, store);
		TruckApi.register(this, store);
		MallApi.register(this, store);
	}

	public static JSONObject ok() throws JSONException {
		return new JSONObject().put("ret", 0);
	}

	/** 列表每页条数（pid 从 0 起） */
	public static final int PAGE = 10;

	/** all 的第 pid 页 */
	public static <T> List<T> page(List<T> all, int pid) {
		int from = Math.min(Math.max(0, pid) * PAGE, all.size());
		return all.subList(from, Math.min(from + PAGE, all.size()));
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public void on(String name, Api api) {
		apis.put(name, api);
	}

	public ReplacementServer start() {
		thread = new Thread(this::serve, "ReplacementServer");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket s = socket.accept()) {
				s.setSoTimeout(10000);
				handle(s.getInputStream(), s.getOutputStream());
			} catch (Exception e) {
				if (!socket.isClosed())
					e.printStackTrace();
			}
		}
	}

	private void handle(InputStream socketIn, OutputStream out) throws IOException {
		InputStream in = new BufferedInputStream(socketIn);
		String line = readLine(in);
		if (line == null || line.isEmpty())
			return;
		String[] request = line.split(" ");
		Map<String, String> headers = new HashMap<String, String>();
		for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
			int c = h.indexOf(':');
			headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
		}
		byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		Exchange ex = new Exchange(store, URI.create(request[1]).getPath(), headers, body);
		synchronized (store) {
			answer(ex);
		}
		System.out.println("[server] " + line + " -> " + ex.status
				+ (ex.contentType.startsWith("application/json") ? " " + new String(ex.raw, StandardCharsets.UTF_8) : ""));
		StringBuilder head = new StringBuilder("HTTP/1.1 " + ex.status + (ex.status == 200 ? " OK" : " Error") + "\r\n");
		ex.replyHeaders.put("Content-Type", ex.contentType);
		ex.replyHeaders.put("Content-Length", "" + ex.raw.length);
		ex.replyHeaders.put("Connection", "close");
		for (Map.Entry<String, String> e : ex.replyHeaders.entrySet())
			head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
		out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
		out.write(ex.raw);
		out.flush();
	}

	private void answer(Exchange ex) {
		JSONObject reply = null;
		try {
			Api api = ex.name == null ? null : apis.get(ex.name);
			if (api != null)
				reply = api.call(ex);
			else
				ex.file(ex.path);
		} catch (Fail f) {
			reply = new JSONObject(Map.of("ret", f.ret, "rtmsg", f.getMessage()));
		} catch (JSONException e) {
			reply = new JSONObject(Map.of("ret", 1, "rtmsg", "参数错误"));
		} catch (Exception e) {
			e.printStackTrace();
			ex.status = 500;
			ex.raw("text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (reply != null)
			ex.raw("application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String contentType(String path) {
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "html":
			return "text/html; charset=UTF-8";
		case "png":
		case "jpg":
		case "jpeg":
			return "image/" + ext.replace("jpg", "jpeg");
		case "apk":
			return "application/vnd.android.package-archive";
		default:
			return "application/octet-stream";
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n')
			line.write(b);
		if (b == -1 && line.size() == 0)
			return null;
		return line.toString(StandardCharsets.ISO_8859_1).replace("\r", "");
	}

	/** 单独启动：参数为端口（缺省则临时端口） */
	public static void main(String[] args) throws Exception {
		ReplacementServer server = new ReplacementServer(new Store(), args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
		System.out.println("ReplacementServer on 127.0.0.1:" + server.port);
		server.thread.join();
	}
}
