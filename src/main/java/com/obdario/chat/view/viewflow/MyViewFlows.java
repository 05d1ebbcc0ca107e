/*
 * Hosts a ViewPager whose adapter serves a list of prebuilt page views. The setters only store
 * data. initFlows then splits the stored face or menu items into pages, builds each page with a
 * MyViewFlowsChild that carries the state object and the click listener, and resets the pager and
 * indicator to page 0. Items, page size, listener, state and indicator must therefore be set
 * before initFlows, and changing them later has no effect until initFlows runs again.
 */
package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.FaceListView;
import com.obdario.chat.view.MediaMenuListView;
import com.obdario.control.task.ProgressListener;
import com.obdario.model.entity.UserAlbumInfo;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右翻页的表情 / 菜单面板：条目按 pageNums 分页，每页是一个 MyViewFlowsChild 生成的网格，
 * 点击条目经 progressListener 回调；翻页时更新指示器。
 */
public class MyViewFlows extends FrameLayout {
    /**
     * 翻页视图的监听标记接口，由 ViewFlowsCallback 扩展。
     */
    public interface ViewFlowsListener {
    }

    private int count;
    public MyViewFlowsType viewFlowsType = MyViewFlowsType.NONE;
    /**
     * Handed to every page that initFlows builds; reassigning it later leaves existing pages with
     * the old listener.
     */
    public ProgressListener progressListener;
    private CircleFlowsIndicator flowsIndicator;
    private List<UserAlbumInfo> items_Album;
    private List<MediaMenuInfo> items_ChatMenu;
    private List<ExpressionImageInfo> items_Face;
    /**
     * Number of items per page; initFlows treats zero or a negative value as 1.
     */
    private int pageNums = 1;
    private ViewFlowsState viewFlowsAttedInfo;

    private ViewPager viewPager;
    /**
     * List owned by this view and read by the pager adapter; initFlows clears and refills it, then
     * notifies the adapter.
     */
    private final List<View> pages = new ArrayList<>();

    public MyViewFlows(Context context) {
        super(context);
        init(context);
    }

    public MyViewFlows(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyViewFlows(Context context, int count) {
        super(context);
        this.count = count;
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once in initFlows and reused, so this only attaches the stored
                // view.
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-create every attached page,
                // which is needed because initFlows replaces the whole list.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with swipes; the indicator is optional.
                if (flowsIndicator != null) {
                    flowsIndicator.setCurrent(position);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFlowsIndicator(CircleFlowsIndicator flowsIndicator) {
        this.flowsIndicator = flowsIndicator;
    }

    public void setItems_Album(List<UserAlbumInfo> items_Album) {
        this.items_Album = items_Album;
    }

    public void setItems_ChatMenu(List<? extends MediaMenuInfo> items_ChatMenu) {
        // Copies the items into a list of the base type so that a list of any subtype can be
        // stored. Later changes to the caller's list are not seen, and null stays null.
        this.items_ChatMenu = items_ChatMenu == null ? null : new java.util.ArrayList<MediaMenuInfo>(items_ChatMenu);
    }

    public void setItems_Face(List<ExpressionImageInfo> items_Face) {
        this.items_Face = items_Face;
    }

    public void setPageNums(int pageNums) {
        this.pageNums = pageNums;
    }

    public void setViewFlowsAttedInfo(ViewFlowsState viewFlowsAttedInfo) {
        this.viewFlowsAttedInfo = viewFlowsAttedInfo;
    }

    public void setViewFlowsType(MyViewFlowsType viewFlowsType) {
        this.viewFlowsType = viewFlowsType;
    }

    /**
     * 按类型把条目切成若干页并建立每页的网格。相册、NONE 等没有网格的类型不产生页面。
     */
    public void initFlows(MyViewFlowsType type) {
        pages.clear();
        int perPage = pageNums > 0 ? pageNums : 1;
        // Types outside the two groups keep items null, so no pages are built and the pager and
        // indicator end up empty.
        List<?> items = null;
        switch (type) {
            case DefaultFace:
            case WXFace:
            case DefaultFace2:
            case BigFace1:
            case BigFace2:
            case DefaultGifFace:
            case DefaultGifFace2:
                items = items_Face;
                break;
            case ChatMenu_Full:
            case ChatMenu_Base:
            case ChatMenu_CutGift:
            case ChatMenu_CutVideo_Voice:
            case ChatMenu_CutVideoOnly:
                items = items_ChatMenu;
                break;
            default:
                break;
        }
        if (items != null) {
            // For example, 23 items with pageNums 10 give pages starting at 0, 10 and 20, holding
            // 10, 10 and 3 items.
            for (int start = 0; start < items.size(); start += perPage) {
                // Copied so that the page does not keep a view into the source list.
                List<?> pageItems = new ArrayList<>(items.subList(start, Math.min(items.size(), start + perPage)));
                MyViewFlowsChild child = new MyViewFlowsChild(getContext());
                child.state = viewFlowsAttedInfo;
                child.setOnItemClickListener(progressListener);
                child.setViewFlowsType(type);
                // Which data setter runs depends on the view class the child returns for this
                // type.
                View page = child.getView();
                if (page instanceof FaceListView) {
                    @SuppressWarnings("unchecked")
                    List<ExpressionImageInfo> faces = (List<ExpressionImageInfo>) pageItems;
                    ((FaceListView) page).setExpressions(faces, type);
                } else if (page instanceof MediaMenuListView) {
                    @SuppressWarnings("unchecked")
                    List<MediaMenuInfo> menus = (List<MediaMenuInfo>) pageItems;
                    ((MediaMenuListView) page).setMenuData(menus);
                }
                // A child that returns no view adds no page.
                if (page != null) {
                    pages.add(page);
                }
            }
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps to page 0 without animation after the list changes; the indicator is then rebuilt
        // to the new page count.
        viewPager.setCurrentItem(0, false);
        if (flowsIndicator != null) {
            flowsIndicator.setCount(pages.size());
            flowsIndicator.setCurrent(0);
        }
    }
}
