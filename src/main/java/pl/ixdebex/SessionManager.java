/*
 * Keeps per-app session state in a named SharedPreferences file: a remote user id, an app id, a
 * login flag, EULA and database-info acceptance flags, and the database language. On first use,
 * checkLogin registers through a blocking SignUser request and stores the returned id via
 * createLoginSession. Reads go through the shared pref field and writes through the shared editor
 * field, and isForeign re-points both at whatever file name it is given.
 */
package pl.ixdebex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

import pl.ixdebex.async.SignUser;

public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;
	
	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";
	
	public static final String KEY_ID = "id";

	public static final String APP_ID = "appId";
	
	public static final String EULA = "eula";
	
	public static final String DB_INFO = "dbInfo";
	
	public static final String DATABASE_Locale = "databaseLocale";

	// Shared pref mode
	int PRIVATE_MODE = 0;

	// Constructor
	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context, String AppName){
		this._context = context;
		pref = _context.getSharedPreferences(AppName, PRIVATE_MODE);
		// This editor is reused by createLoginSession and logoutUser, while eulaOK, dbInfoOk and
		// isForeign replace it with a fresh one.
		editor = pref.edit();
	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(String id, String Locale, String AppId){
		// Storing login value as TRUE
		editor.putString(KEY_ID, id);
		editor.putString(APP_ID,AppId);
		editor.putBoolean(IS_LOGIN, true);
		// Each new session starts with both acceptance flags cleared, so the EULA and
		// database-info prompts apply again after a login.
		editor.putBoolean(EULA, false);
		editor.putBoolean(DB_INFO, false);
		editor.putString(DATABASE_Locale, Locale);
		// commit changes
		editor.commit();
	}	

	/**
	 * If the user is not logged in yet, registers it remotely and
	 * creates a login session with the returned id.
	 * */
	
	@SuppressLint("NewApi")
	public void checkLogin(String appId){
		// Check login status
		if(!this.isLoggedIn()){
			try {
				// get() blocks the calling thread until the request finishes; any exception,
				// including interruption, is swallowed and leaves the user logged out, and a null
				// id also stores nothing.
				String Json_ID = new SignUser(appId).execute().get();
				String locale = Locale.getDefault().getLanguage();
				if (Json_ID != null)
					this.createLoginSession(Json_ID, locale, appId);
			} catch (Exception e) {}
		}
		else
			isRemoteSync();
	}

	/**
	 * Returns true while the EULA has not been accepted, the inverse of isEula.
	 */
	public boolean checkEula(){
		if (this.isEula())
			return false;
		else
			return true;
	}
	
	/**
	 * Returns true while database info has not been acknowledged.
	 */
	public boolean checkDbInfo(){
		if (this.isDbInfo())
			return false;
		else
			return true;
	}

	public void eulaOK()
	{
		editor = pref.edit();
		editor.putBoolean(EULA, true);
		editor.commit();
	}
	
	public void dbInfoOk()
	{
		editor = pref.edit();
		editor.putBoolean(DB_INFO, true);
		editor.commit();
	}
	
	public boolean isUs() {
		if (java.util.Locale.getDefault().getLanguage().equalsIgnoreCase("en") || java.util.Locale.getDefault().getLanguage().equalsIgnoreCase("us"))
			return true;
		else
			return false;
	}
	
	public boolean isPl()
	{
		if (java.util.Locale.getDefault().getLanguage().equalsIgnoreCase("pl"))
			return true;
		else 
			return false;
	}
	
	/**
	 * Maps types 0, 1 and 2 to database file names, choosing the names without the us suffix when
	 * the device language is Polish; any other type returns the empty string.
	 */
	public String getDbName(int type)
	{
		String outstring = "";

		switch (type)
		{
		case 0:// BABY 0
			outstring = "PoketBabySimpleus.db";
			if(isPl())
				outstring = "PoketBabySimple.db";
			break;
		case 1:// DRINK 1
			outstring = "PoketDrinkSimpleus.db";
			if(isPl())
				outstring = "PoketDrinkSimple.db";
			break;
		case 2:// DRIVE 2
			outstring = "PoketDriveSimpleus.db";
			if(isPl())
				outstring = "PoketDriveSimple.db";
			break;

		}
		return outstring;
	}
	
	public boolean isForeign(String AppName)
	{
		boolean isForeign = false;
		Boolean db_info;
		String locale;
		// Replaces pref and editor, so later reads and writes on this object use the AppName file.
		pref = _context.getSharedPreferences(AppName, PRIVATE_MODE);
		editor = pref.edit();
		
		try
		{
			db_info = pref.getBoolean(DB_INFO, false);
			locale = pref.getString(DATABASE_Locale, null);
			
			if (db_info == null)
				editor.putBoolean(DB_INFO, false);
			
			if (locale == null)
			{
				locale = java.util.Locale.getDefault().getLanguage();
				editor.putString(DATABASE_Locale, locale);
			}
			editor.commit();
			
		}
		catch (Exception e)
		{
		}
			// The result depends only on the current device language, not on the stored locale;
			// for example, de yields true, while pl yields false and also marks database info as
			// accepted.
			if (!(java.util.Locale.getDefault().getLanguage().equalsIgnoreCase("pl") || java.util.Locale.getDefault().getLanguage().equalsIgnoreCase("en") 
					|| java.util.Locale.getDefault().getLanguage().equalsIgnoreCase("us") || java.util.Locale.getDefault().getLanguage().equalsIgnoreCase("es")))
			{
				isForeign = true;
			}
			else {
				this.dbInfoOk();
			}
			
		return isForeign;
	}
	
	/**
	 * True once any user id has been stored, regardless of the login flag.
	 */
	public boolean isRemoteSync()
	{
		String id = pref.getString(KEY_ID, null);
		if (id != null)
			return true;
		else 
			return false;
	}

	/**
	 * Get stored session data
	 * */
	public String getAppId(){
		return pref.getString(APP_ID, null);
	}

	/**
	 * Get stored session data
	 * */
	public String getUserId(){
		return pref.getString(KEY_ID, null);
	}
	
	public String getDatabaseLocale(){
		return pref.getString(DATABASE_Locale, null);
	}

	public boolean isEula(){
		Log.i("isEula",pref.getBoolean(EULA, false)+"");
		return pref.getBoolean(EULA, false);
	}
	
	public boolean isDbInfo(){
		
		return pref.getBoolean(DB_INFO, false);
	}
	
	/**
	 * Clear session details
	 * */
	public void logoutUser(){
		// Clearing all data from Shared Preferences
		editor.clear();
		// Committing the cleared editor removes every key, including both acceptance flags and the
		// locale, so isLoggedIn turns false and checkLogin registers again.
		editor.commit();
	}

	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn(){
		return pref.getBoolean(IS_LOGIN, false);

	}
}
