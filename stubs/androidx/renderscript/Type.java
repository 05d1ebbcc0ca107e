/*
 * Stand-in for the RenderScript support library (androidx.renderscript), which ships with the
 * Android build tools and not on Maven Central: the size of an allocation.
 */
package androidx.renderscript;

public class Type {

    final int x;
    final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
