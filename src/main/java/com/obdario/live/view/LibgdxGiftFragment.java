/*
 * A fragment that hosts a hidden gift frame layout and plays a gift animation by placing a new
 * AnimFragment into a container through a FragmentManager supplied from outside. setGift stores
 * the gift and, once the view exists, shows the layout with that gift. playPendingGift builds the
 * AnimFragment from the stored gift. When the animation ends or fails to start, it resets the
 * layout's showing flag, hides the layout on the UI thread and reports end to the listener. Call
 * setFragmentManager before playing and setGift or setCallback only after onCreateView.
 */
package com.obdario.live.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.libgdx.AnimFragment;
import com.obdario.live.entity.LiveGift;

public class LibgdxGiftFragment extends Fragment {

    private View rootView = null;

    /**
     * Null until onCreateView inflates the layout, so every method that touches it depends on the
     * view having been created.
     */
    public LibgdxGiftFrameLayout giftFrameLayout;
    /**
     * Read only when the animation is built, so the gift passed to the last setGift call before
     * playPendingGift is the one shown.
     */
    private LiveGift gift;

    /**
     * Injected by the caller. While it is null, playGiftAnimation does nothing at all, and the
     * listener gets neither start nor end.
     */
    private FragmentManager fragmentManager;

    /**
     * start is forwarded from the AnimFragment's start callback. end runs on the UI thread after
     * the layout is hidden, both after a normal finish and after an exception.
     */
    public interface GiftAnimationListener {
        void start();

        void end();
    }

    private GiftAnimationListener listener;

    public LibgdxGiftFrameLayout getGiftFrameLayout() {
        return giftFrameLayout;
    }

    public void playPendingGift() {

        playGiftAnimation(null);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libgdx_gift_fragment, container, false);
        giftFrameLayout = rootView.findViewById(R.id.libgdxGiftFrameLayout);
        // Stays hidden until setGift is given a non-null gift.
        giftFrameLayout.setVisibility(View.GONE);
        return rootView;
    }

    // The parameter is not used; the animation always plays the gift stored by setGift.
    private void playGiftAnimation(LiveGift model) {
        try {

            if (fragmentManager != null) {
                AnimFragment anim = new AnimFragment();
                // The stored gift goes in as is, so it is null if setGift was never called.
                anim.setGift(gift);
                anim.setListener(new AnimFragment.AnimationCallback() {
                    @Override
                    public void end() {
                        AppLogs.logWarningWithTag("Ryan_", "anim_end");
                        //动画播放完成
                        fragmentManager.beginTransaction().remove(anim).commitAllowingStateLoss();
                        //重置showing
                        giftFrameLayout.showing = false;
                        // With no attached activity, the layout stays visible and listener.end is
                        // never called, although showing has already been reset.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    giftFrameLayout.setVisibility(View.GONE);
                                    if (listener != null) {
                                        listener.end();
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void start() {
                        AppLogs.logWarningWithTag("Ryan_", "anim_start");
                        //开始播放动画
                        if (listener != null) {
                            listener.start();
                        }

                    }
                });
                // replace swaps out whatever fragment is already in the container, so one
                // AnimFragment at a time sits there. commitAllowingStateLoss lets the commit go
                // through even after the host state is saved.
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_libgdx_anim_container, anim)
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // The failure path ends the same way as a finished animation, so the listener still
            // receives end.
            giftFrameLayout.showing = false;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    giftFrameLayout.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.end();
                    }
                });
            }

        }
    }

    /**
     * Before onCreateView, the gift is only stored and the layout is not updated. A null gift
     * clears the stored gift but leaves visibility and the model unchanged.
     */
    public void setGift(LiveGift gift) {
        this.gift = gift;
        if (gift != null && giftFrameLayout != null) {
            giftFrameLayout.setVisibility(View.VISIBLE);
            giftFrameLayout.setModel(gift);
        }
    }

    /**
     * Dereferences giftFrameLayout directly, so it must be called after onCreateView.
     */
    public void setCallback(EventCallback callback) {
        this.giftFrameLayout.setCallback(callback);
    }

    public void setListener(GiftAnimationListener listener) {
        this.listener = listener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public LibgdxGiftFrameLayout getGiftView() {
        return getGiftFrameLayout();
    }
}
