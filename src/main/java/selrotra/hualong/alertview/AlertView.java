/*
 * Shows a bottom action sheet over the calling Activity's content view, with a title, a message,
 * one list row per destructive and then per other entry, and a cancel row. Any choice calls the
 * listener with the row's position, or with CANCELPOSITION for cancel, and then dismisses the
 * sheet. show attaches the inflated view and plays the in animation. dismiss plays the out
 * animation and removes the view once that animation's duration has passed. isShowing guards both
 * show and dismiss against repeats.
 */
package selrotra.hualong.alertview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.hualong.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的选择菜单，选中位置回调给OnItemClickListener，取消为-1
 */
public class AlertView {
	public enum Style {
		ActionSheet
	}

	public static final int CANCELPOSITION = -1;

	private final ViewGroup parentView;
	private final ViewGroup rootView;
	private final ViewGroup contentContainer;
	private final OnItemClickListener onItemClickListener;
	private boolean isShowing;

	public AlertView(String title, String msg, String cancel,
			String[] destructive, String[] others, Context context,
			Style style, OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		// The context must be an Activity, because the sheet is attached to its
		// android.R.id.content view; any other Context fails this cast.
		parentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with the parent only for its layout parameters and not attached; show attaches
		// it later.
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, parentView, false);
		contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
		View sheet = inflater.inflate(R.layout.layout_alertview_actionsheet, contentContainer);

		setText((TextView) sheet.findViewById(R.id.tvAlertTitle), title);
		setText((TextView) sheet.findViewById(R.id.tvAlertMsg), msg);

		// Destructive entries come first, so with destructive {A} and others {B, C}, picking C
		// reports position 2. Null arrays add nothing.
		List<String> items = new ArrayList<String>();
		if (destructive != null) {
			items.addAll(Arrays.asList(destructive));
		}
		if (others != null) {
			items.addAll(Arrays.asList(others));
		}
		ListView listView = (ListView) sheet.findViewById(R.id.alertButtonListView);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_alertbutton, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}
		});

		TextView tvCancel = (TextView) sheet.findViewById(R.id.tvAlertCancel);
		setText(tvCancel, cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(CANCELPOSITION);
			}
		});
	}

	private static void setText(TextView tv, String text) {
		// A null text hides the view with GONE, so the view also takes no space.
		if (text == null) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(text);
		}
	}

	private void select(int position) {
		// The listener runs before dismiss, while isShowing is still true.
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(this, position);
		}
		dismiss();
	}

	public void show() {
		if (isShowing) {
			return;
		}
		isShowing = true;
		parentView.addView(rootView);
		contentContainer.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
				AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}

	public void dismiss() {
		if (!isShowing) {
			return;
		}
		isShowing = false;
		Animation out = AnimationUtils.loadAnimation(rootView.getContext(),
				AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
		contentContainer.startAnimation(out);
		// isShowing is already false at this point, but the view stays attached for
		// out.getDuration() milliseconds so the animation can finish.
		parentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				parentView.removeView(rootView);
			}
		}, out.getDuration());
	}

	public boolean isShowing() {
		return isShowing;
	}
}
