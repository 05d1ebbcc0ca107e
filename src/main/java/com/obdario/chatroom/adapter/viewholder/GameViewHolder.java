/*
 * Adds a game card's views to the shared message holder: game image and name, a winner area with a
 * head image, fail and time labels, a content text and a center button. The lookups run after the
 * base constructor inflates the child layout, so any id missing from it leaves the matching field
 * null.
 */
package com.obdario.chatroom.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;

public class GameViewHolder extends BaseViewHolder2 {

    public ConstraintLayout winnerLayout;
    public ImageView winnerHeadIcon;
    public TextView gameFailView;
    public TextView gameTimeView;
    public ImageView gameImage;
    public TextView gameNameView;
    public TextView contentText;
    public TextView centerButtonView;

    public GameViewHolder(View view, boolean isRightSide, int childLayout) {
        super(view, isRightSide, childLayout);
        contentText = view.findViewById(R.id.text);
        gameImage = view.findViewById(R.id.game_image);
        winnerLayout = view.findViewById(R.id.game_winner_layout);
        winnerHeadIcon = view.findViewById(R.id.game_winner_head);
        gameNameView = view.findViewById(R.id.game_name);
        gameFailView = view.findViewById(R.id.game_fail);
        gameTimeView = view.findViewById(R.id.game_time);
        centerButtonView = view.findViewById(R.id.game_button_center);
    }
}
