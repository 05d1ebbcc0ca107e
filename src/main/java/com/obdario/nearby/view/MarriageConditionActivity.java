/*
 * Builds a small popup screen entirely in code from one serializable config taken from the intent,
 * and finishes at once when that config is absent. The main button opens the config's tag link
 * when there is one and then returns RESULT_OK. The optional close text finishes without setting a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.obdario.nearby.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.router.NavigationHelper;
import com.obdario.nearby.model.MarriageConditionsPopupData;

/**
 * 择偶条件弹窗页：显示服务端下发的标题、说明与按钮，按钮打开下发的 tag 页面。
 * 页面从附近页搜索图标的位置（iconLocation / KEY_NEARBY_SEARCH_ICON_LOCATION）弹出。
 */
public class MarriageConditionActivity extends Activity {
    /** 搜索图标中心在窗口中的坐标 */
    public static int[] iconLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one the launcher uses; a missing extra yields null, and the page
        // closes without showing anything.
        MarriageConditionsPopupData data = (MarriageConditionsPopupData) getIntent().getSerializableExtra("KEY_MARRIAGE_CONFIG_DATA");
        if (data == null) {
            finish();
            return;
        }
        // 16 dp converted to pixels for the screen density, for example 48 px at density 3. The
        // same value is used for every padding and is halved for the button's top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setText(data.getTitle());
        root.addView(titleView);

        TextView descView = new TextView(this);
        descView.setText(data.getDesc());
        descView.setPadding(0, padding, 0, padding);
        root.addView(descView);

        TextView button = new TextView(this);
        button.setText(data.getButton_text());
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(v -> {
            // An empty or null tag skips navigation but still counts as a confirm, so RESULT_OK is
            // set either way.
            if (!TextUtils.isEmpty(data.getTag())) {
                NavigationHelper.handleUrl(data.getTag(), this);
            }
            setResult(RESULT_OK);
            finish();
        });
        root.addView(button);

        // Only the exact string "1" adds the close option; any other value, including null, leaves
        // the main button and Back as the only ways out.
        if ("1".equals(data.getShow_close())) {
            TextView closeView = new TextView(this);
            closeView.setText("关闭");
            closeView.setPadding(padding, padding, padding, 0);
            closeView.setOnClickListener(v -> finish());
            root.addView(closeView);
        }
        setContentView(root);
    }
}
