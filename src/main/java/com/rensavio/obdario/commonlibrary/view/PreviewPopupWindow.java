/*
 * Shows a fixed-width popup with a preview image, a name line with a divider, and a pointer arrow.
 * Callers store the image source and name with setPreviewData and then call showAsDropDown, the
 * only place that loads the image and fills in the name. The arrow's horizontal position is set
 * separately by alignArrow.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class PreviewPopupWindow extends PopupWindow {

	//箭头位置.居中
	public static final int ALIGN_CENTER = 0;
	//箭头位置.左侧
	public static final int ALIGN_LEFT = 1;
	//箭头位置.右侧
	public static final int ALIGN_RIGHT = 2;

	private Context context;
	private ImageView previewImage;
	private TextView nameText;
	private View divider;
	private ImageView arrowImage;
	private Object imageSource;
	private String title;
	private int edgeMargin = 8;
	private int arrowAlign;

	public PreviewPopupWindow( Context context) {
		// Width comes from the common_size_preview_width dimension and height wraps the content;
		// the style of 0 set next turns off the show and dismiss animation.
		super(context.getResources().getDimensionPixelSize(R.dimen.common_size_preview_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(0);
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_shanmeng_preview,null);
		setContentView(contentView);
		this.context=context;
		previewImage =  getContentView().findViewById(R.id.iv_preview);
		nameText = getContentView().findViewById(R.id.image_name_tv);
		arrowImage = getContentView().findViewById(R.id.arrow_iv);
		divider = getContentView().findViewById(R.id.line_view);
		edgeMargin = DensityUtils.dp2px(GlobalConfig.appContext,8);
	}

	/**
	 * 设置箭头位置
	 * @param arrowAlign 0：箭头居中 1：箭头置左 2：箭头置右
	 */
	public void setArrowAlign(int arrowAlign) {
		// Only records the value that getArrowAlign returns; alignArrow moves the arrow and does
		// not update this field.
		this.arrowAlign = arrowAlign;
	}

	/**
	 * 设置详情文字、分割线的可见度
	 * @param visibility {@link View#GONE}或者{@link View#VISIBLE}
	 */
	public void setInfoVisibility(int visibility) {
		nameText.setVisibility(visibility);
		divider.setVisibility(visibility);
	}

	public void setNameVisibility(int visibility) {
		setInfoVisibility(visibility);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Shows the popup first, then loads the stored image through the shared loader and sets
		// the name, with a null name shown as empty text.
		super.showAsDropDown(anchor, xoff, yoff);
		ImageLoadHelper.getInstance().display(previewImage.getContext(), imageSource, previewImage);
		nameText.setText(StringUtils2.nullToEmpty(title));
	}

	/**
	 * 设置预览图和名称
	 * @param path 图片来源
	 * @param name 名称
	 */
	public void setPreviewData(Object path, String name) {
		imageSource = path;
		title = name;
	}

	/**
	 * 对齐PreviewPopupWindow的箭头
	 * @param align {@link #ALIGN_LEFT}||{@link #ALIGN_CENTER}||{@link #ALIGN_RIGHT}
	 * @param arrowMarginDP 箭头的位置
	 */
	public void alignArrow(int align, int arrowMarginDP) {
		// The cast requires the arrow's parent in the popup layout to be a RelativeLayout. All
		// three horizontal rules and both margins are cleared first so an earlier alignment cannot
		// combine with the new one, such as a leftover left rule alongside a new right rule.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
		params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
		params.leftMargin = 0;
		params.rightMargin = 0;
		// Any value other than ALIGN_LEFT or ALIGN_RIGHT centers the arrow; the margin is applied
		// as given, with no density conversion, and only on the aligned side.
		switch (align) {
			case ALIGN_CENTER:
			default:
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case ALIGN_LEFT:
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.leftMargin = arrowMarginDP;
				break;
			case ALIGN_RIGHT:
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.rightMargin = arrowMarginDP;
				break;
		}
		arrowImage.setLayoutParams(params);
	}

	public void setArrowPosition(int align, int arrowMargin) {
		alignArrow(align, arrowMargin);
	}

	public int getArrowAlign() {
		return arrowAlign;
	}
}
