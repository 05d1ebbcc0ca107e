/*
 * Lets the user crop an image from the launching intent and hands the result back. onCreate reads
 * the source Uri and options from the intent, takes a bitmap from the "data" extra or loads the
 * Uri through ImageLoader, then setupBitmap rotates it upright and initCropView shows it. In crop
 * mode a background task with a progress dialog places one centered crop box on the UI thread. A
 * save click runs saveResult: it draws the boxed area or scales the whole image, then passes it to
 * returnBitmap, or re-decodes and writes the file in loadAndSave. The field bitmap is the single
 * working image; each step replaces or recycles it.
 */
package com.obdario.control.crop;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/*
 * 截取图片
 */
public class CropPhoto extends BaseActivity {
	private static final boolean ENABLED = true;
	/**
	 * Target for the JPEG output, from MediaStore.EXTRA_OUTPUT; returnBitmap and loadAndSave write
	 * here when return-data is false.
	 */
	private Uri outputUri;
	/**
	 * In crop mode with both output sizes set, true crops at full size and then runs cropCenter to
	 * the output size. False copies the crop box 1:1 into an output-sized canvas. Without crop,
	 * true shrinks the in-memory bitmap and false re-decodes from sourceUri.
	 */
	private boolean scale;
	private boolean scaleUpIfNeeded = true;
	private boolean circleCrop = false;
	/**
	 * Chooses between the crop-box flow and the whole-image flow in saveResult and initCropView.
	 */
	private boolean crop = false;
	
	// These are various options can be specified in the intent.
	private Uri                   sourceUri    = null;

	private int quality  = 100;
	/**
	 * A missing extra leaves these at 0, which later code reads as "not given".
	 */
	private int aspectX;
	private int outputX;
	private int aspectY;
	private int outputY;
	private int showIndex = 0;
	boolean    saving;
	
	private CropImageView cropImageView;
	private LinearLayout  centerLayout;
	private ImageView     centerImage;
	/**
	 * Working image, shared by the loader callback, rotation, the UI-thread step of initCropView
	 * and saveResult; several of these recycle it and null the field.
	 */
	private Bitmap        bitmap;
	/**
	 * Created with the activity on the main thread, so every Runnable posted to it runs on the UI
	 * thread.
	 */
	private final Handler handler = new Handler();
	
	private DisplayImageOptions displayOptions = null; 
	private String mimeType;
	
	@Override
	public void finish() {
		super.finish();
		// finish is reached from several paths, so recycling and nulling the field here keep later
		// code from drawing a recycled bitmap through it.
		ImageUtils.recycleBitmap(bitmap);
		bitmap = null;
	}

	private String cancelBtnText;
	private String confirmBtnText;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.control_crop_cropimage);

		displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnLoading(R.drawable.space)//设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.space)//设置图片Uri为空或是错误的时候显示的图片
				.imageScaleType(ImageScaleType.EXACTLY).build();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		cropImageView = (CropImageView) findViewById(R.id.control_crop_cropImage);
		// Gives the crop view a reference back to this activity.
		cropImageView.cropPhoto = this;
		centerImage = (ImageView) findViewById(R.id.control_crop_center_img);
		centerLayout = (LinearLayout) findViewById(R.id.control_crop_center_layout);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		sourceUri = intent.getData();
		mimeType = intent.getType();

		if (sourceUri == null || mimeType == null || mimeType.equals("")
				|| !mimeType.startsWith("image/")) {
			return;
		}

		if (extras != null) {
			// An inline bitmap from the "data" extra skips the ImageLoader load further down.
			bitmap = extras.getParcelable("data");//Android自带得extra
			crop = extras.getBoolean("crop", false);//裁剪

			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");
			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");			
			outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
			
			returnData = extras.getBoolean("return-data",false);//是否返回得bitmap到extra，为false时需要保存文件
			scale = extras.getBoolean("scale", true);//是否需要按照原始比例进行resize
			scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);//是否在得到的是更小相片时放大到原始图片大小
			quality = extras.getInt("quality", 100);

			cancelBtnText = extras.getString("cancelBtnText");//取消按钮的文字
			confirmBtnText = extras.getString("confirmBtnText");
			showIndex = extras.getInt("showindex");
			sizeLimit = extras.getBoolean("size-limit", false);//是否检查图片的最小尺寸，尺寸不够时无法保存并退出
		}
		
		// Custom button labels replace the layout's text only when non-empty.
		if(!TextUtils.isEmpty(cancelBtnText)) {
			Button cancelBtn = (Button)findViewById(R.id.control_crop_discard);
			cancelBtn.setText(cancelBtnText);
		}
		if(!TextUtils.isEmpty(confirmBtnText)) {
			Button confirmBtn = (Button)findViewById(R.id.control_crop_save);
			confirmBtn.setText(confirmBtnText);
		}

		findViewById(R.id.control_crop_discard).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		findViewById(R.id.control_crop_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AnalyticsHelper.trackEventById(103);
				saveResult();
			}
		});
		// setupBitmap runs only from the completion callback. Until then bitmap stays null, and in
		// crop mode a save click returns at the highlightView check.
		if(bitmap==null && sourceUri!=null) {
			ImageLoader.getInstance().displayImage(sourceUri.toString(), cropImageView, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					bitmap = loadedImage;
					setupBitmap();
				}
			});
		} else {
			setupBitmap();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	private boolean returnData = false;
	private boolean sizeLimit;
	/**
	 * Builds the final image from the current state, then hands it to returnBitmap or loadAndSave,
	 * which set the result and finish.
	 */
	private void saveResult() {
		// This guard makes only the first save click count. Only a save made before the crop box
		// exists clears the flag again.
		if (saving)
			return;
		saving = true;
		Bitmap sizeLimitBitmap = null;
		System.gc();
		if (!crop) {

			if (scale) {
				if(bitmap!=null) {
					try {
						// scaleBitmap recycles the old bitmap when it creates a smaller one, so
						// the field must take its return value.
						bitmap =  scaleBitmap(bitmap, outputX  , outputY);
					} catch (Exception e) {
						System.gc();
					}
				}
			
				
				returnBitmap(bitmap);
				return;
			} 
			else {
				// The in-memory copy is released before loadAndSave decodes a fresh one from the
				// Uri, so only one full image is held.
				ImageUtils.recycleBitmap(bitmap);
				bitmap = null;
				loadAndSave(sourceUri);
				return;
			}
		}

		// The crop box is placed only after the background setup finishes. Until then the click is
		// ignored, and the flag is reset so a later click can retry.
		if (highlightView == null) {
			saving = false;
			return;
		}

		// Centers the box and the output against each other without scaling. A 400x300 box into
		// 200x200 gives dx=100 and dy=50, so the box shrinks to its central 200x200. A 100x100 box
		// gives dx=dy=-50, so it lands in the middle 100x100 of the output and the rest is left
		// unpainted.
		if (outputX != 0 && outputY != 0 && scale == false) {
			sizeLimitBitmap = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(sizeLimitBitmap);
			Rect srcRect = highlightView.getCropRect();
			Rect dstRect = new Rect(0, 0, outputX, outputY);

			int dx = (srcRect.width() - dstRect.width()) / 2;
			int dy = (srcRect.height() - dstRect.height()) / 2;
			srcRect.inset(Math.max(0, dx), Math.max(0, dy));
			dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));
			canvas.drawBitmap(bitmap, srcRect, dstRect, null);
			if(cropImageView != null) {
				// The view is cleared before the bitmap it shows is recycled.
				cropImageView.clear();
			}

			if (!ImageUtils.isNullOrRecycled(bitmap)) {
				bitmap.recycle();
				bitmap = null;
			}

		} else {
			Rect r = highlightView.getCropRect();
			int w = r.width();
			int h = r.height();
			// An empty box cannot be copied into a bitmap, so the user is told and the activity
			// closes.
			if(w<=0 || h<=0) {
				ToastUtil.showToast("裁剪图片失败,请重新选图片。");
				finish();
				return;
			}
			
			if (sizeLimit && !isSizeAllowed(w, h)) {
				ToastUtil.showToast("您提交的照片太模糊，请选择更清晰的照片上传");
				finish();
				return;
			}
			// Copies the box 1:1. With scale true and output sizes set, cropCenter then fits it:
			// 600x400 to 300x300 scales by 0.75 to 450x300 and cuts x 75..375.
			sizeLimitBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(sizeLimitBitmap);
			Rect dstRect = new Rect(0, 0, w, h);
			canvas.drawBitmap(bitmap, r, dstRect, null);

			if(cropImageView != null) {
				cropImageView.clear();
			}

			if (!ImageUtils.isNullOrRecycled(bitmap)) {
				bitmap.recycle();
				bitmap = null;
			}
			if (outputX != 0 && outputY != 0 && scale == true) {
				Bitmap b = cropCenter(new Matrix(), sizeLimitBitmap, outputX, outputY, scaleUpIfNeeded, true);
				sizeLimitBitmap = b;
			}
		}
		// Shows the final image with no box before returning it.
		if(cropImageView != null) {
			cropImageView.setBitmap(sizeLimitBitmap, true);
			cropImageView.center(true, true);
			cropImageView.highlightViews.clear();
		}

		returnBitmap(sizeLimitBitmap);
		finish();
	}
	HighlightView highlightView;

	/**
	 * Shows the bitmap, then runs the setup on a worker thread behind a progress dialog. The
	 * UI-thread step must finish before cropUpdater reads the view's image matrix, so the worker
	 * waits for it.
	 */
	private void initCropView() {
		if (isFinishing()) {
			return;
		}
		cropImageView.setBitmap(bitmap, true);
		runWithProgress(CropPhoto.this, null, "", new Runnable() {
			public void run() {
				final CountDownLatch latch = new CountDownLatch(1);
				final Bitmap b = bitmap;
				handler.post(new Runnable() {
					public void run() {
						// b was captured on the worker thread. If the field changed before this
						// post ran, b is put back in the view and the field, and the newer bitmap
						// is recycled.
						if (bitmap != null && b != bitmap && b != null) {
							cropImageView.setBitmap(b, true);
							if(bitmap.isRecycled() == false){
								bitmap.recycle();
								bitmap = null;
							}
							bitmap = b;
						}

						if (cropImageView.getScale() == 1F) {
							cropImageView.center(true, true);
						}
						latch.countDown();
					}
				});
				try {
					// Interruption becomes a RuntimeException; ProgressTask's finally still posts
					// the dialog cleanup.
					latch.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				// Without crop no box is placed and highlightView stays null, which the
				// whole-image save path never reads.
				if(crop){
					cropUpdater.run();
				}
			}
		}, handler);
	}

	/**
	 * Runs on the worker thread and reads the image matrix there, then posts box creation to the
	 * UI thread. Each run adds one box to the view.
	 */
	Runnable cropUpdater = new Runnable() {
		float scaleFactor = 1.0f;
		Matrix matrix;

		public void run() {
			matrix = cropImageView.getImageMatrix();
			scaleFactor = 1f / scaleFactor;
			handler.post(new Runnable() {
				public void run() {
					applyCrop();
					cropImageView.invalidate();

					// saveResult needs highlightView to be non-null. It is set only when the view
					// holds exactly one box.
					if (cropImageView.highlightViews.size() == 1) {
						highlightView = cropImageView.highlightViews.get(0);
						highlightView.setFocus(true);
					}
				}
			});
		}

		// 在图片中央放置一个符合宽高比的裁剪框
		private void applyCrop() {
			HighlightView hv = new HighlightView(cropImageView);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Rect r = new Rect(0, 0, width, height);
			

			// The box starts as a square on the shorter side.
			int cropWidth = Math.min(width, height) * 5/5;

			int cropHeight = cropWidth;

			// For a 1000x800 image with aspect 4:3 the box is 800x600 at (100,100). With 3:4 it is
			// 600x800 at (200,0).
			if (aspectX != 0 && aspectY != 0) {
				if (aspectX > aspectY) {
					cropHeight = (cropWidth * aspectY) / aspectX;
				} else {
					cropWidth = (cropHeight * aspectX) / aspectY;
				}
			}

			int x = (width - cropWidth) / 2;
			int y = (height - cropHeight) / 2;

			RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
			// The last argument is true only when both aspect values were given.
			hv.setup(matrix, r, cropRect, circleCrop, aspectX != 0 && aspectY != 0);
			cropImageView.addHighlightView(hv);
		}
	};
	

	/**
	 * Shows an indeterminate dialog that cannot be cancelled, then runs r on a new thread;
	 * ProgressTask dismisses the dialog through h when r ends.
	 */
	private static void runWithProgress(BaseActivity ctx, String title, String note, Runnable r, Handler h) {
		ProgressDialog dialog = ProgressDialog.show(ctx, title, note, true, false);
		Thread t = new Thread(new ProgressTask(ctx, r, dialog, h));
		t.start();
	}

	/**
	 * 检查裁剪尺寸是否满足头像的最小尺寸限制
	 * @param width
	 * @param height
	 * @return
	 */
	private boolean isSizeAllowed(int width, int height) {
		// A missing or empty limit, or one that is not a number, allows any size. With limits
		// "200"/"200", a 180x300 box is refused.
		String minWidth = PreferenceStore.getInstance().getStringValue("common_key_avatar_size_limit_w", "");
		String minHeight = PreferenceStore.getInstance().getStringValue("common_key_avatar_size_limit_h", "");
		
		if (StringUtils2.isNullOrEmpty(minWidth) || StringUtils2.isNullOrEmpty(minHeight)) {
			return true;
		}
		
		try {
			int imageMinWidth = Integer.parseInt(minWidth);
			int imageMinHeight = Integer.parseInt(minHeight);
			
			if ((width >= imageMinWidth) && (height >= imageMinHeight)) {
				return true;
			}
			return false;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Registers itself as a lifecycle listener when built. It hides and shows the dialog with the
	 * activity, and posts cleanup after the work, even when the work throws.
	 */
	private static class ProgressTask extends ActivityCallback implements Runnable {
		private final BaseActivity	activity;
		private final ProgressDialog	dialog;
		private final Runnable		work;
		private final Handler		handler;

		public ProgressTask(BaseActivity activity, Runnable work, ProgressDialog dialog, Handler handler) {
			this.activity = activity;
			this.dialog = dialog;
			this.work = work;
			this.activity.addLifecycleListener(this);
			this.handler = handler;
		}

		@Override
		public void onHide(BaseActivity activity) {
			dialog.hide();
		}

		public void run() {
			try {
				work.run();
			} finally {
				handler.post(cleanup);
			}
		}

		private final Runnable	cleanup	= new Runnable() {
												public void run() {
													activity.removeLifecycleListener(ProgressTask.this);
													if(dialog.getWindow() != null)
														dialog.dismiss();
												}
											};

		@Override
		public void onShow(BaseActivity activity) {
			dialog.show();
		}

		@Override
		public void onFinish(BaseActivity activity) {
			cleanup.run();
			// cleanup has already run here, so the posted copy is removed to keep it from running
			// again.
			handler.removeCallbacks(cleanup);
		}
	}

	/**
	 * Fits b into width x height. When b is smaller and scaling up is off, b is centered unscaled:
	 * 200x100 into 300x300 is drawn at (50,100)-(250,200). Otherwise b is scaled so the tighter
	 * side matches, then the middle is cut out. freeBitmap recycles the input once it has been
	 * replaced.
	 */
	private static Bitmap cropCenter(final Matrix m,final Bitmap b, int width, int height, final boolean scaleIfSmaller,final boolean freeBitmap) {
		final int w = b.getWidth() - width;
		final int h = b.getHeight() - height;

		if (!scaleIfSmaller && (w < 0 || h < 0)) {
			final Bitmap tmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(tmp);
			final int left = Math.max(0, w / 2);
			final int top = Math.max(0, h / 2);
			final Rect srcRect = new Rect(left, top, left + Math.min(width, b.getWidth()), top
					+ Math.min(height, b.getHeight()));
			final int dx = (width - srcRect.width()) / 2;
			final int dy = (height - srcRect.height()) / 2;
			canvas.drawBitmap(b, srcRect, new Rect(dx, dy, width - dx, height - dy), null);

			if (freeBitmap) {
				b.recycle();
			}

			return tmp;

		}

		final float wb = b.getWidth();
		final float hb = b.getHeight();
		final float rw = (float) width;
		final float rh = (float) height;
		final float ratiob = wb / hb;
		final float ratior = rw / rh;

		final Matrix mToApply;

		if (ratiob > ratior) {
			final float ratio = rh / hb;
			// Ratios between 0.9 and 1 skip resampling, and the slight excess is cut off by the
			// centered crop below.
			if (ratio < .9f || ratio > 1f) {
				m.setScale(ratio, ratio);
				mToApply = m;
			} else {
				mToApply = null;
			}
		} else {
			final float ratio = rw / wb;

			if (ratio < .9f || ratio > 1f) {
				m.setScale(ratio, ratio);
				mToApply = m;
			} else {
				mToApply = null;
			}
		}

		final Bitmap tmp;

		if (mToApply != null) {
			tmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mToApply, true);
		} else {
			tmp = b;
		}
		if (freeBitmap && tmp != b) {
			b.recycle();
		}

		final int dx1 = Math.max(0, tmp.getWidth() - width);
		final int dy1 = Math.max(0, tmp.getHeight() - height);

		final Bitmap result = Bitmap.createBitmap(tmp, dx1 / 2, dy1 / 2, width, height);

		if (result != tmp) {
			// The intermediate is recycled once a separate result exists, and the input is too
			// when freeBitmap allows.
			if (freeBitmap || tmp != b) {
				tmp.recycle();
			}
		}

		return result;
	}
	
	// 根据图片的大小按比例来进行缩放控制在一定范围内
	private Bitmap scaleBitmap(Bitmap b, int maxWidth, int maxHeight) {
		if (b == null || maxWidth <= 0 || maxHeight <= 0) {
			return b;
		}
		try {
			int bW = b.getWidth();
			int bH = b.getHeight();
			float scale;
			if (bW > bH) {
				scale = maxWidth / (float) bW;
			} else {
				scale = maxHeight / (float) bH;
			}
			// A bitmap that already fits, or has no usable limits, is returned as is. null is
			// returned for a failed resize, and the caller keeps that null.
			if (scale >= 1 || scale <= 0) {
				return b;
			}
	 
			Bitmap temp = Bitmap.createScaledBitmap(b, (int) (bW * scale),
					(int) (bH * scale), true);
			if (temp != b && !b.isRecycled()) {
				b.recycle();
			}
	 
			return temp;
		}
		catch(Exception e) {
			AppLogs.logException(e);
		}
		return null;
	}

	/**
	 * Uses the ratio of the longest sides, rounded. A 4000x3000 image with a 1000x800 request
	 * gives round(4000/1000)=4. A zero request or a smaller image gives 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int maxSize = height > width ? height : width;
		int reqSize = reqHeight > reqWidth ? reqHeight : reqWidth;
		int inSampleSize = reqSize > 0 && maxSize > reqSize ? Math.round((float) maxSize/ (float)reqSize) : 1;
		
		return inSampleSize;
	}

	/**
	 * Decodes sourceUri in two passes, rotates it upright and writes a JPEG to outputUri. The
	 * result is OK with the Uri string as action only when compress succeeds; otherwise it is
	 * cancelled.
	 */
	void loadAndSave(Uri source) {

		boolean success = false;
		Bitmap b = null;
		try {

			ContentResolver resolver = this.getContentResolver();
			InputStream input = resolver.openInputStream(sourceUri);
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, options);
			if (null != input) {
				input.close();
			}

			// The first stream was consumed by the bounds pass, so a new one is opened for the
			// real decode.
			input = resolver.openInputStream(sourceUri);
			options.inSampleSize = calculateInSampleSize(options, outputX, outputY);
			options.inJustDecodeBounds = false;
			b = BitmapFactory.decodeStream(input, null, options);
			b = rotateBitmap(b);

			OutputStream oStream = null;
			try {
				oStream = getContentResolver().openOutputStream(outputUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (oStream != null) {
				success = b.compress(Bitmap.CompressFormat.JPEG, quality, oStream);
				try {
					oStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		finally {
			// The decoded bitmap is released on both the success and failure paths.
			ImageUtils.recycleBitmap(b);
		}

		if (success) {
			setResult(RESULT_OK, new Intent().setAction(outputUri.toString()).putExtras(new Bundle()));
		} else {
			setResult(RESULT_CANCELED, null);
		}
		finish();
		System.gc();
	}

	/**
	 * 从媒体库读取图片的旋转角度
	 * @return
	 */
	private int readOrientation(Uri uri) {
		ContentResolver cr = this.getContentResolver();
		String rotationStr = "";
		final String[] ORIENTATION_PROJECTION = new String[]{

			MediaStore.Images.Media.ORIENTATION,};
		Cursor cursor = cr.query(uri, null, null, null, null);
		if(cursor!=null) {
			cursor.moveToFirst();
			int iindex = cursor.getColumnIndex(ORIENTATION_PROJECTION[0]);
			Logger2.debug("index==="+iindex);
			if(iindex!=-1){
				rotationStr = cursor.getString(iindex);
			}
			cursor.close();
		}
		int rotate = 0;
		if(!"".equals(rotationStr) && null != rotationStr){
			rotate = Integer.parseInt(rotationStr);
		}
		return rotate;
	}
	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other tag, or an unreadable
	 * file, gives 0.
	 */
	private int getExifRotation(String path) {
		int rotate = 0;
		try {
			ExifInterface exif =
					new ExifInterface(path);
			// We only recognize a subset of orientation tag values.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				rotate = 0;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}
	/**
	 * 旋转图片
	 * @param bitmap
	 * @return
	 */
	private Bitmap rotateBitmap(Bitmap bitmap) {
		int rotation = 0;
		// content Uris take their rotation from MediaStore; any other scheme is treated as a file
		// path with EXIF data.
		if (sourceUri.getScheme().contains("content")) {
			rotation = readOrientation(sourceUri);
		} else {
			String path = sourceUri.getPath();
			rotation = getExifRotation(path);
		}

		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postRotate(rotation);

		Bitmap bittemp =
				Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap can return the same object, such as for a zero rotation, so the source is
		// recycled only when a new bitmap was made.
		if (bitmap != bittemp && bitmap.isRecycled()==false) {
			bitmap.recycle();
		}
		return bittemp;
	}
	/**
	 * With return-data the bitmap travels in the "data" extra under action "inline-data".
	 * Otherwise it is written as JPEG to outputUri, with the Uri string as action. With neither,
	 * no result is set, and the activity finishes with the default cancelled result.
	 */
	private void returnBitmap(Bitmap resultBitmap) {
		Bundle extras = new Bundle();
		if (returnData) {
			extras.putParcelable("data", resultBitmap);
			 setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
		} else if (outputUri != null) {
			OutputStream oStream = null;
			try {
				oStream = getContentResolver().openOutputStream(outputUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (oStream != null) {
				
				resultBitmap.compress(Bitmap.CompressFormat.JPEG, quality, oStream);
				
				try {
					oStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			setResult(RESULT_OK, new Intent().setAction(outputUri.toString()).putExtras(extras));
		}
		finish();
	}

	private void setupBitmap() {


		if (bitmap == null) {
			finish();
			return;
		}
		// Rotating first means the crop box is computed on the upright width and height.
		bitmap = rotateBitmap(bitmap);
		initCropView();
		System.gc();
	}

}
