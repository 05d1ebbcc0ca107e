/*
 * Shows a full-screen dialog for a newly lit medal, in which the medal picture bounces and then
 * brightens while three SVGA animations play around it. The caller must set the entity before the
 * view is built, because onCreateView runs initView and then showContent, and showContent reads
 * the entity and starts all the animations at once. The SVGA animations actually begin only when
 * their assets finish loading. A tap anywhere on the root view dismisses the dialog, and onStart
 * stretches the window to fill its parent.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.find.entity.MedalAnimEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class MedalNewGiftFragmentDialog extends DialogFragment {

	private RensaVioSVGAImageView lightSvga;
	private RensaVioSVGAImageView bottomSvga;
	private RensaVioSVGAImageView titleSvga;
	private ImageView medalImage;
	private MedalAnimEntity medalEntity;

	private void initView(View view) {
		lightSvga = view.findViewById(R.id.light_svga);
		titleSvga = view.findViewById(R.id.text_svga);
		bottomSvga = view.findViewById(R.id.buttom_svga);
		medalImage = view.findViewById(R.id.image_medal_iv);

		lightSvga.setInterceptDetachedFromWindow(true);
		bottomSvga.setInterceptDetachedFromWindow(true);
		titleSvga.setInterceptDetachedFromWindow(true);

	}

	private void showContent() {
		// With no entity set, the image keeps whatever the layout gives it, but all four
		// animations still run.
		if(medalEntity != null){
			// The colour picture is used when it is non-empty; otherwise the grey picture is
			// shown, even if that one is empty too.
			if (StringUtils2.isNotEmpty(medalEntity.getPic_color())) {
				ImageLoadHelper.getInstance().displayWithPlaceholder(medalImage.getContext(), (Object) medalEntity.getPic_color(), medalImage, -1);
			} else {
				ImageLoadHelper.getInstance().displayWithPlaceholder(medalImage.getContext(), (Object) medalEntity.getPic_gray(), medalImage, -1);
			}
		}
		// The burst and title views get a loop count of 1 and the shine view gets -1, and each
		// value goes unchanged to setLoops.
		playSvga(lightSvga,"light_medal_burst",1);
		playSvga(titleSvga,"light_medal_title",1);
		playSvga(bottomSvga,"light_medal_shines",-1);
		playMedalAnimation();
	}

	/**
	 * Timeline: scaleX and scaleY run together through 1.0, 1.2, 0.9 and back to 1.0 over 400 ms,
	 * then alpha rises from 0.2 to 1.0 over 500 ms, about 900 ms in all. Alpha is set to 0.2
	 * before the set starts so the image stays dim while it scales, instead of showing at full
	 * opacity until the fade begins.
	 */
	private void playMedalAnimation(){
		// 先将图片设置为初始状态
		medalImage.setAlpha(0.2f);

		// 渐变动画
		ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(medalImage, "alpha", 0.2f, 1.0f);
		fadeAnimator.setDuration(500);

		// 缩放动画序列：从大到小再到正常大小
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(medalImage, "scaleX", 1.0f, 1.2f, 0.9f, 1.0f);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(medalImage, "scaleY", 1.0f, 1.2f, 0.9f, 1.0f);
		scaleXAnimator.setDuration(400);
		scaleYAnimator.setDuration(400);

		// 播放组合动画：先缩放，再渐变
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(scaleXAnimator).with(scaleYAnimator).before(fadeAnimator);

		// 开始动画
		animatorSet.start();
	}

	/**
	 * Has effect only if called before onCreateView, since showContent reads the entity just once,
	 * from there.
	 */
	public void setMedalEntity(MedalAnimEntity medalEntity) {
		this.medalEntity = medalEntity;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.adDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_medal_gift, container, false);
		// The listener sits on the whole root view, so a tap anywhere that no child consumes
		// closes the dialog.
		view.setOnClickListener(view1 -> {
			dismiss();
		});
		initView(view);
		showContent();
		return view;
	}


	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			// Both dimensions are set to MATCH_PARENT so the dialog window covers the screen
			// rather than wrapping its content.
			Window window = dialog.getWindow();
			// 设置宽高为全屏
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}


	/**
	 * Stops whatever the view is playing and sets the loop count before the asynchronous load
	 * starts. When SvgaManager has parsed the named asset, onComplete wraps it in a drawable and
	 * starts it, then sets Backward fill mode and turns off clearing after stop. A load error is
	 * ignored, which leaves that view empty.
	 */
	private void playSvga(RensaVioSVGAImageView svgaImageView,String url,int loop) {
		svgaImageView.stopAnimation();
		svgaImageView.setLoops(loop);
		SvgaManager.getInstance().loadSvga(svgaImageView.getContext(),url, new SVGAParser.ParseCompletion() {
			@Override
			public void onComplete(@NonNull SVGAVideoEntity videoItem) {
				SVGADrawable drawable = new SVGADrawable(videoItem);
				svgaImageView.setImageDrawable(drawable);
				svgaImageView.startAnimation();
				svgaImageView.setFillMode(SVGAImageView.FillMode.Backward);
				svgaImageView.setClearsAfterStop(false);
			}

			@Override
			public void onError() {

			}
		});
	}
}
