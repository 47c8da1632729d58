/*
 * Drives the search tab of a fully started app. It covers the sectioned drug list, filtering
 * through the search field, taps on drug and section rows, and the focus and voice buttons. It
 * also checks the adapter's section lookup, the match rule, and the return to the splash when the
 * drug lists are empty. Counts come from the database the splash loads.
 */
package pl.ixdebex.baby.newadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pl.ixdebex.baby.AppDriver;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.card.CardActivity;
import pl.ixdebex.baby.splashscreen.SplashScreen;
import pl.ixdebex.baby.tabswipe.DrugInfo;

public class SearchTest extends AppDriver {

	/**
	 * Reads every adapter position, so section letters show up as rows alongside the drug names.
	 */
	private static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.getCount(); i++) rows.add(list.getItemAtPosition(i));
		return rows;
	}

	@Test
	public void listsFiltersAndOpensDrugs() throws Exception {
		CardActivity tabs = startApp();
		final ListView list = (ListView) tabs.findViewById(R.id.listView_main_menu);
		// The 33 rows are drug names plus section letters, headed by "#" for the name that starts
		// with a digit.
		assertEquals(33, list.getCount());
		assertEquals(Arrays.asList("#", "4-Demo Drops", "A", "Alphatest Sample", "B", "Bexamol Sample"),
				rows(list).subList(0, 6));
		assertEquals(Arrays.asList("Z", "Zetamock Extra Long Sample Name Tablets"), rows(list).subList(31, 33));

		EditText search = (EditText) tabs.findViewById(R.id.tv_searchText);
		// The count is polled with waitUntil rather than checked at once, because the filtered
		// list is not in place when setText returns. Upper-case "EX" still finds the three names
		// containing "ex".
		search.setText("EX");
		waitUntil(() -> list.getCount() == 3);
		assertEquals(Arrays.asList("Bexamol Sample", "Cortexal Demo", "Zetamock Extra Long Sample Name Tablets"),
				rows(list));

		tapRow(tabs, "Cortexal Demo");
		// A tap on a drug posts a "type" record with type "1" and the tapped name, then asks for
		// DrugInfo with that name as its extra.
		Map<String, String> report = record("type");
		assertEquals("1", report.get("type"));
		assertEquals("Cortexal Demo", report.get("value"));
		Intent card = shadowOf(tabs).getNextStartedActivity();
		assertEquals(DrugInfo.class.getName(), card.getComponent().getClassName());
		assertEquals("Cortexal Demo", card.getStringExtra("nazwa_leku"));

		search.setText("");
		waitUntil(() -> list.getCount() == 33);
		// Scroll to the end and back, so that the section row reuses a row that showed a drug.
		list.setSelection(32);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A section row opens nothing: no activity is started and the tab hint appears as a toast
		// instead.
		tapRow(tabs, "A");
		assertNull(shadowOf(tabs).getNextStartedActivity());
		assertEquals(tabs.getString(R.string.tab_hint), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void focusSwapsTheClearAndVoiceButtons() throws Exception {
		CardActivity tabs = startApp();
		EditText search = (EditText) tabs.findViewById(R.id.tv_searchText);
		View clear = tabs.findViewById(R.id.btn_clear);
		View voice = tabs.findViewById(R.id.btn_speech);
		// Pressing search focuses the field, which shows the clear button in place of the voice
		// button. Clearing empties the field, drops the focus and swaps the two buttons back.
		tabs.findViewById(R.id.btn_search).performClick();
		assertTrue(search.hasFocus());
		assertEquals(View.VISIBLE, clear.getVisibility());
		assertEquals(View.GONE, voice.getVisibility());

		search.setText("bex");
		clear.performClick();
		assertEquals("", search.getText().toString());
		assertFalse(search.hasFocus());
		assertEquals(View.GONE, clear.getVisibility());
		assertEquals(View.VISIBLE, voice.getVisibility());
	}

	@Test
	public void voiceSearchFillsTheSearchField() throws Exception {
		CardActivity tabs = startApp();
		tabs.findViewById(R.id.btn_speech).performClick();
		Intent asked = shadowOf(tabs).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList(" bexamol ", "becks")));
		// Only the first recognised phrase is used, and it is trimmed: " bexamol " becomes
		// "bexamol" while "becks" is ignored.
		shadowOf(tabs).receiveResult(asked, Activity.RESULT_OK, heard);
		assertEquals("bexamol", ((EditText) tabs.findViewById(R.id.tv_searchText)).getText().toString());
	}

	@Test
	public void filterAndSectionRules() throws Exception {
		CardActivity tabs = startApp();
		final ListView list = (ListView) tabs.findViewById(R.id.listView_main_menu);
		Main.EfficientAdapter adapter = (Main.EfficientAdapter) list.getAdapter();
		// In the unfiltered list, section 0 maps to row 1 (the first drug after "#") and section 1
		// maps to row 2 (the "A" header).
		assertEquals(1, adapter.getPositionForSection(0));
		assertEquals(2, adapter.getPositionForSection(1));

		EditText search = (EditText) tabs.findViewById(R.id.tv_searchText);
		search.setText("Z");
		waitUntil(() -> list.getCount() == 2);
		assertEquals(Arrays.asList("Z", "Zetamock Extra Long Sample Name Tablets"), rows(list));

		search.setText("ex");
		waitUntil(() -> list.getCount() == 3);
		// Section lookups follow the filtered rows, not the full list: section 1 now gives row 0
		// where it gave 2 before filtering.
		assertEquals(1, adapter.getPositionForSection(4));
		assertEquals(2, adapter.getPositionForSection(26));
		assertEquals(0, adapter.getPositionForSection(1));

		// match is called on a bare Main with no view, so it needs no fragment state. The five
		// cases pin its rule. A null text gives false rather than throwing, and the check is
		// case-sensitive.
		Main main = new Main();
		assertTrue(main.match("abc", "bc"));
		assertFalse(main.match("aab", "ab"));
		assertFalse(main.match("a", "ab"));
		assertFalse(main.match(null, "a"));
		assertFalse(main.match("A", "a"));
	}

	@Test
	public void emptyDrugListSendsBackToTheSplash() {
		// Built without the splash, the static drug lists are still empty because AppDriver clears
		// them before each test. So both the tabs and a drug card start the splash and finish
		// themselves.
		CardActivity tabs = Robolectric.buildActivity(CardActivity.class).setup().get();
		assertEquals(SplashScreen.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tabs.isFinishing());

		DrugInfo card = Robolectric.buildActivity(DrugInfo.class,
				new Intent().putExtra("nazwa_leku", "Bexamol Sample")).setup().get();
		assertEquals(SplashScreen.class.getName(),
				shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		assertTrue(card.isFinishing());
	}
}
