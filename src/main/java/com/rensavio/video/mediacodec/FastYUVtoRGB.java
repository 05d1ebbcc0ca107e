/*
 * Converts a YUV frame held in a byte array into an ARGB_8888 Bitmap using RenderScript's
 * YUV-to-RGB intrinsic. The constructor creates the RenderScript context and the script. The first
 * call to yuvToBitmap sizes the input and output allocations, and every later call reuses them.
 */
package com.rensavio.video.mediacodec;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

/**
 * use Renderscript to convert YUV data to an RGB bitmap
 */
public class FastYUVtoRGB {

    private RenderScript renderScript;

    private ScriptIntrinsicYuvToRGB yuvToRgbScript;

    private Allocation inputAllocation;

    private Allocation outputAllocation;

    private Type.Builder inputTypeBuilder;

    private Type.Builder outputTypeBuilder;

    public FastYUVtoRGB(Context c) {
        renderScript = RenderScript.create(c);
        yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
    }

    public Bitmap yuvToBitmap(byte[] yuv, int width, int height) {
        // The allocations are built once, from the first call's array length and frame size, so
        // later calls are expected to pass the same length and dimensions.
        if (inputTypeBuilder == null) {
            inputTypeBuilder = new Type.Builder(renderScript, Element.U8(renderScript)).setX(yuv.length);
            inputAllocation = Allocation.createTyped(renderScript, inputTypeBuilder.create(), Allocation.USAGE_SCRIPT);
            outputTypeBuilder = new Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height);
            outputAllocation = Allocation.createTyped(renderScript, outputTypeBuilder.create(), Allocation.USAGE_SCRIPT);
        }

        inputAllocation.copyFrom(yuv);
        yuvToRgbScript.setInput(inputAllocation);
        // The intrinsic writes one converted pixel into each cell of the width by height output
        // allocation.
        yuvToRgbScript.forEach(outputAllocation);

        // A new Bitmap is created on every call, so callers own each returned frame.
        Bitmap bmpOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outputAllocation.copyTo(bmpOut);
        return bmpOut;
    }
}
