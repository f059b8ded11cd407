/*
 * Stand-in for the shop's server (not available): a small working replacement on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1 only. Each path takes the form field "params"
 * (a ToolsSecret-encoded query string) and answers {"success":1|0,"msg":...,"data":encoded JSON}
 * from its own store, which is seeded from shop-data.json and changed by later calls.
 */
package shopserver;

import com.benefit.buy.library.utils.tools.ToolsSecret;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

	/** One path's work: reads the request's params and the store, returns the reply's data (null for none). */
	public interface Path {
		JsonElement handle(Map<String, String> params, JsonObject store) throws Refused;
	}

	/** Refuses a call with a message, as {"success":0,"msg":...}. */
	public static class Refused extends Exception {
		public Refused(String msg) {
			super(msg);
		}
	}

	private final Map<String, Path> paths = new HashMap<String, Path>();

	private JsonObject store;

	private final HttpServer server;

	private final byte[] image;

	/** Files sent in multipart requests, by the name they are served under (img/NAME). */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	private final String rootUrl;

	/** Starts the server on the port of ProtocolUrl.ROOT_URL (the setting "shop.root.url"). */
	public static ShopServer start(String rootUrl) throws IOException {
		return new ShopServer(rootUrl);
	}

	private ShopServer(String rootUrl) throws IOException {
		this.rootUrl = rootUrl;
		reset();
		image = read(ShopServer.class.getResourceAsStream("/placeholder.png"));
		SystemPaths.register(this);
		MallPaths.register(this);
		DecoratePaths.register(this);
		HomePaths.register(this);
		MyPaths.register(this);
		ProgressPaths.register(this);
		LegacyPaths.register(this);
		CartPaths.register(this);
		int port = Integer.parseInt(rootUrl.substring(rootUrl.lastIndexOf(':') + 1));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public void on(String path, Path work) {
		paths.put(path, work);
	}

	/** Seeds the store anew from shop-data.json, dropping every change. */
	public synchronized void reset() throws IOException {
		String json = new String(read(ShopServer.class.getResourceAsStream("/shop-data.json")), StandardCharsets.UTF_8);
		store = JsonParser.parseString(json.replace("{root}", rootUrl)).getAsJsonObject();
	}

	public JsonObject store() {
		return store;
	}

	public void stop() {
		server.stop(0);
	}

	/** A path's state code for the reply it is answering ({"success":1,"state":...}), or null. */
	private Integer replyState;

	/** Puts a state code into the reply of the call being answered (AddressActivity reads 1037 and 1039). */
	public void state(int state) {
		replyState = state;
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body = read(exchange.getRequestBody());
		if (path.startsWith("img/")) {
			byte[] upload = uploads.get(path.substring(4));
			reply(exchange, 200, "image/png", upload != null ? upload : image);
			return;
		}
		Path work = paths.get(path);
		if (work == null) {
			reply(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> form = type != null && type.startsWith("multipart/form-data")
				? multipart(body, type.substring(type.indexOf("boundary=") + 9))
				: query(new String(body, StandardCharsets.UTF_8));
		Map<String, String> params = form.containsKey("params") ? query(ToolsSecret.decode(form.get("params"))) : form;
		JsonObject answer = new JsonObject();
		replyState = null;
		try {
			JsonElement data = work.handle(params, store);
			if ("GET".equals(exchange.getRequestMethod()) && data != null && data.isJsonPrimitive()) {
				// a page that a WebView opens: its HTML itself
				reply(exchange, 200, "text/html;charset=utf-8", data.getAsString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			answer.addProperty("success", 1);
			answer.addProperty("msg", "成功");
			if (replyState != null) {
				answer.addProperty("state", replyState);
			}
			if (data != null) {
				answer.addProperty("data", ToolsSecret.encode(new Gson().toJson(data)));
			}
		} catch (Refused e) {
			answer.addProperty("success", 0);
			answer.addProperty("msg", e.getMessage());
		}
		reply(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Parses a multipart/form-data body: a text part gives its field; a file part is kept as an
	 * upload, and its field holds the URL it is served at ({root}/img/N_filename).
	 */
	private Map<String, String> multipart(byte[] body, String boundary) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		// ISO-8859-1 maps each byte to one char, so file bytes survive the splitting.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			String head = split < 0 ? "" : part.substring(0, split);
			Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			String value = part.substring(split + 4, part.length() - 2);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (file.find()) {
				String served = (uploads.size() + 1) + "_" + file.group(1);
				uploads.put(served, value.getBytes(StandardCharsets.ISO_8859_1));
				form.put(name.group(1), rootUrl + "/img/" + served);
			} else {
				form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** Parses k1=v1&k2=v2, URL-decoding the values. */
	static Map<String, String> query(String text) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** A member as text, "" when absent or null. */
	public static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	public static String text(String value) {
		return value == null ? "" : value;
	}

	/** The store's (or an object's) array under key, added empty when missing (the one to add to). */
	public static JsonArray array(JsonObject object, String key) {
		if (!object.has(key) || !object.get(key).isJsonArray()) {
			object.add(key, new JsonArray());
		}
		return object.getAsJsonArray(key);
	}

	/** One page of all in PageModel form, by the request's page and rows (1 and 10 when not sent). */
	public static JsonObject page(List<JsonElement> all, Map<String, String> params) {
		return page(all, params, 10);
	}

	/** One page of all in PageModel form, by the request's page and rows (1 and defaultRows when not sent). */
	public static JsonObject page(List<JsonElement> all, Map<String, String> params, int defaultRows) {
		int page = text(params.get("page")).isEmpty() ? 1 : Integer.parseInt(params.get("page"));
		int rows = text(params.get("rows")).isEmpty() ? defaultRows : Integer.parseInt(params.get("rows"));
		return page(all, page, rows, null);
	}

	/**
	 * Page page (from 1; none before it) of rows rows of all in PageModel form {currPage, allPages,
	 * results}, each row without its member drop (null keeps the rows as they are).
	 */
	public static JsonObject page(List<JsonElement> all, int page, int rows, String drop) {
		JsonArray results = new JsonArray();
		for (int i = Math.max(0, (page - 1) * rows); i < all.size() && i < page * rows; i++) {
			if (drop == null) {
				results.add(all.get(i));
			} else {
				JsonObject shown = all.get(i).getAsJsonObject().deepCopy();
				shown.remove(drop);
				results.add(shown);
			}
		}
		JsonObject model = new JsonObject();
		model.addProperty("currPage", page);
		model.addProperty("allPages", (all.size() + rows - 1) / rows);
		model.add("results", results);
		return model;
	}

	/** The element of object's (or the store's) array under key whose field equals value, or null; adds no array. */
	public static JsonObject find(JsonObject object, String key, String field, String value) {
		return find(list(object, key), field, value);
	}

	/** The element of list whose field equals value, or null. */
	public static JsonObject find(Iterable<JsonElement> list, String field, String value) {
		for (JsonElement e : list) {
			if (text(e.getAsJsonObject(), field).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A copy of the elements of owner's array under key, empty when there is none (nothing is added). */
	public static List<JsonElement> list(JsonObject owner, String key) {
		List<JsonElement> all = new ArrayList<JsonElement>();
		if (owner.has(key) && owner.get(key).isJsonArray()) {
			owner.getAsJsonArray(key).forEach(all::add);
		}
		return all;
	}

	/** An int member, 0 when absent or null. */
	public static int number(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? 0 : value.getAsInt();
	}

	/** The next value, from 1, of the store's counter under key. */
	public static int next(JsonObject store, String key) {
		int n = store.has(key) ? store.get(key).getAsInt() + 1 : 1;
		store.addProperty(key, n);
		return n;
	}

	/** The time now, as the store keeps times (yyyy-MM-dd HH:mm:ss). */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
