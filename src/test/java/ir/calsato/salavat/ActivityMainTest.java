/*
 * Robolectric tests that drive ActivityMain through its controller and check what a user would
 * see: the counter caption, vibration, toasts, dialogs, started intents, preferences and ad
 * visibility. A local HTTP server, started once per class, serves a 7 by 5 PNG at /img.png and 404
 * everywhere else. launch() points the activity's image URL at that server before setup runs.
 * Every test starts with ads enabled and an accelerometer registered.
 */
package ir.calsato.salavat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import ir.adad.Adad;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.security.Permission;
import javax.imageio.ImageIO;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
	static HttpServer server;
	/**
	 * Volatile because the server thread increments it while the test thread polls it.
	 */
	static volatile int requests;
	/**
	 * Path appended to the server address at the next launch; /missing gets a 404, so most tests
	 * load no picture.
	 */
	String imageUrl = "/missing";
	ActivityController<ActivityMain> controller;

	@BeforeClass
	public static void serve() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An all-black 7 by 5 image, so the decoded bitmap can be recognised by its size.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, which launch() reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/img.png");
			// A length of -1 sends the 404 with no body; the 200 announces the exact PNG size.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
			if (found) exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
			// Counted only after the exchange is closed, so once a test sees the count move, the
			// reply has already been sent.
			requests++;
		});
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void setUp() {
		// Adad keeps its switch in a static field, and adTapDisablesAdsForGood turns it off, so
		// each test turns it back on.
		Adad.setDisabled(false);
		// The shadow sensor manager has no sensors until one is added; the shake test needs an
		// accelerometer to reach the activity.
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	static ShadowSensorManager sensors() {
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
	}

	ActivityMain launch() {
		controller = Robolectric.buildActivity(ActivityMain.class);
		// Set on the built but not yet created activity, so any download begun while setup runs
		// the lifecycle goes to the local server.
		controller.get().image_url_1 = "http://127.0.0.1:" + server.getAddress().getPort() + imageUrl;
		return controller.setup().get();
	}

	ActivityMain laterLaunch() {
		// Marks help as already seen, so the launch behaves like any launch after the first.
		G.preferences.edit().putBoolean("SKIP_HELP", true).commit();
		return launch();
	}

	static String caption(ActivityMain activity) {
		return activity.txtCaption.getText().toString();
	}

	static long vibrated() {
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	static void click(int button) {
		// Acts on the latest dialog only; idling the looper afterwards runs the work the click
		// posts to the main thread, such as toasts, before the assertions.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsZeroInFontGreetsAndStartsUpdateService() {
		ActivityMain activity = launch();
		assertEquals("0", caption(activity));
		assertEquals("font.ttf", ((ShadowLegacyTypeface) shadowOf(activity.txtCaption.getTypeface())).getFontDescription().getFamilyName());
		assertEquals("**به نام خدا**", ShadowToast.getTextOfLatestToast());
		// getNextStartedService takes the first recorded start, here the widget refresh.
		assertEquals(UpdateService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void firstLaunchOpensHelpOnceAndOkClosesIt() {
		ActivityMain activity = launch();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		// The flag is written during the first launch itself, so the second launch below skips
		// help and shows the previous-value dialog instead.
		assertTrue(G.preferences.getBoolean("SKIP_HELP", false));
		Help helpActivity = Robolectric.buildActivity(Help.class, help).setup().get();
		helpActivity.findViewById(R.id.btnOk).performClick();
		assertTrue(helpActivity.isFinishing());
		activity = launch();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("مقدار قبلی", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void tapCounts() {
		ActivityMain activity = launch();
		activity.findViewById(R.id.LyotConter).performClick();
		activity.findViewById(R.id.LyotConter).performClick();
		assertEquals("2", caption(activity));
		assertEquals(30, vibrated());
	}

	@Test
	public void volumeKeysCountOnKeyUpOnly() {
		ActivityMain activity = launch();
		for (int key : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN }) {
			// Both down and up are consumed, so the system volume never changes, but only each up
			// counts: two keys give 2.
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
		}
		assertEquals("2", caption(activity));
	}

	@Test
	public void shakeCountsOnlyWhileResumed() throws Exception {
		ActivityMain activity = launch();
		shake();
		assertEquals("1", caption(activity));
		// Once paused, sensor events must no longer reach the counter.
		controller.pause();
		Thread.sleep(600); // past the 500 ms between two shakes
		shake();
		assertEquals("1", caption(activity));
	}

	// At rest, then three strong readings.
	static void shake() {
		for (int i = 0; i < 4; i++) {
			// The reading of 0 comes first as the rest value; the three readings of 20 then reach
			// the third strong reading that ShakeDetectorTest requires for one shake.
			sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] { i == 0 ? 0 : 20, 0, 0 }).build());
		}
	}

	@Test
	public void resetSetsZeroAtHalfAlphaAndNextCountRestoresAlpha() {
		ActivityMain activity = launch();
		activity.findViewById(R.id.LyotConter).performClick();
		activity.findViewById(R.id.btnRestart).performClick();
		assertEquals("0", caption(activity));
		assertEquals(500, vibrated());
		assertEquals("شمارنده صفر شد", ShadowToast.getTextOfLatestToast());
		assertEquals(0.5f, activity.txtCaption.getAlpha(), 0);
		activity.findViewById(R.id.LyotConter).performClick();
		assertEquals(1f, activity.txtCaption.getAlpha(), 0);
	}

	@Test
	public void hundredVibratesAndOpensDialog() {
		ActivityMain activity = launch();
		// Set directly, so one tap reaches 100, the count that brings the long vibration and the
		// dialog.
		activity.conter = 99;
		activity.findViewById(R.id.LyotConter).performClick();
		assertEquals(1000, vibrated());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.dialog), shadowOf(dialog).getMessage());
		// Positive keeps 100 and thanks the user; negative, tried below from 99 again, resets the
		// caption to 0.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("به یاد ما هم باش", ShadowToast.getTextOfLatestToast());
		assertEquals("100", caption(activity));
		activity.conter = 99;
		activity.findViewById(R.id.LyotConter).performClick();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("0", caption(activity));
	}

	@Test
	public void backAsksAndYesSavesForTheNextLaunch() {
		ActivityMain activity = launch();
		activity.conter = 7;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("خروج از برنامه", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Negative only dismisses the dialog; onBackPressed then shows it again for the positive
		// path.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		// Yes ends the process with System.exit. This manager allows every permission but turns
		// exit into a SecurityException, so the test JVM survives and the saved value can be
		// checked.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			click(DialogInterface.BUTTON_POSITIVE);
			fail("no System.exit");
		} catch (SecurityException expected) {
		} finally {
			// Removed even if the click fails, so later tests run without it.
			System.setSecurityManager(null);
		}
		// The value and the farewell toast were both in place before exit was attempted.
		assertEquals(7, G.preferences.getInt("SALAVAT_CONTOR_VAL", 0));
		assertEquals("...التماس دعا...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void laterLaunchAsksForThePreviousValue() {
		// Stored value 7 with help skipped: positive restores 7, and on the next launch negative
		// starts from 0.
		G.preferences.edit().putInt("SALAVAT_CONTOR_VAL", 7).commit();
		ActivityMain activity = laterLaunch();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("7", caption(activity));
		activity = launch();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("0", caption(activity));
	}

	@Test
	public void adTapDisablesAdsForGood() {
		View ad = launch().findViewById(R.id.ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		ad.performClick();
		// Re-enabling Adad below shows that the next launch hides the banner because of this
		// preference, not because of Adad's static state.
		assertTrue(G.preferences.getBoolean("SKIP_ADD", false));
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals("برای هیمشه از شر تبلیغ خلاص شدید", ShadowToast.getTextOfLatestToast());
		Adad.setDisabled(false);
		assertEquals(View.GONE, launch().findViewById(R.id.ad).getVisibility());
	}

	@Test
	public void webImageShowsAndA404LeavesTheViewEmpty() throws Exception {
		imageUrl = "/img.png";
		ImageView image = launch().findViewById(R.id.imageView1);
		// Polls for up to 100 times 50 ms, 5 s in all, idling the main looper each time so the
		// bitmap posted from the download thread is applied.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		imageUrl = "/missing";
		int served = requests;
		image = launch().findViewById(R.id.imageView1);
		// Waits until the server has answered the 404, then gives the loader thread 200 ms before
		// idling; nothing may have been posted.
		while (requests == served) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(image.getDrawable());
	}
}
