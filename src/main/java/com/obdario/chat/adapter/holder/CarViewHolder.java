/*
 * Holds the views of a car chat message. Apart from the name, container and car image, its ids
 * match those of AvatarFrameViewHolder, so both bodies share the title, bottom line, action text,
 * spacer and two-text views.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

public class CarViewHolder extends BaseChatViewHolder {

    /**
     * Sender flag kept on the holder for binding, since the base class reads it only during
     * construction.
     */
    public boolean isSender;

    public View bottomLine;

    public TextView goUserText;

    public TextView nameText;

    public View titleLayout;

    public View space;

    public LinearLayout allLayout;

    public TextView firstText;

    public TextView secondText;

    public ImageView carImage;

    public CarViewHolder(View itemView, boolean isSender, int chatLayoutId) {
        super(itemView, isSender, chatLayoutId);
        this.isSender = isSender;

        bottomLine = itemView.findViewById(R.id.bottom_line);
        goUserText = itemView.findViewById(R.id.go_user_tv);
        nameText = itemView.findViewById(R.id.name_tv);
        titleLayout = itemView.findViewById(R.id.title_layout);
        space = itemView.findViewById(R.id.space);
        allLayout = itemView.findViewById(R.id.all_layout);
        firstText = itemView.findViewById(R.id.first_tv);
        secondText = itemView.findViewById(R.id.two_tv);
        carImage = itemView.findViewById(R.id.car_iv);

    }
}
