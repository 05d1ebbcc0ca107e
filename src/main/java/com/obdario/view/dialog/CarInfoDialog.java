/*
 * Shows a centered card describing one vehicle: background and vehicle images, name, an optional
 * type icon, a list of extra info rows and an optional store link. Views are inflated and looked
 * up in the constructor, so bindCarInfo or setData can be called before the dialog is shown;
 * onCreate only attaches the content view. When the end time is "0", the images are drawn in
 * grayscale with an expired marker. The store link's tag is kept on its TextView and handed to
 * NavigationHelper when tapped.
 */
package com.obdario.view.dialog;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.CarInfoResult;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.ring.adapter.RingDialogBinder;
import com.obdario.ring.entity.ShowListBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @类描述：车辆信息弹窗
 */
public class CarInfoDialog extends BaseDialog {

    private View constrainLayout;
    private View contentCardView;
    private ImageView contentImage;//车辆背景
    private ImageView carIcon;//车辆图像
    private View closeView;//关闭按钮
    private TextView carNameText;//车辆名字
    private NoTouchRecyclerView infoRecyclerView;//车辆的其他信息
    private ImageView expireIcon;

    /**
     * Bound to showList, which bindCarInfo refills in place before notifying, and renders every
     * row with RingDialogBinder.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private List<ShowListBean> showList = new ArrayList<>();
    /**
     * Built only when expired data is bound. It is kept after a later binding of unexpired data,
     * which clears the filters from the views instead.
     */
    private ColorMatrixColorFilter grayFilter = null;
    private TextView storeText;
    private ImageView rightIcon,typeIcon;

    public CarInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated in the constructor so the views exist before show and can be bound early.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_car_info, null);
        initViews();
    }

    private void initViews() {
        constrainLayout = contentView.findViewById(R.id.layout_constrain);
        contentCardView = contentView.findViewById(R.id.content_cardview);
        contentImage = contentView.findViewById(R.id.content_image);
        carIcon = contentView.findViewById(R.id.carIcon);
        carNameText = contentView.findViewById(R.id.carName);
        infoRecyclerView = contentView.findViewById(R.id.infoRecycleView);
        closeView = contentView.findViewById(R.id.close);
        expireIcon = contentView.findViewById(R.id.img_car_expire);
        //各种点击事件
        contentCardView.setOnClickListener(this);
        constrainLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        //初始化recycleview
        adapter.setItems(showList);
        adapter.register(ShowListBean.class, new RingDialogBinder());
        infoRecyclerView.setAdapter(adapter);
        //车辆店铺等
        storeText = contentView.findViewById(R.id.carStoreText);
        rightIcon = contentView.findViewById(R.id.carRightIcon);
        storeText.setOnClickListener(this);
        typeIcon = contentView.findViewById(R.id.carTypeIcon);


    }

    /**
     * Null data leaves the previous contents untouched. Every visual is reset on each call, so the
     * dialog can be rebound with another vehicle.
     */
    public void bindCarInfo(CarInfoResult.DataBean data) {
        if (data == null) {
            return;
        }
        showList.clear();
        if (data.getShow_list() != null) {
            showList.addAll(data.getShow_list());
        }
        // Alpha is restored first so a vehicle bound after an expired one does not stay faded.
        carIcon.setAlpha(1.0f);
        adapter.notifyDataSetChanged();
        ImageLoadHelper.getInstance().displayWithPlaceholder(contentImage.getContext(), (Object) data.getImage_bg_detail(), contentImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(carIcon.getContext(), (Object) data.getImage(), carIcon, 0);
        // The type icon is shown only for a non-empty URL and is removed from the layout
        // otherwise.
        if (StringUtils2.isNotEmpty(data.getType_icon())) {
            typeIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(typeIcon.getContext(), (Object) data.getType_icon(), typeIcon, 0);
        } else
            typeIcon.setVisibility(View.GONE);

        // Exactly "0" marks the vehicle as expired: saturation 0 turns both images gray, the
        // vehicle image drops to 40% opacity and the expired marker appears. Any other value,
        // including null, clears the filters and hides the marker.
        if ("0".equals(data.getEndtime())) {
            ColorMatrix saturation = new ColorMatrix();
            saturation.setSaturation(0);
            carIcon.setAlpha(0.4f);
            grayFilter = new ColorMatrixColorFilter(saturation);
            contentImage.setColorFilter(grayFilter);
            carIcon.setColorFilter(grayFilter);
            expireIcon.setVisibility(View.VISIBLE);
        } else {
            contentImage.setColorFilter(null);
            carIcon.setColorFilter(null);
            expireIcon.setVisibility(View.GONE);
        }
        carNameText.setText(data.getName());
        // The store link and its arrow are shown or hidden together, and the button's tag is
        // stored on the view for onClick.
        if (data.getMall_button() != null) {
            storeText.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            storeText.setText(data.getMall_button().getText());
            storeText.setTextColor(ColorUtils2.parseColor(data.getMall_button().getText_color()));
            storeText.setTag(data.getMall_button().getTag());
        } else {
            storeText.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.carStoreText) {
            // Store taps navigate only when the stored tag is a String, so a null tag does
            // nothing.
            if (v.getTag() instanceof String) {
                NavigationHelper.handleUrl((String) v.getTag(), context);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is adapted from the screen width, and the height wraps the card.
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), WindowManager.LayoutParams.WRAP_CONTENT));
    }

    /** The same as bindCarInfo, under the name the link uses. */
    public void setData(CarInfoResult.DataBean data) {
        bindCarInfo(data);
    }
}
