/*
 * Phone-number login by SMS code: it checks the typed number, asks the server to send a code, then
 * trades the number and the typed code for a session token. Both requests go through the shared
 * HTTPUtils client. Each posts an accesstoken and a Gson JSON "param" field, then branches on the
 * integer "result" in the reply. On success the token, phone number and logged-in flag are stored
 * in ColumValue and IndexActivity starts. A later launch that finds the flag set goes straight
 * there.
 */
package selrotra.hualong.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.message.PushAgent;
import com.seltatro.hualong.R;

import selrotra.hualong.JsonInfo.GetToken;
import selrotra.hualong.JsonInfo.sendAuthCode;
import selrotra.hualong.utils.ColumValue;
import selrotra.hualong.utils.CommandUtils;
import selrotra.hualong.utils.GetAccessToken;
import selrotra.hualong.utils.HTTPUtils;
import selrotra.hualong.utils.T;
import selrotra.hualong.utils.URLS;
import selrotra.hualong.weight.LoadingDialog;
import selrotra.hualong.weight.TimeButton;
import selrotra.hualong.weight.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private TimeButton get_code;
	private EditText et_code;
	private EditText et_phone;
	private Button login;
	private TitleBarView titleViewBar;
	private LoadingDialog dialog;
	private String code;
	private ColumValue value;
	/**
	 * finish() does not return from onCreate, so when already logged in the views and listeners
	 * below are still set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		PushAgent.getInstance(this).onAppStart();
		value = new ColumValue(this);
		// Saved before the login check, so the dimensions are stored even when this screen is
		// skipped.
		value.setScreenHeight(CommandUtils.getScreenHeight(this));
		value.setScreenWidth(CommandUtils.getScreenWidth(this));
		if (value.getIsLogin()) {
			Intent intent=new Intent(LoginActivity.this,IndexActivity.class);
			startActivity(intent);
			LoginActivity.this.finish();
			
		}
		et_phone = (EditText) findViewById(R.id.phone);
		et_code = (EditText) findViewById(R.id.code);
		get_code = (TimeButton) findViewById(R.id.get_code);
		login = (Button) findViewById(R.id.login);
		titleViewBar = (TitleBarView) findViewById(R.id.titleViewBar);
		dialog=new LoadingDialog(this);
		initContorl();
	}

	/**
	 * Both buttons share one listener that dispatches on the view id.
	 */
	private void initContorl() {
		titleViewBar.setTitleText("登录");
		titleViewBar.setBackButton(false);
		get_code.setOnClickListener(listener);
		login.setOnClickListener(listener);

	}
/*
 * 向服务器发送短信 
 */
	private void getCode(String num) {
		// The time field is the device's local clock, formatted as yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time=df.format(new Date());
		sendAuthCode authCode=new sendAuthCode();
		authCode.uid=num;
		authCode.time=time;
		Gson gson=new Gson();
		String JsonSendAuthCode=gson.toJson(authCode);
		 String mdStr = "YOUR_MD_KEY";
		 String spid = "YOUR_SP_ID";
		 // With no session yet, the phone number is passed where other screens pass the stored
		 // session token.
		 String	accessToken=GetAccessToken.generate(mdStr, 2, 3600, num,spid);
		RequestParams rp=new RequestParams();
		rp.addBodyParameter("accesstoken", accessToken);
		rp.addBodyParameter("param", JsonSendAuthCode);
		HTTPUtils.getInstance(this).getHttp().send(HttpMethod.POST, URLS.sendMsgCode, rp, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object=new JSONObject(responseInfo.result);
					// getInt throws JSONException when "result" is missing or not a number, and
					// the catch below absorbs it.
					int result=object.getInt("result");
					// 200 stores resultInfo in code, and 501 to 503 each show a message. Any other
					// value does nothing visible.
					switch (result) {
					case 200:
						LoginActivity.this.code=object.getString("resultInfo");
						
						break;
						
					case 501:
						T.showLong(LoginActivity.this, "电话号码格式不正确");
						break;
					case 502:
						T.showLong(LoginActivity.this, "系统不存在对应的操作员");
						break;
					case 503:
						T.showLong(LoginActivity.this, "发送短息条数超出限制");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("tag", s);
				Log.i("tag", e.getMessage());
				T.showShort(LoginActivity.this, "与服务器交互失败");
			}
		});
		
	}

	/*
	 * 根据验证码向服务器获取token
	 */
	private void getToken(String num) {
		// Builds the GetToken body from the number, the code typed by the user and device details
		// read from Build.
		Log.i("tag", "getToken");
		String model=Build.MODEL;
		String osVersion=Build.VERSION.RELEASE;
		
		GetToken token=new GetToken();
		token.uid=num;
		token.authCode=et_code.getText().toString();
		token.osName="Android";
		token.model=model;
		token.osVersion=osVersion;
		  PackageManager pm = getPackageManager();
			// version becomes "1" only when the package lookup succeeds. Otherwise it stays null,
			// and Gson leaves null fields out by default.
			try {
				pm.getPackageInfo(getPackageName(), 0);
				token.version=1+"";
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		token.build="20160128";
		Gson gson=new Gson();
		String JsonGetToken=gson.toJson(token);
		String mdStr = "YOUR_MD_KEY";
		String spid = "YOUR_SP_ID";
		String accessToken=GetAccessToken.generate(mdStr, 2, 3600, num, spid);
		RequestParams rp=new RequestParams();
		rp.addBodyParameter("accesstoken", accessToken);
		rp.addBodyParameter("param", JsonGetToken);
		// onStart shows the dialog. onSuccess dismisses it after its try/catch and onFailure
		// dismisses it as well, so every outcome closes it.
		HTTPUtils.getInstance(this).getHttp().send(HttpMethod.POST, URLS.getToken, rp, new RequestCallBack<String>() {
			/*
			 * 请求开始之前显示dialog
			 */
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
				dialog.setText("登录中...");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object=new JSONObject(responseInfo.result);
					int result=object.getInt("result");
					switch (result) {
					case 200:
						// On 200, resultInfo is the session token. The phone number is re-read
						// from the field when the reply arrives, so the stored value is whatever
						// the field holds at that moment.
						value.setToken(object.getString("resultInfo"));
						value.setDianHua(et_phone.getText().toString());
						value.setIsLogin(true);
						Intent intent=new Intent(LoginActivity.this,IndexActivity.class);
						startActivity(intent);
						LoginActivity.this.finish();
						
						break;
					// 400 is handled only here; getCode has no case for it.
					case 400:
						T.showLong(LoginActivity.this, "不合法的参数请求");
						break;
					case 501:
						T.showLong(LoginActivity.this, "电话号码格式不正确");
						break;
					case 502:
						T.showLong(LoginActivity.this, "系统不存在对应的操作员");
						break;
					case 503:
						T.showLong(LoginActivity.this, "发送短息条数超出限制");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("tag", s);
				Log.i("tag", e.getMessage());
				dialog.dismiss();
				T.showShort(LoginActivity.this, "与服务器交互失败");
			}
		});
	}
	/*
	 * 监听的响应事件
	 */
	OnClickListener listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both branches check the number the same way: the text must first parse as a long,
			// then be exactly 11 characters long. For example, "12345" parses but fails the length
			// check, and "1380013800a" fails parsing.
			switch (v.getId()) {
			case R.id.get_code:
				String num=et_phone.getText().toString();
				try {
					Long.parseLong(num);
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, "手机号码为11位数字", Toast.LENGTH_SHORT).show();
					// This break leaves the switch, which skips the length check and the request.
					break;
				}
				if (num.length()!=11) {
					Toast.makeText(LoginActivity.this, "手机号码为11位", Toast.LENGTH_SHORT).show();
				}else{
					// The countdown is configured with 120*1000 = 120000 before the code request
					// is sent.
					get_code.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(120*1000);
					getCode(num);
				}
				break;
			case R.id.login:
				String phoneNum=et_phone.getText().toString();
				try {
					Long.parseLong(phoneNum);
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, "手机号码为11位数字", Toast.LENGTH_SHORT).show();
					break;
				}
				if (phoneNum.length()!=11) {
					Toast.makeText(LoginActivity.this, "手机号码为11位", Toast.LENGTH_SHORT).show();
				}else{
					// Runs only when both checks pass.
					getToken(phoneNum);
				}
				break;
			}
		}
	};
	

}
