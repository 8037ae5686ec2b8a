/*
 * Sends each request on a new thread and hands the response body to a Reply on that same thread.
 * getConfig parses the JSON into BemConfig and BemContext.instance.disableGames, then posts its
 * callback to the main looper. sendLogNap keeps the raw body, while napTheCao and verify ignore
 * the answer. Any failure is logged and dropped, so no Reply or callback runs.
 */
package com.k2.vmg.trachanh;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.k2.vmg.trachanh.data.SmsSyntax;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The app's client of the game server at BemConfig.serverUrl. Each request is a form POST sent
 * from a thread of its own; what comes back is stored in BemConfig and BemContext.
 */
public class BemSession {

	/**
	 * Runs on the request thread, not the main thread; anything it throws is caught and logged by
	 * send.
	 */
	interface Reply {
		void onReply(String body) throws Exception;
	}

	/** Fetches the top-up config; onLoaded runs on the main thread once it is stored. */
	public void getConfig(final Runnable onLoaded) {
		send("config", "", new Reply() {
			public void onReply(String body) throws Exception {
				JSONObject o = new JSONObject(body);
				// getInt and getJSONArray throw on a missing or mistyped key, which stops the
				// parse there: fields already assigned keep their new values and onLoaded never
				// runs.
				BemConfig.kmVina = o.getInt("kmVina");
				BemConfig.kmMobi = o.getInt("kmMobi");
				BemConfig.kmViettel = o.getInt("kmViettel");
				BemConfig.kmBit = o.getInt("kmBit");
				BemConfig.kmIap = o.getInt("kmIap");
				BemConfig.tygiaIap = ints(o.getJSONArray("tygiaIap"));
				BemConfig.tygiaIapKm = ints(o.getJSONArray("tygiaIapKm"));
				BemConfig.htmlTygia = o.getString("htmlTygia");
				BemConfig.htmlTheBit = o.getString("htmlTheBit");
				// Filled in a local list and then assigned whole, so the stored list is swapped,
				// not filled in place.
				ArrayList<SmsSyntax> sms = new ArrayList<SmsSyntax>();
				JSONArray a = o.getJSONArray("sms");
				for (int i = 0; i < a.length(); i++) {
					sms.add(new SmsSyntax(a.getJSONObject(i).getString("serviceCode"),
							a.getJSONObject(i).getString("serviceNumber")));
				}
				BemConfig.lstHighSms = sms;
				ArrayList<String> games = new ArrayList<String>();
				a = o.getJSONArray("disableGames");
				for (int i = 0; i < a.length(); i++) {
					games.add(a.getString(i));
				}
				BemContext.instance.disableGames = games;
				// Posted last, after every field is stored, and to the main looper because the
				// callback may touch views.
				new Handler(Looper.getMainLooper()).post(onLoaded);
			}
		});
	}

	public void napTheCao(String card, String pin, String seri) {
		// Each value is URL-encoded so an & or = in it can't split the form; a pin of "12&3" goes
		// as 12%263.
		send("napthe", "card=" + URLEncoder.encode(card) + "&pin=" + URLEncoder.encode(pin)
				+ "&seri=" + URLEncoder.encode(seri), null);
	}

	/** The server's top-up log, as HTML, goes into BemConfig.htmlLognap. */
	public void sendLogNap() {
		send("lognap", "", new Reply() {
			public void onReply(String body) {
				BemConfig.htmlLognap = body;
			}
		});
	}

	public void verify(String packageName, String sku, String token) {
		send("verify", "package=" + URLEncoder.encode(packageName) + "&sku="
				+ URLEncoder.encode(sku) + "&token=" + URLEncoder.encode(token), null);
	}

	private static ArrayList<Integer> ints(JSONArray a) throws Exception {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < a.length(); i++) {
			list.add(a.getInt(i));
		}
		return list;
	}

	private void send(final String path, final String form, final Reply reply) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(BemConfig.serverUrl + path)
							.openConnection();
					c.setDoOutput(true);
					OutputStream out = c.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					// \A matches only at the start of input, so next() returns the whole body; an
					// empty body gives no token, hence "".
					Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
					String body = in.hasNext() ? in.next() : "";
					in.close();
					if (reply != null) {
						reply.onReply(body);
					}
				} catch (Exception e) {
					// HttpURLConnection throws when the body of an error status is read, so server
					// errors end here as well.
					Log.e("BemSession", "request " + path + " failed", e);
				}
			}
		}.start();
	}
}
