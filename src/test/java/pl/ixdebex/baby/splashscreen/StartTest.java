package pl.ixdebex.baby.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pl.ixdebex.baby.AppDriver;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.card.CardActivity;
import pl.ixdebex.baby.database.DatabaseHelper;

public class StartTest extends AppDriver {

	@Test
	public void splashLoadsTheDatabaseAndOpensTheTabs() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.onBackPressed();
		assertEquals(splash.getString(R.string.onBackPress), ShadowToast.getTextOfLatestToast());
		assertFalse(splash.isFinishing());

		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.sp_pb)).getProgress());
		assertEquals(6, DatabaseHelper.all_drug.size());
		assertEquals(6, DatabaseHelper.all_drug_info.size());
		assertEquals(7, DatabaseHelper.all_sub.size());
		assertEquals(9, DatabaseHelper.all_multi_ac.size());
	}
}
