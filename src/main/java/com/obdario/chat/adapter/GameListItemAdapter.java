/*
 * Binds a game icon and name for each list item and gives each card a press effect. The adapter
 * itself is the touch listener set on every item's root view. On press the view scales to 95% over
 * 100ms, and on release or cancel it scales back. The listener returns false, so click handling
 * elsewhere still receives the events.
 */
package com.obdario.chat.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.model.bean.GameListBean;

import java.util.List;

/**
 * 游戏列表项
 */
public class GameListItemAdapter extends BaseQuickAdapter<GameListBean.GameListBeanData.GameListItem, BaseViewHolder> implements View.OnTouchListener {

    public GameListItemAdapter(@Nullable List<GameListBean.GameListBeanData.GameListItem> data) {
        super(R.layout.item_game_list, data);
    }

    /**
     * Shrinks X and Y together from 1.0 to 0.95 in 100ms. A new AnimatorSet is made on each press.
     */
    private void downAnimation(View view) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.95f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.95f);
        animatorSet.setDuration(100);
        animatorSet.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
        animatorSet.start();
    }

    /**
     * Mirror of downAnimation: 0.95 back to 1.0 in 100ms, run on both ACTION_UP and ACTION_CANCEL
     * so a cancelled drag does not leave the card shrunk.
     */
    private void upAnimation(View view) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1.0f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1.0f);
        animatorSet.setDuration(100);
        animatorSet.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
        animatorSet.start();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameListBean.GameListBeanData.GameListItem item) {
        // The icon id comes from com.zq.ms.R rather than com.obdario.R, so it must match the id in
        // item_game_list.
        ImageView icon = helper.getView(com.zq.ms.R.id.iv_icon);
        TextView name = helper.getView(R.id.tv_name);

        // Placeholder 0 is passed for the icon while it loads.
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getIcon(), icon, 0);
        name.setText(item.getName());

        helper.getView(R.id.rl_all).setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downAnimation(v);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upAnimation(v);
                break;
            default:
                break;
        }
        // Not consuming the event lets the view's own click or long-press handling still run.
        return false;
    }
}
