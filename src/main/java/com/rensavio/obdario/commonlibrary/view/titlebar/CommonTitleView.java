/*
 * Builds a reusable title bar for a screen. The constructor reads XML attributes (title,
 * left-arrow visibility, bottom line, theme), inflates a fixed layout directly into this
 * FrameLayout, and initViews binds the child views and applies those attributes once. After
 * construction, callers can restyle the bar with setTheme and fill in avatars and a nickname with
 * setCoupleAvatars or setUserInfo. They can also reach every child view through the getters. By
 * default, tapping the left icon finishes the hosting Activity.
 */
package com.rensavio.obdario.commonlibrary.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;

/**
 * 统一标题栏
 */
public class CommonTitleView extends FrameLayout {

    /**
     * Child views looked up by id in initViews after inflation; every later method assumes they
     * are already bound.
     */
    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_title;
    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_title;
    private RelativeLayout rel_commontitleView;
    private LinearLayout ll_title;

    /**
     * Copied from XML attributes in the constructor and applied once in initViews.
     */
    private String title;
    private boolean hiddenLeftArrow;

    public static final int THEME_DEFAULT = 1;//默认黑色风格
    public static final int THEME_TRANSPARENT = 2;//透明风格

    /**
     * Starts at THEME_DEFAULT but is overwritten from the titleBarTheme attribute, which itself
     * falls back to THEME_DEFAULT when absent.
     */
    private int theme = 1;
    private boolean showBottomLine;
    private View bottomLine;
    private Context context;

    public ImageView getIv_left() {
        return iv_left;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public ImageView getIv_title() {
        return iv_title;
    }

    public LinearLayout getLl_title() {
        return ll_title;
    }

    public RelativeLayout getRel_commontitleView() {
        return rel_commontitleView;
    }

    public TextView getTv_left() {
        return tv_left;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    /**
     * Replaces only the stored reference; the view in the inflated layout stays as it was, while
     * getIv_title returns the new object from then on.
     */
    public void setIv_title(ImageView iv_title) {
        this.iv_title = iv_title;
    }

    public void setLl_title(LinearLayout ll_title) {
        this.ll_title = ll_title;
    }

    public CommonTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to their defaults: title to null, both booleans to false,
        // and theme to THEME_DEFAULT.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView, defStyleAttr, 0);
        title = ta.getString(R.styleable.CommonTitleView_title);
        hiddenLeftArrow = ta.getBoolean(R.styleable.CommonTitleView_hiddenLeftArrow, false);


        showBottomLine = ta.getBoolean(R.styleable.CommonTitleView_bottomLine, false);
        theme = ta.getInteger(R.styleable.CommonTitleView_titleBarTheme, THEME_DEFAULT);
        // Every value is copied into a field before recycling because the TypedArray must not be
        // read after it is returned to the pool.
        ta.recycle();

        this.context = context;

        // Adds the layout's children under this view, so initViews must run after this call for
        // its findViewById lookups to succeed.
        LayoutInflater.from(context).inflate(R.layout.common_titlebar_title_view, this);

        initViews();

    }

    private void initViews() {
        rel_commontitleView = findViewById(R.id.rel_commontitleView);
        ll_title = findViewById(R.id.ll_title);
        tv_left = findViewById(R.id.tv_left);
        iv_title = findViewById(R.id.iv_title);
        tv_title = findViewById(R.id.tv_title);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        tv_right = findViewById(R.id.tv_right);
        bottomLine = findViewById(R.id.bottomLine);

        // A null or empty title leaves tv_title with the text and visibility the layout declares.
        if(StringUtils2.isNotEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }

        if(hiddenLeftArrow) {
            iv_left.setVisibility(View.GONE);
        } else {
            iv_left.setVisibility(View.VISIBLE);
        }

        // Only the transparent theme is applied here; for any other value, the colors and return
        // icon stay as the layout inflated them.
        if(THEME_TRANSPARENT == theme) {
            tv_title.setTextColor(Color.WHITE);
            tv_left.setTextColor(Color.WHITE);
            tv_right.setTextColor(Color.WHITE);

            iv_left.setImageResource(R.drawable.common_selector_return_icon_white);
            rel_commontitleView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        }

        if(showBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }

        // The screen closes only when the icon's context is itself an Activity; with a wrapped
        // context the click does nothing. Callers can replace this by setting their own listener
        // on getIv_left().
        getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回事件
                if(getIv_left().getContext() instanceof Activity){
                    Activity a = (Activity) getIv_left().getContext();
                    a.finish();
                }
            }
        });
    }

    /**
     * 设置标题栏主题样式
     *
     * @param theme 标题栏主题样式
     *       see{@link #THEME_DEFAULT, #THEME_TRANSPARENT}
     */
    /**
     * 情侣两人的头像并排显示在标题上（页面放在标题栏里的 ivLoveStoryAvatar / ivLoveStoryAvatarTo）
     */
    public void setCoupleAvatars(String avatar, String toAvatar) {
        // Each id is searched in this view's tree; if the page did not place that ImageView inside
        // the bar, showAvatar returns without effect.
        showAvatar(R.id.ivLoveStoryAvatar, avatar);
        showAvatar(R.id.ivLoveStoryAvatarTo, toAvatar);
    }

    /**
     * 只有一人时：标题显示其昵称和一个头像
     */
    public void setUserInfo(String nickname, String avatar) {
        if (tv_title != null) {
            tv_title.setText(nickname);
        }
        // Shows the first avatar and hides the second, so moving from the couple display to a
        // single user leaves exactly one image.
        showAvatar(R.id.ivLoveStoryAvatar, avatar);
        View toAvatar = findViewById(R.id.ivLoveStoryAvatarTo);
        if (toAvatar != null) {
            toAvatar.setVisibility(GONE);
        }
    }

    /**
     * The view is made visible before the circular image request starts.
     */
    private void showAvatar(int id, String url) {
        ImageView avatarView = findViewById(id);
        if (avatarView == null) {
            return;
        }
        avatarView.setVisibility(VISIBLE);
        com.rensavio.android.sdk.image.ImageLoadHelper.getInstance().displayCircle(getContext(), url, avatarView, 0);
    }

    /**
     * Unlike initViews, this handles both branches, so it can switch a bar back from transparent.
     * Any value other than THEME_TRANSPARENT gets dark title and left text on a white background.
     */
    public void setTheme(int theme) {
        if(THEME_TRANSPARENT == theme) {
            tv_title.setTextColor(Color.WHITE);
            tv_left.setTextColor(Color.WHITE);
            tv_right.setTextColor(Color.WHITE);

            iv_left.setImageResource(R.drawable.common_selector_return_icon_white);
            rel_commontitleView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        } else {
            tv_title.setTextColor(ContextCompat.getColor(tv_title.getContext(), R.color.common_c_333333));
            tv_left.setTextColor(Color.parseColor("#3e3d40"));
            tv_right.setTextColor(Color.WHITE);

            iv_left.setImageResource(R.drawable.common_selector_return_icon);
            rel_commontitleView.setBackgroundColor(getResources().getColor(R.color.common_white));
        }
    }

}
