/*
 * Binds the "add custom label" row in a label list. Each bind stores the row's bean as the view
 * tag, stores the item's context, and sets the binder itself as the click listener. A click checks
 * the maintenance switch and the selection limit, then opens CustomLabelActivity for a result. The
 * screen opens only when the row's context is a LabelActivity.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.view.activity.CustomLabelActivity;
import com.obdario.me.view.activity.LabelActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 自定义标签
 */
public class CustomUserExtConfBinder extends ItemViewBinder<CustomUserExtConf, CustomUserExtConfBinder.ViewHolder>
        implements View.OnClickListener {
    /**
     * Kept only for callers through setType and getType. Nothing in this binder's binding or click
     * code reads it.
     */
    private int type;
    /**
     * Taken from whichever row was bound last and shared by every row's click.
     */
    private Context context;

    public int getType() {
        return type;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_custom_user_ext_conf) {
            // A show_switch of "1" blocks the feature with a maintenance toast.
            if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
                ToastUtil.showMessage("系统维护中，暂停使用该功能");
                return;
            }
            CustomUserExtConf userExtConf = (CustomUserExtConf) v.getTag();
            if (userExtConf != null && context != null) {
                if (context instanceof LabelActivity) {
                    // The selection is full when it reaches the maximum. For example, with max 5
                    // and 5 items chosen, the toast shows and nothing opens.
                    if (userExtConf.getItemDatas().size() >= userExtConf.getMax_select_count()) {
                        ToastUtil.showMessage("标签最多选择" + userExtConf.getMax_select_count() + "项");
                        return;
                    }
                    Intent intent = new Intent(context, CustomLabelActivity.class);
                    // The custom label is passed in the intent, and its type is the request code.
                    // The result therefore arrives in LabelActivity's onActivityResult under that
                    // code.
                    intent.putExtra("customLabel", userExtConf.getCustomLabel());
                    ((LabelActivity) context).startActivityForResult(intent, userExtConf.getCustomLabel().getType());
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_custom_user_ext_conf;
        ImageView iv_next;

        ViewHolder(View itemView) {
            super(itemView);
            rel_custom_user_ext_conf = (RelativeLayout) itemView.findViewById(R.id.rel_custom_user_ext_conf);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_next);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CustomUserExtConf userExtConf) {
        // Refreshed on every bind, so clicks use the latest row's context.
        context = holder.itemView.getContext();
        holder.rel_custom_user_ext_conf.setOnClickListener(this);
        // One listener serves all rows, so the tag is how onClick finds the bean of the tapped
        // row.
        holder.rel_custom_user_ext_conf.setTag(userExtConf);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_custom_user_ext_conf, parent, false);
        return new ViewHolder(view);
    }
}
