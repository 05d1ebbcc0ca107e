/*
 * Binds each String item into an emoji text view by handing it to a shared FaceGifHelper, which
 * does the loading and display.
 */
package com.obdario.more.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;

public class ChargeTipsBinder extends BaseBinder<String, ChargeTipsBinder.ViewHolder> {

    /**
     * Supplied by the host and dereferenced on every bind, so it must not be null.
     */
    private FaceGifHelper faceGifHelper;

    public ChargeTipsBinder(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        // The same string is passed as both the first and the third argument, and the helper draws
        // into tipsView.
        faceGifHelper.loadAndDisplayGif(item, holder.tipsView, item, null, null, true);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_charge_setting_tips_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RensaVioEmojiTextView tipsView;

        ViewHolder(View itemView) {
            super(itemView);
            tipsView = itemView.findViewById(com.zq.ms.R.id.tv_tips);
        }
    }
}
