/*
 * Styles each tag chip by its category type: the type string selects one of eight pairs of
 * background and text color, and then the tag name is shown. Unknown types share the ext_tag
 * style.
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

public class LabelBinderNew extends ItemViewBinder<ClazzTagBean, LabelBinderNew.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ClazzTagBean item) {
        // A null type becomes an empty string, which keeps the string switch from throwing and
        // lands in the default branch, giving the same style as "ext_tag".
        String type = StringUtil.nullToEmpty(item.getType());
        switch (type) {
            case "ext_tag":
                applyLabelStyle(holder, R.drawable.shape_label_bg1, R.color.label_text_1);
                break;
            case "ext_sport":
                applyLabelStyle(holder, R.drawable.shape_label_bg2, R.color.label_text_2);
                break;
            case "ext_music":
                applyLabelStyle(holder, R.drawable.shape_label_bg3, R.color.label_text_3);
                break;
            case "ext_food":
                applyLabelStyle(holder, R.drawable.shape_label_bg4, R.color.label_text_4);
                break;
            case "ext_movie":
                applyLabelStyle(holder, R.drawable.shape_label_bg5, R.color.label_text_5);
                break;
            case "ext_book":
                applyLabelStyle(holder, R.drawable.shape_label_bg6, R.color.label_text_6);
                break;
            case "ext_tour":
                applyLabelStyle(holder, R.drawable.shape_label_bg7, R.color.label_text_7);
                break;
            case "ext_baseinfo":
                applyLabelStyle(holder, R.drawable.shape_label_bg8, R.color.label_text_8);
                break;
            default:
                applyLabelStyle(holder, R.drawable.shape_label_bg1, R.color.label_text_1);
                break;
        }
        holder.labelText.setText(StringUtil.nullToEmpty(item.getName()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_label_new, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Background and text color are set on every bind, so a reused chip never keeps another
     * category's style; the color id is resolved against the view's own context resources.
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
