/*
 * Screen for viewing and replacing the server host stored under the user preference key "baseUrl".
 * It shows the saved value on open. Its button writes the trimmed input together with a per-host
 * usable flag, then reads the preference again to refresh the label. The title bar's left icon
 * closes the screen.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

public class HostInitActivity extends BaseCommonActivity{

    private TextView hostText;
    private EditText hostInput;
    private CommonTitleView titleBar;
    @Override
    protected int initContentView() {
        return R.layout.common_activity_host_init;
    }

    @Override
    protected void initDatas() {
        // The sample host is only a display fallback; nothing is written until the button is
        // pressed.
        hostText.setText(PreferenceStore.getInstance().getUserString("baseUrl","app-host.example"));

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newHost = hostInput.getText().toString().trim();
                // Blank or whitespace-only input is ignored, so the stored host stays unchanged
                // and the label shows it again.
                if (StringUtils2.isNotEmpty(newHost)) {
                    PreferenceStore.getInstance().putUserString("baseUrl", newHost);
                    //保存当前手机写入的
                    PreferenceStore.getInstance().putUserBoolean(newHost+"_canUse",true);
                }
                // Reads back from storage with an empty default rather than echoing the input, so
                // the label shows what was actually saved.
                hostText.setText(PreferenceStore.getInstance().getUserString("baseUrl",""));
            }
        });
    }

    @Override
    protected void initViews() {
        hostText = (TextView) findViewById(R.id.textHost);
        hostInput = (EditText) findViewById(R.id.editext);
        titleBar = (CommonTitleView) findViewById(R.id.titleBar);
        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HostInitActivity.this.finish();;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRootView();
        setRootViewFitsSystemWindows(true);
    }
}
