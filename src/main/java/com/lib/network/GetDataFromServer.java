/*
 * Fetches a URL on an AsyncTask and hands the response body to a listener on the main thread,
 * tagged with the request code given at construction. getJsonFromServer can show a non-cancelable
 * wait dialog, runs fetch in the background, then dismisses the dialog in onPostExecute before it
 * calls the listener. fetch turns any exception into an empty string, so the listener sees a
 * failure and an empty body alike.
 */
package com.lib.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lib.las.AppConstant;
import com.syteto.Utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetDataFromServer {

	AsyncTaskCompleteListener<String> listener;
	int requestCode;
	/**
	 * Kept as a field so onPostExecute can dismiss the dialog opened before the task started; it
	 * stays null while no call has asked for progress.
	 */
	ProgressDialog progressDialog;

	public GetDataFromServer(AsyncTaskCompleteListener<String> listener,
			int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	/*
	 * Fetches url off the main thread (POST of postData when it is not null,
	 * GET otherwise) and hands the body, or "" on failure, to the listener.
	 */
	public void getJsonFromServer(Context context, final String url,
			final String postData, boolean showProgress) {
		if (showProgress) {
			progressDialog = ProgressDialog.show(context, "",
					AppConstant.MSG_WAIT, true, false);
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return fetch(url, postData);
			}

			@Override
			protected void onPostExecute(String result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				listener.onTaskComplete(result, requestCode);
			}
		}.execute();
	}

	private static String fetch(String url, String postData) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			if (postData != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(postData.getBytes("UTF-8"));
				os.close();
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 only at end of stream, so the whole body is copied in chunks of up
			// to 4096 bytes before decoding it as UTF-8.
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			conn.disconnect();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}
}
