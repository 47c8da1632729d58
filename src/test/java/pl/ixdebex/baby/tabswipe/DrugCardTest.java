/*
 * Checks the drug card opened from the search list: its header, substances, and the pregnancy and
 * lactation icons with their texts. It also covers cut long texts, the ad banner under the Polish
 * locale, a density-dependent image, empty fields for an unknown name, and sharing a saved
 * picture. Icons are compared by the drawable resource each ImageView was created from.
 */
package pl.ixdebex.baby.tabswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.ixdebex.SessionManager;
import pl.ixdebex.baby.AppDriver;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.card.CardActivity;

public class DrugCardTest extends AppDriver {

	@After
	public void restoreLocale() {
		Locale.setDefault(Locale.US);
	}

	/** Starts the app, taps the drug in the search list and opens the card it asks for. */
	private DrugInfo openCard(String name) throws Exception {
		// Goes through the app rather than building DrugInfo alone, because the card needs the
		// static drug lists the splash fills. Without them the card sends the user back to the
		// splash.
		CardActivity tabs = startApp();
		tapRow(tabs, name);
		Intent asked = shadowOf(tabs).getNextStartedActivity();
		return Robolectric.buildActivity(DrugInfo.class, asked).setup().get();
	}

	private static String text(DrugInfo card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	private static int icon(DrugInfo card, int id) {
		// getCreatedFromResId gives the resource the drawable came from, so tests read which icon
		// colour was chosen, not pixels.
		return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void cardShowsTheDrug() throws Exception {
		DrugInfo card = openCard("Bexamol Sample");
		assertEquals("Bexamol Sample", text(card, R.id.dialog_header));
		// The substances text starts with a space, and the substance names are separated by single
		// spaces.
		assertEquals(" fictolin mockazine", text(card, R.id.dialog_sub_ak));
		assertEquals(R.drawable.preg_ico_yellow, icon(card, R.id.icon_preg));
		assertEquals(R.drawable.feed_ico_orange, icon(card, R.id.icon_lac));
		assertEquals("Sample text: ask a doctor first (made-up record).", text(card, R.id.dialog_info_preg));
		assertEquals("Sample text: do not breastfeed (made-up record).", text(card, R.id.dialog_info_lac));
		assertEquals(View.VISIBLE, card.findViewById(R.id.imageView2).getVisibility());
		// Under the US default locale the card has no adView at all, while the Polish case finds
		// an AdView there.
		assertEquals(null, card.findViewById(R.id.adView));
	}

	@Test
	public void polishCardCarriesTheAdBanner() throws Exception {
		Locale.setDefault(new Locale("pl"));
		DrugInfo card = openCard("Cortexal Demo");
		assertTrue(card.findViewById(R.id.adView) instanceof AdView);
		// Under "pl" the card uses PoketBabySimple.db, so that file must exist in the app's
		// database folder.
		assertTrue(card.getDatabasePath("PoketBabySimple.db").exists());
		assertEquals(R.drawable.preg_ico_red, icon(card, R.id.icon_preg));
		assertEquals(R.drawable.feed_ico_red, icon(card, R.id.icon_lac));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void highDensityHidesImageView2() throws Exception {
		// Under the hdpi qualifier imageView2 is gone, while cardShowsTheDrug at default density
		// finds it visible.
		assertEquals(View.GONE, openCard("Bexamol Sample").findViewById(R.id.imageView2).getVisibility());
	}

	@Test
	public void longTextsAreCutWithTheFullTextOnTap() throws Exception {
		DrugInfo card = openCard("Zetamock Extra Long Sample Name Tablets");
		// The header keeps its first 35 characters ("Zetamock Extra Long Sample Name Tab") plus
		// "..."; a tap shows the full name in a toast.
		assertEquals("Zetamock Extra Long Sample Name Tab...", text(card, R.id.dialog_header));
		card.findViewById(R.id.dialog_header).performClick();
		assertEquals("Zetamock Extra Long Sample Name Tablets", ShadowToast.getTextOfLatestToast());

		String substances = " placebonate sample salt examplase sample hydrochloride imaginol sample sodium"
				+ " inventamide sample acetate";
		// The substances line is cut to its first 80 characters plus "...", and a tap shows the
		// whole line in a toast.
		assertEquals(substances.substring(0, 80) + "...", text(card, R.id.dialog_sub_ak));
		card.findViewById(R.id.dialog_sub_ak).performClick();
		assertEquals(substances, ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.preg_ico_orange, icon(card, R.id.icon_preg));
		assertEquals(R.drawable.feed_ico_yellow, icon(card, R.id.icon_lac));
	}

	@Test
	public void drugWithoutSubstancesAndUnknownName() throws Exception {
		DrugInfo card = openCard("4-Demo Drops");
		// With no substances, the line shows the di_sub_erorr string, both icons are gray and the
		// lactation text is empty.
		assertEquals(card.getString(R.string.di_sub_erorr), text(card, R.id.dialog_sub_ak));
		assertEquals(R.drawable.preg_ico_gray, icon(card, R.id.icon_preg));
		assertEquals(R.drawable.feed_ico_gray, icon(card, R.id.icon_lac));
		assertEquals("", text(card, R.id.dialog_info_lac));

		// A name absent from the lists leaves the header and substances empty instead of failing.
		DrugInfo unknown = Robolectric.buildActivity(DrugInfo.class,
				new Intent().putExtra("nazwa_leku", "Nothing Like It")).setup().get();
		assertEquals("", text(unknown, R.id.dialog_header));
		assertEquals("", text(unknown, R.id.dialog_sub_ak));
	}

	@Test
	public void shareSavesTheCardAndOffersIt() throws Exception {
		// External storage is marked mounted so the share can write its JPEG there. The test then
		// checks that the file is not empty and that an "info" post names the user and the drug.
		// It also checks that a chooser wraps an image/jpeg intent streaming that file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DrugInfo card = openCard("Bexamol Sample");
		card.findViewById(R.id.btn_dialog_share).performClick();

		File picture = new File(Environment.getExternalStorageDirectory(), "ixdeBex/ixdeBex_BabykSafe.jpeg");
		assertTrue(picture.length() > 0);
		String user = new SessionManager(card, "Baby").getUserId();
		assertEquals("share:" + user + "/Bexamol Sample", record("info").get("message"));
		Intent chooser = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
