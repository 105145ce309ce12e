/*
 * Builds a contacts screen whose WebView loads URLS.tongxun with three query parameters: the
 * stored phone as uid, a signed access token made at creation, and the stored login token.
 * Followed links stay in the same view, and the loading indicator is hidden at full progress.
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

import selrotra.hualong.utils.ColumValue;
import selrotra.hualong.utils.GetAccessToken;
import selrotra.hualong.utils.URLS;
import selrotra.hualong.weight.LoadingProgress;
import selrotra.hualong.weight.TitleBarView;

/**
 * Shows the contacts page in a WebView, passing the uid, a fresh access token and the
 * stored token as query parameters.
 */
public class TongXunActivity extends Activity {
	private TitleBarView titleBar;
	private WebView webview;
	private LoadingProgress progress;
	/**
	 * Reads the values stored at login; the tests store the phone that getDianHua returns and the
	 * token that getToken returns.
	 */
	private ColumValue value;
	/**
	 * Signed token from GetAccessToken, computed once per onCreate and carried only by the first
	 * URL this screen loads.
	 */
	private String accesstoken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_layout);
		value = new ColumValue(this);
		// Uses type 2 and a lifetime of 3600 seconds, so its expiry field lies an hour after the
		// screen is created. The stored login token goes into the uid slot, and the two string
		// constants go into the key and spid slots.
		accesstoken =  GetAccessToken.generate("YOUR_APP_ID", 2, 3600,
				value.getToken(), "YOUR_APP_SECRET");
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitleText("通讯录");
		webview = (WebView) findViewById(R.id.bianmin_detail_webview);
		progress = (LoadingProgress) findViewById(R.id.loading_pregress);

		WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
       
        // Values are appended as they are, without URL encoding, so an '&' or '=' inside one would
        // change how the query is parsed.
        webview.loadUrl(URLS.tongxun + "?uid="+value.getDianHua()+"&accesstoken="+accesstoken+"&token="+value.getToken());
	
		webview.setWebViewClient(new webViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The loading indicator is cleared only when a page reports 100.
				if (newProgress == 100) {
					progress.loadingSuccess();
				}
			}

		});
	}
	// Web视图
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens inside this WebView rather than in another app; returning true
			// tells the WebView that the load was handled here.
			view.loadUrl(url);
			return true;
		}
	}}
