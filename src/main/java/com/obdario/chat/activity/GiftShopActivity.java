/*
 * Gift shop screen: a tab strip and pager of gift categories, with each page a four-column grid of
 * gifts for one category. Categories are read from the JSON stored under "giftlist_type_array".
 * The loading overlay stays visible until that JSON parses, and a "giftListRefresh" local
 * broadcast rebuilds the tabs. Each grid page reads its own gifts from PrefsStore under
 * "giftlist_" plus the category type. The coin balance first shows the stored value, then is
 * refreshed by a request-code-2 JsonResultTask, by "EVENT_CODE_0107" events and by
 * "updateCoinNumber" broadcasts. Tapping a gift opens GiftDetailActivity with fields read from
 * this activity. Returned result codes can flag a recharge or close the shop.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.adapter.GiftShopAdapter;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.view.ProgressOverlay;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.callback.ResultListener2;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.SendGiftInterceptData;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.more.asynctask.JsonResultTask;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物商店
 */
@EventRegister
public class GiftShopActivity extends BaseFragmentActivity implements ResultListener2, ChatContract.SuccessView {

    public static final int TYPE_SELF_PAGE = 2;
    /**
     * 打开礼物详情页
     */
    private static final int REQUEST_GIFT_DETAIL = 1000;
    /**
     * 充值成功
     */
    public static final int RESULT_RECHARGE_DONE = 2000;
    /**
     * 打开礼物详情页
     */
    private static final int REQUEST_GIFT_DETAIL_FROM_NEWCHAT = 3000;
    /**
     * When a started activity returns this result code, onActivityResult closes the shop.
     */
    public static final int RESULT_CLOSE_ALL = 4000;

    public static final String TAG = "GiftShopActivity";

    private String userId = "";
    private String blogId = "";
    private String title = "";
    private int index = 0;
    private String roomId = ""; //房间id
    /**
     * Dialog and toast data used by the grid's click handler in the "live" scene. They come from
     * the "giftSceneData" extra in onCreate or from an "EVENT_CODE_0170" event.
     */
    public DialogButton sendGiftDialog;
    public String sendGiftToast;

    private String isCheckedAllType = "";
    private ChatContract.Presenter presenter;
    /**
     * Set to true when a started activity returns RESULT_RECHARGE_DONE.
     */
    public boolean rechargeSucceeded = false;
    private TextView goldCoinView;
    private ViewPager viewPager;
    /**
     * 封装礼物页面和礼物类型选择的viewpager indicator
     */
    private TabPageIndicator tabIndicator;
    /**
     * 礼物类型列表数据（数据中取key, name两个字段:
     * 分别表示礼物的类型和名称）
     */

    private GiftTypePagerAdapter typeAdapter;

    private ProgressOverlay loadingDialog;

    private String comefrom = ""; //来源
    private String loveUserId = "";

    private String giftScene; //礼物面板场景

    /**
     * Hook from the base activity. Each time it is called, it posts a "cp_EVENT_CODE_011" event
     * with no value.
     */
    @Override
    protected void onGiftShown() {
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_011"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested. Results from any started activity, including detail
        // screens launched from the grid fragments, can set the recharge flag or close the shop.
        if (resultCode == RESULT_RECHARGE_DONE) {
            rechargeSucceeded = true;
        } else if (resultCode == RESULT_CLOSE_ALL) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when an extra is absent, so these fields can replace their
        // empty-string defaults with null. comefrom and loveUserId below are read only when
        // present, so they keep their defaults otherwise.
        userId = getIntent().getStringExtra("userId");
        blogId = getIntent().getStringExtra("blogId");
        index = getIntent().getIntExtra("index", 0);
        giftScene = getIntent().getStringExtra("giftScene");
        roomId = getIntent().getStringExtra("room_id");
        title = getIntent().getStringExtra("title");
        isCheckedAllType = getIntent().getStringExtra("isCheckedAllType");

        if (getIntent().hasExtra("comefrom")) {
            comefrom = getIntent().getStringExtra("comefrom");
        }

        if (getIntent().hasExtra("loveUserid")) {
            loveUserId = getIntent().getStringExtra("loveUserid");
        }
        setContentView(R.layout.activity_giftshop);

        loadingDialog = new ProgressOverlay(this);
        // The overlay is dismissed only inside loadGiftTypes once the stored category JSON parses.
        // If it never parses, the overlay stays up.
        loadingDialog.show();


        // The presenter reaches this activity through setPresenter. Until that happens the field
        // stays null, which is why its use below is guarded.
        new ChatPresenter(this);
        findViewById(R.id.leftButton).setOnClickListener(clickListener);
        findViewById(R.id.charge_btn).setOnClickListener(clickListener);

        TextView account_tv1 = (TextView) findViewById(R.id.account_tv1);
        Drawable icon1 = getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        // setCompoundDrawables draws using the drawable's bounds, so the wallet icon is given an
        // explicit 18dp square first.
        icon1.setBounds(0, 0, DeviceInfoUtils.dpToPx(this, 18.0F), DeviceInfoUtils.dpToPx(this, 18.0F));
        account_tv1.setCompoundDrawables(icon1, null, null, null);
        account_tv1.setCompoundDrawablePadding(DeviceInfoUtils.dpToPx(this, 8.0F));

        goldCoinView = (TextView) findViewById(R.id.account_tv);
        // Shows the last stored balance immediately. Request code 2 then fetches the live value,
        // which onSuccess3 stores and displays.
        goldCoinView.setText(PrefsStore.getString("goldcoin", "0"));
        JsonResultTask task1 = new JsonResultTask(this, 2);
        task1.request(new String[]{"goldcoin"});

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is attached while still empty. loadGiftTypes fills it and attaches it again
        // once the category list is known.
        typeAdapter = new GiftTypePagerAdapter(this);
        // Set GiftType Adapter to pager
        viewPager.setAdapter(typeAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(typeAdapter));

        loadGiftTypes();

        // The receiver registered here is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.giftListRefresh);
        intentFilter.addAction(BroadcastActions.updateCoinNumber);
        intentFilter.addAction(BroadcastActions.giftShopClose);
        // Register BroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(balanceReceiver, intentFilter);

        // Chooses how the gift list is fetched. A non-empty comefrom goes through the presenter.
        // The "live" scene first reads intercept dialog data from "giftSceneData" and passes the
        // scene to GetGiftListIntentService. Every other case starts the service with no extras.
        if (StringUtils2.isNotEmpty(comefrom)) {
            if (presenter != null) {
                presenter.requestGiftList(comefrom);
            }
        } else if ("live".equals(giftScene)) {
            String giftSceneData = getIntent().getStringExtra("giftSceneData");
            if (StringUtils2.isNotEmpty(giftSceneData)) {
                SendGiftInterceptData sendGiftInterceptData = new GsonParser().fromJson(giftSceneData, SendGiftInterceptData.class);
                if (sendGiftInterceptData != null) {
                    sendGiftDialog = sendGiftInterceptData.getSendGiftDialog();
                    sendGiftToast = sendGiftInterceptData.getSendGiftToast();
                }
            }
            Intent intent = new Intent(this, GetGiftListIntentService.class).putExtra("giftScene", giftScene);
            startService(intent);
        } else {
            startService(new Intent(this, GetGiftListIntentService.class));
        }
    }

    /**
     * Builds the tab list from the stored category JSON. A missing or malformed value raises
     * JSONException, which leaves the array null, so nothing changes and the overlay stays up.
     * Entries that are not objects or have an empty "key" are skipped. Every other entry becomes a
     * map with "type" (the key) and "name".
     */
    private void loadGiftTypes() {
        JSONArray giftListTypes = null;
        try {
            giftListTypes = new JSONArray(PrefsStore.getString("giftlist_type_array", ""));
        } catch (JSONException ignored) {
        }
        if (giftListTypes != null) {
            int selectItem = 0;
            List<Map<String, String>> typeList = new ArrayList<Map<String, String>>();
            for (int i = 0; i < giftListTypes.length(); i++) {
                JSONObject type = giftListTypes.optJSONObject(i);
                if (type != null) {
                    String key = type.optString("key");
                    if (!"".equals(key)) {
                        String name = type.optString("name");
                        Map<String, String> typeMap = new HashMap<String, String>();
                        typeMap.put("type", key);
                        typeMap.put("name", name);
                        typeList.add(typeMap);
                        // The tab to open is chosen per entry. An entry is chosen if its name
                        // equals a non-empty title; otherwise it is chosen if its key equals the
                        // type saved in onDestroy. Because the loop keeps going, the last matching
                        // entry wins.
                        if (com.obdario.common.util.StringUtil.isNotEmptyValue(title) && title.equals(name)) {
                            selectItem = i;
                        } else {
                            String selectKet = PrefsStore.getString("last_chosen_giftlist_type", "");
                            if (selectKet.equals(key)) {
                                selectItem = i;
                            }
                        }
                    }
                }
            }
            // The auto-load position is set before the list, then the adapter is attached again so
            // the pager rebuilds its pages. A new page listener seeded with the selected position
            // replaces the one set in onCreate, and the tab strip is rebuilt before it jumps to
            // the selected tab.
            typeAdapter.setAutoLoadPosition(selectItem);
            typeAdapter.setTypeList(typeList);
            viewPager.setAdapter(typeAdapter);
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(typeAdapter, selectItem));
            tabIndicator.notifyDataSetChanged();
            tabIndicator.setCurrentItem(selectItem);
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves the type of the visible tab under "last_chosen_giftlist_type", which loadGiftTypes
        // reads to reopen the same category next time. The check skips this when no categories
        // were loaded.
        if (typeAdapter.getCount() > 0) {
            Map<String, String> item = typeAdapter.getData(viewPager.getCurrentItem());
            PrefsStore.commitString("last_chosen_giftlist_type", item.get("type"));
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(balanceReceiver);
        if (presenter != null)
            presenter.detach();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {

        super.onMessageEvent(event);
        String code = event.getKey();
        switch (code) {
            // Carries the new balance as a String. Any other value type is ignored.
            case "EVENT_CODE_0107":
                if (event.getValue() instanceof String) {
                    String goldCoin = (String) event.getValue();
                    if (goldCoinView != null) {
                        goldCoinView.setText(goldCoin);
                    }
                }

                break;
            // Updates the intercept data used by the "live" scene click path.
            case "EVENT_CODE_0170":
                if (event.getValue() instanceof SendGiftInterceptData) {
                    SendGiftInterceptData sendGiftInterceptData = (SendGiftInterceptData) event.getValue();
                    sendGiftDialog = sendGiftInterceptData.getSendGiftDialog();
                    sendGiftToast = sendGiftInterceptData.getSendGiftToast();
                }
                break;

        }


    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.leftButton) {
                finish();
            } else if (v.getId() == R.id.charge_btn) {
                // The recharge button only shows the default toast here.
                CommonUtils.showDefaultToast(GiftShopActivity.this);
            }
        }
    };

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> resultData) {
        // Request code 2 is the goldcoin JsonResultTask started in onCreate. A returned "goldcoin"
        // is saved to PrefsStore, so later "updateCoinNumber" broadcasts and new screens see it,
        // and is also shown at once.
        switch (requestCode) {
            case 2:
                JSONObject result2 = (JSONObject) resultData.get("result");
                if (result2 != null) {
                    try {
                        if (result2.has("goldcoin")) {
                            String cion = result2.getString("goldcoin");
                            PrefsStore.commitString("goldcoin", cion);
                            goldCoinView.setText(cion);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;


        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> resultData) {
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> resultData) {
    }


    @Override
    public void onRequestError(ApiError apiError) {

    }

    @Override
    public void onProgress(int id, Map<String, Object> resultData) {
    }

    /**
     * 用以处理礼物类型选择和更新
     */
    private static class GiftTypePagerAdapter extends BaseFragmentPagerAdapter<Map<String, String>> {
        /**
         * Turns each category map into one tab. The page fragment receives the map's "type" under
         * GIFT_TYPE_KEY, and the tab title is its "name".
         */
        public GiftTypePagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, Map<String, String> data) {
            Bundle args = new Bundle();
            args.putString(GiftGridFragment.GIFT_TYPE_KEY, data.get("type"));
            return BasePagerFragment.newInstance(context, GiftGridFragment.class, args, true);
        }

        @Override
        public CharSequence getPageTitle(int position, Map<String, String> data) {
            return data.get("name");
        }
    }

    private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent yields a null action, which matches none of the branches.
            String action = intent == null ? null : intent.getAction();
            if (BroadcastActions.updateCoinNumber.equals(action)) {
                // Shows whatever balance is currently stored under "goldcoin" rather than reading
                // a value from the broadcast.
                goldCoinView.setText(PrefsStore.getString("goldcoin", "0"));
            } else if (BroadcastActions.giftListRefresh.equals(action)) {
                // Re-reads the stored category JSON and rebuilds the tabs. If the JSON now parses,
                // this also dismisses the overlay.
                loadGiftTypes();
            } else if (BroadcastActions.giftShopClose.equals(action)) {
                finish();
            }
        }
    };


    /**
     * One page of the shop: a grid of gifts for a single category type, read from PrefsStore.
     */
    public static class GiftGridFragment extends BasePagerFragment implements AdapterView.OnItemClickListener {
        public static final String GIFT_TYPE_KEY = "gift_type";
        /**
         * Points at the most recently created grid fragment. It is set in onCreate and cleared in
         * onDestroyView.
         */
        public static GiftGridFragment current;

        private GiftShopAdapter giftAdapter;
        private String giftType;

        @Override
        public void onVisibilityChanged(boolean visible, boolean invokedFromParent) {
            if (invokedFromParent) {
                if (giftAdapter != null && !giftAdapter.isEmpty()) {
                    giftAdapter.notifyDataSetChanged();
                } else {
                    loadGiftsFromCache();
                }
            }
        }

        public void loadGiftsFromCache() {
            // A missing key yields an empty string. Gson then returns null, so the adapter keeps
            // its current contents. An empty list is likewise ignored.
            String giftListString = PrefsStore.getString("giftlist_" + giftType, "");
            Type giftListType = new TypeToken<List<Gift>>() {
            }.getType();
            List<Gift> giftList = ImageLoaderConfig.gson.fromJson(giftListString, giftListType);
            if (giftList != null && !giftList.isEmpty()) {
                giftAdapter.setGifts(giftList);
                giftAdapter.notifyDataSetChanged(); //notify数据已经更新
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // The arguments must hold the type set by GiftTypePagerAdapter.generateFragment. It
            // becomes part of the cache key in loadGiftsFromCache.
            giftType = args.getString(GIFT_TYPE_KEY);
            giftAdapter = new GiftShopAdapter(getActivity());
            current = this;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.common_gridview, container, false);
            GridView grid = (GridView) root.findViewById(R.id.grid);
            grid.setBackgroundColor(Color.parseColor("#f0f0f0"));
            int padding = getResources().getDimensionPixelSize(R.dimen.gift_grid_padding);
            grid.setPadding(padding, padding, padding, padding);
            int columnNum = 4;
            // Fits four columns with padding on both outer edges and between columns. For example,
            // a 1080px screen with 20px padding gives (1080 − 20 × 5) / 4 = 245px per column.
            // STRETCH_SPACING puts any leftover width into the gaps.
            grid.setColumnWidth((CommonUtils.getRealScreenWidth() - padding * (columnNum + 1)) / columnNum);
            grid.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.gift_grid_vertical_spacing));
            grid.setStretchMode(GridView.STRETCH_SPACING);
            grid.setAdapter(giftAdapter);
            grid.setOnItemClickListener(this);
            return root;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            current = null;
        }

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // A click after the fragment has left its activity is ignored. The casts below assume
            // the host is GiftShopActivity.
            if (getActivity() == null) {
                return;
            }

            // A non-empty roomId opens the detail screen in room mode, passing receiver, room and
            // isCheckedAllType under REQUEST_GIFT_DETAIL. Otherwise the chat path below is used.
            if (!com.obdario.common.util.StringUtil.isEmptyValue(((GiftShopActivity) getActivity()).roomId)) {
                Gift gift = (Gift) giftAdapter.getItem(position);
                gift.setIndexFrom(((GiftShopActivity) getActivity()).index);
                Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("receiver_id", ((GiftShopActivity) getActivity()).userId);
                intent.putExtra("room_id", ((GiftShopActivity) getActivity()).roomId);
                intent.putExtra("isCheckedAllType", ((GiftShopActivity) getActivity()).isCheckedAllType);
                if (StringUtils2.isNotEmpty(((GiftShopActivity) getActivity()).giftScene)) {
                    intent.putExtra("giftScene", ((GiftShopActivity) getActivity()).giftScene);
                }
                startActivityForResult(intent, REQUEST_GIFT_DETAIL);
            } else {
                Logger2.log(TAG, "送礼物", "点击礼物");
                GiftShopActivity activity = (GiftShopActivity) getActivity();
                // In the "live" scene, the send-gift dialog or toast may be shown first. When
                // showGiftDialog returns true, the click stops there and no detail screen opens.
                if ("live".equals(activity.giftScene)) {
                    if (GiftSendManager.getInstance().showGiftDialog(mContext, activity.sendGiftDialog, activity.sendGiftToast, true)) {
                        return;
                    }
                }

                Gift gift = (Gift) giftAdapter.getItem(position);
                gift.setIndexFrom(((GiftShopActivity) getActivity()).index);

                // comefrom and loveUserId are copied onto the gift only when non-empty, so the
                // Gift keeps its own values otherwise.
                if (StringUtils2.isNotEmpty(((GiftShopActivity) getActivity()).comefrom)) {
                    gift.setComefrom(((GiftShopActivity) getActivity()).comefrom);
                }

                if (StringUtils2.isNotEmpty(((GiftShopActivity) getActivity()).loveUserId)) {
                    gift.setLove_userid(((GiftShopActivity) getActivity()).loveUserId);
                }

                Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                if (StringUtils2.isNotEmpty(activity.giftScene)) {
                    intent.putExtra("giftScene", activity.giftScene);
                }
                // Marks the detail screen as opened from this chat path. It also receives the blog
                // id and uses REQUEST_GIFT_DETAIL_FROM_NEWCHAT.
                intent.putExtra("from_newchat_giftshop", true);
                intent.putExtra("receiver_id", ((GiftShopActivity) getActivity()).userId);
                intent.putExtra("blog_id", ((GiftShopActivity) getActivity()).blogId);
                startActivityForResult(intent, REQUEST_GIFT_DETAIL_FROM_NEWCHAT);
            }
        }
    }
}
