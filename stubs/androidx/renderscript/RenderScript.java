/*
 * Stand-in for the RenderScript support library (androidx.renderscript), which ships with the
 * Android build tools and not on Maven Central: the context that scripts and
 * allocations belong to; the scripts here run in plain Java.
 */
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
