/*
 * Checks the keychain screen, which fetches the logged-in user's door permissions on opening and
 * lists one row per key. setUp only starts the server; each test picks the user with
 * ApiServer.logIn, because the phone number decides which answer the server gives: three keys,
 * none, or no permissions array at all. The screen is then opened with openAndWait and its rows,
 * header texts and empty hint are read.
 */
package selrotra.hualong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.seltatro.hualong.R;

import selrotra.hualong.ApiServer;
import selrotra.hualong.App.MyApplication;
import selrotra.hualong.utils.ColumValue;

@RunWith(RobolectricTestRunner.class)
public class YaoShiChuanActivityTest {
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		ApiServer.start();
	}

	private YaoShiChuanActivity openAndWait() throws Exception {
		YaoShiChuanActivity activity = Robolectric.buildActivity(YaoShiChuanActivity.class).setup().get();
		// Waits until the loading dialog shown during the request is gone, that is until the
		// answer has been handled.
		ApiServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	/**
	 * Reads a header text view of the screen itself, not of a row.
	 */
	private static String text(YaoShiChuanActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** One row per key with its name and MAC, under the first key's building and expiry. */
	@Test
	public void keychainListsTheKeys() throws Exception {
		ApiServer.logIn(app, "13800000001");
		YaoShiChuanActivity activity = openAndWait();
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		assertEquals(3, lv.getAdapter().getCount());
		// A null convertView makes the adapter build the first row fresh.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Main entrance", ((TextView) row.findViewById(R.id.childText)).getText().toString());
		// The MAC text is "MAC:" followed by 18 hex digits, the nine bytes of a lock address.
		assertEquals("MAC:C1A2B3C4D5E6F70801", ((TextView) row.findViewById(R.id.mac)).getText().toString());
		assertEquals("Example Tower", text(activity, R.id.name));
		assertEquals("2026-12-31", text(activity, R.id.expires));
		assertEquals(View.GONE, activity.findViewById(R.id.noHas).getVisibility());
	}

	/** A user without keys sees the empty hint. */
	@Test
	public void noKeysShowTheHint() throws Exception {
		ApiServer.logIn(app, "13800000002");
		YaoShiChuanActivity activity = openAndWait();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noHas).getVisibility());
		// With no keys the header has no building to show either.
		assertEquals("", text(activity, R.id.name));
	}

	/** An answer with no permissions array at all is an empty keychain too. */
	@Test
	public void missingPermissionsShowTheHint() throws Exception {
		// This phone makes the server leave the permissions array out of its answer.
		ApiServer.logIn(app, "13700000004");
		YaoShiChuanActivity activity = openAndWait();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noHas).getVisibility());
	}

	/** An expired token clears the login flag and opens the login screen. */
	@Test
	public void expiredTokenReturnsToLogin() throws Exception {
		ApiServer.logIn(app, "13800000001");
		// A fresh ColumValue overwrites the token logIn stored, and the server refuses the new
		// one.
		new ColumValue(app).setToken("expired");
		YaoShiChuanActivity activity = openAndWait();
		assertFalse(new ColumValue(app).getIsLogin());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
