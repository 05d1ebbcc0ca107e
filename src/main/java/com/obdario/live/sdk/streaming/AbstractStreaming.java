/*
 * Base engine that keeps the context and every listener that callers register, and leaves the
 * actual streaming methods to subclasses. Subclasses read the listeners through the getters when
 * events occur. The single beauty-processor field can be set by setDataListener,
 * setBeautyProcessor or setUserData, and the last call wins. After destroy, the context getter
 * returns null.
 */
package com.obdario.live.sdk.streaming;

import android.content.Context;

import com.obdario.live.sdk.entity.DataCallback;
import com.obdario.live.sdk.entity.RoomStreamListener;
import com.obdario.live.sdk.entity.SizeListener;
import com.obdario.live.sdk.entity.StreamAddress;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.stream.beauty.BeautyProcessor;

public abstract class AbstractStreaming implements StreamingEngine {

    /**
     * Set once by the constructor and cleared by destroy.
     */
    private Context context;
    private SizeListener sizeListener;
    private DataCallback dataCallback;
    private RoomStreamListener roomStreamListener;
    private StreamStateListener streamStateListener;
    private StreamStateListener previewStateListener;
    private BeautyProcessor dataListener;


    public AbstractStreaming(Context context) {
        this.context = context;
    }

    @Override
    public void setStreamStateListener(StreamStateListener stateListener) {
        this.streamStateListener = stateListener;
    }

    @Override
    public void setPreviewStateListener(StreamStateListener previewStateListener) {
        this.previewStateListener = previewStateListener;
    }

    @Override
    public void destroy() {
        // Only the context is dropped; registered listeners stay in place.
        context = null;
    }

    public BeautyProcessor getDataListener() {
        return dataListener;
    }

    public StreamStateListener getStreamStateListener() {
        return streamStateListener;
    }

    public Context getContext() {
        return context;
    }

    public StreamStateListener getPreviewStateListener() {
        return previewStateListener;
    }

    public RoomStreamListener getRoomStreamListener() {
        return roomStreamListener;
    }

    public DataCallback getDataCallback() {
        return dataCallback;
    }

    public SizeListener getSizeListener() {
        return sizeListener;
    }

    @Override
    public void setRoomStreamListener(RoomStreamListener roomStreamListener) {
        this.roomStreamListener = roomStreamListener;
    }

    @Override
    public void setDataListener(BeautyProcessor dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Forwards to the StreamAddress overload of setDataListener, which is empty here, so a
     * subclass that overrides that overload receives the addresses.
     */
    @Override
    public void setStreamAddress(StreamAddress streamAddress) {
        setDataListener(streamAddress);
    }

    @Override
    public void setDataListener(StreamAddress streamAddress) {
    }

    /**
     * Stops any running preview first, so subclasses that call super get that step before they
     * start a new preview.
     */
    @Override
    public void startPreview(Object preview) {
        stopPreview();
    }

    /**
     * A BeautyProcessor handed in as user data becomes the beauty processor; other data is ignored.
     */
    @Override
    public void setUserData(Object userData) {
        if (userData instanceof BeautyProcessor) {
            setBeautyProcessor((BeautyProcessor) userData);
        }
    }

    /**
     * Writes the same field as setDataListener(BeautyProcessor), so either setter replaces the
     * other's value.
     */
    public void setBeautyProcessor(BeautyProcessor beautyProcessor) {
        this.dataListener = beautyProcessor;
    }

    @Override
    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }
}
