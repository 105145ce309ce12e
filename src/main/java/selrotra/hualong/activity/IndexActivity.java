/*
 * Shows the home screen, loads the user's company, banner images and door permission list from the
 * server, and opens nearby Bluetooth doors through a bound BleService. onCreate binds the service
 * and wires the clicks, reads the cached permission list, then refreshes it from the server. It
 * also fetches the company uid, and only once that reply arrives does it tag the push agent and
 * load the banners. Tapping the open button lists the discovered devices by MAC and names them
 * from the permission list. It opens a single device at once, or asks through an action sheet when
 * there are several. The completion callback logs an analytics event, uploads an access record and
 * appends to a cached history, reading the chosen door from the shared mac and name fields set at
 * click time.
 */
package selrotra.hualong.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.reformer.rfBleService.BleDevContext;
import cn.com.reformer.rfBleService.BleService;
import cn.com.reformer.rfBleService.OnCompletedListener;
import cn.com.reformer.rfBleService.OnPasswordWriteListener;

import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.seltatro.hualong.R;

import selrotra.hualong.App.MyApplication;
import selrotra.hualong.JsonInfo.GetOfflinePermissions;
import selrotra.hualong.JsonInfo.GetOpCompany;
import selrotra.hualong.JsonInfo.GetShowImages;
import selrotra.hualong.JsonInfo.KaiMenJiLu;
import selrotra.hualong.JsonInfo.Permissions;
import selrotra.hualong.JsonInfo.ShowImagesInfo;
import selrotra.hualong.JsonInfo.UploadPushToken;
import selrotra.hualong.JsonInfo.records;
import selrotra.hualong.alertview.AlertView;
import selrotra.hualong.alertview.OnItemClickListener;
import selrotra.hualong.utils.ColumValue;
import selrotra.hualong.utils.DensityUtils;
import selrotra.hualong.utils.GetAccessToken;
import selrotra.hualong.utils.HTTPUtils;
import selrotra.hualong.utils.NetworkUtils;
import selrotra.hualong.utils.T;
import selrotra.hualong.utils.URLS;
import selrotra.hualong.weight.LoadingDialog;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 首页
 */
public class IndexActivity extends Activity {

	private Context context;
	private RelativeLayout zhengjian, dianhua, kaoqing,tongxun, tingche;
	private LinearLayout xiaoxi, yaoqing;
	private ImageView setupBtn;
	// 蓝牙服务
	private BleService mService;
	// 交互对象
	private BleService.RfBleKey rfBleKey = null;
	// 白名单
	private ArrayList<byte[]> mWhiteList;// 存放白名单
	private LoadingDialog dialog;
	/**
	 * Company uid from the first entry of getOpCompany's reply; getShowImag sends it as opcId and
	 * networkTask builds the push tag from it, so both run only after it is set.
	 */
	private int uid;
	private AbSlidingPlayView playview;
	private LayoutInflater inflater;
	/**
	 * Banner entries parsed by getShowImag; each successful reply appends to it, then one slide is
	 * added per entry in the list.
	 */
	private List<ShowImagesInfo> list = new ArrayList<ShowImagesInfo>();
	private ColumValue value;
	private BitmapUtils bitmapUtils;
	private MyApplication appContext;
	/**
	 * Door permissions, filled from the "permissions" cache at start and replaced by a successful
	 * server reply; the open button compares scanned MACs with getMac() to find door names.
	 */
	private List<Permissions> list_permissions = new ArrayList<Permissions>();// 钥匙串
	/**
	 * Devices last returned by rfBleKey.getDiscoveredDevices(); adapter positions follow this
	 * list's order.
	 */
	ArrayList<BleDevContext> list_devices = new ArrayList<BleDevContext>();
	private AlertView mAlertView;
	/**
	 * One label per discovered device: 18 uppercase hex characters of the MAC followed by "
	 * (rssi)"; the first 18 characters are cut back out to get the MAC for matching and opening.
	 */
	ArrayAdapter<String> adapter;// 钥匙串适配器
	/**
	 * Door names by adapter position, 64 slots reset to empty strings on each press; a slot stays
	 * empty when no permission MAC matches that device.
	 */
	String[] doorNames;// 门名称
	private Button openDoor;// 门禁
	/**
	 * Local open history, reloaded from the "kaimenjilu" cache before each append and saved back
	 * right after.
	 */
	private List<KaiMenJiLu> kaimen_list = new ArrayList<KaiMenJiLu>();// 开门记录
	private PushAgent mPushAgent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除多余标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_layout);

		context = IndexActivity.this;
		appContext = (MyApplication) getApplication();
		
		/**
		 * U-Push 应用
		 */
		PushAgent.getInstance(context).onAppStart();
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();

		
		// 初始化数据
		value = new ColumValue(context);
		bitmapUtils = new BitmapUtils(this);
		dialog = new LoadingDialog(context);
		inflater = LayoutInflater.from(context);

		// 控件
		setupBtn = (ImageView) findViewById(R.id.setup);
		xiaoxi = (LinearLayout) findViewById(R.id.xiaoxi);
		yaoqing = (LinearLayout) findViewById(R.id.yaoqing);
		tingche = (RelativeLayout) findViewById(R.id.tingche);
		kaoqing = (RelativeLayout) findViewById(R.id.kaoqing);
		zhengjian = (RelativeLayout) findViewById(R.id.zhengjian);
		dianhua = (RelativeLayout) findViewById(R.id.dianhua);
		tongxun = (RelativeLayout) findViewById(R.id.tongxun);
		openDoor = (Button) findViewById(R.id.open);
		playview = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				value.getScreenWidth(), value.getScreenWidth() / 16 * 5);
		lp.setMargins(0, DensityUtils.dp2px(context, 0), 0, 0);
		playview.setLayoutParams(lp);

		// Binding starts here but is asynchronous, so rfBleKey stays null until onServiceConnected
		// runs and the open button returns early before then.
		initControl();
		// Cached keys are loaded first so doors can be named at once, then getYaoshiChuan asks the
		// server for a fresh list.
		firstReadCache("permissions");
		getOpCompany();
		uploadPushToken();// 上传推送Token
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	
	// 上传推送Token
	private void uploadPushToken() {
		// Skips silently when offline; the body pairs an access token from GetAccessToken with the
		// JSON of the login token, OS name and push registration id.
		if (NetworkUtils.isNetworkAvailable(context)) {
			String token = value.getToken();
			String device_token = UmengRegistrar.getRegistrationId(context);
			UploadPushToken push = new UploadPushToken();
			push.token = token;
			push.osName = "Android";
			push.pushToken = device_token;

			Gson gson = new Gson();
			String JsonMessage = gson.toJson(push);

			String accesstoken = GetAccessToken.generate("", 2, 3600,
					value.getToken(), "");
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("accesstoken", accesstoken);
			rp.addBodyParameter("param", JsonMessage);
			HTTPUtils.getInstance(context).getHttp()
					.send(HttpMethod.POST, URLS.uploadPushToken, rp,
							new RequestCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();

								}

								// Failures are ignored and a success is only logged, so the token
								// is not resent on error.
								@Override
								public void onFailure(HttpException e,
										String s) {
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Log.i("tag", responseInfo.result
											+ "----------------------");

								}
							});
		}
	}

	/**
	 * 获取企业id
	 */
	private void getOpCompany() {
		// Requests the user's companies; only the first company in the reply is used.
		if (NetworkUtils.isNetworkAvailable(context)) {
			String token = value.getToken();
			GetOpCompany opCompy = new GetOpCompany();
			opCompy.token = token;
			opCompy.version = "1";
			Gson gson = new Gson();

			String JsonMessage = gson.toJson(opCompy);

			String accesstoken = GetAccessToken.generate("", 2, 3600,
					value.getToken(), "");
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("accesstoken", accesstoken);
			rp.addBodyParameter("param", JsonMessage);
			HTTPUtils.getInstance(context).getHttp()
					.send(HttpMethod.POST, URLS.getOpCompany, rp,
							new RequestCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();
									// The loading dialog shown here is dismissed on failure and
									// after every success reply, whether or not it parses.
									dialog.show();
								}

								@Override
								public void onFailure(HttpException e,
										String s) {
									dialog.dismiss();
									T.showShort(context, "");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Log.i("tag", responseInfo.result
											+ "*************");

									try {
										JSONObject object = new JSONObject(
												responseInfo.result);
										// Result codes: 200 carries data, 304 changes nothing, 408
										// clears the login flag and opens LoginActivity, and any
										// other code shows the server's resultInfo.
										switch (object.getInt("result")) {
										case 200:
											JSONArray array = object
													.optJSONArray("companies");

											// A missing or empty companies array leaves uid
											// unchanged and skips the tag and banner steps.
											JSONObject obj = array == null ? null
													: array.optJSONObject(0);
											if (obj == null) {
												break;
											}
											uid = obj.optInt("uid");
											Log.i("tag", "-----------proid_"
													+ uid);

											value.setUid(uid + "");
											
											// uid must be stored before these two calls because
											// both read the field; the tag is added on a separate
											// thread.
											new Thread(networkTask).start();
											getShowImag();

											break;
										case 304:
											break;
										case 408:
											value.setIsLogin(false);
											T.showLong(context,
													object.optString("resultInfo"));
											Intent intent = new Intent(context,
													LoginActivity.class);
											startActivity(intent);
											break;

										default:
											T.showLong(context,
													object.optString("resultInfo"));
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									dialog.dismiss();
								}
							});
		} else {
			T.showLong(context, "");
		}

	}

	/**
	 * 获取轮播图
	 */
	private void getShowImag() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			String token = value.getToken();
			GetShowImages showImg = new GetShowImages();
			showImg.token = token;
			showImg.version = "1";
			showImg.opcId = uid;
			Gson gson = new Gson();

			String JsonMessage = gson.toJson(showImg);

			String accesstoken = GetAccessToken.generate("", 2, 3600,
					value.getToken(), "");
			Log.i("tag", URLS.getShowImages);
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("accesstoken", accesstoken);
			rp.addBodyParameter("param", JsonMessage);
			HTTPUtils.getInstance(context).getHttp()
					.send(HttpMethod.POST, URLS.getShowImages, rp,
							new RequestCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();
									dialog.show();
								}

								@Override
								public void onFailure(HttpException e,
										String s) {
									dialog.dismiss();
									T.showShort(context, "");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Log.i("tag", responseInfo.result);
									try {
										JSONObject object = new JSONObject(
												responseInfo.result);
										switch (object.getInt("result")) {
										case 200:
											JSONArray array = object
													.optJSONArray("showImages");
											for (int i = 0; i < array.length(); i++) {
												JSONObject obj = array
														.optJSONObject(i);
												ShowImagesInfo info = new ShowImagesInfo();
												info.setImage(obj
														.optString("image"));
												info.setTitle(obj
														.optString("title"));
												info.setUrl(obj
														.optString("url"));
												list.add(info);
											}

											// The tag check loads the image only when the view's
											// tag is not already that URL, then records the URL on
											// the view.
											for (int i = 0; i < list.size(); i++) {
												View playView = inflater
														.inflate(
																R.layout.play_view_item1,
																null);
												ImageView playImage = (ImageView) playView
														.findViewById(R.id.mPlayImage);
												final String imageUrl = list
														.get(i).getImage();
												if (!imageUrl
														.equals(playImage
																.getTag())) {
													bitmapUtils.display(
															playImage,
															imageUrl);
													playImage.setTag(imageUrl);
												}

												playview.addView(playView);
											}
											// Playback starts only after every slide has been
											// added.
											playview.startPlay();
											break;
										case 304:
											break;
										case 408:
											T.showLong(context,
													object.optString("resultInfo"));
											value.setIsLogin(false);
											Intent intent = new Intent(context,
													LoginActivity.class);
											startActivity(intent);
											break;
										default:
											T.showLong(context,
													object.optString("resultInfo"));
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									dialog.dismiss();
								}
							});
		} else {
			T.showLong(context, "");
		}
	}
	
    // 新建一个可以添加属性 Tag 的对象
    Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			try {
				mPushAgent.getTagManager().add("proid_" + uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 初始化控件点击事件和门禁相关数据
	 */
	private void initControl() {
		// 绑定蓝牙服务
		Intent bindIntent = new Intent(getApplicationContext(),
				BleService.class);
		// The bound service arrives in mServiceConnection; BIND_AUTO_CREATE creates the service if
		// it is not running.
		bindService(bindIntent, mServiceConnection, this.BIND_AUTO_CREATE);

		// 设置门列表适配器
		adapter = new ArrayAdapter<String>(context, R.layout.lsv_door_item);

		// 初始化白名单
		mWhiteList = new ArrayList<byte[]>() {
			{
				add(new byte[] {});
				add(new byte[] {});
				add(new byte[] {});
				add(new byte[] {});
				add(new byte[] {});
				add(new byte[] {});
			}
		};

		setupBtn.setOnClickListener(listener);
		xiaoxi.setOnClickListener(listener);
		yaoqing.setOnClickListener(listener);
		tingche.setOnClickListener(listener);
		kaoqing.setOnClickListener(listener);
		openDoor.setOnClickListener(listener);
		tongxun.setOnClickListener(listener);
		zhengjian.setOnClickListener(listener);
		dianhua.setOnClickListener(listener);
	}

	/**
	 * 获取钥匙串
	 */
	private void getYaoshiChuan() {
		// Requests the first page: sIndex 0 and at most 20 permissions, sending the getDianHua
		// value as uid and the Android release string as version.
		if (NetworkUtils.isNetworkAvailable(context)) {

			int sIndex = 0;
			int limit = 20;
			String token = value.getToken();
			String version = android.os.Build.VERSION.RELEASE;
			GetOfflinePermissions info = new GetOfflinePermissions();
			info.limit = limit;
			info.sIndex = sIndex;
			info.token = token;
			info.version = version;
			info.uid = value.getDianHua();

			Gson gson = new Gson();
			String JsonMessage = gson.toJson(info);

			String accesstoken = GetAccessToken.generate("", 2, 3600,
					value.getToken(), "");
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("accesstoken", accesstoken);
			rp.addBodyParameter("param", JsonMessage);
			HTTPUtils.getInstance(context).getHttp()
					.send(HttpMethod.POST, URLS.getOfflinePermissions, rp,
							new RequestCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();

								}

								@Override
								public void onFailure(HttpException e,
										String s) {
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										JSONObject object = new JSONObject(
												responseInfo.result);
										switch (object.getInt("result")) {
										case 200:
											// On 200 the in-memory list is cleared and rebuilt;
											// fields are read with getInt/getString, so an entry
											// missing any field throws JSONException, which stops
											// before the save and leaves the old cache.
											list_permissions.clear();
											JSONArray array_permissions = object
													.optJSONArray("permissions");
											for (int i = 0; array_permissions != null
													&& i < array_permissions.length(); i++) {
												JSONObject obj = array_permissions
														.optJSONObject(i);
												Permissions info = new Permissions();
												info.setActiveTime(obj
														.getInt("activeTime"));
												info.setExpires(obj
														.getString("expires"));
												info.setKey(obj
														.getString("key"));
												info.setMac(obj
														.getString("mac"));
												info.setMcId(obj.getInt("mcId"));
												info.setMcName(obj
														.getString("mcName"));
												info.setName(obj
														.getString("name"));
												info.setOnline(obj
														.getInt("online"));
												info.setPeriod(obj
														.getInt("period"));
												info.setRssi(obj.getInt("rssi"));
												info.setStartDate(obj
														.getString("startDate"));
												info.setStopDate(obj
														.getString("stopDate"));
												info.setType(obj.getInt("type"));

												list_permissions.add(info);
											}
											// Saved under "permissions", the same key
											// firstReadCache reads at start.
											appContext.saveObject(
													(Serializable) list_permissions,
													"permissions");
											break;
										case 408:
											value.setIsLogin(false);
											T.showLong(context,
													object.optString("resultInfo"));
											Intent intent = new Intent(context,
													LoginActivity.class);
											startActivity(intent);
											break;

										// Other codes, network failures and offline starts leave
										// the list as loaded from the cache.
										default:
											break;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
		}
	}

	/**
	 * 首次加载钥匙串用缓存
	 * 
	 * @param key
	 */
	private void firstReadCache(String key) {
		readcache(key);
		getYaoshiChuan();
	}

	/**
	 * 读缓存数据列表
	 * 
	 * @param cacheKey
	 */
	@SuppressWarnings("unchecked")
	private void readcache(String cacheKey) {
		// A null read, as when nothing is cached yet, keeps the current list instead of clearing
		// it.
		List<Permissions> nlist = (List<Permissions>) appContext
				.readObject(cacheKey);
		if (nlist != null) {
			list_permissions.clear();
			list_permissions.addAll(nlist);
		}
	}

	@SuppressWarnings("unchecked")
	private void readcachekaimen(String cacheKey) {
		// Same pattern for open history: a null read leaves the in-memory list as it is.
		List<KaiMenJiLu> nlist = (List<KaiMenJiLu>) appContext
				.readObject(cacheKey);
		if (nlist != null) {
			kaimen_list.clear();
			kaimen_list.addAll(nlist);
		}
	}

	/**
	 * 取最后两位，并在左侧补零到指定长度
	 */
	public static String bytePadLeft(String text, int len) {

		// Integer.toHexString of a negative byte gives eight characters, e.g. -1 gives "ffffffff",
		// and keeping the last two yields "ff"; a value of 5 gives "5", padded to "05" when len is
		// 2; a len above 16 or below zero returns the text unpadded.
		if (text.length() > 2)
			text = text.substring(text.length() - 2);

		String pad = "0000000000000000";
		if (len > text.length()) {
			if (len > 16 || len < 0)
				return text;
			else
				text = pad.substring(0, len - text.length()) + text;
		}
		return text;
	}

	/**
	 * 将18位十六进制字符串转换为字节数组
	 * 
	 * @param outStr
	 * @return 长度不为18时返回null
	 */
	public static byte[] stringToBytes(String outStr) {
		byte[] mac = null;
		// Any length other than 18 returns null; otherwise each pair of hex digits becomes one of
		// 9 bytes.
		if (!(outStr.length() == 18))
			return mac;

		String tmpStrHex = null;
		int tmpCount = outStr.length() / 2;
		mac = new byte[tmpCount];
		for (int i = 0; i < tmpCount; i++) {
			tmpStrHex = outStr.substring(i * 2, i * 2 + 2);
			// Pairs above 127 are shifted into the signed byte range, e.g. "FF" is 255 - 255 - 1 =
			// -1 and "80" is -128, since Byte.valueOf rejects values outside -128 to 127.
			if (Integer.valueOf(tmpStrHex, 16) > 127)
				mac[i] = (byte) (Integer.valueOf(tmpStrHex, 16) - 255 - 1);
			else
				mac[i] = Byte.valueOf(tmpStrHex, 16);
		}
		return mac;
	}


	@Override
	protected void onDestroy() {
		// The key is freed before unbinding; rfBleKey is still null if the service never
		// connected.
		if (rfBleKey != null) {
			rfBleKey.free();
		}
		unbindService(mServiceConnection);
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the action sheet shows closes the sheet and returns without calling super,
		// keeping the press from the activity's default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& mAlertView != null && mAlertView.isShowing()) {
			mAlertView.dismiss();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 再点击一次退出程序
	 */
	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit: a press at 10000 ms stores the time, a press at 11500
		// ms (gap 1500) finishes and ends the process, while one at 12500 ms shows the hint again;
		// exitTime starts at 0, so the first press only shows the hint.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			T.showShort(this, "再点一次退出示例门禁");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * 上传开门记录
	 * 
	 * @param mac
	 * @param result
	 * @param name
	 */
	private void uploadRecord(String mac, int result,String name) {

		// Records are only sent when online; otherwise nothing is stored for a later upload.
		if (NetworkUtils.isNetworkAvailable(context)) {
			Date date = new Date();
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = format.format(date);
			String token = value.getToken();
			// One record is put in a list so that it serialises as the JSON array placed under
			// "records".
			List<records> list = new ArrayList<records>();

			records info = new records();
			info.mac = mac;
			if (NetworkUtils.isNetworkAvailable(context)) {
				info.type = 1;
			} else {
				info.type = 2;
			}
			info.result = result;

			info.uid = value.getDianHua();
			// The field is named switc because switch is a Java keyword; the key is renamed in the
			// JSON text below.
			info.switc = 1;
			info.time = time;
			list.add(info);

			Gson gson = new Gson();

			String JsonMessage = gson.toJson(list);
			JsonMessage = JsonMessage.replace("switc", "switch");
			// Wraps the array by string concatenation into {"token":"...","records":[...]}.
			JsonMessage = "{" + "\"" + "token" + "\"" + ":" + "\"" + token
					+ "\"" + "," + "\"" + "records" + "\"" + ":" + JsonMessage
					+ "}";

			String accesstoken = GetAccessToken.generate("", 2, 3600,
					value.getToken(), "");
			
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("accesstoken", accesstoken);
			rp.addBodyParameter("param", JsonMessage);
			HTTPUtils.getInstance(context).getHttp()
					.send(HttpMethod.POST, URLS.uploadRecord, rp,
							new RequestCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();

								}

								@Override
								public void onFailure(HttpException e,
										String s) {
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// The reply is only parsed and logged; failures are ignored,
									// so a lost upload is not retried.
									try {
										JSONObject object = new JSONObject(
												responseInfo.result);
										Log.i("tag", responseInfo.result);

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
		}
	}

	/**
	 * 开门完成回调接口
	 */
	private OnCompletedListener onCompletedListener = new OnCompletedListener() {
		@Override
		// result: 1:开门密码错误 2:蓝牙异常断开 3:开门重试超时
		public void OnCompleted(byte[] status, final int result) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (result) {
					case 0:
						T.showLong(context, "");
						resultText = "";
						break;
					case 1:
						T.showLong(context, "开门密码错误");
						resultText = "开门密码错误";
						break;
					case 2:
						T.showLong(context, "蓝牙异常断开");
						resultText = "蓝牙异常断开";
						break;
					case 3:
						resultText = "开门重试超时";
						T.showLong(context, "开门重试超时");
						break;
					default:
						break;
					}
					dialog.dismiss();
					Date date = new Date();
					DateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String time = format.format(date);
					HashMap<String, String> map = new HashMap<String, String>();
					// name and mac are the fields set by the click handler when a door was chosen,
					// so they describe the door this result belongs to.
					map.put("name", name);
					map.put("phone", value.getDianHua());
					map.put("time", time);
					map.put("result", resultText);
					MobclickAgent.onEvent(context, "OpenDoor", map);

					uploadRecord(mac, result,name);
					// The cache is reloaded before appending so the saved list keeps history
					// stored earlier; with nothing cached, the in-memory list is extended instead.
					readcachekaimen("kaimenjilu");
					KaiMenJiLu jilu = new KaiMenJiLu();
					jilu.setName(name);
					jilu.setTime(time);
					kaimen_list.add(jilu);
					appContext.saveObject((Serializable) kaimen_list,
							"kaimenjilu");
				}
			});
		}
	};

	// 当前开门的门mac和名称
	String mac = "";
	/**
	 * Set by the open button handler and read by onCompletedListener for the analytics event, the
	 * upload and the history entry; mac holds the 18-character hex form.
	 */
	String name = "";
	/**
	 * Toasts only for results 0 and 1, other results do nothing; it is attached to rfBleKey in
	 * onServiceConnected.
	 */
	OnPasswordWriteListener onPasswordWriteListener = new OnPasswordWriteListener() {
		@Override
		// 密码写入回调
		public void OnPasswordWrite(byte[] mac, final int result) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (result == 0) {
						T.showLong(context, "");
					} else if (result == 1) {
						T.showLong(context, "");
					}
				}
			});

		}
	};

	
	// 蓝牙服务连接
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		// 当服务连接时调用
		public void onServiceConnected(ComponentName className,
				IBinder rawBinder) {
			// Gets the key object, initialises it with null and attaches both listeners;
			// onServiceDisconnected clears only mService, so rfBleKey stays set afterwards.
			mService = ((BleService.LocalBinder) rawBinder).getService();
			rfBleKey = mService.getRfBleKey();
			rfBleKey.init(null);
			rfBleKey.setOnCompletedListener(onCompletedListener);
			rfBleKey.setOnPasswordWriteListener(onPasswordWriteListener);
		}

		// 当服务断开时调用
		public void onServiceDisconnected(ComponentName classname) {
			mService = null;
		}
	};

	/**
	 * 点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setup:
				Intent intent_setup = new Intent(context, SetupActivity.class);
				startActivity(intent_setup);
				break;
			case R.id.open:// 开门
				if (rfBleKey == null)// 蓝牙服务尚未连接
				{
					return;
				}

				// A null device list leaves the adapter empty, so the "no door nearby" toast
				// follows.
				list_devices = rfBleKey.getDiscoveredDevices();
				adapter.clear();
				adapter.notifyDataSetChanged();
				doorNames = new String[64];

				for (int i = 0; i < doorNames.length; i++) {
					doorNames[i] = "";
				}
				if (list_devices != null) {

					for (BleDevContext dev : list_devices) {
						StringBuffer strBuf = new StringBuffer();
						// Each of the 9 MAC bytes becomes two hex digits, e.g. bytes 0x1A and -1
						// give "1A" and "FF" after uppercasing, and the label ends with " (rssi)".
						strBuf.append(bytePadLeft(Integer.toHexString(dev.mac[0]), 2))
								.append(bytePadLeft(Integer.toHexString(dev.mac[1]), 2))
								.append(bytePadLeft(Integer.toHexString(dev.mac[2]), 2))
								.append(bytePadLeft(Integer.toHexString(dev.mac[3]), 2))
								.append(bytePadLeft(Integer.toHexString(dev.mac[4]), 2))
								.append(bytePadLeft(Integer.toHexString(dev.mac[5]), 2))
								.append(bytePadLeft(Integer.toHexString(dev.mac[6]), 2));
						strBuf.append(bytePadLeft(Integer.toHexString(dev.mac[7]), 2))
								.append(bytePadLeft(Integer.toHexString(dev.mac[8]), 2))
								.append(" (").append(dev.rssi).append(")");
						adapter.add(strBuf.toString().toUpperCase());
					}
					adapter.notifyDataSetChanged();
				}

				// Every permission is checked for each device, so when several permissions share a
				// MAC the last one's name is kept.
				for (int i = 0; i < adapter.getCount(); i++)// 根据mac地址，分配门名称
				{
					for (int j = 0; j < list_permissions.size(); j++) {
						if (adapter.getItem(i)
								.substring(0, 18)
								.equalsIgnoreCase(
										list_permissions.get(j).getMac())) {
							doorNames[i] = list_permissions.get(j).getName();
						}
					}
				}

				// One device opens at once with no prompt; several show an action sheet of the
				// first adapter.getCount() names, so a sheet position equals an adapter position.
				if (adapter.getCount() == 1) {
					rfBleKey.openDoor(
							stringToBytes(adapter.getItem(0).substring(0, 18)),
							Integer.decode("5").intValue(), "");
					// mac and name are stored for onCompletedListener, which reads them when the
					// open attempt finishes.
					mac = adapter.getItem(0).substring(0, 18);
					name = doorNames[0];
					dialog.show();
					dialog.setText("");
				} else if (adapter.getCount() > 1) {
					mAlertView = new AlertView("请选择您要开的门", null, "", null,
							Arrays.copyOf(doorNames, adapter.getCount()), context, AlertView.Style.ActionSheet,
							new OnItemClickListener() {
								@Override
								public void onItemClick(Object o, int position) {
									// Cancel only closes the sheet; any other position opens that
									// device and records its mac and name.
									if (position == AlertView.CANCELPOSITION) {
										mAlertView.dismiss();
									} else {
										rfBleKey.openDoor(
												stringToBytes(adapter.getItem(
														position)
														.substring(0, 18)),
												Integer.decode("5").intValue(),
												"");
										dialog.show();
										mac = adapter.getItem(position)
												.substring(0, 18);
										name = doorNames[position];
										dialog.show();
										dialog.setText("");
									}
								}
							});
					mAlertView.show();
				} else {
					T.showShort(context, "您的附近没有可开启的门");
				}

				break;
			case R.id.xiaoxi:
				Intent intent_message = new Intent(context,
						MessageActivity.class);
				startActivity(intent_message);
				break;
			case R.id.yaoqing:
				Intent intent_yaoqing = new Intent(context,
						yaoqingActivity.class);
				startActivity(intent_yaoqing);
				break;
			case R.id.tongxun:
				Intent intent_tongxun = new Intent(context,
						TongXunActivity.class);
				startActivity(intent_tongxun);
				break;
			case R.id.kaoqing:
				Intent intent_kaoqing = new Intent(context,
						KaoQingActivity.class);
				startActivity(intent_kaoqing);
				break;
			case R.id.tingche:
				Intent intent_tingche = new Intent(context,
						TingCheActivity.class);
				startActivity(intent_tingche);
				break;
			case R.id.zhengjian:
				Intent intent_zhengjian = new Intent(context,
						HtmlBadgeActivity.class);
				startActivity(intent_zhengjian);
				break;
			case R.id.dianhua:
				Intent intent_dianhua = new Intent(context,
						DianHuaActivity.class);
				startActivity(intent_dianhua);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Last result text sent with the OpenDoor analytics event; it keeps its previous value for
	 * result codes outside 0 to 3.
	 */
	String resultText = "";

}
