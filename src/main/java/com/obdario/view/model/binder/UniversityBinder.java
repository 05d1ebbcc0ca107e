/*
 * Lists UniversityBean names and colours blue the first occurrence of the bean's field text inside
 * the name. Each row's layout carries its bean as its tag, and a click on it is passed with that
 * bean to onItemClickListener.
 */
package com.obdario.view.model.binder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;

public class UniversityBinder extends BaseBinder<UniversityBean, UniversityBinder.ViewHolder> implements View.OnClickListener {
	@Override
	@NonNull
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.item_university, parent, false);
		return new ViewHolder(convertView);
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UniversityBean uni) {
		holder.itemLayout.setTag(uni);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.common_c_3478f6));
		// An empty name or field falls back to plain text, and nullToEmpty keeps a null name from
		// reaching setText.
		if (StringUtils2.isEmptyValue(uni.getName()) || StringUtils2.isEmptyValue(uni.getField())) {
			holder.nameView.setText(StringUtils2.nullToEmpty(uni.getName()));
		} else {
			// Example: the name "North Lake College" with the field "Lake" gives index 6, so
			// characters 6 to 10 (end exclusive) turn blue. A field not found in the name gives
			// -1, and the plain name is shown. Only the first match is coloured, and matching is
			// case-sensitive.
			int span = uni.getName().indexOf(uni.getField());
			if (span >= 0) {
				SpannableString str = new SpannableString(uni.getName());
				str.setSpan(blueSpan, span, span + uni.getField().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) ;
				holder.nameView.setText(str);
			} else {
				holder.nameView.setText(uni.getName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The ID check matches the only view this binder registers itself on, the row layout set
		// up in the holder constructor.
		if (v.getId() == R.id.constraintLayout) {
			if (onItemClickListener != null) {
				onItemClickListener.OnItemClick(v, (UniversityBean) v.getTag());
			}
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		ConstraintLayout itemLayout;
		TextView nameView;

		ViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(R.id.tv_university);
			itemLayout = itemView.findViewById(R.id.constraintLayout);
			// The listener is attached once per holder, while the tag is refreshed on each bind,
			// so a click always reports the bean currently shown.
			itemLayout.setOnClickListener(UniversityBinder.this);
		}
	}
}
