/*
 * Plays a frame-by-frame animation on an ImageView from a typed-array resource that lists drawable
 * IDs. obtain returns one shared animator and overwrites its frame array and fps on every call,
 * and createTask copies the current frame IDs into a new FrameTask. A FrameTask drives itself
 * through a Handler bound to the creating thread's looper: each run reposts itself after 1000 /
 * fps ms and then shows the next frame, decoding into one reused bitmap where possible. Playback
 * runs once through the frames and then reports completion to an optional OnFinishListener.
 */
package com.obdario.e0.display;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

import java.lang.ref.SoftReference;

public class FrameAnimator {

    public int fps = 24;
    private Context context;

    private static FrameAnimator instance;
    private int arrayResId = R.array.nearby_smallico_accost_anim;

    /**
     * This does not create a fresh animator: the single shared instance is reconfigured. A task
     * created earlier keeps its frames, while later createTask calls use these settings.
     */
    public static FrameAnimator obtain(int frameArrayResId, int fps) {
        if (instance == null) {
            instance = new FrameAnimator();
        }
        instance.setConfig(frameArrayResId, fps);
        return instance;
    }
    public FrameAnimator(){
        // Resources are read through ApplicationBase.instance, which must be non-null by the time
        // frames are loaded.
        context = ApplicationBase.instance;
    }
    public void setConfig(int frameArrayResId, int fps) {
        this.arrayResId = frameArrayResId;
        this.fps = fps;
    }

    public FrameTask createTask(ImageView imageView) {
        return new FrameTask(imageView, loadFrameIds(arrayResId), fps);
    }

    private int[] loadFrameIds(int resArray) {
        Resources r = context.getResources();
        TypedArray images = r.obtainTypedArray(resArray);
        int size = images.length();
        int[] imageIds = new int[images.length()];

        for (int i = 0; i < size; i++) {
            // A missing entry, or one that is not a resource, yields 0.
            int id = images.getResourceId(i, 0);
            imageIds[i] = id;
        }
        // The TypedArray is recycled after reading, while the copied ID array stays valid.
        images.recycle();
        return imageIds;
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public class FrameTask {
        private int frameIds[];
        private int frameIndex;
        private boolean running;
        private boolean scheduled;
        private int delay;
        private OnFinishListener listener;
        private Bitmap reusableBitmap = null;
        private BitmapFactory.Options opts;
        private SoftReference<ImageView> imageRef;
        private Handler handler = new Handler();

        public FrameTask(ImageView imageView, int[] frameIds, int fps) {
            this.frameIds = frameIds;
            // Starts at -1 so that the first nextFrameId call lands on frame 0.
            this.frameIndex = -1;
            this.imageRef = new SoftReference<ImageView>(imageView);
            this.running = false;
            this.scheduled = false;
            // Integer division: 24 fps gives 41 ms. fps must be positive, because 0 throws
            // ArithmeticException.
            this.delay = 1000 / fps;
            // Frame 0 is shown at once, so the frame array must be non-empty.
            imageView.setImageResource(this.frameIds[0]);
            // From API 11, a mutable bitmap with the size and config of frame 0 is set as
            // inBitmap, so each decode reuses its memory. The cast requires frame 0 to be a bitmap
            // drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                reusableBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
                opts = new BitmapFactory.Options();
                opts.inBitmap = reusableBitmap;
                opts.inMutable = true;
                opts.inSampleSize = 1;
            }
        }

        private int nextFrameId() {
            frameIndex++;
            // Reaching the last frame clears running, so that frame is shown and the next
            // scheduled run ends playback. With frames 0..3, the tick that shows frame 3 is the
            // one that stops it.
            if (frameIndex == frameIds.length -1){
                stop();
            }
            // Only reached when start is called again after finishing: the index passes the end
            // and wraps to 0, so the animation replays.
            if (frameIndex >= frameIds.length) {
                frameIndex = 0;
            }
            return frameIds[frameIndex];
        }

        public synchronized void stop() {
            running = false;
        }

        public synchronized void start() {
            running = true;
            // A loop that is already posting itself is just kept running, instead of adding a
            // second loop.
            if (scheduled) {
                return;
            }
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = imageRef.get();
                    // When stopped, or when its ImageView has been collected, the loop ends,
                    // clears scheduled and notifies the listener.
                    if (!running || imageView == null) {
                        scheduled = false;
                        if (null != listener) {
                            listener.onFinish();
                        }
                        return;
                    }
                    scheduled = true;
                    // Reposted before drawing, so the next tick is queued even if the decode below
                    // is slow or fails.
                    handler.postDelayed(this, delay);
                    int frameId;
                    // A hidden view keeps the loop ticking without advancing frames, so playback
                    // waits instead of ending.
                    if (imageView.isShown()) {
                        frameId = nextFrameId();
                        Bitmap bm = null;
                        if (reusableBitmap != null) {
                            try {
                                bm = BitmapFactory.decodeResource(imageView.getResources(), frameId, opts);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bm != null) {
                                imageView.setImageBitmap(bm);
                            } else {
                                // A failed reuse decode falls back to the resource and drops the
                                // reusable bitmap, so every later frame takes the plain
                                // setImageResource path.
                                imageView.setImageResource(frameId);
                                if (!reusableBitmap.isRecycled()) {
                                    reusableBitmap.recycle();
                                }
                                reusableBitmap = null;
                            }
                        } else {
                            imageView.setImageResource(frameId);
                        }
                    }
                }
            };
            handler.post(run);
        }

        public void setOnFinishListener(OnFinishListener listener) {
            this.listener = listener;
        }
    }

}
