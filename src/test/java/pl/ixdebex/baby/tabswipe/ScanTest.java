/*
 * Drives scanning from the tabs. It covers the scan button's pressed and normal images, and the
 * camera activity decoding a drawn EAN-13 frame. It also covers what the tabs do with each scan
 * result, the consent asked before scanning under a foreign locale, and the first-visit terms
 * dialog.
 */
package pl.ixdebex.baby.tabswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pl.ixdebex.SessionManager;
import pl.ixdebex.baby.AppDriver;
import pl.ixdebex.baby.R;
import pl.ixdebex.baby.card.CardActivity;
import pl.ixdebex.baby.splashscreen.SplashScreen;
import pl.ixdebex.barcode.CameraBarcode;

public class ScanTest extends AppDriver {

	@After
	public void restoreLocale() {
		Locale.setDefault(Locale.US);
	}

	private static void camera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		// Camera 0 is the one camera registered here; its facing decides whether pressing scan
		// starts the scanner or shows the no_front_camera toast.
		ShadowCamera.addCameraInfo(0, info);
	}

	private static int scanImage(CardActivity tabs) {
		ImageButton scan = (ImageButton) tabs.findViewById(R.id.btn_scann);
		return shadowOf(scan.getDrawable()).getCreatedFromResId();
	}

	/** Presses and releases the scan button; returns what the tabs started then. */
	private static Intent pressScan(CardActivity tabs) {
		ImageButton scan = (ImageButton) tabs.findViewById(R.id.btn_scann);
		// The down event must show the pressed image; the started intent is read only after the
		// matching up event.
		scan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(R.drawable.btn_barcode_pressed, scanImage(tabs));
		scan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return shadowOf(tabs).getNextStartedActivity();
	}

	private static void answer(CardActivity tabs, Intent asked, int result, String code) {
		shadowOf(tabs).receiveResult(asked, result, new Intent().putExtra("SCAN_RESULT", code));
	}

	private static String text(CardActivity tabs, int id) {
		return ((TextView) tabs.findViewById(id)).getText().toString();
	}

	@Test
	public void scannedKnownDrugOpensItsCard() throws Exception {
		camera(Camera.CameraInfo.CAMERA_FACING_BACK);
		CardActivity tabs = startApp();
		Intent asked = pressScan(tabs);
		assertEquals(CameraBarcode.class.getName(), asked.getComponent().getClassName());

		ActivityController<CameraBarcode> controller = Robolectric.buildActivity(CameraBarcode.class, asked).setup();
		CameraBarcode scanner = controller.get();
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The barcode is drawn at the preview size, so its pixels map one-to-one onto the frame's
		// luminance plane.
		BitMatrix code = new EAN13Writer().encode("2001234000017", BarcodeFormat.EAN_13, size.width, size.height);
		// The buffer is sized for a preview frame with half as many colour bytes after the
		// luminance. A 640 by 480 preview gives 307200 plus 153600, or 460800 bytes; the colour
		// bytes stay zero because only luminance is read.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
		// One delivered frame is enough: it decodes, so the scanner finishes with RESULT_OK and
		// the code under "SCAN_RESULT".
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		Intent result = shadowOf(scanner).getResultIntent();
		assertEquals("2001234000017", result.getStringExtra("SCAN_RESULT"));
		// Pausing the scanner must release the camera it opened in onResume.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());

		// The result goes back to the tabs. The button returns to its normal image, a "type" post
		// with type "0" goes out, and the code opens the card of Alphatest Sample.
		shadowOf(tabs).receiveResult(asked, shadowOf(scanner).getResultCode(), result);
		assertEquals(R.drawable.btn_barcode_normal, scanImage(tabs));
		assertEquals("0", record("type").get("type"));
		Intent card = shadowOf(tabs).getNextStartedActivity();
		assertEquals(DrugInfo.class.getName(), card.getComponent().getClassName());
		assertEquals("Alphatest Sample", card.getStringExtra("nazwa_leku"));
	}

	@Test
	public void scanResultBranches() throws Exception {
		camera(Camera.CameraInfo.CAMERA_FACING_BACK);
		CardActivity tabs = startApp();

		// An unknown code switches the header and info to their error texts and posts an
		// "error_ean" record with that code. It opens no card.
		answer(tabs, pressScan(tabs), Activity.RESULT_OK, "2001234000093");
		assertEquals(tabs.getString(R.string.ba_header_error), text(tabs, R.id.txt_header));
		assertEquals(tabs.getString(R.string.ba_info_error), text(tabs, R.id.txt_info));
		assertEquals("2001234000093", record("error_ean").get("ean"));
		assertNull(shadowOf(tabs).getNextStartedActivity());

		// An eight-digit code shows the di_inter_error toast and resets the info text to its
		// default.
		answer(tabs, pressScan(tabs), Activity.RESULT_OK, "20012347");
		assertEquals(tabs.getString(R.string.di_inter_error), ShadowToast.getTextOfLatestToast());
		assertEquals(tabs.getString(R.string.ba_info_default), text(tabs, R.id.txt_info));

		// The error state is set again and its post drained, so the cancelled result below is seen
		// restoring both default texts.
		answer(tabs, pressScan(tabs), Activity.RESULT_OK, "2001234000093");
		record("error_ean");
		answer(tabs, pressScan(tabs), Activity.RESULT_CANCELED, null);
		assertEquals(tabs.getString(R.string.ba_header_default_baby), text(tabs, R.id.txt_header));
		assertEquals(tabs.getString(R.string.ba_info_default), text(tabs, R.id.txt_info));

		// With camera 0 now front-facing, pressing scan starts nothing and shows the
		// no_front_camera toast.
		camera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		assertNull(pressScan(tabs));
		assertEquals(tabs.getString(R.string.no_front_camera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingConsentIsAskedBeforeScanning() throws Exception {
		camera(Camera.CameraInfo.CAMERA_FACING_BACK);
		Locale.setDefault(Locale.GERMAN);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		// The launch dialog is confirmed without ticking the box, so consent stays unset and the
		// scan button has to ask for it.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok_view).performClick();
		CardActivity tabs = openTabs(splash);

		// Without consent, pressing scan starts nothing and shows the consent dialog instead;
		// ticking and confirming stores the consent and then starts the scanner.
		assertNull(pressScan(tabs));
		Dialog consent = ShadowDialog.getLatestDialog();
		((CheckBox) consent.findViewById(R.id.database_i_agree)).setChecked(true);
		consent.findViewById(R.id.button_ok_view).performClick();
		assertTrue(new SessionManager(tabs, "Baby").isDbInfo());
		assertEquals(CameraBarcode.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void termsMustBeAcceptedOnTheFirstVisit() throws Exception {
		CardActivity tabs = startApp();
		// Refusing the terms finishes the tabs and leaves isEula false. The next start asks again,
		// and accepting closes the dialog, keeps the tabs open and stores the acceptance.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_req_no).performClick();
		assertTrue(tabs.isFinishing());
		assertFalse(new SessionManager(tabs, "Baby").isEula());

		tabs = startApp();
		Dialog terms = ShadowDialog.getLatestDialog();
		terms.findViewById(R.id.btn_req_yes).performClick();
		assertFalse(terms.isShowing());
		assertFalse(tabs.isFinishing());
		assertTrue(new SessionManager(tabs, "Baby").isEula());
	}
}
