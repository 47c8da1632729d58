/*
 * Posts a free-text message to the backend in the background, tagged with the user and app ids
 * stored for the selected app. The constructor builds the whole form from preferences up front,
 * doInBackground posts it through HttpReporter, and the message is handed back unchanged.
 */
package pl.ixdebex.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import pl.ixdebex.HttpReporter;
import pl.ixdebex.SessionManager;

@SuppressLint({ "Instantiatable", "NewApi" })
public class SendInfo extends AsyncTask<String, Void, String> {

	String userId;
	String appId;
	String msg;
	SessionManager session;
	ArrayList<NameValuePair> postParameters;

	@Override
	protected void onPreExecute(){
	}	

	public SendInfo(Context context, String message , String Appid)
	{
		// Appid must parse as an integer: 0, 1, 2 and 101 select the Drink, Drive, Baby and
		// LadyMamaCare preference files, and any other number leaves session null, so getUserId
		// below throws NullPointerException.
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
		msg=message;
		postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("action", "info"));
		postParameters.add(new BasicNameValuePair("message", message));
		postParameters.add(new BasicNameValuePair("id", userId));
		postParameters.add(new BasicNameValuePair("app", appId));
	}

	@Override
	protected String doInBackground(String... par) {
		try	{
			// Failures are printed and ignored, and the message is returned whether or not the
			// post succeeded.
			HttpReporter.executeHttpPost(Urls.MainApi, postParameters);
			Log.i("SendInfo", Urls.MainApi + postParameters.toString());
			} catch (Exception e) {e.printStackTrace();}
		return msg;
	}

	@Override
	protected void onPostExecute(final String msg) {
		super.onPostExecute(msg);
	}
}
