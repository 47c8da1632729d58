/*
 * Reports an error code to the backend in the background under the error_ean action, along with
 * the user and app ids from the selected app's session. Parameters are fixed at construction, and
 * doInBackground only posts them.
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
public class SendReport extends AsyncTask<String, Void, String> {

	String userId;
	String appId;
	String error_ean;
	SessionManager session;
	ArrayList<NameValuePair> postParameters;

	@Override
	protected void onPreExecute(){
	}	

	public SendReport(Context context, String Report , String Appid)
	{
		// Uses the same id-to-preference-file mapping as SendInfo: a non-numeric Appid throws
		// NumberFormatException, and an unmapped number leaves session null and fails on the next
		// line.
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
		error_ean=Report;
		postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("action", "error_ean"));
		postParameters.add(new BasicNameValuePair("ean", error_ean));
		postParameters.add(new BasicNameValuePair("id", userId));
		postParameters.add(new BasicNameValuePair("app", appId));
	}

	@Override
	protected String doInBackground(String... par) {
		try	{

			// Exceptions are printed and swallowed, and the report string is returned either way.
			HttpReporter.executeHttpPost(Urls.MainApi, postParameters);

		} catch (Exception e) {e.printStackTrace();}

		return error_ean;
	}

	@Override
	protected void onPostExecute(final String Ean) {
		super.onPostExecute(Ean);
	}
}
