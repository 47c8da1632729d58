/*
 * Builds the About tab: it inflates the about layout, applies the Roboto Regular font to the
 * version text, the message field and the send button, and wires two click handlers. The send
 * button passes the typed feedback, with the app number resource, to a SendInfo task, or shows a
 * short warning toast when the text is too short. The image opens a store search through an
 * ACTION_VIEW intent.
 */
package pl.ixdebex.baby.tabswipe;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import pl.ixdebex.async.SendInfo;
import pl.ixdebex.baby.R;

public class AboutUs extends Fragment {
	
	Button check_update;
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;
	Button about_message_send;
	ImageView find_more;
	TextView version;
	EditText message_space;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
    
        View rootView = inflater.inflate(R.layout.activity_about, container, false);
         
        Typeface roboto_regular= 
       	     Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Roboto-Regular.ttf");
       
       updateBarHandler =new Handler();
       
       version=(TextView)rootView.findViewById(R.id.about_version);
		
       about_message_send=(Button)rootView.findViewById(R.id.about_message_send);
       message_space=(EditText)rootView.findViewById(R.id.message_space);
		find_more=(ImageView)rootView.findViewById(R.id.find_more);
		
	     about_message_send.setTypeface(roboto_regular);
		message_space.setTypeface(roboto_regular);
		version.setTypeface(roboto_regular);
       
       			
		about_message_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text of fewer than four characters is rejected: "abc" gets the toast, "abcd" is
				// sent.
				if (message_space.length()<4){Toast.makeText(getActivity().getApplicationContext(),"Wpisz opinię!", Toast.LENGTH_SHORT).show();}
				else
				{
					// Any exception while starting the task or showing the thanks toast is
					// swallowed, so the field is cleared only when nothing before it threw.
					// setText(null) empties the field.
					try {
						new SendInfo(getActivity().getApplicationContext(), message_space.getText().toString(),
								getResources().getString(R.string.app_baby_number)).execute();
							Toast.makeText(getActivity().getApplicationContext(), R.string.about_write_thanks, Toast.LENGTH_SHORT).show();
						message_space.setText(null);
							
						} catch (Exception ex) { }
				}
			}
		});
		
		find_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The market: scheme needs a store app. Without one, nothing opens.
				Uri uri = Uri.parse("market://search?q=pub:dr Poket");
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        try { startActivity(intent); } catch (ActivityNotFoundException e) { }
			}
		});
		
       return rootView;
	}

}
