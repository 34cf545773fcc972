/*
 * Stand-in for the game's PHP server: an HTTP server on a loopback port, started by UnityExample
 * and the tests. It takes the plug-in's form posts ("action" login, order or statistical), answers
 * each in JSON and keeps what it received, in order.
 */
package com.talvilin.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameServer {

	private final HttpServer server;
	private final List<Map<String, String>> received = new ArrayList<Map<String, String>>();
	private int orders = 0;
	private volatile boolean failing = false;

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
	}

	public void stop() {
		server.stop(0);
	}

	// Makes every following request answer HTTP 500, as a broken server would.
	public void setFailing(boolean failing) {
		this.failing = failing;
	}

	public synchronized List<Map<String, String>> getReceived() {
		return new ArrayList<Map<String, String>>(received);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parseForm(exchange.getRequestBody());
		JSONObject reply = new JSONObject();
		int status = 200;
		try {
			synchronized (this) {
				received.add(params);
				String action = String.valueOf(params.get("action"));
				if (failing) {
					status = 500;
				} else if (action.equals("login")) {
					reply.put("code", 0).put("account", params.get("uid")).put("operation", params.get("operation"));
				} else if (action.equals("order")) {
					reply.put("code", 0).put("orderId", params.get("gameId") + "-" + (++orders));
				} else if (action.equals("statistical")) {
					reply.put("code", 0).put("event", params.get("event"));
				} else {
					status = 400;
				}
			}
		} catch (org.json.JSONException e) {
			status = 500;
		}
		byte[] body = (status == 200 ? reply.toString() : "error " + status).getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1)
			bytes.write(buffer, 0, len);
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}
}
