/*
 * Stand-in for the RenderScript support library (androidx.renderscript), which ships with the
 * Android build tools and not on Maven Central: the unchecked error that creating a context or a
 * script throws when RenderScript can't run.
 */
package androidx.renderscript;

/**
 * This stub has only a no-argument constructor; the library's class takes a message string.
 */
public class RSRuntimeException extends RuntimeException {
}
