/*
 * Shows the drug names loaded by DatabaseHelper as an alphabetical list broken up by "#" and A–Z
 * separator rows, with a search field that narrows it by substring. If no names are loaded, it
 * starts SplashScreen and finishes the activity instead. Typed text, or a phrase returned by
 * speech recognition, passes through the TextWatcher into EfficientAdapter's filter, which
 * searches the static drugsList and replaces the adapter's own data list. Tapping a name reports
 * it with SendScanned and opens DrugInfo, while tapping a separator only shows a hint. Focus
 * changes on the field swap the clear and speech buttons and recolour the underline.
 */
package pl.ixdebex.baby.newadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.ixdebex.SessionManager;
import pl.ixdebex.async.SendScanned;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.database.DatabaseHelper;
import pl.ixdebex.baby.splashscreen.SplashScreen;
import pl.ixdebex.baby.tabswipe.DrugInfo;

public class Main extends Fragment {

	Button btn_clear;
	EditText txt_searchView;
	SearchView searchView;
	LinearLayout ln;
	Button btn_search;
	Button btn_speech;
	Button btn_close;
	String[] words = { "#", "A", "B", "C", "D", "E", "F", "G", "H","I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	private IndexableListView listView;
	private EfficientAdapter adapter;
	DatabaseHelper dbh;
	private SessionManager sm;
	private Animation FadeIn;
	private Animation FadeOut;
	/**
	 * Tags the speech-recognition request so that onActivityResult acts only on its own result.
	 */
	private static final int REQUEST_CODE = 1234;
	/**
	 * After onCreateView this is the same list object as DatabaseHelper.all_drug, so the headers
	 * added below land in that shared list. The filter always searches this full list, never the
	 * adapter's filtered copy.
	 */
	private static List<String> drugsList = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.main_index, container, false);
		ln = (LinearLayout) rootView.findViewById(R.id.lin_underline);
		btn_close = (Button) rootView.findViewById(R.id.btn_clear);
		btn_search = (Button) rootView.findViewById(R.id.btn_search);
		btn_speech = (Button) rootView.findViewById(R.id.btn_speech);

		
		txt_searchView = (EditText) rootView.findViewById(R.id.tv_searchText);
		
		txt_searchView.setSelected(false);
		txt_searchView.setFocusable(true);
		txt_searchView.setFocusableInTouchMode(true);

		Typeface roboto_thin = Typeface.createFromAsset(getActivity().getApplicationContext()
				.getAssets(), "fonts/Roboto-Thin.ttf");
		
		txt_searchView.setTypeface(roboto_thin);
		
		FadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.drawable.fade_in);
		FadeOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.drawable.fade_out);
		sm = new SessionManager(getActivity().getApplicationContext(), "Baby");
		dbh = new DatabaseHelper(getActivity().getApplicationContext(),
				sm.getDbName(0));

		// getList runs no query; it returns what initDrugs last loaded, so an empty list means
		// initDrugs has not filled it or found no names.
		drugsList = dbh.getList();
		if (drugsList.size() == 0) {
			Intent intent = new Intent(getActivity().getApplicationContext(),
					SplashScreen.class);
			startActivity(intent);
			getActivity().finish();
		} else {
			// Add the section headers once: "#" and A-Z
			if(!drugsList.get(0).equalsIgnoreCase("#")) {
				// The list is static and stays sorted, so a later onCreateView finds "#" at index
				// 0 and skips this step; the headers are never added twice.
				drugsList.add("#");
				for(char c = 'A'; c <= 'Z'; c++) {
					   drugsList.add(c+"");
				}
			}
			// Natural String order puts "#" before digits and letters, and puts each one-letter
			// header just before the names that start with it. For example, [Apap, Bio] becomes
			// [#, A, Apap, B, Bio, C, ..., Z].
			Collections.sort(drugsList);
		}
		
		listView = (IndexableListView) rootView
				.findViewById(R.id.listView_main_menu);
		// The adapter copies drugsList into its own data list, and later filtering replaces that
		// copy, not drugsList.
		adapter = new EfficientAdapter(getActivity()
				.getApplicationContext(), R.layout.main_list, drugsList);

		adapter.setNotifyOnChange(true);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				String name = ((TextView) view.findViewById(R.id.textView_main_item))
						.getText().toString();
				// getView puts the hidden placeholder "TextView" into textView_main_item on
				// separator rows, so this text is how a separator tap is recognised.
				if (name.trim().equals("TextView"))
					Toast.makeText(getActivity(),
							R.string.tab_hint, Toast.LENGTH_SHORT)
							.show();
				else {
					if (txt_searchView.getText() == null) {
						btn_close.startAnimation(FadeOut);
						btn_close.setVisibility(View.GONE);
						btn_speech.startAnimation(FadeIn);
						btn_speech.setVisibility(View.VISIBLE);
					}
					// Only names longer than one character open DrugInfo, which matches the
					// adapter's rule that single characters are separators.
					if (name.length() > 1) {
						// Reporting the tap is best effort: any exception from starting
						// SendScanned is swallowed, so the drug page still opens.
						try {
							new SendScanned(getActivity().getApplicationContext(), "1",
									name, 
									getResources().getString(
											R.string.app_baby_number)).execute();
						} catch (Exception e) {
						}
						Intent in = new Intent(getActivity().getApplicationContext(),
								DrugInfo.class);
						// DrugInfo receives the displayed name under the key "nazwa_leku".
						in.putExtra("nazwa_leku", name);
						startActivity(in);	
					}

					
					
				}

			}

		});
		
		txt_searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ln.setBackgroundDrawable(getResources().getDrawable(R.color.main_color_preg));
				txt_searchView.requestFocus();
			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ln.setBackgroundDrawable(getResources().getDrawable(R.color.main_color_preg));
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				txt_searchView.requestFocus();
				imm.showSoftInput(txt_searchView, 0);
			}
		});

		// Hides the keyboard, empties the field and drops focus. The empty text re-filters to
		// every row, since every string contains "". Losing focus then brings the speech button
		// back through the focus listener.
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt_searchView.getWindowToken(), 0);
				if(txt_searchView.getText() != null || txt_searchView.getText().equals("") ||
						txt_searchView.getText().toString().contentEquals(""))
					txt_searchView.setText(null);
				txt_searchView.clearFocus();
				ln.setBackgroundDrawable(getResources().getDrawable(R.color.header_main));
			}
		});

		// Swaps the two buttons with fades: with focus the clear button shows and the speech
		// button hides, and without focus the reverse.
		txt_searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ln.setBackgroundDrawable(getResources().getDrawable(R.color.main_color_preg));
					btn_close.startAnimation(FadeIn);
					btn_close.setVisibility(View.VISIBLE);
					btn_speech.startAnimation(FadeOut);
					btn_speech.setVisibility(View.GONE);
				} else {
					ln.setBackgroundDrawable(getResources().getDrawable(R.color.header_main));
					btn_close.startAnimation(FadeOut);
					btn_close.setVisibility(View.GONE);
					btn_speech.startAnimation(FadeIn);
					btn_speech.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Starts recognition first, then hides the keyboard and resets the field; the recognised
		// phrase arrives later in onActivityResult and refills it.
		btn_speech.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startVoiceRecognitionActivity();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt_searchView.getWindowToken(), 0);
				txt_searchView.clearFocus();
				if(txt_searchView.getText() != null || txt_searchView.getText().equals("") ||
						txt_searchView.getText().toString().contentEquals(""))
					txt_searchView.setText(null);
				ln.setBackgroundDrawable(getResources().getDrawable(R.color.header_main));
			}
		});
		

		txt_searchView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			@SuppressLint("DefaultLocale")
			public void afterTextChanged(Editable s) {
				// The query is lowercased here and each name is lowercased in performFiltering, so
				// matching ignores case. For example, "PA" becomes "pa" and keeps "Apap", and
				// typing "a" also keeps the "A" separator.
				adapter.getFilter().filter(s.toString().toLowerCase());
				adapter.notifyDataSetChanged();
			}
		});
		return rootView;
	}
	
	/**
	 * Asks the system speech recognizer for free-form input, showing the voice_hint prompt; the
	 * result returns to onActivityResult tagged with REQUEST_CODE.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_hint));
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Put the first recognized phrase into the search field
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String temp = matches.get(0).trim();
			if(temp != null)
			{
				// Setting the text fires afterTextChanged, so the list filters to the spoken
				// phrase with no further step.
				txt_searchView.setText(temp);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keeps its own data list, which getCount and getItem read instead of ArrayAdapter's list, so
	 * swapping data in publishResults is what changes the rows shown. It also answers the
	 * fast-scroll index over the labels in mSections.
	 */
	public class EfficientAdapter extends ArrayAdapter<String> implements
			SectionIndexer, Filterable {
		/**
		 * Rows alternate between these two backgrounds by position parity: position 4 uses the
		 * first colour and position 5 the second.
		 */
		private int[] colors = new int[] { Color.parseColor("#f3f2f1"), Color.parseColor("#ebebeb") };
		private List<String> data = new ArrayList<String>();
		private Filter myFilter;

		public EfficientAdapter(Context context, int textViewResourceId,
				List<String> data) {
			super(context, textViewResourceId, data);
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.data.addAll(data);
		}

		private LayoutInflater mInflater;
		/**
		 * Index labels: section 0 is "#", and each section i > 0 is the character at index i, so
		 * section 1 is "A".
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		private Context context;

		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The two TextViews are looked up only when a row is first inflated; recycled rows
			// reuse the holder stored as the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.main_list, parent, false);
				holder = new ViewHolder();
				holder.textLine = (TextView) convertView
						.findViewById(R.id.textView_main_item);
				holder.textSeperater = (TextView) convertView.findViewById(R.id.textView_main_seperater);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			// Single-character items are section separators
			if (getItem(position).length() <= 1) {
				holder.textLine.setVisibility(View.GONE);
				// Hidden placeholder text that the click listener in onCreateView reads to tell
				// separators from drug names.
				holder.textLine.setText("TextView");
				holder.textSeperater.setVisibility(View.VISIBLE);
				holder.textSeperater.setText(getItem(position));
			} else {
				holder.textLine.setVisibility(View.VISIBLE);
				holder.textSeperater.setVisibility(View.GONE);
				holder.textLine.setText(getItem(position));
			}
			int colorPos = position % colors.length;
			convertView.setBackgroundColor(colors[colorPos]);
			return convertView;
		}

		class ViewHolder {
			TextView textLine;
			TextView textSeperater;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public String getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Filter getFilter() {
			// The Filter is built on first request and reused by every later call.
			if (myFilter == null) myFilter = new Filter() {

				@SuppressLint("DefaultLocale")
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults oReturn = new FilterResults();
					ArrayList<String> results = new ArrayList<String>();
					if (drugsList == null)
						drugsList = data;
					// A null constraint leaves values null. Otherwise the results hold every entry
					// of drugsList, names and separators alike, whose lowercase form contains the
					// constraint, in list order. An empty constraint therefore returns the whole
					// list.
					if (constraint != null) {
						if (drugsList != null && drugsList.size() > 0) {
							for (final String g : drugsList) {
								if (g.toLowerCase()
										.contains(constraint.toString()))
									results.add(g);
							}
						}
						oReturn.values = results;
					}
					return oReturn;
				}

				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Filter calls this on the UI thread after performFiltering has run on a
					// worker thread; swapping data and notifying redraws the list.
					data = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				}
			};
			return myFilter;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Returns the first row whose first character equals the section's label, compared
		 * exactly, and for section 0 the first row that starts with a digit. If a section has no
		 * row, it tries each lower section in turn and returns 0 when none match. For example,
		 * with data filtered to [Bio], section 3 ("C") finds nothing, so it falls back to section
		 * 2 ("B") and returns 0.
		 */
		@Override
		public int getPositionForSection(int section) {

			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// Section "#" matches items starting with a digit
						for (int k = 0; k <= 9; k++) {
							if (!match(String.valueOf(getItem(j).charAt(0)),
									String.valueOf(k)))
								continue;
							return j;
						}
					} else {
						if (!match(String.valueOf(getItem(j).charAt(0)),
								String.valueOf(mSections.charAt(i))))
							continue;
						return j;
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		/**
		 * Builds one label per character of mSections: "#" followed by A to Z.
		 */
		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}
	}

	

	/**
	 * Returns true when keyword occurs in value as a contiguous run that starts at the first
	 * character of value equal to keyword's first character. Once that first character has
	 * matched, a mismatch ends the search with false. Null inputs, or a keyword longer than value,
	 * give false. For example, match("Apap", "pa") skips "A", matches "p" and then "a", and
	 * returns true. getPositionForSection calls it only with one-character strings, where it works
	 * as a plain equality test.
	 */
	public boolean match(String value, String keyword) {
		if (value == null || keyword == null || keyword.length() > value.length())
			return false;
		int i = 0, j = 0;
		do {
			if (keyword.charAt(j) == value.charAt(i)) {
				i++;j++;
			} else if (j > 0) break;
			else i++;
		} while (i < value.length() && j < keyword.length());
		return j == keyword.length();
	}
}
