/*
 * Walks the splash, then the tabs, then any dialog still showing, printing a header per screen.
 * Each header is followed by the visible texts and list items found by a depth-first walk of that
 * screen's views.
 */
package pl.ixdebex.baby;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.ixdebex.baby.card.CardActivity;
import pl.ixdebex.baby.splashscreen.SplashScreen;

/**
 * Starts the app under Robolectric, its host here, and prints what each screen shows. Run by the
 * README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		SplashScreen splash = AppDriver.launchSplash();
		show(splash);
		CardActivity tabs = AppDriver.openTabs(splash);
		show(tabs);
		// getLatestDialog is null when no dialog was shown, and a dialog that was already
		// dismissed is skipped by the isShowing check.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			show(dialog.getWindow().getDecorView());
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		show(activity.getWindow().getDecorView());
	}

	private static void show(View view) {
		// A view that is not visible hides its whole subtree, so returning here also skips all of
		// its children.
		if (view.getVisibility() != View.VISIBLE) return;
		// A list is printed from its adapter, so rows that are not laid out on screen are printed
		// too; because of the else-if chain, a list's child views are never walked.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				System.out.println("  list: " + list.getAdapter().getItem(i));
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i));
		}
	}
}
