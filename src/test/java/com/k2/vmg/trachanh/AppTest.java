/*
 * Base class for the Robolectric tests. Before each test it reads the config, starts a GameServer
 * on a free loopback port and points BemConfig.serverUrl at it; after the test it stops the
 * server. open() serves config as it stands at that call, so a test edits config first. The
 * helpers wait on background requests while running the main looper, tap grid cells, fill the card
 * dialog and read a WebView's HTML.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.k2.vmg.trachanh.activity.MainActivity;
import com.k2.vmg.trachanh.dialog.DialogNapTien;
import com.k2.vmg.trachanh.util.IabHelper;

import gameserver.GameServer;
import htg.baionline.phom.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** Starts the game-server stand-in with stubs/config.json, which a test may change first. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected GameServer server;
	protected JSONObject config;
	protected MainActivity activity;

	@Before
	public void startServer() throws Exception {
		// Read fresh for each test, so one test's edits don't carry into the next.
		config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/config.json")), "UTF-8"));
		// Port 0 lets the system choose a free port, which port() reads back for the URL.
		server = new GameServer(0, "");
		BemConfig.serverUrl = "http://localhost:" + server.port() + "/";
		// paid is static, so it is reset here to keep one test's setting out of the next.
		IabHelper.paid = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the app with the config as it is now and taps its button once the config is in. */
	protected DialogNapTien open() throws Exception {
		// The string is copied at this point, so config edits made after open() reach only a later
		// open().
		server.config = config.toString();
		activity = Robolectric.setupActivity(MainActivity.class);
		final Button button = (Button) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// getConfig answers on another thread and enables the button through the main looper, so
		// the wait must keep idling that looper.
		waitFor(button::isEnabled);
		button.performClick();
		return (DialogNapTien) ShadowDialog.getLatestDialog();
	}

	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 500 tries of 10 ms each, about five seconds, before the final assert fails the
		// test.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	protected static void tapItem(Dialog dialog, int position) {
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		// Builds the cell from the adapter so the click reaches the grid's item listener, with the
		// position used as both position and id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Types into the card-entry dialog that is showing and taps its "Nạp" button. */
	protected static Dialog enterCard(String pin, String seri) {
		Dialog card = ShadowDialog.getLatestDialog();
		((EditText) card.findViewById(R.id.dialog_nap_the_number)).setText(pin);
		((EditText) card.findViewById(R.id.dialog_nap_the_seri)).setText(seri);
		card.findViewById(1001).performClick();
		return card;
	}

	protected static String shownHtml(Dialog dialog, int webViewId) throws Exception {
		// The dialog loads URL-encoded HTML, so it is decoded before being compared with config
		// text.
		return URLDecoder.decode(shadowOf((WebView) dialog.findViewById(webViewId)).getLastLoadData().data, "UTF-8");
	}
}
