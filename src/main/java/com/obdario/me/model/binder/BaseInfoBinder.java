/*
 * Binds one row of a profile information list from a BaseInfoBean. A row takes one of three forms:
 * a 72dp avatar row when an avatar URL is present, a 52dp row with a fixed image for type 32, or a
 * 52dp row showing a text value. The bean's type, isSelf, btnEnable and is_edit_birthday then
 * decide whether the arrow shows and whether taps reach the OnItemClickListener. If the avatar
 * fails to load, a Handler message retries with the large avatar URL, and a twinkle flag plays a
 * background animation once.
 */
package com.obdario.me.model.binder;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @文件: BaseInfoBinder.java
 * @说明: 基本信息
 */
public class BaseInfoBinder extends ItemViewBinder<BaseInfoBean, BaseInfoBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Receives taps only from rows that onBindViewHolder made clickable, that is, self rows whose
     * btnEnable equals "1".
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * binder, so large-avatar retries run on that thread.
     */
    private MyHandler mHandler = new MyHandler();

    /**
     * Shows the arrow and the pressable background only when btnEnable equals "1". Any other
     * value, including null, makes the arrow INVISIBLE, which keeps its layout space, and paints a
     * plain white background.
     */
    private void ivNextVisible(@NonNull ViewHolder holder, BaseInfoBean item) {
        if (!"1".equals(item.getBtnEnable())) {
            holder.iv_next.setVisibility(View.INVISIBLE);
            holder.rel_baseinfo.setBackgroundResource(R.color.white);
        } else {
            holder.iv_next.setVisibility(View.VISIBLE);
            holder.rel_baseinfo.setBackgroundResource(R.drawable.more_gray_item_selector_new);
        }
    }

    /**
     * The 4dp corner radius is converted with the application context. On failure, the image view
     * and the large URL are packed into an ObjBean and sent to mHandler, instead of being retried
     * inside the callback.
     */
    private void setAvatar(ViewHolder holder, BaseInfoBean item, Context context) {

        ImageLoadHelper.getInstance().loadRoundImageWithListener(context, StringUtil.safeString(item.getAvatar()),
                holder.iv_image, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4.0F), false, new DisplayListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        Logger2.log("TAG", "imageUri_onLoadingFailed==" + imageUri);
                        MyHandler.ObjBean objBean = new MyHandler.ObjBean();
                        objBean.setIv_image(holder.iv_image);
                        objBean.setAvatar_large(item.getAvatar_large());
                        Message message = new Message();
                        message.what = MyHandler.SHOW_AVATAR_LARGE;
                        message.obj = objBean;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        Logger2.log("TAG", "imageUri_onLoadingComplete==" + s);
                    }
                });
    }

    /**
     * These set only minimum heights, so taller content can still grow the row, and the animated
     * background gets the same minimum as the row. For example, 72dp at density 2.0 becomes 144px.
     */
    private void setHeight(@NonNull ViewHolder holder,int height){
        holder.rel_baseinfo.setMinimumHeight(DeviceInfoUtils.dpToPx(ApplicationBase.instance, height));
        holder.view_anim_bg.setMinimumHeight(DeviceInfoUtils.dpToPx(ApplicationBase.instance, height));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rel_baseinfo) {
            BaseInfoBean baseInfoBean = (BaseInfoBean) v.getTag();
            // The tag is set only on self rows, and this listener is attached only to self rows,
            // so the tag read here is the bean of the current row.
            if (baseInfoBean != null && mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(baseInfoBean);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoBean item) {
        Context context = holder.itemView.getContext();
        // Reset to fully transparent on every bind, so a recycled view does not keep a
        // half-finished twinkle.
        holder.view_anim_bg.setAlpha(0);
        holder.tv_name.setText(item.getName());
        // A non-empty avatar string takes priority over the type, so even a type-32 bean with an
        // avatar shows as a bold 72dp avatar row with the value text hidden.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            setHeight(holder,72);
            holder.tv_name.getPaint().setFakeBoldText(true);
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.iv_image.getLayoutParams().width = holder.iv_image_width;
            holder.iv_image.getLayoutParams().height = holder.iv_image_height;
            holder.tv_value.setVisibility(View.GONE);
            setAvatar(holder, item, context);
        } else {
            holder.tv_name.getPaint().setFakeBoldText(false);
            setHeight(holder,52);
            if (32 == item.getType()) {//二维码
                holder.iv_image.setVisibility(View.VISIBLE);
                // A recycled holder keeps these enlarged layout params; the avatar path restores
                // the inflated size.
                holder.iv_image.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.qr_size);
                holder.iv_image.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.qr_size);
                holder.tv_value.setVisibility(View.GONE);
                holder.iv_image.setImageResource(R.drawable.edit_icon_ewm);
            } else {
                holder.iv_image.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.VISIBLE);
                // The value text falls back in this order: the bean's value, then default_text if
                // it is not blank, then the fixed prompt "去完善". For example, value "" with
                // default_text "  " shows the prompt.
                if (!TextUtils.isEmpty(item.getValue())) {
                    holder.tv_value.setText(item.getValue());
                } else {
                    String value = item.getDefault_text();
                    if (StringUtils2.isBlank(value)) {
                        value = "去完善";
                    }
                    holder.tv_value.setText(value);
                }
            }
        }
        // Types 18, 19 and 23 never show the arrow, whoever owns the row, and other users' rows
        // never show it either. For self rows of type 3, is_edit_birthday must equal "1" before
        // btnEnable is even checked.
        if (18 == item.getType() || 19 == item.getType() || 23 == item.getType()) {
            holder.iv_next.setVisibility(View.INVISIBLE);
            holder.rel_baseinfo.setBackgroundResource(R.color.white);
        } else if (item.isSelf()) {
            if (3 == item.getType()) {//生日
                if (!"1".equals(item.getIs_edit_birthday())) {
                    holder.iv_next.setVisibility(View.INVISIBLE);
                    holder.rel_baseinfo.setBackgroundResource(R.color.white);
                } else {
                    ivNextVisible(holder, item);
                }
            } else {
                ivNextVisible(holder, item);
            }
        } else {
            holder.iv_next.setVisibility(View.INVISIBLE);
            holder.rel_baseinfo.setBackgroundResource(R.color.white);
        }


        // Clickability is decided apart from the arrow. A self row with btnEnable "1" stays
        // clickable even for types 18, 19 and 23, and for type 3 whatever is_edit_birthday holds.
        if (item.isSelf()) {
            if (!"1".equals(item.getBtnEnable())) {
                holder.rel_baseinfo.setOnClickListener(null);
            } else {
                holder.rel_baseinfo.setOnClickListener(this);
            }
            holder.rel_baseinfo.setTag(item);
        } else {
            // For other users' rows the old tag is left in place. With no listener attached, it is
            // never read.
            holder.rel_baseinfo.setOnClickListener(null);
        }

        if(StringUtil.isNotEmpty(item.getAvatarTips())){
            holder.tv_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText(item.getAvatarTips());
        } else {
            holder.tv_tips.setVisibility(View.GONE);
        }

        // The flag is cleared right after the animation starts, so it plays once per bean. A later
        // bind without the flag cancels any AnimatorSet found in the view's tag and clears the
        // tag.
        if (item.isBgTwinkle()) {
            CommonUtils.startBgTwinkle(holder.view_anim_bg);
            item.setBgTwinkle(false);
        } else {
            AnimatorSet animatorSet = (AnimatorSet) holder.view_anim_bg.getTag();
            if (animatorSet != null) {
                animatorSet.cancel();
                holder.view_anim_bg.setTag(null);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.item_baseinfo, parent, false);

        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_baseinfo;
        View view_anim_bg;
        TextView tv_tips;
        TextView tv_name;
        TextView tv_value;
        ImageView iv_image;
        ImageView iv_next;
        /**
         * Width and height as inflated, read before any bind changes them. These may be layout
         * constants such as WRAP_CONTENT rather than pixel sizes.
         */
        int iv_image_width;
        int iv_image_height;

        ViewHolder(View itemView) {
            super(itemView);
            rel_baseinfo = itemView.findViewById(R.id.rel_baseinfo);
            view_anim_bg = itemView.findViewById(R.id.view_anim_bg);
            tv_tips = itemView.findViewById(com.zq.ms.R.id.tv_tips);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_value = itemView.findViewById(R.id.tv_value);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_image_width = iv_image.getLayoutParams().width;
            iv_image_height = iv_image.getLayoutParams().height;
            iv_next = itemView.findViewById(R.id.iv_next);
        }
    }

    public interface OnItemClickListener {

        void OnItemClick(BaseInfoBean bean);
    }

    private static class MyHandler extends Handler {

        /**
         * This is the only message code acted on. Any other what value does nothing beyond the
         * base Handler call.
         */
        public static final int SHOW_AVATAR_LARGE = 1;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_AVATAR_LARGE) {
                Object obj = msg.obj;
                if (obj instanceof ObjBean) {
                    final ObjBean objBean = (ObjBean) obj;
                    // Loads the large avatar with the same 4dp radius as the first attempt. A null
                    // large URL becomes an empty string.
                    ImageLoadHelper.getInstance().loadRoundImage(objBean.getIv_image().getContext(),
                            StringUtil.safeString(objBean.getAvatar_large()), objBean.getIv_image(),
                            DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4.0F));
                }
            }
        }

        /**
         * Bundles the target view and the large URL into one object, because a Message carries a
         * single obj.
         */
        public static class ObjBean {
            private ImageView iv_image;
            private String avatar_large;

            public ObjBean() {
            }

            public String getAvatar_large() {
                return avatar_large;
            }

            public void setAvatar_large(String avatar_large) {
                this.avatar_large = avatar_large;
            }

            public ImageView getIv_image() {
                return iv_image;
            }

            public void setIv_image(ImageView iv_image) {
                this.iv_image = iv_image;
            }
        }
    }


}
