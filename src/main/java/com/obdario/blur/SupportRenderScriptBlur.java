/*
 * Blurs bitmaps on the GPU or CPU through androidx RenderScript's ScriptIntrinsicBlur. A first
 * init, or one after release, creates the context and script; every successful init sets the
 * radius and sizes both allocations from the given bitmap. Each blur call then reuses those
 * allocations, and release frees them and the context. A failed setup returns false outside
 * debuggable builds.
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

public class SupportRenderScriptBlur implements BlurEffect {
    private RenderScript renderScript;

    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    static Boolean debuggable;

    @Override
    public boolean init(Context context, Bitmap inputBitmap, float blurRadius) {
        // Later calls reuse the existing context and script and only reset the radius and
        // allocations.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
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
        // Built from the input's type, so the output has the same dimensions and element as the
        // bitmap passed to init.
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
        // The order is required: pixels are copied in, bound as the script input, blurred into
        // outputAllocation, then copied back to outputBitmap.
        inputAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
    }

    static boolean isDebuggable(Context c) {
        if(debuggable == null && c != null) {
            debuggable = (0 != (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }

        return debuggable == Boolean.TRUE ? true : false;
    }
}
