/*
 * Binds a string label to a TextView and gives it one of eight background and text-colour pairs.
 * setClazzTag fills a name-to-style map from ClazzTagBean entries, and onBindViewHolder looks each
 * bound string up in that map. While the map is empty, the style number set through setType
 * applies to every label instead. The field type is shared by all rows, so each lookup overwrites
 * it and getType reports the style of the row bound last. setClazzTag must run before the list
 * binds for the lookup to find entries.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.model.bean.ClazzTagBean;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

public class LabelBinder extends ItemViewBinder<String, LabelBinder.ViewHolder> {

    /**
     * Label name to style number 0 to 6, as filled by setClazzTag; a repeated name keeps the style
     * of the bean put last.
     */
    private HashMap<String, Integer> map = new HashMap<>();
    private int type;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String s) {


        Context mContext = holder.itemView.getContext();

        if (map.size() > 0) {
            // A name absent from a non-empty map gets the general tags style 0.
            Integer tagType = map.get(s);
            type = tagType != null ? tagType : 0;
        }

        // Worked case: setClazzTag with name "Jazz" and type "ext_music" stores 2, so binding
        // "Jazz" takes case 2 and gets shape_label_bg3 with label_text_3. Style 7 can only come
        // from setType, since setClazzTag never stores it.
        switch (type) {

            case 0:
                setLabel(holder, mContext, R.drawable.shape_label_bg1, R.color.label_text_1);
                break;

            case 1:
                setLabel(holder, mContext, R.drawable.shape_label_bg2, R.color.label_text_2);
                break;

            case 2:
                setLabel(holder, mContext, R.drawable.shape_label_bg3, R.color.label_text_3);
                break;

            case 3:
                setLabel(holder, mContext, R.drawable.shape_label_bg4, R.color.label_text_4);
                break;

            case 4:
                setLabel(holder, mContext, R.drawable.shape_label_bg5, R.color.label_text_5);
                break;

            case 5:
                setLabel(holder, mContext, R.drawable.shape_label_bg6, R.color.label_text_6);
                break;

            case 6:
                setLabel(holder, mContext, R.drawable.shape_label_bg7, R.color.label_text_7);
                break;

            case 7:
                setLabel(holder, mContext, R.drawable.shape_label_bg8, R.color.label_text_8);
                break;


            // An unmatched style changes nothing, so a recycled holder keeps the background and
            // text colour from its earlier bind.
            default:
                break;
        }
        holder.tv_label.setText(s);
    }

    /**
     * Applies one style pair; both arguments are resource ids, and the colour is resolved against
     * the bound row's own context.
     */
    private void setLabel(@NonNull ViewHolder holder, Context mContext, int shape, int color) {
        holder.tv_label.setBackgroundResource(shape);
        holder.tv_label.setTextColor(mContext.getResources().getColor(color));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_label, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_label;

        ViewHolder(View itemView) {
            super(itemView);
            tv_label = itemView.findViewById(R.id.tv_label);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Beans that are null, lack a name or type, or carry a type other than the seven listed add
     * nothing, so once the map holds any entry such names fall back to style 0 at bind time.
     */
    public void setClazzTag(ClazzTagBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getName())) {
            return;
        }
        if (TextUtils.isEmpty(bean.getType())) {
            return;
        }
        switch (bean.getType()) {
            case "ext_sport":
                map.put(bean.getName(), 1);
                break;
            case "ext_music":
                map.put(bean.getName(), 2);
                break;
            case "ext_food":
                map.put(bean.getName(), 3);
                break;
            case "ext_movie":
                map.put(bean.getName(), 4);
                break;
            case "ext_book":
                map.put(bean.getName(), 5);
                break;
            case "ext_tour":
                map.put(bean.getName(), 6);
                break;
            case "ext_tags":
                map.put(bean.getName(), 0);
                break;
            default:
                break;
        }
    }
}
