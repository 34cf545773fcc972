/*
 * Sends form-encoded POST requests to the game's PHP server and hands each reply to a callback.
 * The login and order methods each build an ordered parameter map that starts with an "action"
 * field. Post runs every request on its own new thread, and post encodes the map, sends it to the
 * address chosen by TalvilinConfig.GetPHPInfo_ServerURL() and reads the whole reply. The callback
 * runs exactly once per request on that background thread: with the reply text on HTTP 200, or
 * with null after any IOException. From there the login reply goes to Unity as command 2, and an
 * order ID goes on to the platform layer.
 */
package com.talvilin.access;

import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.utils.TalvilinUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the game's PHP server: form posts to TalvilinConfig.GetPHPInfo_ServerURL() on a
 * background thread, one "action" a request.
 */
public class TalvilinPHPAccess {

	private static TalvilinPHPAccess instance = null;

	public static TalvilinPHPAccess getInstance() {
		if (instance == null)
			instance = new TalvilinPHPAccess();
		return instance;
	}

	// 服务器的回复，请求失败时 reply 为 null
	public interface PHPCallBack {
		void onReply(String reply);
	}

	// 提交平台登录数据，服务器的回复通过回调2交给Unity
	public void PostPlatformLoginDataToPHPServer(JSONObject loginData) {
		// Stored in the shared config before the request is sent, so it is kept whatever the reply
		// turns out to be.
		TalvilinConfig.Game_BindLoginData = loginData;
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", "login");
		params.put("operation", TalvilinConfig.GetPHPInfo_Operation());
		params.put("gameId", String.valueOf(TalvilinConfig.GetGameInfo_GameID()));
		params.put("platformId", TalvilinConfig.GetGameInfo_PlatformID());
		// Every key of the login data is copied as a string after the fixed fields. A key equal to
		// a fixed one, such as "action", overwrites that value but keeps the first position,
		// because LinkedHashMap keeps insertion order when a key is put again.
		Iterator<String> keys = loginData.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, loginData.optString(key));
		}
		Post(params, new PHPCallBack() {
			public void onReply(String reply) {
				if (reply == null) {
					TalvilinUtils.getInstance().LogError("TalvilinPHPAccess:PostPlatformLoginDataToPHPServer 请求失败");
					// An empty text still tells Unity that the attempt ended, so Unity gets a
					// command 2 message even on failure.
					reply = "";
				}
				TalvilinUnityAccess.getInstance().onSDKCallBack(2, reply);
			}
		});
	}

	// 向服务器申请订单号，成功后调起支付
	public void GetGameOrderID(String accountID, String roleID, String money, String goodsID, String serverID,
			String goodsName, String extInfo) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", "order");
		params.put("gameId", String.valueOf(TalvilinConfig.GetGameInfo_GameID()));
		params.put("accountId", accountID);
		params.put("roleId", roleID);
		params.put("money", money);
		params.put("goodsId", goodsID);
		params.put("serverId", serverID);
		params.put("goodsName", goodsName);
		params.put("extInfo", extInfo);
		Post(params, new PHPCallBack() {
			public void onReply(String reply) {
				// orderID stays null when the request failed or when the reply is not JSON with an
				// "orderId"; both cases end in the failure branch below.
				String orderID = null;
				try {
					if (reply != null)
						orderID = new JSONObject(reply).getString("orderId");
				} catch (JSONException e) {
					TalvilinUtils.getInstance().LogError("TalvilinPHPAccess:GetGameOrderID 回复无订单号 " + reply);
				}
				if (orderID == null) {
					TalvilinUtils.getInstance().LogError("TalvilinPHPAccess:GetGameOrderID 获取订单号失败");
					TalvilinUtils.getInstance().ShowGameLoading(false);
					// Setting Game_Money back to "0" marks that no payment is waiting for an
					// order, and the loading box shown for the purchase is hidden.
					TalvilinConfig.Game_Money = "0";
					return;
				}
				TalvilinPlatformAccess.getInstance().OrderIDCallBack(orderID);
			}
		});
	}

	// 在后台线程中提交表单
	public void Post(final Map<String, String> params, final PHPCallBack callBack) {
		// One thread per request with no queue, so replies can arrive in any order. A connect
		// failure, a timeout or a non-200 status all reach the callback as a null reply.
		new Thread(new Runnable() {
			public void run() {
				String reply = null;
				try {
					reply = post(TalvilinConfig.GetPHPInfo_ServerURL(), params);
				} catch (IOException e) {
					TalvilinUtils.getInstance().LogError("TalvilinPHPAccess:Post " + params.get("action") + " error：" + e);
				}
				callBack.onReply(reply);
			}
		}).start();
	}

	/**
	 * Joins the pairs as key=value with '&', URL-encoding both sides in UTF-8, and String.valueOf
	 * turns a null value into the text "null". For example, {action=order, goodsName=a b} gives
	 * "action=order&goodsName=a+b".
	 */
	private String post(String serverURL, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		TalvilinUtils.getInstance().Log("TalvilinPHPAccess:post " + serverURL + " " + body);
		HttpURLConnection connection = (HttpURLConnection) new URL(serverURL).openConnection();
		try {
			// The connect step and each read give up after 10 s with an IOException, so a dead
			// server cannot hold the thread indefinitely.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException, which Post turns into a null
			// reply.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// copyStream closes the input stream, and the finally block disconnects in every case,
			// including after the throw above.
			TalvilinUtils.getInstance().copyStream(connection.getInputStream(), bytes);
			String reply = bytes.toString("UTF-8");
			TalvilinUtils.getInstance().Log("TalvilinPHPAccess:reply " + reply);
			return reply;
		} finally {
			connection.disconnect();
		}
	}
}
