/*
 * Shows the result of a finished H5 game and runs the rematch exchange with the opponent.
 * showResult fills two player columns (from_user always on the left, to_user on the right), picks
 * the win, lose or draw art, and starts a profile fetch when the opponent is not cached;
 * doAfterAscTask fills that column later. The shared gameState string starts at "0" and is changed
 * by the two buttons and by onOpponentInvited and onOpponentLeft, and updateButtonState redraws
 * the buttons from it. State "3" starts a one-second countdown Timer that ends in exitDialog, and
 * dismiss cancels it. The context must be an Activity, because several methods cast it.
 */
package com.obdario.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetHelpActivity;

import java.util.Timer;
import java.util.TimerTask;

public class GameH5ResultDialog extends BaseDialog implements AscTaskCallback {

   /**
    * These codes are used only inside this class; the switch near the end of showResult picks the
    * popup art and score icons from them.
    */
   private static final int RESULT_DRAW = 0;

   private static final int RESULT_WIN = 1;

   private static final int RESULT_LOSE = 2;


   private ViewGroup      topLayout;

   private ImageView      scoreIncreaseLeft, scoreIncreaseRight;

   private ImageView      avatarLeft, avatarRight;

   private ImageView      winBackground;

   private TextView       nameLeft, nameRight;

   private TextView       playTipsText, scoreLeft, scoreRight;

   private TextView       againButton, backButton;


   private ViewGroup            exitLayout;
   private RelativeLayout       againTipsLayout;
   private ViewGroup            allLayout;

   private GameH5ResultData     resultData;
   /**
    * Nicknames are cut to this many characters by CommonUtils.ellipsize before they are shown.
    */
   private int                  nicknameMaxLength=6;
   private Timer                countdownTimer;
   private TimerTask            countdownTask;
   /**
    * showResult sets this to whichever of from_user and to_user is not the local user. Invite and
    * quit messages go only to this id and are skipped while it is blank.
    */
   private String               opponentUserId="";
   /**
    * Seconds left on the state-3 countdown. The timer thread decrements it once per second, and it
    * is reset to 10 when the exit overlay hides.
    */
   private long                 countdownSeconds=10;
   /**
    * Rematch state read by both click handlers and by updateButtonState; "0" is the only state in
    * which tapping againButton sends an invite.
    */
   private String               gameState="0";
   /**
    * Inflated once in the constructor, before onCreate, so bindViews and showResult can reach the
    * child views before the dialog is shown.
    */
   private View                 contentView33;

   public GameH5ResultDialog(@NonNull Context context) {
      super(context, R.style.commonMyDialog2);
      this.context = context;
      if (window != null) {   // 窗口背景透明
         window.setBackgroundDrawableResource(android.R.color.transparent);
      }
      // Inflating with no parent leaves the root without layout params, which is why onCreate
      // attaches it with explicit ones.
      contentView33 =  LayoutInflater.from(context).inflate(R.layout.dialog_game_h5_result, null);
      bindViews();
      // Neither back nor an outside tap closes the dialog, so it is left only through exitDialog,
      // reached from backButton or from the countdown.
      setCancelable(false);
      setCanceledOnTouchOutside(false);
   }

   /**
    * 发起游戏邀请
    */
   private void sendGameInvite() {
      // Nothing is sent until showResult has stored a result and found an opponent id.
      if (resultData == null || StringUtils2.isBlank(opponentUserId)) return;

      gameState = "1"; // 进入等待回应状态

      GameInfoEntity.GameInfo gameInfo = new GameInfoEntity.GameInfo();
      gameInfo.setRoomcode(ApplicationBase.recentSource);
      gameInfo.setGame_status("2"); // 邀请再来一局

      // The GameInfo is serialized to JSON and wrapped as a "game" command message sent only to
      // the opponent. updateButtonState then shows the waiting style for state 1.
      String gameStr = new GsonParser().toJson(gameInfo);
      ChatMessageManager.sendMessage("CMD", ChatMessageManager.buildCmdMsg("game", gameStr), opponentUserId);

      updateButtonState();
   }

   /**
    * 发送游戏退出消息
    */
   private void sendGameQuit() {
      if (resultData == null || StringUtils2.isBlank(opponentUserId)) return;

      GameInfoEntity.GameInfo gameInfo = new GameInfoEntity.GameInfo();
      gameInfo.setRoomcode(ApplicationBase.recentSource);
      gameInfo.setGame_status("5"); // 游戏退出

      String gameStr = new GsonParser().toJson(gameInfo);
      ChatMessageManager.sendMessage("CMD", ChatMessageManager.buildCmdMsg("game", gameStr), opponentUserId);
   }

   /**
    * 根据 gameState 更新按钮 UI
    */
   private void updateButtonState() {
      // Only states 1, 2 and 3 change the buttons; state 0 keeps the layout defaults.
      switch (gameState) {
         case "3": // 对方已离开，倒计时后返回
            againButton.setText("对方已离开");
            againButton.setTextColor(Color.parseColor("#ffffffff"));
            againButton.setBackgroundResource(R.drawable.btn_game_exit);
            againTipsLayout.setVisibility(View.GONE);

            // Only one countdown runs at a time: entering state 3 again finds the timer already
            // set. dismiss nulls both fields, so a later state 3 can start a new one.
            if (countdownTimer == null || countdownTask == null) {
               backButton.setText("返  回 (" + countdownSeconds + "s)");
               // Each tick posts the label update to the UI thread, since views may only be
               // touched there, and then decrements the counter on the timer thread. The first UI
               // pass that sees 0 or less calls exitDialog, so starting from 10 the exit comes
               // after ten or eleven seconds.
               countdownTask = new TimerTask() {
                  public void run() {
                     ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                           // A tick can still arrive after the activity finishes or the dialog
                           // hides, so each UI pass checks first and touches no view in that case.
                           if (isActivityGone()){
                              return;
                           }
                           if (countdownSeconds <= 0) {
                              exitDialog();
                           } else {
                              backButton.setText("返  回 (" + countdownSeconds + "s)");
                           }
                        }
                     });

                     countdownSeconds--;
                  }

               };
               countdownTimer = new Timer();
               // The first tick fires after one second and later ticks every second; the starting
               // label is set just above.
               countdownTimer.schedule(countdownTask, 1000, 1000);
            }
            break;

         case "1": // 本方已邀请
            againButton.setText("等待对方回应");
            againButton.setTextColor(Color.parseColor("#FF9B2E06"));
            againButton.setBackgroundResource(R.drawable.btn_game_invite);
            againTipsLayout.setVisibility(View.GONE);

            break;

         case "2": // 对方邀请了本方
            againButton.setText("点击接受");
            againButton.setTextColor(Color.parseColor("#ffffffff"));
            againButton.setBackgroundResource(R.drawable.btn_game_again_agree);
            againTipsLayout.setVisibility(View.VISIBLE);

            break;
      }
   }


   @Override
   public void dobeforeAscTask() {

   }

   @Override
   public void dismiss() {
      // Cancelling both the Timer and its task stops further ticks. Setting them to null lets
      // updateButtonState build a fresh countdown if state 3 is entered again.
      super.dismiss();
      if (countdownTimer != null) {
         countdownTimer.cancel();
      }
      if (countdownTask != null) {
         countdownTask.cancel();
      }
      countdownTask = null;
      countdownTimer = null;
   }

   @Override
   public void doAfterAscTask(BaseBean baseBean) {

      // Callback of the UserProfileSyncTask that showResult starts for an uncached opponent. The
      // fetched profile goes to the left column when its id equals from_user and to the right
      // otherwise, matching the layout showResult uses.
      if (baseBean instanceof UserInfo) {
         // The fetch may finish after the dialog has closed, so its result is dropped unless the
         // dialog is still showing.
         if (context != null && isShowing()){
            MsUserInfoBean user =  (UserInfo) baseBean;
            if (StringUtils2.nullToEmpty(user.getUserid()).equals(resultData.getFrom_user())){
              ImageLoadHelper.getInstance().display(context, (Object) user.getAvatar(), avatarLeft);
               nameLeft.setText(CommonUtils.ellipsize(user.getNickname(), nicknameMaxLength));

            }else{
               ImageLoadHelper.getInstance().display(context, (Object) user.getAvatar(), avatarRight);
               nameRight.setText(CommonUtils.ellipsize(user.getNickname(), nicknameMaxLength));

            }
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The width comes from getContentWidth() and the height fills the window.
      super.setContentView(contentView33, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
   }

   private void exitDialog(){
      // Dismisses only while the host activity is alive, then finishes the host if it is a
      // SetHelpActivity, so leaving the result also leaves the game screen.
      if (context != null && !((Activity)context).isFinishing() && !((Activity)context).isDestroyed()){
         dismiss();
      }
      if (context instanceof SetHelpActivity){
         ((SetHelpActivity)context).finish();
      }
   }



   private boolean isActivityGone() {
      // True when the dialog can no longer be updated: there is no context, the activity is
      // finishing or destroyed, or the dialog is not showing. The casts require the context to be
      // an Activity.
      return context == null
            || ((Activity) context).isFinishing()
            || ((Activity) context).isDestroyed()
            || (!isShowing());
   }

   private void bindViews() {

      scoreIncreaseLeft = (ImageView) contentView33.findViewById(R.id.iv_score_increase_left);
      scoreIncreaseRight = (ImageView) contentView33.findViewById(R.id.iv_score_increase_right);

      avatarLeft = (ImageView) contentView33.findViewById(R.id.iv_avatar_left);
      avatarRight = (ImageView) contentView33.findViewById(R.id.iv_avatar_right);

      winBackground = (ImageView) contentView33.findViewById(R.id.iv_win_bg);

      nameLeft = (TextView) contentView33.findViewById(R.id.tv_name_left);
      nameRight = (TextView) contentView33.findViewById(R.id.tv_name_right);

      playTipsText = (TextView) contentView33.findViewById(R.id.tv_play_tips);
      scoreLeft = (TextView) contentView33.findViewById(R.id.tv_score_left);
      scoreRight = (TextView) contentView33.findViewById(R.id.tv_score_right);

      againButton = (TextView) contentView33.findViewById(com.zq.ms.R.id.tv_again);
      backButton = (TextView) contentView33.findViewById(R.id.tv_back);
      topLayout = (ViewGroup) contentView33.findViewById(R.id.layout_top);
      exitLayout = (ViewGroup) contentView33.findViewById(R.id.rl_game_exit);
      allLayout = (ViewGroup) contentView33.findViewById(R.id.rl_all);
      againTipsLayout = (RelativeLayout) contentView33.findViewById(R.id.rl_again_tips);

      againButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Taps are ignored in states 1 and 3. In state 2, accepting hands the restart to a
            // SetHelpActivity host and sends nothing from here.
            if (gameState.equals("0")) {
               // 主动发起邀请
               sendGameInvite();
            } else if (gameState.equals("2")) {
               // 被邀请后点击接受邀请，然后restartGame()
               if (context instanceof SetHelpActivity) {
                  ((SetHelpActivity) context).restartGame();
               }
            }
         }
      });

      backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The quit message is skipped in state 3, when the opponent has already left; in every
            // state the dialog then exits.
            if (!gameState.equals("3")) {
               sendGameQuit();
            }
            exitDialog();
         }
      });
   }

   /**
    * 对方已邀请
    */
   public void onOpponentInvited() {
      // Ignored once the dialog or activity is gone; otherwise state 2 shows the accept button and
      // the tips layout.
      if (isActivityGone()) return;
      gameState = "2";
      updateButtonState();
   }

   /**
    * 对方已退出
    */
   public void onOpponentLeft() {
      // Uses the same guard; state 3 turns againButton into a notice and starts the return
      // countdown.
      if (isActivityGone()) return;
      gameState = "3";
      updateButtonState();
   }

   /**
    * 显示游戏结果
    *
    * @param gameH5ResultData 游戏结果数据
    */
   public void showResult(GameH5ResultData gameH5ResultData) {
      // A result missing either user id is ignored and leaves the previous resultData in place.
      if (gameH5ResultData == null
            || StringUtils2.isBlank(gameH5ResultData.getFrom_user())
            || StringUtils2.isBlank(gameH5ResultData.getTo_user())) {
         return;
      }
      resultData = gameH5ResultData;
      int resultType;
      // Example: a winner of "0" or blank gives RESULT_DRAW, a winner equal to the session user id
      // gives RESULT_WIN, and any other id gives RESULT_LOSE.
      if (StringUtils2.isBlank(gameH5ResultData.getWinner()) || "0".equals(gameH5ResultData.getWinner())) {
         resultType = RESULT_DRAW;
      } else if (UserSession.getInstance().getUserId().equals(gameH5ResultData.getWinner())) {
         resultType = RESULT_WIN;
      } else {
         resultType = RESULT_LOSE;
      }
      // The opponent is whichever id is not the local user: if the local user is to_user the
      // opponent is from_user, otherwise it is to_user.
      if (UserSession.getInstance().getUserId().equals(gameH5ResultData.getTo_user())){
         opponentUserId = gameH5ResultData.getFrom_user();
      }else{
         opponentUserId = gameH5ResultData.getTo_user();
      }
      // A cached opponent profile is shown right away. Otherwise a UserProfileSyncTask fetches it
      // with the opponent id and the two location values, and doAfterAscTask fills the column
      // later.
      FriendDataManager manager = new FriendDataManager();
      MsUserInfoBean opponentUserInfo = manager.getUserInfo(opponentUserId);
      MsUserInfoBean mineUserInfo = ApplicationBase.getMyUserInfo();
      if (opponentUserInfo==null){
         Double[] doubles = ApplicationBase.getLocation();
         new UserProfileSyncTask(this).execute(new String[]{opponentUserId, String.valueOf(doubles[0]),String.valueOf(doubles[1])});
      }
      // For reason codes 2, 3 or 4, the exit overlay is shown alone for two seconds and the state
      // becomes 3, so the updateButtonState call at the end starts the countdown. When the overlay
      // hides, countdownSeconds is reset to 10, so the count starts over once the full layout
      // appears.
      if ("2".equals(gameH5ResultData.getReason_code())||"3".equals(gameH5ResultData.getReason_code())||"4".equals(gameH5ResultData.getReason_code())){
         exitLayout.setVisibility(View.VISIBLE);
         exitLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

               if (isShowing()){
                  countdownSeconds = 10;
                  backButton.setText("返  回 (" + countdownSeconds + "s)");
                  exitLayout.setVisibility(View.GONE);
                  allLayout.setVisibility(View.VISIBLE);
               }
            }
         },2000);
         allLayout.setVisibility(View.GONE);
         gameState = "3";
      }else{
         exitLayout.setVisibility(View.GONE);
         allLayout.setVisibility(View.VISIBLE);
      }

      switch (resultType) {

         // The icon_1 image always goes on the winner's side. Left is from_user and right is
         // to_user, so a local win as from_user marks the left column, and a local win as to_user
         // marks the right.
         case RESULT_WIN:
            topLayout.setBackgroundResource(R.drawable.img_win_popup);
            if (UserSession.getInstance().getUserId().equals(gameH5ResultData.getFrom_user())) {
               scoreIncreaseRight.setImageResource(R.drawable.icon_0);
               scoreIncreaseLeft.setImageResource(R.drawable.icon_1);
            } else {
               scoreIncreaseRight.setImageResource(R.drawable.icon_1);
               scoreIncreaseLeft.setImageResource(R.drawable.icon_0);
            }

            winBackground.setVisibility(View.VISIBLE);
            break;

         // Mirror of the win case: the opponent's side gets icon_1.
         case RESULT_LOSE:
            topLayout.setBackgroundResource(R.drawable.img_lose_popup);
            if (UserSession.getInstance().getUserId().equals(gameH5ResultData.getFrom_user())) {
               scoreIncreaseRight.setImageResource(R.drawable.icon_1);
               scoreIncreaseLeft.setImageResource(R.drawable.icon_0);

            } else {
               scoreIncreaseRight.setImageResource(R.drawable.icon_0);
               scoreIncreaseLeft.setImageResource(R.drawable.icon_1);

            }

            winBackground.setVisibility(View.GONE);
            break;

         case RESULT_DRAW:
            topLayout.setBackgroundResource(R.drawable.img_draw_popup);

            scoreIncreaseRight.setImageResource(R.drawable.icon_0);
            scoreIncreaseLeft.setImageResource(R.drawable.icon_0);


            winBackground.setVisibility(View.GONE);
            break;

      }

    // The local user sits on the left when they are from_user and on the right otherwise.
    // scoreLeft always shows from_score and scoreRight to_score, so each score stays with its
    // player.
    if (UserSession.getInstance().getUserId().equals(gameH5ResultData.getFrom_user())) {
        if (opponentUserInfo!=null){
           ImageLoadHelper.getInstance().display(context, (Object) opponentUserInfo.getAvatar(), avatarRight);
           nameRight.setText(CommonUtils.ellipsize(opponentUserInfo.getNickname(), nicknameMaxLength));

        }
        scoreRight.setText(StringUtils2.nullToEmpty(gameH5ResultData.getTo_score()));

        ImageLoadHelper.getInstance().display(context, (Object) mineUserInfo.getAvatar(), avatarLeft);
        nameLeft.setText(CommonUtils.ellipsize(mineUserInfo.getNickname(), nicknameMaxLength));
        scoreLeft.setText(StringUtils2.nullToEmpty(gameH5ResultData.getFrom_score()));

     }else{
        if (opponentUserInfo!=null){
           ImageLoadHelper.getInstance().display(context, (Object) opponentUserInfo.getAvatar(), avatarLeft);
           nameLeft.setText(CommonUtils.ellipsize(opponentUserInfo.getNickname(), nicknameMaxLength));

        }
        scoreLeft.setText(StringUtils2.nullToEmpty(gameH5ResultData.getFrom_score()));

        ImageLoadHelper.getInstance().display(context, (Object) mineUserInfo.getAvatar(), avatarRight);
        nameRight.setText(CommonUtils.ellipsize(mineUserInfo.getNickname(), nicknameMaxLength));

        scoreRight.setText(StringUtils2.nullToEmpty(gameH5ResultData.getTo_score()));

     }
      // getToday_games() is concatenated unchanged into the daily count text.
      playTipsText.setText("今日已对决"+gameH5ResultData.getToday_games()+"场");
      // Redraws the buttons for the current state, which is 3 after an early-exit reason code.
      updateButtonState();
   }
}
