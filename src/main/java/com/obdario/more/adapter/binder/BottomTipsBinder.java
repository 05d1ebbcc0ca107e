/*
 * Renders one tips text per item into a list row and then sets the top margin of the tips block.
 * The text goes through a single helper that the constructor creates and starts, and every row
 * this binder binds shares it. The owner calls release when the list goes away. setCompact changes
 * the margin only for rows bound after the call.
 */
package com.obdario.more.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.TipsContentBean;

public class BottomTipsBinder extends BaseBinder<TipsContentBean,BottomTipsBinder.ViewHolder> {
    /**
     * Shared by all holders, so rows never create their own helper; its thread runs from
     * construction until release.
     */
    private FaceGifHelper faceGifHelper;
    private boolean compact = false;
    /**
     * Links are switched off and the helper's thread is started before the binder is handed out,
     * so onBindViewHolder can use the helper with no further setup.
     */
    public BottomTipsBinder(Context context) {
        faceGifHelper =  new FaceGifHelper(context);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.startThread();
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Calls stopAll and then wakeUp on the shared helper; only the constructor calls startThread,
     * so the helper is not restarted afterwards.
     */
    public void release(){
        if (faceGifHelper != null){
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_recharge_bottom_tips,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TipsContentBean item) {
        // A null tip becomes the empty string, so the helper always gets a non-null text and a
        // recycled row never keeps the previous item's tip.
        String text = StringUtils2.nullToEmpty(item.getTips_content());
        faceGifHelper.loadAndDisplayGif(null, holder.tipsContent, text, null, null, true);
        // Both branches assign the margin on every bind because holders are recycled; otherwise a
        // row first bound in compact mode would keep its -3dp margin, which pulls the block up
        // over what sits above it, instead of the normal 10dp gap.
        if (compact){
            // The cast requires that the tips block sits in a parent whose layout params support
            // margins.
            MarginLayoutParams layoutParams = (MarginLayoutParams) holder.bottomTips.getLayoutParams();
            layoutParams.topMargin = -DensityUtils.dpToPx(ApplicationBase.instance,3);
            holder.bottomTips.setLayoutParams(layoutParams);
        }else {
            MarginLayoutParams layoutParams = (MarginLayoutParams) holder.bottomTips.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(ApplicationBase.instance,10);
            holder.bottomTips.setLayoutParams(layoutParams);
        }
    }


    /**
     * Looks up the two views once per inflated row so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tipsContent;
        View bottomTips;

        ViewHolder(View view) {
            super(view);
            tipsContent = view.findViewById(R.id.tv_tips_content);
            bottomTips = view.findViewById(R.id.cl_bottom_tips);
        }
    }
}
