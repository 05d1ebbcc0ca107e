// Stand-in: Lottie (com.airbnb.lottie, served as 3.7.0) is called by LoveHistoryDetailActivity under
// shrunk (obfuscated) member names that the served version does not have. These extension members
// of the caller's package hand each call to the served method of the same job.
package com.rensavio.obdario.history.ui

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

/** Plays the animation from its start. */
fun LottieAnimationView.a() = playAnimation()

/** Adds a listener of the animation's start, repeat, end and cancel. */
fun LottieAnimationView.a(listener: Animator.AnimatorListener?) {
    if (listener != null) addAnimatorListener(listener)
}

/** Removes a listener added with [a]. */
fun LottieAnimationView.b(listener: Animator.AnimatorListener?) = removeAnimatorListener(listener)

/** Resumes the animation from where it stands. */
fun LottieAnimationView.h() = resumeAnimation()

/** The end of the played range, 0..1 of the composition (1 when no composition is set). */
var LottieAnimationView.maxProgress: Float
    get() {
        val c = composition ?: return 1f
        val frames = c.endFrame - c.startFrame
        return if (frames <= 0f) 1f else (maxFrame - c.startFrame) / frames
    }
    set(value) = setMaxProgress(value)
