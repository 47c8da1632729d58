/*
 * Sends a type and value pair to the backend in the background under the type action, together
 * with the stored user and app ids for the selected app. Nothing is read back, and doInBackground
 * always returns null.
 */
package pl.ixdebex.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pl.ixdebex.HttpReporter;
import pl.ixdebex.SessionManager;

@SuppressLint({ "Instantiatable", "NewApi" })
public class SendScanned extends AsyncTask<String, Void, String> {

	String userId;
	String appId;
	SessionManager session;
	ArrayList<NameValuePair> postParameters;

	@Override
	protected void onPreExecute(){
	}	

	public SendScanned(Context context, String Type, String Value, String Appid)
	{
		// Appid 0, 1, 2 or 101 picks the Drink, Drive, Baby or LadyMamaCare preferences; other
		// numbers leave session null, so getUserId below throws.
		switch (Integer.valueOf(Appid)) {
		case 0:

			session = new SessionManager(context.getApplicationContext(),"Drink");

			break;
		case 1:

			session = new SessionManager(context.getApplicationContext(),"Drive");

			break;
		case 2:

			session = new SessionManager(context.getApplicationContext(),"Baby");

			break;
		case 101:

			session = new SessionManager(context.getApplicationContext(),"LadyMamaCare");

			break;

		default:
			break;
		}
		userId = session.getUserId();
		appId = session.getAppId();
		postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("action", "type"));
		postParameters.add(new BasicNameValuePair("id", userId));
		postParameters.add(new BasicNameValuePair("type", Type));
		postParameters.add(new BasicNameValuePair("value", Value));
		postParameters.add(new BasicNameValuePair("app", appId));
	}

	@Override
	protected String doInBackground(String... par) {
		try	{

			// Any failure is printed and dropped, so callers cannot tell whether the post reached
			// the server.
			HttpReporter.executeHttpPost(Urls.MainApi, postParameters);


		} catch (Exception e) {e.printStackTrace();}

		return null;
	}
}
