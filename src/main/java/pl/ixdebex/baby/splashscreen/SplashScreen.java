/*
 * Shows the splash layout, makes sure the locale-named database exists, and after a one-second
 * delay starts the StarterDb task, which fills the progress bar. If the device is online, a login
 * check runs first. When StarterDb reports back through onTaskFinished, completeSplash either
 * opens CardActivity at once or first shows a non-cancelable dialog whose OK button stores
 * consent, optionally sends an address and then opens CardActivity. The SessionManager field is
 * shared by the login check, the finish decision and the dialog, so it must be set before the
 * timer fires.
 */
package pl.ixdebex.baby.splashscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import pl.ixdebex.SessionManager;
import pl.ixdebex.async.SendInfo;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.card.CardActivity;
import pl.ixdebex.baby.database.DatabaseHelper;

public class SplashScreen extends Activity implements StarterDb.StarterTaskFinishedListener {
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	
	DatabaseHelper dbh;
	DatabaseHelper db;
	
	ProgressBar sp_pb;
	TextView sp_info;
	TextView sp_db_txt;
	Button btn_test;
	String[] drListDb;
	
	SessionManager sm;
	
	TextView sp_header;
    @SuppressLint({ "SdCardPath", "NewApi" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The database is opened in writable mode under the locale-based name, and closed again,
        // before the StarterDb task starts.
        DatabaseHelper db=new DatabaseHelper(getApplicationContext(), getDbName());
		db.getWritableDatabase(); 
		db.close();
		
		// Uses the same "Baby" key that StarterDb and the tab fragments pass, so all of them read
		// and write one set of session flags.
		sm=new SessionManager(getApplicationContext(),"Baby");
		     
        setContentView(R.layout.activity_splash);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().hide();
        getActionBar().setHomeButtonEnabled(false);
        
        Typeface roboto_thin= 
        	     Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface roboto_thin_italic= 
      	     	 Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-ThinItalic.ttf");
        
        sp_info=(TextView)findViewById(R.id.sp_info);
        sp_header=(TextView)findViewById(R.id.sp_header);
        sp_pb=(ProgressBar)findViewById(R.id.sp_pb);
        
        sp_header.setTypeface(roboto_thin);
        sp_info.setTypeface(roboto_thin_italic);
           
        // The task runs once on the Timer's own thread, and cancel() in run ends that thread.
        // runOnUiThread is needed because an AsyncTask must be executed from the main thread, and
        // StarterDb touches the progress bar.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {  
            @Override
            public void run() 
            {
            	timer.cancel();
            	runOnUiThread(new Runnable() {

					@Override
					public void run() {
	            	if (isOnline()) {
	            		sm.checkLogin(getResources().getString(R.string.app_baby_number));
	            	}
	            	
	            	// Passing SplashScreen.this as listener is what leads onPostExecute back into
	            	// onTaskFinished.
	            	StarterDb db =
							new StarterDb(sp_pb, SplashScreen.this, getApplicationContext());			
					db.execute();
					}
	            });
        	}
        }, 1000L);  
	}
	
	/**
	 * Only the language code "pl" picks PoketBabySimple.db; every other language, including "en",
	 * gets PoketBabySimpleus.db, and isUs plays no part in the choice.
	 */
	public String getDbName()
	{
		String outstring="PoketBabySimpleus.db";
		if (isPl()) outstring="PoketBabySimple.db";
		
		return outstring;
	}
	
	/**
	 * Compares the default locale's language code, ignoring case, with "en" or "us".
	 */
	public boolean isUs()
	{
		return Locale.getDefault().getLanguage().equalsIgnoreCase("en") ||
				Locale.getDefault().getLanguage().equalsIgnoreCase("us");
	}
	
	public boolean isPl()
	{
		return Locale.getDefault().getLanguage().equalsIgnoreCase("pl");
	}

	/**
	 * Returns false when there is no active network. It also returns true while a connection is
	 * still being made, so checkLogin may run before the network is usable.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
	
	@Override
	public void onTaskFinished() {
		completeSplash();
	}

	/**
	 * If isForeign is false, the app starts. If it is true and isDbInfo is false, the dialog is
	 * shown. If both are true, the app starts. finish() removes the splash, so Back from
	 * CardActivity does not land here.
	 */
	private void completeSplash() {
		if (!sm.isForeign("Baby")) {
			startApp();
			finish();
		}
		else 
		{
			if (!sm.isDbInfo()) {ShowDialog();}
			else
			{
				startApp();
				finish();
			}
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so OK is the only way out, and OK always starts the app
	 * whether or not the box is ticked.
	 */
	public void ShowDialog()
    {	
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_materialdialog);
        dialog.setCancelable(false);
 
        Button btn_ok = (Button) dialog.findViewById(R.id.button_ok_view);
        final CheckBox db_chk=(CheckBox)dialog.findViewById(R.id.database_i_agree);
        final EditText mail_address=(EditText)dialog.findViewById(R.id.mail_address);
        
        btn_ok.setOnClickListener(new OnClickListener() 
        {	
			@Override
			        public void onClick(View v) 
			{
			if (db_chk.isChecked()) {
				sm.dbInfoOk();
			}
			
			if (mail_address.length()>4) { 
				new SendInfo(getApplicationContext(),mail_address.getText().toString()+" / "+sm.getDatabaseLocale(),getResources().getString(R.string.app_baby_number)).execute();
				}
			    	dialog.dismiss();
			    	startApp();
			    finish();
			}
        });
        
        dialog.show();
    }
	
	/**
	 * Only launches CardActivity; the callers call finish() themselves.
	 */
	private void startApp() {
		Intent myIntent;
		myIntent=new Intent(SplashScreen.this,CardActivity.class);
		startActivity(myIntent);
	}
		
	@Override
	public void onBackPressed() 
	{
		// Back only shows a toast, so the splash cannot be left until loading ends.
		Toast.makeText(getApplicationContext(),R.string.onBackPress, Toast.LENGTH_SHORT).show();
	}
}
