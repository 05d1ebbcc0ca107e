/*
 * Shows the noble tiers as a row of tabs above a ViewPager, with one NobleDetailView page per
 * tier, and sends purchase requests on to the recharge screen. initData rebuilds the tabs and
 * pages from JSON cached in shared preferences under "NOBLE_INFOS". It runs once at creation and
 * again when onSuccess3 reports a successful ACTION_REFRESH result; a PrivilegeTask is started at
 * creation as well. Tab clicks and page swipes both update currentPosition and call highlightTab,
 * so the selected tab follows the visible page. A "toLevel" intent extra, read by removeGiftViews,
 * jumps to that tier. Pages report back through onData, where a buy request goes to startRecharge
 * and a jump request moves the pager.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.BaseActivity;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.PrivilegeTask;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.view.layout.NobleDetailView;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both ResultListener2 and DataCallback are this activity: async tasks deliver results through
 * onSuccess3, and tier pages send buy and jump requests through onData.
 */
public class PrivilegeActivity extends BaseActivity implements ResultListener2, DataCallback {
    /**
     * Holds the live activity from onCreate until onDestroy, where it is set back to null.
     */
    public static PrivilegeActivity instance;
    private LinearLayout              tabLayout;
    /**
     * These action codes are matched by value in onData and onSuccess3, so a caller must send the
     * same numbers.
     */
    public static       int ACTION_VIEW      = 1;
    public static       int ACTION_REFRESH   = 3;
    public static int ACTION_BUY         = 2;
    public static int ACTION_JUMP_LEVEL  = 4;
    private CommonTitleView titleView;
    private Button          rightButton;
    private int           currentPosition;
    /**
     * Built in onCreate before initData runs, so the promotion icons on the tabs get memory and
     * disk caching with exact scaling.
     */
    private DisplayImageOptions imageOptions  = null;
    private String[]            tabTitles     = null;
    private ArrayList<TextView> tabNameViews = null;
    private ArrayList<TextView> tabDownViews = null;
    private List<View>          pageViews     = new ArrayList<>();
    private ViewPager           viewPager     = null;

    private VipViewPagerAdapter pagerAdapter = null;

    /**
     * Tier list parsed from the cached JSON; tab i, title i and page i all come from element i.
     */
    private List<NobleLevel>        nobleLevels;
    private String username;
    private String userId;
    /**
     * Starts as "0", which is not greater than zero, so the first initData in onCreate does not
     * jump; removeGiftViews later stores the "toLevel" extra here for later rebuilds.
     */
    private String targetLevel = "0";
    private String type        = "";
    /**
     * Runs before initTitle, because the title text and the right-hand button depend on username.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        username = intent.getStringExtra("KEY_USERNAME");
        userId = intent.getStringExtra("KEY_USERID");
        type = intent.getStringExtra("KEY_TYPE");
    }

    /**
     * 获取贵族列表信息
     */
    private void requestNobleInfo() {
        // The task gets type from the launching intent and this activity as its result target;
        // when it reports ACTION_REFRESH with "suc" true, onSuccess3 calls initData again.
        PrivilegeTask getPrivilegeTask = new PrivilegeTask(this, type);
        getPrivilegeTask.execute();
    }

    /**
     * Rebuilds all tabs and pages from the cache, so it can run again after a refresh without
     * stacking duplicate tabs.
     */
    private void initData() {
        // An empty cache returns at once, which leaves the tab row and pager as they were.
        String NobleLevelList = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("NOBLE_INFOS", "");
        if (StringUtil.isEmptyValue(NobleLevelList)) {
            return;
        }

        // Starts as an empty list, so a parse error or a missing "data" array ends at the size
        // check below.
        nobleLevels = new ArrayList<>();
        JSONObject object = JsonUtils.parseJsonObject(NobleLevelList, false);
        try {
            if (object != null) {
                JSONArray dataLevelArray = object.optJSONArray("data");
                if (dataLevelArray != null) {
                    Gson gson = new Gson();
                    nobleLevels = gson.fromJson(dataLevelArray.toString(), new TypeToken<ArrayList<NobleLevel>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            AppLogs.logError("===total=e===" + e.getMessage());
        }

        // The size check comes before removeAllViews, so a refresh that yields no tiers keeps the
        // tabs already on screen.
        if (nobleLevels == null || nobleLevels.size() <= 0) {
            return;
        }

        if (tabLayout != null) {
            tabLayout.removeAllViews();
        }
        // tab title
        tabTitles = new String[nobleLevels.size()];
        // tab
        tabNameViews = new ArrayList<>();
        tabDownViews = new ArrayList<>();
        pageViews = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A width of 0 with weight 1 gives every tab an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < nobleLevels.size(); i++) {
            tabTitles[i] = nobleLevels.get(i).getTitle();
            View  rootView = inflater.inflate(R.layout.view_vip_tab_text_new, null);
            ImageView      iconview          = (ImageView) rootView.findViewById(R.id.tab_name_ico);
            final FrameLayout tablayout              = (FrameLayout) rootView.findViewById(R.id.tab_layout_new);

            TextView tabname                 = (TextView) rootView.findViewById(R.id.tab_name);
            TextView tabdown                 = (TextView) rootView.findViewById(R.id.tab_down);
            // The tab's index goes in its tag; tabClickListener reads it back to choose the page.
            tablayout.setTag(Integer.valueOf(i));
            tablayout.setOnClickListener(tabClickListener);

            // title
            if (StringUtil.isNotEmptyValue(tabTitles[i])) {
                tabname.setText(tabTitles[i]);
            }

            // Tab 0 starts highlighted to match the pager's first page; highlightTab applies the
            // same two styles later.
            if (i == 0) {
                tabname.setTextColor(ApplicationUtils.getFormat(R.color.white));
                tabname.setBackgroundResource(R.drawable.noble_list_item_bg);
                tabdown.setVisibility(View.INVISIBLE);
            } else {
                tabname.setTextColor(ApplicationUtils.getFormat(R.color.dynamic_name_defualtcolor));
                tabname.setBackgroundResource(R.drawable.noble_list_item_white_bg);
                tabdown.setVisibility(View.INVISIBLE);
            }
            // A non-empty is_promotion value is shown as an image URL on the tab's corner icon;
            // otherwise the icon is GONE and takes no space.
            if (!(StringUtil.isEmptyValue(nobleLevels.get(i).getIs_promotion())) ) {
                //促销标签
                iconview.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(nobleLevels.get(i).getIs_promotion(), iconview,imageOptions);
            }else{
                iconview.setVisibility(View.GONE);
            }
            tabNameViews.add(tabname);
            tabDownViews.add(tabdown);
            if (tabLayout != null) {
                tabLayout.addView(rootView, params);
            }

            // 分割线
            if (tabLayout != null) {
                // A 1 px wide, 14 dp tall white divider follows each tab, the last one included.
                View line       = new View(this);
                int  lineHeight = DeviceInfoUtils.dpToPx(this, 14.0f);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, lineHeight);
                line.setBackgroundColor(Color.parseColor("#ffffff"));
                tabLayout.addView(line, lineParams);
            }

            // Each page gets the target user and this activity as its callback, so its buy and
            // jump actions come back through onData.
            NobleDetailView vipView = new NobleDetailView(this);
            vipView.showLevelDetail(i,nobleLevels.get(i));
            {
                vipView.setUsername(username);
                vipView.setUserid(userId);
                vipView.setiLayoutCallback(this);
            }
            pageViews.add(vipView);
        }
        // 显示页面
        if (pageViews != null && pageViews.size() > 0) {
            // setupViewPager restores currentPosition, so after a refresh the same tab stays
            // selected.
            setupViewPager();
            // A positive target level jumps to its tier; findPositionByLevel is 1-based, so 1 is
            // subtracted to get the pager index.
            if(!StringUtil.isEmptyValue(targetLevel)){
                int toLevel = StringUtil.parseInt(targetLevel);
                if(toLevel >0){
                    viewPager.setCurrentItem(findPositionByLevel(toLevel)-1);
                    highlightTab(findPositionByLevel(toLevel)-1);
                }
            }
        }
    }

    /**
     * Runs on every swipe and on setCurrentItem calls that change the page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Kept in sync so a tab click on the page already shown does nothing.
            currentPosition = arg0;
            highlightTab(arg0);
            // The bounds checks cover nobleLevels and pageViews separately, because both lists are
            // replaced on each initData.
            if (arg0 >= 0 && EmptyUtils.isNotEmpty(nobleLevels) && nobleLevels.size() > arg0) {
                NobleLevel level = nobleLevels.get(arg0);
                if(level!=null&&EmptyUtils.isNotEmpty(pageViews)&&pageViews.size()>arg0){
                    if(pageViews.get(arg0) instanceof NobleDetailView){
                        NobleDetailView nobleDetailView = (NobleDetailView) pageViews.get(arg0);
                        // Only tiers with a non-empty img_entrance tell their page to show the
                        // entrance; updateLevel runs for every selected tier.
                        if(!StringUtils2.isNullOrEmpty(level.getImg_entrance())){
                            nobleDetailView.showEntrance();
                        }
                        nobleDetailView.updateLevel(level);//通知UI变化
                    }
                }
            }

        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer tab index set in initData.
            int position = (Integer) v.getTag();
            // Clicking the current tab is skipped; otherwise the pager moves and the tabs are
            // restyled.
            if (currentPosition != position) {
                currentPosition = position;
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentPosition);
                    highlightTab(currentPosition);
                }
            }
        }
    };
    /**
     * Title and right button show one of two modes: the viewer's own noble center when username is
     * empty or matches the logged-in user, or giving a tier to another user.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        if(StringUtil.isEmptyValue(username)|| StringUtil.nullToEmpty(ApplicationBase.getUserInfo().getUsername()).equals(username)) {
            titleView.getTv_title().setText("贵族中心");
        }else{
            titleView.getTv_title().setText("赠送对方贵族");
        }

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // "My noble" is offered only in the viewer's own mode; when giving to another user the
        // right button is hidden.
        if(StringUtil.isEmptyValue(username)|| StringUtil.nullToEmpty(ApplicationBase.getUserInfo().getUsername()).equals(username)) {
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setText("我的贵族");
            titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(PrivilegeActivity.this, MyNobleActivity.class);
                    startActivity(intent);
                }
            });
        }else
            titleView.getTv_right().setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);
        //获取跳转传递的参数
        readIntentExtras();
        // The title needs the intent extras, so readIntentExtras must come first.
        initTitle();
        instance = this;
        rightButton = (Button) findViewById(R.id.rightButton);
        tabLayout = (LinearLayout) findViewById(R.id.vip_tab);
        // Built before initData so the promotion icons on the first tabs use these options.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        initData();
        // Pages are built from the cache first, then a refresh request goes out; its result
        // rebuilds them through onSuccess3.
        requestNobleInfo();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.rechargeOk);
        registerReceiver(refreshReceiver, filter);
        // Called after initData so viewPager exists when cached data was present, and the
        // "toLevel" jump can apply at once.
        removeGiftViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared and the receiver unregistered and set to null, so a
        // later destroy does not unregister it twice.
        instance = null;
        if (this.refreshReceiver != null) {
            this.unregisterReceiver(this.refreshReceiver);
        }
        this.refreshReceiver = null;
    }

    /**
     * Listens for BroadcastActions.rechargeOk while the activity exists and then fetches the
     * user's info again.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.rechargeOk)) {
                // Sends the logged-in user id, then the location's second element, then its first,
                // as strings; onSuccess3 acts only on ACTION_REFRESH, so other action codes get no
                // handling here.
                Double[] location = ApplicationBase.getLocation();
                UserInfoTask userInfoTask = new UserInfoTask(PrivilegeActivity.this, 1);
                userInfoTask.execute(ApplicationBase.getUserLoginInfo().getUserid(), String.valueOf(location[1]), String.valueOf(location[0]));
            }
        }
    };


    /**
     * Each call sets a new adapter over the current pageViews and selects currentPosition.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vip_pager);

        pagerAdapter = new VipViewPagerAdapter(pageViews);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (currentPosition >= 0) {
            viewPager.setCurrentItem(currentPosition);
            highlightTab(currentPosition);
        }
    }
    /**
     * Returns the 1-based position of the first tier whose getLevel string equals the decimal form
     * of level, or 1 when it is absent or the list is empty. With tiers "1","3","5", level 3 gives
     * 2 (pager index 1), and level 4 gives 1 (index 0).
     */
    private int findPositionByLevel(int level) {
        if(nobleLevels!=null&&nobleLevels.size()>0) {
            int pos = 1;
            for(NobleLevel nobleLevel:nobleLevels){
                String levelStr = nobleLevel.getLevel();
                if(levelStr.equals(""+level)){
                    return pos;
                }
                pos++;
            }
        }

        return 1;
    }

    /**
     * Walks pageViews and restyles the tab with the same index, which holds only while
     * tabNameViews and tabDownViews are filled in the same initData loop.
     */
    private void highlightTab(int position) {
        if (pageViews != null && pageViews.size() > 0) {
            for (int i = 0; i < pageViews.size(); i++) {
                if (i == position) {
                    tabNameViews.get(i).setTextColor(ApplicationUtils.getFormat(R.color.white));
                    tabNameViews.get(i).setBackgroundResource(R.drawable.noble_list_item_bg);
                    // The down marker is INVISIBLE in both branches, so it keeps its space but is
                    // never shown.
                    tabDownViews.get(i).setVisibility(View.INVISIBLE);
                } else {
                    tabNameViews.get(i).setTextColor(ApplicationUtils.getFormat(R.color.dynamic_name_defualtcolor));
                    tabNameViews.get(i).setBackgroundResource(R.drawable.noble_list_item_white_bg);
                    tabDownViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * ACTION_BUY expects a NobleLevel under "nobleLevel"; ACTION_JUMP_LEVEL expects a level string
     * under "level". Other codes are ignored.
     */
    @Override
    public void onData(int action_type, Map map) {
        if(action_type == ACTION_BUY){
            NobleLevel nobleLevel = (NobleLevel) map.get("nobleLevel");
            startRecharge(nobleLevel);
        }else if(action_type == ACTION_JUMP_LEVEL){
            String level = (String) map.get("level");
            // Same 1-based to 0-based conversion as initData, so a level with no tier goes to the
            // first page.
            viewPager.setCurrentItem(findPositionByLevel(StringUtil.parseInt(level))-1);
            highlightTab(findPositionByLevel(StringUtil.parseInt(level))-1);
        }

    }

    /**
     * Reads "toLevel" from the current intent and, when the pager exists, selects that tier;
     * onNewIntent calls this too, so a repeat launch can switch tiers.
     */
    public void removeGiftViews() {
        Intent intent = getIntent();
        targetLevel = intent.getStringExtra("toLevel");
        if(!StringUtil.isEmptyValue(targetLevel)) {
            /*判断有跳转的目标吗，如果需要就跳转到对应的界面*/
            if (viewPager != null) {
                // Only positive levels jump; 0 or a value that parses to 0 leaves the page as it
                // is.
                int toLevel = StringUtil.parseInt(targetLevel);
                if (toLevel > 0) {
                    viewPager.setCurrentItem(findPositionByLevel(toLevel) - 1);
                    highlightTab(findPositionByLevel(toLevel) - 1);
                }
            }
        }
    }

    /**
     * The rebuild happens only when the result has "suc" true; failure, start and progress
     * callbacks do nothing.
     */
    @Override
    public void onSuccess3(int actionCode, Map<String, Object> result) {
        //刷新完成，刷新界面
        if (actionCode == ACTION_REFRESH) {
            boolean bSuc = (boolean) result.get("suc");
            if (bSuc) {
                initData();
            }
        }
    }

    @Override
    public void onStart2(int actionCode, Map<String, Object> result) {

    }

    @Override
    public void onError3(int actionCode, Map<String, Object> result) {

    }

    @Override
    public void onProgress(int actionCode, Map<String, Object> result) {

    }

    /**
     * The back buttons close the screen; rightButton opens MyNobleActivity, the same place as the
     * title's right button.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftButton || id == R.id.rl_leftButton) {
            finish();
        } else if (id == R.id.rightButton) {
            Intent intent = new Intent(this, MyNobleActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Stops with a toast when the user's current noble level is higher than the chosen one. With
     * current 3, buying 2 is refused, while 3 or higher goes on. Users with no nobility info
     * always go on.
     */
    public void startRecharge(NobleLevel nobleLevel) {
        //当前的等级大于要购买的等级就弹出Toast
        if(ApplicationBase.userInfo.getNobility_info()!=null&&StringUtil.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level())>StringUtil.parseInt(nobleLevel.getLevel())){
            Toast.makeText(this, "请购买高于当前级别的贵族", Toast.LENGTH_SHORT).show();
            return;
        }
        // The tier title fills title, name and goldcoin alike; description, pay modes, price text
        // and product id come from the tier's info object.
        VipInfo info = new VipInfo();
        info.setTitle(nobleLevel.getTitle());
        info.setName(nobleLevel.getTitle());
        info.setDescription(nobleLevel.getInfo().getDescription());
        info.setGoldcoin(nobleLevel.getTitle());
        info.setIcon(nobleLevel.getIcon());
        info.setPay_modes(nobleLevel.getInfo().getPay_modes());
        info.setPrice_text(nobleLevel.getInfo().getPrice_text());
        info.setProduct_id(nobleLevel.getInfo().getProduct_id());

        // The recharge screen gets both flat extras and the VipInfo and NobleLevel objects, with
        // fromNoble marking a noble purchase.
        Intent intent = new Intent(this, ChooseRechargeWayActivity.class);
        intent.putExtra("goldcoin", nobleLevel.getTitle());
        intent.putExtra("money", nobleLevel.getInfo().getPrice_text());
        intent.putExtra("id", nobleLevel.getInfo().getProduct_id());
        intent.putExtra("pay_type", nobleLevel.getInfo().getPay_modes());
        intent.putExtra("vipInfo", info);
        intent.putExtra("nobleLevel", nobleLevel);
        intent.putExtra("fromNoble", true);
        startActivityWithAnimation(intent);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent returns the new intent only after setIntent, so removeGiftViews reads the new
        // "toLevel" and not the old one.
        setIntent(intent);
        removeGiftViews();
    }

    @Override protected void onResume() {
        super.onResume();
    }
}
