/*
 * Shows plain strings as tappable name rows and hands the tapped string to an
 * OccupationTwoClickListener. The click listener is attached once per holder in its constructor,
 * and each bind stores the current string as the row's tag. onClick therefore reads the value of
 * whatever item the recycled row shows at that moment.
 */
package com.obdario.view.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;

import me.drakeet.multitype.ItemViewBinder;

public class OccupationTwoBinder extends ItemViewBinder<String, OccupationTwoBinder.ViewHolder> implements View.OnClickListener {

	private OccupationTwoClickListener clickListener;

	@Override
	@NonNull
	protected OccupationTwoBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.occupatin_two_binder, parent, false);
		return new OccupationTwoBinder.ViewHolder(convertView);
	}

	@Override
	protected void onBindViewHolder(@NonNull OccupationTwoBinder.ViewHolder holder, @NonNull String data) {
		// The tag is the raw string and may be null, while the displayed text goes through
		// nullToEmpty. onClick drops null or empty tags, so such rows never reach the listener.
		holder.rootLayout.setTag(data);
		holder.nameText.setText(StringUtils2.nullToEmpty(data));
	}

	@Override
	public void onClick(View view) {
		// Only clicks on rel_root are handled, which is the one view this binder registers itself
		// on.
		if (view.getId() == R.id.rel_root) {
			String name = (String) view.getTag();
			if (!TextUtils.isEmpty(name)) {
				if (clickListener != null) {
					clickListener.OnOccupationTwoClick(name);
				}
			}
		}
	}

	public void setOccupationTwoClickListener(OccupationTwoClickListener occupationTwoClickListener) {
		clickListener = occupationTwoClickListener;
	}

	public interface OccupationTwoClickListener {
		void OnOccupationTwoClick(String name);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView                              nameText;
		RelativeLayout                        rootLayout;

		ViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.tv_name);
			rootLayout = itemView.findViewById(R.id.rel_root);
			// The binder itself is the listener for every row, so one binder instance serves all
			// holders.
			rootLayout.setOnClickListener(OccupationTwoBinder.this);
			CommonUtils.adjustLayoutHeight(rootLayout);
		}
	}
}
