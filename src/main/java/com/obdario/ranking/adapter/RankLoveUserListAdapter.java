/*
 * Binds love ranking rows, each pairing two users: the from user appears on the left through
 * firstName and imageViewLeft, the other user on the right through secondName and imageViewRight.
 * Each row also shows a description, a rank number and an optional animated ring. Clicks on the
 * row, both avatars, both names and, in some cases, the ring are registered as child clicks for
 * the adapter's child click listener.
 */
package com.obdario.ranking.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.data.ServerInfoParser;
import com.obdario.ranking.entity.RankingUser;

import java.util.List;
import java.util.Map;

public class RankLoveUserListAdapter extends BaseQuickAdapter<RankingUser, BaseViewHolder>  {

    private Map<String, String> configMap = null;

    public RankLoveUserListAdapter(int layoutResId, @Nullable List<RankingUser> data) {
        super(layoutResId, data);
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        configMap = serverInfoParser.getMedalIcons();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final RankingUser item) {
        // The rank label is the adapter position plus 3, so position 1 shows 4; position 1 also
        // gets the top-rounded background and every other row the plain one.
        int position = helper.getAdapterPosition();
        RelativeLayout rootView = helper.getView(R.id.rootView);
        if (position == 1) {
            rootView.setBackgroundResource(R.drawable.rank_shape_corners_top_15);
        } else {
            rootView.setBackgroundResource(R.drawable.rank_shape_corners_normal);
        }
        TextView firstName = helper.getView(R.id.firstName);
        TextView secondName = helper.getView(R.id.secondName);
        TextView desc = helper.getView(R.id.desc);
        RensaVioSVGAImageView ringSVGA = helper.getView(R.id.ringSVGA);
        // The ring view is hidden first and shown only when the item has a ring, so a recycled row
        // never keeps a ring from an earlier item.
        ringSVGA.setVisibility(View.GONE);
        if (item.getRing() == null) {
            ringSVGA.setVisibility(View.GONE);
        } else {
            ringSVGA.setVisibility(View.VISIBLE);
            // The ring is registered as clickable only when the item's love tag is blank.
            if (StringUtils2.isBlank(item.getLove_tag())) {
                helper.addOnClickListener(R.id.ringSVGA);
            }
            ringSVGA.setInterceptDetachedFromWindow(true);
            // Plays the ring's dynamic image into ringSVGA through SvgaManager.
            SvgaManager.getInstance().showSvgaImage(ringSVGA.getContext(), item.getRing().getImage_dynamic(), ringSVGA);
        }
        firstName.setText(item.getFrom_nickname());
        secondName.setText(item.getNickname());
        desc.setText(item.getDescription());
        //排名
        helper.setText(R.id.textNumber, String.valueOf(position  + 3));
        ImageView imageViewLeft = helper.getView(R.id.imageViewLeft);
        ImageView imageViewRight = helper.getView(R.id.imageViewRight);
        ImageLoadHelper.getInstance().load2(item.getAvatar(), imageViewRight);
        ImageLoadHelper.getInstance().load2(item.getFrom_avatar(), imageViewLeft);
        // These child clicks are registered again on every bind, whatever the item holds.
        helper.addOnClickListener(R.id.rootView);
        helper.addOnClickListener(R.id.imageViewLeft);
        helper.addOnClickListener(R.id.imageViewRight);
        helper.addOnClickListener(R.id.firstName);
        helper.addOnClickListener(R.id.secondName);
    }

    /**
     * Returns false for a blank string or the literal "0", and true otherwise.
     */
    private boolean isValidValue(String value) {
        if (StringUtils2.isBlank(value)) {
            return false;
        }
        if ("0".equals(value)) {
            return false;
        }
        return true;
    }

}
