/*
 * Turns text into QR code bitmaps with ZXing. Each variant encodes the content into a BitMatrix
 * and copies it pixel by pixel into an ARGB_8888 bitmap: set modules become opaque black or a
 * caller colour, and the rest become opaque white, or transparent in the density variant. The
 * variants differ in quiet-zone margin, module colour, dp-to-px sizing and whether the size comes
 * from screen density. An encoding failure is logged or swallowed, and the caller gets null. A
 * private helper draws one bitmap over another at a fixed offset.
 */
package com.obdario.common.util.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.ScreenUtil;

import java.util.Hashtable;

/**
 * 二维码生成
 * 
 */
public class QrCodeUtil {
	/**
	 * Opaque black in ARGB, used for set modules. Unset modules use -1, which is 0xffffffff,
	 * opaque white.
	 */
	private final static int	COLOR_BLACK = 0xff000000;

	/**
	 * Non-positive sizes fall back to 50 px, and null or empty content returns null before any
	 * encoding. UTF-8 is set as the character set, and ZXing's default quiet zone is kept around
	 * the code. The bitmap is w by h and row-major, so pixel (x, y) sits at index y * w + x; for
	 * example, x=3, y=2 with w=50 lands at 103.
	 */
	public final static Bitmap createQrBitmap(String content, int w, int h) {
		Bitmap bitmap = null;
		int[] pixels;
		if (w <= 0) {
			w = 50;
		}
		if (h <= 0) {
			h = 50;
		}
		try {
			if (content == null || "".equals(content)) {
				return null;
			}
			if (!(content.length() >= 1)) {
				return null;
			}
			// 文字编码类
			Hashtable<EncodeHintType, String> hs = new Hashtable<EncodeHintType, String>();
			hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时要指定大小
			BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h,
					hs);
			pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = -1;
					}
				}
			}
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		} catch (WriterException e) {
			// Only WriterException is caught here. The method then returns null, since bitmap was
			// never assigned.
			Log.i("log", "生成二维码错误" + e.getMessage());
		}
		return bitmap;
	}

	/**
	 * 同 createQrBitmap
	 */
	public static Bitmap createQrCode(String content, int w, int h) {
		return createQrBitmap(content, w, h);
	}

	/**
	 * Same as createQrBitmap, except MARGIN is 0, so ZXing adds no quiet-zone border and the
	 * modules fill the bitmap edge to edge.
	 */
	public final static Bitmap createQrBitmapWithMargin(String content, int w, int h) {
		Bitmap bitmap = null;
		int[] pixels;
		if (w <= 0) {
			w = 50;
		}
		if (h <= 0) {
			h = 50;
		}
		try {
			if (content == null || "".equals(content)) {
				return null;
			}
			if (!(content.length() >= 1)) {
				return null;
			}
			// 文字编码类
			Hashtable<EncodeHintType, String> hs = new Hashtable<EncodeHintType, String>();
			hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hs.put(EncodeHintType.MARGIN,"0");
			// 生成二维矩阵,编码时要指定大小
			BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h,
					hs);
			pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = COLOR_BLACK;
					} else {
						pixels[y * w + x] = -1;
					}
				}
			}
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		} catch (WriterException e) {
			Log.i("log", "生成二维码错误" + e.getMessage());
		}
		return bitmap;
	}

	/**
	 * Variant without margin and with a module colour. A color of -1 is the sentinel for default
	 * black, so opaque white, which is also -1, cannot be chosen for the modules. When isDp is
	 * true, w and h are treated as dp and converted after the 50 fallback, so an input of 0
	 * becomes 50 dp.
	 */
	public final static Bitmap createColoredQrBitmap(String content, int w, int h, int color, boolean isDp) {
		Bitmap bitmap = null;
		int[] pixels;
		if(color != -1){
			// The colour is split through its hex string into alpha and RGB and then summed back.
			// For example, 0xff336699 gives "ff336699", alpha 0xff << 24 and rgb 0x336699, whose
			// sum is 0xff336699 again.
			String hexColor = Integer.toHexString(color);
			int alpha = Integer.parseInt(hexColor.substring(0, 2), 16)<<24;
			int rgb = Integer.parseInt(hexColor.substring(2), 16);
			color = alpha+rgb;
		}

		if (w <= 0) {
			w = 50;
		}
		if (h <= 0) {
			h = 50;
		}

		if(isDp){
			// The conversion goes through ApplicationBase.instance, so no Context parameter is
			// needed here.
			w = DeviceInfoUtils.dpToPx(ApplicationBase.instance, w);
			h = DeviceInfoUtils.dpToPx(ApplicationBase.instance, h);
		}
		try {
			if (content == null || "".equals(content)) {
				return null;
			}
			if (!(content.length() >= 1)) {
				return null;
			}
			// 文字编码类
			Hashtable<EncodeHintType, String> hs = new Hashtable<EncodeHintType, String>();
			hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hs.put(EncodeHintType.MARGIN,"0");
			// 生成二维矩阵,编码时要指定大小
			BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h,
					hs);
			pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						if(color == -1){
							pixels[y * w + x] = COLOR_BLACK;
						}else{
							pixels[y * w + x] = color;
						}
					} else {
						pixels[y * w + x] = -1;
					}
				}
			}
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		} catch (WriterException e) {
			Log.i("log", "生成二维码错误" + e.getMessage());
		}
		return bitmap;
	}
	/**
	 * Sizes the code from screen density instead of from explicit pixels. The side is
	 * qrBorderWidth times the integer part of density, plus one extra step when
	 * ScreenUtil.screenWidth is at most 720. For example, qrBorderWidth 100 at density 2.75 gives
	 * 100 * 3 = 300 px on a 720 px screen and 100 * 2 = 200 px on a wider one. The bitmap then
	 * takes the matrix's own width and height.
	 */
	public static Bitmap createQrBitmapForDensity(Context context, String url,
			int qrBorderWidth) {
		Hashtable<EncodeHintType, String> hs = new Hashtable<EncodeHintType, String>();
		hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = null;
		float density = context.getResources().getDisplayMetrics().density;
		Bitmap bitmap = null;
		try {
			if (ScreenUtil.screenWidth <= 720) {
				matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, qrBorderWidth
						* ((int) density + 1), qrBorderWidth
						* ((int) density + 1));
			} else {
				matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, qrBorderWidth
						* ((int) (density)), qrBorderWidth
						* ((int) (density)));
			}
		} catch (Exception e) {
			// 内存溢出，GC，然后默认不显示二维码
			System.gc();
		}

		// matrix stays null if encoding threw, so the method returns null.
		if (matrix != null) {
			// 否则设置二维码图片
			int[] pixels;
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			pixels = new int[w * h];

			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						// Only set modules are written. The others keep the array's default 0,
						// which is fully transparent, unlike the white background of the other
						// methods.
						pixels[y * w + x] = COLOR_BLACK;
					}
				}
			}

			// An allocation failure leaves bitmap null, and the check below then turns that into a
			// null result.
			try {
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			} catch (Exception e) {
				System.gc();
			}
			if (bitmap != null) {
				bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			}
		}
		return bitmap;
	}

	/**
	 * @param target background
	 * @param bitmap image
	 * **/
	private static Bitmap mergeBitmaps(Bitmap target, Bitmap bitmap) {
		// 若背景为空，不重新生成
		if (target == null) {
			return null;
		}

		// A missing overlay returns the background unchanged.
		if (bitmap == null) {
			return target;
		}
		int target_w = target.getWidth();
		int target_height = target.getHeight();

		int bitmap_w = bitmap.getWidth();
		int bitmap_h = bitmap.getHeight();

		// A zero-sized background gives null, while a zero-sized overlay returns the background
		// itself.
		if (target_w == 0 || target_height == 0) {
			return null;
		}

		if (bitmap_w == 0 || bitmap_h == 0) {
			return target;
		}
		Bitmap dst = null;
		try {
			// The result is a new ARGB_4444 bitmap of the background's size. The background is
			// drawn at the origin and the overlay at (100, 100) px, so any overlay part beyond the
			// background's edges is clipped.
			dst = Bitmap.createBitmap(target_w, target_height,
					Bitmap.Config.ARGB_4444);
		} catch (Exception e) {
			System.gc();
		}
		// If allocation failed, the background is returned as is. If drawing throws, merged stays
		// null and null is returned.
		if (dst != null) {
			Bitmap merged = null;
			try {
				Canvas canvas = new Canvas(dst);
				canvas.drawBitmap(target, 0, 0, null);
				canvas.drawBitmap(bitmap, 100, 100, null);
				canvas.save();
				canvas.restore();
				merged = dst;
			} catch (Exception e) {
				e.getStackTrace();
			}
			return merged;
		}
		return target;

	}

}
