/*
 * Shows profile-extension options as coloured label chips and reports taps through the
 * onItemClickListener inherited from BaseBinder. onBindViewHolder styles each chip from two
 * values. isSelected chooses between a grey style and a coloured one, and for selected chips the
 * item's type picks one of six colour pairs, with a default pair for any other type. The binder
 * itself is the click listener for every chip. It reads back the item stored as the chip's plain
 * tag.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.UserExtConfBean;

import java.util.List;

/**
 * 用户扩展资料列表
 */
public class UserExtConfBinder extends BaseBinder<UserExtConfBean.UserExtConfData.ConfData.ConfItemData, UserExtConfBinder.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "UserExtConfBinder";

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_user_ext_conf:
                // The item comes from the plain tag set in onBindViewHolder; the holder is stored
                // separately under a keyed tag.
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) view.getTag();
                // Taps are ignored while BaseBinder's onItemClickListener is null.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, confItemData);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_user_ext_conf, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Passes the payloads to BaseBinder's handling and only adds a debug log of their count; in
     * RecyclerView an empty payload list means a full rebind.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,
                                    @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData item,
                                    @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        Logger2.debug(TAG, "payloads==" + payloads.size());
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData item) {
        holder.tv_value.setText(item.getValue());

        // Only the exact value 1 counts as selected; 0, 2 or any other value gets the grey
        // unselected style.
        if (1 == item.getIsSelected()) {
            // These defaults apply when the type is outside 1 to 6; type 0 or 7, for example, gets
            // the f8f0ca background with bd9335 text.
            int bgRes = R.drawable.shape_label_bg_f8f0ca;
            int textColorRes = R.color.common_c_bd9335;
            switch (item.getType()) {
                case 1:
                    bgRes = R.drawable.shape_label_bg_d9f3db;
                    textColorRes = R.color.common_c_7baa8f;
                    break;
                case 2:
                    bgRes = R.drawable.shape_label_bg_e0f1ff;
                    textColorRes = R.color.common_c_80a1de;
                    break;
                case 3:
                    bgRes = R.drawable.shape_label_bg_fde7ec;
                    textColorRes = R.color.common_c_eb8e8e;
                    break;
                case 4:
                    bgRes = R.drawable.shape_label_bg_ded6ff;
                    textColorRes = R.color.common_c_9074cc;
                    break;
                case 5:
                    bgRes = R.drawable.shape_label_bg_ffefdb;
                    textColorRes = R.color.common_c_e6954f;
                    break;
                case 6:
                    bgRes = R.drawable.shape_label_bg_d9f3f7;
                    textColorRes = R.color.common_c_43b0d3;
                    break;
                default:
                    break;
            }
            // Both branches set the text colour and the background, so a recycled chip never keeps
            // the previous item's style.
            holder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(textColorRes));
            holder.tv_value.setBackgroundResource(bgRes);
        } else {
            int bgRes = R.drawable.shape_label_bg_f7f5fa;
            int textColorRes = R.color.common_c_7e7d80;
            holder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(textColorRes));
            holder.tv_value.setBackgroundResource(bgRes);
        }

        // A single binder instance handles clicks for every chip; the tags set next tell them
        // apart.
        holder.rel_user_ext_conf.setOnClickListener(UserExtConfBinder.this);
        holder.rel_user_ext_conf.setTag(item);
        // The keyed tag keeps the holder next to the item, leaving the plain tag for the item that
        // onClick reads.
        holder.rel_user_ext_conf.setTag(R.id.rel_user_ext_conf, holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rel_user_ext_conf;
        public TextView tv_value;

        ViewHolder(View itemView) {
            super(itemView);
            rel_user_ext_conf = itemView.findViewById(R.id.rel_user_ext_conf);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }
}
