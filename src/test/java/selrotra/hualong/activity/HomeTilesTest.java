/*
 * Logs in a fixed phone, hands the home screen its door service and opens the home screen; each
 * test then clicks one tile. click checks which Activity the tile started. urlOf also builds that
 * Activity from the same intent and reads the last URL its WebView loaded. assertUserQuery checks
 * that URL for the phone as uid, an access token and the stored login token.
 */
package selrotra.hualong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.seltatro.hualong.R;

import selrotra.hualong.ApiServer;
import selrotra.hualong.App.MyApplication;
import selrotra.hualong.utils.URLS;

/** The home screen's tiles: each opens its screen; web screens are checked by the URL their WebView got. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {
	private IndexActivity home;
	private String token;

	@Before
	public void setUp() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		token = ApiServer.logIn(app, "13800000001");
		IndexActivityTest.bindDoorService(app);
		home = IndexActivityTest.openHome(app);
	}

	private Intent click(int tile, Class<? extends Activity> screen) {
		home.findViewById(tile).performClick();
		// Takes the next intent the home screen started; a tile that starts nothing leaves it
		// null, and the next line then fails.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private String urlOf(int tile, Class<? extends Activity> screen) {
		// setup runs the Activity through create, start and resume, so onCreate has already called
		// loadUrl when the URL is read.
		Activity page = Robolectric.buildActivity(screen, click(tile, screen)).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.bianmin_detail_webview)).getLastLoadedUrl();
	}

	private void assertUserQuery(String url, String start) {
		assertTrue(url, url.startsWith(start + "13800000001&accesstoken="));
		assertTrue(url, url.contains("&token=" + token));
	}

	/** The message centre and settings open from the home screen. */
	@Test
	public void messagesAndSettingsOpen() {
		click(R.id.xiaoxi, MessageActivity.class);
		click(R.id.setup, SetupActivity.class);
	}

	@Test
	public void inviteVisitorsLoadsItsPage() {
		assertUserQuery(urlOf(R.id.yaoqing, yaoqingActivity.class), URLS.YaoFangKe + "?uid=");
	}

	@Test
	public void contactsLoadItsPage() {
		assertUserQuery(urlOf(R.id.tongxun, TongXunActivity.class), URLS.tongxun + "?uid=");
	}

	@Test
	public void attendanceLoadsItsPage() {
		// The start passed here is URLS.kaoqing alone, so the phone has to follow it directly.
		assertUserQuery(urlOf(R.id.kaoqing, KaoQingActivity.class), URLS.kaoqing);
	}

	@Test
	public void parkingLoadsItsPage() {
		// Parking and the front-desk call compare for equality, so their screens load the constant
		// with nothing appended.
		assertEquals(URLS.TingCHe, urlOf(R.id.tingche, TingCheActivity.class));
	}

	/** The badge page also gets the company uid that the home screen saved. */
	@Test
	public void badgeLoadsItsPage() {
		String url = urlOf(R.id.zhengjian, HtmlBadgeActivity.class);
		assertUserQuery(url, URLS.getHtmlbadge);
		// 101 is the company uid that IndexActivityTest sees the home screen save.
		assertTrue(url, url.endsWith("&proId=101"));
	}

	@Test
	public void frontDeskCallLoadsItsPage() {
		assertEquals(URLS.DianHua, urlOf(R.id.dianhua, DianHuaActivity.class));
	}
}
