/*
 * Binds the chat function panel to grid cells, reusing views through a holder stored in the view
 * tag. The cell at position 1 can show a voice-changer icon picked from a fixed table. It does so
 * only while a chat id is set and a CHANGE_VOICE_TYPE preference is stored. Other cells show
 * either a local drawable or an image loaded from the entity's path.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;

import java.util.List;

/**
 * 功能区的Adapter
 * 
 */
public class FunctionAdapter extends BaseAdapter {

	private Context context;
	private List<FunctionEntity> functionList;
	/**
	 * Indexed by the stored voice type, so the stored value must be a decimal from 0 to 5. For
	 * example, "3" selects change_child_icon.
	 */
	private final int[] iconResIds  = { R.drawable.change_original_icon, R.drawable.change_man_icon, R.drawable.change_woman_icon
	, R.drawable.change_child_icon, R.drawable.change_cat_icon, R.drawable.change_ktv_icon};

	public FunctionAdapter(Context context, List<FunctionEntity> functionList) {
		super();
		this.context = context;
		this.functionList = functionList;
	}

	public int getCount() {
		return functionList == null ? 0 : functionList.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.function_grid_item, null);
			holder = new FunctionViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.logoImageView);
			holder.title = (TextView) convertView.findViewById(R.id.titleTextView);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.newImageView);
			convertView.setTag(holder);
		} else {
			holder = (FunctionViewHolder) convertView.getTag();
		}
		FunctionEntity function = functionList.get(position);
		// All three conditions must hold. An empty preference, no current chat, or any position
		// other than 1 takes the normal path below.
		if (!StringUtils2.isEmptyValue(NewChatActivity.currentChatId)
				&& position == 1
				&& !StringUtils2.isEmptyValue(PrefsStore.getString("CHANGE_VOICE_TYPE", ""))) {
			int index = Integer.parseInt(PrefsStore.getString("CHANGE_VOICE_TYPE", ""));
			holder.logo.setImageResource(iconResIds[index]);
		} else {
			// A logoResId of 0 means no bundled drawable, so the image is fetched from
			// function.path with -1 passed as the placeholder argument.
			if (function.logoResId != 0){
                holder.logo.setImageResource(function.logoResId);
            }else {
				ImageLoadHelper.getInstance().displayWithPlaceholder(holder.logo.getContext(),function.path, holder.logo, -1);
            }
		}
		holder.title.setText(function.titleName);
		// The badge is set both ways on every bind, so a recycled cell never keeps a stale badge.
		if (function.isNew) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}

		return convertView;
	}

	class FunctionViewHolder {
		private ImageView logo;
		TextView title;
		private ImageView newBadge;
	}

	public FunctionEntity getItem(int position) {
		return functionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

}
