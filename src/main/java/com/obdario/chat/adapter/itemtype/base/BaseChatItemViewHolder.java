/*
 * Base view holder for chat rows. bindItem is the entry point. It first fills the shared frame of
 * the row: avatar, send state and progress for sent rows, avatar for received rows, then time,
 * unread tips, chat card and search highlight. Next it inflates the direction-specific child
 * layout into the frame once per holder and hands the message to the subclass's bindContentView.
 * It wires click and long-click and applies the retract tip last, so a retracted message hides the
 * info block that was just bound. All holders share the ChatItemPresenter taken from their
 * provider. The presenter supplies the message list, the current chat partner, the click listeners
 * and the event callback.
 */
package com.obdario.chat.adapter.itemtype.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.TimeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.activity.NewChatMessageHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.SearchHighlightManager;
import com.obdario.chat.message.UnreceivedTipsManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.ChatCardMessageModel;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：聊天条目基础ViewHolder
 */
public abstract class BaseChatItemViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Supplies the presenter in the constructor and the child layout ids in bindItem.
     */
    @NonNull
    protected ChatItemProvider itemProvider;
    @NonNull
    protected ChatItemPresenter presenter;
    /** The presenter under the name some holders use. */
    protected ChatItemPresenter chatItemController;
    protected FrameLayout childLayout;
    protected final long clickInterval = 500;

    public BaseChatItemViewHolder(@NonNull ChatItemProvider itemProvider, View itemView) {
        super(itemView);
        this.itemProvider = itemProvider;
        this.presenter = itemProvider.presenter;
        this.chatItemController = presenter;
    }

    /**
     * 绑定公共视图
     */
    private void bindCommonViews(ChatMessage message) {
        // The low four bits of itemType give the direction: 1 is sent and 2 is received. The
        // second test checks bit 2 only, so a low nibble of 3 (3 & 2 = 2) also takes the received
        // branch. Example: itemType 0x21 gives 1, so the row is sent; 0x12 gives 2, so it is
        // received.
        int itemType = message.getItemType();
        if ((itemType & 0xf) == 1) {
            // Sent rows show the logged-in user's avatar. Only sent rows get the read or resend
            // state and the upload progress.
            bindAvatar(ApplicationBase.getUserInfo().getAvatar(), message);
            bindOuterState(message);
            bindProgress(message);
        } else if ((itemType & 2) == 2) {
            String avatar;
            // A received avatar comes from the chat partner held by the presenter first, then from
            // the message's user extension, and otherwise is the empty string.
            if (presenter.currentUser != null) {
                avatar = presenter.currentUser.getAvatar();
            } else if (message.getUserExt() != null) {
                avatar = message.getUserExt().avatar;
            } else {
                avatar = "";
            }
            bindAvatar(avatar, message);
        }

        bindTime(message);
        bindMessageTips(message);
        bindChatCard(message);
        bindContent(message);
    }

    /**
     * 绑定聊天格言
     */
    private void bindChatCard(ChatMessage message) {
        // The card only appears on rows sent by me. Layouts without the card container skip this
        // entirely.
        LinearLayout llChatCard = getView(R.id.ll_common_outer_chat_card);

        if (llChatCard != null) {
            if (!isSentByMe(message)) {
                llChatCard.setVisibility(View.GONE);
            } else {
                ImageView chatCardImage = getView(R.id.iv_common_outer_chat_card);
                TextView chatCardContent = getView(R.id.tv_common_outer_chat_card);
                // The card is stored as JSON in the user extension and parsed with the presenter's
                // shared GsonParser. An empty field, a failed parse or empty content all fall
                // through to hiding the card.
                if (message.getUserExt() != null && StringUtils2.isNotEmpty(message.getUserExt().getUse_chat_card())) {
                    ChatCardMessageModel model = presenter.messageExtras.fromJson(message.getUserExt().getUse_chat_card(), ChatCardMessageModel.class);

                    if (model != null && StringUtils2.isNotEmpty(model.getContent())) {
                        llChatCard.setVisibility(View.VISIBLE);
                        // The tag is read by the presenter's onTagClickListener, which navigates
                        // only when the tag is a String.
                        llChatCard.setTag(model.getTag());
                        llChatCard.setOnClickListener(presenter.onTagClickListener);
                        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), model.getImage(), chatCardImage, 0);
                        chatCardContent.setText(model.getContent());
                        // Returns early so the hide at the end of the branch does not run for a
                        // card that was shown.
                        return;
                    }
                }
                llChatCard.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 绑定消息未读提示
     */
    private void bindMessageTips(ChatMessage message) {
        // The tips bar is the mirror of the chat card: it appears only on received rows and is
        // parsed from the msgTips JSON field.
        LinearLayout outerMessageTips = getView(R.id.ll_common_outer_message_tips);
        if (outerMessageTips != null) {
            if (isSentByMe(message)) {
                outerMessageTips.setVisibility(View.GONE);
            } else {
                ImageView outerMessageTipsImage = getView(R.id.iv_common_outer_message_tips);
                TextView outerMessageTipsContent = getView(R.id.tv_common_outer_message_tips);
                if (message.getUserExt() != null && StringUtils2.isNotEmpty(message.getUserExt().getMsgTips())) {
                    UserInfo.MessageTips messageTips = presenter.messageExtras.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);

                    if (messageTips != null && StringUtils2.isNotEmpty(messageTips.getContent())) {
                        // A per-user preference decides the bar. A missing key reads as "1" and
                        // shows it, and any other stored value hides it.
                        String notEarns = PreferenceStore.getInstance().getStringValue("common_key_jifen_earnings_" + UserSession.getInstance().getUserId(), "1");
                        if (!"1".equals(notEarns)) {
                            outerMessageTips.setVisibility(View.GONE);
                            return;
                        }
                        outerMessageTips.setVisibility(View.VISIBLE);

                        // UnreceivedTipsManager turns the tip, message type, extension type,
                        // message id and chat partner into the URL that the tag click listener
                        // will open.
                        String url = UnreceivedTipsManager.getInstance()
                                .resolveTipsTag(messageTips, message.getCommType(),
                                        message.getUserExt().getType(), message.getMsgID(),
                                        presenter.currentUser);

                        outerMessageTips.setTag(url);
                        outerMessageTips.setOnClickListener(presenter.onTagClickListener);

                        // 是否有切换效果：同一条消息的状态由"0"变为"1"时播放
                        boolean hasAnimation = false;
                        // The image view remembers the status and message id it last showed, in
                        // two view tags. That lets a rebind tell a status change on the same
                        // message apart from a recycled view showing a different message.
                        Object tagSatus = outerMessageTipsImage.getTag(R.id.id_message_tips_status);
                        Object tagMsg = outerMessageTipsImage.getTag(R.id.id_msg);
                        if (tagSatus instanceof String && tagMsg instanceof String) {
                            String statusStr = (String) tagSatus;
                            String msgStr = (String) tagMsg;
                            // Flips only when the same message goes from status "0" to "1". A new
                            // message, or any other status pair, loads the image directly.
                            if ("0".equals(statusStr)
                                    && "1".equals(messageTips.getStatus())
                                    && msgStr.equals(message.getMsgID())) {
                                hasAnimation = true;
                            }
                        }
                        // Stores the current status and id after the comparison, so the next bind
                        // compares against this one. The nullToEmpty call keeps the stored values
                        // Strings, because a null tag would fail the instanceof test above.
                        outerMessageTipsImage.setTag(R.id.id_message_tips_status, StringUtils2.nullToEmpty(messageTips.getStatus()));
                        outerMessageTipsImage.setTag(R.id.id_msg, StringUtils2.nullToEmpty(message.getMsgID()));

                        // Resets any rotation a previous flip left on a recycled view. After a
                        // flip the image stays at 180 degrees until the next bind.
                        outerMessageTipsImage.setRotationY(0);
                        if (hasAnimation) {
                            // Y轴旋转（反转），转到一半时换图
                            ObjectAnimator animator = ObjectAnimator.ofFloat(outerMessageTipsImage, "rotationY",
                                    0f, 90f);
                            // The flip has two halves: 0 to 90 degrees in 120 ms, the image swap
                            // while the view is edge-on, then 90 to 180 degrees in 80 ms.
                            animator.setDuration(120);
                            animator.start();
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // messageTips is captured by the listener, so the image loaded
                                    // is the one for the status being bound now.
                                    String nonResIconUrl = messageTips.getRealImage();
                                    ImageLoadHelper.getInstance()
                                            .displayWithPlaceholder(getContext(), nonResIconUrl, outerMessageTipsImage, 0);

                                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(outerMessageTipsImage, "rotationY",
                                            90f, 180f);
                                    animator2.setDuration(80);
                                    animator2.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                        } else {
                            String nonResIconUrl = messageTips.getRealImage();
                            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), nonResIconUrl,
                                    outerMessageTipsImage, 0);
                        }
                        String contentStr = UnreceivedTipsManager.getInstance().resolveTipsContentForMessage(messageTips, message, presenter.currentUser);
                        outerMessageTipsContent.setText(contentStr);

                        return;
                    }
                }

                // Reached when the extension is missing, the JSON is empty or fails to parse, or
                // the content is empty.
                outerMessageTips.setVisibility(View.GONE);
            }
        }

    }

    private Context getContext() {
        return itemView.getContext();
    }

    /**
     * 绑定撤回提示
     */
    private void bindRetractTips(ChatMessage message) {
        // These two views are used without null checks, so every row layout using this holder must
        // contain both of them.
        View rvInfo = getView(R.id.rl_common_outer_info);
        TextView tvRetractTips = getView(R.id.tv_common_outer_retract_tips);

        // Any non-zero retract value counts as retracted. The info block is hidden and the tip is
        // shown in its place.
        if (message.getUserExt() != null && message.getUserExt().retract != 0) {
            rvInfo.setVisibility(View.GONE);
            // The clickable span reads the message back from this tag when the re-edit link is
            // tapped.
            tvRetractTips.setTag(message);
            tvRetractTips.setVisibility(View.VISIBLE);

            // A retracted message cannot stay selected, so the presenter's selection and the
            // callback's selection state are cleared.
            if (presenter.isSelected(message)) {
                presenter.clearSelection();
            }

            String retractTip;
            if (isSentByMe(message)) {
                // My own retracts get the re-edit link unless the retract flag is 2. Retracts by
                // the other side never get it.
                if (CommonUtils.getRetractFlag(message) == 2) {
                    retractTip = "你撤回了一条消息";
                } else {
                    retractTip = "你撤回了一条消息 重新编辑";
                }
            } else {
                retractTip = "对方撤回了一条消息";
            }

            if (retractTip.contains("重新编辑")) {
                final SpannableStringBuilder style = new SpannableStringBuilder(retractTip);
                // Both spans cover the 4 characters of "重新编辑", found by indexOf in the tip text.
                style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_app_color)),
                        retractTip.indexOf("重新编辑"), retractTip.indexOf("重新编辑") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Sends event 13 with the message under the key "chatMessage" to the
                        // screen's callback.
                        ChatMessage msg = (ChatMessage) widget.getTag();

                        Map<String, Object> map = new HashMap<>();
                        map.put("chatMessage", msg);
                        presenter.notifyCallback(13, map);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Removes the default link underline and keeps the app color the link
                        // would otherwise override.
                        ds.setUnderlineText(false);
                        ds.setColor(getContext().getResources().getColor(R.color.common_app_color));
                    }
                }, retractTip.indexOf("重新编辑"), retractTip.indexOf("重新编辑") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                tvRetractTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvRetractTips.setText(style);
            } else {
                tvRetractTips.setText(retractTip);
            }
        } else {
            // Both visibilities are reset so a recycled holder does not keep a retract tip from an
            // earlier message.
            rvInfo.setVisibility(View.VISIBLE);
            tvRetractTips.setVisibility(View.GONE);
        }
    }

    private void bindContent(ChatMessage message) {
        // The search highlight manager decides from the message whether to flash the content
        // container.
        View llMessage = getView(R.id.rl_common_content);
        SearchHighlightManager.getInstance().flashSelectedMessage(message, llMessage);
    }

    /**
     * 绑定发送状态与已读回执
     */
    private void bindOuterState(ChatMessage message) {
        // Only layouts that have the state container get this. commType 16 and 3 never show it.
        LinearLayout llOuterState = getView(R.id.ll_common_outer_state);

        if (llOuterState != null) {
            if (message.getCommType() == 16 ||
                    message.getCommType() == 3) {
                llOuterState.setVisibility(View.GONE);
            } else {
                TextView tvOuterState = getView(R.id.tv_common_outer_state);
                ImageView tvOuterStateImg = getView(R.id.iv_common_outer_state);
                // Acked messages show "已读" in green. The label is still hidden when the extension
                // asks to hide read state ("1") or the message is a burn video.
                if (message.getAck() == 1) {
                    llOuterState.setVisibility(View.VISIBLE);
                    tvOuterStateImg.setVisibility(View.GONE);
                    if (message.getUserExt() != null && "1".equals(message.getUserExt().getDismiss_read())) {
                        llOuterState.setVisibility(View.GONE);
                        return;
                    }

                    if (MessageTypeUtils.isBurnVideoMessage(message)) {
                        llOuterState.setVisibility(View.GONE);
                        return;
                    }

                    // Clears the resend listener a recycled holder may still carry from a failed
                    // message.
                    tvOuterState.setOnClickListener(null);
                    tvOuterState.setText("已读");
                    tvOuterState.setTextColor(Color.parseColor("#2DC1A7"));
                } else {
                    // 消息状态

                    if (message.getState() == 4) {
                        llOuterState.setVisibility(View.VISIBLE);
                        tvOuterStateImg.setVisibility(View.VISIBLE);
                        tvOuterStateImg.setTag(message);
                        tvOuterState.setTag(message);

                        tvOuterStateImg.setOnClickListener(presenter.onResendClickListener);
                        tvOuterState.setOnClickListener(presenter.onResendClickListener);

                        tvOuterState.setText("重发");
                        tvOuterState.setTextColor(Color.parseColor("#F74C30"));
                    } else {
                        llOuterState.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 绑定时间
     */
    private void bindTime(ChatMessage message) {
        // The formatted time is set before the visibility check, so a later rebind that shows the
        // view already has the right text.
        TextView tvOuterTime = getView(R.id.tv_common_outer_time);
        String time = TimeUtils.formatChatTime(message.getCreateTime());
        if (tvOuterTime != null) {
            tvOuterTime.setText(time);

            // The previous message comes from the presenter's list by index. The first message, or
            // one not in the list, always shows its time.
            ChatMessage preMessage = presenter.getPreviousMessage(message);
            if (preMessage != null) {
                long createTime = message.getCreateTime();
                long preCreateTime = preMessage.getCreateTime();
                // Hides the time when this message is less than 5 × 60 × 1000 = 300000 ms after
                // the previous one. Example: previous at 1,000,000 and this at 1,200,000 gives a
                // gap of 200,000, which is under 300,000, so the time is hidden. A zero or
                // negative timestamp on either side keeps the time shown.
                if (createTime > 0 && preCreateTime > 0 && createTime < preCreateTime + 5 * 60 * 1000) {
                    tvOuterTime.setVisibility(View.GONE);
                    return;
                }
            }
            tvOuterTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定进度条
     */
    private void bindProgress(ChatMessage message) {
        ImageView ivOuterProgress = getView(R.id.iv_common_outer_progress);
        if (ivOuterProgress == null) {
            return;
        }
        // Stops any spinner left from the message this recycled view showed before, before
        // deciding again.
        ivOuterProgress.setVisibility(View.GONE);
        ivOuterProgress.clearAnimation();

        // Loading shows for a message that has no server id yet, is not acked, and is in state 0
        // or 1.
        boolean shouldShowLoading = StringUtils2.isBlank(message.getServerId())
                && message.getAck() != 1
                && (message.getState() == 0
                || message.getState() == 1);

        if (shouldShowLoading) {
            // For commType 10, state 1 spins immediately. State 0 spins, after the configured
            // delay, only when NewChatMessageHelper does not report the message as in its video
            // queue. Otherwise nothing shows.
            if (message.getCommType() == 10) {
                if (message.getState() == 1) {
                    ivOuterProgress.setVisibility(View.VISIBLE);
                    ivOuterProgress.startAnimation(AnimationUtils.loadAnimation(ivOuterProgress.getContext(), R.anim.wait_animation));
                } else if (!NewChatMessageHelper.getInstance().isInVideoQueue(message)) {
                    startLoadingAnimation(ivOuterProgress, message);
                }
            } else {
                startLoadingAnimation(ivOuterProgress, message);
            }
        } else {
            ivOuterProgress.setVisibility(View.GONE);
            ivOuterProgress.clearAnimation();
        }
    }

    /**
     * 是否为自己发送的消息
     */
    protected boolean isSentByMe(ChatMessage message) {
        // Sent means the low four bits of itemType equal 1. Example: 0x31 & 0xf = 1.
        return (message.getItemType() & 0xf) == 1;
    }

    /**
     * 绑定Item
     */
    public void bindItem(ChatMessage message) {
        // 1. 绑定公共视图
        bindCommonViews(message);

        // 2. 绑定childLayout
        childLayout = (FrameLayout) getView(R.id.child_common_outer_layout);
        // Layouts without the child container skip child binding and events, but still get the
        // common views and the retract tip.
        if (childLayout != null) {

            // 子布局尚未填充时先填充
            if (childLayout.getChildCount() == 0) {
                // 获取自定义视图的布局id
                int layoutId = itemProvider.getLayoutId(message.getItemType());
                // With a non-null root, inflate attaches the layout to childLayout and returns
                // childLayout itself. A layout id of 0, meaning an unknown direction, inflates
                // nothing.
                View childView = layoutId != 0 ?
                        LayoutInflater.from(getContext()).inflate(layoutId, childLayout)
                        : null;

                // With no layout inflated, bindContentView is skipped and the container stays
                // empty, so the next bind tries to inflate again.
                if (childView != null) {
                    // 绑定内容
                    bindContentView(message);
                }
            } else {
                // 绑定内容
                bindContentView(message);
            }

            // 绑定事件
            childLayout.setTag(message);
            // The message tag set just above is what onClick and onLongClick read back to find the
            // message.
            childLayout.setOnClickListener(this);
            // The listener is set or cleared on every bind, so a recycled holder cannot keep
            // long-click from another subclass setting.
            if (enableLongClick()) {
                childLayout.setOnLongClickListener(this);
            } else {
                childLayout.setOnLongClickListener(null);
            }
        }

        // 3. 绑定撤回逻辑
        bindRetractTips(message);
    }

    /**
     * Reacts only to taps on the child container that carry a ChatMessage tag.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.child_common_outer_layout && v.getTag() instanceof ChatMessage) {
            onItemClick((ChatMessage) v.getTag());
        }
    }

    /**
     * Empty by default; subclasses override it to handle taps on their content.
     */
    protected void onItemClick(ChatMessage message) {
    }

    /**
     * Returns true to consume the long press once the presenter has sent the position and view to
     * the callback.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.child_common_outer_layout && v.getTag() instanceof ChatMessage) {
            presenter.onItemLongClick((ChatMessage) v.getTag(), v);
            return true;
        }
        return false;
    }

    /**
     * Subclasses return false to turn long-press off for their rows.
     */
    protected boolean enableLongClick() {
        return true;
    }

    /**
     * 绑定内容（子类实现）
     */
    protected abstract void bindContentView(ChatMessage message);


    /**
     * 给图片设置loading
     */
    private void startLoadingAnimation(ImageView iv, ChatMessage message) {
        // Tags the view with the message, so the delayed task can check that the holder was not
        // rebound to another message.
        iv.setTag(R.id.item_chat_message, message);
        final String msg_id = message.getMsgID();

        // 根据 msg_loading_delay 配置延迟显示loading
        long delay = StringUtil.toLong(ApplicationBase.getAppConfig().getMsg_loading_delay());

        // The remaining wait is the configured delay minus the message's age. Example: delay 3000
        // and a message created 1000 ms ago gives 2000, so the spinner is posted for 2000 ms
        // later. A message created 5000 ms ago gives -2000 and spins at once.
        long duration = delay - (System.currentTimeMillis() - message.getCreateTime());
        // A delay of 0 or less in the config, or one that has already passed, shows the spinner
        // without waiting.
        if (delay <= 0 || duration <= 0) {
            iv.setVisibility(View.VISIBLE);
            iv.startAnimation(AnimationUtils.loadAnimation(iv.getContext(), R.anim.wait_animation));
        } else {
            iv.postDelayed(() -> {
                // The task runs after the delay on the same view. It shows the spinner only if the
                // view is still tagged with a message of the same id.
                if (iv.getTag(R.id.item_chat_message) instanceof ChatMessage) {
                    ChatMessage msg = (ChatMessage) iv.getTag(R.id.item_chat_message);
                    // 消息没有变化
                    if (StringUtils2.nullToEmpty(msg.getMsgID()).equals(msg_id)) {
                        // The state is read from the captured message and the ack from the message
                        // now in the tag. A message that was acked or changed state during the
                        // wait gets no spinner.
                        if ((message.getState() == 0 || message.getState() == 1)
                                && msg.getAck() != 1) {
                            iv.setVisibility(View.VISIBLE);
                            iv.startAnimation(AnimationUtils.loadAnimation(iv.getContext(), R.anim.wait_animation));
                        }
                    }
                }
            }, duration);
        }
    }

    /**
     * Tapping the avatar opens the profile of the message's sender with the source "message". The
     * sender comes from the message, not from the avatar URL.
     */
    private void bindAvatar(String avatar, ChatMessage message) {
        ImageView ivAvatar = getView(R.id.iv_common_outer_image);
        if (ivAvatar != null) {
            ivAvatar.setOnClickListener(v -> UserProfileNavigator.startUserInfo(v.getContext(), message.getFromUserid(), "message"));
            // The image is loaded with 5 dp, converted to pixels, as the size argument.
            ImageLoadHelper.getInstance().displayWithSize(getContext(), avatar,
                    ivAvatar, DensityUtils.dp2px(ApplicationBase.instance, 5), 0);
        }
    }
}
