/*
 * Holds the views of one chat message row: the shared frame (history divider, retract notice,
 * content area and child container) plus the sender views of exactly one side. The constructor
 * inflates the type-specific child layout into child_layout, looks up that side's views, then
 * copies the references into a second set of field names, so both naming schemes point at the same
 * view objects. hideAllViews sets that side's views to GONE. It dereferences them without null
 * checks, so the row layout must contain every id that hideAllViews touches for the holder's side.
 */
package com.obdario.chatroom.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;
import com.obdario.common.view.StrokeTextView;

/**
 * @Description 消息ViewHolder基类
 */
public class BaseViewHolder2 {

    /**
     * The row view passed in; every lookup here and in subclass constructors searches from it,
     * including the views inflated into child_layout.
     */
    public View itemView;
    // 是否是右侧展示
    private boolean isRightSide;

    // 历史消息分割线
    public RelativeLayout historyLineLayout;
    // 消息撤回UI
    public TextView retractView;

    // 消息内容布局
    public RelativeLayout contentLayout;
    // 子View布局
    public FrameLayout childLayout;

    // 左侧顶部时间
    public TextView leftTopTimeView;
    // 左侧头像
    public ImageView leftHeadPicView;
    // 左侧管理员标签
    public TextView leftAdminView;
    // 左侧家族等级
    public ImageView leftFamilyGradeIcon;
    // 左侧昵称
    public TextView leftNicknameView;
    // 右侧昵称
    public TextView rightNicknameView;
    // 左侧性别/年龄
    public LinearLayout leftSexAgeLayout;
    /**
     * Like every left-side field, this stays null on a right-side holder, because the constructor
     * looks it up only when isRightSide is false.
     */
    public ImageView leftSexIcon;
    public TextView leftAgeView;
    // 左侧家族信息
    public RelativeLayout leftFamilyLayout;
    public TextView leftFamilyNameView;
    /**
     * hideAllViews never touches this view's visibility directly; it only hides leftFamilyLayout.
     */
    public ImageView leftFamilyRoleIcon;

    // 左侧财富等级槽
    public ImageView leftWealthIcon;
    // 左侧魅力等级槽
    public ImageView leftCharmIcon;
    // 左侧VIP图标
    public ImageView leftVipIcon;
    // 左侧黄金图标
    public ImageView leftGoldIcon;
    // 左侧紫色图标
    public ImageView leftPurpleIcon;
    // 左侧贵族图标
    public TextView leftNobleView;
    // 左侧土豪/魅力区域
    public LinearLayout leftTuhaoMeiliLayout;
    // 左侧等级
    public StrokeTextView leftLevelStrokeText;
    /**
     * Neither this view nor leftLevelStrokeText is hidden by hideAllViews; only
     * leftTuhaoMeiliLayout is.
     */
    public TextView leftLevelNameView;
    // 左侧红色图标
    public ImageView leftRedIcon;
    // 左侧勋章
    public ImageView leftMedalIcon;
    // 左侧超级图标
    public ImageView leftSuperIcon;
    // 左侧戒指图标
    public ImageView leftRingIcon;
    // 左侧头像框
    public AvatarCommonFrameView leftAvatarFrame;

    // 右侧头像
    public ImageView rightHeadPicIcon;
    // 右侧家族等级
    public ImageView rightFamilyGradeIcon;
    // 右侧昵称区域
    public LinearLayout rightNicknameLayout;
    // 右侧管理员标志
    public TextView rightAdminView;
    // 右侧性别年龄
    public LinearLayout rightSexAgeLayout;
    /**
     * Like every right-side field, this stays null on a left-side holder, because the constructor
     * looks it up only when isRightSide is true.
     */
    public ImageView rightSexIcon;
    public TextView rightAgeView;
    // 右侧家族信息
    public RelativeLayout rightFamilyLayout;
    public TextView rightFamilyNameView;
    public ImageView rightFamilyRoleIcon;

    // 右侧财富等级槽
    public ImageView rightWealthIcon;
    // 右侧魅力等级槽
    public ImageView rightCharmIcon;
    // 右侧VIP等级
    public ImageView rightVipIcon;
    // 右侧黄金
    public ImageView rightGoldIcon;
    // 右侧紫色图标
    public ImageView rightPurpleIcon;
    // 右侧贵族图标
    public TextView rightNobleView;
    // 右侧土豪/魅力区域
    public LinearLayout rightTuhaoMeiliLayout;
    // 右侧等级
    public StrokeTextView rightLevelStrokeText;
    /**
     * Neither this view nor rightLevelStrokeText is hidden by hideAllViews; only
     * rightTuhaoMeiliLayout is.
     */
    public TextView rightLevelNameView;
    // 右侧红色图标
    public ImageView rightRedIcon;
    // 右侧勋章
    public ImageView rightMedalIcon;
    // 右侧超级图标
    public ImageView rightSuperIcon;
    // 右侧戒指图标
    public ImageView rightRingIcon;
    // 右侧头像框
    public AvatarCommonFrameView rightAvatarFrame;

    // 右侧文本消息气泡
    public LinearLayout rightTextBox;
    // 右侧已读状态
    public TextView rightReadStateView;
    // 右侧进度图标
    public ImageView rightProgressIcon;

    // 聊天室适配器使用的名字，指向上面的同一批视图
    public View rootLayout;
    /**
     * Like the other aliases, this is assigned once at the end of the constructor, so assigning
     * the original field later does not change the alias.
     */
    public RelativeLayout historyLine;
    public TextView retractText;
    /**
     * Copied from leftTopTimeView, so despite its side-neutral name it is null on right-side
     * holders; the right branch never looks up tv_top_time.
     */
    public TextView topTimeText;
    public ImageView leftHeadPic;
    public AvatarCommonFrameView leftAvatar;
    public TextView leftNickname;
    public TextView leftAdminTag;
    public TextView leftAgeText;
    public ImageView leftFamilyRole;
    public TextView leftNobleText;
    public TextView leftFamilyName;
    /**
     * Right-side aliases from here down are null on left-side holders, just as the left ones above
     * are null on right-side holders.
     */
    public ImageView rightHeadPic;
    public AvatarCommonFrameView rightAvatar;
    public TextView rightNickname;
    public TextView rightAdminTag;
    public TextView rightAgeText;
    public ImageView rightFamilyRole;
    public TextView rightNobleText;
    public TextView rightFamilyName;
    /**
     * Aliases rightReadStateView, which only the right branch looks up; it has no left
     * counterpart.
     */
    public TextView rightReadState;

    /**
     * The child layout is inflated before any other lookup, so subclass constructors running after
     * super can find the child layout's ids from item.
     */
    public BaseViewHolder2(View item, boolean isRightSide, int childLayoutId) {
        this.itemView = item;
        this.isRightSide = isRightSide;

        // child_layout has to be found first because it is the parent for the inflation below.
        childLayout = item.findViewById(R.id.child_layout);
        // A childLayoutId of 0 skips inflation, so this constructor adds no type-specific views to
        // child_layout.
        if (childLayoutId != 0) {
            // With attachToRoot true, the inflated hierarchy is added as a child of childLayout
            // and laid out with childLayout's parameters.
            LayoutInflater.from(item.getContext()).inflate(childLayoutId, childLayout, true);
        }

        // These three frame views are looked up for both sides; hideAllViews hides the history
        // line and the retract text but leaves contentLayout visible.
        historyLineLayout = item.findViewById(R.id.rel_history_line);
        retractView = item.findViewById(R.id.tv_retract);
        contentLayout = item.findViewById(R.id.rl_content_layout);

        // 左侧视图区域
        if (!isRightSide) {
            // Only the left branch looks up the top time view; the right branch has none.
            leftTopTimeView = item.findViewById(R.id.tv_top_time);
            leftHeadPicView = item.findViewById(R.id.left_iv_headpic);
            leftNicknameView = item.findViewById(R.id.left_tv_nickname);
            leftSexAgeLayout = item.findViewById(R.id.left_ll_sex_age);
            leftSexIcon = item.findViewById(R.id.left_iv_sex);
            leftAgeView = item.findViewById(R.id.left_tv_age);
            leftFamilyLayout = item.findViewById(R.id.left_rel_family);
            leftFamilyNameView = item.findViewById(R.id.left_tv_family_name);
            leftFamilyGradeIcon = item.findViewById(R.id.left_iv_family_grade_small);
            leftAdminView = item.findViewById(R.id.left_tv_admin);
            leftFamilyRoleIcon = item.findViewById(R.id.left_iv_family_role);
            leftWealthIcon = item.findViewById(R.id.iv_wealth_left);
            leftCharmIcon = item.findViewById(R.id.iv_charm_left);
            leftMedalIcon = item.findViewById(R.id.left_medal_img);
            leftGoldIcon = item.findViewById(R.id.left_gold_img);
            leftPurpleIcon = item.findViewById(R.id.left_purple_img);
            leftRedIcon = item.findViewById(R.id.left_red_img);
            leftVipIcon = item.findViewById(R.id.left_iv_vip_img);
            leftNobleView = item.findViewById(R.id.left_noble_img);
            leftTuhaoMeiliLayout = item.findViewById(R.id.left_ll_tuhao_meili);
            leftLevelStrokeText = item.findViewById(R.id.left_stv_level);
            leftLevelNameView = item.findViewById(R.id.left_tv_level_name);
            leftSuperIcon = item.findViewById(R.id.iv_left_super);
            leftRingIcon = item.findViewById(R.id.iv_left_ring);
            leftAvatarFrame = item.findViewById(R.id.left_avatar_head_image);
        }
        // 右侧视图区域
        else {
            // The right branch also finds the text box, read-state and progress views, which have
            // no left counterparts, and the nickname container rightNicknameLayout.
            rightHeadPicIcon = item.findViewById(R.id.right_iv_headpic);
            rightNicknameLayout = item.findViewById(R.id.right_ll_tv_nickname);
            rightTuhaoMeiliLayout = item.findViewById(R.id.right_ll_tuhao_meili);
            rightLevelStrokeText = item.findViewById(R.id.right_stv_level);
            rightLevelNameView = item.findViewById(R.id.right_tv_level_name);
            rightNobleView = item.findViewById(R.id.right_noble_img);
            rightMedalIcon = item.findViewById(R.id.right_medal_img);
            rightGoldIcon = item.findViewById(R.id.right_gold_img);
            rightPurpleIcon = item.findViewById(R.id.right_purple_img);
            rightRedIcon = item.findViewById(R.id.right_red_img);
            rightVipIcon = item.findViewById(R.id.right_iv_vip_img);
            rightWealthIcon = item.findViewById(R.id.iv_wealth_right);
            rightCharmIcon = item.findViewById(R.id.iv_charm_right);
            rightFamilyRoleIcon = item.findViewById(R.id.right_iv_family_role);
            rightAdminView = item.findViewById(R.id.right_tv_admin);
            rightFamilyLayout = item.findViewById(R.id.right_rel_family);
            rightFamilyNameView = item.findViewById(R.id.right_tv_family_name);
            rightFamilyGradeIcon = item.findViewById(R.id.right_iv_family_grade_small);
            rightSexAgeLayout = item.findViewById(R.id.right_ll_sex_age);
            rightSexIcon = item.findViewById(R.id.right_iv_sex);
            rightAgeView = item.findViewById(R.id.right_tv_age);
            rightNicknameView = item.findViewById(R.id.right_tv_nickname);
            rightTextBox = item.findViewById(R.id.right_iv_text_box);
            rightReadStateView = item.findViewById(R.id.right_iv_text_readState_iv);
            rightProgressIcon = item.findViewById(R.id.right_iv_text_progress_icon);
            rightSuperIcon = item.findViewById(R.id.iv_right_super);
            rightRingIcon = item.findViewById(R.id.iv_right_ring);
            rightAvatarFrame = item.findViewById(R.id.right_avatar_head_image);
        }
        // The aliases are copied after both branches have run, so each alias of the side that was
        // not looked up is null.
        rootLayout = item;
        historyLine = historyLineLayout;
        retractText = retractView;
        topTimeText = leftTopTimeView;
        leftHeadPic = leftHeadPicView;
        leftAvatar = leftAvatarFrame;
        leftNickname = leftNicknameView;
        leftAdminTag = leftAdminView;
        leftAgeText = leftAgeView;
        leftFamilyRole = leftFamilyRoleIcon;
        leftNobleText = leftNobleView;
        leftFamilyName = leftFamilyNameView;
        rightHeadPic = rightHeadPicIcon;
        rightAvatar = rightAvatarFrame;
        rightNickname = rightNicknameView;
        rightAdminTag = rightAdminView;
        rightAgeText = rightAgeView;
        rightFamilyRole = rightFamilyRoleIcon;
        rightNobleText = rightNobleView;
        rightFamilyName = rightFamilyNameView;
        rightReadState = rightReadStateView;
    }

    /**
     * 隐藏所有视图
     */
    public void hideAllViews() {
        // Only visibility changes here: texts, images, contentLayout and childLayout keep their
        // state, and every view hidden here stays GONE until something sets it visible again.
        historyLineLayout.setVisibility(View.GONE);
        retractView.setVisibility(View.GONE);

        // 左侧视图区域
        if (!isRightSide) {
            // Left views not hidden individually are leftFamilyNameView, leftFamilyGradeIcon,
            // leftSexIcon, leftAgeView, leftLevelStrokeText and leftLevelNameView; their own
            // visibility is left as it was.
            leftTopTimeView.setVisibility(View.GONE);
            leftHeadPicView.setVisibility(View.GONE);
            leftAdminView.setVisibility(View.GONE);
            leftNicknameView.setVisibility(View.GONE);
            leftTuhaoMeiliLayout.setVisibility(View.GONE);
            leftSexAgeLayout.setVisibility(View.GONE);
            leftWealthIcon.setVisibility(View.GONE);
            leftCharmIcon.setVisibility(View.GONE);
            leftVipIcon.setVisibility(View.GONE);
            leftGoldIcon.setVisibility(View.GONE);
            leftPurpleIcon.setVisibility(View.GONE);
            leftNobleView.setVisibility(View.GONE);
            leftRedIcon.setVisibility(View.GONE);
            leftMedalIcon.setVisibility(View.GONE);
            leftFamilyLayout.setVisibility(View.GONE);
            leftFamilyRoleIcon.setVisibility(View.GONE);
            leftSuperIcon.setVisibility(View.GONE);
            leftRingIcon.setVisibility(View.GONE);
            leftAvatarFrame.setVisibility(View.GONE);
        }
        // 右侧视图区域
        else {
            // The right side also hides the progress and read-state views. rightNicknameLayout,
            // rightTextBox, rightFamilyNameView, rightFamilyGradeIcon, rightSexIcon, rightAgeView
            // and the two level views keep their own visibility.
            rightFamilyRoleIcon.setVisibility(View.GONE);
            rightHeadPicIcon.setVisibility(View.GONE);
            rightAdminView.setVisibility(View.GONE);
            rightProgressIcon.setVisibility(View.GONE);
            rightReadStateView.setVisibility(View.GONE);
            rightNicknameView.setVisibility(View.GONE);
            rightTuhaoMeiliLayout.setVisibility(View.GONE);
            rightSexAgeLayout.setVisibility(View.GONE);
            rightWealthIcon.setVisibility(View.GONE);
            rightCharmIcon.setVisibility(View.GONE);
            rightVipIcon.setVisibility(View.GONE);
            rightGoldIcon.setVisibility(View.GONE);
            rightPurpleIcon.setVisibility(View.GONE);
            rightNobleView.setVisibility(View.GONE);
            rightRedIcon.setVisibility(View.GONE);
            rightMedalIcon.setVisibility(View.GONE);
            rightFamilyLayout.setVisibility(View.GONE);
            rightSuperIcon.setVisibility(View.GONE);
            rightRingIcon.setVisibility(View.GONE);
            rightAvatarFrame.setVisibility(View.GONE);
        }
    }

}
