package com.garlaren.dsp.internal.slidehint;

public class BaseSlideGuideView {
    public BaseSlideGuideView(android.content.Context p0) {
    }

    public void onPrepare() {}

    public void stopAnimation() {}

    public int getAnimationDelayTime() { return 0; }

    public android.animation.Animator getAnimator() { return null; }

    public android.view.View getInteractionView() { return null; }

}
