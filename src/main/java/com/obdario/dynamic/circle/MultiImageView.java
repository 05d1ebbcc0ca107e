/*
 * Shows a post's images either as one rounded picture or as a grid of two or three columns,
 * loading each image through the shared Universal Image Loader singleton. Everything depends on
 * the width: maxWidth stays 0 until onMeasure reads a positive width, and then setList sizes the
 * cells, computeLayoutParams builds the layout params and renderImages rebuilds the child views.
 * setType, setPicSize and setPublicTime only store values, so they take effect on the next setList
 * call. That call must therefore come after them for spacing, the single-image shape and the
 * local-file choice to apply. Taps report the index stored in each image view's tag to the item
 * click listener.
 */
package com.obdario.dynamic.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.util.StringUtils2;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * Multi圖加载控件
 */
public class MultiImageView extends LinearLayout {

    private static final String TAG = "MultiImageView";

    /**
     * Images to show; the list is kept even while maxWidth is 0, so onMeasure can lay the images
     * out once a width is known.
     */
    private List<BlogImageEntity> imageList;
    /**
     * Available width in pixels; 0 means not yet measured, and renderImages then shows only an
     * empty placeholder view. Once the value is positive, onMeasure no longer changes it.
     */
    public int maxWidth = 0;
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int spacing = 0;
    /**
     * Side of each square grid cell in pixels, computed in setList from maxWidth and spacing.
     */
    private int imageSize = 0;
    private int spareSize = 0;
    /**
     * Reset on each multi-image render: 2 for two or four images, otherwise 3.
     */
    private int columnCount = 3;
    /**
     * Publish time in epoch milliseconds; within 60 seconds of it, the local file path is loaded
     * instead of the remote one.
     */
    private long publishTime = 0;
    /**
     * Size of the lone image view, chosen in computeLayoutParams from picSize.
     */
    private LayoutParams singleParams;
    private LayoutParams cellParams;
    private LayoutParams firstRowParams;
    private LayoutParams otherRowParams;

    private ItemClickListener itemClickListener;
    private ViewClickListener viewClickListener;
    private Pic_Size picSize;
    /**
     * In setType, 1, 2 and any other value each pick a grid spacing; 1 also turns a single image
     * that has no local path into a placeholder tile.
     */
    private int type = 0;
    /**
     * Radius for the grid's outer corners and for the single image; it is set only by the
     * two-argument constructor and otherwise stays 0.
     */
    private int cornerRadius;
    /**
     * Single-image sizes in pixels, converted from dp in the two-argument constructor: 152x203
     * portrait and 203x130 landscape, while square images use 152x152.
     */
    private int portraitWidth;
    private int portraitHeight;
    private int landscapeWidth;
    private int landscapeHeight;

    private DisplayImageOptions displayOptions = null;
    private ImageLoader imageLoader = null;
    /**
     * One click handler shared by every image view; the tag it reads is the image index, or 100
     * for the type 1 placeholder.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {

                // The cast relies on every view using this listener having an Integer tag, which
                // renderImages sets before attaching the listener.
                itemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    public MultiImageView(Context context) {
        super(context);
        // Only the loader is set up here, so the corner radius and single-image sizes remain 0.
        initLoader();
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = 5;
        portraitWidth = DensityUtils.dp2px(context, 152);
        portraitHeight = DensityUtils.dp2px(context, 203);
        landscapeWidth = DensityUtils.dp2px(context, 203);
        landscapeHeight = DensityUtils.dp2px(context, 130);
        initLoader();
    }

    /**
     * Called from every constructor, so each instance passes this configuration to the same
     * ImageLoader singleton.
     */
    private void initLoader() {
        // Images are cached in memory and on disk and stretched exactly to the view's bounds.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer()).build();

        imageLoader = ImageLoader.getInstance();

        // 设置线程的优先级
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(9)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCacheSize(60 * 1024 * 1024) // 缓存到文件的最大数,单位字节
                .build();

        // Initialize ImageLoader with configuration.
        imageLoader.init(config);
    }

    @SuppressLint("NewApi")
    private void renderImages() {
        // Each call starts from an empty vertical container, so repeated setList calls do not
        // stack old views.
        this.setOrientation(VERTICAL);
        this.removeAllViews();
        // Before a width is known, only an empty view is added; onMeasure later calls setList
        // again to build the real layout.
        if (maxWidth == 0) {
            addView(new View(getContext()));
            return;
        }
        if (imageList == null || imageList.size() == 0) {
            return;
        }

        int imageCount = imageList.size();

        if (imageCount == 1) {
            BlogImageEntity image = imageList.get(0);
            // 只有一張圖片的情況下，設置寬高為圖片的長寬
            String thumb;
            RoundImageView iv = new RoundImageView(getContext());
            iv.setCornerRadius(cornerRadius);
            iv.setId(image.hashCode());
            iv.setImageResource(R.color.default_gray);

            if (singleParams != null) {
                iv.setLayoutParams(singleParams);
            }
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            long currentlyTime = System.currentTimeMillis();
            if (!image.getLarge().startsWith("http")) {
                thumb = "file:///" + image.getLarge();
            } else {
                thumb = image.getThumb();
            }
            // A post published under a minute ago loads from its local path and overrides both
            // choices above; for example, a publishTime 10,000 ms before now picks the local file.
            if (currentlyTime - publishTime < 60 * 1000) {
                thumb = "file:///" + image.getLocal();
            }

            Logger2.logEvent(TAG, "图片加载", "单张:" + thumb);

            imageLoader.displayImage(thumb, iv, displayOptions);
            // Tag 0 is the index reported on click.
            iv.setTag(0);
            // For type 1 with no local path, the view shows a background drawable instead of an
            // image and reports index 100 when tapped.
            if (type == 1 && StringUtils2.isEmpty(image.getLocal())) {
                iv.setImageResource(0);
                iv.setBackground(ApplicationUtils.getDrawable2(R.drawable.select_report_photos));
                iv.setTag(100);
            }
            iv.setOnClickListener(clickListener);

            this.addView(iv);
        } else {
            // 多張圖片，按九宮格排列
            columnCount = 3;
            // Two and four images use a 2x2 layout; every other count uses three columns.
            if (imageCount == 2 || imageCount == 4) {
                columnCount = 2;
            }
            // Ceiling division: 7 images in 3 columns give 7/3 = 2 rows plus 1 for the remainder,
            // so 3 rows.
            int rowCount = imageCount / columnCount + (imageCount % columnCount > 0 ? 1 : 0);
            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                if (i == 0) {
                    rowLayout.setLayoutParams(firstRowParams);
                } else {
                    // Rows after the first carry a top margin equal to spacing, which separates
                    // the rows vertically.
                    rowLayout.setLayoutParams(otherRowParams);
                }
                // Only the last row may be partial: for 7 images it holds 7 % 3 = 1 image, while
                // an exact multiple such as 6 fills it with 3.
                int columns = (imageCount % columnCount == 0 ? columnCount : imageCount
                        % columnCount);
                if (i != rowCount - 1) {
                    columns = columnCount;
                }
                this.addView(rowLayout);
                // Index of the first image in this row; for example, row 2 with 3 columns starts
                // at 6.
                int rowOffset = i * columnCount;
                // Sampled once per row for the 60-second local-file check below.
                long currentlyTime = System.currentTimeMillis();
                for (int j = 0; j < columns; j++) {
                    int position = j + rowOffset;
                    BlogImageEntity imagePair = imageList.get(position);
                    // A null entry leaves no view in its slot, so later images in that row shift
                    // left.
                    if (imagePair != null) {
                        RoundImageView iv = new RoundImageView(getContext());

                        //按图片数量和位置设置圆角
                        if (imageCount == 2) {
                            if (position == 0) {
                                iv.setCornerTopLeftRadius(cornerRadius);
                                iv.setCornerBottomLeftRadius(cornerRadius);
                            } else {
                                iv.setCornerTopRightRadius(cornerRadius);
                                iv.setCornerBottomRightRadius(cornerRadius);
                            }
                        } else if (imageCount == 3) {
                            if (position == 0) {
                                iv.setCornerTopLeftRadius(cornerRadius);
                                iv.setCornerBottomLeftRadius(cornerRadius);
                            } else if (position == 2) {
                                iv.setCornerTopRightRadius(cornerRadius);
                                iv.setCornerBottomRightRadius(cornerRadius);
                            }

                        } else if (imageCount == 4) {
                            if (position == 0) {
                                iv.setCornerTopLeftRadius(cornerRadius);
                            } else if (position == 1) {
                                iv.setCornerTopRightRadius(cornerRadius);
                            } else if (position == 2) {
                                iv.setCornerBottomLeftRadius(cornerRadius);
                            } else if (position == 3) {
                                iv.setCornerBottomRightRadius(cornerRadius);
                            }

                        } else if (imageCount == 5) {
                            // Five images sit as 3 over 2, so position 2 is the top-right cell and
                            // also the bottom-right end of the longer first row.
                            if (position == 0) {
                                iv.setCornerTopLeftRadius(cornerRadius);
                            } else if (position == 2) {
                                iv.setCornerTopRightRadius(cornerRadius);
                                iv.setCornerBottomRightRadius(cornerRadius);
                            } else if (position == 3) {
                                iv.setCornerBottomLeftRadius(cornerRadius);
                            } else if (position == 4) {
                                iv.setCornerBottomRightRadius(cornerRadius);
                            }

                        } else if (imageCount == 6) {
                            if (position == 0) {
                                iv.setCornerTopLeftRadius(cornerRadius);
                            } else if (position == 2) {
                                iv.setCornerTopRightRadius(cornerRadius);
                            } else if (position == 3) {
                                iv.setCornerBottomLeftRadius(cornerRadius);
                            } else if (position == 5) {
                                iv.setCornerBottomRightRadius(cornerRadius);
                            }

                        } else if (imageCount == 7) {
                            // Seven images sit as 3, 3 and 1: position 5 closes the middle row on
                            // the right, and the lone position 6 takes both bottom corners.
                            if (position == 0) {
                                iv.setCornerTopLeftRadius(cornerRadius);
                            } else if (position == 2) {
                                iv.setCornerTopRightRadius(cornerRadius);
                            } else if (position == 5) {
                                iv.setCornerBottomRightRadius(cornerRadius);
                            } else if (position == 6) {
                                iv.setCornerBottomRightRadius(cornerRadius);
                                iv.setCornerBottomLeftRadius(cornerRadius);
                            }

                        } else if (imageCount == 8) {
                            // Eight images sit as 3, 3 and 2, so position 5 rounds the right edge
                            // of the middle row and position 7 ends the short last row.
                            if (position == 0) {
                                iv.setCornerTopLeftRadius(cornerRadius);
                            } else if (position == 2) {
                                iv.setCornerTopRightRadius(cornerRadius);
                            } else if (position == 5) {
                                iv.setCornerBottomRightRadius(cornerRadius);
                            } else if (position == 6) {
                                iv.setCornerBottomLeftRadius(cornerRadius);
                            } else if (position == 7) {
                                iv.setCornerBottomRightRadius(cornerRadius);
                            }

                        } else if (imageCount == 9) {
                            if (position == 0) {
                                iv.setCornerTopLeftRadius(cornerRadius);
                            } else if (position == 2) {
                                iv.setCornerTopRightRadius(cornerRadius);
                            } else if (position == 6) {
                                iv.setCornerBottomLeftRadius(cornerRadius);
                            } else if (position == 8) {
                                iv.setCornerBottomRightRadius(cornerRadius);
                            }
                        }

                        // Square cells of side imageSize, with spacing as a right margin between
                        // columns.
                        iv.setLayoutParams(cellParams);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        String thumb = "";
                        if (!imagePair.getLarge().startsWith("http")) {
                            thumb = "file:///" + imagePair.getLarge();
                        } else {
                            thumb = imagePair.getThumb();
                        }
                        if (currentlyTime - publishTime < 60 * 1000) {
                            thumb = "file:///" + imagePair.getLocal();
                        }

                        // The id comes from the chosen URI string, unlike the single image, whose
                        // id comes from the entity's hash.
                        iv.setId(thumb.hashCode());
                        Logger2.logEvent(TAG, "图片加载", "多张:" + thumb);
                        // ImageLoader加載多張图片
                        imageLoader.displayImage(thumb, iv, displayOptions);

                        // This position tag is what clickListener reports as the item index.
                        iv.setTag(position);
                        iv.setOnClickListener(clickListener);

                        rowLayout.addView(iv);

                    }
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is read only once; after maxWidth becomes positive, later measures skip this
        // block.
        if (maxWidth == 0) {
            // 寬度為傳進來的寬度
            int width = specToSize(widthMeasureSpec);
            if (width > 0) {
                // With an UNSPECIFIED spec, specToSize returns 0, so maxWidth stays 0 and the
                // placeholder remains.
                maxWidth = width;
                // 如果imageList有數據，則填充數據
                if (imageList != null && imageList.size() > 0) {
                    // Rebuilds the children now that sizes can be computed; this runs during
                    // measurement, before super.onMeasure measures the new children.
                    setList(imageList);
                }
            }
        }
        Logger2.logDebug(TAG, "MAX_WIDTH:" + maxWidth);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 獲得大小
     */
    private int specToSize(int measureSpec) {
        // Returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED or any other mode.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = 0;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the largest width the parent allows, the same as an EXACTLY spec.
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * 计算图片的宽高
     */
    private void computeLayoutParams() {
        // The picture's own width and height decide the shape only when exactly one image is
        // shown.
        if (picSize != null && imageList != null && imageList.size() == 1) {
            int width = StringUtils2.parseIntSafe(picSize.getWidth());
            int height = StringUtils2.parseIntSafe(picSize.getHeight());
            //通过宽高来进行相差值判定(误差在8dp之内默认为正方形)
            if (Math.abs(height - width) < DensityUtils.dp2px(getContext(), 8)) {
                // Example: 1000x1004 differs by 4 px, which is below 8 dp at a density of 1, so
                // the view becomes a square of portraitWidth on each side.
                singleParams = new LayoutParams(portraitWidth, portraitWidth);
            } else if (height > width) {
                singleParams = new LayoutParams(portraitWidth, portraitHeight);
            } else {
                singleParams = new LayoutParams(landscapeWidth, landscapeHeight);
            }
        } else {
            // With no picSize, or with any count other than one image, singleParams keeps the
            // portrait size.
            singleParams = new LayoutParams(portraitWidth, portraitHeight);
        }

        cellParams = new LayoutParams(imageSize, imageSize);
        cellParams.setMargins(0, 0, spacing, 0);
        firstRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        otherRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        firstRowParams.setMargins(0, 0, 0, 0);
        // Only rows after the first get the spacing above them.
        otherRowParams.setMargins(0, spacing, 0, 0);
    }

    public void setList(List<BlogImageEntity> lists)
            throws IllegalArgumentException {
        // A null list keeps the previous images, which are then rendered again.
        if (lists != null) {
            imageList = lists;

            // Sizes are computed only once maxWidth is known; otherwise renderImages just adds the
            // placeholder.
            if (maxWidth > 0) {

                // 2張或4張圖的時候寬高為1/2的寬度
                if (lists.size() == 2 || lists.size() == 4) {
                    //减去九宫格之间空隙的间距
                    imageSize = maxWidth / 2 - spacing;
                } else {
                    // Example: maxWidth 900 and spacing 15 give 900/3 - 15 = 285 px cells, or
                    // 900/2 - 15 = 435 px for two or four images.
                    imageSize = maxWidth / 3 - spacing;
                }

                // 單元寬高為寬度的1/3
                cellWidth = maxWidth / 3;
                cellHeight = maxWidth / 3;
                // Reads spacing, picSize and the imageSize just set, so setType and setPicSize
                // must be called before setList.
                computeLayoutParams();
            }
        }

        // Runs even when lists is null or maxWidth is 0.
        renderImages();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ViewClickListener {
        void onViewClick(View view, int position);
    }

    /**
     * 传递图片的宽高
     */
    public void setPicSize(Pic_Size picSize) {
        // Only read in computeLayoutParams, so it must be set before setList.
        this.picSize = picSize;
    }

    public void setPublicTime(long publishTime) {
        // Epoch milliseconds, compared with System.currentTimeMillis during rendering.
        this.publishTime = publishTime;
    }

    /**
     * 根据类型设置图片间距
     */
    public void setType(int type) {
        this.type = type;
        // Spacing is in pixels converted from dp: 10 dp for type 1, 8 dp for type 2 and 5 dp
        // otherwise; it stays 0 if this method is never called.
        if (type == 1) {
            spacing = DeviceInfoUtils.dpToPx(getContext(), 10.0F);
        } else if (type == 2) {
            spacing = DeviceInfoUtils.dpToPx(getContext(), 8.0F);
        } else {
            spacing = DeviceInfoUtils.dpToPx(getContext(), 5.0F);
        }
    }

}
