/*
 * Shows a full-screen confirmation dialog before a picture is picked or sent, with tip text that
 * depends on the "from" extra. On the confirm button it stores a "tip shown" flag in preferences
 * for the calling screen, then sends a notice broadcast or calls pickPhoto on the static
 * currentAlbumManager, and finishes. Back presses are ignored and touches outside do not close it,
 * so the confirm button is the only way out in this class. Callers set currentAlbumManager before
 * starting the dialog, and onDestroy clears it.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.photo.View_UserAlbumManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

public class PictureDialogActivity extends Activity {

    private LinearLayout confirmLayout;

    private CheckBox confirmCheckBox;

    private ImageView topImage;
    private TextView tipsText;

    /**
     * Holds the "from" extra, or "" when it is absent, so the equals checks on it never meet null.
     */
    private String fromSource = "";

    /**
     * Holds the "opentype" extra, defaulting to ""; only "1" and "2" lead to a broadcast in the
     * confirm handler.
     */
    private String openType = "";

    private UserInfo userInfo = null;

    /**
     * Static so that an album view can hand itself to this dialog; it is read when the user
     * confirms and set to null in onDestroy.
     */
    public static View_UserAlbumManager currentAlbumManager;

    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisc(true)
            .displayer(new CircleBitmapDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.setupActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With this flag and the overridden onBackPressed, neither an outside touch nor the back
        // key closes the dialog.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.sendpic_dialog_layout);
        initViews();
        fromSource = getIntent().getStringExtra("from");
        if (fromSource == null) {
            fromSource = "";
        }
        openType = getIntent().getStringExtra("opentype");
        if(openType == null){
            openType = "";
        }
        userInfo = new FriendDataManager().getUserInfo("8000");
        // The private album gets a fixed warning text and text colour, and no other branch changes
        // the colour.
        if(fromSource.equals("View_UserAlbumManager_private")){
            tipsText.setText("注意：私照必须是本人且露出漂亮的脸蛋，黄图将一律删除。别人解锁查看后你将获得积分。");
            tipsText.setTextColor(Color.parseColor("#f7580b"));
        }else if(fromSource.equals("View_UserAlbumManager")){
            // A non-empty tip from the server-side settings bean wins; otherwise the string
            // resource is used.
            if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSelect_photo_album_tips())) {
                tipsText.setText(ApplicationBase.getAfterBean().getSelect_photo_album_tips());
            } else {
                tipsText.setText(getString(R.string.album_picture_dialog_tips));
            }
        }else if(fromSource.equals(FriendListFragment.class.getName())){
            String textTips = PrefsStore.getString("friend_tips","");
            if(!TextUtils.isEmpty(textTips)){
                tipsText.setText(textTips);
                confirmCheckBox.setVisibility(View.GONE);
            }
        }else{
            // Any other source only gets the chat tip when one is set, otherwise the layout's own
            // text stays.
            if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSelect_photo_chat_tips())) {
                tipsText.setText(ApplicationBase.getAfterBean().getSelect_photo_chat_tips());
            }
        }
        // Only a gender equal to UserInfo.MAN selects the man picture; every other value, null
        // included, selects the woman picture.
        topImage.setImageResource(UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()) ? R.drawable.popup_photo_pic_man : R.drawable.popup_photo_pic_woman);
    }

    @Override
    protected void onDestroy() {
        // Cleared here so that a later dialog does not call pickPhoto on a stale album view.
        currentAlbumManager = null;
        super.onDestroy();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ActivityUtils2.isOrientationLocked(this))
            return;
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed without calling super, so the dialog cannot be dismissed this
        // way.
        return;
    }

    public void initViews() {
        confirmLayout = findViewById(R.id.layout_btn2);
        confirmLayout.setOnClickListener(confirmClickListener);
        tipsText = findViewById(R.id.txt_gurad_contact);
        confirmCheckBox = findViewById(R.id.confirm_cb);
        topImage = findViewById(R.id.iv_top_item);
    }

    /**
     * Every branch falls through to finish, so a "from" value matched by none of them, such as the
     * friend-list source, only closes the dialog.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_btn2) {
                if(fromSource.equals("NewChatActivity")){
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_chat_picture_pop_tips",true);
                    // With opentype "1" or "2" a different notice is sent; any other opentype only
                    // stores the flag.
                    if(openType.equals("1")){
                        BroadcastSender.sendFourthNoticeBroadcast();
                    }
                    if(openType.equals("2")){
                        BroadcastSender.sendSixthNoticeBroadcast();
                    }
                }else if(fromSource.equals("ChatRoomChatActivity")){
                    if(openType.equals("1")){
                        // The chat-room flag is only stored while a ChatRoomChatActivity is
                        // current, and roomType 0 picks the family chat-room key over the general
                        // one; the broadcast below is sent either way.
                        if(ChatRoomChatActivity.currentActivity!=null) {
                            if (ChatRoomChatActivity.currentActivity.roomType == 0)
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_family_chatroom_picture_pop_tips", true);
                            else{
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_chatroom_picture_pop_tips",true);

                            }
                        }
                        BroadcastSender.sendSecondNoticeBroadcast();
                    }
                    // opentype "2" sends a notice but stores no flag for chat rooms.
                    if(openType.equals("2")){
                        BroadcastSender.sendFifthNoticeBroadcast();
                    }
                }else if(fromSource.equals("NewChatActivity_private")){
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_private_chat_picture_pop_tips",true);
                    BroadcastSender.sendSeventhNoticeBroadcast();
                }else if(fromSource.equals("View_UserAlbumManager")){
                    // The key ends in the user id, so the flag is kept per account;
                    // UserBaseInfoActivity writes the same key, so confirming on either screen
                    // marks both.
                    SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadCommonPicdialog_" + UserSession.getInstance().getUserId(), true);
                    if (PictureDialogActivity.currentAlbumManager != null)
                        PictureDialogActivity.currentAlbumManager.pickPhoto();
                }else if(fromSource.equals("View_UserAlbumManager_private")){
                    // Unlike the common-album key, this key has no user id, so one flag covers
                    // every account on the device.
                    SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadPrivatePicdialog", true);
                    if (PictureDialogActivity.currentAlbumManager != null)
                        PictureDialogActivity.currentAlbumManager.pickPhoto();
                }else if(fromSource.equals("UserBaseInfoActivity")){
                    SharePreferenceHelp.getInstance(PictureDialogActivity.this)
                            .setBooleanValue("showeduploadCommonPicdialog_"
                                    + UserSession.getInstance().getUserId(), true);
                    BroadcastSender.sendThirdNoticeBroadcast();
                }
                // Reached for every click on the confirm layout, whatever branch ran.
                finish();
            }
        }
    };
 }
