/*
 * Binds MessageInfo items to news-style rows with title, time and brief text. Type 2 rows also
 * show an image loaded through xUtils BitmapUtils with a fade-in. Type 1 rows hide the image view.
 * Row views are recycled through a holder kept in the view's tag.
 */
package selrotra.hualong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.seltatro.hualong.R;

import selrotra.hualong.JsonInfo.MessageInfo;

import java.util.List;

public class ListBaseAdapter extends BaseAdapter {

	private Context context;
	private List<MessageInfo> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	public ListBaseAdapter(List<MessageInfo> list, Context context) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		// Every image this BitmapUtils loads fades from half to full opacity over 300 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(300);
		bitmapUtils.configDefaultImageLoadAnimation(alphaAnimation);	
		}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private RelativeLayout.LayoutParams params;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newslistiem, null);
			holder = new MyViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.list_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		MessageInfo info = list.get(position);
		if (info.getType() == 2) {
			// The image view is made visible again here because a recycled view may come from a
			// type 1 row, where it was set to GONE.
			holder.img.setVisibility(View.VISIBLE);
			holder.title.setText(info.getTitle());
			holder.time.setText(info.getTime());
			holder.content.setText(info.getBrief());
			String imgUrl = info.getImage();
			// The image view's tag records the last URL requested for it. A recycled row already
			// showing the same URL is not reloaded, and a different URL triggers a new load and
			// updates the tag.
			if (!imgUrl.equals(holder.img.getTag())) {
				bitmapUtils.display(holder.img, imgUrl);
				holder.img.setTag(imgUrl);
			}
		}
		else if (info.getType() == 1) {
			holder.title.setText(info.getTitle());
			holder.content.setText(info.getBrief());
			holder.time.setText(info.getTime());
			holder.img.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class MyViewHolder {
		ImageView img;
		TextView title, time, content;
	}
}
