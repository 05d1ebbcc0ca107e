/*
 * Feeds a RecyclerView an endless strip of paired left/right entries built from a ListBean list.
 * Each row shows two names, two avatars and four SVGA animations. While the list has items the
 * adapter reports Integer.MAX_VALUE rows, and binding maps every position back into the list with
 * a modulo, so the same beans repeat as the view scrolls. Two optional listeners are shared by all
 * rows: the ResultCallback gets the whole bean when a row is tapped, and the TagClickListener gets
 * one side's click tag when that side's avatar or name is tapped.
 */
package com.obdario.threestone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.history.presenter.ResultCallback;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.threestone.model.ListBean;
import com.obdario.threestone.utils.SingleTextView;

import java.util.List;

public class ThreeScrollLooperAdapter extends RecyclerView.Adapter<ThreeScrollLooperAdapter.ViewHolder> {
    private Context context;
    private List<ListBean> beans;
    private LayoutInflater inflater;
    private ResultCallback itemClickListener;
    private TagClickListener clickListener;

    /**
     * Forwards the fixed tag to clickListener and checks it for null at click time rather than
     * bind time, so a listener set after binding still takes effect.
     */
    private void setViewClick(View v,final String tag){
        v.setOnClickListener((view)->{
            if(clickListener!=null)clickListener.onClick(tag);
        });
    }

    public void setClickListener(TagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface TagClickListener{
        void onClick(String tag);
    }

    public ThreeScrollLooperAdapter(Context context, List<ListBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    public ResultCallback getItemClick() {
        return itemClickListener;
    }

    public void setItemClick(ResultCallback itemClick) {
        this.itemClickListener = itemClick;
    }

    @Override
    public int getItemCount() {
        // A non-empty list reports Integer.MAX_VALUE rows so scrolling never reaches an end; a
        // null or empty list reports zero, which also keeps onBindViewHolder from taking a modulo
        // by zero.
        return beans==null||beans.size()==0?0:Integer.MAX_VALUE;
    }
    @Override
    @NonNull
    public ThreeScrollLooperAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThreeScrollLooperAdapter.ViewHolder(inflater.inflate(R.layout.item_three_stone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThreeScrollLooperAdapter.ViewHolder holder, int position) {
        // Wraps the adapter position into the list: with 3 beans, position 7 binds beans.get(1).
        ListBean bean = beans.get(position % beans.size());

        String color = StringUtils2.isNotEmpty(bean.getColor())?bean.getColor():"#ffffff";
        // A missing colour falls back to white; if the string is malformed, Color.parseColor
        // throws and the catch keeps this white value.
        int colorResInt = Color.parseColor("#ffffff");

        try {
            colorResInt = Color.parseColor(color);
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.leftTv.setTextColor(colorResInt);
        holder.rightTv.setTextColor(colorResInt);
        holder.leftTv.setMaxLength(5);
        holder.rightTv.setMaxLength(5);

        holder.leftTv.setText(bean.getFrom_name());
        holder.rightTv.setText(bean.getTo_name());
        SvgaManager.getInstance().showSvgaImage(holder.bgLeftSvga.getContext(), bean.getBg_left(), holder.bgLeftSvga);
        SvgaManager.getInstance().showSvgaImage(holder.bgRightSvga.getContext(), bean.getBg_right(), holder.bgRightSvga);
        SvgaManager.getInstance().showSvgaImage(holder.leftSvga.getContext(), bean.getLeft(), holder.leftSvga);
        SvgaManager.getInstance().showSvgaImage(holder.rightSvga.getContext(),bean.getRight(), holder.rightSvga);

        ImageLoadHelper.getInstance().display(context, bean.getFrom_avatar(), holder.leftAvatarIv);
        ImageLoadHelper.getInstance().display(context, bean.getTo_avatar(), holder.rightAvatarIv);

        holder.bgLeftSvga.setInterceptDetachedFromWindow(true);
        holder.bgRightSvga.setInterceptDetachedFromWindow(true);
        holder.leftSvga.setInterceptDetachedFromWindow(true);
        holder.rightSvga.setInterceptDetachedFromWindow(true);
        // The lambda captures this bean and is replaced on every bind, so a recycled holder
        // reports the entry it now shows.
        holder.itemView.setOnClickListener((view)->{
            if(itemClickListener!=null) itemClickListener.onResult(bean);
        });
        holder.leftAvatarIv.setOnClickListener((view)->{
            if(clickListener!=null)clickListener.onClick(bean.getFrom_click_tag());
        });
        // Left tags go to the left avatar and name, right tags to the right ones; each call
        // replaces any earlier listener on that view.
        setViewClick(holder.leftAvatarIv,bean.getFrom_click_tag());
        setViewClick(holder.leftTv,bean.getFrom_click_tag());
        setViewClick(holder.rightAvatarIv,bean.getTo_click_tag());
        setViewClick(holder.rightTv,bean.getTo_click_tag());


        // Tags the row view "1" only when light is exactly "1"; any other value, including null,
        // gives "0", so code reading the tag sees one of two strings.
        if("1".equals(bean.getLight())){
            holder.itemView.setTag("1");
        }else{
            holder.itemView.setTag("0");
        }
    }

    /**
     * Looks up the eight views of item_three_stone once, when the holder is created, so binding
     * makes no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RensaVioSVGAImageView bgLeftSvga;
        public RensaVioSVGAImageView bgRightSvga;
        public SingleTextView leftTv;
        public SingleTextView rightTv;
        public RensaVioSVGAImageView leftSvga;
        public RensaVioSVGAImageView rightSvga;
        private ImageView leftAvatarIv;
        private ImageView rightAvatarIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgLeftSvga = itemView.findViewById(R.id.left_bg_svga);
            bgRightSvga = itemView.findViewById(R.id.right_bg_svga);
            leftSvga = itemView.findViewById(R.id.left_svga);
            rightSvga = itemView.findViewById(R.id.right_svga);
            leftTv = itemView.findViewById(R.id.left_tv);
            rightTv = itemView.findViewById(R.id.right_tv);
            leftAvatarIv = itemView.findViewById(R.id.left_avatar_iv);
            rightAvatarIv = itemView.findViewById(R.id.right_avatar_iv);
        }
    }
}
