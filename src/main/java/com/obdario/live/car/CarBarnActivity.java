/*
 * Shows a user's car garage: a one-row list on top for the car currently on display, and a
 * two-column grid of the other owned cars. On every resume it requests the garage with
 * ModeCallbackTask action 101. The 101 branch of onSuccess3 fills both lists from the reply's
 * myshowcar and mycarlist arrays, then initData puts a placeholder car with id "0" on top when
 * nothing is on display. Item events from both adapters either open CarDetailActivity or send
 * action 102 to set or clear a car's display flag. The 102 reply then moves cars between the two
 * lists locally. Owner mode, decided from the userid extra, controls the title and the buy button.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.adapter.LiveCarShowAdapter;
import com.obdario.live.asynctask.ModeCallbackTask;
import com.obdario.live.entity.LiveCar;
import com.obdario.callback.ResultListener2;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户 我的车库
 */
public class CarBarnActivity extends BaseActivity implements ResultListener2 {
    private TextView titleView;    //页面标题
    private TextView rightView;    //导航栏右按钮
    private TextView backView;    //返回按钮
    private ListView showCarListView;    //显示中的车
    private LiveCarShowAdapter showCarAdapter;
    /**
     * Backs showCarAdapter. After initData it holds at least one entry, either the car on display
     * or the id "0" placeholder, and other methods read index 0 as the car on display.
     */
    private ArrayList<LiveCar> showCarList;    //显示中的车
    /**
     * Backs carGridAdapter. selectedPosition indexes into this list.
     */
    public ArrayList<LiveCar> barnCarList;    //车库中的车
    private SuperGridView carGridView;    //车库中的车列表
    private TextView buyButton;    //购车按钮
    private CarGridAdapter carGridAdapter;    //车adapter
    private String userId;    //用户ID
    private String nickName;    //用户昵称
    private String selectedCarId    = "";    //选中的车ID
    /**
     * Grid index of the car last picked for a display change, -1 until one is picked.
     * playNextGiftAnimation reads it only after the server replies, so it must not change in
     * between.
     */
    private int    selectedPosition = -1;    //选中的车
    /**
     * Set in initView before the adapters are built, because both adapters receive it.
     */
    private boolean isOwner = false;    //我的车库标识
    private CustomizecLoadingProgress loadingProgress9;    //正在加载

    private LinearLayout gobuyLayout    = null;    //去购车布局
    private TextView     gobuyText      = null;    //去购车按钮
    /**
     * Becomes true once the server reports a car on display, or after a placeholder swap leaves
     * cars in the grid. It is never reset to false. It decides whether playNextGiftAnimation swaps
     * the old car into the grid slot or just removes the slot.
     */
    private boolean hasShowCar= false;
    /**
     * @return void
     * @Title: initView
     * @Description: 初始化组件
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.tvTitleName);
        if (StringUtil.isNotEmptyValue(nickName)) {
            // Nickname title for a visitor, possibly replaced just below.
            titleView.setText(nickName + "的车库");
        } else {
            titleView.setText("车库");
        }
        // An empty userid, or one equal to the logged-in user's id, counts as the owner's own
        // garage. The owner title then replaces the nickname title set above.
        if (StringUtil.isEmptyValue(userId) || (StringUtil.isNotEmptyValue(userId) && ApplicationBase.getUserInfo()!=null && StringUtil.isNotEmptyValue(ApplicationBase.getUserInfo().getUserid())&&userId.equals(ApplicationBase.getUserInfo().getUserid()))) {
            isOwner = true;
            titleView.setText("我的车库");
        }
        gobuyLayout = (LinearLayout) findViewById(R.id.layout_gobuy);
        gobuyText = (TextView) findViewById(R.id.tv_gobuy);
        backView = (TextView) findViewById(R.id.tvBack);
        backView.setOnClickListener(clickListener);
        rightView = (TextView) findViewById(R.id.tvRight);
        // Visitors lose the go-buy layout. The right button opens the store in both cases.
        if (isOwner) {
            rightView.setOnClickListener(clickListener);
        } else {
            gobuyLayout.setVisibility(View.GONE);
            gobuyText.setOnClickListener(clickListener);
            rightView.setOnClickListener(clickListener);
        }
        showCarListView = (ListView) findViewById(R.id.myshowcar);
        showCarList = new ArrayList<LiveCar>();
        showCarAdapter = new LiveCarShowAdapter(CarBarnActivity.this, showCarList, isOwner, itemListener);
        showCarListView.setAdapter(showCarAdapter);
        carGridView = (SuperGridView) findViewById(R.id.gridview_mycarlist);
        // Two columns, matching the 2 passed to CarGridAdapter.
        carGridView.setNumColumns(2);
        barnCarList = new ArrayList<LiveCar>();
        carGridAdapter = new CarGridAdapter(CarBarnActivity.this, 2, barnCarList, isOwner, itemListener);
        carGridView.setAdapter(carGridAdapter);
        buyButton = (TextView) findViewById(R.id.button_buy);
        buyButton.setOnClickListener(clickListener);
    }

    /**
     * 监听事件
     */
    EventCallback itemListener = new EventCallback() {
        @Override
        public void onEventWithArgs(int eventType, Object payload, Object mpos, Object t) {
            // Event codes: 100 opens the detail page with the whole car, 101 asks to display the
            // tapped car, 103 asks to stop displaying it, and 102 opens the detail page with only
            // the id. For 101 and 103, mpos must be an Integer or the cast throws.
            if (eventType == 100) {//跳转
                LiveCar info = (LiveCar) payload;
                if (info != null) {
                    selectedCarId = info.getId();
                    Intent intent = new Intent(CarBarnActivity.this, CarDetailActivity.class);
                    intent.putExtra("carid", selectedCarId);
                    intent.putExtra("livecar",info);
                    startActivitySlideLeft(intent);
                }
            } else if (eventType == 101) {//上方显示
                LiveCar info = (LiveCar) payload;
                if (info != null) {
                    selectedCarId = info.getId();
                    selectedPosition = (Integer) mpos;
                    // The loading dialog stays up until the action 102 reply reaches onSuccess3,
                    // which dismisses it first.
                    showLoading(1);
                    updateShowState(selectedCarId, "1");
                }
            } else if (eventType == 103) {//上方删除
                LiveCar info = (LiveCar) payload;
                if (info != null) {
                    selectedCarId = info.getId();
                    selectedPosition = (Integer) mpos;
                    showLoading(1);
                    updateShowState(selectedCarId, "0");
                }
            } else if (eventType == 102) {
                LiveCar info = (LiveCar) payload;
                if (info != null) {
                    selectedCarId = info.getId();
                    Intent intent = new Intent(CarBarnActivity.this, CarDetailActivity.class);
                    intent.putExtra("carid", selectedCarId);
                    startActivitySlideLeft(intent);

                }
            }
        }

        // Events without position data are ignored.
        @Override
        public void onEvent(int eventType, Object payload) {

        }
    };

    /**
     * @param carid  选中的车ID
     * @param isshow 设为显示 还是取消显示
     * @return void
     * @Title: updateShowState
     * @Description: 修改显示状态
     */
    private void updateShowState(String carid, String isshow) {
        // Action 102 carries the car id and "1" or "0". The 102 branch of onSuccess3 reads the
        // flag back from the result map to choose between swapping and clearing.
        ModeCallbackTask task = new ModeCallbackTask(CarBarnActivity.this, 102, 1);
        task.executeTask(new String[]{carid,isshow});
    }

    /**
     * Applies a successful display request locally. The grid car at selectedPosition is marked
     * "1", becomes the only top entry and is saved through FriendDataManager. The old top car is
     * marked "0" and either takes that grid slot or, if it was the placeholder or no car was on
     * display, the slot is removed. Example: top [X], grid [A,B,C], index 1 gives top [B], grid
     * [A,X,C]. With top ["0"] it gives top [B], grid [A,C].
     */
    private void playNextGiftAnimation() {
        if (showCarList != null && showCarList.size() > 0) {//进行当前显示的车与车库中车的互换
            LiveCar carinfo = showCarList.get(0);
            if (carinfo != null) {
                carinfo.setIsshow("0");
                if (barnCarList != null) {
                    //把选中的放到上面
                    if (barnCarList.size() > 0) {
                        try {
                            if (selectedPosition > -1) {
                                LiveCar delinfo = barnCarList.get(selectedPosition);
                                if (delinfo != null) {
                                    delinfo.setIsshow("1");
                                    showCarList.clear();
                                    showCarList.add(delinfo);
                                    if (showCarAdapter != null)
                                        showCarAdapter.notifyDataSetChanged();
                                    FriendDataManager fdm = new FriendDataManager();
                                    // Stores the new display flag locally as well.
                                    fdm.updateLiveCar(delinfo);//修改数据库
                                }
                            }
                        } catch (Exception e) {
                            // Failures here are only logged, and the grid step below still runs.
                            AppLogs.logErrorMessage("==mReset_Id==2222222="+e.getMessage());
                        }
                    }
                    try {
                        //把原显示的放到底下gridview
                        if(hasShowCar && !carinfo.getId().equals("0")){
                            // Swap: the previous car takes the grid slot of the newly displayed
                            // one, so the grid keeps its size.
                            barnCarList.set(selectedPosition,carinfo);
                        }else{
                            // The previous top entry was the placeholder or nothing was on
                            // display, so the picked car simply leaves the grid.
                            barnCarList.remove(selectedPosition);
                            if(barnCarList.size()>0){
                                hasShowCar = true;
                            }
                        }
                        if(carGridAdapter!=null){
                            carGridAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e) {
                        AppLogs.logErrorMessage("==mReset_Id==e="+e.getMessage());
                    }
                }
            }
        }
    }


    private void removeAddedGiftViews() {
        // Action 101 with the viewed user's id requests both car lists. The reply is handled by
        // the 101 branch of onSuccess3.
        ModeCallbackTask task = new ModeCallbackTask(CarBarnActivity.this, 101, 0);
        task.executeTask(new String[]{userId});
    }

    /**
     * @return void
     * @Title: initData
     * @Description: 初始化数据
     */
    private void initData() {
        // An empty top list gets a car with id "0" as placeholder, which other methods treat as
        // "no car on display". The buy button then appears only for the owner.
        if(showCarList ==null || showCarList.size()==0){
            if (showCarList == null) {
                showCarList = new ArrayList<LiveCar>();
            }
            LiveCar carinfo  = new LiveCar();
            carinfo.setId("0");
            showCarList.add(carinfo);
            if (buyButton != null && isOwner) {
                buyButton.setVisibility(View.VISIBLE);
            }
        }else {
            // A car is on display, so buying is not offered.
            buyButton.setVisibility(View.GONE);
        }
        showCarAdapter.notifyDataSetChanged();
        carGridAdapter.notifyDataSetChanged();

    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvBack:
                    finish();
                    break;
                // All three buy entries open the store and close this page, so this page is no
                // longer in the back stack.
                case R.id.tvRight:
                case R.id.tv_gobuy:
                case R.id.button_buy://去购买
                    Intent intent = new Intent(CarBarnActivity.this, CarStoreActivity.class);
                    startActivitySlideLeft(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_mybarn);
        StatusBarHelper.applyStatusBar(this);
        // Both extras may be absent. A missing userid makes initView treat the page as the owner's
        // garage.
        userId = getIntent().getStringExtra("userid");
        nickName = getIntent().getStringExtra("nickname");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the lists are refreshed after returning from another page.
        removeAddedGiftViews();
    }

    @Override
    public void onStart2(int action, Map<String, Object> resultMap) {

    }

    @Override
    public void onSuccess3(int action, Map<String, Object> resultMap) {
        try {
            if (action == 101) {//我的车库
                String result = (String) resultMap.get("resultStr");
                if (StringUtil.isNotEmptyValue(result)) {
                    JSONObject resultinfo = new JSONObject(result);
                    // errno defaults to -1, so a reply without it counts as failure, and its
                    // content, if present, is toasted.
                    int errno = -1;
                    if(resultinfo.has("errno")){
                        errno = resultinfo.optInt("errno");
                    }
                    if (errno == 0) {
                        if (resultinfo.has("data")) {
                            JSONObject data = resultinfo.optJSONObject("data");
                            if (data != null) {
                                JSONArray myShowCarDatas = data.optJSONArray("myshowcar");
                                if (myShowCarDatas != null) {
                                    LinkedList<LiveCar> mylives = null;
                                    try {
                                        // A parse failure leaves mylives null, so the top list
                                        // keeps its previous entries.
                                        mylives = JsonUtils.fromJson(myShowCarDatas.toString(),
                                                new TypeToken<LinkedList<LiveCar>>() {
                                                }.getType());
                                    } catch (Exception v) {
                                    }
                                    if (mylives != null && mylives.size() > 0) {
                                        hasShowCar = true;
                                    }
                                    if (mylives != null && showCarList != null) {
                                        showCarList.clear();
                                        showCarList.addAll(mylives);
                                    }
                                }
                                JSONArray myCarDatas = data.optJSONArray("mycarlist");
                                if (myCarDatas != null) {
                                    LinkedList<LiveCar> mylivesTmp = null;
                                    try {
                                        mylivesTmp = JsonUtils.fromJson(myCarDatas.toString(),
                                                new TypeToken<LinkedList<LiveCar>>() {
                                                }.getType());
                                    } catch (Exception v) {
                                    }
                                    if (mylivesTmp != null&&barnCarList!=null) {
                                        barnCarList.clear();
                                        // A successful parse replaces the whole grid. A failed one
                                        // leaves the grid as it was.
                                        barnCarList.addAll(mylivesTmp);
                                    }
                                }
                            }

                            // Runs for every success reply that has data: it adds the placeholder
                            // if the top list ended up empty, then refreshes both adapters.
                            initData();

                        }
                    } else {
                        if (resultinfo.has("content")) {
                            ToastUtil.showToast(resultinfo.optString("content"));
                        }
                    }
                }
            } else if (action == 102) {//修改车的显示
                // Dismisses the dialog opened by the item event before anything else, also for
                // empty or failed replies.
                showLoading(0);
                String isshow = (String) resultMap.get("isshow");//为1是设为显示，
                String result = (String) resultMap.get("resultStr");
                if (StringUtil.isNotEmptyValue(result)) {
                    JSONObject resultinfo = new JSONObject(result);
                    int errno = -1;
                    if(resultinfo.has("errno")){
                        errno = resultinfo.optInt("errno");
                    }
                    if (errno == 0) {
                        if(isshow.equals("1")){//设为显示
                            buyButton.setVisibility(View.GONE);
                            playNextGiftAnimation();
                        } else {//取消显示
                            buyButton.setVisibility(View.VISIBLE);
                            // Clearing: index 0 is the car on display. Unless it is the
                            // placeholder, it is marked "0", saved and appended to the end of the
                            // grid. The top list then becomes a single new placeholder.
                            LiveCar carinfo = showCarList.get(0);
                            if (carinfo != null && !carinfo.getId().equals("0")) {
                                carinfo.setIsshow("0");
                                FriendDataManager fdm = new FriendDataManager();
                                fdm.updateLiveCar(carinfo);//取消盒子内部显示，修改数据库
                                barnCarList.add(carinfo);//把当前显示的放到车库
                                carGridAdapter.notifyDataSetChanged();
                            }

                            showCarList.clear();
                            LiveCar car = new LiveCar();
                            car.setId("0");
                            showCarList.add(car);
                            if (showCarAdapter != null)
                                showCarAdapter.notifyDataSetChanged();
                        }

                    } else {
                        if (resultinfo.has("content")) {
                            ToastUtil.showToast(resultinfo.optString("content"));
                        }
                    }               }
            }

        }catch (Exception e){
            // Any JSON or cast error in either branch ends up here and is only logged.
            AppLogs.logErrorMessage("=====carstore===e=="+e.getMessage());
        }
    }

    /**
     * Error replies are ignored, so the lists keep their last content.
     */
    @Override
    public void onError3(int action, Map<String, Object> resultMap) {

    }

    @Override
    public void onProgress(int action, Map<String, Object> resultMap) {

    }

    /**
     * @param flag 0表示隐藏 1表示显示
     * @return void
     * @Title: showLoading
     * @Description: 显示加载对话框
     */
    private void showLoading(int flag) {
        // The dialog is created once, and showCompact is called only at creation. Each later show
        // restarts it. Hiding before any show does nothing.
        if (flag == 1) {
            if (loadingProgress9 == null) {
                loadingProgress9 = new CustomizecLoadingProgress(CarBarnActivity.this);
                loadingProgress9.showCompact();
            }
            loadingProgress9.restartAndShow();
        } else {
            if (loadingProgress9 != null) {
                loadingProgress9.dismiss();
            }
        }
    }
}
