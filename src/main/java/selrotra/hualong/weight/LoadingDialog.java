/*
 * Dialog built with the LoadingAlertDialog style and the view_tips_loading layout, which a touch
 * outside cannot close. setText replaces the message in the tips_loading_msg view, which the
 * constructor looks up once.
 */
package selrotra.hualong.weight;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.seltatro.hualong.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {
	private TextView tips_loading_msg;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingAlertDialog);
		setContentView(R.layout.view_tips_loading);
		setCanceledOnTouchOutside(false);
		tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
	}

	public void setText(String message) {
		tips_loading_msg.setText(message);
	}
}
