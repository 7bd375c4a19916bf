/*
 * Blocking HTTP helpers used by every exec class. run starts the work on a new thread. get and
 * post build the URL or form from alternating name/value arguments, and open sets both timeouts.
 * read returns the UTF-8 body of a 200 answer or throws IOException, and send hands the result
 * back through a Handler. Callers make the request and parse it inside run, then report with send,
 * so nothing here runs on the main thread.
 */
package com.zalsania.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalsania.common.PathCommonDefines;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求: asks the app's server under PathCommonDefines.SERVER_ADDRESS off the main thread and
 * answers the caller's Handler.
 */
class NetRequest {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/** Runs the work on a thread of its own. */
	static void run(Runnable work) {
		new Thread(work).start();
	}

	static void send(Handler handler, int what, Bundle data) {
		// obtainMessage binds the message to this Handler, so sendMessage delivers it on the
		// Handler's own thread. When data is null, only the what code is sent.
		Message msg = handler.obtainMessage(what);
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}

	/** The query string of the given name and value pairs. */
	static String query(Object... nameValues) {
		StringBuilder sb = new StringBuilder();
		try {
			// Arguments alternate name, value, so their count must be even, and only the values
			// are URL-encoded. Example: query("id", 5, "q", "a b") gives "id=5&q=a+b".
			for (int i = 0; i < nameValues.length; i += 2) {
				sb.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(nameValues[i + 1]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** GET of a path under the server address, with its query. */
	static String get(String path, Object... nameValues) throws IOException {
		return getUrl(PathCommonDefines.SERVER_ADDRESS + path, nameValues);
	}

	/** POST of a form to a path under the server address. */
	static String post(String path, Object... nameValues) throws IOException {
		return postUrl(PathCommonDefines.SERVER_ADDRESS + path, nameValues);
	}

	static String getUrl(String url, Object... nameValues) throws IOException {
		if (nameValues.length > 0) {
			url += "?" + query(nameValues);
		}
		return read(open(url));
	}

	static String postUrl(String url, Object... nameValues) throws IOException {
		HttpURLConnection connection = open(url);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(query(nameValues).getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try {
			// getResponseCode sends the request. Any status other than 200 becomes an IOException,
			// so callers see HTTP errors and network errors the same way.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs whether the body was read in full or an exception left early.
			connection.disconnect();
		}
	}
}
