/*
 * Countdown button driven by a main-looper Handler. setLenght cancels any running countdown,
 * disables the button and runs the first tick at once on the calling thread; each later tick runs
 * one second after the one before. Lengths are milliseconds shown as whole seconds. For example,
 * 3000 shows 3, 2, 1 and then textBefore with the button enabled again, while 2500 shows 2, 1, 0.
 */
package selrotra.hualong.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮：setLenght 开始倒计时，每秒显示"N"+textAfter且不可点击，结束后显示textBefore并恢复可点击
 */
public class TimeButton extends Button {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String textAfter = "";
	private String textBefore = "";
	private long lenght;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (lenght <= 0) {
				setText(textBefore);
				setEnabled(true);
				return;
			}
			setText(lenght / 1000 + textAfter);
			lenght -= 1000;
			handler.postDelayed(this, 1000);
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		return this;
	}

	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		handler.removeCallbacks(tick);
		setEnabled(false);
		tick.run();
		return this;
	}
}
