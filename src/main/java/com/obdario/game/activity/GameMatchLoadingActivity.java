/*
 * Shows a black full-screen waiting view (a radar ring view with an avatar view above it) and
 * joins the matched room through the presenter. The GameJoinPresenterImpl constructor must hand
 * itself back through setPresenter before joinGame is called, since that is the only assignment of
 * presenter. Join info fills the avatar view once layout has happened. On join success the game
 * opens through GameJumpUtil, using the stored match and the game URL extra. Without a
 * GameMatchStartBean extra, no join is sent.
 */
package com.obdario.game.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.game.model.GameJoinBean;
import com.obdario.game.model.GameMatchStartBean;
import com.obdario.game.view.GameMatchAvatarView;
import com.obdario.game.view.GameMatchRadarView;
import com.obdario.gamecall.GameJumpUtil;
import com.obdario.v.game.presenter.GameJoinContract;
import com.obdario.v.game.presenter.GameJoinPresenterImpl;
import com.obdario.view.BaseActivity;

/**
 * 小游戏匹配的加载页：匹配到的对局（KEY_GAME_MATCH，游戏地址 KEY_GAME_URL）在此加入（startGame），
 * 雷达涟漪与加入者头像显示等待，加入成功后由 GameJumpUtil.startGameFromMatch 以本页为宿主打开游戏。
 */
public class GameMatchLoadingActivity extends BaseActivity implements GameJoinContract.GameJoinView {

    private GameJoinContract.GameJoinPresenter presenter;
    private GameMatchStartBean match;
    private GameMatchAvatarView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        GameMatchRadarView radarView = new GameMatchRadarView(this);
        root.addView(radarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        avatarView = new GameMatchAvatarView(this);
        // The avatar view is added after the radar view, so it draws on top of it.
        root.addView(avatarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        radarView.buildRings();

        new GameJoinPresenterImpl(this);
        // instanceof also rejects an absent (null) extra; match then stays null and no join
        // request is made.
        if (getIntent().getSerializableExtra("KEY_GAME_MATCH") instanceof GameMatchStartBean) {
            match = (GameMatchStartBean) getIntent().getSerializableExtra("KEY_GAME_MATCH");
            presenter.joinGame(match.getRoomcode());
        }
    }

    @Override
    public void setPresenter(GameJoinContract.GameJoinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showJoinInfo(final GameJoinBean gameJoinBean) {
        // A null bean or a null avatar list shows nothing.
        if (gameJoinBean == null || gameJoinBean.getAvatar_list() == null) {
            return;
        }
        // 头像环的大小取自视图宽度，须在布局之后设置
        if (avatarView.isLaidOut()) {
            avatarView.setAvatarUrls(gameJoinBean.getAvatar_list());
        } else {
            avatarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself on the first layout, so the avatars are set once
                    // and not again on later layout changes.
                    v.removeOnLayoutChangeListener(this);
                    avatarView.setAvatarUrls(gameJoinBean.getAvatar_list());
                }
            });
        }
    }

    @Override
    public void onJoinSucceeded(GameJoinBean gameJoinBean) {
        // A join result that arrives after finish() is ignored, so no game is started from a
        // closing screen.
        if (isFinishing()) {
            return;
        }
        showJoinInfo(gameJoinBean);
        // Uses match, which onCreate set before sending joinGame. match.getUserid() fills two
        // consecutive arguments.
        GameJumpUtil.startGameFromMatch(this, getIntent().getStringExtra("KEY_GAME_URL"), match.getRoomcode(), match.getGame_id(),
                match.getMsg_id(), match.getUserid(), match.getUserid(), match.getShow_call(), match.getCall_desc(), match.getGametype());
    }

    @Override
    public void onInviteSent(boolean invite) {
    }

    @Override
    public void showError(ApiError error) {
        // An error with no message shows no toast.
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because presenter is set only through setPresenter.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
