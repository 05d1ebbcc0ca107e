package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.family.activity.FamilyMemberActivity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.room.callback.ChatCallbackHolder;
import com.obdario.contract.Contract;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.List;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView, View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks,
        KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {
    public EditText inputEditText;
    private TextView atTipView;
    private ChatReplyView replyView;
    private XListView messageListView;
    private String savedText;
    private CheckBox topMsgCheckBox;
    private ChatRoomAdapter messageAdapter;
    private FrameLayout containerLayout;
    private boolean airDropHasMore;
    private boolean statusFlag;
    private int cursorStart;
    public SendBean sendBean;
    private int cursorEnd;
    private AudioView audioView;
    private FrameLayout panelContainer;
    private RelativeLayout bottomLayout;
    private MessageKeywordAnimView keywordAnimView;
    private RoomCountDownTimer countDownTimer;
    private TextView infoTextView;
    private ChatRoomBannerView bannerView;
    private ShareEntity shareEntity;
    private ChatCallbackHolder chatCallbackHolder;
    List<String> highlightKeywords;
    private String cachedText = null;
    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    private int selectedPosition = -1;
    public int maxInputLength = 80;
    public int maxPanelHeight = 400;
    private int lastKeyCode = -1;
    private boolean initialized = false;
    private boolean enabled = true;

    SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            // For non-empty input the hint is cleared and the text is set to size 16. For empty
            // input the hint shows the per-message coin price: the top-message price when the
            // checkbox is checked, otherwise the ordinary price. A price that is missing or not
            // positive falls back to updateSendHint.
            if (StringUtils2.isNotEmpty(s.toString())) {
                setInputTextSize(16);
                inputEditText.setHint("");
            } else if (topMsgCheckBox != null) {
                if (topMsgCheckBox.isChecked()) {
                    if (null != sendBean && null != sendBean.init
                            && !StringUtil.isEmptyValue(sendBean.init.topmsg_price)) {
                        if (StringUtil.parseInt(sendBean.init.topmsg_price) > 0) {
                            inputEditText.setHint("置顶消息：" + sendBean.init.topmsg_price + "金币/条");
                            setInputTextSize(14);
                        } else {
                            updateSendHint();
                        }
                    } else {
                        updateSendHint();
                    }
                } else {
                    if (null != sendBean && null != sendBean.init
                            && !StringUtil.isEmptyValue(sendBean.init.ordinary_price)) {
                        if (StringUtil.parseInt(sendBean.init.ordinary_price) > 0) {
                            inputEditText.setHint("消息：" + sendBean.init.ordinary_price + "金币/条");
                            setInputTextSize(14);
                        } else {
                            updateSendHint();
                        }
                    } else {
                        updateSendHint();
                    }
                }
            } else {
                updateSendHint();
            }

            // When the whole text is an image-emoji code it is replaced with the converted emoji
            // and the method returns, which skips the @ check, the length limit and the reattach
            // logic for this pass; setText here re-enters this watcher with the converted text.
            if (RensaVioEmojiManager.getInstance().isImageEmoji(s.toString())) {
                String s1 = RensaVioEmojiManager.getInstance().convertToEmoji(s.toString());
                inputEditText.setText(s1);
                inputEditText.setSelection(s1.length());
                return;
            } else {
                CommonUtils.setEmojiTextSize(inputEditText, getResources().getDimension(com.obdario.R.dimen.emoji_size_edittext));
            }

            AppLogs.logWarning("keyCode==" + s.toString() + "==keyCode==" + lastKeyCode);
            if (!TextUtils.isEmpty(s.toString())) {
                //监听到输入框中输入了@且终端软键盘按键不是删除按键，显示@用户列表
                if ('@' == s.toString().charAt(s.length() - 1) && lastKeyCode != KeyEvent.KEYCODE_DEL) {
                    if (null != memberCache && null != memberCache.memberGroups
                            && null != sendBean && null != sendBean.init
                            && !StringUtil.isEmptyValue(sendBean.init.room_id)) {
                        // The picker depends on ChatMessageManager.familyFlag: 1 opens the room
                        // user list, 0 opens the family member list (from sendBean when
                        // airDropHasMore is set, otherwise from the current user's family if id
                        // and role are present), and 2 opens FamilyMemberActivity with memberType
                        // 2. All use request code 4, so the selection comes back through
                        // onActivityResult.
                        if ( ChatMessageManager.familyFlag == 1) {
                            Intent intent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                            intent.putExtra("sendBean", sendBean);
                            intent.putExtra("ROOM_ID", sendBean.init.room_id);
                            intent.putExtra("indexFrom", 1);
                            startActivityForResult(intent, 4);
                        } else if (ChatMessageManager.familyFlag == 0) {
                            if (airDropHasMore) {
                                Intent intent = new Intent(ChatRoomChatActivity.this, MemberUserListActivity.class);
                                intent.putExtra("familyId", sendBean.init.familyid);
                                intent.putExtra("role", sendBean.init.role);
                                intent.putExtra("KEY_INDEXFROM", 1);
                                startActivityForResult(intent, 4);
                            } else if (null != ApplicationBase.getUserInfo().getFamily() && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getRole())) {
                                Intent intent = new Intent(ChatRoomChatActivity.this, MemberUserListActivity.class);
                                intent.putExtra("familyId", ApplicationBase.getUserInfo().getFamily().getId());
                                intent.putExtra("role", ApplicationBase.getUserInfo().getFamily().getRole());
                                intent.putExtra("KEY_INDEXFROM", 1);
                                startActivityForResult(intent, 4);
                            }
                        } else if (ChatMessageManager.familyFlag == 2 && sendBean != null && sendBean.init != null) {
                            Intent intent = new Intent(ChatRoomChatActivity.this, FamilyMemberActivity.class);
                            intent.putExtra("familyId", sendBean.init.familyid);
                            intent.putExtra("role", sendBean.init.role);
                            intent.putExtra("KEY_INDEXFROM", 1);
                            intent.putExtra("memberType", 2);
                            startActivityForResult(intent, 4);
                        }
                    }
                    return;
                }
            }

            // Detaching the watcher before the edits below stops setText, setSelection and
            // s.delete from re-entering afterTextChanged; every path after this point reaches the
            // addTextChangedListener call further down, so the watcher is never left detached.
            inputEditText.removeTextChangedListener(this);
            // count is 1 for empty or whitespace-only input, and in that case the tip view is
            // hidden; any visible text shows it.
            int count = s.length() == 0 ? 1 : 0;
            if (StringUtils2.isBlank(s.toString().trim())) {
                count = 1;
            }

            atTipView.setVisibility(count != 0 ? View.GONE : View.VISIBLE);

            int currentLength = s.length();
            if (shareEntity != null) {
                cursorStart = inputEditText.getSelectionStart();
                if (highlightKeywords != null && highlightKeywords.size() > 0) {
                    String oldString = inputEditText.getText().toString().trim();
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(oldString);
                    //设置指定位置textview的样式
                    for (int i = 0; i < highlightKeywords.size(); i++) {
                        String hightString = highlightKeywords.get(i);
                        // Only the first occurrence of each keyword gets the blue span, because
                        // indexOf returns the first match. The text is trimmed before spans are
                        // applied, so the old cursor is restored only while it is still within the
                        // trimmed length.
                        if (oldString.contains(hightString)) {
                            spannableString.setSpan(new BlueClickableSpan(), oldString.indexOf(hightString), oldString.indexOf(hightString) + hightString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    inputEditText.setText(spannableString);
                    if (cursorStart <= oldString.length()) {
                        inputEditText.setSelection(cursorStart);
                    }
                }
            } else if (ChatMessageManager.topEnabled) {
                cursorStart = inputEditText.getSelectionStart();
                cursorEnd = inputEditText.getSelectionEnd();
                // Trimming is skipped when the cursor or selection end is at 0, because the delete
                // start of cursorStart - 1 would be negative.
                if (!TextUtils.isEmpty(inputEditText.getText()) && cursorStart != 0 && cursorEnd != 0) {
                    String oldString = inputEditText.getText().toString().trim();
                    try {
                        // The loop trims one character before the cursor per pass until the
                        // display width fits maxInputLength. The toast shows maxInputLength / 2 as
                        // the character count, so with 80 it reads 40; this assumes
                        // getDisplayWidth counts a wide character as 2. Any exception, such as a
                        // delete range made invalid by a cursor at 0, simply ends trimming.
                        while (getDisplayWidth(s.toString()) > maxInputLength) {
                            // Deleting from cursorStart - 1 to cursorEnd removes the character
                            // just before the cursor together with any selected range, and then
                            // both ends are moved back by one.
                            s.delete(cursorStart - 1, cursorEnd);
                            cursorStart--;
                            cursorEnd--;
                            ToastUtil2.showToast("最多只能输入" + maxInputLength / 2 + "个字");
                        }
                    } catch (Exception e) {
                    }
                }
                // setText is called only when trimming changed the length. The cursor is restored
                // to the moved-back position so typing continues where the text was cut.
                if (currentLength != s.length()) {
                    inputEditText.setText(s);
                    inputEditText.setSelection(cursorStart);
                }
            } else {
                cursorStart = inputEditText.getSelectionStart();
                cursorEnd = inputEditText.getSelectionEnd();
                if (!TextUtils.isEmpty(inputEditText.getText()) && cursorStart != 0 && cursorEnd != 0) {
                    try {
                        // This branch limits the same display width but uses maxPanelHeight (400)
                        // as the bound and shows no toast.
                        while (getDisplayWidth(s.toString()) > maxPanelHeight) {
                            s.delete(cursorStart - 1, cursorEnd);
                            cursorStart--;
                            cursorEnd--;
                        }
                    } catch (Exception e) {
                    }
                }
                if (currentLength != s.length()) {
                    inputEditText.setText(s);
                    inputEditText.setSelection(cursorStart);
                }
            }
            inputEditText.addTextChangedListener(this);
            // The callback holder refreshes from the text only while no reply view is shown.
            if (replyView.getVisibility() != View.VISIBLE) {
                chatCallbackHolder.refreshVisibility(s.toString());
            }
            EmojiConfig.getInstance().setHintText(s.toString());
        }
    };

    /**
     * A span used only for colour: it paints highlighted keywords in the family system-message
     * blue, and clicking it does nothing.
     */
    private class BlueClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.obdario.R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {
        }
    }

    private Handler handler = new Handler();
    public boolean isVoicePlaying = false;                            //正在播放语音
    @SuppressLint("HandlerLeak")
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    hideAudioView();
                    break;
                case 11:
                    if (msg.obj != null) {
                        Object[] obj = (Object[]) msg.obj;
                        audioView.setDataObj(obj);
                    }
                    break;
                case 12:        //发送录音
                    if (msg.obj != null) {
                        Object[] obj = (Object[]) msg.obj;
                        // A recorded voice clip is sent only while enabled is true; otherwise the
                        // message is dropped silently.
                        if (enabled) {
                            sendSystemMessage(obj[0].toString(), (Long) obj[1]);
                            scrollToBottom(true);
                            hideUserList();
                        }
                    }
                    break;
                // Message 25 means playback finished. The item that was playing is cleared, then
                // the list is scanned forward for the next voice message (comm type 2). One in
                // state 4 is downloaded and then played. One in state 5 is played after 450 ms,
                // but only when its create time falls on the same UTC day as the finished message,
                // where both millisecond times are divided by 86,400,000. Scanning stops at the
                // first one that starts.
                case 25:        //语音播放结束，自动播放下一条语音
                    isVoicePlaying = false;
                    // These guards return early when nothing is playing or the stored position is
                    // past the end of the list, which can happen after the list shrinks.
                    if (messageAdapter.playingPosition == -1) return;
                    if (messageAdapter.getMessages().size() <= messageAdapter.playingPosition) return;
                    ChatMessage chatMessage1 = (ChatMessage) messageAdapter.getMessages().get(messageAdapter.playingPosition);
                    if (chatMessage1 != null) {
                        chatMessage1.setPlayFlag(false);
                    }

                    int p = messageAdapter.playingPosition;
                    // playingPosition is reset before refreshing so the list redraws without the
                    // play indicator; the old index is kept in p so the scan can start after it.
                    messageAdapter.playingPosition = -1;
                    if (messageAdapter != null) {
                        refreshMessageList();
                    }

                    for (int i = p + 1; i < messageAdapter.getMessages().size(); i++) {
                        final ChatMessage candidate = (ChatMessage) messageAdapter.getMessages().get(i);
                        if (candidate != null && candidate.getState() == 4 && candidate.getCommType() == 2) {
                            downloadAndPlayVoice(i, candidate);
                            return;
                        } else if (candidate != null && candidate.getState() == 5) {
                            if (candidate.getCommType() != 2) {
                                continue;
                            }
                            if (messageAdapter.messageActionListener != null) {
                                final int position = i;
                                if (chatMessage1.getCreateTime() / (24 * 60 * 60 * 1000) == candidate.getCreateTime() / (24 * 60 * 60 * 1000)) {
                                    messageListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            messageActionListener.onMessageAction(candidate, position, messageAdapter);
                                        }
                                    }, 450);
                                    return;
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // This marks the item as playing and persists state 11 for the message before the download
        // starts. On failure the state becomes 6; on success it becomes 5 with the local file set,
        // and playback is handed to messageActionListener. Only the failure path and the start
        // path refresh through the adapter guard shown here.
        private void downloadAndPlayVoice(int itemPos, final ChatMessage message) {
            if (message == null) {
                return;
            }
            if (messageAdapter != null) {
                messageAdapter.playingPosition = itemPos;
            }
            isVoicePlaying = true;
            String url = ApiRequests.getMessageUrl(message.getBody());
            message.setState(11);
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateState(
                    message.getMsgID(), 11);
            final int position = itemPos;
            FileDownloader fileDownloader = new FileDownloader(url, new
                    DownloadCallbacks.DownloadListener() {
                        @Override
                        public void onFailure(int errorCode) {
                            if (messageAdapter != null) {
                                messageAdapter.playingPosition = -1;
                            }
                            isVoicePlaying = false;
                            if (message != null) {
                                message.setState(6);
                            }
                            if (messageAdapter != null) {
                                refreshMessageList();
                            }
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            if (messageAdapter != null) {
                                messageAdapter.playingPosition = -1;
                            }
                            isVoicePlaying = false;
                            if (message != null) {
                                message.setState(5);
                                message.setLocalFileName(filePath);
                            }
                            if (messageAdapter != null) {
                                refreshMessageList();
                            }

                            if (messageActionListener != null) {
                                messageActionListener.onMessageAction(
                                        message, position, messageAdapter);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    }, true);

            // The file is saved as the message id with an .amr extension in the audio directory,
            // so downloading the same message again targets the same path.
            fileDownloader.setFilePath(FileManager.audioDir + "/" + message.getMsgID() + ".amr");
            fileDownloader.start();

            if (messageAdapter != null) {
                refreshMessageList();
            }
        }
    };

    private int lastApplyCount = -1;
}
