/*
 * Shows one drug's details, found by the name passed in the launching intent. The details are its
 * name, its active substances, lactation and pregnancy rating icons and the matching short info
 * texts. A share button turns the screen into a JPEG and offers it to other apps. onCreate picks
 * the layout and ads by sm.isPl(), sets fonts, opens a DatabaseHelper on sm.getDbName(0) and then
 * calls loadInfo, which reads three tables and joins them in memory. onResume runs after onCreate
 * and uses the same helper to check that drug data exists, going back to SplashScreen if it
 * doesn't.
 */
package pl.ixdebex.baby.tabswipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pl.ixdebex.SessionManager;
import pl.ixdebex.async.SendInfo;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.database.DatabaseHelper;
import pl.ixdebex.baby.database.TableModel;
import pl.ixdebex.baby.splashscreen.SplashScreen;

public class DrugInfo extends Activity {
	SessionManager sm;
	public static String DRUG_EAN = "kod_ean";
	RelativeLayout rel_lac, rel_preg;
	/**
	 * Intent extra key that onCreate reads to get the drug name that loadInfo looks up.
	 */
	private String DRUG_NAME = "nazwa_leku";
	ImageView icon_lac, icon_preg;
	DatabaseHelper dbh;

	/**
	 * These three lists are replaced by loadInfo from the database: substances, drugs, and the
	 * link rows that tie a drug id to substance ids.
	 */
	ArrayList<TableModel> sub_list_local = new ArrayList<TableModel>();
	ArrayList<TableModel> drugs_list_local = new ArrayList<TableModel>();
	ArrayList<TableModel> multi_ac_local = new ArrayList<TableModel>();
	/**
	 * Static and refreshed on every onResume; only its size is checked, to decide whether data is
	 * present.
	 */
	private static List<String> drugsList = new ArrayList<String>();
	/**
	 * Used both as the lookup key in loadInfo and as part of the share event sent in shareit.
	 */
	String name_passed;
	Button btn_dialog_share;

	TextView tv_header;
	TextView tv_sub_ak;
	TextView tv_info_preg;
	TextView tv_info_lac;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sm = new SessionManager(getApplicationContext(), "Baby");

		// getActionBar() is an API 11+ call, which the NewApi lint suppression on this method
		// covers.
		getActionBar().hide();
		if (sm.isPl()) {
			setContentView(R.layout.activity_new_info);
		} else {
			setContentView(R.layout.activity_new_info_us);
		}
		// Only an exact HDPI density hides imageView2; every other bucket, including "Unknown",
		// keeps it visible.
		if (getDeviceResolution().equalsIgnoreCase("HDPI")) {
			ImageView gr = (ImageView) findViewById(R.id.imageView2);
			gr.setVisibility(View.GONE);
		}
		// Ads load only under the same sm.isPl() branch that chose activity_new_info, so that
		// layout is expected to hold R.id.adView.
		if (sm.isPl()) {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
		}
		Typeface roboto_thin;
		Typeface roboto_medium;
		Typeface roboto_thin_italic;
		roboto_thin = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/Roboto-Thin.ttf");
		roboto_medium = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/Roboto-Medium.ttf");
		roboto_thin_italic = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/Roboto-ThinItalic.ttf");
		Intent in = getIntent();
		name_passed = in.getStringExtra(DRUG_NAME);

		tv_header = (TextView) findViewById(R.id.dialog_header);
		tv_sub_ak = (TextView) findViewById(R.id.dialog_sub_ak);
		tv_info_lac = (TextView) findViewById(R.id.dialog_info_lac);
		tv_info_preg = (TextView) findViewById(R.id.dialog_info_preg);
		btn_dialog_share = (Button) findViewById(R.id.btn_dialog_share);
		btn_dialog_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareit();
			}
		});

		icon_lac = (ImageView) findViewById(R.id.icon_lac);
		icon_preg = (ImageView) findViewById(R.id.icon_preg);
		// Clears the placeholder texts so that fields loadInfo doesn't fill show nothing.
		tv_header.setText(null);
		tv_sub_ak.setText(null);
		tv_info_lac.setText(null);

		tv_header.setTypeface(roboto_medium);
		tv_sub_ak.setTypeface(roboto_thin_italic);
		tv_info_lac.setTypeface(roboto_thin);
		tv_info_preg.setTypeface(roboto_thin);
		// dbh must exist before loadInfo here and before onResume, which calls dbh.getList().
		dbh = new DatabaseHelper(getApplicationContext(), sm.getDbName(0));
		loadInfo(name_passed);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Maps densityDpi to a label by exact match with the DisplayMetrics constants. An in-between
	 * density such as 420 dpi matches no case and gives "Unknown".
	 */
	private String getDeviceResolution() {
		String resolution = null;
		int density = getApplicationContext().getResources()
				.getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			resolution = "LDPI";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			resolution = "MDPI";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			resolution = "HDPI";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			resolution = "XHDPI";
			break;
		case DisplayMetrics.DENSITY_TV:
			resolution = "TV";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			resolution = "XXHDPI";
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			resolution = "XXXHDPI";
			break;
		default:
			resolution = "Unknown";
			break;
		}
		return resolution;
	}

	/**
	 * Captures the view R.id.activity_about_screen through its drawing cache and writes it to a
	 * fixed file on external storage. If the write succeeds, it records a share event and opens a
	 * chooser for ACTION_SEND. If storage isn't mounted, it does nothing visible.
	 */
	public void shareit() {
		View v = findViewById(R.id.activity_about_screen);
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache(true);
		Bitmap b = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// mkdir creates only this one folder, under the external storage root.
			File picDir = new File(
					Environment.getExternalStorageDirectory()
							+ "/ixdeBex");
			if (!picDir.exists()) {
				picDir.mkdir();
			}
			v.setDrawingCacheEnabled(true);
			v.buildDrawingCache(true);
			b = v.getDrawingCache();
			String filename = "ixdeBex_BabykSafe.jpeg";
			// The name is fixed, so each share removes the old file and overwrites the previous
			// capture.
			File picfile = new File(picDir + "/" + filename);
			if (picfile.exists()) {
				picfile.delete();
			}
			FileOutputStream picOut = null;
			try {
				picfile.createNewFile();
				picOut = new FileOutputStream(picfile);
				int height = b.getHeight();
				int width = b.getWidth();
				// The compound division by a double narrows back to int, so 1100 becomes 1000;
				// this crops roughly the bottom 9% of the capture.
				height /= 1.1;
				b = Bitmap.createBitmap(b, 0, 0, width, height);
				boolean saved = b.compress(Bitmap.CompressFormat.JPEG, 100,
						picOut);
				picOut.close();
				// The event is sent and the chooser opened only when compress reports success.
				if (saved) {
					try {
						// Any exception from starting SendInfo is ignored, so the share still goes
						// ahead.
						new SendInfo(getApplicationContext(), "share:"
								+ sm.getUserId() + "/" + name_passed,
								sm.getAppId()).execute();
					} catch (Exception e) {
					}
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("image/jpeg");
					sharingIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(picfile));
					sharingIntent
							.putExtra(
									Intent.EXTRA_SUBJECT,
									getResources().getString(
											R.string.di_share_text_sub));
					startActivity(Intent.createChooser(
							sharingIntent,
							getResources().getString(
									R.string.di_share_text_using)));
				}
			} catch (Exception e) {
				// On any I/O or bitmap failure, the stack trace is printed and the stream is
				// closed if it was opened.
				e.printStackTrace();
				try { if (picOut != null) picOut.close(); } catch (Exception ex) { }
			}
			// Frees the cached bitmap after both the success and the failure path.
			v.destroyDrawingCache();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the drug table is empty, or the header still reads "xxx" in any case, the user goes
		// to SplashScreen and this activity finishes.
		drugsList = dbh.getList();
		if (drugsList.size() == 0
				|| tv_header.getText().toString().equalsIgnoreCase("xxx")) {
			Intent intent = new Intent(this, SplashScreen.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Scans every drug whose DrugName equals name. For each link row with that drug's id, it
	 * appends " " plus the value of each substance whose Id equals the trimmed substance id. Two
	 * substances "A" and "B" give " A B". ac_temp lives outside the drug loop, so a second drug
	 * with the same name adds its substances, and the views end up showing the last match.
	 */
	private void loadInfo(String name) {
		sub_list_local = dbh.getSub();
		drugs_list_local = dbh.getDrugsList();
		multi_ac_local = dbh.getMultiAc();
		String ac_temp = "";
		if (drugs_list_local.size() != 0) {
			for (int i = 0; i < drugs_list_local.size(); i++) { // szukanie
																// nazwy
				if (drugs_list_local.get(i).DrugName.contentEquals(name)) {
					for (int x = 0; x < multi_ac_local.size(); x++) {
						if (multi_ac_local.get(x).Id_Drug
								.contentEquals(drugs_list_local.get(i).getId())) {
							String temp = multi_ac_local.get(x)
									.getId_Active_substance().trim();
							for (int y = 0; y < sub_list_local.size(); y++) {
								if (sub_list_local.get(y).Id
										.contentEquals(temp)) {
									ac_temp += " "
											+ sub_list_local.get(y).getValue(); // ac_temp
																				// jest
																				// właściwa
								}
							}
						}
					}
					final String ac_final = ac_temp;
					// Longer than 80 characters: the first 80 and "..." are shown, and a tap shows
					// the full list in a Toast. For example, 95 characters show 80 and "...".
					if (ac_temp.length() > 80) {
						tv_sub_ak.setText(ac_temp.substring(0,
								Math.min(ac_temp.length(), 80)) + "...");
						tv_sub_ak.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Toast.makeText(getApplicationContext(),
										ac_final, Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						// No linked substance was found, so the error string is shown instead.
						if (ac_temp.length() == 0) {
							tv_sub_ak.setText(R.string.di_sub_erorr);
						} else {
							tv_sub_ak.setText(ac_temp);
						}
					}
					final String drugname = drugs_list_local.get(i)
							.getDrugName();
					// Same truncation for the header at 35 characters, with the full name in a
					// Toast on tap.
					if (drugname.length() > 35) {
						tv_header.setText(drugname.substring(0,
								Math.min(drugname.length(), 35))
								+ "...");
						tv_header.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Toast.makeText(getApplicationContext(),
										drugname, Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						tv_header.setText(drugs_list_local.get(i)
								.getDrugName());
					}

					String inter_lac = drugs_list_local.get(i)
							.getLac_interaction();
					String inter_preg = drugs_list_local.get(i)
							.getPreg_interaction();
					String temp_lac = drugs_list_local.get(i)
							.getId_Lac_shortinfo();
					String temp_preg = drugs_list_local.get(i)
							.getId_Preg_shortinfo();
					// Blank database fields become "0", which means no rating or no info id.
					// Integer.valueOf needs a numeric string here.
					if (inter_lac.equals("")) {
						inter_lac = "0";
					}
					if (inter_preg.equals("")) {
						inter_preg = "0";
					}
					if (temp_preg.equals("")) {
						temp_preg = "0";
					}
					if (temp_lac.equals("")) {
						temp_lac = "0";
					}

					final Integer int_lac = Integer.valueOf(inter_lac);
					final Integer int_preg = Integer.valueOf(inter_preg);
					Integer preg[] = { R.string.preg_1, R.string.preg_2,
							R.string.preg_3, R.string.preg_4, R.string.preg_5,
							R.string.preg_6, R.string.preg_7, R.string.preg_8,
							R.string.preg_9, R.string.preg_10, R.string.preg_11 };
					Integer lac[] = { R.string.lac_1, R.string.lac_2,
							R.string.lac_3, R.string.lac_4, R.string.lac_5,
							R.string.lac_6, R.string.lac_7, R.string.lac_8,
							R.string.lac_9, R.string.lac_10, R.string.lac_11 };
					// Ratings 0 to 5 pick gray, green, yellow, orange, orange or red; any other
					// value leaves the icon as the layout set it.
					switch (int_lac) {
					case 0:
						icon_lac.setImageResource(R.drawable.feed_ico_gray);
						break;
					case 1:
						icon_lac.setImageResource(R.drawable.feed_ico_green);
						break;
					case 2:
						icon_lac.setImageResource(R.drawable.feed_ico_yellow);
						break;
					case 3:
						icon_lac.setImageResource(R.drawable.feed_ico_orange);
						break;
					case 4:
						icon_lac.setImageResource(R.drawable.feed_ico_orange);
						break;
					case 5:
						icon_lac.setImageResource(R.drawable.feed_ico_red);
						break;
					}
					switch (int_preg) {
					case 0:
						icon_preg.setImageResource(R.drawable.preg_ico_gray);
						break;
					case 1:
						icon_preg.setImageResource(R.drawable.preg_ico_green);
						break;
					case 2:
						icon_preg.setImageResource(R.drawable.preg_ico_yellow);
						break;
					case 3:
						icon_preg.setImageResource(R.drawable.preg_ico_orange);
						break;
					case 4:
						icon_preg.setImageResource(R.drawable.preg_ico_orange);
						break;
					case 5:
						icon_preg.setImageResource(R.drawable.preg_ico_red);
						break;
					}

					// Only a non-"0" short info id is looked up, so a missing id leaves the text
					// view unchanged.
					if (!temp_preg.equals("0")) {
						tv_info_preg.setText(dbh.getPregInfo(temp_preg.trim()));
					}
					if (!temp_lac.equals("0")) {
						tv_info_lac.setText(dbh.getLacInfo(temp_lac.trim()));
					}
				}
			}
		} else {
			// Empty drug table: the header shows the error string and no other field is filled.
			tv_header.setText(R.string.ba_header_error);
			return;
	    }   
	}

}
