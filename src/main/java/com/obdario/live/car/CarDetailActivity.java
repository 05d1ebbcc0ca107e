/*
 * Shows the details of one car item fetched by id, lets the user pick one of its price options
 * from a grid, and passes the choice on to a recharge or purchase screen or to a gift flow.
 * onCreate reads the id, an optional LiveCar and an optional target user name from the Intent,
 * builds the views, and starts a background task of type 101. Its JSON result arrives in
 * onSuccess3, which fills the header views, parses the price options into carList and lets
 * initData bind them to the grid. liveCar is the shared state: selectCar copies the chosen option
 * into it, and openBuy and the gift button pass it on. A non-empty user name switches the screen
 * into gifting mode.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.live.asynctask.CallbackSimpleTask;
import com.obdario.live.entity.GiveButtonBean;
import com.obdario.live.entity.LiveCar;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.view.BaseObdaRioActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 座驾详情页面
 */
@EventRegister
public class CarDetailActivity extends BaseObdaRioActivity implements ResultListener2 {

    /**
     * Read from the "carid" extra; it is required for the detail request and is compared with
     * myCarId to decide whether the reset block may show.
     */
    private String carId;
    /**
     * Non-empty only when gifting to another user; it changes the title and buy text, hides the
     * gift button and is forwarded to the recharge screen.
     */
    private String userName;
    /**
     * Comes from the Intent or is created in selectCar; copyCarInfo overwrites its price fields;
     * while it is null, buy and gift clicks do nothing.
     */
    private LiveCar liveCar;
    private String timeLong;

    private CommonTitleView titleView;
    private SuperGridView gridView;
    private CarGridAdapter adapter;
    /**
     * Created lazily by showLoading(1) and reused on later calls.
     */
    private CustomizecLoadingProgress loadingProgress10;
    private TextView buyButton;
    private TextView giftButton;
    private ImageView bgImage;
    private ImageView carPicView;
    private TextView carNameView;
    private TextView goldView, oldGoldView;
    private TextView introTitleView;
    private TextView introTextView;
    private RelativeLayout resetLayout;
    private TextView resetBuyView;
    private ImageView resetCarPicView;
    /**
     * Built in onCreate before any image load; updateResetLayout still checks it for null.
     */
    private DisplayImageOptions imageOptions = null;

    /**
     * Price options shown in the grid; it stays empty until the 101 response, and the Gson parse
     * replaces it as a whole list.
     */
    private ArrayList<LiveCar> carList;
    private String carName = "";
    private String carPicUrl = "";
    /**
     * Id of the user's current car from "my_index_car"; an empty value or "0" keeps the reset
     * block hidden.
     */
    private String myCarId = "";
    private String myCarPicUrl = "";

    private View statusBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置方向
        ActivityUtils2.initOrientation(this);
        // Orientation is applied before super.onCreate, and the extras are read before initTitle
        // and initView because both branch on userName and initView starts the request that uses
        // carId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        StatusBarHelper.helper.applyStatusBar(this);
        carId = getIntent().getStringExtra("carid");
        liveCar = (LiveCar) getIntent().getSerializableExtra("livecar");
        userName = getIntent().getStringExtra("KEY_USERNAME");

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory; memory
        // and disk caching let repeated URLs load without refetching.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        initTitle();
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> event) {
        // EventBus delivers this on the main thread; the base class handles the event first, and
        // only the "EVENT_CODE_0198" key closes this screen.
        super.onMessageEvent(event);
        if ("EVENT_CODE_0198".equals(event.getKey())) {
            finish();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // While ActivityUtils2 reports a full-screen lock for this activity, orientation requests
        // are dropped, so the current orientation stays.
        if (ActivityUtils2.isFullScreenLocked(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    //标题
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.ms_car_top_bg);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.white));
        // The title depends on gifting mode, which is chosen by whether userName is non-empty.
        if (StringUtils2.isNotEmpty(userName)) {
            titleView.getTv_title().setText("\u8d60\u9001\u5bf9\u65b9\u5ea7\u9a7e");
        } else {
            titleView.getTv_title().setText("\u8d2d\u4e70\u5ea7\u9a7e");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_return_icon_white);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //控件view
    private void initView() {
        // The root no longer fits system windows, so content draws under the status bar;
        // statusBarView, sized to the bar height, fills that gap.
        findViewById(R.id.fl_root).setFitsSystemWindows(false);
        statusBarView = findViewById(com.zq.ms.R.id.statusBarTintView);
        StatusBarHelper.helper.setBarHeight(statusBarView);
        //控件
        buyButton = (TextView) findViewById(R.id.button_buy);
        gridView = (SuperGridView) findViewById(R.id.gridview_car_time);
        // Price options are laid out four per row.
        gridView.setNumColumns(4);
        giftButton = (TextView) findViewById(R.id.button_gift);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the tag is a String, which is set from the give_button data in
                // the 101 response, and liveCar exists; before that response a click does nothing.
                if (v.getTag()instanceof String && null != liveCar) {
                    String tag = (String) v.getTag();
                    // This prefix opens the friend picker with the car marked "mall"; any other
                    // tag is treated as a route URL by NavigationHelper.
                    if(tag.startsWith("obdario://gift_user_choose")) {
                        liveCar.setComefrom("mall");
                        Intent intent = new Intent(CarDetailActivity.this, FriendsActivity.class);
                        intent.putExtra("carInfo", liveCar);
                        intent.putExtra("name", "intimacy");
                        intent.putExtra("fromPage", CarDetailActivity.class.getName());
                        startActivity(intent);
                    } else {
                        NavigationHelper.handleUrl(tag, CarDetailActivity.this);
                    }
                }
            }
        });
        bgImage = (ImageView) findViewById(R.id.car_img_bg);
        carPicView = (ImageView) findViewById(R.id.img_car_pic);
        carNameView = (TextView) findViewById(R.id.tv_car_name);
        goldView = (TextView) findViewById(R.id.tv_car_gold);
        oldGoldView = (TextView) findViewById(R.id.tv_car_gold_old);
        introTitleView = (TextView) findViewById(R.id.tv_intro_title);
        introTextView = (TextView) findViewById(R.id.tv_intro_text);

        /*Skew matrix*/
        Matrix matrix = new Matrix();
        // A horizontal skew of 0.9 shifts each row by 0.9 times its y, so a pixel at y = 100 moves
        // 90 px sideways.
        matrix.setSkew(0.9f, 0f);
        bgImage.setImageMatrix(matrix);

        //重新座驾部分
        resetLayout = (RelativeLayout) findViewById(R.id.layout_car_buy_reset);
        resetBuyView = (TextView) findViewById(R.id.tv_car_reset_buy);
        resetCarPicView = (ImageView) findViewById(R.id.img_car_pic_reset);

        // Three views share buyClickListener, which dispatches on the view id.
        buyButton.setOnClickListener(buyClickListener);
        if (StringUtils2.isNotEmpty(userName)) {
            buyButton.setText("\u8d60\u9001");
        }
        resetLayout.setOnClickListener(buyClickListener);
        resetBuyView.setOnClickListener(buyClickListener);
        // A non-null empty list exists before the response arrives.
        carList = new ArrayList<>();
        // Called last so every view is found before the detail request can return.
        applyAgreementSettings();
    }

    //获取座驾详情
    private void applyAgreementSettings() {
        if (StringUtil.isNotEmptyValue(carId)) {
            // Task type 101 takes carId as its only argument; its result comes back through
            // ResultListener2 as onSuccess3 with tasktype 101.
            new CallbackSimpleTask(this, 101).execute(new String[]{carId});
        } else {
            // Without an id nothing is loaded, the grid stays empty, and buying works only if a
            // LiveCar came in the Intent.
            ToastUtil2.showToast("\u8bf7\u6c42\u9519\u8bef:\u5ea7\u9a7eID\u4e3a\u7a7a");
        }
    }

    //设置数据
    private void initData() {
        // The guard makes sure selectCar(0) has an element; an empty list or a failed parse leaves
        // the grid without an adapter.
        if (carList != null && carList.size() > 0) {
            adapter = new CarGridAdapter(this, 1, carList, false, null);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new SuperGridView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearLayout linearLayout, View v, int position) {
                    selectCar(position);
                }
            });
            // Preselecting the first option fills liveCar and the price labels before the user
            // taps anything.
            selectCar(0);
        }
    }

    ////////////////////////////////////////////////////  按钮事件处理   ///////////////////////////////////////////////////
    //购买按钮
    private void openBuy() {
        // Does nothing when no LiveCar was passed in and no option was selected.
        if (liveCar != null) {
            // Overwrites any "mall" value left by a gift click, because the same object is reused.
            liveCar.setComefrom("chat");

            Intent intent = new Intent(CarDetailActivity.this, ChooseRechargeWayActivity.class);
            intent.putExtra("formIndex", 1);
            intent.putExtra("carInfo", liveCar);
            intent.putExtra("KEY_USERNAME", userName);
            intent.putExtra("KEY_SCENE", 2);
            startActivity(intent);

        }
    }

    // 按钮点击事件
    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Tapping the reset block hides it; the reset buy text opens purchase just like the
            // main button.
            if (id == R.id.layout_car_buy_reset) {
                updateResetLayout(0);
            } else if (id == R.id.button_buy) {
                //立即购买跳转
                openBuy();
            } else if (id == R.id.tv_car_reset_buy) {
                openBuy();
            }
        }
    };

    /**
     * 更改座驾重置块的显示隐藏
     * mode = 0:隐藏      mode = 1:显示
     */
    private boolean updateResetLayout(int mode) {
        //隐藏
        if (mode != 1 || !StringUtil.isNotEmptyValue(myCarId)
                || "0".equals(myCarId) || !StringUtil.isNotEmptyValue(carId)
                || carId.equals(myCarId)) {
            if (resetLayout != null) {
                resetLayout.setVisibility(View.GONE);
            }
            return false;
        }
        //显示
        if (resetLayout != null) {
            resetLayout.setVisibility(View.VISIBLE);
        }
        //显示当前座驾图片
        if (StringUtil.isNotEmptyValue(myCarPicUrl) && resetCarPicView != null && imageOptions != null) {
            ImageLoader.getInstance().displayImage(myCarPicUrl, resetCarPicView, imageOptions);
        }
        return true;
    }

    /**
     * Task start needs no feedback here.
     */
    @Override
    public void onStart2(int tasktype, Map<String, Object> requestParams) {

    }

    /**
     * 请求结果：101 座驾详情，102 购买结果
     */
    @Override
    public void onSuccess3(int tasktype, Map<String, Object> requestParams) {
        // Any exception from JSON parsing, the casts or the view updates is caught and logged, so
        // a malformed response leaves the screen partly filled.
        try {
            if (tasktype == 101) {
                String tempStr = (String) requestParams.get("resultStr");
                if (StringUtil.isNotEmptyValue(tempStr)) {
                    JSONObject json = new JSONObject(tempStr);
                    // errno defaults to -1, so a response without errno counts as a failure.
                    int errno = -1;
                    if (json.has("errno")) {
                        errno = json.optInt("errno");
                    }
                    if (errno == 0) {
                        if (json.has("data")) {
                            JSONObject dataJson = json.optJSONObject("data");
                            if (dataJson != null) {
                                // optString returns "" for a missing key, so each view is updated
                                // only for non-empty values and otherwise keeps its layout text.
                                carName = dataJson.optString("carname");
                                if (StringUtil.isNotEmptyValue(carName)) {
                                    carNameView.setText(carName);
                                }
                                carPicUrl = dataJson.optString("pic");
                                if (StringUtil.isNotEmptyValue(carPicUrl))
                                    ImageLoader.getInstance().displayImage(carPicUrl, carPicView, imageOptions);
                                String smallTitle = dataJson.optString("smalltitle");
                                if (StringUtil.isNotEmptyValue(smallTitle)) {
                                    introTitleView.setText(smallTitle);
                                }
                                String remark = dataJson.optString("remark");
                                if (StringUtil.isNotEmptyValue(remark)) {
                                    introTextView.setText(remark);
                                }
                                // Without this object myCarId stays "" and the reset block cannot
                                // show.
                                JSONObject my_car_json = dataJson.optJSONObject("my_index_car");
                                if (my_car_json != null) {
                                    myCarId = my_car_json.optString("id");
                                    myCarPicUrl = my_car_json.optString("pic");
                                }

                                JSONArray price = dataJson.optJSONArray("price");
                                if (price != null) {
                                    // A parse failure is swallowed and carList keeps its previous
                                    // contents.
                                    try {
                                        carList = ImageLoaderConfig.gson.fromJson(price.toString(), new TypeToken<ArrayList<LiveCar>>() {}.getType());
                                    } catch (Exception e) {}
                                }

                                // The gift button shows only when give_button parses to a bean and
                                // the screen is not in gifting mode; the bean's tag drives the
                                // gift click handler.
                                GiveButtonBean giveButtonBean = null;
                                if (dataJson.has("give_button")) {
                                    String giveButtonJson = dataJson.optString("give_button");
                                    if (StringUtils2.isNotEmpty(giveButtonJson)) {
                                        giveButtonBean = new GsonParser().fromJson(giveButtonJson, GiveButtonBean.class);
                                    }
                                }
                                if (null != giveButtonBean && StringUtils2.isBlank(userName)) {
                                    giftButton.setVisibility(View.VISIBLE);
                                    giftButton.setText(giveButtonBean.getText());
                                    giftButton.setTag(giveButtonBean.getTag());
                                } else {
                                    giftButton.setVisibility(View.GONE);
                                }

                                // Runs after every field is set, so the first selection writes
                                // prices into liveCar.
                                initData();
                            }
                        }
                    } else {
                        // On the error path the server's "content" text is shown when present.
                        if (json.has("content")) {
                            ToastUtil2.showToast(json.optString("content"));
                        }
                    }
                }
            }
            if (tasktype == 102) {
                // The loading indicator is dismissed first, whatever the outcome.
                showLoading(0);
                String tempStr = (String) requestParams.get("resultStr");
                if (StringUtil.isNotEmptyValue(tempStr)) {
                    JSONObject json = new JSONObject(tempStr);
                    int errno = -1;
                    if (json.has("errno")) {
                        errno = json.optInt("errno");
                    }
                    if (errno == 0) {
                        // On success the local car data is updated through FriendDataManager, and
                        // the success screen gets the name and picture saved from the 101 response
                        // before this screen closes.
                        if (liveCar != null) {
                            new FriendDataManager().updateLiveCar(liveCar);
                        }

                        Intent success = new Intent(CarDetailActivity.this, CarBuySuccessActivity.class);
                        success.putExtra("car_name", carName);
                        success.putExtra("car_pic", carPicUrl);
                        startActivity(success);
                        finish();
                    } else {
                        String content = "";
                        if (json.has("content")) {
                            content = json.optString("content");
                        }
                        // A default message is used when content is missing or empty.
                        if (!StringUtil.isNotEmptyValue(content)) {
                            content = "\u65e0\u6cd5\u8d2d\u4e70\u6539\u5ea7\u9a7e\uff0c\u8bf7\u5148\u5145\u503c";
                        }
                        // Code 619 opens a dialog instead of a toast: CommonDialogActivity when
                        // this is a first charge, started from the application context and so
                        // needing FLAG_ACTIVITY_NEW_TASK, or otherwise AlertDialogActivity with
                        // recharge labels. Any other code only shows a toast.
                        if (errno == 619) {
                            if (CommonUtils.isFirstCharge()) {
                                Intent intent = new Intent(this, CommonDialogActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ApplicationBase.instance.startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, AlertDialogActivity.class);
                                intent.putExtra("from", "recharge");
                                intent.putExtra("title", "\u91d1\u5e01\u4f59\u989d\u4e0d\u8db3");
                                intent.putExtra("content", content);
                                intent.putExtra("ok_text", "\u53bb\u5145\u503c");
                                intent.putExtra("cancel_text", "\u53d6\u6d88");
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil2.showToast(content);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.logErrorMessage("=====carstore===e==" + e.getMessage());
        }
    }

    /**
     * A failed task leaves the screen in its current state.
     */
    @Override
    public void onError3(int tasktype, Map<String, Object> requestParams) {

    }

    @Override
    public void onProgress(int tasktype, Map<String, Object> requestParams) {

    }

    //////////////////////////////////////////////////////  弹出框操作  ////////////////////////////////////////////////////////
    private void copyCarInfo(LiveCar car) {
        // Copies only these six price and product fields, so other fields such as comefrom keep
        // their values; the caller makes sure liveCar is non-null.
        liveCar.setMarket_price(car.getMarket_price());
        liveCar.setPay_modes(car.getPay_modes());
        liveCar.setPric(car.getPric());
        liveCar.setProduct_pic(car.getProduct_pic());
        liveCar.setProduct_id(car.getProduct_id());
        liveCar.setTitle(car.getTitle());
    }
    private void showLoading(int mode) {
        // Mode 1 creates the dialog once, calling showCompact at creation and restartAndShow on
        // every call; any other mode dismisses an existing dialog.
        if (mode == 1) {
            if (loadingProgress10 == null) {
                loadingProgress10 = new CustomizecLoadingProgress(this);
                loadingProgress10.showCompact();
            }
            loadingProgress10.restartAndShow();
        } else {
            if (loadingProgress10 != null) {
                loadingProgress10.dismiss();
            }
        }
    }

    ////////////////////////////////////////////   grid点击事件   //////////////////////////////////////////////
    private void selectCar(int position) {
        // position must lie within carList; a null list means nothing happens.
        LiveCar car = carList != null ? carList.get(position) : null;
        if (null != car) {
            // Creates a LiveCar when none came in the Intent, so buy and gift have an object to
            // pass on.
            if (liveCar != null) {
                copyCarInfo(car);
            } else {
                liveCar = new LiveCar();
                copyCarInfo(car);
            }
            timeLong = car.getTimelong();
            if (goldView != null) {
                // The price label is hidden for an option without a price.
                if (StringUtil.isNotEmptyValue(car.getPric())) {
                    goldView.setText(car.getPric());
                    goldView.setVisibility(View.VISIBLE);
                } else {
                    goldView.setVisibility(View.GONE);
                }
            }
            if (oldGoldView != null) {
                if (com.obdario.common.util.StringUtil.isNotEmptyValue(car.getMarket_price())) {
                    oldGoldView.getPaint().setAntiAlias(true);
                    // setFlags replaces every paint flag with anti-aliasing plus strike-through,
                    // so the market price appears crossed out.
                    oldGoldView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    oldGoldView.setText(car.getMarket_price());
                    oldGoldView.setVisibility(View.VISIBLE);
                } else {
                    oldGoldView.setVisibility(View.GONE);
                }
            }

            // Exactly the chosen index gets "1" and every other item gets "", so tapping position
            // 2 of 4 clears items 0, 1 and 3; the adapter refresh then redraws the highlight.
            for (int k = 0; k < carList.size(); k++) {
                LiveCar temp = carList.get(k);
                if (null != temp) {
                    if (k == position) {
                        temp.setIsSelect("1");
                    } else {
                        temp.setIsSelect("");
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
