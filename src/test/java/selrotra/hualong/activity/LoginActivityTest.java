/*
 * Drives the login screen under Robolectric against the ApiServer test server, which setUp starts
 * before every test. Each test builds a fresh LoginActivity through open(), fills both fields with
 * type() and clicks a button. It then either checks the screen at once (countdown, local refusals)
 * or blocks with ApiServer.waitFor until the answer to an asynchronous request shows up as a
 * toast, a finished activity or a logged request. Login state is read back through ColumValue,
 * which loggedInUserSkipsLogin also writes before the activity's lifecycle has run.
 */
package selrotra.hualong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.seltatro.hualong.R;

import selrotra.hualong.ApiServer;
import selrotra.hualong.utils.ColumValue;
import selrotra.hualong.utils.URLS;
import selrotra.hualong.weight.TimeButton;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Set by open(), or directly in loggedInUserSkipsLogin; type and toastAfter read it, so one of
	 * these must run first.
	 */
	private LoginActivity activity;

	/**
	 * Runs before each test so every request the activity sends has a server to reach; the offline
	 * test switches that server off and back on itself.
	 */
	@Before
	public void setUp() throws Exception {
		ApiServer.start();
	}

	private void open() {
		// setup() runs create, start and resume, so the layout exists and any redirect on opening
		// has already happened when get() returns.
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Both fields are always set, with an empty code where a test does not need one, so text left
	 * by an earlier call never reaches the next click.
	 */
	private void type(String phone, String code) {
		((EditText) activity.findViewById(R.id.phone)).setText(phone);
		((EditText) activity.findViewById(R.id.code)).setText(code);
	}

	/**
	 * Used for every message that comes back from the server: the click only sends a request and
	 * the toast follows its answer on another thread, so the latest toast is polled until it
	 * matches rather than read once.
	 */
	private void toastAfter(int button, String toast) throws Exception {
		activity.findViewById(button).performClick();
		ApiServer.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A valid phone starts the 120 s countdown and asks the server for a code. */
	@Test
	public void getCodeCountsDownAndSendsTheCode() throws Exception {
		open();
		// An 11-digit phone passes the screen's own checks; no code is needed to ask for one.
		type("13800000002", "");
		// Counts the sendMsgCode requests logged so far, so index before is exactly the one this
		// click sends.
		int before = ApiServer.requests("sendMsgCode").size();
		TimeButton getCode = (TimeButton) activity.findViewById(R.id.get_code);
		getCode.performClick();
		// The click itself sets the 120-second retry text and disables the button, before any
		// answer has arrived.
		assertEquals("120秒后重新获取", getCode.getText().toString());
		assertFalse(getCode.isEnabled());
		// idleFor moves the paused main looper's clock 1 s ahead and runs what falls due, so the
		// countdown ticks once, from 120 to 119.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("119秒后重新获取", getCode.getText().toString());
		// The request goes out on another thread, so the test waits until it has been logged
		// before reading its body.
		ApiServer.waitFor(() -> ApiServer.requests("sendMsgCode").size() > before);
		assertTrue(ApiServer.requests("sendMsgCode").get(before).contains("\"uid\":\"13800000002\""));
		// The 1 s already passed plus 119 more makes 120 s, the whole countdown, after which the
		// button shows its tap-to-get text again and is enabled.
		for (int s = 1; s < 120; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals("点击获取验证码", getCode.getText().toString());
		assertTrue(getCode.isEnabled());
	}

	/** The phone checks: not all digits, or not 11 long, sends nothing and starts no countdown. */
	@Test
	public void badPhonesAreRefusedBeforeAnyRequest() throws Exception {
		open();
		TextView getCode = (TextView) activity.findViewById(R.id.get_code);
		// Eleven characters with a letter among them fail the digits check on get_code.
		type("1380000000a", "");
		getCode.performClick();
		assertEquals("手机号码为11位数字", ShadowToast.getTextOfLatestToast());
		// Ten digits fail the length check, this time on the login button, which shows its own
		// message.
		type("1380000000", "");
		activity.findViewById(R.id.login).performClick();
		assertEquals("手机号码为11位", ShadowToast.getTextOfLatestToast());
		// A button still enabled means no countdown started, and no dialog means no login request
		// began.
		assertTrue(getCode.isEnabled());
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The code the server sent logs the user in and opens the home screen. */
	@Test
	public void loginWithTheSentCodeOpensHome() throws Exception {
		// Asks the server for a code directly, as the screen would, because the answer's
		// resultInfo carries the code to type.
		String code = ApiServer.post(URLS.sendMsgCode, "{\"uid\":\"13800000001\"}").getString("resultInfo");
		open();
		type("13800000001", code);
		activity.findViewById(R.id.login).performClick();
		// The latest dialog is the loading dialog the login click opened, still showing while the
		// request runs.
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_loading_msg);
		assertEquals("登录中...", msg.getText().toString());
		// Finishing is the last step of a successful login here, so once it is seen the answer has
		// been fully handled.
		ApiServer.waitFor(() -> activity.isFinishing());
		// A new ColumValue reads what was stored, not fields of the activity.
		ColumValue value = new ColumValue(activity);
		assertTrue(value.getIsLogin());
		assertEquals("13800000001", value.getDianHua());
		// Only the token's length of 32 is fixed; its characters come from the server.
		assertEquals(32, value.getToken().length());
		assertEquals(IndexActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** With the login flag set the launcher goes straight on to the home screen. */
	@Test
	public void loggedInUserSkipsLogin() {
		// buildActivity only creates the instance; none of its lifecycle has run yet.
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
		// The bare instance serves as Context so the flag is already stored when setup() runs
		// onCreate and the later callbacks.
		new ColumValue(controller.get()).setIsLogin(true);
		activity = controller.setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		// The login screen closes itself after starting the home screen.
		assertTrue(activity.isFinishing());
	}

	/** The server's refusals each show their own message; a wrong code keeps the user here. */
	@Test
	public void serverRefusalsAreShown() throws Exception {
		open();
		// The minus sign still gets past the screen's own checks; the expected text is the
		// server's format refusal.
		type("-1380000000", "");
		toastAfter(R.id.get_code, "电话号码格式不正确");
		// A well-formed phone for which the server has no operator.
		type("13700000000", "");
		toastAfter(R.id.login, "系统不存在对应的操作员");
		// A 7-character code, which the server rejects as an illegal parameter.
		type("13800000002", "000000x");
		toastAfter(R.id.login, "不合法的参数请求");
		// After three refusals the user is still on this screen and the stored login flag is still
		// false.
		assertFalse(activity.isFinishing());
		assertFalse(new ColumValue(activity).getIsLogin());
	}

	/** Six codes a day are too many (503). */
	@Test
	public void tooManyCodesIsShown() throws Exception {
		// Five codes for the same phone beforehand make the screen's request the sixth, which the
		// server refuses.
		for (int i = 0; i < 5; i++) {
			ApiServer.post(URLS.sendMsgCode, "{\"uid\":\"13900000003\"}");
		}
		open();
		type("13900000003", "");
		toastAfter(R.id.get_code, "发送短息条数超出限制");
	}

	/** No answer from the server. */
	@Test
	public void unreachableServerIsShown() throws Exception {
		// From here the server gives no answer; finally switches it back on even when an assertion
		// fails.
		ApiServer.offline();
		try {
			open();
			type("13800000002", "123456");
			toastAfter(R.id.login, "与服务器交互失败");
			// The loading dialog is closed after the failure too.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			ApiServer.online();
		}
	}

	/** The login screen has no back button. */
	@Test
	public void loginHasNoBackButton() {
		open();
		// GONE rather than invisible, so the title bar keeps no space for it.
		assertEquals(View.GONE, activity.findViewById(R.id.back).getVisibility());
	}
}
