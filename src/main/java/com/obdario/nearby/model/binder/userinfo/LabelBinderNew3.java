/*
 * Styles tag chips by list position instead of tag type: the position picks one entry from two
 * parallel ten-element arrays of backgrounds and text colors, and the pattern repeats every ten
 * items.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.me.model.bean.ClazzTagBean;

import me.drakeet.multitype.ItemViewBinder;

public class LabelBinderNew3 extends ItemViewBinder<ClazzTagBean, LabelBinderNew3.ViewHolder> {

    /**
     * Index-aligned with textColorRes: indexes 0-1 use style 1, 2-3 style 2, 4-6 style 3 and 7-9
     * style 4. Both arrays must keep ten entries to match the modulo in onBindViewHolder.
     */
    private int[] backgroundRes = {
            R.drawable.shape_label_bg_3_1,
            R.drawable.shape_label_bg_3_1,
            R.drawable.shape_label_bg_3_2,
            R.drawable.shape_label_bg_3_2,
            R.drawable.shape_label_bg_3_3,
            R.drawable.shape_label_bg_3_3,
            R.drawable.shape_label_bg_3_3,
            R.drawable.shape_label_bg_3_4,
            R.drawable.shape_label_bg_3_4,
            R.drawable.shape_label_bg_3_4
    };

    private int[] textColorRes = {
            R.color.user_info_label_1,
            R.color.user_info_label_1,
            R.color.user_info_label_2,
            R.color.user_info_label_2,
            R.color.user_info_label_3,
            R.color.user_info_label_3,
            R.color.user_info_label_3,
            R.color.user_info_label_4,
            R.color.user_info_label_4,
            R.color.user_info_label_4
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ClazzTagBean item) {
        // Position modulo 10 cycles through the styles; for example, position 13 gives index 3,
        // which selects the second background and the second text color.
        int index = getPosition(holder) % 10;
        applyLabelStyle(holder, backgroundRes[index], textColorRes[index]);
        holder.labelText.setText(StringUtil.nullToEmpty(item.getName()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_label_new3, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Both properties are set on every bind, so a reused holder takes the style of its new
     * position.
     */
    private void applyLabelStyle(@NonNull ViewHolder holder, int backgroundRes, int textColorRes) {
        holder.labelText.setBackgroundResource(backgroundRes);
        holder.labelText.setTextColor(holder.labelText.getContext().getResources().getColor(textColorRes));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelText;

        ViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);
        }
    }

}
