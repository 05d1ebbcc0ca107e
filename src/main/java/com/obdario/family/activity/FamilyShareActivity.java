package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.adapter.FamilyShareAdapter;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.share.ShareUtils;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友加入家族：家族详情页带来的分享方式（shareEntity_weixin、share_obdario_friend、
 * share_obdario_public），用 FamilyShareAdapter 列出。
 * 陌生好友：打开好友页选人（fromPage 为本页，带 shareBody、familyId），选中后进入与 TA 的聊天；
 * 微信：分享网页到微信。
 */
public class FamilyShareActivity extends BaseActivity {

    private final List<ShareEntity> shares = new ArrayList<>();
    private String familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        familyId = intent.getStringExtra("familyId");
        for (String key : new String[]{"shareEntity_weixin", "share_obdario_friend", "share_obdario_public"}) {
            if (intent.getSerializableExtra(key) instanceof ShareEntity) {
                shares.add((ShareEntity) intent.getSerializableExtra(key));
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setOnClickListener(v -> finish());
        GridView gridView = new GridView(this);
        gridView.setNumColumns(4);
        gridView.setBackgroundResource(android.R.color.white);
        gridView.setAdapter(new FamilyShareAdapter(this, shares));
        gridView.setOnItemClickListener((parent, view, position, id) -> share(shares.get(position)));
        root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void share(ShareEntity entity) {
        switch (StringUtils2.nullToEmpty(entity.getType())) {
            case "obdario_friend":
                Intent intent = new Intent(this, FriendsActivity.class);
                intent.putExtra("fromPage", FamilyShareActivity.class.getName());
                intent.putExtra("shareBody", entity.getBody());
                intent.putExtra("familyId", familyId);
                startActivity(intent);
                finish();
                break;
            case "weixin":
                ShareUtils.shareWebpageToWechatFriend(this, entity.getImgurl(), entity.getUrl(), entity.getTitle(), "",
                        entity.getBody(), "", "", entity.getAppid());
                break;
            default:
                break;
        }
    }
}
