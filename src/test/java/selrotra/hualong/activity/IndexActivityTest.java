/*
 * Drives the home screen against the API stub and a controllable door-key object from the bound
 * BleService. Each test logs in, binds the service, opens the home screen and waits for the
 * carousel and the cached keychain. Tests then check start-up results, login expiry, a user
 * without keys, or the open-door flow with zero, one or several locks placed near. Door openings
 * are checked through the cached kaimenjilu records, the upload lines the stub printed, the
 * analytics events and the toasts.
 */
package selrotra.hualong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ab.view.sliding.AbSlidingPlayView;
import com.seltatro.hualong.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import cn.com.reformer.rfBleService.BleService;
import selrotra.hualong.ApiServer;
import selrotra.hualong.App.MyApplication;
import selrotra.hualong.JsonInfo.KaiMenJiLu;
import selrotra.hualong.JsonInfo.Permissions;
import selrotra.hualong.utils.ColumValue;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	private MyApplication app;
	private BleService.RfBleKey key;

	@Before
	public void setUp() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		ApiServer.logIn(app, "13800000001");
		// Binding happens before any home screen is built, so the home screen's bindService
		// receives this service's binder.
		key = bindDoorService(app);
	}

	/** Does the host's part: hands the home screen's bindService the stand-in's binder. */
	static BleService.RfBleKey bindDoorService(Application app) {
		BleService service = Robolectric.setupService(BleService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BleService.class),
				new ComponentName(app, BleService.class), service.onBind(null));
		// The returned key is what the tests use to place locks near or clear them.
		return service.getRfBleKey();
	}

	/** Opens the home screen and waits until its start-up calls are answered and the keychain is cached. */
	static IndexActivity openHome(MyApplication app) throws Exception {
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		AbSlidingPlayView play = (AbSlidingPlayView) home.findViewById(R.id.mAbSlidingPlayView);
		// The carousel counts as loaded once it holds two children.
		ApiServer.waitFor(() -> play.getChildCount() == 2 && app.readObject("permissions") != null);
		return home;
	}

	private static byte[] mac(int last) {
		// Nine bytes with only the last one varying; in the tests below, mac(1) leads to uploads
		// for C1A2B3C4D5E6F70801 and mac(3) to C1A2B3C4D5E6F70803.
		return new byte[] { (byte) 0xC1, (byte) 0xA2, (byte) 0xB3, (byte) 0xC4, (byte) 0xD5, (byte) 0xE6,
				(byte) 0xF7, 0x08, (byte) last };
	}

	@SuppressWarnings("unchecked")
	private List<KaiMenJiLu> records() {
		// readObject returns null until the first opening saves a record list.
		return (List<KaiMenJiLu>) app.readObject("kaimenjilu");
	}

	/** Opens the home screen with two locks near and presses 开门, which shows the sheet of doors. */
	private IndexActivity openSheet(int second) throws Exception {
		IndexActivity home = openHome(app);
		// The first lock gets the stronger signal, -60 against -70; second sets the other lock's
		// last address byte.
		key.placeNear(mac(1), -60);
		key.placeNear(mac(second), -70);
		home.findViewById(R.id.open).performClick();
		return home;
	}

	/** Waits for the opening's door record and upload, and answers what was uploaded. */
	private String waitForRecord(int uploadsBefore) throws Exception {
		// uploadsBefore is counted before the action, so the new upload is the entry at that
		// index.
		ApiServer.waitFor(() -> records() != null && ApiServer.requests("uploadRecord").size() > uploadsBefore);
		return ApiServer.requests("uploadRecord").get(uploadsBefore);
	}

	/** The keychain is cached, the company uid saved and tagged, the carousel filled and the push token sent. */
	@Test
	public void homeLoadsCompanyKeychainAndCarousel() throws Exception {
		IndexActivity home = openHome(app);
		@SuppressWarnings("unchecked")
		List<Permissions> keychain = (List<Permissions>) app.readObject("permissions");
		// The stub's default user has three keys, and the first entry's address is compared as
		// upper-case hex.
		assertEquals(3, keychain.size());
		assertEquals("C1A2B3C4D5E6F70801", keychain.get(0).getMac());
		assertEquals("101", new ColumValue(home).getUid());
		// The push tag is the company uid with the prefix proid_.
		ApiServer.waitFor(() -> PushAgent.getInstance(home).getTagManager().getTags().contains("proid_101"));
		assertTrue(((AbSlidingPlayView) home.findViewById(R.id.mAbSlidingPlayView)).isFlipping());
		ApiServer.waitFor(() -> !ApiServer.requests("uploadPushToken").isEmpty());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** An expired token sends the user back to the login screen. */
	@Test
	public void expiredTokenReturnsToLogin() throws Exception {
		// The token is replaced before the home screen is built, so its start-up calls carry the
		// expired one.
		new ColumValue(app).setToken("expired");
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// The login flag being cleared in storage shows that the home screen handled the expiry.
		ApiServer.waitFor(() -> !new ColumValue(app).getIsLogin());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("token expired", ShadowToast.getTextOfLatestToast());
	}

	/** A user with no company and no keys gets an empty keychain, no company uid and no carousel. */
	@Test
	public void userWithoutCompanyOrKeysStaysHome() throws Exception {
		ApiServer.logIn(app, "13700000004");
		// Counted before the screen is built; an unchanged count afterwards shows that no carousel
		// images were requested.
		int imageCalls = ApiServer.requests("getShowImages").size();
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Waits on the keychain and the dialog together, because this user has no carousel for
		// openHome to wait on.
		ApiServer.waitFor(() -> app.readObject("permissions") != null && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(((List<?>) app.readObject("permissions")).isEmpty());
		// With no company, the stored uid is an empty string rather than null.
		assertEquals("", new ColumValue(home).getUid());
		assertEquals(imageCalls, ApiServer.requests("getShowImages").size());
		assertFalse(home.isFinishing());
	}

	/** No lock near. */
	@Test
	public void noDoorNearIsSaid() throws Exception {
		IndexActivity home = openHome(app);
		// Nothing was placed near, so the press ends in this toast.
		home.findViewById(R.id.open).performClick();
		assertEquals("您的附近没有可开启的门", ShadowToast.getTextOfLatestToast());
	}

	/** One lock near opens at once and leaves one record, one event and one upload. */
	@Test
	public void oneDoorNearOpensAtOnce() throws Exception {
		IndexActivity home = openHome(app);
		key.placeNear(mac(1), -60);
		// Events and uploads are counted first, so only this opening's entries are read.
		int events = MobclickAgent.getEvents().size();
		int uploads = ApiServer.requests("uploadRecord").size();
		home.findViewById(R.id.open).performClick();
		// The loading dialog shows right after the press, before the opening finishes.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		String upload = waitForRecord(uploads);
		assertEquals("Main entrance", records().get(0).getName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		MobclickAgent.Event event = MobclickAgent.getEvents().get(events);
		assertEquals("OpenDoor", event.id);
		assertEquals("Main entrance", event.attributes.get("name"));
		assertEquals("13800000001", event.attributes.get("phone"));
		// switch 1 and result 0 are the values this successful opening's upload must carry.
		assertTrue(upload, upload.contains("\"mac\":\"C1A2B3C4D5E6F70801\"") && upload.contains("\"switch\":1")
				&& upload.contains("\"result\":0"));
		assertEquals(1, records().size());
	}

	/** Several locks near give an action sheet of their names; a pick opens that door. */
	@Test
	public void severalDoorsAskWhichToOpen() throws Exception {
		IndexActivity home = openSheet(3);
		assertEquals("请选择您要开的门", ((TextView) home.findViewById(R.id.tvAlertTitle)).getText().toString());
		ListView doors = (ListView) home.findViewById(R.id.alertButtonListView);
		// Two rows, one per lock placed near, in the order Main entrance and then Floor 12 office.
		assertEquals(2, doors.getAdapter().getCount());
		assertEquals("Main entrance", doors.getAdapter().getItem(0));
		assertEquals("Floor 12 office", doors.getAdapter().getItem(1));
		int uploads = ApiServer.requests("uploadRecord").size();
		// Position 1 picks the second row, the lock whose last address byte is 03.
		doors.performItemClick(null, 1, 1);
		assertTrue(waitForRecord(uploads).contains("\"mac\":\"C1A2B3C4D5E6F70803\""));
		assertEquals("Floor 12 office", records().get(0).getName());
		assertNull(home.findViewById(R.id.alertButtonListView));
	}

	/** Cancel, or the back key, closes the sheet without opening anything. */
	@Test
	public void sheetClosesOnCancelAndBack() throws Exception {
		IndexActivity home = openSheet(2);
		// Cancel reports CANCELPOSITION and dismisses the sheet; removal waits for the out
		// animation, hence the waitFor.
		home.findViewById(R.id.tvAlertCancel).performClick();
		ApiServer.waitFor(() -> home.findViewById(R.id.tvAlertCancel) == null);
		// The locks are still near, so pressing 开门 again brings the sheet back for the back-key
		// check.
		home.findViewById(R.id.open).performClick();
		// The test expects onKeyDown to return false for this back press while the sheet closes
		// and the Activity keeps running.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ApiServer.waitFor(() -> home.findViewById(R.id.tvAlertCancel) == null);
		assertFalse(home.isFinishing());
		assertNull(records());
	}

	/** A lock that has gone out of range by the time it is picked times out, and that is recorded too. */
	@Test
	public void doorGoneOutOfRangeTimesOut() throws Exception {
		IndexActivity home = openSheet(2);
		// Clears the locks after the sheet has listed them, so the picked door cannot answer.
		key.clearNear();
		int uploads = ApiServer.requests("uploadRecord").size();
		((ListView) home.findViewById(R.id.alertButtonListView)).performItemClick(null, 1, 1);
		String upload = waitForRecord(uploads);
		assertEquals("开门重试超时", ShadowToast.getTextOfLatestToast());
		assertEquals("Car park door", records().get(0).getName());
		// result 3 is the upload value this test expects for the timeout.
		assertTrue(upload, upload.contains("\"result\":3"));
	}

	/** The first back press only warns. */
	@Test
	public void firstBackPressWarns() throws Exception {
		IndexActivity home = openHome(app);
		// onBackPressed is called directly and only once; the toast asks for a second press.
		home.onBackPressed();
		assertEquals("再点一次退出示例门禁", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
