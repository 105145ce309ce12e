/*
 * Shows the records cached under the key "kaimenjilu" in reverse of their cached order, or an
 * empty-state label when there are none. readcachekaimen copies the cached list from MyApplication
 * into the field list. That list is then reversed in place and handed to KaiMenJiLuAdapter, so the
 * reversal must happen before the adapter is built.
 */
package selrotra.hualong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.hualong.R;

import selrotra.hualong.App.MyApplication;
import selrotra.hualong.JsonInfo.KaiMenJiLu;
import selrotra.hualong.adapter.KaiMenJiLuAdapter;
import selrotra.hualong.weight.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KaiMenJiLuActivity extends Activity {
	private  List<KaiMenJiLu> list = new ArrayList<KaiMenJiLu>();
	private MyApplication appContext;
	private ListView lv;
	private KaiMenJiLuAdapter adapter;
	private TitleBarView titleBar;
	private TextView nohas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaimenjilu_layout);
		lv = (ListView) findViewById(R.id.lv);
		titleBar = (TitleBarView) findViewById(R.id.titleViewBar);
		nohas=(TextView) findViewById(R.id.noHas);
		titleBar.setTitleText("开门记录");
		appContext= (MyApplication) getApplication();
		readcachekaimen("kaimenjilu");
		// Reversing in place means the last cached entry shows at the top, e.g. cached [a, b, c]
		// displays as c, b, a.
		Collections.reverse(list);
		adapter = new KaiMenJiLuAdapter(list, this);
		lv.setAdapter(adapter);
		// Visibility is decided once here from the list's size after the cache read.
		if (list.size()==0) {
			nohas.setVisibility(View.VISIBLE);
		}else{
			nohas.setVisibility(View.GONE);
			
		}
	}
	@SuppressWarnings("unchecked")
	private void readcachekaimen(String cacheKey) {
		List<KaiMenJiLu> nlist = (List<KaiMenJiLu>) appContext.readObject(cacheKey);    
		if(nlist != null){       
			list.clear();   
			list.addAll(nlist);  
		}   
	}

}
