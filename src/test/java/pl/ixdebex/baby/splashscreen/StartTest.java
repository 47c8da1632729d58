/*
 * Covers the launch. The splash loads the database into DatabaseHelper's static lists and hands
 * over to the tabs. A German or French default locale first shows a consent dialog, and the
 * default locale picks the database file. restoreLocale resets the JVM default to US after each
 * test, since Locale.setDefault is process-wide and would leak into later tests.
 */
package pl.ixdebex.baby.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.ixdebex.SessionManager;
import pl.ixdebex.baby.AppDriver;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.card.CardActivity;
import pl.ixdebex.baby.database.DatabaseHelper;
import pl.ixdebex.baby.newadapter.Main;
import pl.ixdebex.baby.tabswipe.AboutUs;
import pl.ixdebex.baby.tabswipe.BarcodeSwipe;

public class StartTest extends AppDriver {

	@After
	public void restoreLocale() {
		Locale.setDefault(Locale.US);
	}

	@Test
	public void splashLoadsTheDatabaseAndOpensTheTabs() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Back during loading only shows a toast; the splash keeps running and is not finishing.
		splash.onBackPressed();
		assertEquals(splash.getString(R.string.onBackPress), ShadowToast.getTextOfLatestToast());
		assertFalse(splash.isFinishing());

		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// After the hand-over the progress bar stands at 100, and the four static lists hold 6, 6,
		// 7 and 9 entries.
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.sp_pb)).getProgress());
		assertEquals(6, DatabaseHelper.all_drug.size());
		assertEquals(6, DatabaseHelper.all_drug_info.size());
		assertEquals(7, DatabaseHelper.all_sub.size());
		assertEquals(9, DatabaseHelper.all_multi_ac.size());
	}

	@Test
	public void tabsShowScanSearchAndAbout() throws Exception {
		PagerAdapter pages = ((ViewPager) startApp().findViewById(R.id.pager)).getAdapter();
		// Page order, titles and fragment classes follow the two parallel lists that CardActivity
		// builds.
		assertEquals(3, pages.getCount());
		assertEquals("Scan", pages.getPageTitle(0));
		assertEquals("Search", pages.getPageTitle(1));
		assertEquals("About", pages.getPageTitle(2));
		assertTrue(((FragmentPagerAdapter) pages).getItem(0) instanceof BarcodeSwipe);
		assertTrue(((FragmentPagerAdapter) pages).getItem(1) instanceof Main);
		assertTrue(((FragmentPagerAdapter) pages).getItem(2) instanceof AboutUs);
	}

	@Test
	public void foreignLanguageAsksForDatabaseConsentFirst() throws Exception {
		Locale.setDefault(Locale.GERMAN);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The consent dialog cannot be cancelled, and the tabs are not started while it is open.
		assertFalse(shadowOf(dialog).isCancelable());
		assertNull(shadowOf(splash).getNextStartedActivity());

		((CheckBox) dialog.findViewById(R.id.database_i_agree)).setChecked(true);
		((EditText) dialog.findViewById(R.id.mail_address)).setText("anna@example.org");
		// Confirming with the box ticked sends an "info" post whose message joins the typed
		// address and the language code. It also stores the consent in the session and starts the
		// tabs.
		dialog.findViewById(R.id.button_ok_view).performClick();
		assertEquals("anna@example.org / de", record("info").get("message"));
		assertTrue(new SessionManager(splash, "Baby").isDbInfo());
		assertEquals(CardActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void languageChoosesConsentAndDatabase() {
		SessionManager sm = new SessionManager(RuntimeEnvironment.getApplication(), "Baby");
		// The activity is only built, not set up, so no loading starts; getDbName is called on it
		// directly.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();
		for (String language : new String[] { "pl", "en", "us", "es", "de", "fr" }) {
			Locale.setDefault(new Locale(language));
			// Only "de" and "fr" count as foreign. "pl" gets PoketBabySimple.db, and every other
			// language, including "us", gets PoketBabySimpleus.db, from both the session and the
			// splash.
			boolean foreign = language.equals("de") || language.equals("fr");
			assertEquals(language, foreign, sm.isForeign("Baby"));
			String db = language.equals("pl") ? "PoketBabySimple.db" : "PoketBabySimpleus.db";
			assertEquals(language, db, sm.getDbName(0));
			assertEquals(language, db, splash.getDbName());
		}
	}
}
