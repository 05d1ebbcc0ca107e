/*
 * Shows FamilyInfo items as rows of item_family_list in a multitype RecyclerView list.
 * onCreateViewHolder inflates the row, and the ViewHolder finds its views, stores the row's
 * context in the binder and attaches the shared click listener. onBindViewHolder fills in the text
 * and images and stores the item as the row's tag. Tapping a row reads that tag back and opens
 * FamilyInfoDetailActivity with the family id.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.entity.FamilyInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class FamilyListBinder extends ItemViewBinder<FamilyInfo, FamilyListBinder.ViewHolder> {
    /**
     * Written by every ViewHolder constructor from its item view, so it holds the context of the
     * most recently created row. The click listener uses it to start the detail activity.
     */
    private Context context;
    private String dateType = "day";

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_family_list, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder viewHolder, @NonNull FamilyInfo item) {
        // The tag is the only way itemClickListener learns which family a row currently shows,
        // because rows are recycled between items.
        viewHolder.itemLayout.setTag(item);
        // Concatenating with "" makes the argument a String, whatever type getPrestige returns.
        viewHolder.prestigeValue.setText("" + item.getPrestige());
        // The name is shown on one line with its newlines removed. If removing them throws, the
        // raw name is set instead.
        if (StringUtils2.isNotEmptyValue(item.getName())) {
            try {
                viewHolder.name.setText("" + item.getName().replace("\n", ""));
            } catch (Exception e) {
                viewHolder.name.setText("" + item.getName());
            }
        }
        viewHolder.introduce.setText("" + item.getIntroduce());
        // setFlags replaces the paint's whole flag set with the underline flag, which underlines
        // the patriarch nickname.
        viewHolder.patriarch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (StringUtils2.isNotEmptyValue(item.getPatriarch_nickname())) {
            try {
                viewHolder.patriarch.setText("" + item.getPatriarch_nickname().replace("\n", ""));
            } catch (Exception e) {
                viewHolder.patriarch.setText("" + item.getPatriarch_nickname());
            }
        }
        // The nickname always uses the family_systmsg_blue color resource, whatever its content.
        viewHolder.patriarch.setTextColor(ApplicationUtils.getColorDefault(R.color.family_systmsg_blue));
        if (!StringUtils2.isEmptyValue(item.getLevel_icon())) {
            // Universal Image Loader loads the image asynchronously, using display options shared
            // through AppConstants. An empty URL skips the load.
            ImageLoader.getInstance().displayImage(item.getLevel_icon(), viewHolder.levelIcon, AppConstants.RGB565_OPTIONS);
        }
        if (!StringUtils2.isEmptyValue(item.getLogo())) {
            ImageLoader.getInstance().displayImage(item.getLogo(), viewHolder.avatar, AppConstants.ROUNDED_10_OPTIONS);
        }
        // Unlike the room-list binder, this label is fixed text rather than a per-item
        // description.
        viewHolder.prestigeTag.setText("威望值：");

    }


    /**
     * This is an inner (non-static) class so its constructor can write the binder's context field
     * and reach itemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView avatar;
        TextView prestigeValue;
        TextView prestigeTag;
        TextView name;
        TextView introduce;
        TextView patriarch;
        ImageView levelIcon;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            itemLayout = itemView.findViewById(R.id.rel_family_list);
            itemLayout.setOnClickListener(itemClickListener);
            avatar = itemView.findViewById(R.id.iv_family_avatar);
            prestigeValue = itemView.findViewById(R.id.tv_prestige_value);
            prestigeTag = itemView.findViewById(R.id.tv_prestige_value_tag);
            introduce = itemView.findViewById(R.id.tv_family_introduce);
            name = itemView.findViewById(R.id.tv_family_name);
            patriarch = itemView.findViewById(R.id.tv_patriarch);
            levelIcon = itemView.findViewById(R.id.iv_level_icon);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * One listener is shared by all rows. Only taps on the rel_family_list layout navigate, and a
     * null tag does nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rel_family_list) {
                FamilyInfo body = (FamilyInfo) v.getTag();
                if (body != null) {
                    Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                    // The detail screen receives only the family id, under the "familyId" key.
                    intent.putExtra("familyId", body.getId());
                    context.startActivity(intent);

                }
            }
        }
    };

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }
}
