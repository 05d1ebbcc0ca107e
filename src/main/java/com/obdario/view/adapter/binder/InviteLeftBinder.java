/*
 * Shows one earnings detail row: count, number, time, and a description passed through
 * FaceGifHelper with sized face getters. A date header is shown only where a group of dates
 * begins. The binder reads the adapter's whole item list, which may hold other types, to compare
 * the row with the item above it and to spot the last row. This means it must be registered with
 * an adapter before binding. The two face getters are cached in fields and shared by every row
 * this instance binds.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.InviteFriendProfitBean;

import me.drakeet.multitype.ItemViewBinder;

public class InviteLeftBinder extends ItemViewBinder<InviteFriendProfitBean.DataBean.DetailBean, InviteLeftBinder.ViewHolder> {

    private static final String TAG = "InviteLeftBinder";
    private BaseBinder.ItemClickListener itemClickListener;
    private FaceGifHelper faceGifHelper;

    public InviteLeftBinder(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public BaseBinder.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(BaseBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected InviteLeftBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.left_invite_item_binder, parent, false);
        return new InviteLeftBinder.ViewHolder(view);
    }

    @Override protected void onBindViewHolder(@NonNull InviteLeftBinder.ViewHolder holder,
                                              @NonNull InviteFriendProfitBean.DataBean.DetailBean dataBean) {
        // getPosition gives the holder's index in the adapter's item list. The header is hidden
        // first so a recycled holder never carries over the previous row's visibility.
        int position = getPosition(holder);
        holder.timeTitleText.setVisibility(View.GONE);
        // The first row shows its header whenever it has a non-empty date.
        if (position == 0) {
            if (StringUtils2.isNotEmpty(dataBean.getDate())) {
                holder.timeTitleText.setVisibility(View.VISIBLE);
            } else {
                holder.timeTitleText.setVisibility(View.GONE);
            }
        } else if (position > 0) {
            if (StringUtils2.isNotEmpty(dataBean.getDate())) {
                // position - 1 < size - 1 reduces to position < size, so it holds for any row in
                // the list. For example, position 3 of 5 items gives 2 < 4.
                if (position - 1 < getAdapter().getItems().size() - 1) {
                    Object object = getAdapter().getItems().get(position - 1);
                    // The previous item may be null or of another type. In that case there is no
                    // date to compare, so the header is shown and a new group starts here.
                    if (object != null && object instanceof InviteFriendProfitBean.DataBean.DetailBean) {
                        // Equal dates hide the header. For dates A, A, B at positions 0, 1, 2,
                        // headers appear on rows 0 and 2 only.
                        if (dataBean.getDate().equals(((InviteFriendProfitBean.DataBean.DetailBean) object).getDate())) {
                            holder.timeTitleText.setVisibility(View.GONE);
                        } else {
                            holder.timeTitleText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (StringUtils2.isNotEmpty(dataBean.getDate())) {
                            holder.timeTitleText.setVisibility(View.VISIBLE);
                        } else {
                            holder.timeTitleText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.timeTitleText.setVisibility(View.GONE);
                }
            } else {
                // A row without a date never shows a header, whatever is above it.
                holder.timeTitleText.setVisibility(View.GONE);
            }
        }

        // The divider is reset to visible on each bind. Only the adapter's last row turns it
        // INVISIBLE, which hides it but keeps its space in the layout.
        holder.linesView.setVisibility(View.VISIBLE);
        if (position == getAdapter().getItems().size() - 1) {
            holder.linesView.setVisibility(View.INVISIBLE);
        }

        // The text fields are filled after visibility is decided. The header text is set even when
        // the header is hidden.
        holder.lastMoneyText.setText(dataBean.getCount());
        holder.moneyText.setText(dataBean.getNumber());
        holder.timeText.setText(dataBean.getDatetime());
        holder.timeTitleText.setText(dataBean.getDate());

        // The description is passed as both the first and third argument, with the 25x25 static
        // getter, the 27x27 GIF getter, and true.
        faceGifHelper.loadAndDisplayGif(dataBean.getDescription(), holder.contentText, dataBean.getDescription(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);

    }

    private FaceUtil.FaceImageGetter faceConfig;

    /**
     * Lazily creates one getter that all rows share. The type is set on every call, and the 25x25
     * size is applied only when the type is DefaultFace.
     */
    private FaceUtil.FaceImageGetter buildFaceConfig(FaceUtil.FaceType faceType) {
        if (faceConfig == null) {
            faceConfig = new FaceUtil.FaceImageGetter(false);
        }
        faceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            faceConfig.setFaceSize(25, 25);
        }
        return faceConfig;
    }

    private FaceUtil.FaceImageGetter gifFaceConfig;

    /**
     * Separate cached getter for GIF faces. Its 27x27 size is applied only for DefaultGifFace.
     */
    private FaceUtil.FaceImageGetter buildGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }
        return gifFaceConfig;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The divider is a TextView here, and its visibility marks the last row.
         */
        TextView linesView;
        TextView lastMoneyText;
        RensaVioEmojiTextView contentText;
        TextView moneyText;
        TextView timeText;
        /**
         * time_title is the date header whose visibility onBindViewHolder decides per row.
         */
        TextView timeTitleText;

        ViewHolder(View itemView) {
            super(itemView);
            linesView = itemView.findViewById(R.id.lines);
            lastMoneyText = itemView.findViewById(R.id.last_money_tv);
            contentText = itemView.findViewById(R.id.content_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            timeTitleText = itemView.findViewById(R.id.time_title);
        }
    }

}
