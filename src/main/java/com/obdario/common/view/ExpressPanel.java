/*
 * Builds a paged emoji grid. The constructor reads the face-set type and the item size from XML
 * attributes and moves the panel's left and right padding onto each page. It hands these values to
 * a ViewPager adapter and binds a circle indicator to the pager. Each page is a GridView whose
 * adapter shows one slice of the face list, and tapping a cell reports the type and the item to
 * the listener set on the panel. Gaps between cells are computed from the first page's real size
 * just before it draws, then kept in pager-adapter fields and reused for every later page.
 */
package com.obdario.common.view;

import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.view.viewpagerindicator.CirclePageIndicator;
import com.obdario.control.tools.AppLogs;

import java.util.List;

/**
 * 表情面板
 */
@Deprecated
public class ExpressPanel extends RelativeLayout {
    private static final String TAG = "ExpressPanel";

    /**
     * 默认表情
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * WX表情
     */
    public static final int TYPE_WX = 1;
    /**
     * Gif动态表情
     */
    public static final int TYPE_DEFAULT_GIF = 2;

    /**
     * 每页行数
     */
    public static final int COLUMN_COUNT = 3;

    /**
     * 每个表情类型对应的分页大小
     */
    private final SparseIntArray itemsPerPageByType = new SparseIntArray();

    /**
     * 每个表情类型对应的表情类型
     */
    private final SparseArray<FaceUtil.FaceType> faceTypeByType = new SparseArray<>();

    /**
     * 表情类型：{@link #TYPE_DEFAULT}, {@link #TYPE_WX}, {@link #TYPE_DEFAULT_GIF}
     */
    private int expressType;

    /**
     * 表情项点击监听器
     */
    public interface ExpressItemClickListener {
        /**
         * 表情项被点击
         *
         * @param type 表情类型
         * @param item 被点击表情项的内容
         */
        void onExpressItemClick(int type, ExpressionImageInfo item);
    }

    /**
     * Read at tap time, so a listener set after the pages exist still receives taps; while it is
     * null, taps are ignored.
     */
    private ExpressItemClickListener expressListener;

    /**
     * {@link ExpressItemClickListener} setter
     *
     * @param listener {@link ExpressItemClickListener}
     */
    public void setOnExpressItemClickListener(ExpressItemClickListener listener) {
        expressListener = listener;
    }

    public ExpressPanel(Context context) {
        this(context, null);
    }

    public int getExpressType() {
        return expressType;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public ExpressPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Page sizes by type: 18 cells for the default and gif sets and 21 for WX. With three rows
        // per page, instantiateItem turns these into 6 and 7 columns.
        itemsPerPageByType.put(TYPE_DEFAULT, 6 * 3);
        itemsPerPageByType.put(TYPE_WX, 7 * 3);
        itemsPerPageByType.put(TYPE_DEFAULT_GIF, 6 * 3);

        // Both tables must be filled before the pager adapter is created below, because its
        // constructor reads them to pick the face list and the page size.
        faceTypeByType.put(TYPE_DEFAULT, FaceUtil.FaceType.DefaultFace);
        faceTypeByType.put(TYPE_WX, FaceUtil.FaceType.WXFace);
        faceTypeByType.put(TYPE_DEFAULT_GIF, FaceUtil.FaceType.DefaultGifFace);

        // Attributes are read by index: 0 is the type, defaulting to TYPE_DEFAULT; 2 is the item
        // width and 1 the item height. Both sizes fall back to WRAP_CONTENT, which later makes the
        // spacing code use the measured item size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpressPanel);
        expressType = typedArray.getInt(0, TYPE_DEFAULT);
        int itemWidth = typedArray.getDimensionPixelSize(2, ViewGroup.LayoutParams.WRAP_CONTENT);
        int itemHeight = typedArray.getDimensionPixelSize(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        typedArray.recycle();

        // Left and right padding are taken off the panel and passed to the adapter, which applies
        // them inside each grid, so the pager spans the full width. Top padding is kept and bottom
        // padding is dropped.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        setPadding(0, getPaddingTop(), 0, 0);

        // Attaching to this panel lets the findViewById calls below reach the inflated pager and
        // indicator.
        LayoutInflater.from(context).inflate(R.layout.common_express_view, this, true);
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ExpressPagerAdapter(context, expressType, itemWidth, itemHeight, paddingLeft, paddingRight));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    /**
     * 表情项目适配器
     *
     */
    class ExpressAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ExpressionImageInfo> items;
        private int itemWidth, itemHeight;

        /**
         * Receives one page's slice of the face list together with the cell size to force on every
         * cell.
         */
        public ExpressAdapter(Context ctx, List<ExpressionImageInfo> items1, int width, int height) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            items = items1;
            itemWidth = width;
            itemHeight = height;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, but size and image are set again on every call because a
            // recycled cell may have shown another face. The size may be WRAP_CONTENT.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.common_express_item, parent, false);
            }

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);

            ImageView icon = (ImageView) view.findViewById(R.id.expressImageView);
            icon.setImageResource(items.get(position).faceResId);
            return view;
        }

    }

    /**
     * 表情分页适配器
     *
     */
    class ExpressPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private int pageSize, pageCount;
        private List<ExpressionImageInfo> items;

        private int expressType;
        private int itemWidth, itemHeight;
        private int horizontalSpacing, verticalSpacing;
        private int paddingLeft, paddingRight;

        /**
         * Loads the faces for the type and counts pages by ceiling division. For example, 50 faces
         * at 18 per page give 50 / 18 = 2 with remainder 14, so 3 pages. An empty list gives 0
         * pages.
         */
        public ExpressPagerAdapter(Context ctx, int type, int width, int height, int left, int right) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            expressType = type;
            items = FaceUtil.toImageInfoList(FaceUtil.getFacesByType(faceTypeByType.get(expressType)));
            pageSize = itemsPerPageByType.get(expressType);
            pageCount = items.size() % pageSize == 0 ? items.size() / pageSize : items.size() / pageSize + 1;
            itemWidth = width;
            itemHeight = height;
            paddingLeft = left;
            paddingRight = right;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view itself, because instantiateItem returns the view it
            // added.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; it is added to the container only after its grid is
            // configured.
            View view = inflater.inflate(R.layout.common_gridview, container, false);

            final GridView gridView = (GridView) view.findViewById(R.id.grid);
            gridView.setSelector(R.drawable.view_face_bg); // 背景
            // Columns come from the page size divided by three rows, rounded up: 18 gives 6 and 21
            // gives 7. A size such as 20 would give 7 columns and an uneven last row.
            int roundRow = COLUMN_COUNT;
            int roundNum = pageSize % roundRow;
            int roundCol = pageSize / roundRow;
            if (roundNum != 0) {
                roundCol = roundCol + 1;
            }
            gridView.setNumColumns(roundCol);

            // 最后一页可能不满一页
            final ExpressAdapter adapter = new ExpressAdapter(container.getContext(), items.subList(position * pageSize,
                    Math.min((position + 1) * pageSize, items.size())), itemWidth, itemHeight);
            // The slice built just above for page p covers indexes p*pageSize up to
            // min((p+1)*pageSize, size). For page 2 of 50 faces at 18 per page, that is 36 to 49,
            // only 14 cells.
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is looked up in the clicked grid's own adapter, so the position is
                    // an index within that page's slice. The type sent is this pager's
                    // expressType.
                    Object object = parent.getAdapter().getItem(position);
                    if (object != null && object instanceof ExpressionImageInfo) {
                        if (expressListener != null) {
                            expressListener.onExpressItemClick(expressType, (ExpressionImageInfo) object);
                        }
                    }
                }
            });

            // 初次绘制时计算表情间距，之后的页面直接复用
            if (horizontalSpacing == 0) {
                // The first page's grid has no size yet, so the work waits until just before it
                // draws. Returning false cancels that draw, keeping the grid from showing default
                // spacing. Once the height is usable, the listener removes itself and returns
                // true.
                gridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        int height = gridView.getHeight();
                        // The upper bound is the usable height minus the indicator's bottom
                        // padding and its diameter. A height of 0 or above this bound skips the
                        // draw and waits for another pass.
                        int maxHeight = AutoHeightLayout.AutoHeightUtil.getUsableHeight(context)
                                - context.getResources().getDimensionPixelSize(R.dimen.express_grid_indicator_bottom_padding)
                                - context.getResources().getDimensionPixelSize(R.dimen.express_grid_indicator_radius)
                                * 2;

                        if (height > 0 && height <= maxHeight) {
                            // 测量表情项尺寸
                            View ExpressItemView = adapter.getView(0, null, gridView);
                            ExpressItemView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));

                            int ExpressItemViewWidth = itemWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? ExpressItemView.getMeasuredWidth() : itemWidth;
                            int ExpressItemViewHeight = itemHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? ExpressItemView.getMeasuredHeight() : itemHeight;
                            // Horizontal gap, rounded by +0.5: width 1080, padding 30 on each side
                            // and 6 columns of 120 give (1080-60-720)/5 = 60. Vertical gap: height
                            // 600 and three rows of 150 give (600-450)/4 = 37.5, which rounds to
                            // 38. That leftover is split into a top padding, two gaps between rows
                            // and one gap below.
                            AppLogs.logWarningWithTag(TAG, "ExpressItemViewWidth:" + ExpressItemViewWidth + "---ExpressItemViewHeight:" + ExpressItemViewHeight);
                            // 计算按键水平距离
                            horizontalSpacing = (int) ((gridView.getWidth() - paddingLeft - paddingRight - gridView.getNumColumns() * ExpressItemViewWidth)
                                    / ((gridView.getNumColumns() - 1) * 1.0f) + 0.5);
                            //计算按键垂直距离
                            verticalSpacing = (int) ((height - ExpressItemViewHeight * 3) / 4.0f + 0.5);
                            AppLogs.logWarningWithTag(TAG, "ExpressGirdHorizontalSpacing:" + horizontalSpacing + "---ExpressGirdVerticalSpacing:" + verticalSpacing);
                            // 设置按键水平及垂直距离
                            gridView.setHorizontalSpacing(horizontalSpacing);
                            gridView.setVerticalSpacing(verticalSpacing);
                            // Top padding equals the vertical gap, and left and right padding come
                            // from the panel.
                            gridView.setPadding(paddingLeft, verticalSpacing, paddingRight, 0);
                            // After removal, later passes do not recompute. A nonzero
                            // horizontalSpacing sends later pages to the else branch; a computed 0
                            // keeps the check true, so the next page measures again.
                            gridView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                // Later pages reuse the spacing stored by the first page's measurement.
                gridView.setHorizontalSpacing(horizontalSpacing);
                gridView.setVerticalSpacing(verticalSpacing);
                gridView.setPadding(paddingLeft, verticalSpacing, paddingRight, 0);
            }

            // The page must be added to the container here; the same view is returned as the key
            // and matched by identity in isViewFromObject.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
