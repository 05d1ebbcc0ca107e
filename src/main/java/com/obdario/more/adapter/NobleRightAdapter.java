/*
 * Lists noble privileges in a ListView, each row with an icon, a name and an HTML description. An
 * is_start of "1" draws the row as active, with a bold black name and a darker description; any
 * other value greys it out. Icons load through Universal Image Loader, using the default header as
 * both the loading and the failure image, cached in memory and on disk.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.more.entity.NobleRight;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 贵族权益 适配器
 */
public class NobleRightAdapter extends BaseAdapter {

	private Context                context;
	/**
	 * Starts empty and shows nothing until setRights supplies a list and the view is refreshed.
	 */
	private List<NobleRight>       rights         = new ArrayList<NobleRight>();
	/**
	 * One set of options is shared by every row's image request.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
			R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public NobleRightAdapter(Context context) {
		this.context = context;
	}

	public List<NobleRight> getRights() {
		return rights;
	}

	@Override
	public int getCount() {
		return rights.size();
	}

	@Override
	public NobleRight getItem(int arg0) {
		return rights.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		NobleRightViewHolder holder;
		View convertView;
		if (view == null) {
			holder = new NobleRightViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_noble_right, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.right_icon);
			holder.name = (TextView) convertView.findViewById(R.id.right_name);
			holder.explain = (TextView) convertView.findViewById(R.id.right_explain);
			convertView.setTag(holder);
		} else {
			holder = (NobleRightViewHolder) view.getTag();
			convertView = view;
		}
		final NobleRight right = getItem(position);
		if (right != null) {
			holder.name.setText(right.getName());
			// Both branches set boldness and colour, so a recycled row never keeps the previous
			// item's style.
			if (right.getIs_start().equals("1")) {
				holder.name.getPaint().setFakeBoldText(true);
				holder.name.setTextColor(Color.BLACK);
			} else {
				holder.name.getPaint().setFakeBoldText(false);
				holder.name.setTextColor(Color.parseColor("#b0b0b0"));
			}
			// The description is parsed as HTML, so markup in it renders as formatting instead of
			// showing as text.
			holder.explain.setText(Html.fromHtml(right.getDescription()));
			if (right.getIs_start().equals("1")) {
				holder.explain.setTextColor(Color.parseColor("#888888"));
			} else {
				holder.explain.setTextColor(Color.parseColor("#b0b0b0"));
			}
			ImageLoader.getInstance().displayImage(right.getImg_url(), holder.icon, displayOptions);
		}
		return convertView;
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setRights(List<NobleRight> rights) {
		this.rights = rights;
	}

	public class NobleRightViewHolder {
		private ImageView icon;
		private TextView  name;
		private TextView  explain;
	}

}
