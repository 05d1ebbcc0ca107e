/*
 * Caches the views of a text-style chat row: a main text, a system info line, and a button area
 * split into left, right and centered groups. Unlike most holders here, it does not extend
 * BaseChatViewHolder and takes only the view, so it carries no sender flag or view type.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

public class ChatTextHolder {
    public TextView textTv;
    public TextView systemInfoTv;
    /**
     * Button area container. The left and right groups each hold two image and text pairs, the
     * second pair marked by the 1 suffix.
     */
    public LinearLayout buttonLl;
    public LinearLayout leftLl;
    public ImageView leftIv;
    public TextView leftTv;
    public ImageView leftIv1;
    public TextView leftTv1;
    public LinearLayout rightLl;
    public ImageView rightIv;
    public TextView rightTv;
    public ImageView rightIv1;
    public TextView rightTv1;
    /**
     * Centered group: a container, a frame, an image and an emoji-capable text view.
     */
    public LinearLayout oneItemCenterLl;
    public FrameLayout centerOneItem;
    public ImageView centerIv;
    public RensaVioEmojiTextView centerTv;

    public ChatTextHolder(View view) {
        textTv = view.findViewById(R.id.text);
        systemInfoTv =  view.findViewById(R.id.system_info);
        buttonLl =  view.findViewById(R.id.button_ll);
        leftLl =  view.findViewById(R.id.left_ll);;
        leftIv =  view.findViewById(R.id.left_iv);;
        leftTv =  view.findViewById(R.id.left_tv);;
        leftIv1 =  view.findViewById(R.id.left_iv1);;
        leftTv1 =  view.findViewById(R.id.left_tv1);;
        rightLl =  view.findViewById(R.id.right_ll);;
        rightIv =  view.findViewById(R.id.right_iv);;
        rightTv =  view.findViewById(R.id.right_tv);;
        rightIv1 =  view.findViewById(R.id.right_iv1);;
        rightTv1 =  view.findViewById(R.id.right_tv1);;

        oneItemCenterLl =  view.findViewById(R.id.one_item_center_ll);;
        centerOneItem =  view.findViewById(R.id.center_one_item);;
        centerIv =  view.findViewById(R.id.center_iv);;
        centerTv =  view.findViewById(R.id.center_tv);;
    }
}
