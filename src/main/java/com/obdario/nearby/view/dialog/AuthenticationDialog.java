/*
 * Shows the result of an education, car or house verification as an icon, a title, three labelled
 * rows and one action button. The constructor inflates the layout at getContentWidth(), binds the
 * views, sizes the header icon and reads the cached accost info. showResult then fills the rows
 * from the result's verify info and picks the button from its button type. The accost button reads
 * accostInfo when clicked, and a successful async task may replace it, so the latest non-null
 * value is used.
 */
package com.obdario.nearby.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.accost.AccostHelper;
import com.obdario.accost.AccostManager;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.http.NetState;

/**
 * 认证提示弹窗
 **/
public class AuthenticationDialog extends BaseDialog implements AsyncTaskCallback<AccostInfo> {

    private LinearLayout dialogLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentTitle1;
    private TextView contentMessage1;
    private TextView contentTitle2;
    private TextView contentMessage2;
    private TextView contentTitle3;
    private TextView contentMessage3;
    private LinearLayout buttonLayout;
    private SVGAImageView buttonImage;
    private TextView buttonText;

    private View dialogView;
    private boolean shown;
    /**
     * Comes from the cache and may be null, and doAfterAscTaskSuccess may replace it; the accost
     * button checks it before use.
     */
    private AccostInfo accostInfo;
    private static final String TAG = "AuthenticationDialog";
    private ImageView contentImage1;

    public AuthenticationDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // A transparent window background means only the inflated layout's own shape shows.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialogView = LayoutInflater.from(context).inflate(R.layout.authentication_dialog, null);
        // The content must be set before bindViews, because its findViewById calls search this
        // layout.
        setContentView(dialogView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        loadAccostInfo();
    }

    /**
     * 加载打招呼的接口返回参数
     */
    private void loadAccostInfo() {
        // This may return null; the accost click handler then dismisses without accosting.
        accostInfo = CommonUtils.getAccostInfo();
    }

    private void bindViews() {
        iconView = findViewById(R.id.iconView);
        dialogLayout = findViewById(R.id.dialogLayout);
        titleView = findViewById(R.id.titleView);
        contentTitle1 = findViewById(R.id.contentTitle1);
        contentImage1 = findViewById(R.id.contentImage1);
        contentMessage1 = findViewById(R.id.contentMessage1);
        contentTitle2 = findViewById(R.id.contentTitle2);
        contentMessage2 = findViewById(R.id.contentMessage2);
        contentTitle3 = findViewById(R.id.contentTitle3);
        contentMessage3 = findViewById(R.id.contentMessage3);
        buttonLayout = findViewById(R.id.buttonLayout);
        buttonImage = findViewById(R.id.buttonImage);
        buttonText = findViewById(R.id.buttonText);
        // Runs only after every view is bound, since it resizes iconView and dialogLayout.
        adjustLayoutSizes();
    }

    /**
     * 按对话框宽度计算顶部图片尺寸，并设置内容区域的顶部padding和顶部Margin
     */
    private void adjustLayoutSizes() {
        int width = getContentWidth();
        // Example: a width of 900 gives a height of 900 * 114 / 300 = 342, then a top padding and
        // a top margin of 171 each; integer division drops any remainder.
        int height = width * 114 / 300; // 顶部图片宽高比 300:114
        // Both casts assume that the parents in the layout are FrameLayouts.
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.width = width;
        iconParams.height = height;
        iconView.setLayoutParams(iconParams);

        int paddingBottom = dialogLayout.getPaddingBottom();
        int paddingLeft = dialogLayout.getPaddingLeft();
        int paddingRight = dialogLayout.getPaddingRight();
        // Only the top padding changes; the other three sides keep the layout's values.
        dialogLayout.setPadding(paddingLeft, height / 2, paddingRight, paddingBottom);

        FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        dialogParams.topMargin = height / 2;
        dialogLayout.setLayoutParams(dialogParams);
    }

    /**
     * 开始按钮动画
     */
    private void startButtonAnimation() {
        // There is nothing to animate if the layout has no button image.
        if (buttonImage == null) {
            return;
        }
        AccostManager.getInstance().playHeartbeat(buttonImage, true);
    }

    /**
     * 从result中取值设置值
     *
     * @param result 类型，标题
     */
    public void setResult(AuthenticationResult result) {
        showResult(result);
    }

    public void showResult(AuthenticationResult result) {
        // A null result throws here. A null verify info returns before any row or button is set,
        // which leaves the button without a listener.
        AuthenticationResult.VerifyInfo verifyInfo = result.getVerify_info();
        if (verifyInfo == null) {
            return;
        }
        // Reset first so that a reused dialog drops the single-line mode left by a car result.
        contentMessage1.setSingleLine(false);
        switch (result.getType()) {
            // Types are matched as strings. Any other value leaves the icon, title and rows as
            // they were, and only the button is configured.
            case "4":
                setIconResource(R.drawable.authentication_popup_education_img);
                setTitle("通过学历认证");
                setFirstContent("毕业院校:", verifyInfo.getSchool(), verifyInfo.getFirst_color());
                setSecondContent("学历:", verifyInfo.getEducation(), verifyInfo.getSecond_color());
                setThirdContent("认证日期:", verifyInfo.getVerify_time(), verifyInfo.getThird_color());
                break;
            case "5":
                setIconResource(R.drawable.authentication_popup_car_img);
                setTitle("通过车辆认证");
                setFirstContentWithImage("品牌:", verifyInfo.getLogo(), verifyInfo.getBrand(), true, verifyInfo.getFirst_color());
                setSecondContent("型号:", verifyInfo.getCar_type(), verifyInfo.getSecond_color());
                setThirdContent("认证日期:", verifyInfo.getVerify_time(), verifyInfo.getThird_color());
                contentMessage1.setSingleLine(true);
                break;
            case "6":
                setIconResource(R.drawable.authentication_popup_house_img);
                setTitle("通过房产认证");
                String value = verifyInfo.getCity();
                // Example: city A with community B shows A(B); without a community, only the city
                // shows.
                if (StringUtils2.isNotEmpty(verifyInfo.getCommunity())) {
                    value += "(" + verifyInfo.getCommunity() + ")";
                }
                setFirstContent("城市:", value, verifyInfo.getFirst_color());
                setSecondContent("户型:", verifyInfo.getHouse_type(), verifyInfo.getSecond_color());
                setThirdContent("认证日期:", verifyInfo.getVerify_time(), verifyInfo.getThird_color());
                break;
            default:
                break;
        }
        // A missing or unknown button type falls through to a plain close button.
        if ("1".equals(StringUtils2.nullToEmpty(result.getButton_type()))) {
            setButton(true, AccostManager.getInstance().getAccostButtonLabel(), view -> {
                // Without a network the dialog stays open after the toast, so the user can try
                // again.
                if (!NetState.checkNetConnection()) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (accostInfo == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
                    Logger2.debug(TAG, "accostInfo信息有误");
                    this.dismiss();
                    return;
                }
                // Accosting happens only when the dialog belongs to UserInfoDetailActivity; from
                // any other context the click just dismisses.
                if (context instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity fragment = (UserInfoDetailActivity) context;
                    MsUserInfoBean info = fragment.userInfo;
                    if (info == null) {
                        Logger2.debug(TAG, "UserInfoDetailActivity的userInfo字段为空");
                        this.dismiss();
                        return;
                    }
                    // Accosts the shown user with the source tag userinfo. The result goes to
                    // AuthenticationCallback, while the dismiss below runs without waiting for it.
                    AccostHelper accostHelper = new AccostHelper(fragment, info.getUserid(), "userinfo");
                    AuthenticationCallback callback = new AuthenticationCallback(this);
                    accostHelper.accost(callback);
                }
                this.dismiss();
            });
            // The heartbeat animation starts only for the accost button.
            startButtonAnimation();
        } else if ("2".equals(StringUtils2.nullToEmpty(result.getButton_type()))) {
            setButton(false, "我也要认证", view -> {
                // verify_tag is handed to NavigationHelper as the route to open, with null treated
                // as empty.
                NavigationHelper.handleUrl(StringUtils2.nullToEmpty(result.getVerify_tag()), context);
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_010"));
                this.dismiss();
            });
        } else {
            setButton(false, "关闭", view -> this.dismiss());
        }
    }

    /**
     * Zero keeps the icon already in the layout.
     */
    private void setIconResource(int id) {
        if (id != 0) {
            iconView.setImageResource(id);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void setTitle(String content1) {
        // An empty title keeps the layout's text.
        if (StringUtils2.isNotEmpty(content1)) {
            titleView.setText(content1);
        }
    }

    private void setFirstContent(String title1, String content1, String color) {
        // With an empty image URL the row's image is hidden and the text stays multi-line.
        setFirstContentWithImage(title1, "", content1, false, color);
    }

    private void setFirstContentWithImage(String title1, String imageUrl, String content1, boolean single, String color) {
        if (StringUtils2.isNotEmpty(title1)) {
            contentTitle1.setText(title1);
        }
        // GONE rather than INVISIBLE, so a missing logo takes no space beside the text.
        if (StringUtils2.isNotEmpty(imageUrl)) {
            contentImage1.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(imageUrl).into(contentImage1);
        } else {
            contentImage1.setVisibility(View.GONE);
        }
        // Empty content keeps the previous text rather than clearing it.
        if (StringUtils2.isNotEmpty(content1)) {
            contentMessage1.setText(content1);
        }
        contentMessage1.setSingleLine(single);
        // Colors arrive without the hash, so A85DFC becomes #A85DFC. A string that parseColor
        // rejects throws IllegalArgumentException, which is swallowed here, so the previous color
        // stays.
        try {
            if (StringUtils2.isNotEmpty(color)) {
                contentMessage1.setTextColor(Color.parseColor("#" + color));
            } else {
                contentMessage1.setTextColor(Color.parseColor("#A85DFC"));
            }
        } catch (Exception wx) {
        }
        // 高密度屏幕上微调图片的上边距
        if(DeviceInfoUtils.getDensityDpi(this.getContext()) > 320) {
            // Assumes that contentImage1 sits in a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentImage1.getLayoutParams();
            lp.topMargin = DeviceInfoUtils.dpToPx(this.getContext(),1.0f);
            contentImage1.setLayoutParams(lp);
        }
    }

    private void setSecondContent(String title2, String content2, String color) {
        if (StringUtils2.isNotEmpty(title2)) {
            contentTitle2.setText(title2);
        }
        if (StringUtils2.isNotEmpty(content2)) {
            contentMessage2.setText(content2);
        }
        // Uses the same color rule as the first row, with the same purple default.
        try {
            if (StringUtils2.isNotEmpty(color)) {
                contentMessage2.setTextColor(Color.parseColor("#" + color));
            } else {
                contentMessage2.setTextColor(Color.parseColor("#A85DFC"));
            }
        } catch (Exception wx) {
        }
    }

    private void setThirdContent(String title3, String content3, String color) {
        if (StringUtils2.isNotEmpty(title3)) {
            contentTitle3.setText(title3);
        }
        if (StringUtils2.isNotEmpty(content3)) {
            contentMessage3.setText(content3);
        }
        try {
            if (StringUtils2.isNotEmpty(color)) {
                contentMessage3.setTextColor(Color.parseColor("#" + color));
            } else {
                // The third row defaults to dark grey instead of purple.
                contentMessage3.setTextColor(Color.parseColor("#333333"));
            }
        } catch (Exception wx) {
        }
    }

    private void setButton(boolean heartbeat, String text, View.OnClickListener listener) {
        // heartbeat decides whether the animated image shows. The click listener is set on the
        // whole button layout, and an empty label keeps the current text.
        buttonImage.setVisibility(heartbeat ? View.VISIBLE : View.GONE);
        if (StringUtils2.isNotEmpty(text)) {
            buttonText.setText(text);
        }
        buttonLayout.setOnClickListener(listener);
    }


    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTaskSuccess(AccostInfo hashMap) {
        // A null result keeps the cached info. Since the click handler reads the field when
        // pressed, a result that arrives after showResult still applies.
        if (hashMap != null) {
            accostInfo = hashMap;
        }
    }

    @Override
    public void doAfterAscTaskError(ApiError mApiError) {
    }
}
