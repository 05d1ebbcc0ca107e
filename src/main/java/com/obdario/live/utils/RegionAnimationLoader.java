/*
 * Plays a sprite-sheet animation: one image is split into a grid of equal cells, and each cell is
 * shown in turn on an ImageView, decoded from the sheet with BitmapRegionDecoder only when needed.
 * playFileRegions and playStreamRegions build the list of cell rectangles and pass it, with the
 * decoder, to a callback posted to the main looper. That callback runs onStart and playFrames.
 * showFrame shows a cell, decodes the next one, recycles the previous one, and advances once both
 * the timer and the decode have finished. At the end it replays while the loop count allows, then
 * clears the list and runs onEnd.
 */
package com.obdario.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RegionAnimationLoader {

    public interface RegionLoadCallback{
        void onRegionsReady(List<RegionFrame> regionFrames, BitmapRegionDecoder regionDecoder);
    }

    /**
     * x, y, width and height give the cell's pixel rectangle in the sheet, and duration is in
     * milliseconds. drawable is set only for the shown and upcoming cell, and ready is the
     * handshake flag between the frame timer and the next-cell decode.
     */
    public static class RegionFrame{
        Drawable drawable;
        int x;
        int y;
        int width;
        int height;
        int duration;
        boolean ready = false;
    }

    /**
     * Delegates to splitFileRegions.
     */
    private static void loadFileRegions(final File imageFile, final int cols, final int rows, final int max, final int duration, final ImageView view, final RegionLoadCallback callback){
        splitFileRegions(imageFile, cols, rows, max, duration, view, callback);
    }

    /**
     * On an IOException it posts an empty list and a null decoder, so playFrames ends at once with
     * onEnd.
     */
    private static void splitFileRegions(final File imageFile, final int cols,final int rows, final int max, final int duration, final ImageView view, final RegionLoadCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(imageFile.getAbsolutePath(), false);
                    // cols and rows must be positive: a zero divisor throws ArithmeticException,
                    // which the IOException handler does not catch. Integer division drops
                    // leftover edge pixels. A 1000 px wide sheet with 3 columns gives 333 px cells
                    // at x = 0, 333 and 666, so the last pixel column is never shown.
                    int width = decoder.getWidth() / cols;
                    int height = decoder.getHeight() / rows;
                    final List<RegionFrame> frames = new ArrayList<>();
                    int count = 0;
                    // Cells are taken row by row, left to right, up to max. With cols 4, rows 3
                    // and max 10, rows 0 and 1 give 8 cells and row 2 gives 2. A max of zero or
                    // less yields an empty list.
                    for (int y = 0; y < rows; y++){
                        if (count >= max){
                            break;
                        }
                        for (int x = 0; x < cols; x++){
                            RegionFrame frame = new RegionFrame();
                            frame.x = width * x;
                            frame.y = height * y;
                            frame.width = width;
                            frame.height = height;
                            frame.duration = duration;
                            frames.add(frame);
                            count++;
                            if (count >= max){
                                break;
                            }
                        }
                    }
                    // The result goes to the main looper, where playback and the view updates take
                    // place.
                    Handler handler = new Handler(view.getContext().getMainLooper());
                    final BitmapRegionDecoder regionDecoder = decoder;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null){
                                callback.onRegionsReady(frames, regionDecoder);
                            }
                        }
                    });
                } catch (IOException e) {
                    Handler handler = new Handler(view.getContext().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null){
                                callback.onRegionsReady(new ArrayList<RegionFrame>(), null);
                            }
                        }
                    });
                }
            }
        }).run();
    }

    private static void loadStreamRegions(final InputStream imageStream, final int cols, final int rows, final int max, final int duration, final ImageView view, final RegionLoadCallback callback){
        splitStreamRegions(imageStream, cols, rows, max, duration, view, callback);
    }

    /**
     * Builds the same grid from a stream. On an IOException nothing is posted, so neither onStart
     * nor onEnd runs.
     */
    private static void splitStreamRegions(final InputStream imageStream, final int cols,final int rows, final int max, final int duration, final ImageView view, final RegionLoadCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(imageStream, false);
                    int width = decoder.getWidth() / cols;
                    int height = decoder.getHeight() / rows;
                    final List<RegionFrame> frames = new ArrayList<>();
                    int count = 0;
                    for (int y = 0; y < rows; y++){
                        if (count >= max){
                            break;
                        }
                        for (int x = 0; x < cols; x++){
                            RegionFrame frame = new RegionFrame();
                            frame.x = width * x;
                            frame.y = height * y;
                            frame.width = width;
                            frame.height = height;
                            frame.duration = duration;
                            frames.add(frame);
                            count++;
                            if (count >= max){
                                break;
                            }
                        }
                    }
                    Handler handler = new Handler(view.getContext().getMainLooper());
                    final BitmapRegionDecoder regionDecoder = decoder;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null){
                                callback.onRegionsReady(frames, regionDecoder);
                            }
                        }
                    });
                } catch (IOException e) {

                }
            }
        }).run();
    }

    /**
     * loopCount is the number of extra passes: 2 plays the cells three times before onEnd.
     * duration applies to every cell.
     */
    public static void playStreamRegions(InputStream inputStream, final int cols, final int rows, final int max, final int duration, final int loopCount, final ImageView view, final Runnable onStart, final Runnable onEnd){
        loadStreamRegions(inputStream, cols, rows, max, duration, view, new RegionLoadCallback() {
            @Override
            public void onRegionsReady(List<RegionFrame> regionFrames, BitmapRegionDecoder regionDecoder) {
                if (onStart != null){
                    onStart.run();
                }
                playFrames(regionFrames, regionDecoder, loopCount, view, onEnd);
            }
        });
    }

    /**
     * Same as playStreamRegions, but decodes from a file path and ends with onEnd if the file
     * cannot be opened.
     */
    public static void playFileRegions(File inputFile,final int cols, final int rows, final int max, final int duration, final int loopCount, final ImageView view, final Runnable onStart, final Runnable onEnd){
        loadFileRegions(inputFile, cols, rows, max, duration, view, new RegionLoadCallback() {
            @Override
            public void onRegionsReady(List<RegionFrame> regionFrames, BitmapRegionDecoder regionDecoder) {
                if (onStart != null){
                    onStart.run();
                }
                playFrames(regionFrames, regionDecoder, loopCount, view, onEnd);
            }
        });
    }

    /**
     * Entry point for each pass. An empty list ends playback at once with onFinish.
     */
    private static void playFrames(final List<RegionFrame> regionFrames,final BitmapRegionDecoder regionDecoder, final int loopCount, final ImageView view,final Runnable onFinish){
        if (regionFrames.isEmpty()){
            if (onFinish != null){
                onFinish.run();
            }
            return;
        }
        showFrame(regionFrames, regionDecoder, loopCount, view, onFinish, 0);
    }

    /**
     * Shows cell index, decodes the next cell, and posts the step to index + 1 after this cell's
     * duration.
     */
    private static void showFrame(final List<RegionFrame> regionFrames,final BitmapRegionDecoder regionDecoder, final int loopCount, final ImageView view,final Runnable onFinish, final int index){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes each cell at full resolution.
        options.inSampleSize = 1;
        final RegionFrame frame = regionFrames.get(index);
        // Cell 0 is decoded here on every pass, because its drawable was cleared when cell 1 was
        // shown.
        if (index == 0) {
            Rect rect = new Rect(frame.x, frame.y, frame.x + frame.width, frame.y + frame.height);
            Bitmap bitmap = regionDecoder.decodeRegion(rect, options);
            frame.drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);
        }else{
            // The previous cell's bitmap is recycled and its flag cleared, so at most two decoded
            // cells are held at once.
            RegionFrame lastFrame = regionFrames.get(index - 1);
            if (lastFrame.drawable instanceof BitmapDrawable){
                BitmapDrawable bitmapDrawable = (BitmapDrawable)lastFrame.drawable;
                if (bitmapDrawable.getBitmap() != null){
                    bitmapDrawable.getBitmap().recycle();
                }
            }
            lastFrame.drawable = null;
            lastFrame.ready = false;
        }
        AppLogs.logWarningWithTag("Ryan_", "setImageDrawable");
        view.setImageDrawable(frame.drawable);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A different drawable on the view ends the chain without onFinish.
                if (view.getDrawable() == frame.drawable){
                    int newIndex;
                    int newLoopCount;
                    // a negative tag on the view stops the animation
                    if(view.getTag()!=null) {
                        // When a tag is present it is cast to int, so it must be an Integer. A
                        // negative tag on 10 cells at index 3 makes newIndex 10 and the loop count
                        // 0, so playback goes straight to the final branch: the list is cleared
                        // and onFinish runs.
                        newIndex = ((int)view.getTag()) < 0 ? regionFrames.size() : index + 1;
                        newLoopCount = ((int)view.getTag()) < 0 ? 0 : loopCount;
                    } else {
                        newIndex = index + 1;
                        newLoopCount = loopCount;
                    }
                    if (newIndex < regionFrames.size()) {
                        RegionFrame nextFrame = regionFrames.get(index + 1);
                        if (nextFrame.ready) {
                            // The first of the timer and the decode to finish sets ready, and the
                            // second one shows the next cell.
                            showFrame(regionFrames, regionDecoder, loopCount, view, onFinish, index + 1);
                        } else {
                            nextFrame.ready = true;
                        }
                    }else{
                        if (newLoopCount > 0){
                            // The last cell's flag is never cleared by a following cell, so it is
                            // reset here before the next pass reuses it.
                            frame.ready = false;
                            // The count goes down by one per pass: 2, then 1, then 0, which ends
                            // playback.
                            playFrames(regionFrames, regionDecoder, loopCount - 1, view, onFinish);
                        }else{
                            // Empties the caller's list itself, so that list cannot be replayed
                            // afterwards.
                            regionFrames.clear();
                            if (onFinish != null){
                                onFinish.run();
                            }
                        }
                    }
                }
            }
        }, frame.duration);

        // Decodes the next cell so it is ready when this cell's time is up.
        if (index + 1 < regionFrames.size()){
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    RegionFrame nextFrame = regionFrames.get(index + 1);
                    Rect rect1 = new Rect(nextFrame.x, nextFrame.y, nextFrame.x + nextFrame.width, nextFrame.y + nextFrame.height);
                    Bitmap bitmap1 = regionDecoder.decodeRegion(rect1, options);
                    nextFrame.drawable = new BitmapDrawable(view.getContext().getResources(), bitmap1);
                    if (nextFrame.ready){
                        showFrame(regionFrames, regionDecoder, loopCount, view, onFinish, index + 1);
                    }else{
                        nextFrame.ready = true;
                    }
                }
            });
            thread.run();
        }
    }
}
