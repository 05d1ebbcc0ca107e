package com.obdario.family.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.View.FamilyListHeadView;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseActivity;

/**
 * 家族列表页：头部是我的家族和排行类型（FamilyListHeadView），下面是家族列表（FamilyListFrameLayout）。
 * 列表加载后把成员/我的家族信息交给头部；选择排行类型后按该类型重新加载。
 */
public class FamilyActivity extends BaseActivity {
    /** FamilyListFrameLayout 加载后写入的头部。 */
    public FamilyListHeadView memberHeader;
    /** ChatSquareListFrameLayout 加载后写入的头部，与 memberHeader 是同一个视图。 */
    public FamilyListHeadView familyHeader;
    private FamilyListFrameLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        memberHeader = new FamilyListHeadView(this);
        familyHeader = memberHeader;
        memberHeader.setCallback(new EventCallback() {
            @Override
            public void onEvent(int action, Object obj) {
                if (action == 100 && obj instanceof RankingListType) {
                    listLayout.setType(((RankingListType) obj).getName());
                    listLayout.getFamilyList();
                }
            }

            @Override
            public void onEventWithArgs(int action, Object obj, Object obj1, Object obj2) {
            }
        });
        root.addView(memberHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listLayout = new FamilyListFrameLayout(this);
        root.addView(listLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        applyAgreementSettings();
        listLayout.getFamilyListCache();
        listLayout.getFamilyList();
    }

    /**
     * 下拉刷新时重新应用定位权限提示的配置（是否显示定位），列表在加载后据此判断是否提示开启定位。
     */
    public void applyAgreementSettings() {
        if (ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getPermission_dialog() != null) {
            listLayout.setShowLoc(ApplicationBase.getAfterBean().getPermission_dialog().getShow_loc());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9922 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listLayout.getFamilyList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9923) {
            listLayout.getFamilyList();
        }
    }

    @Override
    protected void onDestroy() {
        listLayout.release();
        super.onDestroy();
    }
}
