/*
 * Builds one of two grid panels on demand, caches it, and forwards taps on its cells to a
 * listener. The grid is either an expression (face) grid or a chat media menu grid, chosen by the
 * MyViewFlowsType set on this child. Columns, spacing and padding depend on the type and on
 * whether the screen height is under 800. setViewFlowsType stores the type and builds the panel at
 * once. setOnItemClickListener supplies the ProgressListener, which is read only when a cell is
 * tapped. Each accepted tap reports the type's code and the tapped item.
 */
package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.FaceListView;
import com.obdario.chat.view.MediaMenuListView;
import com.obdario.control.task.ProgressListener;
import com.obdario.view.ScreenUtil;

/**
 * viewflow的通用对象
 */
public class MyViewFlowsChild extends View {
    private static final String TAG = "MyViewFlowsChild";

    /**
     * Kept so the panels can be constructed lazily in getView.
     */
    private Context context = null;
    /**
     * Built at most once per child, on the first getView with a face type, and reused afterwards.
     */
    private FaceListView faceListView = null;
    /**
     * Built at most once per child, on the first getView with a ChatMenu type, and reused
     * afterwards.
     */
    private MediaMenuListView mediaMenuListView = null;

    /**
     * Null means taps are ignored. It may be set before or after the panel is built.
     */
    private ProgressListener callback = null;

    /**
     * NONE until setViewFlowsType is called; getView returns null for NONE, DefaultGift and
     * AlbumInfo because no case matches them.
     */
    private MyViewFlowsType type = MyViewFlowsType.NONE;

    public ViewFlowsState state = null;

    public MyViewFlowsChild(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 初始化view
     */
    public View getView() {
        // A null type makes this switch throw NullPointerException.
        switch (type) {
            case DefaultFace:
            case WXFace:
            case DefaultFace2:
            case BigFace1:
            case BigFace2:
            case DefaultGifFace:
            case DefaultGifFace2:
                // The grid keeps the layout chosen for the type at creation time. A later switch
                // to another face type returns the same grid unchanged.
                if (faceListView == null)
                    faceListView = createFaceListView(context);
                return faceListView;
            case ChatMenu_Full:
            case ChatMenu_Base:
            case ChatMenu_CutGift:
            case ChatMenu_CutVideo_Voice:
            case ChatMenu_CutVideoOnly:
                if (mediaMenuListView == null)
                    mediaMenuListView = createMediaMenuListView(context);
                return mediaMenuListView;
        }

        return null;
    }

    /**
     * 设置选中事件每个item的回调接口
     */
    public void setOnItemClickListener(ProgressListener callback) {
        this.callback = callback;
    }

    /**
     * 创建表情面板
     */
    private FaceListView createFaceListView(Context context) {
        FaceListView rv = new FaceListView(context);
        rv.setFocusableInTouchMode(false);
        rv.setSelector(R.drawable.view_face_bg);
        rv.setClickable(false);
        // Column counts: BigFace1 and BigFace2 use 4, WXFace uses 7, and every other face type
        // uses 6.
        if (type == MyViewFlowsType.BigFace1) {
            rv.setNumColumns(4);
            // Below a screen height of 800, only horizontal spacing is set. Above it, vertical
            // spacing of 4 is added.
            if (ScreenUtil.getScreenSize().height < 800) {
                rv.setHorizontalSpacing(5);
            } else {
                rv.setHorizontalSpacing(10);
                rv.setVerticalSpacing(4);
            }
        } else if (type == MyViewFlowsType.BigFace2) {
            rv.setNumColumns(4);
            if (ScreenUtil.getScreenSize().height < 800) {
                rv.setHorizontalSpacing(5);
            } else {
                rv.setHorizontalSpacing(10);
                rv.setVerticalSpacing(4);
            }
        } else if (type == MyViewFlowsType.WXFace) {
            rv.setNumColumns(7);
            // WXFace sizes come from dimension resources in pixels, with equal left and right
            // padding and no horizontal spacing set.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.wx_face_grid_left_padding);
            int verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.wx_face_grid_vertical_spacing);
            rv.setPadding(padding, 0, padding, 0);
            rv.setVerticalSpacing(verticalSpacing);
        } else {
            // Only DefaultFace, DefaultFace2, DefaultGifFace and DefaultGifFace2 reach here. For
            // example, DefaultGifFace on a screen of height 720 gets spacing 3 horizontal and 7
            // vertical.
            rv.setNumColumns(6);
            if (ScreenUtil.getScreenSize().height < 800) {
                if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    rv.setHorizontalSpacing(3);
                    rv.setVerticalSpacing(7);
                } else {
                    rv.setHorizontalSpacing(5);
                    rv.setVerticalSpacing(10);
                }
            } else {
                if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    rv.setHorizontalSpacing(6);
                    rv.setVerticalSpacing(6);
                } else {
                    rv.setHorizontalSpacing(7);
                    rv.setVerticalSpacing(11);
                }
            }
        }
        // WXFace is excluded so its resource-based padding set above is not overwritten. The
        // values here are raw pixels; for example, BigFace1 on a screen of height 800 or more gets
        // left 30, top 10, right 27, bottom 10.
        if (type != MyViewFlowsType.WXFace) {
            if (ScreenUtil.getScreenSize().height < 800) {
                if (type == MyViewFlowsType.DefaultFace || type == MyViewFlowsType.DefaultFace2) {
                    rv.setPadding(20, 14, 19, 6);
                } else if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    rv.setPadding(20, 14, 19, 6);
                } else {
                    rv.setPadding(20, 6, 19, 6);
                }
            } else {
                if (type == MyViewFlowsType.DefaultFace || type == MyViewFlowsType.DefaultFace2) {
                    rv.setPadding(20, 20, 18, 6);
                } else if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
                    rv.setPadding(20, 18, 16, 8);
                } else {
                    rv.setPadding(30, 10, 27, 10);
                }
            }
        }

        rv.setGravity(Gravity.CENTER);
        rv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // Both panel kinds share one listener, which switches on the current type.
        rv.setOnItemClickListener(itemClickListener);
        return rv;
    }

    /**
     * 设置
     */
    public void setViewFlowsType(MyViewFlowsType type) {
        this.type = type;
        // Building the panel here ensures onItemClick later finds it non-null. The returned view
        // is discarded, so callers fetch it with getView.
        getView();
    }

    /**
     * 创建聊天 媒体 菜单面板
     */
    private MediaMenuListView createMediaMenuListView(Context context) {
        MediaMenuListView mgv = new MediaMenuListView(context);
        mgv.setFocusableInTouchMode(false); // 去掉默认焦点
        mgv.setClickable(false); // 去掉默认点击
        // A transparent selector means a pressed menu cell shows no highlight from the grid.
        mgv.setSelector(R.drawable.transparent);
        if (type == MyViewFlowsType.ChatMenu_Base) {
            mgv.setNumColumns(4);
        } else {
            mgv.setNumColumns(4);
        }
        // Small screens get horizontal spacing 2 and padding 5, 12, 5, 2 with no vertical spacing.
        // Larger screens get 4 and 6 with padding 6, 18, 6, 10.
        if (ScreenUtil.getScreenSize().height < 800) {
            mgv.setHorizontalSpacing(2);
            mgv.setPadding(5, 12, 5, 2);
        } else {
            mgv.setHorizontalSpacing(4);
            mgv.setVerticalSpacing(6);
            mgv.setPadding(6, 18, 6, 10);
        }
        mgv.setGravity(Gravity.CENTER);
        mgv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mgv.setOnItemClickListener(itemClickListener);
        return mgv;
    }

    /**
     * Forwards a tap only when a callback exists, the type is a face or ChatMenu type, and the
     * item is valid. A valid expression has a non-null faceId; a valid menu item has m_MidiaId of
     * 0 or more.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (callback != null) {
                switch (type) {
                    case DefaultFace:
                    case WXFace:
                    case DefaultFace2:
                    case BigFace1:
                    case BigFace2:
                    case DefaultGifFace:
                    case DefaultGifFace2:
                        // faceListView is non-null here, because this listener is attached only to
                        // grids that getView built for these same types.
                        ExpressionImageInfo expressionInfo = faceListView.getExpression(position);
                        if (expressionInfo != null && expressionInfo.faceId != null)
                            callback.onProgress(type.getCode(), expressionInfo);
                        break;
                    case ChatMenu_Full:
                    case ChatMenu_Base:
                    case ChatMenu_CutGift:
                    case ChatMenu_CutVideo_Voice:
                    case ChatMenu_CutVideoOnly:
                        MediaMenuInfo menuInfo = mediaMenuListView.getMenuInfo(position);
                        if (menuInfo != null && menuInfo.m_MidiaId > -1)
                            callback.onProgress(type.getCode(), menuInfo);
                        break;
                }
            }
        }
    };
}
