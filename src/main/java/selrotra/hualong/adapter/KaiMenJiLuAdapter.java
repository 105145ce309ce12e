/*
 * Binds KaiMenJiLu records to timeline-style rows, each showing the record's name and time. The
 * connector views top, xian and xian1 are shown or hidden according to whether the row is the
 * first, the last or in between. A holder stored in the view's tag lets recycled rows skip the
 * findViewById lookups.
 */
package selrotra.hualong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatro.hualong.R;

import selrotra.hualong.JsonInfo.KaiMenJiLu;

import java.util.List;

public class KaiMenJiLuAdapter extends BaseAdapter {

	private Context context;
	private List<KaiMenJiLu> list;
	private LayoutInflater inflater;

	public KaiMenJiLuAdapter(List<KaiMenJiLu> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		// A new row is inflated only when there is no recycled view. Otherwise the cached holder
		// is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_traack_item, null);
			holder = new MyViewHolder();
			holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.top = (TextView) convertView.findViewById(R.id.top);
			holder.mid = (TextView) convertView.findViewById(R.id.mid);
			holder.xian = (TextView) convertView.findViewById(R.id.xian);
			holder.xian1 = (TextView) convertView.findViewById(R.id.xian1);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		KaiMenJiLu info = list.get(position);
		holder.title.setText(info.getName());
		holder.addtime.setText(info.getTime());
		// With a single record, position 0 is both first and last. This first branch wins, so top
		// and xian are hidden.
		if (position == 0) {
			holder.mid.setBackground(context.getResources().getDrawable(
					R.drawable.yuan));
			holder.title.setTextColor(context.getResources().getColor(R.color.text));
			holder.addtime.setTextColor(context.getResources().getColor(R.color.text));
			holder.top.setVisibility(View.GONE);
			holder.xian.setVisibility(View.GONE);
			holder.xian1.setVisibility(View.VISIBLE);
		} else if (position == list.size() - 1) {
			holder.mid.setBackground(context.getResources().getDrawable(
					R.drawable.yuan));
			holder.title.setTextColor(context.getResources().getColor(R.color.text));
			holder.addtime.setTextColor(context.getResources().getColor(R.color.text));
			
			holder.top.setVisibility(View.VISIBLE);
			holder.xian.setVisibility(View.VISIBLE);
			holder.xian1.setVisibility(View.GONE);
		} else {
			holder.top.setVisibility(View.VISIBLE);
			holder.xian1.setVisibility(View.VISIBLE);
			holder.mid.setBackground(context.getResources().getDrawable(
					R.drawable.yuan));
			holder.title.setTextColor(context.getResources().getColor(R.color.text));
			holder.addtime.setTextColor(context.getResources().getColor(R.color.text));
			holder.xian.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class MyViewHolder {
		TextView addtime, title, top, mid, xian, xian1;
	}
}
