/*
 * Binds one medal as an image followed by a spacer view. The spacer width is computed once per
 * holder from the screen width so that four medals and their gaps fill the row. Whether the spacer
 * shows depends on the item's adapter position, which controls where a row's trailing gap is
 * dropped.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoMedalListBinder3 extends ItemViewBinder<MedalEntity, UserinfoMedalListBinder3.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder vh, @NonNull MedalEntity item) {
        ImageLoadHelper.getInstance().load2(StringUtil.nullToEmpty(item.getImage()), vh.medalImage);
        // Positions 0, 1 and 2 show the spacer and position 3 hides it. After that, positions 4
        // and 5 show it and 6 hides it. Every multiple of 3 except 0 has no trailing gap.
        if (getPosition(vh) == 0 || getPosition(vh) % 3 != 0) {
            vh.spaceView.setVisibility(View.VISIBLE);
        } else {
            vh.spaceView.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_medal_list3, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView medalImage;
        private View spaceView;

        ViewHolder(View itemView) {
            super(itemView);
            int screenWidth = DeviceInfoUtils.getScreenWidth();
            medalImage = (ImageView) itemView.findViewById(R.id.iv_medal);
            spaceView = itemView.findViewById(com.zq.ms.R.id.space_view);
            // On a 1080px screen at 3x density, 20dp is 60px and 53dp is 159px. That gives (1080 -
            // 120 - 636) / 3 = 108px per gap. Integer division drops any remainder.
            int itemWidth = (screenWidth - DeviceInfoUtils.dpToPx(itemView.getContext(), 20f) * 2 -
                    DeviceInfoUtils.dpToPx(itemView.getContext(), 53f) * 4) / 3;
            // The cast requires the spacer's parent in the layout to be a LinearLayout. Otherwise
            // it throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.width = itemWidth;
            spaceView.setLayoutParams(layoutParams);
        }
    }


}
