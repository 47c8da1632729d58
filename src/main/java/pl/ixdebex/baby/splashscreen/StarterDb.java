package pl.ixdebex.baby.splashscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import pl.ixdebex.SessionManager;
import pl.ixdebex.baby.database.DatabaseHelper;
import pl.ixdebex.baby.database.TableModel;

/**
 * A background task for splash screen that prepares the drug database and
 * notifies the listener when the routine is finished
 */
@SuppressLint("SdCardPath")
public class StarterDb extends AsyncTask<String, Integer, Integer> {
	
    /**
     * Called on the main thread from onPostExecute once doInBackground has returned.
     */
    public interface StarterTaskFinishedListener {
        public void onTaskFinished();
    }
    
    DatabaseHelper db;
    ArrayList<TableModel> drugList=new ArrayList<TableModel>();
    SessionManager sm;
    private final ProgressBar progressBar;
    private final StarterTaskFinishedListener finishedListener;
    private final Context context;
 
    public StarterDb(ProgressBar pr, StarterTaskFinishedListener listener, Context ctx) 
    {
    	this.progressBar = pr;
        this.finishedListener = listener;
        this.context = ctx;
        this.sm=new SessionManager(context, "Baby");
    }
    // Checks the database in background and loads it when it is empty
    @Override
    protected Integer doInBackground(String... params)
    {    	
    	
    	File dbFile = context.getDatabasePath(sm.getDbName(0));
    	db=new DatabaseHelper(context,sm.getDbName(0));
    	db.getReadableDatabase();
    	  	
        this.publishProgress(10);  
        
        // An empty drug list means the data still has to be loaded. A non-empty list skips all
        // copying.
        this.drugList=db.getDrugsList();
        
        if (this.drugList.size()==0) { 
        	this.publishProgress(20);
        	// The asset copy and load run only when the database file already exists. Otherwise
        	// the task ends with no data loaded.
        	if (dbFile.exists()) { 
        		this.publishProgress(30);
        		Log.i("database","found:"+dbFile.getAbsolutePath()); 
        		createDatabase();
        		}
        	else
        	{ Log.i("database", "not found"); }  
        	
        	this.publishProgress(40);
        	// 1234 means the list was empty and 123 means data was present. onPostExecute does not
        	// read the value.
        	return 1234;
       } else {return 123;}
        
    } 
    
    /**
     * Copies the asset with the same name over the database file in 1 KB chunks. The finally block
     * runs loadToMemo even when the copy fails.
     */
    private void createDatabase() {
    	try 
    	{
	    	//Open your local db as the input stream
	    	InputStream myInput = context.getAssets().open(sm.getDbName(0));
	    	// Path to the just created empty db
	    	String outFileName = context.getDatabasePath(sm.getDbName(0)).getPath();
	    	//Open the empty db as the output stream
	    	File outFile = new File(outFileName);
	    	if (!outFile.exists())
	    	{
	    		Log.i("database","exist");
	    		outFile.createNewFile();
	    		outFile.mkdir();
	    	}
	    	
	    	OutputStream myOutput = new FileOutputStream(outFile);
	    	
	    	byte[] buffer = new byte[1024];
	    	int length;
	    	// read returns -1 at end of stream, which ends the loop.
	    	while ((length = myInput.read(buffer))>0){
	    		myOutput.write(buffer, 0, length);
	    	}
	    	//Close the streams
	    	myOutput.flush();
	    	myOutput.close();
	    	myInput.close();
	    	
    	} catch (IOException e) 
    	{
    	    e.printStackTrace();    
    	} finally 
    	{
    		publishProgress(40);
    		loadToMemo();
    	}
    	
	}

	/**
	 * Fills the tables in order: drugs, then drugBy, subAc and multiAc, with progress 50 to 80.
	 */
	private void loadToMemo() {
		db=new DatabaseHelper(context.getApplicationContext(), sm.getDbName(0));
		this.db.initDrugs();
		publishProgress(50);
		this.db.initDrugBy();
		publishProgress(60);
		this.db.initSubAc();
		publishProgress(70);
		this.db.initMultiAc();
		publishProgress(80);
	}




	// This method is executed in main thread and updates the progress bar
    @Override
    protected void onProgressUpdate(Integer... values) 
    {
    	super.onProgressUpdate(values);
    	// Only the first value is used; every publishProgress call here passes one.
    	progressBar.setProgress(values[0]);
    }
    
    // This method is also  executed in main thread and it's invoked when doInBackground
    // executes successfully
    @Override
    protected void onPostExecute(Integer result) 
    {
    	super.onPostExecute(result);
    	this.publishProgress(100);
    	finishedListener.onTaskFinished(); // Tell whoever is listening that we have finished
    	
    }
}
