/*
 * Shows the confirmation after buying a car, or after giving one when a KEY_USERNAME extra is
 * present, with the car's name and picture taken from the intent extras. onCreate reads the extras
 * and builds the image options before initView, which uses both. The page closes on the back
 * button, after the show button opens the main tabs, or when an event with key EVENT_CODE_0198
 * arrives on the main thread.
 */
package com.obdario.live.car;

import com.obdario.common.util.StringUtils2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买座驾成功后的页面
 */
@EventRegister
public class CarBuySuccessActivity extends BaseActivity{
    private RelativeLayout navBarLayout;    //导航栏布局
    private ImageView carBackground;    //车背景
    private Button backButton;    //返回按钮
    private TextView showButton;    //立即炫耀按钮
    private TextView titleView;    //标题
    private TextView tipsView;    //提示
    private ImageView      carImage;    //选中的车图片
    private TextView      carNameView;    //选中的车名称
    /**
     * Built in onCreate: RGB_565 bitmaps, cached both in memory and on disk.
     */
    private DisplayImageOptions imageOptions      = null;    //图片设置项
    private String carName   = "";    //选中的车名称
    private String carPicUrl = "";    //选中的车图片Url
    private String userName = "";    //用户名

    /**
     * @return void
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView() {
        navBarLayout = (RelativeLayout) findViewById(R.id.layout_navBar);
        carBackground = (ImageView) findViewById(R.id.car_img_bg);
        backButton = (Button) findViewById(R.id.leftButton);
        showButton = (TextView) findViewById(R.id.button_show);
        carImage = (ImageView) findViewById(R.id.img_car_pic);
        carNameView = (TextView) findViewById(R.id.tv_car_name);
        tipsView = (TextView) findViewById(R.id.tv_bug_success_tips);
        titleView = (TextView) findViewById(R.id.titleTextView);
        // A non-empty recipient name switches the title and tip to gift wording and hides the
        // show-off button.
        if(com.obdario.common.util.StringUtils2.isNotEmpty(userName)){
            titleView.setText("赠送对方座驾");
            tipsView.setText("恭喜你!赠送成功");
            showButton.setVisibility(View.GONE);
        }
        // Skews the background horizontally by 0.9. An ImageView applies its image matrix only
        // with the MATRIX scale type.
        Matrix m = new Matrix();
        m.setSkew(0.9f,0f);
        carBackground.setImageMatrix(m);
        // A missing picture or name leaves the layout's defaults in place.
        if(StringUtil.isNotEmptyValue(carPicUrl)){
            ImageLoader.getInstance().displayImage(carPicUrl, carImage, imageOptions);
        }
        if(StringUtil.isNotEmptyValue(carName)){
            carNameView.setText(carName);
        }

        backButton.setOnClickListener(clickListener);
        showButton.setOnClickListener(clickListener);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.leftButton:
                    finish();
                    break;
                case R.id.button_show://立即炫耀
                    // Opens the main tabs with a live_list extra and closes this page.
                    Intent intent = new Intent(CarBuySuccessActivity.this, MainTabActivity.class);
                    intent.putExtra("live_list","live_list");
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_buysuccess);
        StatusBarHelper.applyStatusBar(this);
        carName = getIntent().getStringExtra("car_name");
        carPicUrl = getIntent().getStringExtra("car_pic");
        userName = getIntent().getStringExtra("KEY_USERNAME");
        // Must be built before initView, which passes it to ImageLoader.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
        initView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // The base class handling runs first. This page then closes only for the EVENT_CODE_0198
        // key.
        super.onMessageEvent(event);
        if ("EVENT_CODE_0198".equals(event.getKey())){
            finish();
        }
    }
}
