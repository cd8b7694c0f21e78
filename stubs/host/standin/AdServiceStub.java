package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the app's ad service (AppConstant's https://ads.service.example/ and
 * EditingActivity's http://ads.example/), which cannot be reached here. A small server on
 * 127.0.0.1 answers the APICall paths from adservice/ads.json and serves adservice/ images; a
 * URL stream handler factory sends those two host names to it, every other host to the JDK.
 * Every request is recorded (hits()). The state is JVM-wide in System properties because
 * Robolectric may load this class in more than one class loader.
 */
public class AdServiceStub {

	static final String PORT = "standin.adservice.port";
	static final String HITS = "standin.adservice.hits";
	static final List<String> HOSTS = Arrays.asList("ads.service.example", "ads.example");

	public static synchronized void start() throws IOException {
		if (System.getProperty(PORT) != null) {
			return;
		}
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", AdServiceStub::handle);
		// Started from a daemon thread so that its dispatcher thread is a daemon too.
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		final int port = server.getAddress().getPort();
		// Made before the factory is set, so URLs built on them keep the JDK's own handlers.
		final Map<String, URL> jdk = new HashMap<String, URL>();
		jdk.put("http", new URL("http://localhost/"));
		jdk.put("https", new URL("https://localhost/"));
		URL.setURLStreamHandlerFactory(protocol -> !jdk.containsKey(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				return openConnection(u, null);
			}

			@Override
			protected URLConnection openConnection(URL u, Proxy p) throws IOException {
				if (HOSTS.contains(u.getHost())) {
					return new URL(jdk.get("http"), "http://127.0.0.1:" + port + u.getFile())
							.openConnection(Proxy.NO_PROXY);
				}
				URL real = new URL(jdk.get(protocol), u.toExternalForm());
				return p == null ? real.openConnection() : real.openConnection(p);
			}

			@Override
			protected int getDefaultPort() {
				return protocol.equals("http") ? 80 : 443;
			}

			@Override
			protected InetAddress getHostAddress(URL u) {
				return null; // no DNS look-up for equals/hashCode
			}
		});
		System.setProperty(PORT, String.valueOf(port));
	}

	/** Path and query of every request served so far, oldest first. */
	public static synchronized List<String> hits() {
		String all = System.getProperty(HITS, "");
		return all.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(all.split("\n")));
	}

	static void handle(HttpExchange ex) throws IOException {
		String uri = ex.getRequestURI().toString();
		synchronized (AdServiceStub.class) {
			String all = System.getProperty(HITS, "");
			System.setProperty(HITS, all.isEmpty() ? uri : all + "\n" + uri);
		}
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "application/json";
		try {
			if (path.equals("/APICall/GetImageData.aspx")) {
				body = read("adservice/" + q.get("ImageName"));
				type = "image/png";
			} else if (path.equals("/APICall/GetExitAdDetail.aspx")) {
				JSONArray ads = new JSONObject(new String(read("adservice/ads.json"), "UTF-8"))
						.optJSONArray(q.get("AppId"));
				body = answer(ads, "No ads for AppId " + q.get("AppId"));
			} else if (path.equals("/APICall/GetSpecialAdDetail.aspx")) {
				JSONObject all = new JSONObject(new String(read("adservice/ads.json"), "UTF-8"));
				JSONArray ads = new JSONArray();
				for (Iterator<String> it = all.keys(); it.hasNext();) {
					JSONArray list = all.optJSONArray(it.next());
					for (int i = 0; list != null && i < list.length(); i++) {
						if (list.getJSONObject(i).getString("CampId").equals(q.get("CampId"))) {
							ads.put(list.getJSONObject(i));
						}
					}
				}
				body = answer(ads.length() > 0 ? ads : null, "No campaign " + q.get("CampId"));
			} else {
				// OpenAppCall, HitAdsReport: recorded above
				body = "{\"success\":true}".getBytes("UTF-8");
			}
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static byte[] answer(JSONArray ads, String msg) throws Exception {
		JSONObject o = new JSONObject();
		o.put("success", ads != null);
		if (ads != null) {
			o.put("Key", ads);
		} else {
			o.put("Msg", msg);
		}
		return o.toString().getBytes("UTF-8");
	}

	static byte[] read(String name) throws IOException {
		InputStream is = AdServiceStub.class.getClassLoader().getResourceAsStream(name);
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toByteArray();
	}
}
