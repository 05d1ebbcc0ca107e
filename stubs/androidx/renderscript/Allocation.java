/*
 * Stand-in for the RenderScript support library (androidx.renderscript), which ships with the
 * Android build tools and not on Maven Central: pixels that a script reads or writes,
 * copied from and to bitmaps.
 */
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    public static final int USAGE_SCRIPT = 0x0001;

    public enum MipmapControl {
        MIPMAP_NONE, MIPMAP_FULL, MIPMAP_ON_SYNC_TO_TEXTURE
    }

    final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.x * type.y];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        allocation.copyFrom(bitmap);
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyFrom(Bitmap bitmap) {
        // A bitmap of another size copies only the overlapping part here; RenderScript throws when
        // the sizes don't match.
        bitmap.getPixels(pixels, 0, type.x, 0, 0, Math.min(type.x, bitmap.getWidth()), Math.min(type.y, bitmap.getHeight()));
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, type.x, 0, 0, Math.min(type.x, bitmap.getWidth()), Math.min(type.y, bitmap.getHeight()));
    }

    public void destroy() {
    }
}
