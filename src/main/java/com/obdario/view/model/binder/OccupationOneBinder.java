/*
 * Renders OccupationBean rows as a single-choice list, where each row shows a rounded coloured tag
 * and a name, and its background marks whether the bean is selected. A click moves the selected
 * flag from the previously selected bean to the clicked one and calls notifyItemChanged with a
 * Boolean payload, so the payload branch of onBindViewHolder only repaints the background.
 * selectedPosition holds the adapter index of the current choice and has to match the bean whose
 * flag is true. Whenever a selected bean is bound, the registered listener is told about it.
 */
package com.obdario.view.model.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.model.bean.OccupationBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class OccupationOneBinder extends ItemViewBinder<OccupationBean, OccupationOneBinder.ViewHolder> implements View.OnClickListener {

	private OccupationOneClickListener clickListener;
	/**
	 * Starts at 0, so on the first click on another row it is item 0 whose flag is cleared and
	 * repainted, whichever bean started out selected.
	 */
	public int selectedPosition = 0;

	@Override
	@NonNull
	protected OccupationOneBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.occupatin_one_binder, parent, false);
		return new OccupationOneBinder.ViewHolder(convertView);
	}

	/**
	 * Left empty: the payload overload below is overridden and does not call this one, so all
	 * binding happens there.
	 */
	@Override
	protected void onBindViewHolder(@NonNull OccupationOneBinder.ViewHolder holder, @NonNull OccupationBean data) {
	}

	@Override
	protected void onBindViewHolder(@NonNull OccupationOneBinder.ViewHolder holder, @NonNull OccupationBean data, @NonNull List<Object> payloads) {
		// A non-empty payload list comes from the notifyItemChanged calls in onClick. Only the
		// first entry is read: true paints the selected colour and false paints white, leaving the
		// tag, name and click wiring from the full bind untouched.
		if (ObjectChecks.isNotEmpty(payloads)) {
			if (payloads.get(0) instanceof Boolean) {
				boolean isChecked = (boolean) payloads.get(0);
				holder.rootLayout.setBackgroundResource(isChecked ? R.color.common_c_f3f0f1 : R.color.white);
			}
		} else {
			holder.rootLayout.setBackgroundResource(data.isSelected() ? R.color.common_c_f3f0f1 : R.color.white);
			holder.rootLayout.setOnClickListener(this);
			// The adapter position is stored as the tag so onClick can find the bean. It is
			// written only on a full bind, so it stays as of that bind until the row is fully
			// rebound.
			holder.rootLayout.setTag(getPosition(holder));
			holder.tagText.setText(StringUtils2.nullToEmpty(data.getTag()));
			// The colour must be a string that Color.parseColor accepts, such as "#FF8800", or an
			// IllegalArgumentException is thrown. When the colour is empty, the holder's drawable
			// keeps whatever colour an earlier bind gave it.
			if (!TextUtils.isEmpty(data.getColor())) {
				holder.cornerBackground.setColor(Color.parseColor(data.getColor()));
			}
			holder.tagText.setBackgroundDrawable(holder.cornerBackground);
			holder.nameText.setText(StringUtils2.nullToEmpty(data.getName()));
		}
		// Runs for both full and payload binds, so a newly selected row reports its bean when its
		// repaint with true arrives. The repaint with false for the old row reports nothing,
		// because that bean was just deselected.
		if (data.isSelected() && clickListener != null) {
			clickListener.OnOccupationOnecClick(data);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.rel_root) {
			Integer position = (Integer) view.getTag();
			if (getAdapter().getItems().size() > position && getAdapter().getItems().get(position) instanceof OccupationBean) {
				// Example: with selectedPosition 0 and a click on row 3, item 0 is cleared and
				// repainted with false, item 3 is set and repainted with true, and
				// selectedPosition becomes 3.
				if (selectedPosition != position) {
					if (getAdapter().getItems().size() > selectedPosition) {
						((OccupationBean) getAdapter().getItems().get(selectedPosition)).setSelected(false);
						getAdapter().notifyItemChanged(selectedPosition, false);
					}
					((OccupationBean) getAdapter().getItems().get(position)).setSelected(true);
					getAdapter().notifyItemChanged(position, true);
					selectedPosition = position;
				} else if ("自定义职业".equals(((OccupationBean) getAdapter().getItems().get(position)).getName())) {
					getAdapter().notifyItemChanged(position, true);
				}
			}
		}
	}

	public void setOccupationOneClickListener(OccupationOneClickListener occupationOneClickListener) {
		clickListener = occupationOneClickListener;
	}

	public interface OccupationOneClickListener {
		void OnOccupationOnecClick(OccupationBean bean);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView                              tagText;
		TextView                              nameText;
		RelativeLayout                        rootLayout;
		GradientDrawable                      cornerBackground;

		ViewHolder(View itemView) {
			super(itemView);
			// Each holder owns its own drawable, so setting the colour for one row does not change
			// the tag colour of any other row.
			cornerBackground = new GradientDrawable();
			cornerBackground.setCornerRadius(DensityUtils.dpToPx(itemView.getContext(), 90));
			tagText = itemView.findViewById(R.id.tv_tag);
			nameText = itemView.findViewById(R.id.tv_name);
			rootLayout = itemView.findViewById(R.id.rel_root);
			CommonUtils.adjustLayoutHeight(rootLayout);
		}
	}
}
