/*
 * Binds the Permissions list that YaoShiChuanActivity fills to rows showing each entry's name and
 * MAC. The adapter keeps the activity's own list reference, so entries appended there show up
 * after notifyDataSetChanged.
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
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.seltatro.hualong.R;

import selrotra.hualong.JsonInfo.Permissions;

import java.util.List;

public class YaoshiAdapter extends BaseAdapter {

	private Context context;
	private List<Permissions> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	public YaoshiAdapter(List<Permissions> list, Context context) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		// A new row is inflated only when there is no recycled view. Otherwise the holder cached
		// in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yaoshichuan_item, null);
			holder = new MyViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.list_item_img);
			holder.mac = (TextView) convertView.findViewById(R.id.mac);
			holder.name = (TextView) convertView.findViewById(R.id.childText);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		Permissions info = list.get(position);
		// The MAC is prefixed with a label, so a mac value of "AB" is shown as "MAC:AB".
		holder.mac.setText("MAC:"+info.getMac());
		holder.name.setText(info.getName());
		
		return convertView;
	}

	static class MyViewHolder {
		ImageView img;
		TextView name,mac;
	}
}
