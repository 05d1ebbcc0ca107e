/*
 * Shows one car: a background image, the car icon and name, a list of info rows, and buttons that
 * depend on whether the car has expired. The layout is inflated in the constructor, but views are
 * found in onCreate. setCar can be called at any time, because updateView returns early until the
 * views exist and initViews calls it once they do. A button press reports an event code to the
 * EventCallback, then the dialog closes.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.ring.adapter.RingDialogBinder;
import com.obdario.ring.entity.ShowListBean;
import com.obdario.view.model.bean.MyCarBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyCarDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Created in the constructor and attached to the dialog in onCreate.
     */
    private final View rootView;
    private ImageView backgroundImage;
    private ImageView carIcon;
    private TextView carNameText;//座驾name
    private ImageView moneyIcon;
    private View moneyView;
    private NoTouchRecyclerView infoList;//说明文字列表
    private TextView buyButton; //购买按钮
    private TextView renewalButton;//续费按钮
    private TextView notDriveButton;//不开了/展示它按钮
    private View closeView;//关闭按钮
    private ImageView expireIcon;//过期显示图标
    private View contentCard;
    private EventCallback listener;
    private View constrainLayout;
    /**
     * Renders showList through RingDialogBinder; updateView refills that same list object in
     * place, so the adapter keeps a valid reference.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private MyCarBean car;
    private List<ShowListBean> showList = new ArrayList<>();
    private ColorMatrixColorFilter grayFilter = null;
    private String sourceTag;

    public MyCarDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_my_car, null);
    }

    private void updateView() {
        // backgroundImage is null until initViews runs, so this guards calls made before onCreate.
        if (backgroundImage == null) {
            return;
        }
        if (car != null) {
            // The list is cleared first so repeated setCar calls do not pile up rows; a null show
            // list leaves it empty.
            showList.clear();
            if (car.getShow_list() != null) {
                showList.addAll(car.getShow_list());
            }
            // Alpha is reset here because the expired branch lowers it to 0.4, and the same dialog
            // may later show another car.
            carIcon.setAlpha(1.0f);
            adapter.notifyDataSetChanged();
            ImageLoadHelper.getInstance().displayWithPlaceholder(backgroundImage.getContext(), (Object) car.getImage_background_big(), backgroundImage, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(carIcon.getContext(), (Object) car.getPic(), carIcon, 0);
            // Only an endtime of exactly "0" counts as expired; any other value, null included,
            // takes the active branch.
            if ("0".equals(car.getEndtime())) {
                //过期，显示购买
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns both images grayscale; the expired icon and buy button are
                // shown, and the renewal and not-drive buttons are hidden.
                matrix.setSaturation(0);
                carIcon.setAlpha(0.4f);
                grayFilter = new ColorMatrixColorFilter(matrix);
                backgroundImage.setColorFilter(grayFilter);
                carIcon.setColorFilter(grayFilter);
                expireIcon.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.VISIBLE);
                notDriveButton.setVisibility(View.GONE);
                renewalButton.setVisibility(View.GONE);
            } else {
                //不过期，显示续费+不开了或者展示它
                backgroundImage.setColorFilter(null);
                // Clearing the filters undoes any grayscale left from an earlier expired car.
                carIcon.setColorFilter(null);
                expireIcon.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
                notDriveButton.setVisibility(View.VISIBLE);
                renewalButton.setVisibility(View.VISIBLE);
            }

            carNameText.setText(car.getCarname());
            renewalButton.setOnClickListener(this);
            buyButton.setOnClickListener(this);
            notDriveButton.setOnClickListener(this);

            // isshow "1" gives the button one label and any other value the other; the click sends
            // the same event either way.
            if ("1".equals(car.getIsshow())) {
                notDriveButton.setText("不开了");
            } else {
                notDriveButton.setText("展示它");
            }
        }
    }

    private void initViews() {
        constrainLayout = rootView.findViewById(R.id.layout_constrain);
        contentCard = rootView.findViewById(R.id.content_cardview);
        backgroundImage = rootView.findViewById(R.id.content_image);
        carIcon = rootView.findViewById(R.id.carIcon);
        carNameText = rootView.findViewById(R.id.carName);
        moneyIcon = rootView.findViewById(R.id.carMoneyIcon);
        moneyView = rootView.findViewById(R.id.carMoney);
        infoList = rootView.findViewById(R.id.infoRecycleView);
        buyButton = rootView.findViewById(R.id.buycar);
        renewalButton = rootView.findViewById(R.id.renewal_car);
        notDriveButton = rootView.findViewById(R.id.not_drive_car);
        closeView = rootView.findViewById(R.id.close);
        expireIcon = rootView.findViewById(R.id.img_car_expire);
        // The card and outer layout also get this listener, but onClick has no branch for their
        // ids, so taps there do nothing beyond super.onClick.
        contentCard.setOnClickListener(this);
        constrainLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // The adapter shares showList, so later notifyDataSetChanged calls in updateView show the
        // refilled rows.
        adapter.setItems(showList);
        adapter.register(ShowListBean.class, new RingDialogBinder());
        infoList.setAdapter(adapter);
        updateView();
    }


    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.close) {
            dismiss();
        } else if (view.getId() == R.id.renewal_car) {
            if (listener != null) {
                listener.onEvent(1, null);
            }
            dismiss();
        } else if (view.getId() == R.id.not_drive_car) {
            // Event 2 is sent only when a car has been set, but the dialog closes in either case.
            if (car != null) {
                if (listener != null) {
                    listener.onEvent(2, null);
                }
            }
            dismiss();
        } else if (view.getId() == R.id.buycar) {
            if (listener != null) {
                listener.onEvent(1, null);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is what adaptWidth returns for the app's screen width; the height wraps the
        // content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(
                adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    public void setCar(MyCarBean car) {
        this.car = car;
        updateView();
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
