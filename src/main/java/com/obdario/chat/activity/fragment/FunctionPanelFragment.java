/*
 * Shows the chat function menu for a tab chosen by the KEY_INDEX argument. It uses either pages of
 * eight items in a ViewPager with a row of dots (panelType "1") or a single GridView. onCreateView
 * loads the list from ChatFunctionMenus, setFunctionList cuts it into FunctionListFragment pages,
 * and updateDots draws one dot per page; the grid adapter wraps the same list object. Taps in
 * either view go to the host activity if it implements OnFunctionItemClickListener. reloadMenu
 * refills the list from MenuData and caches that data per tab.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.viewpager.AutoHeightViewPager;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.FunctionAdapter;
import com.obdario.chat.adapter.MoveFunctionListPagerAdapter;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.fragment.FunctionListFragment;
import com.obdario.chat.utils.ChatFunctionMenus;
import com.obdario.common.entity.MenuData;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.BaseFragment;
import com.calmevik.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能面板fragment
 */
public class FunctionPanelFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * One list shared by the grid adapter, the page fragments' sublists and reloadMenu, which
     * refills it in place rather than replacing it.
     */
    private List<FunctionEntity> functionList;
    private GridView gridView;
    private FunctionAdapter adapter;
    /**
     * Tab key passed to ChatFunctionMenus and used in the cache key; overwritten from KEY_INDEX
     * when arguments exist.
     */
    private String index = "0";
    private boolean isCp = false;
    /**
     * Only assigned here, so the paged ViewPager layout is the one used and the GridView is
     * hidden.
     */
    private String panelType = "1";
    private AutoHeightViewPager viewPager;
    private int pageCount;
    private MoveFunctionListPagerAdapter pagerAdapter;
    /**
     * Same list object handed to pagerAdapter; setFunctionList refills it in place.
     */
    private List<FunctionListFragment> pageFragments;
    private LinearLayout dotLayout;
    private static final String TAG = "FunctionPanelFragment";
    /**
     * One dot per page, in page order; onPageSelected indexes it by page position.
     */
    private List<ImageView> dotViews = new ArrayList<>();
    private boolean showDots = true;

    public void updateDots() {
        // Returns quietly until the view and list exist.
        if (getActivity() == null
                || functionList == null || dotLayout == null) {
            return;
        }
        dotViews.clear();
        dotLayout.removeAllViews();
        dotLayout.setVisibility(View.VISIBLE);
        // Integer division; the else branch hides the dots when the list has eight or fewer items.
        int count = functionList.size() / 8;
        if (count > 0 && functionList.size() > 8) {
            // A remainder adds a partial last page: 17 items gives 17/8=2 plus 1, so 3 dots, while
            // 16 gives exactly 2.
            int yushu = functionList.size() % 8;
            if (yushu != 0) {
                count = count + 1;
            }
        } else {
            dotViews.clear();
            dotLayout.removeAllViews();
            dotLayout.setVisibility(View.INVISIBLE);
        }
        // A single full page (8 items) needs no indicator; a count of 0 (under 8 items) skips the
        // loop and leaves the row hidden and empty.
        if (count == 1) {
            dotViews.clear();
            dotLayout.removeAllViews();
            dotLayout.setVisibility(View.INVISIBLE);
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView dotView = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first dot is drawn selected because a freshly set adapter starts on page 0.
            if (i == 0) {
                //默认就是："0"
                dotView.setImageResource(R.drawable.function_select);
            } else {
                // Gap of 5dp before every dot except the first.
                lp.leftMargin = DeviceInfoUtils.dpToPx(getActivity(), 5.0F);
                dotView.setImageResource(R.drawable.function_no_select);
            }
            dotView.setLayoutParams(lp);
            dotViews.add(dotView);
            dotLayout.addView(dotView);
        }
    }

    public void refreshData() {
        refreshPages();
    }

    public void refreshPages() {
        // Paged layout calls markAsRead(null) on every page; grid layout redraws all items through
        // the adapter.
        if ("1".equals(panelType)) {
            for (FunctionListFragment fragment : pageFragments) {
                fragment.markAsRead(null);
            }
        } else {
            BaseAdapter baseAdapter = adapter;
            if (null != baseAdapter) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_function_panel, container, false);
        // With arguments but no KEY_INDEX, Bundle.getString returns null and index becomes null.
        if (getArguments() != null) {
            index = getArguments().getString("KEY_INDEX");
            isCp = getArguments().getBoolean("KEY_IS_CP");
        }
        gridView = (GridView) view.findViewById(R.id.functionGridView);
        viewPager = (AutoHeightViewPager) view.findViewById(com.zq.ms.R.id.viewpager);
        dotLayout = (LinearLayout) view.findViewById(R.id.dot_ll);
        // changeVoice(0) is called only when NewChatActivity has no current chat id.
        if (StringUtils2.isEmptyValue(NewChatActivity.currentChatId)) {
            SipManager.getInstance().getPjSipHelper().changeVoice(0);
        }
        functionList = null;
        functionList = ChatFunctionMenus.getFunctionList(index, isCp ? "cp" : "");
        // A null result becomes an empty list, so the size and subList calls later need no null
        // checks.
        if (functionList == null) {
            functionList = new ArrayList<>();
        }

        if ("1".equals(panelType)) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
        }

        pageFragments = new ArrayList<>();
        // The pager adapter must exist before setFunctionList runs, since that method returns at
        // once while pagerAdapter is null.
        pagerAdapter = new MoveFunctionListPagerAdapter(getActivity());
        pagerAdapter.setFragments(pageFragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot at the selected page index and clears the rest; nothing to do
                // when no dots were drawn.
                if (dotViews == null || dotViews.size() == 0) {
                    return;
                }
                for (int i = 0; i < dotViews.size(); i++) {
                    if (position == i) {
                        dotViews.get(i).setImageResource(R.drawable.function_select);
                    } else {
                        dotViews.get(i).setImageResource(R.drawable.function_no_select);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Builds the pages and dots from the list just loaded.
        setFunctionList(functionList);


        // The grid adapter wraps the same list object, so in-place changes from reloadMenu show
        // after notifyDataSetChanged.
        adapter = new FunctionAdapter(getActivity(), functionList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof OnFunctionItemClickListener) {
            // Grid position maps straight to the adapter item; nothing happens if the host
            // activity lacks the listener.
            FunctionEntity functionEntity = adapter.getItem(position);
            ((OnFunctionItemClickListener) activity).onFunctionItemClick(position, functionEntity);
        }
    }

    public void updateItem(int position, FunctionEntity functionEntity) {
        // Paged layout hands the entity to every page's markAsRead. Grid layout clears both new
        // flags and rebinds the existing child view through getView instead of refreshing the
        // whole grid.
        if ("1".equals(panelType)) {
            for (FunctionListFragment fragment : pageFragments) {
                fragment.markAsRead(functionEntity);
            }
        } else {
            functionEntity.isNew = false;
            functionEntity.isNewStyle = false;
            View view = gridView.getChildAt(position);
            adapter.getView(position, view, gridView);
        }
    }

    public void setFunctionList(List<FunctionEntity> newFunctionList) {
        // Before onCreateView there are no pages or pager to fill, so the call does nothing.
        if (pagerAdapter == null) {
            return;
        }
        // 17 items gives ceil(2.125)=3 pages; an empty list gives 0 pages and no fragments.
        pageCount = (int) Math.ceil(newFunctionList.size() / 8.0);
        pageFragments.clear();
        for (int i = 0; i < pageCount; i++) {
            FunctionListFragment fragment = new FunctionListFragment();
            // Each page's click reports the item's index in the full functionList, found by
            // indexOf, not its position within the page.
            fragment.setClickListener(new BaseBinder.ItemClickListener() {
                @Override
                public void OnItemClick(View v, Object item) {
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof OnFunctionItemClickListener && item instanceof FunctionEntity) {
                        ((OnFunctionItemClickListener) activity).onFunctionItemClick(functionList.indexOf(item), (FunctionEntity) item);
                    }
                }
            });
            // Full pages take eight items and the last takes the rest: 17 items split as 0-8, 8-16
            // and 16-17. subList returns views backed by newFunctionList.
            if (i < pageCount - 1) {
                fragment.setFunctions(newFunctionList.subList(i * 8, (i + 1) * 8));
            } else {
                fragment.setFunctions(newFunctionList.subList(i * 8, newFunctionList.size()));
            }
            pageFragments.add(fragment);
        }
        // Setting the adapter again makes the pager rebuild from the refilled fragment list.
        viewPager.setAdapter(pagerAdapter);
        updateDots();
    }

    public void markItemNotNew(FunctionEntity functionEntity) {
        // Clears the flag on the passed entity and on the first list entry with the same
        // titleResId, which may be a different object.
        functionEntity.isNew = false;
        int index = -1;
        for (int i = 0; i < functionList.size(); i++) {
            FunctionEntity t = functionList.get(i);
            if(t != null && t.titleResId == functionEntity.titleResId) {
                t.isNew = false;
                index = i;
                break;
            }
        }
        // Rebinds only a grid child that currently exists; otherwise the cleared flag shows the
        // next time the item is bound.
        if(index != -1) {
            View view = gridView.getChildAt(index);
            if(view != null) {
                adapter.getView(index, view, gridView);
            }
        }
    }

    public void reloadMenu(List<MenuData> menuData) {
        List<FunctionEntity> newFunctionEntities = ChatFunctionMenus.buildFunctionList(index, menuData);
        // Paged layout compares the JSON of the old and new lists. When they are equal it returns
        // before the cache write below, so an unchanged menu is not cached again.
        if ("1".equals(panelType)) {
            GsonParser gson = new GsonParser();
            String originData = gson.toJson(functionList);
            String newData = gson.toJson(newFunctionEntities);
            if (originData != null && originData.equals(newData)) {
                return;
            }
            // Refilled in place so the adapters keep seeing the same list object.
            functionList.clear();
            functionList.addAll(newFunctionEntities);
            setFunctionList(functionList);
        } else if (null != adapter && null != newFunctionEntities) {
            if (null != functionList) {
                functionList.clear();
                functionList.addAll(newFunctionEntities);
                adapter.notifyDataSetChanged();
            }
        }
        // The cache key gains a "cp" suffix only for tab "0" in cp mode: index "0" gives
        // KEY_BOTTOM_MENU_0cp, while index "1" gives KEY_BOTTOM_MENU_1 even in cp mode.
        if (isCp && "0".equals(index)) {
            CacheManager.getInstance().put("KEY_BOTTOM_MENU_" + index + "cp", new GsonParser().toJson(menuData));
        } else {
            CacheManager.getInstance().put("KEY_BOTTOM_MENU_" + index, new GsonParser().toJson(menuData));
        }
    }

    /**
     * 功能列表点击事件
     */
    public interface OnFunctionItemClickListener {
        /**
         * 列表点击回调
         *
         * @param position       点击项
         * @param functionEntity 点击数据
         */
        void onFunctionItemClick(int position, FunctionEntity functionEntity);
    }
}
