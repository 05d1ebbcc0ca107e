package com.obdario.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.data.callback.RequestCallback;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.CollectionUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.ui.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.listener.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.activity.SearchEmoActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.common.view.binder.ShanmengSearchBinder;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketDetailNewFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragmentNew;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.room.contract.chat.RoomPresenter;
import com.obdario.contract.RoomView;
import com.obdario.room.helper.ChatCallbackHolder;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Map;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView,
        View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, PermissionUtil.PermissionCallback,
        AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener,
        EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {
        public EditText inputEditText;
        private VideoChatGiftAnimView giftAnimView;
        public int roomType;
        private TextView titleView;
        private XListView messageListView;
        public String currentFragmentTag;
        private ChatRoomAdapter messageAdapter;
        private FrameLayout frameLayout;
        private RoomPresenter chatPresenter;
        private boolean airDropHasMore;
        public SendBean sendBean;
        private boolean gameInProgress;
        private RelativeLayout contentLayout;
        private RelativeLayout giftSenderLayout;
        private MessageKeywordAnimView keywordAnimView;
        private FragmentManager fragmentManager;
        private CustomObdarioListDialogs listDialog;
        private FrameLayout container;
        private ChatRoomBannerView bannerView;
        private FrameLayout giftTopFrame;
        private ChatCallbackHolder chatCallbackHolder;
        private int pageIndex = 0;
        private DisplayImageOptions avatarImageOptions = null;
        private String lastMessageText = null;
        public String roomId = null;
        private long firstMessageTime = 0L;
        private boolean eventPending = false;
        private long lastGiftTime = 0L;

        /**
         * Records pageIndex 2 before the transaction is built, so it is set even if the fragment
         * never shows. The ChatRoomManager flag "1" picks the new red packet fragment, anything
         * else the old one.
         */
        private void showRedPacketFragment(LiveRedPacket redPacket) {
            pageIndex = 2;
            // 添加到容器里
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Both branches use the same tag for currentFragmentTag, the container and the back
            // stack, so code that finds or pops "LiveShowRedPacketFragment" works with either
            // fragment.
            if ("1".equals(ChatRoomManager.getInstance().getChatRoomRedPacket())) {
                LiveRedPacketShowFragmentNew fragment = new LiveRedPacketShowFragmentNew();
                // Room type 0 is sent as "family", every other type as "room".
                fragment.setRequestSource(roomType == 0 ? "family" : "room");
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                bundle.putSerializable("roomid", roomId);
                fragment.setArguments(bundle);
                currentFragmentTag = "LiveShowRedPacketFragment";
                ft.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment");
                ft.addToBackStack("LiveShowRedPacketFragment");
            } else {
                LiveRedPacketShowFragment fragment = new LiveRedPacketShowFragment();
                fragment.setRequestTag(roomType == 0 ? "family" : "room");
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                bundle.putSerializable("roomid", roomId);
                fragment.setArguments(bundle);
                currentFragmentTag = "LiveShowRedPacketFragment";
                ft.add(R.id.fl_container, fragment, "LiveShowRedPacketFragment");
                ft.addToBackStack("LiveShowRedPacketFragment");
            }
            // commitAllowingStateLoss lets this run after the activity state is saved, but the
            // added fragment can then be lost if the activity is recreated.
            ft.commitAllowingStateLoss();
            // The container is made visible here, so whatever hides the fragment has to hide the
            // container again.
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void showResult(String json) {
            ServerInfoParser parser = new ServerInfoParser();
            QuestionMessageEntity info = parser.parseQuestionMessage(json);
            if (null == info) {
                return;
            }
            if (info.getErrno() == 0) {
                MessageExt messageExt = new MessageExt();
                messageExt.setSincerewords(info);
                // Type 7 carries the real content in MessageExt, and the text is the fallback for
                // clients that cannot show it. The last argument marks the message as at-me.
                sendRoomMessage("发送了一条真心话消息，您当前版本暂不支持，请升级最新版本", 7,
                        "", 0l, messageExt, true);

            } else if (info.getErrno() == 619) {
                // First-charge users get CommonDialogActivity instead of the balance alert. It is
                // started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                // needed.
                if (CommonUtils.isFirstCharge()) {
                    Intent intent = new Intent(ChatRoomChatActivity.this, CommonDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationBase.instance.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(ChatRoomChatActivity.this, AlertDialogActivity.class);
                intent.putExtra("from", "newChat");
                intent.putExtra("title", "金币余额不足");
                intent.putExtra("content", "无法发起私密话，请充值金币");
                intent.putExtra("ok_text", "去充值");
                intent.putExtra("cancel_text", "取消");
                startActivity(intent);
            } else {
                ToastUtil.showToast(info.getContent());
            }
        }

        /**
         * Queues a gift animation. A null gift, or no animation view yet, is ignored.
         */
        private void addLiveGift(LiveGift gift) {
            if (gift != null && giftAnimView != null) {
                int giftCount = StringUtils2.toInt(gift.getGiftCount());
                LiveGift curLiveGift = giftAnimView.getCurLiveGift();
                // The count is merged only while an animation is playing or the new gift carries a
                // count above 1.
                if (curLiveGift != null && (giftAnimView.isPlaying() || giftCount > 1)) {
                    int curCount = StringUtils2.toInt(curLiveGift.getGiftCount());
                    // the same gift arriving again continues the running count
                    if (StringUtil.nullToEmpty(curLiveGift.getId()).equals(gift.getId()) && giftCount <= curCount) {
                        gift.setGiftCount(String.valueOf(curCount + 1));
                    }
                }
                giftAnimView.giftQueue.add(gift);
                giftAnimView.play();
            }
        }

        private void sendAirDropMessage(AirDropEntity entity) {
            MessageExt messageExt = new MessageExt();
            messageExt.setAirDrop(entity);
            sendRoomMessage("我召唤了" + entity.getName() + "，升级版本可参与抢空投礼物哦~", 7, "", 0l, messageExt, false);
        }

        /**
         * Gives the top of the first visible row, or of the second when pos is 0, so the list can
         * be restored to the same place. It returns 0 when the list or that child is missing.
         */
        private int getListTopOffset(int pos, int top) {
            int offHeight = 0;
            View v = null;
            if (messageListView != null) {
                if (pos == 0) {
                    v = messageListView.getChildAt(1);
                } else {
                    v = messageListView.getChildAt(0);
                }
            }
            if (v != null) {
                offHeight = v.getTop();
            }
            return offHeight;
        }

        /**
         * Same tag pattern as the red packet show fragment, but pageIndex 3 is set after the
         * commit.
         */
        private void showRedPacketDetail(LiveRedPacket redPacket) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if ("1".equals(ChatRoomManager.getInstance().getChatRoomRedPacket())) {
                Fragment fragment = new LiveRedPacketDetailNewFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                fragment.setArguments(bundle);
                currentFragmentTag = "LiveRedPacketDetail";
                ft.add(R.id.fl_container, fragment, "LiveRedPacketDetail");
                ft.addToBackStack("LiveRedPacketDetail");
            } else {
                Fragment fragment = new LiveRedPacketDetail();
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", redPacket);
                fragment.setArguments(bundle);
                currentFragmentTag = "LiveRedPacketDetail";
                ft.add(R.id.fl_container, fragment, "LiveRedPacketDetail");
                ft.addToBackStack("LiveRedPacketDetail");
            }
            ft.commitAllowingStateLoss();
            container.setVisibility(View.VISIBLE);
            pageIndex = 3;
        }

        /**
         * System notices use type 2 with the text in the third argument and an empty body.
         */
        private void sendSystemMessage(String message, long time) {
            sendRoomMessage("", 2,
                    message, time, null, false);
        }

        /**
         * Builds and stores the recent-list entry for a room message and returns null for a null
         * message. The notify flag is not read here.
         */
        private RecentMessage saveRecentMessage(ChatMessage message, boolean notify) {
            RecentMessage recentMessage;
            if (message != null) {
                recentMessage = new RecentMessage();
                recentMessage.setMsgID(message.getMsgID());
                recentMessage.setRoomID(message.getRoomID());
                // Maps room type to list category: 2 is "myroom", 1 is "chat", and 0 depends on
                // airDropHasMore. Other types leave the category unset.
                if (roomType == 2) {
                    recentMessage.setChatRoomType("myroom");
                } else if (roomType == 1) {
                    recentMessage.setChatRoomType("chat");
                } else if (roomType == 0) {
                    recentMessage.setChatRoomType(airDropHasMore ? "visitfamily" : "myfamily");
                }
                recentMessage.setIsatme(message.getIsatme());
                recentMessage.setMessage(message.getBody());
                // The user id is the sender id prefixed with "-", so room entries stay apart from
                // one-to-one entries keyed by plain ids.
                recentMessage.setUserid("-" + message.getFromUserid());
                if (!StringUtil.isEmpty(message.getRoomID())) {
                    // The sender id is given the "roomchat_<room>_" prefix only once. An id that
                    // already contains it is kept, so a resave does not stack prefixes. With no
                    // room id the sender stays unset.
                    if (StringUtil.nullToEmpty(message.getFromUserid()).contains("roomchat_")) {
                        recentMessage.setFromUserid(message.getFromUserid());
                    } else {
                        recentMessage.setFromUserid("roomchat_" + message.getRoomID() + "_" + message.getFromUserid());
                    }
                }
                // The entry is saved with state 3 and no unread count, so the message does not add
                // to any badge.
                recentMessage.setState(3);
                recentMessage.setShowName(message.getShowName());
                recentMessage.setNewNum(0);
                // a creation time given in seconds is turned into milliseconds
                if (String.valueOf(message.getCreateTime()).length() <= 10) {
                    message.setCreateTime(Long.parseLong(message.getCreateTime() + "000"));
                }
                recentMessage.setCreateTime(message.getCreateTime());
                recentMessage.setCommType(message.getCommType());
                recentMessage.setUserExt(message.getUserExt());
                recentMessage.setFileLength(message.getFileLength());
                RecentMessageDao.getInstance(userId).save(recentMessage);
            } else {
                recentMessage = null;
            }
            return recentMessage;
        }

        @Override
        public void onSmallGameSelected(int type, final SmallGameInfo info) {
            // Only panel type 2 sends. Game types "1" and "2" differ only in MessageExt type, and
            // unknown types are ignored.
            if (2 == type && info != null) {
                switch (info.getType()) {
                    case "1":
                        MessageExt ext = new MessageExt();
                        ext.setType(1);
                        sendRoomMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0l,
                                ext, false);
                        break;
                    case "2":
                        MessageExt ext1 = new MessageExt();
                        ext1.setType(2);
                        sendRoomMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0l,
                                ext1, false);
                        break;

                    default:
                        break;
                }
            }
        }

        /**
         * Returns true whenever the room switch applies or airDropHasMore is set. Otherwise it is
         * true only if this user's stored join and quit counts add up to 0 or less. The roomId
         * parameter hides the field of the same name.
         */
        private boolean isFamilyJoinLimited(long roomId) {
            if (!ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType) && !airDropHasMore) {
                return PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", 0)
                        + PrefsStore.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", 0) <= 0;
            }
            return true;
        }

        public void onEventData(final Object data) {
            // A string from the emoji panel replaces the whole input text rather than inserting at
            // the cursor.
            if (data instanceof String) { // 表情
                inputEditText.setText((String) data);
            } else if (data instanceof ChatGifBean.ChatGifDataBean) {
                // GIF表情
                if (chatCallbackHolder != null) {
                    // GIFs are sent only once the callback holder exists. Otherwise the selection
                    // is dropped.
                    sendChatGif((ChatGifBean.ChatGifDataBean) data);
                }
            } else if (data instanceof ShanmengSearchBinder.ShanmengSearchBean) {
                // 搜索
                Intent intent = new Intent(ChatRoomChatActivity.this, SearchEmoActivity.class);
                // EmojiConfig is set before the search screen starts, so that screen can read
                // where it was opened from.
                EmojiConfig.getInstance().setEnabled(true);
                EmojiConfig.getInstance().setLabel(ChatRoomChatActivity.class.getName());
                EmojiConfig.getInstance().setTargetActivityName(SearchEmoActivity.class.getName());
                startActivity(intent);
                AnalyticsTracker.getInstance().trackEvent("ql_emoji_tab", "搜索框");
            }
        }

        final void refreshMessageList() {
            messageAdapter.notifyDataSetChanged();
        }

        /**
         * Only messages whose ext carries a red packet are tagged type "19". A missing UserExt is
         * created and attached first.
         */
        private void setRedPacketUserExt(ChatMessage tmp, MessageExt messageExt) {
            if (messageExt != null && tmp != null && messageExt.getRedPacket() != null) {
                UserExt userExt = tmp.getUserExt();
                if (userExt == null) {
                    userExt = new UserExt();
                    tmp.setUserExt(userExt);
                }
                userExt.setType("19");
                userExt.setRedPacket(messageExt.getRedPacket());
            }
        }

        /**
         * Builds the long-press menu from what the message allows. If no item applies, the dialog
         * is never shown.
         */
        private void showMessageMenu(final ChatMessage chatMessage, final String chatId) {
            if (chatMessage == null) {
                return;
            }
            ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
            // Adding emoji needs image type 1 or 2 and a logged-in user id. Forwarding also needs
            // the message state to be other than 4.
            if ((chatMessage.getUserExt() != null && (chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid()))) {
                items.add(new ListDialogBinder.ListDialogBean(1, "添加表情"));
                if (chatMessage.getState() != 4) {
                    items.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                }
            }
            if (MessageTypeUtils.shouldShowMessage(chatMessage)) {
                items.add(new ListDialogBinder.ListDialogBean(7, "举报"));
            }
            if (MessageTypeUtils.shouldNotifyMessage(chatMessage)) {
                items.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
            }
            listDialog = new CustomObdarioListDialogs(this);
            listDialog.setItems(items);
            listDialog.setCanceledOnTouchOutside(true);
            listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                    switch (item.getMenuId()) {
                        case 1://添加表情
                            if (chatMessage.getUserExt() == null) {
                                ToastUtil.showMessage("添加失败");
                                return;
                            }
                            if (chatMessage.getUserExt().getImage_type() == 2) {
                                String id = chatMessage.getUserExt().getImage_id();
                                String md5 = chatMessage.getUserExt().getImage_md5();
                                ExpressModuleManager.getInstance().addExpression(chatId, id, md5, new RequestCallback<ExpressionImageInfo>() {
                                    @Override
                                    public void onSuccess(ExpressionImageInfo bean) {
                                        Context context = GlobalConfig.appContext;
                                        ToastUtil.showToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                    }

                                    @Override
                                    public void onError(ApiError e) {
                                        // Error 104 has its own handling, and every other error
                                        // just shows the server message.
                                        if (e.getCode() == 104) {
                                            handleAddExpressionError();
                                        } else {
                                            ToastUtil.showMessage(e.getMessage());
                                        }
                                    }
                                });
                            } else if (chatMessage.getUserExt().getImage_type() == 1) {
                                // URL images are added only when a URL is present. With an empty
                                // URL the tap does nothing and no toast is shown.
                                if (!TextUtils.isEmpty(chatMessage.getUserExt().getImage_url())) {
                                    ExpressModuleManager.getInstance().addExpression(chatMessage.getUserExt().getImage_url(), new RequestCallback<ExpressionImageInfo>() {
                                        @Override
                                        public void onSuccess(ExpressionImageInfo bean) {
                                            Context context = GlobalConfig.appContext;
                                            ToastUtil.showToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                        }

                                        @Override
                                        public void onError(ApiError e) {
                                            if (e.getCode() == 104) {
                                                handleAddExpressionError();
                                            } else {
                                                ToastUtil.showMessage(e.getMessage());
                                            }
                                        }
                                    });
                                }
                            }
                            break;
                        case 7://举报
                            // Reporting needs the room init data for the family id. Without it the
                            // tap does nothing.
                            if (sendBean != null && sendBean.init != null) {
                                CommonUtils.reportMessage(getReportUserId(chatMessage.getFromUserid(), 2), roomType == 0 ? "msg_family" : "msg_hall", chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                            }
                            break;
                        case 2://转发
                            MessageForwarder.forwardMessage(ChatRoomChatActivity.this, chatMessage);
                            break;
                        case 9://撤回
                            recallMessage(chatMessage);
                            break;
                    }
                }
            });
            if (CollectionUtil.isNotEmpty(items)) {
                listDialog.show();
            }
        }

        /**
         * Blocks a new game while an H5 invite is still active or a video or voice match is
         * running. Each case shows its own toast.
         */
        private void sendGameInvite(Map<String, Object> map) {
            if (isH5GameRunning()) {
                ToastUtil.showToast("还有未失效的游戏邀请，快和大家一起玩吧~");
                return;
            }

            if (BoyVideoTalkSearchingActivity.isMatching) {
                ToastUtil.showToast("正在视频速配，暂无法游戏");
                return;
            }
            if (BoySearchingActivity.pendingSearch) {
                ToastUtil.showToast("正在语音速配，暂无法游戏");
                return;
            }

            // The map must hold a ChatMessage under "chatMessage" with an H5 game in its UserExt.
            // Otherwise the call returns without any feedback.
            final ChatMessage tmp = (ChatMessage) map.get("chatMessage");
            if (tmp == null) {
                return;
            }
            if (tmp.getUserExt() == null) {
                return;
            }
            if (tmp.getUserExt().getH5Game() == null) {
                return;
            }
            final GameEntity.Game game = tmp.getUserExt().getH5Game();

            if (gameInProgress) {
                return;
            }

            // The flag is set before the request, so a second tap cannot start a duplicate load.
            // The presenter's result has to clear it again.
            gameInProgress = true;
            chatPresenter.loadRoomGame(roomId, game.getGametype());
        }

        public void sendChatGif(ChatGifBean.ChatGifDataBean gif) {
            if (chatCallbackHolder != null) {
                chatCallbackHolder.sendGif(StringUtil.nullToEmpty(gif.getName()), gif);
            }

            // The emoji panel is refreshed even when there was no callback holder and nothing was
            // sent.
            refreshEmojiShanmeng();
        }

        private void loadHeaderImage(ImageView iv, String url) {
            // An empty URL, by StringUtils2's rule, falls back to the default square header
            // without calling the image loader.
            if (StringUtils2.isEmptyValue(url)) {
                iv.setImageResource(R.drawable.ms_common_def_header_square);
                return;
            }
            ImageLoader.getInstance().displayImage(url, iv, avatarImageOptions);
        }

        private int getCursorPosition(EditText tv) {
            return tv.getSelectionStart();
        }

        public void sendTextMessage(CharSequence editText, boolean isAtMe) {
            // Emoji codes are parsed before encoding, so the encoded body carries the parsed form.
            // The text goes out as type 7 with no ext.
            sendRoomMessage(TextEncodeUtil.encode((CharSequence) RensaVioEmojiManager.getInstance().parseEmoji(editText.toString())), 7, "", 0L, (MessageExt) null, isAtMe);
        }

        private void sendReplyMessage(CharSequence message, int replyType, String replyContentId, String replyContent) {
            MessageExt messageExt = new MessageExt();
            messageExt.setReply(true);
            messageExt.setReplyType(replyType);
            // The reply name field is filled from replyContentId.
            messageExt.setReplyName(replyContentId);
            messageExt.setReplyContent(replyContent);
            sendRoomMessage(TextEncodeUtil.encode((CharSequence) RensaVioEmojiManager.getInstance().parseEmoji(message.toString())), 7, "", 0L, messageExt, false);
            // Unlike plain text sends, a reply clears the pending send state afterwards.
            resetSendPending();
        }
    }
