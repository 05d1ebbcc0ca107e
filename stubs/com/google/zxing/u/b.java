/*
 * Stand-in for ZXing's QR code writer under the shrunk name the QR code helper calls
 * (com.google.zxing.u.b), handed on to the served QRCodeWriter.
 */
package com.google.zxing.u;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

public final class b {

    /** encode. */
    public BitMatrix a(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints)
            throws WriterException {
        return new QRCodeWriter().encode(contents, format, width, height, hints);
    }
}
