/*
 * Tests the game configuration request under Robolectric: each case serves JSON from a local
 * GameConfigServer, points UrlConfig.baseUrl at it, calls AppConfigurations.getInstance and checks
 * the reserve dialog, the notification or the one log line that reports whether the game
 * continues.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solvimex.sdkkit.server.GameConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppConfigurationsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Activity activity;
	private GameConfigServer server;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stays null when a test never started a server.
		if (server != null) {
			server.stop();
		}
	}

	/** Serves the JSON (single quotes become double quotes) and requests the configuration. */
	private void request(String json) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
		// Port 0 lets the server take any free port, read back through getPort.
		server = new GameConfigServer(0, file);
		requestFrom(server.getPort());
	}

	private void requestFrom(int port) throws Exception {
		// Set before getInstance so the request goes to this port.
		UrlConfig.baseUrl = "http://127.0.0.1:" + port;
		AppConfigurations.getInstance(activity);
		// Polls up to 200 times with 50 ms sleeps, about 10 s, running main-looper tasks until a
		// callback is logged or a dialog appears.
		for (int i = 0; i < 200 && callbacks().isEmpty()
				&& ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle runs tasks posted by the last step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<ShadowLog.LogItem> callbacks() {
		return ShadowLog.getLogsForTag("PlatformBaseWrapper");
	}

	private static void assertCallback(boolean expected) {
		// Exactly one callback may be logged, with the continue flag as its text.
		assertEquals(1, callbacks().size());
		assertEquals("gameConfigCallback " + expected, callbacks().get(0).msg);
	}

	@Test
	public void reserveDialogShowsPartsAndOpensUrl() throws Exception {
		request("{'info':{'result':0},'data':{'reserveDialog':{'status':1,"
				+ "'reserveConstanier':'T&&M&&B','openUrl':'http://example.com/x','isContinue':1}}}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("T", shadowOf(dialog).getTitle().toString());
		assertEquals("M", shadowOf(dialog).getMessage().toString());
		assertEquals("B", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The callback waits for the button.
		assertEquals(0, callbacks().size());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://example.com/x", started.getDataString());
		// isContinue 1 reports true once the URL has been opened.
		assertCallback(true);
	}

	@Test
	public void reserveNotifyPostsNotification() throws Exception {
		request("{'info':{'result':0},'data':{'reserveNotify':{'status':1,"
				+ "'reserveConstanier':'Tick&&Title&&Text','isContinue':0}}}");
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(manager).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals("Title", String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Text", String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertCallback(false);
	}

	@Test
	public void resultOneContinues() throws Exception {
		// A result of 1 needs no data and lets the game continue.
		request("{'info':{'result':1}}");
		assertCallback(true);
	}

	@Test
	public void noServerContinues() throws Exception {
		// A server started and then stopped leaves a port with nothing listening, so the request
		// fails.
		GameConfigServer closed = new GameConfigServer(0, folder.newFile());
		int port = closed.getPort();
		closed.stop();
		requestFrom(port);
		assertCallback(true);
	}

	@Test
	public void twoPartDialogContinues() throws Exception {
		request("{'info':{'result':0},'data':{'reserveDialog':{'status':1,"
				+ "'reserveConstanier':'T&&M','isContinue':0}}}");
		// Two parts are too few for the dialog, so none shows and the game continues.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertCallback(true);
	}
}
