/*
 * Shows the signed-in user's noble membership (title, icon, entrance animation, expiry and a grid
 * of rights) or an empty-state box. Every render comes from a JSON string cached in shared
 * preferences under "MY_NOBLE_INFO" plus the user id: initData parses its "data" object with Gson
 * and fills the views. onCreate renders that cache at once and then starts MyNobleInfoTask with
 * this activity passed in. An onSuccess3 callback whose type is REFRESH_EVENT_CODE runs initData
 * again. onNewIntent restarts the task, and the two buttons and the rights grid lead to rights
 * settings, the purchase screen or a per-right description dialog.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.common.dialog.NoblePermissionDescDialog;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.ActivityLauncher;
import com.obdario.control.tools.AppLogs;
import com.obdario.share.NobleSvgaLoader;
import com.obdario.more.adapter.NobleRightAdapter;
import com.obdario.more.asynctask.MyNobleInfoTask;
import com.obdario.more.entity.MyNobleInfo;
import com.obdario.more.entity.NobleRight;
import com.obdario.more.view.layout.MyGridView;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

import org.json.JSONObject;

public class MyNobleActivity extends BaseActivity implements ResultListener2,AdapterView.OnItemClickListener,View.OnClickListener {
    private CommonTitleView titleView;
    private SVGAImageView mSvgaImageView;                                //SVGA控件
    private ImageView iv_rights_ico ,myPhotoView;
    /**
     * Holds the last cached entry that parsed with a level above zero, and stays null until one
     * does.
     */
    private MyNobleInfo myNobleInfo;                    // 贵族特权实体类
    private TextView tv_rights_name, tv_rights_numer,myNameView,myExpriceView,buyNoble,setNoble;
    private RelativeLayout no_noble_box,my_noble_info;
    private MyGridView rights_grid;
    /**
     * Square, exactly scaled options for the noble badge icon; the options field below adds 7dp
     * rounded corners and is used for the avatar.
     */
    private DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)        // 设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.ms_common_def_header)            // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                            // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY)                        // 设置图片以如何的编码方式显示
            .build();
    private NobleRightAdapter rightsAdapter;
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.instance, 7.0F)))
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Callback type that onSuccess3 treats as a request to re-render from the cache; any other
     * type is ignored there.
     */
    public static int REFRESH_EVENT_CODE = 1;

    /**
     * Points at the running instance from onCreate until onDestroy, and is null the rest of the
     * time.
     */
    public static MyNobleActivity activeInstance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_noble);
        activeInstance = this;
        initTitle();
        setNoble =  findViewById(R.id.tv_noble_set);
        setNoble.setOnClickListener(this);
        buyNoble =  findViewById(R.id.tv_buy_noble);
        buyNoble.setOnClickListener(this);
        rights_grid = (MyGridView) findViewById(R.id.rights_grid);
        rights_grid.setOnItemClickListener(this);
        rights_grid.setFocusable(false);
        no_noble_box = (RelativeLayout) findViewById(R.id.no_noble_box);
        my_noble_info = (RelativeLayout) findViewById(R.id.my_noble_info);
        myPhotoView = (ImageView) findViewById(R.id.myPhoto);
        myNameView =  findViewById(R.id.myName);
        myExpriceView =  findViewById(R.id.myExprice);
        iv_rights_ico = (ImageView) findViewById(R.id.rights_ico);
        // This id comes from the com.zq.ms R class, unlike the other view ids here, as does the
        // title view id in initTitle.
        mSvgaImageView = (SVGAImageView) findViewById(com.zq.ms.R.id.noble_svga);
        tv_rights_name = (TextView) findViewById(R.id.rights_name);
        tv_rights_numer = (TextView) findViewById(R.id.rights_numer);
        rightsAdapter = new NobleRightAdapter(this);
        rights_grid.setAdapter(rightsAdapter);
        // initData writes into every view looked up above, so it has to run after them; it shows
        // the cached data right away, before the request started on the next line returns.
        initData();
        this.removeAddedGiftViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Store the new intent so getIntent returns it, then request fresh data again because the
        // existing instance is being reused.
        setIntent(intent);
        this.removeAddedGiftViews();
    }

    @Override
    protected void onDestroy() {
        // Clear the static reference before teardown so it does not keep pointing at a destroyed
        // activity, then post EVENT_CODE_0011 through EventBusManager for any listeners.
        activeInstance = null;
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
        super.onDestroy();
    }

    private void initData() {
        // The key is per user, so another account reads a different entry; a missing value comes
        // back as the empty string.
        String myNobleInfoStr = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("MY_NOBLE_INFO"+ApplicationBase.userInfo.getUserid(), "");
        // An empty cache shows the empty-state box. A non-empty value that fails to parse, lacks
        // "data" or has a level of zero or below leaves both boxes' visibility as it was.
        if (!StringUtils2.isEmptyValue(myNobleInfoStr)){
            JSONObject jsonObject = JsonUtils.parseJsonObject(myNobleInfoStr, false);
            if (jsonObject != null) {
                try{
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null){
                        MyNobleInfo myNobleInfo = (MyNobleInfo) new Gson().fromJson(data.toString(), new TypeToken<MyNobleInfo>() {
                        }.getType());
                        if (myNobleInfo != null && StringUtils2.parseInt(myNobleInfo.getLevel()) > 0){
                            this.myNobleInfo = myNobleInfo;
                            // The level arrives as a string and is parsed here. Example: "6" or
                            // "7" shows the renew-only label, while "3" shows upgrade/renew.
                            if (StringUtils2.parseInt(this.myNobleInfo.getLevel()) >= 6) {
                                buyNoble.setText("续费");                                          // 续费
                            }else {
                                buyNoble.setText("升级/续费");                                 // 升级/续费
                            }
                            no_noble_box.setVisibility(View.GONE);
                            my_noble_info.setVisibility(View.VISIBLE);
                            tv_rights_name.setText( "贵族·"+myNobleInfo.getName());
                            tv_rights_numer.setText("专属特权" + myNobleInfo.getPrivilege_num());
                            ImageLoader.getInstance().displayImage(myNobleInfo.getIcon(), iv_rights_ico,options1);
                            mSvgaImageView.f();
                            mSvgaImageView.b();
                            NobleSvgaLoader.showNobleEntrance(this,mSvgaImageView,iv_rights_ico,myNobleInfo.getImg_entrance(),myNobleInfo.getIcon_dynamic(),myNobleInfo.getLevel());
                            // Each cached right is flagged with is_start "1" before the adapter
                            // gets the list; a null rights list would throw here and land in the
                            // catch below, with the views after this point left unfilled.
                            for (NobleRight nobleRight:this.myNobleInfo.getRights_data()){
                                nobleRight.setIs_start("1");
                            }
                            rightsAdapter.setRights(this.myNobleInfo.getRights_data());
                            rightsAdapter.notifyDataSetChanged();
                            // Avatar and nickname come from the in-memory user info, not from the
                            // cached noble JSON.
                            ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(), myPhotoView,options);
                            myNameView.setText(ApplicationBase.userInfo.getNickname());
                            myExpriceView.setText(myNobleInfo.getExpired() + "到期");                                   // 日期到期
                        }
                    }
                }catch (Exception e){
                    AppLogs.logError("==="+"total=e==="+e.getMessage());
                }
            }
        }else {
            no_noble_box.setVisibility(View.VISIBLE);
            my_noble_info.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
       // Shows the title text and a back icon whose click finishes this activity.
       titleView = (CommonTitleView)findViewById(com.zq.ms.R.id.commonTitleView);
       titleView.getTv_title().setVisibility(View.VISIBLE);
       titleView.getTv_title().setText("我的贵族");
       titleView.getIv_left().setVisibility(View.VISIBLE);
       titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
       titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
    }

    /**
     * Of the ResultListener2 callbacks only onSuccess3 acts; start, error and progress are left
     * empty.
     */
    @Override
    public void onStart2(int type_method, Map<String, Object> paramsMap) {

    }

    @Override
    public void onSuccess3(int type_method, Map<String, Object> paramsMap) {
        if (type_method == REFRESH_EVENT_CODE){
            initData();
        }
    }

    @Override
    public void onError3(int type_method, Map<String, Object> paramsMap) {

    }

    @Override
    public void onProgress(int type_method, Map<String, Object> paramsMap) {

    }

    // 请求最新的贵族信息, 成功后刷新界面
    public void removeAddedGiftViews() {
        // Builds a new task on each call with this activity passed to its constructor; it is
        // called from both onCreate and onNewIntent.
        new MyNobleInfoTask(this).execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_noble_set:
                ActivityLauncher.openVipRightsSettings(this);
                break;
            case R.id.tv_buy_noble:
                Intent intent = new Intent(this,PrivilegeActivity.class);
                // The purchase screen gets the current nobility level as "toLevel" only when the
                // user info has a non-empty level; otherwise it opens with no extra.
                if (ApplicationBase.getUserInfo().getNobility_info() != null && !StringUtils2.isNullOrEmpty(ApplicationBase.getUserInfo().getNobility_info().getNobility_level())) {
                    intent.putExtra("toLevel",ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the adapter's current rights list; only a right with a description
        // title opens the dialog, and taps on the others do nothing.
        if (EmptyUtils.isNotEmpty(rightsAdapter.getRights())){
            NobleRight nobleRight = rightsAdapter.getRights().get(position);
            if (nobleRight != null && !StringUtil.isEmpty(nobleRight.getDesc_title())){
                NoblePermissionDescDialog descDialog = new NoblePermissionDescDialog(this);
                descDialog.setNobleRight(nobleRight);
                descDialog.show();
            }
        }
    }
}
