/*
 * Blurs bitmaps through the platform android.renderscript intrinsic, not the androidx library, so
 * it targets API 17. init creates the context and blur script once, then on each call sets the
 * radius and makes input and output allocations from the bitmap. blur pushes pixels through the
 * intrinsic into the output bitmap. release tears everything down and nulls the fields so a later
 * init starts over. Call init successfully before blur, using bitmaps of the same size and config.
 */
package com.obdario.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@TargetApi(17)
public class FrameworkRenderScriptBlur implements BlurEffect {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    static Boolean debuggable;

    @Override
    public boolean init(Context context, Bitmap inputBitmap, float blurRadius) {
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

        // The intrinsic accepts radii above 0 and up to 25; setRadius throws for other values.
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
        // Each field is null-checked, so release works on partly built state and when called
        // twice; the allocations and script are destroyed before the context that owns them.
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

        return debuggable == Boolean.TRUE ? true : false;
    }
}
