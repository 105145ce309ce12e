/*
 * Fetches the user's offline permissions from the server once, when the screen is created, and
 * shows them in a list. It also fills two header text views from the first entry. onCreate sets up
 * the stored values and the loading dialog. initControl then binds the views and attaches the
 * adapter to the shared list. Finally getYaoshiChuan posts the request. Its callback appends
 * parsed Permissions to that list, refreshes the adapter and switches between the empty-state view
 * and the header. The views must be bound before the request is made, because the offline branch
 * and the callbacks touch them.
 */
package selrotra.hualong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hualong.R;

import selrotra.hualong.JsonInfo.GetOfflinePermissions;
import selrotra.hualong.JsonInfo.Permissions;
import selrotra.hualong.adapter.YaoshiAdapter;
import selrotra.hualong.utils.ColumValue;
import selrotra.hualong.utils.GetAccessToken;
import selrotra.hualong.utils.HTTPUtils;
import selrotra.hualong.utils.NetworkUtils;
import selrotra.hualong.utils.T;
import selrotra.hualong.utils.URLS;
import selrotra.hualong.weight.LoadingDialog;
import selrotra.hualong.weight.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoShiChuanActivity extends Activity {

	private Context context;
	private LoadingDialog dialog;
	private ColumValue value;
	private YaoshiAdapter adapter;
	/**
	 * The adapter holds this same list reference, so entries added here appear after
	 * notifyDataSetChanged. Replacing the list object would leave the adapter showing the old one.
	 */
	private List<Permissions> list = new ArrayList<>();
	private TitleBarView titleBar;
	private ListView lv;
	private TextView noHas,expires,name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yaoshichuan_layout);
		context = this;
		value = new ColumValue(context);
		dialog  = new LoadingDialog(context);
		// initControl must run first, because getYaoshiChuan reads noHas, name, expires and
		// adapter, both directly and in its callbacks.
		initControl();	
		getYaoshiChuan();
	}

	private void initControl() {
		adapter = new YaoshiAdapter(list, context);
		titleBar = (TitleBarView) findViewById(R.id.titleViewBar);
		titleBar.setTitleText("钥匙串");
		lv = (ListView) findViewById(R.id.lv);
		noHas = (TextView) findViewById(R.id.noHas);
		expires = (TextView) findViewById(R.id.expires);
		name = (TextView) findViewById(R.id.name);
		lv.setAdapter(adapter);
	}
	/**
	 * 获取钥匙串数据
	 */
	private void getYaoshiChuan(){
		// With no network no request is made. The screen shows whatever the list already holds,
		// which is empty on a fresh create, plus a short message.
		if (NetworkUtils.isNetworkAvailable(context)) {
			String token = value.getToken();
			String version = android.os.Build.VERSION.RELEASE;
			// Only the first page is requested: start index 0, at most 20 entries.
			int sIndex = 0;
			int limit = 20;
			GetOfflinePermissions info = new GetOfflinePermissions();
			info.limit = limit;
			info.sIndex = sIndex;
			info.token = token;
			info.version = version;
			info.uid = value.getDianHua();
			Gson gson = new Gson();
			// The whole request object goes as one JSON string in the "param" form field, next to
			// the generated accesstoken field.
			String JsonMessage = gson.toJson(info);
			String accesstoken = GetAccessToken.generate("YOUR_APP_ID", 2, 3600,
					value.getToken(), "YOUR_APP_SECRET");
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("accesstoken", accesstoken);
			rp.addBodyParameter("param", JsonMessage);
			HTTPUtils.getInstance(context).getHttp().send(HttpRequest.HttpMethod.POST, URLS.getOfflinePermissions, rp, new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
					super.onStart();
					dialog.show();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject object;
				try {
					 object = new JSONObject(responseInfo.result);
					// If "result" is missing or not a number, this throws. The catch skips the
					// switch, but the common list and header update below still runs.
					switch (object.getInt("result")) {
					case 200:
						JSONArray array_permissions = object.optJSONArray("permissions");
				
						// A missing or non-array "permissions" gives zero iterations. Any entry
						// lacking one of the read fields throws and ends the loop, and entries
						// already added stay in the list.
						for (int i = 0; array_permissions != null && i <array_permissions.length(); i++) {
							JSONObject obj = array_permissions.optJSONObject(i);
							Permissions info = new Permissions();
							info.setActiveTime(obj.getInt("activeTime"));
							info.setExpires(obj.getString("expires"));
							info.setKey(obj.getString("key"));
							info.setMac(obj.getString("mac"));
							info.setMcId(obj.getInt("mcId"));
							info.setMcName(obj.getString("mcName"));
							info.setName(obj.getString("name"));
							info.setOnline(obj.getInt("online"));
							info.setPeriod(obj.getInt("period"));
							info.setRssi(obj.getInt("rssi"));
							info.setStartDate(obj.getString("startDate"));
							info.setStopDate(obj.getString("stopDate"));
							info.setType(obj.getInt("type"));
							list.add(info);
							
						}
						
						break;
					// Nothing is done for 304 beyond the common refresh below.
					case 304:
						
						break;
					case 408:
						// The stored login flag is cleared and LoginActivity is started. This
						// activity is not finished, so it stays on the back stack.
						value.setIsLogin(false);
						T.showLong(context, object.optString("resultInfo"));
						Intent intent = new Intent(context,LoginActivity.class);
						startActivity(intent);
						break;

					default:
						// optString yields an empty string when "resultInfo" is absent.
						T.showLong(context, object.optString("resultInfo"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after every outcome of the switch, including a parse failure, so the dialog
				// is always dismissed on success callbacks.
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					noHas.setVisibility(View.VISIBLE);
					
				}else {
					noHas.setVisibility(View.GONE);
					// The header only ever reflects the first entry in the list.
					name.setText(list.get(0).getMcName());
					expires.setText(list.get(0).getExpires());
				}
				Log.i("tag", "------->"+list.size());
				dialog.dismiss();
				}
				
				@Override
				public void onFailure(HttpException e, String msg) {
					// On failure the list is left unchanged, and the same empty-or-header logic is
					// applied before the message.
					if (list.size() == 0) {
						noHas.setVisibility(View.VISIBLE);
					}else {
						noHas.setVisibility(View.GONE);
						name.setText(list.get(0).getMcName());
						expires.setText(list.get(0).getExpires());
					}
					dialog.dismiss();
					T.showShort(context, "与服务器交互失败");
				}
			});
		}else {
			if (list.size() == 0) {
				noHas.setVisibility(View.VISIBLE);
			}else {
				noHas.setVisibility(View.GONE);
				name.setText(list.get(0).getMcName());
				expires.setText(list.get(0).getExpires());
			}
			T.showShort(context, "网络连接失败");
		}
	}
	
}
