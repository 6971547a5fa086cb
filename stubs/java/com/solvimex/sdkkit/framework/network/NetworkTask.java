// Stand-in for the plug-in host SDK framework's network task, not the real thing.
package com.solvimex.sdkkit.framework.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs its body to its url and keeps the answer's bytes as its result.
 */
public class NetworkTask {

	private final HashMap<String, String> mHeaders;
	private final String mUrl;
	private final TaskCallback mCallback;
	private byte[] mBody;
	private volatile Object mResult;
	private volatile boolean mFailed;

	public NetworkTask(HashMap<String, String> headers, String url, Object reserved,
			String tag, TaskCallback callback) {
		mHeaders = headers;
		mUrl = url;
		mCallback = callback;
	}

	public void setRequestBody(byte[] body) {
		mBody = body;
	}

	public boolean isFailed() {
		return mFailed;
	}

	/** Nothing cancels a task here. */
	public boolean isCanceled() {
		return false;
	}

	public Object getResult() {
		return mResult;
	}

	public TaskCallback getCallback() {
		return mCallback;
	}

	/** Sends the request on the calling thread; failed on an IOException or a non-2xx answer. */
	public void execute() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("POST");
			if (mHeaders != null) {
				for (Map.Entry<String, String> header : mHeaders.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			byte[] body = mBody != null ? mBody : new byte[0];
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int code = connection.getResponseCode();
			if (code < 200 || code > 299) {
				mFailed = true;
				return;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				mResult = bytes.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			mFailed = true;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
