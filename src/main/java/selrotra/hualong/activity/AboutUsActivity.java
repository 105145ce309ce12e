/*
 * Shows the static about-us layout, with the window's own title hidden and the title bar given a
 * fixed caption.
 */
package selrotra.hualong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.seltatro.hualong.R;

import selrotra.hualong.weight.TitleBarView;

public class AboutUsActivity extends  Activity {
	
	private TitleBarView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus_layout);
		
		title = (TitleBarView) findViewById(R.id.titleViewBar);
		title.setTitleText("关于我们");
		
	
	}

}
