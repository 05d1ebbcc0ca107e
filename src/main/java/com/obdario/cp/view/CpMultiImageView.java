/*
 * Lays out a list of album photos as one sized image, as a 2×2 grid for exactly four, or as rows
 * of three otherwise, loading each image by URL and reporting clicks with the photo's list
 * position. Cell sizes come from the view's width, which is only known after measuring, so
 * onMeasure calls setList again once a positive width arrives; until then a single empty View is
 * shown. updateLayoutParams builds the shared LayoutParams from that width and from picSize, so
 * setPicSize must come before setList to size a single image. populateViews rebuilds all children
 * from scratch each time.
 */
package com.obdario.cp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.utils.PicSizeUtils;

import java.util.List;

/**
 * 图片九宫格控件
 *
 */
public class CpMultiImageView extends LinearLayout {
    private List<CpAlbumPhotosInfo> photos;//图片资源集合
    private ItemClickListener itemClickListener;//图片点击回调接口
    /**
     * Set once: after the first positive width, onMeasure no longer updates it, so later width
     * changes keep the old cell sizes.
     */
    public int measuredWidth = 0;//当前控件的整体宽度
    private int columnSize = 0;//图片大小
    private int itemHeight = 0;//图片的高度
    private int spacing = DensityUtils.dp2px(ApplicationBase.instance, 5);//图片之间的间隔
    private int itemSize = 0;//图片大小
    /**
     * Rewritten to 2 or 3 on each grid build and read again for every row's position offset.
     */
    private int columnCount = 3;//列数
    private Pic_Size picSize;

    public CpMultiImageView(Context context) {
        super(context);
    }

    public CpMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    private void populateViews() {
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        // Without a width no LayoutParams exist yet, so an empty child stands in until onMeasure
        // supplies one.
        if (measuredWidth == 0) {
            addView(new View(getContext()));
            return;
        }
        if (photos == null || photos.size() == 0) {
            return;
        }
        int length = photos.size();
        if (length == 1) {
            CpAlbumPhotosInfo cpListInfo = photos.get(0);
            ImageView cardImageView = new ImageView(getContext());
            cardImageView.setId(cpListInfo.hashCode());
            cardImageView.setImageResource(R.color.default_gray);
            if (singleImageParams != null) {
                cardImageView.setLayoutParams(singleImageParams);
            }

            cardImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadHelper.getInstance().display(getContext(), (Object) cpListInfo.getPic_url(), cardImageView, 0);
            cardImageView.setTag(0);
            cardImageView.setOnClickListener(clickListener);
            addView(cardImageView);

        } else {
            // Four photos use two columns, but cells are still sized from a third of the width, so
            // the 2×2 grid spans about two thirds of it.
            if (length == 4) {
                columnCount = 2;
            } else {
                columnCount = 3;
            }
            //九宫格或者2*2
            int rowCount = length / columnCount + (length % columnCount > 0 ? 1 : 0);
            for (int row = 0; row < rowCount; row++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (row == 0) {
                    rowLayout.setLayoutParams(firstRowParams);
                } else {
                    rowLayout.setLayoutParams(otherRowParams);
                }
                // This local shadows the field and holds how many images this row gets. With 5
                // photos, 5 % 3 = 2, so the last row gets 2 while earlier rows are reset to 3;
                // with 6 photos, 6 % 3 = 0 and every row keeps 3.
                int columnCount = this.columnCount;
                //最后一行生产数量
                if (length % columnCount != 0) {
                    columnCount = length % columnCount;
                }
                if (row != rowCount - 1) {
                    columnCount = this.columnCount;
                }
                addView(rowLayout);
                // Uses the field, not the local, so offsets step by the full column count: row 1
                // of a 3-column grid starts at position 3.
                int rowOffset = row * this.columnCount;
                for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                    int position = columnIndex + rowOffset;
                    CpAlbumPhotosInfo listInfo = photos.get(position);
                    // Null entries are skipped, leaving a gap in that row while later positions
                    // keep their indices.
                    if (listInfo != null) {
                        ImageView cardImageView = new ImageView(getContext());
                        cardImageView.setLayoutParams(gridItemParams);
                        cardImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoadHelper.getInstance().display(getContext(), (Object) listInfo.getPic_url(), cardImageView, 0);
                        // clickListener reads this tag back as the position reported to the item
                        // listener.
                        cardImageView.setTag(position);
                        cardImageView.setId(listInfo.getPic_url().hashCode());
                        cardImageView.setOnClickListener(clickListener);
                        rowLayout.addView(cardImageView);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first positive width is kept, and measureSize gives a positive value only for
        // an EXACTLY or AT_MOST spec. The list waiting in photos is then laid out with that width.
        if (measuredWidth == 0) {
            int widthSize = measureSize(widthMeasureSpec);
            if (widthSize > 0) {
                measuredWidth = widthSize;
                if (photos != null && photos.size() > 0) {
                    setList(photos);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 为控件赋值
     *
     * @param cardImageItemList
     */
    public void setList(List<CpAlbumPhotosInfo> cardImageItemList) {
        // Any exception during sizing or building is swallowed, leaving whatever children the view
        // already had.
        try {
            if (cardImageItemList != null) {
                // A null list keeps the previous photos, which populateViews then redraws.
                photos = cardImageItemList;
                if (measuredWidth > 0) {
                    // Example: a width of 900 px and spacing of 15 px give columnSize and
                    // itemHeight of 300 and itemSize of 285; three cells, each with a 15 px right
                    // margin, fill 3 × 300 = 900.
                    itemSize = (measuredWidth / 3) - spacing;
                    columnSize = (measuredWidth / 3);
                    itemHeight = (measuredWidth / 3);
                    updateLayoutParams();
                }
            }
            populateViews();
        } catch (Exception e) {
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPicSize(Pic_Size picSize) {
        this.picSize = picSize;
    }

    public interface ItemClickListener {
        void onItemClick(View imageview, int position);
    }

    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                result = size;
            } else {
                result = 0;
            }
        } else {
            result = size;
        }
        return result;
    }

    /**
     * Rebuilt by updateLayoutParams each time setList runs with a known width, and null before
     * that.
     */
    private LinearLayout.LayoutParams singleImageParams;
    private LinearLayout.LayoutParams gridItemParams;
    private LinearLayout.LayoutParams firstRowParams;
    private LinearLayout.LayoutParams otherRowParams;

    private void updateLayoutParams() {
        // Only a one-photo list whose picSize parses to a positive width and height uses the
        // scaled photo size; every other case makes the single image a column-sized square.
        if (picSize != null && photos != null && photos.size() == 1) {
            int owidth = StringUtils2.parseIntSafe(picSize.getWidth());
            int oheight = StringUtils2.parseIntSafe(picSize.getHeight());
            if (owidth > 0 && oheight > 0) {
                Pic_Size scaledSize = PicSizeUtils.scaleSize(picSize);

                // Integer.parseInt throws if the scaled size isn't numeric; setList's catch then
                // abandons the rebuild.
                singleImageParams = new LinearLayout.LayoutParams(Integer.parseInt(scaledSize.getWidth()), Integer.parseInt(scaledSize.getHeight()));
            } else {
                singleImageParams = new LinearLayout.LayoutParams(columnSize, itemHeight);
            }
        } else {
            singleImageParams = new LinearLayout.LayoutParams(columnSize, itemHeight);
        }

        gridItemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        gridItemParams.setMargins(0, 0, spacing, 0);

        firstRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        otherRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        firstRowParams.setMargins(0, 0, 0, 0);
        // Rows after the first get a top margin equal to spacing, matching the right margin
        // between cells.
        otherRowParams.setMargins(0, spacing, 0, 0);

    }

    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The cast relies on the tag set in populateViews, and every image built there
                // gets one.
                itemClickListener.onItemClick(v, (int) v.getTag());
            }
        }
    };
}
