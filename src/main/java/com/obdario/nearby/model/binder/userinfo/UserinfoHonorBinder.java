/*
 * Renders a row of two rounded tiles, one for "tuhao" and one for "charm". Each tile shows an
 * image, a name, an optional level line and a background colour taken from the bean.
 * onCreateViewHolder sets the shared corner radius before any bind uses it. Tile taps reach
 * onClick, which forwards a fixed key to the HonorClickListener if one has been set.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.nearby.model.bean.userinfo.UserinfoHonorBean;
import com.obdario.picker.HonorClickListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <pre>
 *     desc   : 土豪、魅力头衔
 * </pre>
 */
public class UserinfoHonorBinder extends ItemViewBinder<UserinfoHonorBean, UserinfoHonorBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Radius in pixels, shared by every holder. It is 0 until the first onCreateViewHolder fills
     * it in.
     */
    private int cornerRadius = 0;

    /**
     * Optional; while it is null, taps on either tile do nothing.
     */
    private HonorClickListener honorClickListener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoHonorBean item) {
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.tuhaoIcon.getContext(), (Object) item.getTuhaoImage(), holder.tuhaoIcon, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.meiliIcon.getContext(), (Object) item.getMeiliImage(), holder.meiliIcon, 0);

        // An empty or unparsable colour leaves the tile's existing background in place.
        applyGradientBackground(holder.tuhaoLayout, item.getTuhaoBgColor());
        applyGradientBackground( holder.meiliLayout, item.getMeiliBgColor());

        holder.tuhaoNameText.setText(item.getTuhaoName());
        holder.meiliNameText.setText(item.getMeiliName());

        // An empty level clears the text, so a recycled holder does not keep the previous level.
        if (StringUtils2.isNotEmpty(item.getTuhaoLevel())) {
            holder.tuhaoTipsText.setText(String.format("土豪值 %s", item.getTuhaoLevel()));
        } else {
            holder.tuhaoTipsText.setText("");
        }

        if (StringUtils2.isNotEmpty(item.getMeiliLevel())){
            holder.meiliTipsText.setText(String.format("魅力值 %s", item.getMeiliLevel()));
        } else {
            holder.meiliTipsText.setText("");
        }

        // The binder itself is the listener, and onClick tells the tiles apart by view id.
        holder.tuhaoLayout.setOnClickListener(this);
        holder.meiliLayout.setOnClickListener(this);

        // The divider is shown only when the bean asks for a bottom line.
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View view) {
        // Clicks from views other than the two tiles fall through the switch with no effect.
        switch (view.getId()) {
            case R.id.rl_tuhao:
                if (honorClickListener != null) {
                    honorClickListener.onHonorClick("tuhao");
                }
                break;
            case R.id.rl_meili:
                if (honorClickListener != null) {
                    honorClickListener.onHonorClick("charm");
                }
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_honor, parent, false);
        // The 7 dp radius is converted using the current density; for example, density 2.0 gives
        // 14 px.
        cornerRadius = DensityUtils.dp2px(view.getContext(), 7);
        return new ViewHolder(view);
    }

    /**
     * 设置圆角纯色背景
     */
    private void applyGradientBackground(View view, String color) {
        // A colour string that Color.parseColor rejects throws IllegalArgumentException. It is
        // swallowed here, so the view keeps its previous background.
        try {
            if (StringUtils2.isNotEmpty(color)) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor(color));
                drawable.setCornerRadius(cornerRadius);
                view.setBackground(drawable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Can be called at any time; onClick reads the field when each tap happens.
     */
    public void setHonorClickListener(HonorClickListener honorClickListener) {
        this.honorClickListener = honorClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView tuhaoIcon;
        private ImageView meiliIcon;

        private TextView tuhaoNameText;
        private TextView tuhaoTipsText;
        private TextView meiliNameText;
        private TextView meiliTipsText;
        private RelativeLayout tuhaoLayout;
        private RelativeLayout meiliLayout;
        private View dividerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tuhaoIcon = itemView.findViewById(R.id.iv_tuhao);
            meiliIcon = itemView.findViewById(R.id.iv_meili);
            tuhaoNameText = itemView.findViewById(R.id.tv_tuhao_name);
            tuhaoTipsText = itemView.findViewById(R.id.tv_tuhao_tips);
            meiliNameText = itemView.findViewById(R.id.tv_meili_name);
            meiliTipsText = itemView.findViewById(R.id.tv_meili_tips);
            tuhaoLayout = itemView.findViewById(R.id.rl_tuhao);
            meiliLayout = itemView.findViewById(R.id.rl_meili);
            dividerView = itemView.findViewById(R.id.view_divider);
        }
    }
}
