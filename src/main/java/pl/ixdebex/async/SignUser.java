/*
 * Registers with the backend under the android action for one app id and yields the server's
 * reply, which checkLogin stores as the user id.
 */
package pl.ixdebex.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pl.ixdebex.HttpReporter;

@SuppressLint("NewApi")
public class SignUser extends AsyncTask<String, Void, String> {

	String response = null;
	ArrayList<NameValuePair> postParameters;

	public SignUser(String appId) {
		postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("action", "android"));
		postParameters.add(new BasicNameValuePair("app", appId));
	}

	@Override
	protected String doInBackground(String... par) {
		try {
			response = HttpReporter.executeHttpPost(Urls.MainApi, postParameters);
		} 
		catch (Exception e) {e.printStackTrace();}
		// response stays null when the post throws, so null is returned; otherwise all whitespace
		// is removed, so that " 42\n" becomes "42".
		if (response == null)
			return null;
		return response.replaceAll("\\s+", "");
	}

	@Override
	protected void onPostExecute(final String res) {
		super.onPostExecute(res);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
