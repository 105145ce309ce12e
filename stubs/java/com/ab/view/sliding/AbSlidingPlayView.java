/* Stand-in for AndBase's AbSlidingPlayView (not served by any registry): a carousel that hands the work to
 * android.widget.ViewFlipper. */
package com.ab.view.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class AbSlidingPlayView extends ViewFlipper {

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the added views in turn, one every 3 seconds. */
	public void startPlay() {
		setFlipInterval(3000);
		startFlipping();
	}
}
