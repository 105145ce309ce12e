/*
 * Shows a list of messages that comes from a local cache and then from the server. On start the
 * shared `list` is filled from the cached object stored under "news" through the application
 * object. A POST request then sends the saved server time and login token. On a 200 reply, each
 * message's nested `info` entries become `MessageInfo` items, which are appended to `list`. The
 * list is then saved back under "news" and read again so the adapter refreshes. The adapter, the
 * row-click handler and the empty-state label all read this same list.
 */
package selrotra.hualong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.message.PushAgent;
import com.seltatro.hualong.R;

import selrotra.hualong.App.MyApplication;
import selrotra.hualong.JsonInfo.GetMessage;
import selrotra.hualong.JsonInfo.MessageInfo;
import selrotra.hualong.adapter.ListBaseAdapter;
import selrotra.hualong.utils.ColumValue;
import selrotra.hualong.utils.GetAccessToken;
import selrotra.hualong.utils.HTTPUtils;
import selrotra.hualong.utils.NetworkUtils;
import selrotra.hualong.utils.StringUtils;
import selrotra.hualong.utils.T;
import selrotra.hualong.utils.URLS;
import selrotra.hualong.weight.LoadingDialog;
import selrotra.hualong.weight.TitleBarView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心   两种消息   系统消息和商品消息
 */
public class MessageActivity extends Activity {

	private TitleBarView titleBar;

	private Context context;

	private TextView nohas;

	// 提示添加数据进度对话框
	private LoadingDialog dialog;

	private MyApplication appContext;

	private ListBaseAdapter adapter;

	private ColumValue value;
	private ListView lv;

	/**
	 * The adapter is built on this exact instance, and `readcache` and `getMessage` change it in
	 * place rather than replacing it, so `notifyDataSetChanged` is enough to show new contents.
	 */
	private List<MessageInfo> list = new ArrayList<MessageInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_layout);
		context = this;
		PushAgent.getInstance(context).onAppStart();
		value = new ColumValue(context);
		dialog = new LoadingDialog(context);
		appContext = (MyApplication) getApplication();
		// `initContol` must run before `firstReadCache`, because the cache read calls the adapter
		// and `getMessage` uses `nohas`.
		initContol();
		firstReadCache("news");
	}

	/**
	 * 初始化组件
	 */
	private void initContol() {
		titleBar = (TitleBarView) findViewById(R.id.titleViewBar);
		titleBar.setTitleText("消息中心");
		lv = (ListView) findViewById(R.id.lv);
		adapter = new ListBaseAdapter(list, context);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// `position` indexes the same list that backs the adapter, so the tapped row maps
				// straight to its `MessageInfo`.
				String url = list.get(position).getUrl();
				// 当成网页链接处理
				Intent intent = new Intent(context, NewsDeailsActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
		nohas = (TextView) findViewById(R.id.noHas);
	}

	/**
	 * 获取消息
	 */
	private void getMessage() {
		String time;
		// With no stored time, the current local time in yyyy-MM-dd HH:mm:ss form is saved and
		// sent. A 200 reply later overwrites it with the server's `serverTime`.
		if (StringUtils.isEmpty(value.getServerTime())) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time = df.format(new Date());
			value.setServerTime(time);
		} else {
			time = value.getServerTime();
		}
		String token = value.getToken();
		GetMessage message = new GetMessage();
		message.serverTime = time;
		message.token = token;
		Gson gson = new Gson();
		// The `param` body field carries the `GetMessage` fields serverTime and token as JSON.
		String JsonMessage = gson.toJson(message);
		String accesstoken = GetAccessToken.generate("YOUR_APP_ID",
				2, 3600, value.getToken(),
				"YOUR_APP_SECRET");
		Log.i("tag", URLS.getMessage + "?param=" + JsonMessage);
		// Without a network, no request is sent: only a toast appears and the empty label is
		// updated from whatever the cache supplied.
		if (NetworkUtils.isNetworkAvailable(context)) {
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("accesstoken", accesstoken);
			rp.addBodyParameter("param", JsonMessage);
			HTTPUtils.getInstance(context).getHttp()
					.send(HttpRequest.HttpMethod.POST, URLS.getMessage, rp, new RequestCallBack<String>() {
								@Override
								public void onStart() {
									super.onStart();
									dialog.show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									try {
										JSONObject object = new JSONObject(
												responseInfo.result);
										// A `result` of 200 brings new data and 304 changes
										// nothing. A 408 shows `resultInfo`, clears the login flag
										// and opens the login screen. Any other code only shows
										// `resultInfo`.
										switch (object.getInt("result")) {
										case 200:// 成功請求
											// 是否刷新的时间
											List<MessageInfo> newlist = new ArrayList<MessageInfo>();
											// Storing the reply's `serverTime` means the next
											// request sends that value instead of the first local
											// one.
											value.setServerTime(object
													.getString("serverTime"));// 上次刷新时间
											JSONArray array_message = object.optJSONArray("messages");//外层变量
											// Each outer message yields one item per entry in its
											// `info` array, and `brief`, `time`, `source` and
											// `type` are copied onto every item. For example, two
											// messages with 3 and 1 info entries give 4 items.
											for (int i = 0; i < array_message.length(); i++) {
												JSONObject obj_message = array_message.optJSONObject(i);
												String brief = obj_message.optString("brief");
												String time = obj_message.optString("time");
												String source = obj_message.optString("source");
												int type = obj_message.optInt("type");
												JSONArray array_info = obj_message.optJSONArray("info");
												for (int j = 0; j < array_info
														.length(); j++) {
													JSONObject obj_info = array_info.optJSONObject(j);
													MessageInfo info = new MessageInfo();
													info.setBrief(brief);
													info.setImage(obj_info.optString("image"));
													info.setTitle(obj_info.optString("title"));
													info.setType(type);
													info.setUrl(obj_info.optString("url"));
													info.setTime(time);
													info.setSource(source);
													newlist.add(info);
												}
											}
											// Only items of type 1 or 2 are appended, and other
											// types are dropped. New items go after whatever the
											// cache had already put in `list`.
											for (int i = 0; i < newlist.size(); i++) {
												if (newlist.get(i).getType() == 1) {
													//系统消息
													list.add(newlist.get(i));
												} 
												if (newlist.get(i).getType() == 2) {
													// 商品信息
													list.add(newlist.get(i));
												}
											}
											// The whole list is saved under "news" and then
											// reloaded through `readcache`. On the 200 path, that
											// reload is what notifies the adapter.
											appContext.saveObject((Serializable) list, "news");
											readcache("news");
											break;
										case 304:// 刷新后没有更新
											break;
										case 408://失败
											T.showLong(context, object.optString("resultInfo"));//toke过期 登陆
											value.setIsLogin(false);
											Intent intent = new Intent(context,LoginActivity.class);
											startActivity(intent);
											break;
										default:
											T.showLong(context, object.optString("resultInfo"));
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// This runs after every result code, so the dialog opened in
									// `onStart` always closes on a reply.
									dialog.dismiss();
									Log.i("tag", list.size() + "*************");
									// The label reflects the list as a whole, cached items
									// included, not just this reply.
									if (list.size() == 0) {
										nohas.setVisibility(View.VISIBLE);
									} else {
										nohas.setVisibility(View.GONE);
									}
								}

								@Override
								public void onFailure(HttpException e,
										String s) {
									Log.i("tag", s);
									Log.i("tag", e.getMessage());
									dialog.dismiss();
									T.showShort(context, "与服务器交互失败");
									if (list.size() == 0) {
										nohas.setVisibility(View.VISIBLE);
									} else {
										nohas.setVisibility(View.GONE);
									}
								}
							});
		} else {
			T.showShort(context, "网络连接失败");
			if (list.size() == 0) {
				nohas.setVisibility(View.VISIBLE);
			} else {
				nohas.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 绑定到数据源
	 */
	public void bindData() {
		// The list is reversed in place and the adapter refreshed, so each call flips the order of
		// every item.
		Collections.reverse(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 先读取本地缓存
	 */
	private void firstReadCache(String key) {
		readcache(key);
		getMessage();
	}

	/**
	 * 读取缓存
	 */
	@SuppressWarnings("unchecked")
	private void readcache(String key) {
		// A null from `readObject` leaves `list` as it is. Otherwise the cached items replace its
		// contents, and the instance the adapter holds is kept.
		List<MessageInfo> nlist = (List<MessageInfo>) appContext.readObject(key);
		if (nlist != null) {
			list.clear();
			list.addAll(nlist);
			adapter.notifyDataSetChanged();
		}
	}
}
