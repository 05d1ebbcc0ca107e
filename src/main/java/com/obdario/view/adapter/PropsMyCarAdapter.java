/*
 * Binds the user's cars: name, background and cover images, car picture, a worn marker and a
 * validity line. An end time of "0" marks an expired car. That row gets a dark name, an expired
 * badge, a grayscale filter on all three images and a car picture faded to 40% opacity. Any other
 * non-blank end time is shown as the remaining duration and the filters are cleared. Each bind
 * resets the name colour and opacity, so recycled rows lose the expired look.
 */
package com.obdario.view.adapter;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.control.util.StringUtils2;
import com.obdario.view.model.bean.MyCarBean;

import java.util.List;

/**
 * 我的座驾
 */
public class PropsMyCarAdapter extends BaseQuickAdapter<MyCarBean, BaseViewHolder> {

    /**
     * Built once in the constructor and shared by every expired row.
     */
    private ColorMatrixColorFilter grayColorFilter=null;

    /**
     * The caller supplies the row layout, which must contain every view id that convert looks up.
     */
    public PropsMyCarAdapter(int layoutResId, @Nullable List<MyCarBean> data) {
        super(layoutResId, data);

        // 特效灰色矩阵
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 removes all colour, which turns the filtered images grayscale.
        colorMatrix.setSaturation(0);  // 饱和度 0
        grayColorFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    @Override
    protected void convert (@NonNull BaseViewHolder helper, MyCarBean item) {
        //声明控件
        ImageView ivBack = helper.getView(R.id.iv_back);
        // This id comes from a different R class than the other views in the row.
        ImageView ivCover = helper.getView(com.zq.ms.R.id.iv_cover);
        View llWear = helper.getView(R.id.ll_wear);
        ImageView ivCar = helper.getView(R.id.iv_car);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPrice = helper.getView(R.id.tv_price);
        ImageView imgCarExpire = helper.getView(R.id.img_car_expire);

        //实体绑定
        tvName.setText(item.getCarname());

        //图片加载
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivBack.getContext(),item.getImage_background_2(),ivBack,0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivCover.getContext(),item.getImage_background(),ivCover,0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivCar.getContext(),item.getPic(),ivCar,0);

        // 默认值
        tvName.setTextColor(Color.parseColor("#8549F2"));

        // 默认
        if ("1".equals(item.getIsshow())) {
            llWear.setVisibility(View.VISIBLE);
        } else {
            llWear.setVisibility(View.GONE);
        }

        // Reset before the branches because only the expired branch lowers the alpha.
        ivCar.setAlpha(1f);
        // The validity line shows only for a non-blank end time. Otherwise the else branch below
        // hides it.
        if (StringUtils2.isNotBlankOrNull(item.getEndtime())) {
            tvPrice.setVisibility(View.VISIBLE);
            //已过期
            if ("0".equals(item.getEndtime())){
                tvName.setTextColor(Color.parseColor("#333333"));
                imgCarExpire.setVisibility(View.VISIBLE);
                tvPrice.setText("有效时长: 已过期 ");
                ivBack.setColorFilter(grayColorFilter);
                ivCover.setColorFilter(grayColorFilter);
                ivCar.setColorFilter(grayColorFilter);
                ivCar.setAlpha(0.4f);
            }else {
                imgCarExpire.setVisibility(View.GONE);
                tvPrice.setText("有效时长: "+ item.getEndtime());

                ivBack.setColorFilter(null);
                ivCover.setColorFilter(null);
                ivCar.setColorFilter(null);
            }
        } else {
            // With no end time the price is hidden; the branch above makes it visible again
            // when a recycled row is bound to a car with an end time.
            tvPrice.setVisibility(View.GONE);
            imgCarExpire.setVisibility(View.GONE);

            ivBack.setColorFilter(null);
            ivCover.setColorFilter(null);
            ivCar.setColorFilter(null);
        }
    }
}
