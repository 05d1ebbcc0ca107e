/*
 * Hosts a MallFragment below a title bar built in code. The title and top-picture size are read
 * from extras into public fields, and KEY_TYPE and to_username go to the fragment as arguments.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.view.fragment.MallFragment;
import com.obdario.view.BaseActivity;

/**
 * 商城页：承载 MallFragment。me_TITLE 为标题，me_PIC_WIDTH/me_PIC_HEIGHT 为顶部图片的尺寸，
 * 打开搜索时原样交给搜索页。
 */
public class MallActivity extends BaseActivity {

    /**
     * Public and never null: title defaults to empty, and width and height default to 0 when the
     * extras are missing.
     */
    public String title = "";
    public int topWidth;
    public int topHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = StringUtils2.nullToEmpty(getIntent().getStringExtra("me_TITLE"));
        topWidth = getIntent().getIntExtra("me_PIC_WIDTH", 0);
        topHeight = getIntent().getIntExtra("me_PIC_HEIGHT", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(title);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        FrameLayout container = new FrameLayout(this);
        // The generated id differs on each creation, and the fragment below is replaced into it on
        // every onCreate.
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        MallFragment fragment = new MallFragment();
        Bundle args = new Bundle();
        args.putString("KEY_TYPE", getIntent().getStringExtra("KEY_TYPE"));
        // to_username is made non-null, while KEY_TYPE is passed as given and may be null.
        args.putString("to_username", StringUtils2.nullToEmpty(getIntent().getStringExtra("to_username")));
        fragment.setArguments(args);
        // commitNowAllowingStateLoss applies the fragment before onCreate returns and does not
        // throw if the state was already saved.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNowAllowingStateLoss();
    }
}
