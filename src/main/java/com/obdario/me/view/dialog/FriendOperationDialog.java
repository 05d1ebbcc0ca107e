/*
 * Presents a centered friend menu with one user's avatar and name and actions to set a remark or
 * delete the friend. Views are found in the constructor, so setUserInfo can fill them and bind the
 * actions before show; onCreate only attaches the content. Setting a remark opens
 * SetRemarkActivity, deletion is reported through the base dialog's callback, and both actions
 * dismiss the dialog.
 */
package com.obdario.me.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.me.view.activity.SetRemarkActivity;
import com.obdario.nearby.entity.UserBaseInfo;

/**
 * 描述：好友操作弹窗
 */
public class FriendOperationDialog extends BaseDialog {

    private View rootView;
    private ImageView avatarView;
    private TextView nameView;
    private LinearLayout setRemarkLayout;
    private LinearLayout deleteFriendLayout;

    @SuppressLint("InflateParams")
    public FriendOperationDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_friend_operation, null);
        // Done here rather than in onCreate so the fields already exist when setUserInfo is called
        // before show.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from the base class's getContentWidth; height wraps the content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initViews() {
        avatarView = (ImageView) rootView.findViewById(com.zq.ms.R.id.iv_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        setRemarkLayout = (LinearLayout) rootView.findViewById(R.id.ll_set_remark);
        deleteFriendLayout = (LinearLayout) rootView.findViewById(R.id.ll_delete_friend);
    }

    public void setUserInfo(final UserBaseInfo userInfo) {
        // A null user leaves the views empty and the action rows without listeners, so tapping
        // them does nothing.
        if (userInfo == null) {
            return;
        }
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) userInfo.getAvatar(), avatarView, 0);
        // A non-empty remark takes precedence over the nickname as the displayed name.
        nameView.setText(StringUtils2.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : userInfo.getNickname());
        setRemarkLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, SetRemarkActivity.class);
            intent.putExtra("user_id", userInfo.getUserid());
            // Nickname and remark pass through nullToEmpty, while the user id is passed as
            // returned.
            intent.putExtra("nickname", StringUtils2.nullToEmpty(userInfo.getNickname()));
            intent.putExtra("remark_name", StringUtils2.nullToEmpty(userInfo.getRemark()));
            context.startActivity(intent);
            dismiss();
        });
        deleteFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Result code 0 with the user id reports the delete request; the deletion
                    // itself is left to whoever set the callback.
                    callback.onResult(0, userInfo.getUserid());
                }
                dismiss();
            }
        });
    }

}
