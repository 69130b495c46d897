/*
 * Fetches a URL's whole response body as a UTF-8 string and turns every failure into
 * CustomException, so callers handle one checked type.
 */
package com.minemex.funnyfacesnew;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionUtil {

	/**
	 * Returns the body of an HTTP GET of url. A failed connection or a status other than 200
	 * throws CustomException.
	 */
	public static String getData(String url) throws CustomException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int status = connection.getResponseCode();
			// The status is checked before any reading, so the body of an error response is never
			// returned as data.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new CustomException("HTTP " + status + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, and only the n bytes filled by each read
			// are copied.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new CustomException("Cannot get " + url + ": " + e);
		} finally {
			// connection is still null when the URL is malformed or openConnection fails, so
			// disconnect is skipped then.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
