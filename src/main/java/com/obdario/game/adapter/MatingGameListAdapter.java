/*
 * Binds each list entity to a row and gives rows a press effect. convert sets the name and
 * subtitle text and loads the background and icon images. onTouch, once the adapter is registered
 * as a view's touch listener, shrinks the view on press and restores it on release or cancel.
 */
package com.obdario.game.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.game.model.MatingGameListEntity;

import java.util.List;

public class MatingGameListAdapter extends BaseQuickAdapter<MatingGameListEntity, BaseViewHolder> implements View.OnTouchListener {

    public MatingGameListAdapter(int layoutResId, @Nullable List<MatingGameListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MatingGameListEntity item) {
        helper.setText(R.id.game_name_tv, item.getName()).setText(R.id.game_num_tv, item.getSubtitle());
        ImageView bgIv = helper.getView(R.id.bg_iv);
        // The cast to Object makes the call resolve to a display overload taking Object, whatever
        // type the URL getters declare.
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getBg_url(), bgIv);
        ImageView gameLogoIv = helper.getView(R.id.game_logo_iv);
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getIcon(), gameLogoIv);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downAnimation(v);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upAnimation(v);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click listener still
        // fires after the animation starts.
        return false;
    }


    /**
     * Scales both axes together from 1 to 0.95 over 100 ms. The start value is fixed at 1, so a
     * press during a running up animation first snaps the view to full size.
     */
    private void downAnimation(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.95f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.95f);
        animatorSet.setDuration(100);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    private void upAnimation(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.95f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.95f, 1f);
        animatorSet.setDuration(100);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }
}
