/*
 * Shows one medal in a dialog-styled screen and lets the user light it by spending gold. onCreate
 * reads the "index" and "showButton" extras, binds views in initView, and prepares the shared
 * faceGifHelper in playNextGiftAnimation. removeAddedGiftViews then reads the "medal" and
 * "toUserid" extras and fills the views. The send button starts a LiveOneKeyMedalAsyncTask built
 * with this activity, and onSuccess3 passes a result to whichever medal list screen still has a
 * static instance set. Closing goes through the overridden finish so the dialog animations play,
 * and onDestroy releases faceGifHelper.
 */
package com.obdario.more.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.asynctask.LiveOneKeyMedalAsyncTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class MedalDialogActivity extends BaseActivity implements ResultListener2{
    /**
     * 送礼网络请求的结果标识
     */
    public static final int SEND_GIFT_REQUEST = 1;
    private FaceGifHelper faceGifHelper ;//控制动画播放
    private TextView medalNameView;
    private TextView medalDescView;
    private TextView charmTipView;
    private ImageView closeButton;
    private ImageView medalIconView;
    private LinearLayout progressBox;
    private TextView progressView;
    private TextView priceTextView;
    private TextView progressTextView;
    private Button sendButton;
    /**
     * Loaded from the "medal" intent extra in removeAddedGiftViews; the send button listener reads
     * its id at click time.
     */
    private MedalEntity medal;
    /**
     * 勋章图标的显示配置
     */
    private DisplayImageOptions imageOptions = null;

    /**
     * 为 1 时显示威望值加成，否则显示魅力值加成
     */
    private int index = 0;

    /**
     * Target user read from the "toUserid" extra; it is sent with the lighting request and passed
     * to the list screens' dialogs on success.
     */
    private String toUserId = "";

    /**
     * Creates the helper with animation on and clicks off. It must run before
     * removeAddedGiftViews, which sends the description through showFaceText only when the helper
     * is non-null.
     */
    private void playNextGiftAnimation() {
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setLinkColor(R.color.common_c_2bb2ff);
        faceGifHelper.setEnableClick(false);
        faceGifHelper.setEnableAnimation(true);
        faceGifHelper.init();
    }

    private void initView() {
        medalNameView = (TextView) findViewById(R.id.medal_name);
        medalDescView = (TextView) findViewById(R.id.medal_desc);
        charmTipView = (TextView) findViewById(R.id.tv_add_charm);
        closeButton = (ImageView) findViewById(R.id.img_close_dialog);
        medalIconView = (ImageView) findViewById(R.id.img_medal_icon);
        // The close icon calls the overridden finish, so the dialog exit animation plays.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBox = (LinearLayout) findViewById(R.id.medal_progress_box);
        progressView = (TextView) findViewById(R.id.medal_progress);

        progressTextView = (TextView) findViewById(R.id.medal_progress_box_text);
        priceTextView = (TextView) findViewById(R.id.light_medal_price_text);
        sendButton = (Button) findViewById(R.id.sendout_button);

    }

    /**
     * 显示勋章信息
     */
    public void removeAddedGiftViews() {
        // Both extras are read here rather than in onCreate, so this must run after initView has
        // bound the views written below.
        medal = (MedalEntity) getIntent().getSerializableExtra("medal");
        toUserId = getIntent().getStringExtra("toUserid");
        medalNameView.setText(medal.getName());
        if(faceGifHelper!=null) {
            faceGifHelper.showFaceText(medal.getDesc(), medalDescView, medal.getDesc(), null, null, true);
        }else {
            medalDescView.setText(medal.getDesc());
        }
        if (index == 1){
            charmTipView.setText("点亮可获得" + medal.getPrestige() + "威望值加成");
            // The span starts at 5 because the prefix "点亮可获得" is five characters, so only the
            // number is colored. For example, prestige "120" gives "点亮可获得120威望值加成" and a span from
            // index 5 up to 8.
            SpannableStringBuilder builder = new SpannableStringBuilder(charmTipView.getText().toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffe0a3"));
            builder.setSpan(colorSpan, 5, medal.getPrestige().length() + 5 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            charmTipView.setText(builder);
            // The row is hidden when the value is empty or "0", even though its text has already
            // been set.
            if (StringUtil.isEmptyValue(medal.getPrestige()) || "0".equals(medal.getPrestige()))
                charmTipView.setVisibility(View.GONE);
        } else {
            charmTipView.setText("点亮可获得" + medal.getCharm() + "魅力值加成");
            SpannableStringBuilder builder = new SpannableStringBuilder(charmTipView.getText().toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffe0a3"));
            builder.setSpan(colorSpan, 5, medal.getCharm().length() + 5 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            charmTipView.setText(builder);
            if (StringUtil.isEmptyValue(medal.getCharm()) || "0".equals(medal.getCharm()))
                charmTipView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(medal.getImage_lighten(), medalIconView, imageOptions);
        // The progress row, price and send button show only when is_own is "0", islitup is "1" and
        // showButton is true. Every other case hides all four views.
        if (medal.getIs_own().equals("0")) {
            if (medal.getIslitup().equals("1") && showButton) {
                progressBox.setVisibility(View.VISIBLE);
                progressTextView.setVisibility(View.VISIBLE);
                // The bar width is the percentage applied to 248dp in pixels. For example,
                // percentage "50" gives 0.5, formatted as "0.5"; at a density of 2, 248dp is
                // 496px, so the width is 248px.
                double fraction = StringUtil.parseInt(medal.getPercentage())/100d;
                String decimal = new DecimalFormat("#.##").format(fraction);

                double offset = StringUtil.parseDouble(decimal) * DeviceInfoUtils.dpToPx(this, 248);
                int p;
                // A width from 1 to 10 pixels is raised to 10, so small non-zero progress stays
                // visible. For example, "1" percent at a density of 2 gives 4.96, which becomes
                // 10. Below 1, the cast gives 0.
                if (offset >= 1 && offset <= 10) {
                    p = 10;
                } else {
                    p = (int)offset;
                }
                progressView.getLayoutParams().width = p;
                progressTextView.setText("当前进度：" + medal.getPercentage() + "%");
                priceTextView.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                priceTextView.setText("点亮所需金币：" + medal.getNeedgolds());
                sendButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new task is made for each tap, with the medal id, toUserId and an
                        // empty string as its parameters.
                        LiveOneKeyMedalAsyncTask task = new LiveOneKeyMedalAsyncTask(MedalDialogActivity.this);
                        task.execute(new String[]{medal.getId(), toUserId, ""});
                    }
                });
            }else {
                progressBox.setVisibility(View.GONE);
                progressTextView.setVisibility(View.GONE);
                priceTextView.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
            }
        }else {
            progressBox.setVisibility(View.GONE);
            progressTextView.setVisibility(View.GONE);
            priceTextView.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_item_dialog);
        // Built before removeAddedGiftViews, which passes it to ImageLoader. A transparent
        // drawable shows while loading and on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // index and showButton must be read before removeAddedGiftViews, which branches on both.
        index = getIntent().getIntExtra("index", 0);
        if (getIntent().hasExtra("showButton")) {
            showButton = getIntent().getBooleanExtra("showButton", true);
        }
        initView();
        // Order matters: views are bound first, then the helper is created, then the content is
        // filled, because removeAddedGiftViews writes to the views and checks faceGifHelper.
        playNextGiftAnimation();
        removeAddedGiftViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the helper created in playNextGiftAnimation.
        if(faceGifHelper!=null) {
            faceGifHelper.stopAnimation();
            faceGifHelper.release();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the dialog enter and exit animations replace the default
        // transition.
        overridePendingTransition(R.anim.activity_dialog_enter, R.anim.activity_dialog_exit);
    }

    /**
     * Defaults to true; onCreate overwrites it only when the "showButton" extra is present.
     */
    private boolean showButton = true;

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> resultMap) {
        if (requestCode == SEND_GIFT_REQUEST) {
            int errno = (Integer) resultMap.get("errno");
            List addedGifts = (List) resultMap.get("gifts");
            if(errno == 0) {
                if (GetMedalListActivity.instance != null) {
                    GetMedalListActivity.instance.showLightConfirmDialog(addedGifts,toUserId);
                }
                if (GetMedalListNewActivity.instance != null) {
                    GetMedalListNewActivity.instance.showConfirmDialog(addedGifts,toUserId);
                }
                finish();
            } else if (errno == 619) {
                    finish();
                if (GetMedalListActivity.instance != null) {
                    if (CommonUtils.isFirstCharge()){
                        CommonUtils.checkBindMobilePopup(GetMedalListActivity.instance, "");
                        return;
                    } else {
                        GetMedalListActivity.instance.showInsufficientGoldDialog();
                    }
                }
                if (GetMedalListNewActivity.instance != null) {
                    if (CommonUtils.isFirstCharge()){
                        CommonUtils.checkBindMobilePopup(GetMedalListNewActivity.instance, "");
                        return;
                    } else {
                        GetMedalListNewActivity.instance.playNextGiftAnimation();
                    }
                }
            } else {
                // Any other errno shows a failure toast through the application context and leaves
                // the dialog open.
                Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The start, progress and error callbacks do nothing; only onSuccess3 changes the screen.
     */
    @Override
    public void onStart2(int requestCode, Map<String, Object> resultMap) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> resultMap) {

    }



    @Override
    public void onError3(int requestCode, Map<String, Object> resultMap) {

    }
}
