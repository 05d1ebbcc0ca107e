/*
 * Hosts an Aliyun video player in a RelativeLayout, stacking a full-size SurfaceView with a
 * full-size cover ImageView drawn above it. Surface lifecycle events are forwarded to whichever of
 * the two player fields is non-null. On creation, the holder becomes the player's display and a
 * redraw is requested. A size change triggers a redraw, and destruction detaches the single
 * player's display. The list player comes from setListPlayer or is created on first use by addUrl
 * or moveTo, so an external instance must be set before either of those is called.
 */
package com.rensavio.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.media.R;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;

public class AliyunPlayerView extends RelativeLayout {
    public static final String TAG = "AliyunPlayerView";
    private SurfaceView surfaceView;
    private ImageView coverView;
    private AliPlayer player;
    private Context context;

    AliListPlayer listPlayer;

    /**
     * Both the surface and the cover use this, so they cover exactly the same area and overlap.
     */
    private void addSubView(View v) {
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }



    /**
     * Centres a wrap-content child in the layout; this differs from addSubView, which stretches
     * the child to fill.
     */
    private void addSubViewByCenter(View v) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(v, layoutParams);
    }

    private void initCoverView() {
        //封面
        coverView = new ImageView(getContext());
        coverView.setId(R.id.custom_id_min);
        addSubView(coverView);
    }

    private void initSurfaceView() {
        surfaceView = new SurfaceView(getContext().getApplicationContext());
        addSubView(surfaceView);
        // Each callback checks the players for null, so it does nothing if no player has been set
        // or created.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (player != null) {
                    player.setDisplay(surfaceHolder);
                    // 通知引擎重绘
                    player.redraw();
                }
                // The field is copied to a local for the null check and setDisplay, while redraw
                // below reads the field again.
                IPlayer currentListPlayer = listPlayer;
                if (currentListPlayer != null) {
                    currentListPlayer.setDisplay(surfaceHolder);
                    // 通知引擎重绘
                    listPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
                Logger2.log(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + width + " , height = " + height);
                if (player != null) {
                    player.redraw();
                }
                IPlayer currentListPlayer = listPlayer;
                if (currentListPlayer != null) {
                    currentListPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Logger2.log(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);

                // Only the single player loses its display here; the list player keeps the holder
                // it was given in surfaceCreated.
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });

    }

    public AliyunPlayerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AliyunPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public AliyunPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();

    }

    private void init() {

        initSurfaceView();
        // The cover is added after the surface, and later RelativeLayout children draw on top, so
        // it hides the video area.
        initCoverView();
    }

    /**
     * Run by addUrl or moveTo when setListPlayer was not called first.
     */
    private void initPlayer(){
        listPlayer = AliPlayerFactory.createAliListPlayer(context.getApplicationContext());

    }

    public void addUrl(String url, String uid){
        if (listPlayer == null) initPlayer();
        // The first call with no list player creates one, so later URLs are added to that same
        // instance.
        listPlayer.addUrl(url,uid);

    }

    public boolean moveTo(String uid){
        if (listPlayer == null) initPlayer();
        // Returns the list player's result for switching to the source registered under uid.
        return listPlayer.moveTo(uid);

    }

    /**
     * Replacing the instance after addUrl leaves earlier URLs with the old player; the new one
     * starts without them.
     */
    public void setListPlayer(AliListPlayer listPlayer) {
        this.listPlayer = listPlayer;
    }
}
