/*
 * Shows one category of the chat square as a ChatSquareListFrameLayout, filled first from cache
 * and then from the server. The category from the "type" extra and the location-prompt setting are
 * both given to the layout before either load runs, so the list can use them once data arrives. A
 * granted result for one permission request code, or any result for one activity request code,
 * reloads the list from the server. The layout is released when the activity is destroyed.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obdario.chatroom.entity.binder.ChatSquareListFrameLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseActivity;

/**
 * 聊天广场：按 intent 的 "type"（广场的分类）显示一页家族房间列表（ChatSquareListFrameLayout），
 * 先显示缓存再从服务器加载。
 */
public class ChatSquareActivity extends BaseActivity {
    private ChatSquareListFrameLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listLayout = new ChatSquareListFrameLayout(this);
        // The tab is set before the layout is attached and loaded, so both the cache read and the
        // server request use this category; a missing extra passes null.
        listLayout.setTab(getIntent().getStringExtra("type"));
        setContentView(listLayout);
        applyAgreementSettings();
        listLayout.getFamilyListCache();
        listLayout.getFamilyList();
    }

    /**
     * 下拉刷新时重新应用定位权限提示的配置（是否显示定位），列表在加载后据此判断是否提示开启定位。
     */
    public void applyAgreementSettings() {
        // If the app config or its permission_dialog part is absent, setShowLoc is not called and
        // the layout keeps whatever value it already had.
        if (ApplicationBase.getAppConfig() != null && ApplicationBase.getAppConfig().getPermission_dialog() != null) {
            listLayout.setShowLoc(ApplicationBase.getAppConfig().getPermission_dialog().getShow_loc());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, and a denial leaves the
        // current list as it is; only a grant of the first permission triggers a reload.
        if (requestCode == 9922 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listLayout.getFamilyList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so returning from that screen reloads the list even
        // when the user cancelled.
        if (requestCode == 9923) {
            listLayout.getFamilyList();
        }
    }

    @Override
    protected void onDestroy() {
        // The layout is released before super.onDestroy so its own work stops while the activity
        // is still valid.
        listLayout.release();
        super.onDestroy();
    }
}
