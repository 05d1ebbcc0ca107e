/*
 * Draws one placeholder row in a MultiType list. The String item it is bound to is never shown;
 * the row shows this binder's own emptyText and subText instead. Callers change those texts and an
 * optional fixed row height through the setters. onBindViewHolder reads them each time a row is
 * bound, so a change appears on the next bind. setItemHeight also asks the owning adapter to
 * rebind every row, so the binder must already be registered with an adapter when it is called.
 */
package com.obdario.ranking.adapter.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Any String placed in the adapter's list is drawn by this binder, but the String's content never
 * reaches the view.
 */
public class EmptyLoveHomeBinder extends ItemViewBinder<String, EmptyLoveHomeBinder.ViewHolder> {

    private static final String TAG = "EmptyLoveHomeBinder";
    private FaceGifHelper faceGifHelper;
    private Context context;
    /** item 高度*/
    private int itemHeight = -1;
    private BaseBinder.ItemClickListener itemClickListener;

    /** empty_text */
    private String emptyText = "送个温暖的礼物";
    /** 提示文字 */
    private String subText = "早日脱单";

    /**
     * 默认表情
     */
    private FaceUtil.FaceImageGetter defaultFaceUtil;
    /**
     * Gif 表情
     */
    private FaceUtil.FaceImageGetter gifFaceUtil;

    public String getSubText() {
        return subText;
    }

    /**
     * Only stores the two references; the face getters are created lazily on first request, not
     * here.
     */
    public EmptyLoveHomeBinder(Context context, FaceGifHelper faceGifHelper) {
        this.context = context;
        this.faceGifHelper = faceGifHelper;
    }

    /**
     * 设置 empty_text
     *
     * @param emptyText empty_text
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public BaseBinder.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * 获取 empty_text
     *
     * @return empty_text
     */
    public String getEmptyText() {
        return this.emptyText;
    }
    public void setSubText(String subText) {
        this.subText = subText;
    }

    /**
     * 获取 itemHeight
     *
     * @return itemHeight
     */
    public int getItemHeight() {
        return this.itemHeight;
    }

    @NonNull
    @Override
    protected EmptyLoveHomeBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_item_empty_love_home, parent, false);
        return new EmptyLoveHomeBinder.ViewHolder(view);
    }

    /**
     * Creates one shared getter the first time and re-targets it on every call, so two callers
     * asking for different face types get the same object and the later call wins. Only
     * DefaultGifFace forces a 27 by 27 size; any other type keeps whatever size this getter last
     * had.
     */
    private FaceUtil.FaceImageGetter getGifFaceUtil(FaceUtil.FaceType faceType) {
        if (gifFaceUtil == null) {
            gifFaceUtil = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceUtil.setFaceType(faceType,true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceUtil.setFaceSize(27,27);
        }
        return gifFaceUtil;
    }

    /**
     * 设置 itemHeight
     *
     * @param itemHeight itemHeight
     */
    public void setItemHeight(int itemHeight) {
        // The binder does not know its row's position, so it refreshes the whole list.
        this.itemHeight = itemHeight;
        // This rebinds every row, not only the empty row, and needs getAdapter() to have an
        // adapter.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 设置 itemClickListener
     *
     * @param itemClickListener itemClickListener
     */
    public void setItemClickListener(BaseBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    @Override
    protected void onBindViewHolder(@NonNull EmptyLoveHomeBinder.ViewHolder holder, @NonNull final String item) {
        // A value of 0 or less, including the default -1, leaves the layout's own height. For
        // example, setItemHeight(600) makes the content area 600 px tall, because LayoutParams
        // heights are in pixels.
        if (itemHeight > 0) {
            ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
            layoutParams.height = itemHeight;
            // Setting the field alone does not relayout the view; passing the params back makes it
            // request a new layout.
            holder.contentLayout.setLayoutParams(layoutParams);
        }
        holder.emptyText.setText(getEmptyText());
        // A null or empty subText hides the tips line instead of leaving a blank gap; with the
        // default texts both lines show.
        if (TextUtils.isEmpty(getSubText())) {
            holder.tipsText.setVisibility(View.GONE);
        } else {
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setText(getSubText());
        }
    }

    /**
     * Same reuse pattern as getGifFaceUtil, but with its own instance; only DefaultFace forces a
     * 25 by 25 size.
     */
    private FaceUtil.FaceImageGetter getDefaultFaceUtil(FaceUtil.FaceType faceType) {
        if (defaultFaceUtil == null) {
            defaultFaceUtil = new FaceUtil.FaceImageGetter(false);
        }
        defaultFaceUtil.setFaceType(faceType,true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceUtil.setFaceSize(25,25);
        }
        return defaultFaceUtil;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /** 内容布局 */
        LinearLayout contentLayout;
        /** empty_tv */
        RensaVioEmojiTextView emptyText;
        /** empty_iv */
        ImageView emptyImage;
        /** tips_tv */
        TextView tipsText;

        /**
         * Each cast requires binder_item_empty_love_home to declare that id with a matching view
         * type, or construction throws ClassCastException.
         */
        ViewHolder(View view) {
            super(view);
            emptyText = (RensaVioEmojiTextView) view.findViewById(R.id.empty_tv);
            emptyImage = (ImageView) view.findViewById(R.id.empty_iv);
            tipsText = (TextView) view.findViewById(R.id.empty_tips_tv);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_cl);
        }
    }
}
