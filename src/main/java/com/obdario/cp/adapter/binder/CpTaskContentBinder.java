/*
 * Binds one task row from a CpLevelBean task entry: its icon, title, reward description and a
 * status button whose look depends on button_status. Tapping the row passes the bean's tag value
 * to NavigationHelper.handleUrl for routing, unless ActivityUtils reports the click as too fast. A
 * FaceGifHelper can be set and read through the accessors, and setting a non-null one also turns
 * on GIF playback in it.
 */
package com.obdario.cp.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.NavigationHelper;
import com.obdario.cp.bean.CpLevelBean;

import org.jetbrains.annotations.NotNull;

public class CpTaskContentBinder
        extends BaseBinder<CpLevelBean.DataBean.TaskBean.ListBeanX.ListBean, CpTaskContentBinder.ViewHolder> {

    private FaceGifHelper faceGifHelper;

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
        // A null helper is stored without touching any GIF setting.
        if (faceGifHelper != null) {
            faceGifHelper.setGifEnabled(true);
        }
    }

    @NonNull
    @Override
    protected CpTaskContentBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_cp_content_binder, parent, false);
        return new CpTaskContentBinder.ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull CpTaskContentBinder.ViewHolder viewHolder,
                                    @NotNull CpLevelBean.DataBean.TaskBean.ListBeanX.ListBean bean) {
        ImageLoadHelper.getInstance().displayWithPlaceholder(viewHolder.iconView.getContext(), (Object) bean.getIcon(), viewHolder.iconView, -1);
        viewHolder.titleView.setText(StringUtils2.nullToEmpty(bean.getTitle()));
        viewHolder.descView.setText(StringUtils2.nullToEmpty(bean.getReward_desc()));
        viewHolder.statusView.setText(StringUtils2.nullToEmpty(bean.getButton_text()));
        // Status "1" uses the cp_dialog_sure background with white text, and any other value,
        // including null, uses the light button style. Both branches set the background and the
        // colour, so a recycled holder does not keep the previous row's style.
        if ("1".equals(bean.getButton_status())) {
            viewHolder.statusView.setBackgroundResource(R.drawable.cp_dialog_sure);
            viewHolder.statusView.setTextColor(viewHolder.statusView.getResources().getColor(R.color.white));
        } else {
            viewHolder.statusView.setBackgroundResource(R.drawable.cp_level_button_light);
            viewHolder.statusView.setTextColor(viewHolder.statusView.getResources().getColor(R.color.cp_light_text_color));
        }
        viewHolder.itemLayout.setOnClickListener(v -> {
            // A tap that isFastClick flags is dropped before any navigation happens.
            if (ActivityUtils.isFastClick()) return;
            NavigationHelper.handleUrl(bean.getTag(), v.getContext());
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        RensaVioEmojiTextView titleView;
        TextView descView;
        TextView statusView;
        TextView lineView;
        View itemLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item);
            iconView = itemView.findViewById(R.id.icon_iv);
            titleView = itemView.findViewById(R.id.content_title_tv);
            descView = itemView.findViewById(R.id.dec_tv);
            statusView = itemView.findViewById(R.id.text_status_tv);
            lineView = itemView.findViewById(R.id.line_tv);
        }
    }
}
