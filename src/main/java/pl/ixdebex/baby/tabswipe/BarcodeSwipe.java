/*
 * Runs the barcode tab. Releasing the scan button either shows the consent dialog or launches
 * CameraBarcode for a result with request code 0. onActivityResult accepts only 13-character codes
 * and looks them up with dbh.checkEan. On a match it sends a SendScanned task and opens DrugInfo
 * with the first match's name. On no match it shows error texts and sends a SendReport. When
 * sm.checkEula is true, creating the view also shows an info dialog: accepting stores eulaOK,
 * declining finishes the host activity. The sm and dbh fields are set in onCreateView and must
 * exist before any touch or result arrives.
 */
package pl.ixdebex.baby.tabswipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pl.ixdebex.SessionManager;
import pl.ixdebex.async.SendInfo;
import pl.ixdebex.async.SendReport;
import pl.ixdebex.async.SendScanned;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.database.DatabaseHelper;
import pl.ixdebex.baby.database.TableModel;
import pl.ixdebex.barcode.CameraBarcode;

public class BarcodeSwipe extends Fragment{
	
	ImageButton scan;
	DatabaseHelper dbh;
	TextView header;
	TextView info;
	/**
	 * Extra key under which the drug name is passed to DrugInfo; the reader must use the same key.
	 */
	private String DRUG_NAME="nazwa_leku";
	/**
	 * Replaced by each lookup's result list.
	 */
	ArrayList<TableModel> drugs_list_local=new ArrayList<TableModel>();
	SessionManager sm;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	sm=new SessionManager(getActivity().getApplicationContext(),"Baby");
    	// Opens the file named by sm.getDbName(0), the same call StarterDb uses, so lookups read
    	// the database the splash prepared.
    	dbh=new DatabaseHelper(getActivity().getApplicationContext(), sm.getDbName(0));

        View rootView = inflater.inflate(R.layout.activity_scan, container, false);
         
        Typeface roboto_thin=Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Thin.ttf");
     
        getActivity().getActionBar().hide();
        
        header=(TextView)rootView.findViewById(R.id.txt_header);
        info=(TextView)rootView.findViewById(R.id.txt_info);
        header.setTextColor(getResources().getColor(R.color.main_color_preg));
        header.setText(R.string.ba_header_default_baby);
        header.setTypeface(roboto_thin);
        info.setTypeface(roboto_thin);
        
        scan = (ImageButton) rootView.findViewById(R.id.btn_scann);
        // A touch listener rather than a click listener, so the button can switch to its pressed
        // image on ACTION_DOWN and act on ACTION_UP. Returning true consumes the whole gesture,
        // which keeps ACTION_UP coming to this listener.
        scan.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                	
                	if (!sm.isDbInfo()) {BarcodeSwipe.this.ShowDialog();}
                	else
                	{
                	startNewScanner();
                	}
                } else if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    scan.setImageResource(R.drawable.btn_barcode_pressed);
                }
                return true;
            }
        });
        
        //Czy wyświetlać info dotyczące korzystania z aplikacji?
		if (sm.checkEula())
        {
			// Uses the default cancelable Dialog, so it can also be closed by Back without either
			// flag change.
			final Dialog dialog = new Dialog(getActivity());
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.info_dialog);
	        
	        Button btn_yes = (Button) dialog.findViewById(R.id.btn_req_yes);
	        Button btn_no = (Button) dialog.findViewById(R.id.btn_req_no);
	        
	        btn_yes.setOnClickListener(new OnClickListener() 
	        {	
			@Override
				        public void onClick(View v) 
				{
				sm.eulaOK();
				dialog.dismiss();
				
				}
	        });
	        
	        btn_no.setOnClickListener(new OnClickListener() 
	        {	
			@Override
				        public void onClick(View v) 
				{
	        	    getActivity().finish();
	        	    dialog.dismiss();
				}
	        });
	        
	        dialog.show();
        }
        
		return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        //Ukrywanie klawiatury, w przypadku pojawienia się...
        InputMethodManager imm = (InputMethodManager) 
        		getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
  		// getView() is set here because onCreateView has already returned the root view; its
  		// window token lets the keyboard be hidden.
  		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    	
    }
    
    /**
     * Every result first resets the header and the button image to normal, undoing the pressed
     * image set on ACTION_DOWN.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	
        //we will handle scanner's return intent here
    	header.setText(R.string.ba_header_default_baby);
    	scan.setImageResource(R.drawable.btn_barcode_normal); 
        
        // Request code 0 matches the one passed to startActivityForResult in startNewScanner.
        if(requestCode == 0) {
            if(resultCode == Activity.RESULT_OK) {     	
            	
                String ean= intent.getStringExtra("SCAN_RESULT");
                String name_pass="";
                
               	// Only the length is checked. A 12-character code such as "012345678905" gets the
               	// error toast and the default texts; a 13-character one goes to checkEan.
               	if (ean.length()!=13)
            		{
            		 Toast.makeText(getActivity().getApplicationContext(), R.string.di_inter_error, Toast.LENGTH_SHORT).show();      
            		 header.setTextColor(getResources().getColor(R.color.main_color_preg));
            		 header.setText(R.string.ba_header_default_baby);
            		 info.setText(R.string.ba_info_default);
                	}
                else
                {
               	
                //porównaj otrzymany kod z bazą medykamentów, jesli znaleziony to przejdz do karty leku, jesli nie to info o błędzie
                drugs_list_local=dbh.checkEan(ean);
	                
	                // When several rows match, only the first one's DrugName is used.
	                if (drugs_list_local.size()!=0)
	                {
	                	try 
	                	{
	                		// Failures while starting SendScanned are swallowed, so DrugInfo still
	                		// opens.
	                		new SendScanned(getActivity(), "0",
	                				ean, getResources().getString(R.string.app_baby_number)).execute();
	                	} catch (Exception e) { } 
	                	
	                	name_pass=drugs_list_local.get(0).DrugName.toString();
	                	
	                	Intent in=new Intent(getActivity().getApplicationContext(), DrugInfo.class);
	                	in.putExtra(DRUG_NAME,name_pass);
	                	startActivity(in);
	                }
	                else
	                {   
	                    // Error texts stay until the next result resets them, and the unknown EAN
	                    // is reported.
	                    header.setText(R.string.ba_header_error);
                        info.setText(R.string.ba_info_error);
                        sendEanReport(ean);
	                } 
                }
            }
	          else if(resultCode == Activity.RESULT_CANCELED) {
	                // A cancelled scan restores the default header colour and texts.
	                header.setTextColor(getResources().getColor(R.color.main_color_preg));
	          	header.setText(R.string.ba_header_default_baby);
	          	info.setText(R.string.ba_info_default);
	          }
        }
    }
    
    /**
     * Mirrors the splash consent dialog, but OK starts the scanner instead of the app. If the box
     * was left unticked, isDbInfo stays false and the next button release shows the dialog again.
     */
    public void ShowDialog()
    {	
        final Dialog dialog = new Dialog(getActivity());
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
			
			// Sends only addresses of at least five characters, joined with " / " and the database
			// locale.
			if (mail_address.length()>4) { 
				new SendInfo(getActivity(),mail_address.getText().toString()+" / "+sm.getDatabaseLocale(),getResources().getString(R.string.app_baby_number)).execute();
				}
			    	dialog.dismiss();
			    	startNewScanner();
			    	
			}
        });
        
        dialog.show();
    }
    
    // Checks only the first camera (index 0) and whether it faces back
    public boolean checkCameraBack() 
    {
        // Stays false when getNumberOfCameras returns 0.
        boolean has_back_camera = false;

        int i = 0;
        if (i < Camera.getNumberOfCameras()) 
        {
            Camera.CameraInfo a_camera = new Camera.CameraInfo();
            Camera.getCameraInfo(i, a_camera);
            if (a_camera.facing == Camera.CameraInfo.CAMERA_FACING_BACK) 
            {
                has_back_camera = true;
            }
        }
        return has_back_camera;
    }
    
    /**
     * Launches CameraBarcode only when camera 0 faces back; otherwise it shows the no_front_camera
     * toast. Exceptions are logged and not rethrown.
     */
    public void startNewScanner()
    {   
    	 try 
    	 {
    		 if (checkCameraBack()){
             Intent intent = new Intent(getActivity(), CameraBarcode.class);
    		 startActivityForResult(intent, 0);
    		 }
		 else
		 {
			 Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_front_camera),Toast.LENGTH_SHORT).show();
		 }
        } 
    	 catch (Exception e) 
    	 {
             e.printStackTrace();
             Log.e("error", e.toString());
        }
    }
    
    /**
     * Called only for 13-character codes that checkEan did not find; it sends the code with the
     * app number resource.
     */
    public void sendEanReport(String ean)
    {
    		new SendReport(getActivity(),
    				ean,getResources().getString(R.string.app_baby_number)).execute();
    }
}
