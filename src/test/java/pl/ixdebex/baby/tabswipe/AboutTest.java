/*
 * Opens the about page of the tabs and checks the feedback form and the button that opens a store
 * search.
 */
package pl.ixdebex.baby.tabswipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pl.ixdebex.SessionManager;
import pl.ixdebex.baby.AppDriver;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.card.CardActivity;

public class AboutTest extends AppDriver {

	private static CardActivity openAbout() throws Exception {
		CardActivity tabs = startApp();
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(2);
		// After switching to page 2, the about page, the looper is idled so the pager creates that
		// page's view before its fields are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	@Test
	public void feedbackIsSentThankedAndCleared() throws Exception {
		CardActivity tabs = openAbout();
		EditText message = (EditText) tabs.findViewById(R.id.message_space);
		message.setText("abc");
		tabs.findViewById(R.id.about_message_send).performClick();
		// A three-letter message is rejected with a toast, and the field keeps its text; that
		// toast is a literal, not a resource, so it is compared as written.
		assertEquals("Wpisz opinię!", ShadowToast.getTextOfLatestToast());
		assertEquals("abc", message.getText().toString());

		// Accepted feedback is thanked and clears the field. It goes out as an "info" post
		// carrying the session's user id and app "2".
		message.setText("Good app");
		tabs.findViewById(R.id.about_message_send).performClick();
		assertEquals(tabs.getString(R.string.about_write_thanks), ShadowToast.getTextOfLatestToast());
		assertEquals("", message.getText().toString());
		// The short message was not sent: the first feedback to arrive is this one.
		Map<String, String> info = record("info");
		assertEquals("Good app", info.get("message"));
		assertEquals(new SessionManager(tabs, "Baby").getUserId(), info.get("id"));
		assertEquals("2", info.get("app"));
	}

	@Test
	public void findMoreOpensTheStoreSearch() throws Exception {
		CardActivity tabs = openAbout();
		// The button starts an ACTION_VIEW intent whose data is a store search URI.
		tabs.findViewById(R.id.find_more).performClick();
		Intent store = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://search?q=pub:dr Poket"), store.getData());
	}
}
