/*
 * Shows one earnings detail row with its own layout: count, number, time, a description passed
 * through FaceGifHelper, and a date header shown only where the date differs from the item above.
 * It reads the adapter's full item list, which may mix types, to decide the header, so it must be
 * attached to an adapter before binding. The static and GIF face getters are cached fields that
 * every row of this instance reuses. The bind leaves the divider view as the layout inflates it.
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

public class InviteLeftNewBinder extends ItemViewBinder<InviteFriendProfitBean.DataBean.DetailBean, InviteLeftNewBinder.ViewHolder> {

    private static final String TAG = "InviteLeftBinder";
    private BaseBinder.ItemClickListener itemClickListener;

    private FaceGifHelper faceGifHelper;

    public InviteLeftNewBinder(FaceGifHelper faceGifHelper) {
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
    protected InviteLeftNewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.left_invite_new_item_binder, parent, false);
        return new InviteLeftNewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull InviteLeftNewBinder.ViewHolder holder,
                                              @NonNull InviteFriendProfitBean.DataBean.DetailBean dataBean) {
        // Starts with the header hidden so recycled holders never keep an earlier row's state.
        // Then it decides the header from this row's position and the item above it.
        int position = getPosition(holder);
        holder.timeTitleText.setVisibility(View.GONE);
        // On the first row, a non-empty date is enough to show the header.
        if (position == 0) {
            if (StringUtils2.isNotEmpty(dataBean.getDate())) {
                holder.timeTitleText.setVisibility(View.VISIBLE);
            } else {
                holder.timeTitleText.setVisibility(View.GONE);
            }
        } else if (position > 0) {
            if (StringUtils2.isNotEmpty(dataBean.getDate())) {
                // position - 1 < size - 1 is the same as position < size, so it holds for every
                // row in the list. For example, position 2 of 4 items gives 1 < 3.
                if (position - 1 < getAdapter().getItems().size() - 1) {
                    Object object = getAdapter().getItems().get(position - 1);
                    // If the item above is null or not a detail bean, there is no date to match,
                    // so the header is shown.
                    if (object != null && object instanceof InviteFriendProfitBean.DataBean.DetailBean) {
                        // A date equal to the previous row's hides the header. For dates A, B, B,
                        // headers show on rows 0 and 1.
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
                // Rows with an empty date never show a header.
                holder.timeTitleText.setVisibility(View.GONE);
            }
        }
        // Skips the last row by getItemCount and rows without a date. position + 1 < size - 1 then
        // limits this block to rows at least two before the end, so with 5 items only positions 0
        // to 2 enter it.
        if (position != getAdapter().getItemCount() - 1) {
            Object object = null;
            if (StringUtils2.isNotEmpty(dataBean.getDate())) {
                if (position + 1 < getAdapter().getItems().size() - 1) {
                    object = getAdapter().getItems().get(position + 1);
                    if (object != null && object instanceof InviteFriendProfitBean.DataBean.DetailBean) {
                        // Compares with the next item's date; the result is not used.
                        dataBean.getDate().equals(((InviteFriendProfitBean.DataBean.DetailBean) object).getDate());
                    }
                }
            }
        }

        // The text fields are filled after the header decision. The header text is set even when
        // the header stays hidden.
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
     * Creates the static-face getter once and reuses it for every row. The type is re-set on each
     * call, and the 25x25 size is applied only for DefaultFace.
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
     * Cached GIF-face getter, separate from the static one. The 27x27 size is applied only for
     * DefaultGifFace.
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

        TextView linesView;
        TextView lastMoneyText;
        RensaVioEmojiTextView contentText;
        TextView moneyText;
        TextView timeText;
        /**
         * time_title is the date header whose visibility is decided in onBindViewHolder.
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
