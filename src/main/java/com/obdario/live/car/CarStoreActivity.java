/*
 * Shows the car store as two sections, each a two-column grid of cars that opens a detail screen
 * on tap. onCreate reads the recipient name and origin flag from the intent, sets up the title,
 * then initView binds the views and starts a fetch tagged 101. onSuccess3 parses the JSON reply:
 * the first two entries of data.type name the sections, and each entry's key names the array in
 * data holding that section's cars. Those arrays are parsed with Gson and get a default gift type;
 * initData then pads each list to an even length and attaches adapters. The origin flag is copied
 * onto every intent passed to startActivity.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.callback.ResultListener2;
import com.obdario.live.asynctask.CallbackFetchNoArgTask;
import com.obdario.live.entity.LiveCar;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarStoreActivity extends FragmentActivity implements ResultListener2 {

    /**
     * Origin flag read from the launch intent and forwarded unchanged by startActivity.
     */
    private boolean       fromMyProps;

    private RelativeLayout       topLayout;                 // 上层商品布局
    private RelativeLayout       downLayout;                // 下层商品布局
    private ImageView            topImage;                  // 上层车辆类型图片
    private ImageView            downImage;                 // 下册车辆类型图片
    /**
     * Background art under the top section; its pair follows the top section's type name.
     */
    private ImageView            topDownImage;
    private ImageView            downDownImage;
    private SuperGridView        topGridView;               // 上册商品列表
    private SuperGridView        downGridView;              // 下册商品列表
    private ArrayList<LiveCar>   topCars;                   // 上册商品集合
    private ArrayList<LiveCar>   downCars;                  // 下册商品集合
    private CarGridAdapter       topAdapter;                // 上册adapter
    private CarGridAdapter       downAdapter;               // 下册adapter

    /**
     * Recipient name; when present the screen works as a gift-to-user store, changing the title
     * and hiding the garage link.
     */
    private String userName;

    private CustomizecLoadingProgress loadingProgress;
    private CommonTitleView titleView;
    private View statusBarView;

    private void loadCarTypes() {
        // The id 101 is the one onSuccess3 matches to parse the car list.
        CallbackFetchNoArgTask loadTask = new CallbackFetchNoArgTask(this, 101);
        loadTask.execute(new String[0]);
    }

    /**
     * 更新主题图标
     *
     * @param top
     */
    private void updateThemeImages(String top,String down) {
        // The top section gets classic art when its name equals "经典座驾" and luxury art otherwise,
        // and the bottom section gets the other set. Bottom images change only when a bottom name
        // exists, so a reply with one type leaves the bottom art untouched.
        if (StringUtils2.isNotEmptyValue(top) && "经典座驾".equals(top)) {
            if (null != topImage)
                topImage.setImageResource(R.drawable.ms_car_classify_title2);
            if (null != topDownImage)
                topDownImage.setImageResource(R.drawable.automall_classic_bj_1);

            if (StringUtils2.isNotEmptyValue(down))
                if (null != downImage)
                    downImage.setImageResource(R.drawable.ms_car_classify_title1);
            if (StringUtils2.isNotEmptyValue(down))
                if (null != downDownImage)
                    downDownImage.setImageResource(R.drawable.automall_luxury_bj_1);
        } else {
            if (null != topImage)
                topImage.setImageResource(R.drawable.ms_car_classify_title1);
            if (null != topDownImage)
                topDownImage.setImageResource(R.drawable.automall_luxury_bj_1);

            if (StringUtils2.isNotEmptyValue(down))
                if (null != downImage)
                    downImage.setImageResource(R.drawable.ms_car_classify_title2);
            if (StringUtils2.isNotEmptyValue(down))
                if (null != downDownImage)
                    downDownImage.setImageResource(R.drawable.automall_classic_bj_1);
        }
    }

    /**
     * Binds each non-empty list to its grid and shows its section; an empty list leaves the
     * section hidden.
     */
    private void initData() {
        if (topCars != null) {
            int size = topCars.size();
            if (size > 0) {
                // Pads an odd count with a blank car so the last row of the two-column grid is
                // full, e.g. 5 cars become 6. The blank has no id, so the adapter hides its text
                // and taps on it are ignored.
                if (size % 2 == 1) {
                    LiveCar topCar = new LiveCar();
                    topCar.setPic("img_null");
                    topCars.add(topCar);
                }
                // Mode 0 with no renew info and no listener; taps are handled by the grid's item
                // listener below.
                topAdapter = new CarGridAdapter(CarStoreActivity.this, 0, topCars, false, null);
                topGridView.setAdapter(topAdapter);
                topGridView.setOnItemClickListener(new SuperGridView.OnItemClickListener() {

                    @Override
                    public void onItemClick(LinearLayout parent, View view, int position) {
                        LiveCar car = null;
                        if (null != topCars)
                            car = topCars.get(position);
                        if (null != car)
                            if (StringUtils2.isNotEmptyValue(car.getId())) {
                                Intent intent = new Intent(CarStoreActivity.this, CarDetailActivity.class);
                                intent.putExtra("carid", car.getId());
                                intent.putExtra("livecar", car);
                                intent.putExtra("KEY_USERNAME", userName);
                                CarStoreActivity.this.startActivity(intent);
                            }
                    }
                });
                topLayout.setVisibility(View.VISIBLE);
            }
        }

        // Same steps as the top section, applied to the bottom list.
        if (downCars != null) {
            int size = downCars.size();
            if (size > 0) {
                if (size % 2 == 1) {
                    LiveCar downCar = new LiveCar();
                    downCar.setPic("img_null");
                    downCars.add(downCar);
                }
                downAdapter = new CarGridAdapter(CarStoreActivity.this, 0, downCars, false, null);
                downGridView.setAdapter(downAdapter);
                downGridView.setOnItemClickListener(new SuperGridView.OnItemClickListener() {

                    @Override
                    public void onItemClick(LinearLayout parent, View view, int position) {
                        LiveCar car = null;
                        if (null != downCars)
                            car = downCars.get(position);
                        if (null != car)
                            if (StringUtils2.isNotEmptyValue(car.getId())) {
                                Intent intent = new Intent(CarStoreActivity.this, CarDetailActivity.class);
                                intent.putExtra("carid", car.getId());
                                intent.putExtra("livecar", car);
                                intent.putExtra("KEY_USERNAME", userName);
                                CarStoreActivity.this.startActivity(intent);
                            }
                    }
                });
                downLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initTitle(){
        // The title views come from the common title layout, so their ids are taken from that
        // package's R class.
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.ms_car_top_bg);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.white));

        // Gift mode when a recipient name is set.
        if (com.obdario.common.util.StringUtils2.isNotEmpty(this.userName)) {
            titleView.getTv_title().setText("赠送对方座驾");
        } else {
            titleView.getTv_title().setText("座驾商城");
        }

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_return_icon_white);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The garage link is hidden in gift mode.
        if (com.obdario.common.util.StringUtils2.isNotEmpty(this.userName)) {
            titleView.getTv_right().setVisibility(View.GONE);
        } else {
            titleView.getTv_right().setVisibility(View.VISIBLE);
        }
        titleView.getTv_right().setTextColor(getResources().getColor(R.color.fulltransparent_80));
        titleView.getTv_right().setText("我的车库");
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current user's garage, then closes the store only when the garage tag
                // from ApplicationBase is blank.
                CommonUtils.openCarBarn(
                        CarStoreActivity.this,
                        ApplicationBase.getUserInfo().getUserid(),
                        ApplicationBase.getUserInfo().getNickname());
                if (com.obdario.common.util.StringUtils2.isBlank(ApplicationBase.getAfterBean().getMy_car_tag())) {
                    finish();
                }
            }
        });

    }

    private void initView() {
        // Colours the status bar strip and sizes it to the system bar height.
        statusBarView = findViewById(com.zq.ms.R.id.statusBarTintView);
        statusBarView.setBackgroundColor(getResources().getColor(R.color.car_top_color));
        StatusBarHelper.Companion.setBarHeight(statusBarView);

        topLayout = (RelativeLayout) findViewById(R.id.layout_car_top);
        downLayout = (RelativeLayout) findViewById(R.id.layout_car_down);
        topImage = (ImageView) findViewById(R.id.img_car_top);
        downImage = (ImageView) findViewById(R.id.img_car_down);
        topDownImage = (ImageView) findViewById(R.id.img_car_top_down);
        downDownImage = (ImageView) findViewById(R.id.img_car_down_down);
        topGridView = (SuperGridView) findViewById(R.id.gridview_car_top);
        downGridView = (SuperGridView) findViewById(R.id.gridview_car_down);
        // Both grids use two columns, which is why initData pads lists to an even length.
        topGridView.setNumColumns(2);
        downGridView.setNumColumns(2);
        // Empty lists up front let initData run safely if the reply lacks a section.
        topCars = new ArrayList<LiveCar>();
        downCars = new ArrayList<LiveCar>();
        // The fetch starts last, after every view it fills has been looked up.
        loadCarTypes();
    }

    @Override
    public void onStart2(int threadId, Map<String, Object> map) {

    }

    /**
     * 显示loading框
     *
     * @param toggle 开关
     */
    private void toggleLoading(int toggle) {
        // 1 shows the dialog, creating it on first use; any other value dismisses it if it exists.
        if (1 == toggle) {
            if (loadingProgress == null) {
                loadingProgress = new CustomizecLoadingProgress(this);
                loadingProgress.showCompact();
            }
            loadingProgress.restartAndShow();
        } else {
            if (null != loadingProgress) {
                loadingProgress.dismiss();
            }
        }
    }

    @Override
    public void onSuccess3(int threadId, Map<String, Object> map) {
        switch (threadId) {
            case 101:
                try {
                    String resultStr = (String) map.get("resultStr");
                    if (StringUtils2.isNotEmptyValue(resultStr)) {
                        JSONObject resultObject = new JSONObject(resultStr);
                        // A reply without errno keeps -1 and is treated as a failure.
                        int errno = -1;
                        if (resultObject.has("errno"))
                            errno = resultObject.optInt("errno");

                        if (errno == 0) {
                            if (resultObject.has("data")) {
                                JSONObject dataObject = resultObject.optJSONObject("data");
                                if (null != dataObject) {
                                    JSONArray typeObject = dataObject.optJSONArray("type");
                                    String key1 = "", key2 = "";
                                    String type1Name = "";
                                    String type2Name = "";
                                    if (null != typeObject) {
                                        // Only the first two type entries are read; an entry
                                        // without "key" leaves its key empty, so that section is
                                        // skipped.
                                        if (typeObject.length() > 0) {
                                            JSONObject typeItem = typeObject.optJSONObject(0);
                                            if (null != typeItem)
                                                if (typeItem.has("key")) {
                                                    key1 = typeItem.optString("key");
                                                    type1Name = typeItem.optString("name");
                                                }
                                        }
                                        if (typeObject.length() > 1) {
                                            JSONObject typeItem = typeObject.optJSONObject(1);
                                            if (null != typeItem)
                                                if (typeItem.has("key")) {
                                                    key2 = typeItem.optString("key");
                                                    type2Name = typeItem.optString("name");
                                                }
                                        }
                                        updateThemeImages(type1Name, type2Name);
                                    }
                                    // The type's key is the field name of that section's car array
                                    // inside data.
                                    if (StringUtils2.isNotEmptyValue(key1))
                                        if (dataObject.has(key1)) {
                                            JSONArray arrayObject = dataObject.optJSONArray(key1);
                                            if (null != arrayObject) {
                                                try {
                                                    // Gson parse errors are swallowed, leaving the list
                                                    // as it was before, empty after initView.
                                                    topCars =
                                                            ImageLoaderConfig.gson.fromJson(arrayObject.toString(),
                                                                    new TypeToken<ArrayList<LiveCar>>() {
                                                                    }.getType());
                                                    applyGiftType(topCars, type1Name);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    if (StringUtils2.isNotEmptyValue(key2))
                                        if (dataObject.has(key2)) {
                                            JSONArray arrayObject = dataObject.optJSONArray(key2);
                                            if (null != arrayObject) {
                                                try {
                                                    downCars =
                                                            ImageLoaderConfig.gson.fromJson(arrayObject.toString(),
                                                                    new TypeToken<ArrayList<LiveCar>>() {
                                                                    }.getType());
                                                    applyGiftType(downCars, type2Name);
                                                } catch (Exception e) {
                                                }

                                            }
                                        }
                                }
                                // Runs only when data is present; a reply without data builds no
                                // grids.
                                initData();
                            }
                        } else {
                            // On failure the server's content text, if any, is shown as a toast.
                            if (resultObject.has("content")) {
                                String content = resultObject.optString("content");
                                ToastUtil2.showToast(content);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or cast error ends the handling and is only logged.
                    AppLogs.logErrorMessage("=====carstore===e==" + e.getMessage());
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onError3(int threadId, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int threadId, Map<String, Object> map) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the superclass setup.
        ActivityUtils2.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_store);
        StatusBarHelper.Companion.init(this);

        // Extras are read before initTitle because the title depends on userName.
        userName = getIntent().getStringExtra("KEY_USERNAME");
        this.fromMyProps = getIntent().getBooleanExtra("KEY_MY_PROPS_COME_FROM", false);

        initTitle();
        initView();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped when the activity has a fixed orientation.
        if (ActivityUtils2.isFixedOrientation(this)){
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every intent started through this method carries the origin flag, so screens opened from
        // here can read it too.
        if (null != intent){
            intent.putExtra("KEY_MY_PROPS_COME_FROM", this.fromMyProps);
        }
        super.startActivity(intent);
    }

    /**
     * Fills a blank gift type with "ordinary" for the "经典座驾" section and "luxury" for any other
     * name, keeping values the server sent. The adapter reads "luxury" to pick the price
     * background. A null or empty list is left untouched.
     */
    private void applyGiftType(ArrayList<LiveCar> cars, String giftTypeName) {
        if (null != cars && cars.size() != 0) {
            String giftType = "";
            if (StringUtils2.isNotEmptyValue(giftTypeName) && "经典座驾".equals(giftTypeName)) {
                giftType = "ordinary";
            } else {
                giftType = "luxury";
            }
            for (LiveCar car : cars) {
                if (com.obdario.common.util.StringUtils2.isBlank(car.getGifttype())) {
                    car.setGifttype(giftType);
                }
            }
        }
    }
}
