/*
 * Opens an attendance web page in a WebView, keyed on the stored phone number, with a freshly
 * generated access token and the stored session token in the query string. ColumValue supplies the
 * stored values. Load progress drives the LoadingProgress overlay, and every link the page follows
 * stays in the same WebView.
 */
package selrotra.hualong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.message.PushAgent;
import com.seltatro.hualong.R;

import selrotra.hualong.utils.ColumValue;
import selrotra.hualong.utils.GetAccessToken;
import selrotra.hualong.utils.URLS;
import selrotra.hualong.weight.LoadingProgress;
import selrotra.hualong.weight.TitleBarView;

public class KaoQingActivity extends Activity {
	private LoadingProgress progress;
	 private TitleBarView titleBar;
	private WebView webview;
	 private ColumValue value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 PushAgent.getInstance(this).onAppStart();
		 // Must precede setContentView, or the window feature request fails.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_layout);
		value= new ColumValue(this);
		 
		  titleBar = (TitleBarView) findViewById(R.id.titleBar);
		  titleBar.setTitleText("我的考勤");
		webview = (WebView) findViewById(R.id.bianmin_detail_webview);
		 progress = (LoadingProgress) findViewById(R.id.loading_pregress);

		WebSettings webSettings = webview.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		String mdStr = "YOUR_MD_KEY";
		String spid = "YOUR_SP_ID";
		// Regenerated on each onCreate from the constants above and the stored token.
		String	accessToken=GetAccessToken.generate(mdStr, 2, 3600, value.getToken(),spid);
		Log.i("tag", URLS.kaoqing+value.getDianHua());
		// URLS.kaoqing plus the phone number must already hold the query's '?', since the
		// following parameters start with '&'; unlike the badge page, no proId is sent.
		webview.loadUrl(URLS.kaoqing+value.getDianHua()+"&accesstoken="+accessToken+"&token="+value.getToken());
		webview.setWebViewClient(new webViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The overlay is hidden only when progress reaches exactly 100.
				if (newProgress == 100) {
					// 当进度值为100时，隐藏progressDialog
					progress.loadingSuccess();
				}
			}
		});
	}
	/**
	 * Loads each requested URL itself and returns true, so links never leave this WebView.
	 */
	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true; 
		}
	}
}
