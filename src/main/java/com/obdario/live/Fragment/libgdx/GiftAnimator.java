/*
 * Plays one Spine skeleton animation for a gift inside a libgdx application. create() loads the
 * atlas and skeleton JSON, using bundled assets for gift id "1865" and files under the gifts
 * directory for any other id, then builds the animation state and starts playback. Once started is
 * set, render() advances and draws the skeleton each frame. The start and completion of playback
 * are reported to the AnimationCallback, and a failure during setup is reported as end.
 */
package com.obdario.live.Fragment.libgdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;

public class GiftAnimator implements ApplicationListener {
    //动画文件名称
    private static final String ATLAS_PATH = "kh/lipstick.atlas";

    private Skeleton skeleton;
    private AnimationState animationState;
    private SkeletonRenderer skeletonRenderer;
    private AssetManager assetManager;
    private SkeletonData skeletonData;
    private TextureAtlas giftAtlas;
    private PolygonSpriteBatch batch;
    private LiveGift gift;
    private AnimFragment.AnimationCallback listener;
    /**
     * Set by playAnimation; until then render only clears the screen.
     */
    private boolean started = false;

    /**
     * Only start and complete reach the callback; end, dispose, interrupt and event are only
     * logged.
     */
    private void registerAnimationListeners() {
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void end(AnimationState.TrackEntry trackEntry) {
                super.end(trackEntry);
                AppLogs.logWarningWithTag("Ryan_", "anim_end");
            }

            @Override
            public void dispose(AnimationState.TrackEntry trackEntry) {
                super.dispose(trackEntry);
                AppLogs.logWarningWithTag("Ryan_", "anim_dispose");
            }

            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                // On a non-looping track, complete fires once, when the single play reaches its
                // end.
                super.complete(trackEntry);
                if (listener != null) {
                    listener.end();
                }
            }

            @Override
            public void start(AnimationState.TrackEntry trackEntry) {
                super.start(trackEntry);
                if (listener != null) {
                    listener.start();
                }
            }

            @Override
            public void interrupt(AnimationState.TrackEntry trackEntry) {
                super.interrupt(trackEntry);
                AppLogs.logWarningWithTag("Ryan_", "anim_interrupt");
            }

            @Override
            public void event(AnimationState.TrackEntry trackEntry, Event event) {
                super.event(trackEntry, event);
                AppLogs.logWarningWithTag("Ryan_", "anim_event");
            }
        });
    }

    @Override
    public void create() {
        try {
            assetManager = new AssetManager();
            // The bundled atlas is loaded on every create, even when the gift brings its own
            // atlas. finishLoading blocks until loading is done.
            assetManager.load(ATLAS_PATH, TextureAtlas.class);
            assetManager.finishLoading();
            skeletonRenderer = new SkeletonRenderer();
            TextureAtlas atlas = null;
            if (gift != null) {
                if ("1865".equals(gift.getId())) {
                    atlas = assetManager.get(ATLAS_PATH, TextureAtlas.class);
                } else {
                    // Kept in giftAtlas because it is created outside the asset manager, so
                    // dispose() must release it separately.
                    atlas = giftAtlas = new TextureAtlas(Gdx.files.absolute(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/texiaoliwu.atlas"));
                }
            }
            SkeletonJson atlasAttachmentLoader = new SkeletonJson(atlas);
            // Scales the skeleton by screen width over 750; for example, a 1080 pixel wide screen
            // gives a scale of 1.44.
            atlasAttachmentLoader.setScale(ApplicationBase.screenWidth / 750f);
            if (gift != null) {
                if ("1865".equals(gift.getId())) {
                    skeletonData = atlasAttachmentLoader.readSkeletonData(Gdx.files.internal("kh/lipstick.json"));
                } else {
                    skeletonData = atlasAttachmentLoader.readSkeletonData(Gdx.files.absolute(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/texiaoliwu.json"));
                }
            }
            AnimationStateData stateData = new AnimationStateData(skeletonData);
            animationState = new AnimationState(stateData);
            // Listeners are registered before playAnimation so that the start of the first play is
            // reported.
            registerAnimationListeners();
            skeleton = new Skeleton(skeletonData);
            this.batch = new PolygonSpriteBatch();
            // Centers the skeleton horizontally on the bottom edge, since libgdx puts y = 0 at the
            // bottom.
            skeleton.setPosition(ApplicationBase.screenWidth / 2f, 0f);
            //播放动画
            playAnimation();
        } catch (Exception e) {
            // Any setup failure is reported as end, the same signal a finished play gives.
            AppLogs.logWarningWithTag("Ryan_", "anim_create_failed: " + e);
            if (listener != null) {
                listener.end();
            }
        }
    }

    @Override
    public void dispose() {
        if (assetManager != null) {
            assetManager.dispose();
        }
        // Only the gift's own atlas needs disposing here; the bundled atlas is released along with
        // the asset manager.
        if (giftAtlas != null) {
            giftAtlas.dispose();
            giftAtlas = null;
        }
    }

    @Override
    public void render() {
        // The buffer is cleared every frame, even before playback starts.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!started) {
            return;
        }
        float deltaTime = Gdx.graphics.getDeltaTime();
        // Very long frames advance by a single fixed step instead
        if (deltaTime > 0.5f) {
            animationState.update(0.016372766f);
        } else {
            animationState.update(deltaTime);
        }
        // The state is applied and the world transforms computed before drawing. Without
        // updateWorldTransform the renderer would draw with stale bone positions.
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        batch.begin();
        skeletonRenderer.draw(batch, skeleton);
        batch.end();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void resize(int i, int i1) {

    }

    public void setGift(LiveGift gift) {
        this.gift = gift;
    }

    public void playAnimation() {
        started = true;
        // Uses track 0 and the animation named "animation", without looping. Calling this again
        // replaces the track entry and restarts the play.
        animationState.setAnimation(0, "animation", false);
    }

    public void setListener(AnimFragment.AnimationCallback listener) {
        this.listener = listener;
    }
}
