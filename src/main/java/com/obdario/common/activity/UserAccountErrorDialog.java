/*
 * Shows an error notice as a dialog-style activity, reusing a guard dialog layout. The guard
 * section and the first button are hidden, leaving the message and one acknowledgement button.
 * onCreate sets the layout and calls readIntentData, then bindViews. bindViews looks up the views
 * and wires the buttons, then calls fillViews. fillViews writes the fixed title, the message and
 * the button label, and loads an avatar through ImageLoader using imageOptions.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.display.AvatarDisplayer;
import com.obdario.common.util.StringUtils2;
import com.obdario.searchcache.FriendDataManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class UserAccountErrorDialog extends Activity {
    private LinearLayout firstButtonLayout, secondButtonLayout;
    private TextView guardNameText, contactText, firstButtonText, secondButtonText;
    private ImageView guardHeadImage, myGuardHeadImage;
    private RelativeLayout myGuardLayout;
    /**
     * Stays "" until readIntentData runs; after that it is null if the "erronContant" extra is
     * absent.
     */
    String errorContent="";

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            // Button one opens GiftShopActivity and then closes this screen; button two only
            // closes it.
            switch (v.getId()) {
                case R.id.layout_btn1:
                    intent = new Intent(UserAccountErrorDialog.this, GiftShopActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.layout_btn2:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 获取传递过来的值
     */
    public void readIntentData() {
        // Must run before bindViews, because fillViews copies errorContent into the contact text
        // only once.
        errorContent = getIntent().getStringExtra("erronContant");
    }

    /**
     * 绑定
     */
    public void bindViews() {
        guardNameText = (TextView) findViewById(R.id.txt_gruard_name);
        contactText = (TextView) findViewById(R.id.txt_gurad_contact);
        secondButtonText = (TextView) findViewById(R.id.txt_gurad_btn_two);
        firstButtonText = (TextView) findViewById(R.id.txt_gurad_btn_one);
        guardHeadImage = (ImageView) findViewById(R.id.img_guard_head);
        myGuardHeadImage = (ImageView) findViewById(R.id.img_my_guard_head);
        firstButtonLayout = (LinearLayout) findViewById(R.id.layout_btn1);
        secondButtonLayout = (LinearLayout) findViewById(R.id.layout_btn2);
        myGuardLayout = (RelativeLayout) findViewById(R.id.relative_my_guard);
        firstButtonLayout.setOnClickListener(clickListener);
        secondButtonLayout.setOnClickListener(clickListener);
        // fillViews is called only after every lookup above, since it writes to all of these
        // views.
        fillViews();
    }

    public void fillViews() {
        // Hiding the guard section and the first button leaves the acknowledgement button as the
        // only action.
        myGuardLayout.setVisibility(View.GONE);

        guardNameText.setText("温馨提示");
        contactText.setText(errorContent);
        firstButtonLayout.setVisibility(View.GONE);
        secondButtonText.setText("我知道了");
        FriendDataManager friendDataManager = new FriendDataManager();
        // The avatar user is looked up through FriendDataManager with a fixed id. If no user is
        // found or the avatar is empty, the head image keeps whatever the layout gives it.
        MsUserInfoBean user = friendDataManager.getUserInfo("8000");
        if (user != null) {
            if (StringUtils2.isNotEmptyValue(user.getAvatar())) {
                // imageOptions is a field initializer, so it is built when the instance is
                // constructed, before onCreate, even though it is declared below. The default
                // header is shown while loading and on failure.
                ImageLoader.getInstance().displayImage(user.getAvatar(), guardHeadImage, imageOptions);
            }
        }


    }
    /**
     * 加载图片的显示参数
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            // 设置图片在下载期间显示的图片
            .showImageOnLoading(R.drawable.ms_common_def_header)
            // 设置图片加载失败时显示的图片
            .showImageOnFail(R.drawable.ms_common_def_header)
            // 设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            // 设置下载的图片是否缓存在SD卡中
            .cacheOnDisc(true).displayer(new AvatarDisplayer())
            // 设置图片的缩放类型
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.prepareWindow(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guard_dialog_layout);
        // The intent is read before views are bound so that the message is available when
        // fillViews runs.
        readIntentData();
        bindViews();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ActivityUtils2.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
