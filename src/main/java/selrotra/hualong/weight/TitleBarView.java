/*
 * Title bar view that inflates actionbar_index into itself, finds the title text and back image,
 * and lets callers set the title and show or hide the back button. Tapping back finishes the
 * hosting Activity. The one-argument constructor delegates to the two-argument one, where all
 * setup happens.
 */
package selrotra.hualong.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatro.hualong.R;

public class TitleBarView extends RelativeLayout {
	private LayoutInflater inflater;
	private View view;
	private TextView titleTv;
	private ImageView backBtn;
	private Context context;
	private String id;

	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout as this view's children.
		view = inflater.inflate(R.layout.actionbar_index, this);
		titleTv = (TextView) view.findViewById(R.id.title_tv);
		backBtn = (ImageView) view.findViewById(R.id.back);
		// Field initializers run before this constructor body, so listener is already assigned
		// here.
		backBtn.setOnClickListener(listener);
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTitleText(String text) {
		titleTv.setText(text);
	}

	public void setBackButton(boolean isVisible) {
		if (isVisible) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			// GONE also frees the button's space in the layout, unlike INVISIBLE.
			backBtn.setVisibility(View.GONE);
		}
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:

				((Activity) context).finish();

				break;

			default:
				break;
			}
		}
	};
}
