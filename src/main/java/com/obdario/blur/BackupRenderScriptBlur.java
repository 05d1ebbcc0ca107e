/*
 * Blurs bitmaps with the androidx RenderScript intrinsic blur. init builds the RenderScript
 * context and blur script the first time, or again after release, then sets the radius and makes
 * an input and an output allocation shaped like the given bitmap. blur copies pixels in, runs the
 * script and copies the result out, and release destroys everything. init has to return true
 * before blur is called, and blur's bitmaps must match the size and config of the bitmap passed to
 * init.
 */
package com.obdario.blur;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import androidx.renderscript.RSRuntimeException;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class BackupRenderScriptBlur implements BlurEffect {
    private RenderScript renderScript;

    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    /**
     * Shared by every instance of this class; it stays null until isDebuggable sees a non-null
     * context, and then it keeps that answer.
     */
    static Boolean debuggable;

    @Override
    public boolean init(Context context, Bitmap inputBitmap, float blurRadius) {
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // Debuggable builds rethrow so the failure is seen at once; other builds free any
                // half-built state and return false so the caller can choose another backend.
                if (isDebuggable(context)) {
                    throw e;
                } else {
                    release();
                    return false;
                }
            }
        }

        blurScript.setRadius(blurRadius);

        inputAllocation = Allocation.createFromBitmap(
                renderScript,
                inputBitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
        );
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

        return true;
    }

    @Override
    public void release() {
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }

        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }

        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void blur(Bitmap inputBitmap, Bitmap outputBitmap) {
        inputAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
    }

    static boolean isDebuggable(Context c) {
        if(debuggable == null && c != null) {
            debuggable = (0 != (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }

        // A null cache, from a null context before the first lookup, counts as not debuggable.
        return debuggable == Boolean.TRUE ? true : false;
    }
}
