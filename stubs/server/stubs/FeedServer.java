/*
 * Stand-in for the three servers the app reads by name, which can't be had here: the conventions
 * feed (calendar.example), the news feed and its images (www.news.example) and the local store
 * search (ajax.googleapis.com/ajax/services/search/local). stubs/hosts points those names at
 * 127.0.0.1, where this serves port 80: files from stubs/data by path, and the store search
 * from stubs/data/stores.tsv.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedServer implements HttpHandler {

	static final File DATA = new File("stubs/data");
	private static final String SEARCH = "/ajax/services/search/local";

	/** Starts serving, unless this JVM already does. */
	public static void start() throws IOException {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", new FeedServer());
		server.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		try {
			if (path.equals(SEARCH)) {
				body = search(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
			} else {
				File file = new File(DATA, path);
				if (!path.contains("..") && file.isFile()) {
					body = Files.readAllBytes(file.toPath());
				} else {
					status = 404;
					body = "Not found".getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (RuntimeException | JSONException e) {
			status = 400;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	/**
	 * The stores whose name or kind holds every word of q, within radius of sll, nearest first,
	 * rsz of them from the 1-based start.
	 */
	static String search(Map<String, String> params) throws IOException, JSONException {
		String[] words = params.get("q").toLowerCase().trim().split("\\s+");
		String[] sll = params.get("sll").split(",");
		double lat = Double.parseDouble(sll[0]), lng = Double.parseDouble(sll[1]);
		double radius = Double.parseDouble(params.get("radius").replace("km", ""));
		int rsz = Integer.parseInt(params.get("rsz"));
		int start = Integer.parseInt(params.get("start"));

		List<String[]> found = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(DATA, "stores.tsv").toPath())) {
			String[] store = line.split("\t", -1);
			if (line.startsWith("#") || store.length < 8) {
				continue;
			}
			String text = (store[0] + " " + store[1]).toLowerCase();
			boolean all = true;
			for (String word : words) {
				all = all && text.contains(word);
			}
			if (all && distanceKm(lat, lng, store) <= radius) {
				found.add(store);
			}
		}
		found.sort(Comparator.comparingDouble(store -> distanceKm(lat, lng, store)));

		JSONArray results = new JSONArray();
		for (int i = start - 1; i >= 0 && i < found.size() && i < start - 1 + rsz; i++) {
			String[] store = found.get(i);
			JSONObject result = new JSONObject();
			result.put("titleNoFormatting", store[0]);
			result.put("streetAddress", store[2]);
			result.put("city", store[3]);
			result.put("country", store[4]);
			result.put("lat", store[5]);
			result.put("lng", store[6]);
			if (store[7].isEmpty()) {
				result.put("phoneNumbers", JSONObject.NULL);
			} else {
				JSONArray phones = new JSONArray();
				for (String phone : store[7].split(",")) {
					String[] typeNumber = phone.split(":", 2);
					phones.put(new JSONObject().put("type", typeNumber[0]).put("number", typeNumber[1]));
				}
				result.put("phoneNumbers", phones);
			}
			results.put(result);
		}
		// The reply holds only responseData.results. The public local search replies also carried
		// responseStatus, responseDetails and a cursor, which this server never sends.
		return new JSONObject().put("responseData", new JSONObject().put("results", results)).toString();
	}

	private static double distanceKm(double lat1, double lng1, String[] store) {
		double lat2 = Double.parseDouble(store[5]), lng2 = Double.parseDouble(store[6]);
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
