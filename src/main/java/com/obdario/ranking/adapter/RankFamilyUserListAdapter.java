/*
 * Binds family ranking rows, each showing a rank number, the family name and introduction, and a
 * prestige label. It also loads the logo and the level icon images through ImageLoadHelper. The
 * constructor fetches the medal icon map from ServerInfoParser into configMap.
 */
package com.obdario.ranking.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.data.ServerInfoParser;
import com.obdario.ranking.entity.RankFamilyUser;

import java.util.List;
import java.util.Map;

public class RankFamilyUserListAdapter extends BaseQuickAdapter<RankFamilyUser, BaseViewHolder> {

    private Map<String, String> configMap = null;

    public static final int ITEM_TYPE_HEADER     = 0;
    public static final int ITEM_TYPE_NORMAL     = 1;

    public RankFamilyUserListAdapter(int layoutResId, @Nullable  final List<RankFamilyUser> data) {
        super(layoutResId, data);
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        configMap = serverInfoParser.getMedalIcons();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final RankFamilyUser item) {
        // The rank shown is the adapter position plus 3, so position 1 is labeled 4.
        int position = helper.getAdapterPosition();
        //排名
        helper.setText(R.id.textNumber, String.valueOf(position + 3));
        helper.setText(R.id.textViewName, item.getName());
        helper.setText(R.id.textViewDesc, item.getIntroduce());
        helper.setText(R.id.textViewPoint,"威望值：" + item.getPrestige());
        ImageView imageView = helper.getView(R.id.imageView);
        ImageView user_medal = helper.getView(R.id.medal_img);
        // The family logo goes into imageView and the level icon into medal_img.
        ImageLoadHelper.getInstance().load2(item.getLogo(), imageView);
        ImageLoadHelper.getInstance().load2(item.getLevel_icon(), user_medal);

        RelativeLayout rootView = helper.getView(R.id.rootView);
        // Position 1 gets the background with rounded top corners, and every other row gets the
        // plain one.
        if (position == 1) {
            rootView.setBackgroundResource(R.drawable.rank_shape_corners_top_15);
        } else {
            rootView.setBackgroundResource(R.drawable.rank_shape_corners_normal);
        }
    }

    /**
     * Returns false for a blank string or the literal "0", and true for anything else.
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
