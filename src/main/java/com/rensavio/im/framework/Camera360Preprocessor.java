/*
 * Holds beauty parameters and plugs into the capture channel as an IPreprocessor. The setters
 * store whitening, ruddy and smoothing clamped to 0..1, and store the eye, cheek and jaw amounts
 * as given, each setter raising a dirty flag. While enabled, every frame is copied into a new
 * VideoCaptureFrame, its pending flags are cleared, and the copy is marked as a 2D texture with an
 * identity transform before it is returned. A volatile needsInit flag is set at construction and
 * by the two request methods, and it makes the next frame pass through a one-time init block.
 */
package com.rensavio.im.framework;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.rensavio.im.io.StreamUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

public class Camera360Preprocessor  implements IPreprocessor {
    private static final String TAG = "Camera360Preprocessor";

    private Context appContext;

    private float whitening = .60f; // 0~1
    private float ruddy = .50f; // 0~1
    private float smoothing = 0.6f; // 0~1
    private int eyeEnlarge = 70; // 0~100 // 70
    private int faceSlim = 50; // 0~100  // 50
    private int jawSlim = 50; // 0~100  // 50

    /**
     * Set to true by the constructor; when false, onPreProcessFrame returns the incoming frame
     * unchanged.
     */
    private boolean enabled;

    /**
     * Volatile, so a request made on another thread is seen by the thread running
     * onPreProcessFrame.
     */
    private volatile boolean needsInit = true;

    /**
     * All four flags start true, so the first processed frame clears them in applyPendingUpdates.
     */
    private boolean skinDirty = true;
    private boolean eyeDirty = true;
    private boolean jawDirty = true;
    private boolean faceDirty = true;

    //美颜保存路径
    public static String filePathKey="c360_facepp_filepath_20180109";

    /**
     * Passed as the default value in the C360_SDK_KEY preference lookup made by initPreprocessor.
     */
    private static final String LICENSE_DATA = "JtLXgCr3lrOaNev0EfN5icRMRYMSQRBtH24rgRbwfHZHXd0TqtACEFL3hWHtA10IVjaZ0tY7aO3GbW/w9cedQTF2yP6gOcz7FmsqVyzmLe8OaPd1HBnbRoM0Ino5hJqo3Nv1rlKHp7aQWtDMoI82iaXjgJwLxaVHhGR5aDwr2Pn7KrzPy8fiF8D/ijrY2iqsppFwfIkJllP+ITowPLPMDd88xO9X78CiYn3cTC1sxc88tMmYJwyNmNU8BW4EJGVx7D6+/e3/g/yL/kFn2wLbtw3sBQ3k4UVj1f/NwydF33nZbmRch0YJukW5EEOFTl/4omb8Y2Ag3QHE36sIzVyPru6BWGUt/yDAMlNgPFGZtb90c8VlZhL/r5AvZ2GquRL8APDLLSwvPqgI4CtsEyBBdQSpavi8Ob46N6tKoqMATvbXUFyOa4NZCWDwRY0C03RnRPYcMMVsXhcLInu8TCZyzkNs0UWzBOPFlPGElUHlT6kgMJbAROxcSXeu94cqjwDQHTGF/BqiREJggFXKdZyKMHLTTmqjjEmyrnPSjmnqd3pii3okM8sNU/LJx8YSbOtf7nbhPAGmXB0l0O9cRsilUoM9PmGig3fM02X0p37eqIbw4GYSW9nRmJ7Y56ger3CDB2NbWyPCCZ69jmeuQqHNmtezb1lMHXtxtqzuKsMoBWscOgmOlrMbuYg6Hu5za6UfskR0bBRF3dgY2NkT+mwBbKl2/mwA4F6GTO3xVoV4cMnSjH9NjC0C7uMgnNFgoQlleBiFsKq5kQI+vcei1iYUbvaP5r7SM8qsVPk9++jk9pRCpe0LAH3cSOsPbGV8fYpEAUDAufWkJUxfU9MmqHhWexsMZWo/tJbZdQX5UoVhiZPlKE1gD/OeR+LQN6yfyEKIqSIMw4Np2VmRbPlkmBfVgmgna6PjkFvuSOEOCmPwE5Cpaj9SYQy3eRAwYIMNpznHxBA69lsqHIkRlBope/OiCtLbx5OTJLGD2QPDjav8HhowwjkN85AnVUEKY9OVNIIV7h9PgpBfG4lFqfT5ZfcSL8LiQ8H5zl+tMrzS1JcFefLukdNNXL5dj8w98VRxh9I1f5tLBygm4XQwZi1vFsRHzstoUSmtojccTYZEofmIX6zaoBSABO3S+0v2Q+IXc46OtwUsrWID2LjpgTt2yubXOYiY4NptrnIPN90QI/epEDPurE6gfckW+0iU9AGSyLEg38hxNYucw6GIAi2e1gJC5HtG4FQ2www+ITIqmnJogzcmOjXQtx3bMwpL/HAqBYdvo+s/9UsUDj4WWNZvmXa7ZmODpr015WimFL+z2NsWuk9wiEsE7INKgpMhRLrwFQzlOuNalYN9Tkb9s7muV0H32RU+KRb2l83sy0eCnfHIJq+iJir27i6pfR2qMOiyvml+Y026Y5X9lrKHazDbHsIHbGi52AIecBys/F1uXVG57es3T8u1aic3GR0Z52zestP9ikNwjEEwESV0kBGmDpu5c+2rdYAv5sMmKLymyBnhXAr+A1/TmPgBvIo/nAlPjYajDjJCpK5CUpdNoYBHpwv6ZuAL8eVW//yJQvZzBHBYfubODK/sIxqkXwsSm4Ydv4dco1tpVmPqyFlYkFZ0pwUqrpiUJo7LdVqlX6mGHrG46Ttob4B6kYCIl4NcED05utq6cWh+Noluy8iaSQ/disMOT0nFziSKoJ5MpzQGSSfgyiKOqL2Hb2h3ckxKdV7GuUd5bwoNmk107xmff0/FdsWaBVTacbnKW2k6x2CrZc9N23AseLlRKwpbocn7FjJk0ViaoYQYVQOeDZMrwTXZ+r9OK5Np/0vxI6d9By86LGdOVmlSrPT7zWFYxH3LdaochGCSwaOEmBRB4mIa/Ew1GEvjYZJ+pHCYORHq6N8D030vKbHOs4zJNLx6VYskN2KgPmkinQotUhM/EClAl/9+guGUEC89JCXblT+8CJHzNNZQYo8d/vacHZBaV1qOCYqkB/U/YMufIjSh0ocEtSoeDJzc/8+H/h86cuMwd+/OpnlOGzAZVG3oV5bAQqA22/AcpKtIlACPjfcmxO1E37RtlxjCoK/AEkb3abFnfIYEgt2ofjeKa1rFoYos7dpmjNnFJR+Y3kc4Nyimh1lKWE7blaeDFFjophteOcbB7a2tsyMTR1VTH3jp6OyWV3/h2OUf1rhzNAMSmypvFyz1BlofL+wgD0tbCui90UTqHH3ZIDNl+rfipiZGQqVjGe1zRZ76fDWH4rFgkFIfbkjB73QGC/DPV5PUBIVCbB8q8vJmghSO8IUfQg8ctYXYYr0EyZdGITTbVhczRXv+vV4G1H2DSOM5QoEme9rQSN1b3fsZp7yxnEqAjxZ638qSLAeppva+wM16CPXnW+ibA1HUJgb1sUCNjFP56T88ExosOlQ30Z/JYoXV4bUf0fVrLOOYzlbE2lBFrWe4/lgvRMLX0rgV15nyLNsLSUPSJBVu15w5Ynma0q==";


    /**
     * Keeps only the application context taken from the argument, so an Activity passed in is not
     * held by this object.
     */
    public Camera360Preprocessor(Context applicationContext){
        this.appContext = applicationContext.getApplicationContext();
        enabled=true;
    }

    @Override
    public void initPreprocessor() {
        Log.i(TAG,"initPreprocessor");
        // Reads the file whose path is stored under filePathKey in user preferences, with an empty
        // string as the default path.
        StreamUtils.readFileBytes(PreferenceStore.getInstance().getUserString(filePathKey, ""));
        PreferenceStore.getInstance().getUserString("C360_SDK_KEY", LICENSE_DATA);
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame vcf, VideoChannel.ChannelContext channelContext) {
        if(!enabled) return vcf;

        // Runs once after construction, or after requestInit or requestFrameInit; clearing the
        // flag here makes later frames skip the block.
        if (needsInit) {
            int width = vcf.format.getWidth();
            int height = vcf.format.getHeight();
            int mirror = vcf.rotation;

            needsInit = false;
        }


        // The later steps change this new frame object, and this object, not vcf, is what the
        // channel receives.
        VideoCaptureFrame temp =new VideoCaptureFrame(vcf);

        applyPendingUpdates(temp);

        // Marks the copy as a GL_TEXTURE_2D texture and resets its textureTransform to identity,
        // so later stages apply no extra sampling transform.
        temp.format.setTexFormat(GLES20.GL_TEXTURE_2D);
        Matrix.setIdentityM(temp.textureTransform, 0);

        return temp;
    }

    /**
     * Clears the pending parameter update flags.
     *
     * @param dst
     */
    private void applyPendingUpdates(VideoCaptureFrame dst) {
        int width = dst.format.getWidth();
        int height = dst.format.getHeight();
        // skinDirty, eyeDirty and faceDirty are raised again by their setters, so a change stays
        // pending until the next processed frame clears it.
        if (skinDirty) {
            skinDirty = false;
        }
        if (eyeDirty) {
            eyeDirty = false;
        }
        if (faceDirty) {
            faceDirty = false;
        }
        if (jawDirty) {
            jawDirty = false;
        }


    }



    /**
     * Returns 1 only for GL_TEXTURE_2D; any other format, such as GL_TEXTURE_EXTERNAL_OES, gives
     * 0.
     */
    private int texture2DFlag(int format) {
        return format == GLES20.GL_TEXTURE_2D ? 1 : 0;
    }

    /**
     * Both request methods only set needsInit, so the next processed frame runs the init block
     * again.
     */
    public void requestInit() {
        needsInit = true;
    }

    public void requestFrameInit(){
        needsInit=true;
    }


    public float getWhitening() {
        return whitening;
    }
    /**
     * Input outside the range is clamped, not rejected: setWhitening(1.4f) stores 1.0 and
     * setWhitening(-0.2f) stores 0.0.
     */
    public void setWhitening(@FloatRange(from=0.0,to=1.0) float whitening) {
        this.whitening = clampUnit(whitening);
        skinDirty = true;
    }

    public float getRuddy() {
        return ruddy;
    }
    public void setRuddy(@FloatRange(from=0.0,to=1.0) float ruddy) {
        this.ruddy = clampUnit(ruddy);
        skinDirty = true;
    }


    public float getSmoothing() {
        return smoothing;
    }
    public void setSmoothing(@FloatRange(from=0.0,to=1.0) float smoothing) {
        this.smoothing = clampUnit(smoothing);
        skinDirty = true;
    }

    public int getEyeEnlarge() {
        return eyeEnlarge;
    }
    /**
     * IntRange is only a lint check, so a value such as 150 is stored as given.
     */
    public void setEyeEnlarge(@IntRange(from=0,to=100) int eyeAmount) {
        this.eyeEnlarge = eyeAmount;
        eyeDirty = true;
    }

    public int getFaceSlim() {
        return faceSlim;
    }
    public int getJawSlim() { return jawSlim;}
    /**
     * One call sets both the cheek and jaw amounts and raises faceDirty.
     */
    public void setFaceSlimLevels(@IntRange(from=0,to=100) int cheekAmount, @IntRange(from=0,to=100) int jawAmount) {
        this.faceSlim = cheekAmount;
        this.jawSlim = jawAmount;
        faceDirty = true;
    }

    /**
     * Values at or below 0 give 0 and values above 1 give 1; NaN fails both comparisons and is
     * returned unchanged.
     */
    private float clampUnit(float value) {
        if (value <= 0.0f) return 0f;
        if (value > 1.0f) return 1f;
        return value;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext channelContext) {

    }

    /**
     * Passing false makes onPreProcessFrame return each frame untouched, without copying it.
     */
    @Override
    public void enablePreProcess(boolean enabled) {
        this.enabled=enabled;
    }


}
