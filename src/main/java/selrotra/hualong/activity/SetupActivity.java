/*
 * Shows a settings screen with four clickable entries: key chain, door-open records, about us and
 * log out. One shared listener picks the target screen from the clicked view's id. The log-out
 * entry first sets the stored login flag to false, then opens the login screen.
 */
package selrotra.hualong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltatro.hualong.R;

import selrotra.hualong.utils.ColumValue;
import selrotra.hualong.weight.TitleBarView;

/**
 * 设置activity
 */
public class SetupActivity extends Activity {

	// 头部
	private TitleBarView titleViewBar;
	// 钥匙串
	private LinearLayout yaoshichuan;
	// 开门记录
	private LinearLayout kaimenjilu;
	// 关于我们
	private LinearLayout aboutUs;
	//上下文
	private Context context;
	//退出登陆
	private Button exit;
	//储存
	private ColumValue value;
	
	/**
	 * A single listener serves all four views. A fresh Intent is built on each click, and the
	 * `switch` on the view id only chooses its target class.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.yaoshi_linear:
				// 钥匙串

				intent.setClass(SetupActivity.this, YaoShiChuanActivity.class);
				startActivity(intent);

				break;

			case R.id.open_linear:
				// 开门记录

				intent.setClass(SetupActivity.this, KaiMenJiLuActivity.class);
				startActivity(intent);
				break;

			case R.id.aboutus_linear:
				// 关于我们

				intent.setClass(SetupActivity.this, AboutUsActivity.class);
				startActivity(intent);
				break;
				
				//退出登陆
			case R.id.exit:
				//设置为false
				value.setIsLogin(false);
				intent.setClass(SetupActivity.this, LoginActivity.class);
				startActivity(intent);
				break;

			// Clicks from views other than the four registered ones do nothing.
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setup_layout);
		context = this;
		value = new ColumValue(context);
		titleViewBar = (TitleBarView) findViewById(R.id.titleViewBar);
		// `titleViewBar` and `exit` are looked up here, before `initControl`, which sets the title
		// and registers the listener on `exit`.
		exit = (Button) findViewById(R.id.exit);
		initControl();
	}

	/**
	 * 初始化组件
	 */
	private void initControl() {
		titleViewBar.setTitleText("设置");
		titleViewBar.setBackButton(true);

		yaoshichuan = (LinearLayout) findViewById(R.id.yaoshi_linear);
		kaimenjilu = (LinearLayout) findViewById(R.id.open_linear);
		aboutUs = (LinearLayout) findViewById(R.id.aboutus_linear);
		
		exit.setOnClickListener(listener);
		yaoshichuan.setOnClickListener(listener);
		kaimenjilu.setOnClickListener(listener);
		aboutUs.setOnClickListener(listener);
	}
}
