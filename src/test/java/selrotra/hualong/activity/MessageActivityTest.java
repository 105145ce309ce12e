/*
 * Checks the message screen, which on opening asks the server for messages newer than the stored
 * server time, appends them to the list cached under "news" and saves the result back. setUp logs
 * a user in through ApiServer.logIn so the requests carry a valid token. Each test first arranges
 * the cache and the server time, then opens the screen with openAndWait, and afterwards reads the
 * list adapter, the empty hint, the cache and ColumValue.
 */
package selrotra.hualong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.seltatro.hualong.R;

import selrotra.hualong.ApiServer;
import selrotra.hualong.App.MyApplication;
import selrotra.hualong.JsonInfo.MessageInfo;
import selrotra.hualong.utils.ColumValue;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	/**
	 * The application holds the object cache the screen reads and writes, so tests seed and
	 * inspect it here.
	 */
	private MyApplication app;
	/**
	 * A ColumValue on the application, written before opening and read afterwards to see what the
	 * screen stored.
	 */
	private ColumValue value;

	@Before
	public void setUp() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		ApiServer.logIn(app, "13800000001");
		value = new ColumValue(app);
	}

	private MessageActivity openAndWait() throws Exception {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// The screen shows a loading dialog while its request runs; once that dialog is gone the
		// answer, good or failed, has been handled.
		ApiServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	private static ListView list(MessageActivity activity) {
		return (ListView) activity.findViewById(R.id.lv);
	}

	/**
	 * Writes a one-item list under the same "news" key the screen reads, so it must run before
	 * openAndWait.
	 */
	private void cacheOneMessage() {
		MessageInfo cached = new MessageInfo();
		cached.setTitle("cached");
		cached.setType(1);
		List<MessageInfo> news = new ArrayList<MessageInfo>();
		news.add(cached);
		app.saveObject((Serializable) news, "news");
	}

	/** New messages of types 1 and 2 come after the cached ones, one row per info entry; the server time is kept. */
	@Test
	public void newMessagesFollowTheCache() throws Exception {
		cacheOneMessage();
		// A server time in the past makes the server send its messages; three of them plus the
		// cached one give 4 rows, row 0 the cached item and rows 1 to 3 the new ones.
		value.setServerTime("2016-01-01 00:00:00");
		MessageActivity activity = openAndWait();
		ListView lv = list(activity);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("cached", ((MessageInfo) lv.getAdapter().getItem(0)).getTitle());
		assertEquals("Lift maintenance", ((MessageInfo) lv.getAdapter().getItem(1)).getTitle());
		assertEquals("New lunch menu", ((MessageInfo) lv.getAdapter().getItem(3)).getTitle());
		assertEquals(View.GONE, activity.findViewById(R.id.noHas).getVisibility());
		// The merged list of 4 is written back under "news".
		assertEquals(4, ((List<?>) app.readObject("news")).size());
		// The time from the server's answer replaces the one set above.
		assertNotEquals("2016-01-01 00:00:00", value.getServerTime());
	}

	/** Nothing newer (304) keeps the cached list; with nothing cached either the empty hint shows. */
	@Test
	public void nothingNewKeepsTheList() throws Exception {
		// A future time leaves nothing newer; first with an empty cache the hint shows, then with
		// one cached item that item alone fills the list.
		value.setServerTime("2030-01-01 00:00:00");
		assertEquals(View.VISIBLE, openAndWait().findViewById(R.id.noHas).getVisibility());
		cacheOneMessage();
		MessageActivity activity = openAndWait();
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.noHas).getVisibility());
		// When nothing new came the stored time is left as it was.
		assertEquals("2030-01-01 00:00:00", value.getServerTime());
	}

	/** An expired token clears the login flag and opens the login screen. */
	@Test
	public void expiredTokenReturnsToLogin() throws Exception {
		// Overwrites the valid token setUp stored; the server refuses this one.
		value.setToken("expired");
		MessageActivity activity = openAndWait();
		assertFalse(value.getIsLogin());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** A request that gets no answer says so and shows the empty hint. */
	@Test
	public void failedRequestIsShown() throws Exception {
		// finally switches the server back on even when an assertion fails.
		ApiServer.offline();
		try {
			MessageActivity activity = openAndWait();
			// The failure toast appears as well as the empty hint.
			assertEquals("与服务器交互失败", ShadowToast.getTextOfLatestToast());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.noHas).getVisibility());
		} finally {
			ApiServer.online();
		}
	}

	/** Tapping a row opens the page of its url. */
	@Test
	public void tappingAMessageOpensItsPage() throws Exception {
		// The same past time as above so the server's messages are listed, this time with nothing
		// cached.
		value.setServerTime("2016-01-01 00:00:00");
		MessageActivity activity = openAndWait();
		ListView lv = list(activity);
		// Clicks position 1, the second row, without passing a row view.
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDeailsActivity.class.getName(), next.getComponent().getClassName());
		// Builds the started page from that very intent so its extras reach the page.
		NewsDeailsActivity page = Robolectric.buildActivity(NewsDeailsActivity.class, next).setup().get();
		WebView web = (WebView) page.findViewById(R.id.bianmin_detail_webview);
		assertEquals("http://api.example/reformer/news/2.html", shadowOf(web).getLastLoadedUrl());
	}
}
