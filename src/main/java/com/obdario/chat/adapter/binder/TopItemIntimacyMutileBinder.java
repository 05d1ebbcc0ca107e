/*
 * Binds a single String item as a header row in a multi-type list. The row has fixed left and
 * right line images and a title that is the item text, drawn through the face helper. A bottom
 * panel is shown only when showBottom is set, and it is filled from the day text, content text and
 * image URL held on the binder. Those values live on the binder instead of on the item, so each
 * row this binder binds shows the same bottom panel. Set them before the list binds or rebinds the
 * row.
 */
package com.obdario.chat.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;

import me.drakeet.multitype.ItemViewBinder;

public class TopItemIntimacyMutileBinder extends ItemViewBinder<String, TopItemIntimacyMutileBinder.ViewHolder> {

    private static final String TAG = "TopItemIntimacyMutileBinder";
    private BaseBinder.ItemClickListener listener;
    /**
     * Starts false, so the bottom panel stays hidden until setShowBottom(true) is called before
     * binding.
     */
    private boolean showBottom = false;
    private FaceGifHelper faceGifHelper;
    /**
     * These three values belong to the binder, not to the item, so a change reaches the screen
     * only when the row is bound again.
     */
    private String imageUrl;
    private String contentText;
    private String dayText;

    /**
     * The helper may be null; binding then skips the title.
     */
    public TopItemIntimacyMutileBinder(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View root = inflater.inflate(R.layout.binder_intimacy_item_mutile_top, parent, false);
        return new ViewHolder(root);
    }

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {

        holder.leftIcon.setImageResource(R.drawable.intimacy_ititle_line_1);
        // The item string is passed both as the text to render and as the next argument. With a
        // null helper the title view is not written by this method.
        if (faceGifHelper != null)
            faceGifHelper.loadAndDisplayGif(item, holder.contentName, item, null, null, true);
        holder.rightIcon.setImageResource(R.drawable.intimacy_ititle_line_2);
        // Both branches set visibility, so a recycled holder never keeps the panel state of a row
        // it showed before.
        if (showBottom) {
            holder.buttomLl.setVisibility(View.VISIBLE);
            holder.matchDayTv.setText(StringUtils2.nullToEmpty(dayText));
            holder.matchDayTimeTv.setText(StringUtils2.nullToEmpty(contentText));
            // The image view's own context is used for loading. The last argument is -1 here.
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.matchDayIv.getContext(), imageUrl, holder.matchDayIv, -1);
        } else {
            // GONE rather than INVISIBLE, so the hidden panel takes no space in the row.
            holder.buttomLl.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each child view once per inflated row, so later binds only write values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView leftIcon;
        ImageView rightIcon;
        TextView contentName;
        TextView matchDayTv;
        TextView matchDayTimeTv;
        ImageView matchDayIv;
        View buttomLl;

        ViewHolder(View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(R.id.left_icon);
            rightIcon = itemView.findViewById(R.id.right_icon);
            contentName = itemView.findViewById(R.id.content_name);
            matchDayTv = itemView.findViewById(R.id.match_day_tv);
            matchDayTimeTv = itemView.findViewById(R.id.match_day_time_tv);
            matchDayIv = itemView.findViewById(R.id.match_day_iv);
            buttomLl = itemView.findViewById(R.id.buttom_ll);
        }
    }
}
