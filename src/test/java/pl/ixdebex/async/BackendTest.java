/*
 * Checks the app's posts to the test backend. The first launch sends one "android" registration,
 * and the session keeps the id from the answer. A product report carries that session's ids. With
 * the backend stopped, the session stays empty. Each post is read through record, which skips
 * posts with other actions.
 */
package pl.ixdebex.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pl.ixdebex.SessionManager;
import pl.ixdebex.baby.AppDriver;

public class BackendTest extends AppDriver {

	private static SessionManager session() {
		return new SessionManager(RuntimeEnvironment.getApplication(), "Baby");
	}

	@Test
	public void firstStartRegistersOnceAndKeepsTheAnsweredId() throws Exception {
		launchSplash();
		Map<String, String> registration = record("android");
		assertEquals("2", registration.get("app"));
		SessionManager sm = session();
		assertEquals(registration.get("id"), sm.getUserId());
		assertEquals("2", sm.getAppId());
		assertEquals("en", sm.getDatabaseLocale());
		assertEquals("2", backend.users.get(sm.getUserId()));

		// A second launch must post nothing more: peek returns null on an empty record queue, so a
		// repeated registration fails here.
		launchSplash();
		assertNull(backend.records.peek());
	}

	@Test
	public void reportCarriesTheSessionsIds() throws Exception {
		launchSplash();
		String id = record("android").get("id");
		new SendReport(RuntimeEnvironment.getApplication(), "2001234000093", "2").execute();
		Map<String, String> report = record("error_ean");
		assertEquals("2001234000093", report.get("ean"));
		assertEquals(id, report.get("id"));
		assertEquals("2", report.get("app"));
	}

	@Test
	public void noAnswerLeavesTheSessionEmpty() throws Exception {
		// The backend is stopped before the launch, so the splash's post gets no answer, no id is
		// stored and isLoggedIn reads false.
		backend.stop();
		launchSplash();
		SessionManager sm = session();
		assertNull(sm.getUserId());
		assertEquals(false, sm.isLoggedIn());
	}
}
