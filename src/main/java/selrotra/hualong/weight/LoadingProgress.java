/*
 * Layout that inflates progress_bar_layout into itself when built from XML. loadingSuccess hides
 * it with GONE, and nothing in this class shows it again.
 */
package selrotra.hualong.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.seltatro.hualong.R;

/**
 * 网页加载进度，加载完成后隐藏
 */
public class LoadingProgress extends LinearLayout {

	public LoadingProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.progress_bar_layout, this);
	}

	public void loadingSuccess() {
		setVisibility(GONE);
	}
}
