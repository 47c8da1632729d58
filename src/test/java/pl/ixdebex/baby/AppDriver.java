package pl.ixdebex.baby;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import pl.ixdebex.baby.card.CardActivity;
import pl.ixdebex.baby.database.DatabaseHelper;
import pl.ixdebex.baby.splashscreen.SplashScreen;

/**
 * Runs the app from its start against the backend stand-in, set as this JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		// The drug lists are static: empty them so that every start loads the database anew.
		DatabaseHelper.all_drug.clear();
		DatabaseHelper.all_drug_info.clear();
		DatabaseHelper.all_sub.clear();
		DatabaseHelper.all_multi_ac.clear();
	}

	@After
	public void stopBackend() {
		backend.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper, and lets timers and background tasks go on, until done holds. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Launches the splash and waits until it opens the next screen. */
	public static SplashScreen launchSplash() throws Exception {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return splash;
	}

	/** Opens the screen the splash started. */
	public static CardActivity openTabs(SplashScreen splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(CardActivity.class, next).setup().get();
	}

	public static CardActivity startApp() throws Exception {
		return openTabs(launchSplash());
	}

	/** Taps the search list's row that shows this text. */
	public static void tapRow(CardActivity tabs, String text) {
		ListView list = (ListView) tabs.findViewById(R.id.listView_main_menu);
		for (int i = 0; i < list.getCount(); i++) {
			if (text.equals(list.getItemAtPosition(i))) {
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				list.performItemClick(row, i, 0);
				return;
			}
		}
		throw new AssertionError(text + " is not listed");
	}

	/** The next post the backend took with this action. */
	protected Map<String, String> record(String action) throws InterruptedException {
		while (true) {
			Map<String, String> record = backend.records.poll(10, TimeUnit.SECONDS);
			assertNotNull("no " + action + " post reached the backend", record);
			if (action.equals(record.get("action"))) return record;
		}
	}
}
