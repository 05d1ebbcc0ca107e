/*
 * Builds one grid cell at a time for three car lists, choosing the layout by the mode given to the
 * constructor: store items (mode 0), detail options (mode 1) or the user's garage (mode 2). Each
 * call to getView inflates a fresh view, fills it from the LiveCar at that position and loads
 * remote pictures through the shared ImageLoader with one set of memory- and disk-cached display
 * options. Garage cells grey out expired cars and report taps back through the EventCallback with
 * an event code, the car and its position.
 */
package com.obdario.live.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.util.StringUtils;
import com.obdario.live.entity.LiveCar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for SuperGridView; the list it holds is the caller's own list, so entries the caller
 * adds later appear on the next redraw.
 */
public class CarGridAdapter extends SuperGridView.BaseGridAdapter {

    private Context                    context;
    private List<LiveCar>              cars;
    private DisplayImageOptions        imageOptions  = null;
    private int                        mode          = 0;                                             // 0表示商城车列表，1表示详情列表，2表示车库列表
    private boolean                    showRenew     = false;                                         // 是否显示续费相关信息，仅车库列表使用
    private EventCallback              listener;
    /**
     * Desaturating filter for expired cars; it is built only in the constructor for mode 2, the
     * only mode whose cells use it.
     */
    private ColorMatrixColorFilter     grayFilter    = null;

    /**
     * A null list counts as empty, so the grid draws nothing instead of failing.
     */
    @Override
    public int getCount() {
        return null == cars ? 0 : cars.size();
    }

    @Override
    public LiveCar getItem(int position) {
        return cars.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 构造方法
     *
     * @param context
     * @param mode
     * @param cars
     * @param showRenew
     * @param listener
     */
    public CarGridAdapter(Context context, int mode, List<LiveCar> cars, boolean showRenew,
            EventCallback listener) {
        super();
        this.context = context;
        this.mode = mode;
        this.cars = cars;
        this.listener = listener;
        this.showRenew = showRenew;
        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving bitmap memory
        // at the cost of transparency.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();
        if (mode == 2) {
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 maps every colour to its grey value.
            cm.setSaturation(0);
            this.grayFilter = new ColorMatrixColorFilter(cm);
        }
    }

    @Override
    public View getView(final int position) {
        View convertView = null;
        // Picks the cell builder from mode; any mode other than 0, 1 or 2 leaves the view null.
        switch (mode) {
        case 0:
            convertView = createCarItem(position);
            break;
        case 1:
            convertView = createDetailItem(position);
            break;
        case 2:
            convertView = createMyCarItem(position);
        default:
            break;
        }
        return convertView;
    }

    /**
     * 创建车列表项
     *
     * @param position
     * @return
     */
    private View createCarItem(int position) {
        // Store cell: a picture on a skewed background, plus name and price text, each shown only
        // when the car has an id.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_car_grid, null);
        ImageView img_car_bg = (ImageView) view.findViewById(R.id.car_img_bg);
        ImageView img = (ImageView) view.findViewById(R.id.car_img);
        TextView car_name = (TextView) view.findViewById(R.id.car_name);
        TextView car_price = (TextView) view.findViewById(R.id.car_gold);

        LiveCar item = null;
        if (null != cars)
            item = cars.get(position);
        if (null != item) {
            if (StringUtils2.isNotEmptyValue(item.getPic())) {
                // Alternates backgrounds by column in the two-column grid, e.g. position 3 is odd
                // and gets the right-hand background.
                if (position % 2 == 0) {
                    img_car_bg.setBackgroundResource(R.drawable.ms_car_purchase_left);
                } else {
                    img_car_bg.setBackgroundResource(R.drawable.ms_car_purchase_right);
                }
                Matrix mMatrix = new Matrix();
                // Skews the background horizontally by 0.9 along x.
                float f = 0.9f;
                mMatrix.setSkew(f, 0);
                img_car_bg.setImageMatrix(mMatrix);
                // Only http(s) URLs are loaded, so padding entries whose pic is a plain marker
                // keep the background but get no car image.
                if (item.getPic().startsWith("http"))
                    ImageLoader.getInstance().displayImage(item.getPic(), img, imageOptions);
            }
            if (StringUtils2.isNotEmptyValue(item.getCarname())) {
                // Entries without an id, such as padding cells, hide the name even when one is
                // set.
                if (StringUtils2.isNotEmptyValue(item.getId())) {
                    car_name.setText(item.getCarname());
                    car_name.setVisibility(View.VISIBLE);
                } else car_name.setVisibility(View.GONE);
            } else car_name.setVisibility(View.GONE);
            if (StringUtils2.isNotEmptyValue(item.getGoldtxt())) {
                if (StringUtils2.isNotEmptyValue(item.getId())) {
                    car_price.setText(item.getGoldtxt());
                    car_price.setVisibility(View.VISIBLE);
                } else car_price.setVisibility(View.GONE);
            } else car_price.setVisibility(View.GONE);
            // Gift type "luxury" chooses the first price background; every other value, including
            // null, gets the second.
            if ("luxury".equals(item.getGifttype())) {
                car_price.setBackgroundResource(R.drawable.automall_gold_background01);
            } else {
                car_price.setBackgroundResource(R.drawable.automall_gold_background02);
            }
        }
        return view;
    }

    /**
     * 创建座驾详情项
     *
     * @param position
     * @return
     */
    private View createDetailItem(int position) {
        // Detail cell: a text label whose selected state follows isSelect, and an optional tag
        // image.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_car_detail_grid, null);
        TextView car_detail_text = (TextView) view.findViewById(R.id.car_detail_text);
        ImageView car_detail_img = (ImageView) view.findViewById(R.id.car_detail_img);
        LiveCar item = null;
        if (null != cars)
            item = cars.get(position);
        if (null != item) {
            car_detail_text.setText(item.getText());
            // Only the exact value "1" marks the label selected; null, empty and any other value
            // clear it.
            if (StringUtils2.isNotEmptyValue(item.getIsSelect()) && "1".equals(item.getIsSelect()))
                car_detail_text.setSelected(true);
            else car_detail_text.setSelected(false);
            if (StringUtils2.isNotEmptyValue(item.getPic_tag())) {
                car_detail_img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.getPic_tag(), car_detail_img, imageOptions);
            } else car_detail_img.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 创建我的车库列表项
     *
     * @param position
     * @return
     */
    private View createMyCarItem(final int position) {
        // Garage cell: picture, name, remaining time, a set-as-shown button and a renew area, with
        // expired cars dimmed.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_car_mylist, null);
        TextView tv_top_car_name = (TextView) view.findViewById(R.id.tv_top_car_name);
        TextView tv_down_car_time = (TextView) view.findViewById(R.id.tv_down_car_time);
        ImageView img_car_pic = (ImageView) view.findViewById(R.id.img_car_pic);
        ImageView img_car_expire = (ImageView) view.findViewById(R.id.img_car_expire);
        final TextView tv_set_show = (TextView) view.findViewById(R.id.tv_set_show);
        TextView tv_renew = (TextView) view.findViewById(R.id.tv_renew);
        LinearLayout layout_renew = (LinearLayout) view.findViewById(R.id.layout_renew);
        // Alpha is reset to 1 first so a non-expired car never keeps the 0.4 dimming.
        final LiveCar item = null != cars ? cars.get(position) : null;
        if (null != item) {
            img_car_pic.setAlpha(1f);
            if (StringUtils.isNotBlankOrNull(item.getPic())) {
                ImageLoader.getInstance().displayImage(item.getPic(), img_car_pic, imageOptions);
            } else {
                img_car_pic.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmptyValue(item.getEndtime())) {
                // The remaining-time text appears only when renewal info is enabled, though its
                // text is set either way.
                if (showRenew) tv_down_car_time.setVisibility(View.VISIBLE);
                else tv_down_car_time.setVisibility(View.GONE);
                // An end time of "0" means expired: badge shown, picture greyed and dimmed to 40%,
                // set-as-shown button marked selected.
                if ("0".equals(item.getEndtime())) {
                    img_car_expire.setVisibility(View.VISIBLE);
                    tv_down_car_time.setText("(有效时长: 已过期 )");
                    img_car_pic.setColorFilter(grayFilter);
                    img_car_pic.setAlpha(0.4f);
                    tv_set_show.setSelected(true);
                } else {
                    img_car_expire.setVisibility(View.GONE);
                    tv_down_car_time.setText("(有效时长: " + item.getEndtime() + " )");
                    img_car_pic.setColorFilter(null);
                    tv_set_show.setSelected(false);
                }
            } else {
                tv_down_car_time.setVisibility(View.GONE);
                img_car_expire.setVisibility(View.GONE);
                // With no end time the car is treated as not expired and no time text is shown.
                img_car_pic.setColorFilter(null);
                tv_set_show.setSelected(false);
            }
            if (StringUtils2.isNotEmptyValue(item.getCarname())) {
                tv_top_car_name.setVisibility(View.VISIBLE);
                tv_top_car_name.setText(item.getCarname());
            } else {
                tv_top_car_name.setVisibility(View.GONE);
            }
            layout_renew.setVisibility(showRenew ? View.VISIBLE : View.GONE);
            // Without a listener both buttons stay unwired and taps do nothing.
            if (null != listener) {
                tv_set_show.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Event 101 (set as shown) fires only for cars with a non-empty, non-"0"
                        // end time, so tapping an expired car's button does nothing.
                        if (StringUtils2.isNotEmptyValue(item.getEndtime()) && !"0".equals(item.getEndtime()))
                            listener.onEventWithArgs(101, item, position, 0);
                    }
                });
                tv_renew.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Event 102 (renew) fires for every car, expired or not, with the same
                        // item, position and trailing 0.
                        listener.onEventWithArgs(102, item, position, 0);
                    }
                });
            }
        }
        return view;
    }
}
