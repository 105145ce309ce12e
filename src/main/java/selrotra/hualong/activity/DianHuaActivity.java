/*
 * Opens a title-less screen whose WebView loads the fixed URLS.DianHua address with no query
 * added. Every followed link stays inside the same view, and the loading indicator is hidden once
 * a page reports full progress.
 */
package selrotra.hualong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltatro.hualong.R;

import selrotra.hualong.utils.URLS;
import selrotra.hualong.weight.LoadingProgress;
import selrotra.hualong.weight.TitleBarView;

/**
 * 给前台拨号
 */
public class DianHuaActivity extends Activity {
	private TitleBarView titleBar;
	private WebView webview;
	private LoadingProgress progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_layout);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("给前台拨号");
		webview = (WebView) findViewById(R.id.bianmin_detail_webview);
		progress = (LoadingProgress) findViewById(R.id.loading_pregress);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webview.loadUrl(URLS.DianHua);
		webview.setWebViewClient(new webViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress can reach 100 again for each followed link; hiding an indicator that is
				// already hidden changes nothing.
				if (newProgress == 100) {
					progress.loadingSuccess();
				}
			}
		});
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading here stops the WebView from handing the link to another
			// app.
			view.loadUrl(url);
			return true;
		}
	}
}
