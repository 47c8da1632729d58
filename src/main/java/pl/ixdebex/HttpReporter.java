package pl.ixdebex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Posts a form to the backend and returns the answer's body.
 */
public class HttpReporter {

	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		byte[] form = URLEncodedUtils.format(postParameters, "UTF-8").getBytes("UTF-8");
		// HttpURLConnection honours the JVM's proxy properties (http.proxyHost, http.proxyPort).
		// HttpClient's own client can't run on Android: the platform's older
		// org.apache.http.conn.ssl classes shadow its own.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form);
			out.close();
			// An answer other than 2xx throws here.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				body.write(buffer, 0, length);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
