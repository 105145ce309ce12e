/*
 * Checks the settings screen and the screens it opens that work from local data only: the door
 * records read from the "kaimenjilu" cache and the about page. setUp marks the user as logged in
 * and opens a fresh SetupActivity, so each test starts signed in. opens() clicks a row and reports
 * which activity that click started.
 */
package selrotra.hualong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.seltatro.hualong.R;

import selrotra.hualong.App.MyApplication;
import selrotra.hualong.JsonInfo.KaiMenJiLu;
import selrotra.hualong.utils.ColumValue;

/** Settings and the local screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
	private MyApplication app;
	private SetupActivity setup;

	@Before
	public void setUp() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// Written before the activity is built so the screen sees a logged-in user from onCreate
		// on; the exit test checks it is cleared again.
		new ColumValue(app).setIsLogin(true);
		setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so consecutive calls in one test each
	 * see only the intent of their own click.
	 */
	private String opens(int row) {
		setup.findViewById(row).performClick();
		return shadowOf(setup).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Reads the title bar's text view, which both the door records and about screens have.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_tv)).getText().toString();
	}

	/** The rows open keychain, door records and about us; 退出登录 logs out. */
	@Test
	public void rowsOpenTheirScreensAndExitLogsOut() {
		assertEquals(YaoShiChuanActivity.class.getName(), opens(R.id.yaoshi_linear));
		assertEquals(KaiMenJiLuActivity.class.getName(), opens(R.id.open_linear));
		assertEquals(AboutUsActivity.class.getName(), opens(R.id.aboutus_linear));
		assertEquals(LoginActivity.class.getName(), opens(R.id.exit));
		// Exit clears the stored login flag as well as opening the login screen.
		assertFalse(new ColumValue(app).getIsLogin());
	}

	/** The title bar's back button shows here and closes the screen. */
	@Test
	public void backButtonClosesTheScreen() {
		View back = setup.findViewById(R.id.back);
		assertEquals(View.VISIBLE, back.getVisibility());
		// The back click finishes SetupActivity itself.
		back.performClick();
		assertTrue(setup.isFinishing());
	}

	/** Cached door records, newest first, in a timeline whose first row has no line above it. */
	@Test
	public void doorRecordsShowNewestFirst() {
		// Saved in rising time order, so the screen must reverse them for row 0 to be the last one
		// saved.
		List<KaiMenJiLu> records = new ArrayList<KaiMenJiLu>();
		for (String time : new String[] { "2016-03-01 08:00:00", "2016-03-02 08:00:00", "2016-03-03 08:00:00" }) {
			KaiMenJiLu record = new KaiMenJiLu();
			record.setName("Main entrance");
			record.setTime(time);
			records.add(record);
		}
		app.saveObject((Serializable) records, "kaimenjilu");
		KaiMenJiLuActivity activity = Robolectric.buildActivity(KaiMenJiLuActivity.class).setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("2016-03-03 08:00:00", ((KaiMenJiLu) lv.getAdapter().getItem(0)).getTime());
		assertEquals(View.GONE, activity.findViewById(R.id.noHas).getVisibility());
		assertEquals("开门记录", title(activity));
	}

	/** With no records the empty hint shows. */
	@Test
	public void noDoorRecordsShowTheHint() {
		// Nothing was saved under "kaimenjilu" in this test, so the screen has no records.
		KaiMenJiLuActivity activity = Robolectric.buildActivity(KaiMenJiLuActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noHas).getVisibility());
	}

	@Test
	public void aboutUsIsTitled() {
		assertEquals("关于我们", title(Robolectric.buildActivity(AboutUsActivity.class).setup().get()));
	}
}
