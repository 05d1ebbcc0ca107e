/*
 * Plays a frame animation from an XML resource of item elements on an ImageView. For each frame it
 * keeps the encoded image bytes and decodes bitmaps only for the shown frame and the next one.
 * playXmlAnimation parses the XML off the main thread, then on the main looper runs onStart and
 * showFrameAt. showFrameAt shows a frame, decodes the next, recycles the previous one and advances
 * once both the timer and the decode have finished. playAnimationDrawable is a separate path that
 * decodes every frame up front on the calling thread and steps through them with
 * showAnimationFrame. Either chain stops without its end callback once the view is given another
 * drawable.
 */
package com.obdario.live.utils;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.rensavio.im.io.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FrameAnimationLoader {

    public interface FrameParseCallback{
        void onFramesParsed(List<AnimationFrame> frames);
    }

    /**
     * One entry per item element. data holds the raw encoded image, duration is in milliseconds,
     * drawable is set only while the frame is shown or about to be, and loaded is the handshake
     * flag between the frame timer and the next-frame decode.
     */
    public static class AnimationFrame{
        Drawable drawable;
        byte[] data;
        int duration;
        boolean loaded = false;
    }

    /**
     * Delegates to parseXmlFrames; the callback later runs on the view's main looper.
     */
    private static void loadXmlFramesAsync(final int xmlRes, final ImageView view, final FrameParseCallback callback){
        parseXmlFrames(xmlRes, view, callback);
    }

    private static void playFrameList(List<AnimationFrame> frames, ImageView view,Runnable onFinish){
        showFrameAt(frames, view, onFinish, 0);
    }

    /**
     * Shows frames[index], then schedules the move to index + 1 after that frame's duration. Frame
     * 0 is decoded here because no earlier call prepared it. Each later frame was decoded during
     * the previous call.
     */
    private static void showFrameAt(final List<AnimationFrame> frames, final ImageView view, final Runnable onFinish, final int index){
        final AnimationFrame frame = frames.get(index);
        if (index == 0) {
            frame.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length));
        }else{
            // The previous frame's bitmap is recycled and its flag cleared, so at most two decoded
            // bitmaps are held at once.
            AnimationFrame lastFrame = frames.get(index - 1);
            ((BitmapDrawable)lastFrame.drawable).getBitmap().recycle();
            lastFrame.drawable = null;
            lastFrame.loaded = false;
        }
        view.setImageDrawable(frame.drawable);
        // Bound to the calling thread's looper, which on the playXmlAnimation path is the main
        // looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If something else has set a different drawable on the view, the chain ends here
                // and onFinish is not run.
                if (view.getDrawable() == frame.drawable){
                    if (index + 1 < frames.size()){
                        AnimationFrame nextFrame = frames.get(index + 1);
                        // The first of the timer and the decode to finish sets loaded, and the
                        // second one shows the next frame. Whichever order they complete in, the
                        // next frame is shown exactly once.
                        if (nextFrame.loaded){
                            showFrameAt(frames, view, onFinish, index + 1);
                        }else{
                            nextFrame.loaded = true;
                        }
                    }else{
                        if (onFinish != null){
                            onFinish.run();
                        }
                    }
                }
            }
        }, frame.duration);
        // Decodes the next frame's bitmap so it is ready when this frame's time is up.
        if (index + 1 < frames.size()){
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    AnimationFrame nextFrame = frames.get(index + 1);
                    nextFrame.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(nextFrame.data, 0, nextFrame.data.length));
                    if (nextFrame.loaded){
                        showFrameAt(frames, view, onFinish, index + 1);
                    }else{
                        nextFrame.loaded = true;
                    }
                }
            });
            thread.run();
        }
    }

    /**
     * Nothing appears until the whole XML has been parsed. onStart runs on the main looper just
     * before the first frame, and onEnd runs after the last frame's duration, unless the view's
     * drawable was replaced first.
     */
    public static void playXmlAnimation(int xmlRes,  final ImageView view, final Runnable onStart, final Runnable onEnd){
        loadXmlFramesAsync(xmlRes, view, new FrameParseCallback() {
            @Override
            public void onFramesParsed(List<AnimationFrame> frames) {
                if (onStart != null){
                    onStart.run();
                }
                playFrameList(frames, view, onEnd);
            }
        });
    }

    /**
     * Runs on a background thread and posts the parsed frames to the main thread.
     */
    private static void parseXmlFrames(final int xmlRes, final ImageView view, final FrameParseCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AnimationFrame> frames = new ArrayList<>();
                Resources resources = null;
                XmlResourceParser xml;
                // the view's tag may carry the Resources to load from
                if (view.getTag() != null && view.getTag() instanceof Resources){
                    resources = (Resources) view.getTag();
                    xml = resources.getXml(xmlRes);
                }else{
                    xml = view.getContext().getResources().getXml(xmlRes);
                }
                try {
                    // Walks the pull-parser events until END_DOCUMENT. Only item start tags
                    // produce frames, so other elements are ignored.
                    for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                        if (eventType == XmlPullParser.START_DOCUMENT) {

                        } else if (eventType == XmlPullParser.START_TAG) {
                            if (xml.getName().equals("item")) {
                                byte[] data = null;
                                // Items without a duration attribute show for 1000 ms.
                                int duration = 1000;
                                for (int i = 0; i < xml.getAttributeCount(); i++){
                                    if (xml.getAttributeName(i).equals("drawable")){
                                        // A resource reference attribute reads as '@' followed by
                                        // the decimal id, so "@123" becomes 123.
                                        int resId = Integer.parseInt(xml.getAttributeValue(i).substring(1));
                                        if (resources != null){
                                            // Only the compressed bytes are kept here; decoding is
                                            // left to playback.
                                            data = StreamUtils.readBytes(resources.openRawResource(resId));
                                        }else{
                                            data = StreamUtils.readBytes(view.getContext().getResources().openRawResource(resId));
                                        }
                                    }else if (xml.getAttributeName(i).equals("duration")){
                                        // The default 1000 applies if the attribute cannot be read
                                        // as an integer.
                                        duration = xml.getAttributeIntValue(i, 1000);
                                    }
                                }

                                // An item without a drawable attribute still adds a frame, with
                                // null data.
                                AnimationFrame frame = new AnimationFrame();
                                frame.data = data;
                                frame.duration = duration;
                                frames.add(frame);
                            }
                        }
                    }
                } catch (IOException | XmlPullParserException e) {

                }
                // Reached after a parse error as well, so the callback receives whatever frames
                // were gathered before the error.
                Handler handler = new Handler(view.getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null){
                            callback.onFramesParsed(frames);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Parses and decodes every frame on the calling thread before playback starts, so parser and
     * I/O errors reach the caller before onStart. The duration argument is the default for items
     * without a duration attribute. It is overwritten by each item that has one, so later items
     * without the attribute inherit it. With a default of 100 and items carrying 50 and nothing,
     * both frames get 50.
     */
    public static void playAnimationDrawable(int xmlRes,  final ImageView view, final Runnable onStart, final Runnable onEnd, int duration) throws IOException, XmlPullParserException {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        XmlResourceParser xml;
        xml = view.getContext().getResources().getXml(xmlRes);
        for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
            if (eventType == XmlPullParser.START_DOCUMENT) {

            } else if (eventType == XmlPullParser.START_TAG) {
                if (xml.getName().equals("item")) {
                    byte[] data;
                    Drawable drawable = null;
                    for (int i = 0; i < xml.getAttributeCount(); i++){
                        if (xml.getAttributeName(i).equals("drawable")){
                            int resId = Integer.parseInt(xml.getAttributeValue(i).substring(1));
                            data = StreamUtils.readBytes(view.getContext().getResources().openRawResource(resId));
                            drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(data, 0, data.length));
                        }else if (xml.getAttributeName(i).equals("duration")){
                            // 66 is used only when the attribute is present but cannot be read as
                            // an integer.
                            duration = xml.getAttributeIntValue(i, 66);
                        }
                    }
                    animationDrawable.addFrame(drawable, duration);
                }
            }
        }
        if (onStart != null){
            onStart.run();
        }
        // Starts stepping through the AnimationDrawable's frames by hand; the drawable itself is
        // never started.
        showAnimationFrame(animationDrawable, view, onEnd, 0);
    }

    /**
     * Sets frame index directly on the view and posts the next step after that frame's duration.
     * The chain ends with onFinish after the last frame, or silently if the view's drawable
     * changed.
     */
    private static void showAnimationFrame(final AnimationDrawable animationDrawable, final ImageView view, final Runnable onFinish, final int index){
        final Drawable frame = animationDrawable.getFrame(index);
        view.setImageDrawable(frame);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getDrawable() == frame){
                    if (index + 1 < animationDrawable.getNumberOfFrames()){
                        showAnimationFrame(animationDrawable, view, onFinish, index + 1);
                    }else {
                        if (onFinish != null){
                            onFinish.run();
                        }
                    }
                }
            }
        }, animationDrawable.getDuration(index));
    }
}
