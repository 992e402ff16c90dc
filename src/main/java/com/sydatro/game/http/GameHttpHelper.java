/*
 * Sends the nickname registration to the game server through one shared instance. The base address
 * is read from the preferences on each request, so a changed setting takes effect on the next
 * call. The request is a form POST, and the JSON answer is turned into a UserTop.
 */
package com.sydatro.game.http;

import android.content.Context;

import com.sydatro.game.database.bean.UserTop;
import com.sydatro.game.util.CCGameLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the game server. Its address is the "ServerUrl" setting of the "data" preferences.
 */
public class GameHttpHelper {

	public static final String SERVER_URL_KEY = "ServerUrl";
	public static final String DEFAULT_SERVER_URL = "http://localhost:8080/";

	private static GameHttpHelper helper = new GameHttpHelper();

	public static GameHttpHelper gHelper() {
		return helper;
	}

	/**
	 * Registers the nickname; the server's entry for it, or null when the server can't be reached
	 * or answers an error. Blocks: call it off the main thread.
	 */
	public UserTop doRegisterNickNameWithResponse(String nickName) {
		try {
			String serverUrl = CCDirector.theApp.getSharedPreferences("data", Context.MODE_PRIVATE)
					.getString(SERVER_URL_KEY, DEFAULT_SERVER_URL);
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "register").openConnection();
			try {
				// Five seconds each for connecting and for reading, so an absent server fails
				// within that time rather than hanging.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				try (OutputStream out = conn.getOutputStream()) {
					// Form-encoded body, for example "nickName=tester". Writing it opens the
					// connection and sends the request.
					out.write(("nickName=" + URLEncoder.encode(nickName, "UTF-8")).getBytes(StandardCharsets.UTF_8));
				}
				// Any status other than 200 ends in null without reading the body.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				try (InputStream in = conn.getInputStream()) {
					JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					// Both keys must be present. A missing key throws JSONException, which ends in
					// null below.
					return new UserTop(json.getInt("id"), json.getString("nickName"));
				}
			} finally {
				// Runs on every exit, including the null returns.
				conn.disconnect();
			}
		} catch (IOException | JSONException e) {
			CCGameLog.printStackTrace(e);
			return null;
		}
	}
}
