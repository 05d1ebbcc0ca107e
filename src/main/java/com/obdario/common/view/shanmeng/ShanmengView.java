/*
 * Shows a five-column grid of recommended emoji images with an optional search bar. It loads pages
 * through a presenter and renders them with a multi-type adapter that shares one item list with
 * the span lookup. Making the view visible triggers a first-page load, and the list is first
 * seeded from a per-user cache keyed by function type when it is still empty. The presenter
 * replies through showRecommendList or showRecommendMore, and a counter stamped on each request
 * lets the view drop replies to older requests. Taps on emoji, hot words or the search bar go to
 * the hosting context when it implements the event listener, and a touch listener opens a preview
 * popup above an emoji item.
 */
package com.obdario.common.view.shanmeng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.PreviewPopupWindow;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiTitle2ViewBinder;
import com.rensavio.obdario.commonlibrary.view.recyclerview.ItemPreviewListener;
import com.rensavio.obdario.commonlibrary.view.recyclerview.SimpleMovePreviewListener;
import com.obdario.R;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.common.presenter.ShanmengContract;
import com.obdario.common.presenter.ShanmengPresenter;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.binder.ShanmengBinder;
import com.obdario.common.view.binder.ShanmengEmptyBinder;
import com.obdario.common.view.binder.ShanmengHotWordBinder;
import com.obdario.common.view.binder.ShanmengSearchBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.c.e_2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ShanmengView extends FrameLayout implements ShanmengContract.ViewShanmeng {

    private ShanmengContract.Presenter presenter;
    private RelativeLayout searchLayout;
    private RensaVioEmojiTextView searchEditText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MultiTypeAdapter adapter;
    /**
     * One raw list holds title, hot-word, spacer, empty-placeholder and emoji items. The adapter
     * wraps this same instance, so every change must be followed by notifyDataSetChanged, and the
     * span lookup reads it by position.
     */
    private List dataList = new ArrayList();
    /**
     * Offset of the next page to request. While it is 0, the next reply replaces the list instead
     * of appending to it.
     */
    private int offset = 0;
    private int pageSize = 20;
    private String functionType;
    private ShanmengBinder shanmengBinder;
    /**
     * Incremented before every request and echoed back by the presenter; replies carrying a
     * different value are ignored.
     */
    private int requestCount;
    private ShanmengHotWordBinder.ShanmengHotWordBean hotWordBean = new ShanmengHotWordBinder.ShanmengHotWordBean();
    /**
     * Field initializers run after the super constructor, so getContext() is already available for
     * the 6dp conversion.
     */
    private SpaceBean spaceBean = new SpaceBean(DensityUtils.dp2px(getContext(), 6), 0);
    private PreviewPopupWindow previewPopup;
    private TextView emptyTextView;

    public ShanmengView(@NonNull Context context) {
        this(context, null);
    }

    public ShanmengView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShanmengView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter instance is not kept here; the presenter field stays null until
        // setPresenter is called, and requestPage and onDetachedFromWindow depend on it.
        new ShanmengPresenter(this);
        LayoutInflater.from(context).inflate(R.layout.common_shanmeng_view, this);
        initViews();
        previewPopup = new PreviewPopupWindow(context);
    }

    /**
     * Reads the JSON that showRecommendMore stored for the first page under the same key and user,
     * then binds it as cache data. An empty string or an unparsed null result leaves the list
     * untouched.
     */
    private void getCacheData() {
        String cacheData = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("KEY_SM_RECOMMENG_LIST" + functionType);
        if (StringUtils2.isNotEmpty(cacheData)) {
            SmRecmdListBean smRecmdListBean = new GsonParser().fromJson(cacheData, SmRecmdListBean.class);
            if (smRecmdListBean != null) {
                bindRecmdData(true, smRecmdListBean);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guarded because setPresenter may never have been called.
        if (presenter != null) presenter.detach();
    }

    /**
     * The function type selects the cache key, the request kind and the preview size, and the
     * emoji binder keeps its own copy of it.
     */
    public void setFunctionType(String functionType) {
        this.functionType = functionType;
        if (shanmengBinder != null) {
            shanmengBinder.setFunctionType(this.functionType);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every VISIBLE call can start a load, so showing the view again can refetch data.
        if (visibility == View.VISIBLE)  {
            if ("search_fuction_emoji".equals(functionType)) {
                searchLayout.setVisibility(VISIBLE);
                // No page has been taken yet, so the cache is shown first when the list is empty
                // and the first page is then requested.
                if (offset == 0) {
                    if (dataList.size() == 0) getCacheData();
                    refresh();
                } else {
                    String searchStr = searchEditText.getText().toString();
                    String hintTxt = EmojiConfig.getInstance().getHintText();
                    // After a page has loaded, search mode restarts from offset 0 only when the
                    // box text differs from the current hint, for example when the configured hint
                    // changed while the view was hidden.
                    if (!StringUtils2.nullToEmpty(searchStr).equals(StringUtils2.nullToEmpty(hintTxt))) {
                        offset = 0;
                        refresh();
                    }
                }
            } else {
                // Other modes reload only while nothing has advanced the offset.
                if (offset == 0) {
                    if (dataList.size() == 0) getCacheData();
                    refresh();
                }
            }
        }
    }

    /**
     * Used for cache and showRecommendMore replies. On the first page it clears the search text
     * and rebuilds the three header slots before appending images.
     */
    private void bindRecmdData(boolean isCache, SmRecmdListBean data) {
        if (data == null || data.getData() == null) return;
        if (offset == 0) {
            searchEditText.setRensaVioText("");
            dataList.clear();
            RensaVioEmojiData emojiData = new RensaVioEmojiData();
            emojiData.setTitle("所有表情");
            dataList.add(emojiData);
            // With hot tags the list becomes [title, hot words, 6dp spacer, images…]; without them
            // it becomes [title, spacer(0,0), spacer(0,0), images…]. Either way the images start
            // at index 3.
            if (EmptyUtils.isNotEmpty(data.getData().getHot_tags())) {
                hotWordBean.setHot_tags(data.getData().getHot_tags());
                dataList.add(hotWordBean);
                dataList.add(spaceBean);
            } else {
                dataList.add(new SpaceBean(0, 0));
                dataList.add(new SpaceBean(0, 0));
            }
        }
        if (EmptyUtils.isNotEmpty(data.getData().getHot_imgs())) {
            dataList.addAll(data.getData().getHot_imgs());
        }
        // Cache binding skips the refresh-layout calls, and only live replies pass whether any
        // images arrived.
        if (!isCache) {
            if (EmptyUtils.isNotEmpty(data.getData().getHot_imgs())) {
                refreshLayout.o(true);
            } else {
                refreshLayout.o(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        emptyTextView = findViewById(R.id.empty_text_tv);
        searchLayout = findViewById(R.id.search_layout);
        searchEditText = findViewById(com.zq.ms.R.id.et_search);
        refreshLayout = findViewById(com.zq.ms.R.id.smartRefreshLayout);
        // The refresh-layout calls named by single letters are configured here as they stand.
        refreshLayout.t(false);
        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull com.scwang.smartrefresh.layout.b.j refreshLayout) {
                // refresh() keeps the current offset, so once a page has loaded this requests the
                // next page.
                refresh();
            }

            @Override
            public void b(@NonNull com.scwang.smartrefresh.layout.b.j refreshLayout) {
            }
        });
        recyclerView = findViewById(R.id.recyclerView_shanmeng);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        // Five spans per row: every header, spacer, search, empty and title item spans all five,
        // and each emoji takes one, so five emoji share a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = dataList.get(position);
                if (item instanceof ShanmengHotWordBinder.ShanmengHotWordBean) {
                    return 5;
                } else if (item instanceof SpaceBean) {
                    return 5;
                } else if (item instanceof ShanmengSearchBinder.ShanmengSearchBean) {
                    return 5;
                } else if (item instanceof ShanmengEmptyBinder.EmptyItem) {
                    return 5;
                } else if (item instanceof RensaVioEmojiData) {
                    return 5;
                }  else {
                    return 1;
                }
            }
        });
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MultiTypeAdapter(dataList);
        shanmengBinder = new ShanmengBinder();
        shanmengBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                // Only emoji beans are forwarded, and only when the context implements the event
                // listener; any other tap is dropped.
                if (data instanceof ChatGifBean.ChatGifDataBean) {
                    ChatGifBean.ChatGifDataBean emoji = (ChatGifBean.ChatGifDataBean) data;
                    if (view.getContext() instanceof EmojiFragment.OnEventDataListener) {
                        ((EmojiFragment.OnEventDataListener) view.getContext()).onEventData(emoji);
                    }
                }
            }
        });
        // Each class that dataList can hold needs a registered binder before the adapter binds it.
        adapter.register(ChatGifBean.ChatGifDataBean.class, shanmengBinder);
        adapter.register(RensaVioEmojiData.class, new EmojiTitle2ViewBinder());
        BaseBinder shanmengHotWordBinder = new ShanmengHotWordBinder();
        shanmengHotWordBinder.setOnItemClickListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                // Hot-word taps carry the tapped word as a String, which is forwarded to the
                // context.
                if (data instanceof String) {
                    String word = (String) data;
                    if (view.getContext() instanceof EmojiFragment.OnEventDataListener) {
                        ((EmojiFragment.OnEventDataListener) view.getContext()).onEventData(word);
                    }
                }
            }
        });
        adapter.register(ShanmengHotWordBinder.ShanmengHotWordBean.class, shanmengHotWordBinder);
        adapter.register(ShanmengEmptyBinder.EmptyItem.class, new ShanmengEmptyBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new SimpleMovePreviewListener(recyclerView, new ItemPreviewListener() {
            @Override
            public void onItemPreview(View view, int position) {
                // Guards against a touch position that is past the end of the list, for example
                // after the list shrank.
                if (adapter.getItems().size() <= position) return;
                if (adapter.getItems().get(position) instanceof ChatGifBean.ChatGifDataBean) {
                    ChatGifBean.ChatGifDataBean emojiBean = (ChatGifBean.ChatGifDataBean) adapter.getItems().get(position);
                    if (emojiBean == null || emojiBean.getThumb() == null) return;
                    int popHeight;
                    // Popup height is 185dp with the name shown for the three listed types, or for
                    // search results whose show_name is "1". Every other case uses 144dp with the
                    // name hidden.
                    if ("fuction_rensavio_2d_emoji".equals(functionType) || "fuction_rensavio_3d_emoji".equals(functionType) || "fuction_ms".equals(functionType)) {
                        popHeight = DensityUtils.dp2px(getContext(), 185);
                        previewPopup.setNameVisibility(View.VISIBLE);
                    } else if ("search_fuction_emoji".equals(functionType)) {
                        if ("1".equals(emojiBean.getShow_name())) {
                            popHeight = DensityUtils.dp2px(getContext(), 185);
                            previewPopup.setNameVisibility(View.VISIBLE);
                        } else {

                            popHeight = DensityUtils.dp2px(getContext(), 144);
                            previewPopup.setNameVisibility(View.GONE);
                        }
                    } else {
                        popHeight = DensityUtils.dp2px(getContext(), 144);
                        previewPopup.setNameVisibility(View.GONE);
                    }
                    int[] viewLocationArray = new int[2];
                    view.getLocationInWindow(viewLocationArray);
                    int xoff = 0;
                    // showAsDropDown places the popup below the anchor, so the negative y offset
                    // lifts it above the item. At 2x density, with 144dp = 288px, a 100px item and
                    // 3dp = 6px, yoff is 394 and the popup's bottom lands 6px above the item's
                    // top.
                    int yoff = popHeight + view.getHeight() + DensityUtils.dp2px(getContext(), 3);
                    // place the arrow depending on where the item sits horizontally
                    if (viewLocationArray[0] < view.getWidth()) {
                        // An item whose x position is less than its own width sits in the first
                        // column. It gets arrow mode 1 at the item's centre minus 7.5dp, and with
                        // xoff 0 the popup is left-aligned with the item.
                        previewPopup.setArrowPosition(1, view.getWidth() / 2 - DensityUtils.dp2px(getContext(), 7.5f));
                    } else if (viewLocationArray[0] > CommonUtils.getScreenWidthPixels() - (view.getWidth() + 20) - DensityUtils.dp2px(getContext(), 16)) {

                        previewPopup.setArrowPosition(2, view.getWidth() / 2 - DensityUtils.dp2px(getContext(), 7.5f));
                        // Near the right edge, xoff shifts the popup left until its right edge
                        // lines up with the item's right edge.
                        xoff = previewPopup.getWidth() - view.getWidth();
                    } else {
                        previewPopup.setArrowPosition(0, 0);
                        // Centred placement: with a 300px popup and a 100px item, xoff is 100, and
                        // showing at -100 centres the popup over the item.
                        xoff = (previewPopup.getWidth() - view.getWidth()) / 2;
                    }
                    previewPopup.setPreviewData(emojiBean.getThumb().getUrl(), emojiBean.getName());
                    if (previewPopup.isShowing()) {
                        // While the finger moves onto another item the popup may still be open, so
                        // it is closed before being shown again.
                        previewPopup.dismiss();
                    }
                    previewPopup.setOutsideTouchable(true);
                    previewPopup.showAsDropDown(view, -xoff, -yoff);
                }
            }

            @Override
            public void onPreviewDismiss() {
                previewPopup.dismiss();
            }
        }));

        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current box text wrapped in a search bean; the search itself is not
                // run here.
                ShanmengSearchBinder.ShanmengSearchBean bean = new ShanmengSearchBinder.ShanmengSearchBean(searchEditText.getText().toString());
                if (getContext() instanceof EmojiFragment.OnEventDataListener) {
                    ((EmojiFragment.OnEventDataListener) getContext()).onEventData(bean);
                }
            }
        });
    }

    /**
     * Unlike reload, the offset is not reset.
     */
    public void refresh() {
        requestPage();
    }

    private void requestPage() {
        // Bumped before sending, so only the reply to this latest request passes the check in the
        // show methods.
        requestCount ++;
        if ("search_fuction_emoji".equals(functionType)) {
            String hintTxt = EmojiConfig.getInstance().getHintText();
            // In search mode the box always shows the hint. A non-empty hint makes a location
            // request with the hint, content and title and no page size; an empty hint falls back
            // to the plain recommendation request.
            searchEditText.setRensaVioText(hintTxt);
            if (StringUtils2.isNotEmpty(hintTxt)) {
                presenter.requestRecommendListByLocation(offset, hintTxt, requestCount, EmojiConfig.getInstance().getContent(), EmojiConfig.getInstance().getTitle());
            } else {
                presenter.requestRecommendList(offset, pageSize, requestCount, functionType);
            }
        } else {
            presenter.requestRecommendList(offset, pageSize, requestCount, functionType);
        }
    }

    @Override
    public void setPresenter(ShanmengContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(ApiError error) {
        // The list and offset stay unchanged, so the next request repeats the same offset.
        refreshLayout.f();
    }

    public void reload() {
        offset = 0;
        if (dataList.size() > 0) {
            // The scroll is skipped on an empty list, which has no position 0.
            recyclerView.smoothScrollToPosition(0);
        }
        requestPage();
    }

    @Override
    public void showRecommendList(int offset, int requestCount, SmRecmdListBean bean) {
        // This call runs before the staleness check, so it also happens for replies that are then
        // dropped.
        refreshLayout.f();
        // ignore responses that belong to an outdated request
        if (this.requestCount != requestCount) return;

        fillRecmdData(offset, bean);
    }

    /**
     * Replaces the header with two zero-height spacers (no title or hot words). The offset
     * advances to reply offset + pageSize only when images arrived, so an empty page can be
     * requested again.
     */
    private void fillRecmdData(int offset, SmRecmdListBean bean) {
        // A null hot_imgs list returns before anything changes, whereas an empty list still
        // reaches the empty-item check.
        if (bean == null || bean.getData() == null || bean.getData().getHot_imgs() == null) return;
        if (offset == 0) {
            dataList.clear();
            dataList.add(new SpaceBean(0, 0));
            dataList.add(new SpaceBean(0, 0));
        }
        if (EmptyUtils.isNotEmpty(bean.getData().getHot_imgs())) {
            dataList.addAll(bean.getData().getHot_imgs());
            refreshLayout.o(true);
            this.offset = offset + pageSize;
        } else {
            refreshLayout.o(false);
        }
        // An empty first page leaves [spacer, spacer], which is fewer than 3 items, so the
        // placeholder is added. A single image makes 3 items, and no placeholder is added.
        if (dataList.size() < 3) {
            dataList.add(new ShanmengEmptyBinder.EmptyItem());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRecommendMore(int offset, int requestCount, SmRecmdListBean bean) {
        refreshLayout.f();
        // The first page is cached before the staleness check, so even an outdated reply updates
        // what getCacheData later shows.
        if (offset == 0 && bean != null && bean.getData() != null) {
            String data = new GsonParser().toJson(bean);
            AppCacheDao.getInstance(UserSession.getInstance().getUserId()).put("KEY_SM_RECOMMENG_LIST" + functionType, StringUtils2.nullToEmpty(data));
        }
        if (this.requestCount != requestCount) return;
        bindRecmdData(false, bean);
        // Unlike fillRecmdData, this adds pageSize to the field after every accepted reply, even
        // an empty one, and starts from the field rather than the reply's offset.
        this.offset += pageSize;
    }
}
