/*
 * Shows lottery winner rows in a looping list. With two or more prizes the count is
 * Integer.MAX_VALUE and positions wrap by modulo, while a single prize shows once without looping.
 * Each row shows a level name, a prize name, a maxLength text and a user list. The user list is
 * rendered through a face GIF helper started in the constructor, with reused face getters, and
 * release calls stopAll and wakeUp on that helper.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.LuckyDrawHomeBean;

import java.util.List;

public class LotteryLooperAdapter extends RecyclerView.Adapter<LotteryLooperAdapter.LotteryViewHolder> {
    private Context context;
    private List<LuckyDrawHomeBean.DataBean.OnPrizeResBean> prizes;
    private LayoutInflater inflater;
    private FaceUtil.FaceImageGetter defaultFaceConfig;
    private FaceUtil.FaceImageGetter defaultGifFaceConfig;
    private FaceGifHelper faceGifHelper;

    public LotteryLooperAdapter(Context context, List<LuckyDrawHomeBean.DataBean.OnPrizeResBean> prizes) {
        this.context = context;
        this.prizes = prizes;
        this.inflater = LayoutInflater.from(context);
        // Gets the lottery colour, links off and GIFs on before its thread starts.
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setTagMode(R.color.lottery_looper_color);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setGifEnabled(true);
        faceGifHelper.startThread();
    }

    /**
     * Creates the shared getter once and retypes it on each call. The 25x25 size is only applied
     * for DefaultFace, so other types keep the earlier size.
     */
    FaceUtil.FaceImageGetter faceConfig(FaceUtil.FaceType faceType) {
        if (this.defaultFaceConfig == null) {
            this.defaultFaceConfig = new FaceUtil.FaceImageGetter(false);
        }

        this.defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            this.defaultFaceConfig.setFaceSize(25, 25);
        }

        return this.defaultFaceConfig;
    }

    /**
     * Same reuse for GIF faces, sized 27x27 only for DefaultGifFace.
     */
    FaceUtil.FaceImageGetter gifFaceConfig(FaceUtil.FaceType faceType) {
        if (this.defaultGifFaceConfig == null) {
            this.defaultGifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }

        this.defaultGifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            this.defaultGifFaceConfig.setFaceSize(27, 27);
        }

        return this.defaultGifFaceConfig;
    }

    @Override
    public int getItemCount() {
        if (prizes == null || prizes.size() == 0) {
            return 0;
        } else {
            // Looping starts only at two prizes: 3 prizes give an endless count, while 1 prize
            // gives a count of 1, so a lone row is not repeated.
            if (prizes.size() > 1) {
                return Integer.MAX_VALUE;
            } else {
                return prizes.size();
            }
        }
    }

    @NonNull
    @Override
    public LotteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LotteryViewHolder(inflater.inflate(R.layout.middle_lottery_item_binder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryViewHolder holder, int position) {
        // The position wraps by modulo; for example, position 10 with 4 prizes binds prize 2. An
        // empty list never reaches here, because the count is then 0.
        LuckyDrawHomeBean.DataBean.OnPrizeResBean onPrizeRes = prizes.get(position % prizes.size());
        // Visibility is reset first because a recycled holder may still carry GONE from an earlier
        // row with a blank name.
        holder.prizeName.setVisibility(View.VISIBLE);
        holder.maxLength.setVisibility(View.INVISIBLE);
        // A blank prize name removes both views from the layout. Otherwise maxLength stays
        // INVISIBLE, keeping its space while the name shows.
        if (StringUtils2.isBlank(onPrizeRes.getPrize_name())) {
            holder.prizeName.setVisibility(View.GONE);
            holder.maxLength.setVisibility(View.GONE);
        } else {
            holder.prizeName.setVisibility(View.VISIBLE);
            holder.maxLength.setVisibility(View.INVISIBLE);
        }
        holder.levelName.setText(onPrizeRes.getLevel_name());
        holder.prizeName.setText(onPrizeRes.getPrize_name());
        holder.maxLength.setText(onPrizeRes.getMaxLength());
        holder.userList.setText(onPrizeRes.getUser_list());
        // The helper renders the user list again after the plain text set above, with faces taken
        // from the same string.
        faceGifHelper.loadAndDisplayGif(onPrizeRes.getUser_list(), holder.userList, onPrizeRes.getUser_list(), faceConfig(FaceUtil.FaceType.DefaultFace), gifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
    }

    public void release() {
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    static class LotteryViewHolder extends RecyclerView.ViewHolder {
        TextView levelName;
        RensaVioEmojiTextView userList;
        TextView prizeName;
        TextView maxLength;
        LotteryViewHolder(View itemView) {
            super(itemView);
             levelName = itemView.findViewById(R.id.praise_tv);
             userList = itemView.findViewById(R.id.praise_man);
             prizeName = itemView.findViewById(R.id.praise_content);
             maxLength= itemView.findViewById(R.id.maxLength_tv);
        }
    }
}
