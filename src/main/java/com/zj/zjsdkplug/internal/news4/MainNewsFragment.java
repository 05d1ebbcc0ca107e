/*
 * Shows one category of news as an endless list. The category id comes from the fragment
 * arguments. Pages of 20 entries are fetched over HTTP and parsed from the "data"."MyData" array.
 * Valid entries are appended to `items`, and when a style is set a native ad may be placed near
 * the end of each new page. The fragment and `NewsAdapter` share that single `items` list, so
 * every change is followed by the matching adapter notify call. The adapter draws one extra footer
 * row after the last item.
 */
package com.zj.zjsdkplug.internal.news4;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.widget.LoadMoreRecyclerView;
import com.zj.zjsdk.widget.ZjDividerItemDecoration;
import com.zj.zjsdk.widget.ZjLinearLayoutManager;
import com.zj.zjsdkplug.internal.nativepool.NativeAdManager;
import com.zj.zjsdkplug.internal.fragment.BaseFragment2;
import com.zj.zjsdkplug.internal.item.FooterView;
import com.zj.zjsdkplug.internal.item.NewsItemView;
import com.zj.zjsdkplug.internal.model.NewsItem;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.news2.NewsFragment;
import com.zj.zjsdkplug.internal.news3.NewsManager;
import com.zj.zjsdkplug.internal.request2.JsonRequest;
import com.zj.zjsdkplug.internal.util.Base64Util;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainNewsFragment extends BaseFragment2 {
    public static final String TAG = "MainFragment";
    public LoadMoreRecyclerView recyclerView;
    /**
     * Holds news and ad rows in display order. It is the same list instance the adapter reads.
     */
    public final List<ListItem> items = new LinkedList<>();
    public NewsAdapter adapter;
    /**
     * Number of the next page to request. It starts at 1, is reset by reload() and only advances
     * after a page has been added.
     */
    public int page = 1;
    public String typeId;

    @Override
    public void setup(Bundle savedInstanceState) {

    }

    @Override
    public void readArguments(Bundle args) {
        // NewsTabsFragment stores the category key under MainNewsFragment.TAG. When the key is
        // absent the id becomes an empty string.
        typeId = args.getString(TAG, "");
    }

    @Nullable
    @Override
    public View onCreateView2(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new LoadMoreRecyclerView(inflater.getContext());
        // Converts 10dp into pixels for the left and right padding, so the spacing is the same on
        // every screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, inflater.getContext().getResources().getDisplayMetrics());
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setZjLayoutManager(new ZjLinearLayoutManager(inflater.getContext(), 1, false));
        recyclerView.addZjItemDecoration(new ZjDividerItemDecoration(inflater.getContext(), 1));
        // Scrolling near the end fetches the page in `page`. Each load ends with finishLoading()
        // in both callbacks, which lets the view ask again.
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNews();
            }
        });
        adapter = new NewsAdapter(items);
        recyclerView.setAdapter(adapter);
        // The first page is requested as soon as the view exists, before the fragment has been
        // shown.
        reload();
        return recyclerView;
    }

    public final void reload() {
        // The old size is saved before clear(), because notifyItemRangeRemoved needs the count
        // that was removed. The adapter check covers a call made before onCreateView2 has built
        // the adapter.
        if (items.size() > 0 && adapter != null) {
            int count = items.size();
            items.clear();
            adapter.notifyItemRangeRemoved(0, count);
        }
        page = 1;
        loadNews();
    }

    public final void loadNews() {
        // The page and limit go in as Integers, and 20 entries are requested per page.
        HashMap params = new HashMap<>();
        params.put("type_id", typeId);
        params.put("page", page);
        params.put("limit", 20);
        // The endpoint is passed through Base64Util.decode when the request is built. parse()
        // below turns the response body into the JSONArray that onSuccess receives.
        HttpClient.Holder.getInstance()
                .execute(new JsonRequest<JSONArray>("news-list",
                        1, Base64Util.decode("aHR0cDovL25ld3MuZmxpZHVvLmNuL2FwaS92Mi9uZXdzX2xpc3Q="),
                        params, 1, new HttpClient.ResponseCallback<JSONArray>() {
                    @Override
                    public void onFailure(int code, String message, @Nullable Throwable e) {
                        Logger2.info(TAG, "request fail: " + code + "-" + message);
                        recyclerView.finishLoading();
                    }

                    @Override
                    public void onSuccess(JSONArray items) {
                        try {
                            final LinkedList<ListItem> news = new LinkedList<>();
                            // Skips elements that are not objects or that fail NewsItem.isValid().
                            // A page of 20 entries can therefore add fewer than 20 rows.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject o = items.optJSONObject(i);
                                if (o != null) {
                                    NewsItem n = new NewsItem(o);
                                    if (n.isValid()) {
                                        news.add(new ListItem(n));
                                    }
                                }
                            }
                            // The callback parameter `items` shadows the field, so the field is
                            // named through MainNewsFragment.this. Example: with 20 rows present
                            // and 18 valid entries, the rows are inserted at 20 with count 18.
                            int oldCount = MainNewsFragment.this.items.size();
                            MainNewsFragment.this.items.addAll(news);
                            adapter.notifyItemRangeInserted(oldCount, news.size());
                            // If anything above throws, this line is skipped. The page number then
                            // stays the same and the next load asks for that page again.
                            page++;
                            // Called even when `news` is empty. In that case insertAd puts any
                            // available ad at the end of the list.
                            insertAd(news.size());
                        } catch (Throwable e) {
                            Logger2.error(TAG, "parse data error:", e);
                        }

                        recyclerView.finishLoading();
                    }
                }, false) {
                    @Override
                    public JSONArray parse(String json) {
                        JSONObject result = null;
                        try {
                            result = new JSONObject(json);
                        } catch (Throwable ignored) {
                        }

                        if (result != null) {
                            try {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONArray news = data.optJSONArray("MyData");
                                    if (news != null && news.length() > 0) {
                                        return news;
                                    }
                                }
                            } catch (Throwable e) {
                                Logger2.error(tag, "parse data error:", e);
                                notifyError(-1, "parse error", e);
                            }
                        } else {
                            Logger2.info(tag, "return empty: " + json);
                            notifyError(-2, "empty", null);
                        }
                        return null;
                    }
                });
    }

    public final void insertAd(int count) {
        // Ads are placed only when NewsManager has a non-empty style. That same style is used by
        // NewsTabsFragment to register the ad slot.
        if (TextUtils.isEmpty(NewsManager.Holder.getInstance().style)) {
            return;
        }

        // Takes an ad from slot 0, which NewsTabsFragment.loadBannerAd registers. When none is
        // ready, the page gets no ad.
        ZjNativeAd ad = NativeAdManager.Holder.INSTANCE.getAd(0);
        if (ad != null) {
            ListItem listItem = new ListItem(ad);
            // When the page added more than 4 rows, the ad goes 4 rows before the end. Otherwise
            // it is appended. Example: 20 rows then 20 more gives 40 rows and position 36, while a
            // page of 3 rows puts the ad at the end.
            int position = items.size() - (count > 4 ? 4 : 0);
            items.add(position, listItem);
            adapter.notifyItemInserted(position);
        }
    }

    public static class NewsAdapter extends LoadMoreRecyclerView.ZjAdapter {
        public final List<ListItem> items;

        public NewsAdapter(List<ListItem> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // The position one past the last item is the footer. It gets type -1, which
            // onCreateViewHolder turns into a FooterHolder.
            if (position < items.size()) {
                return items.get(position).viewType;
            }
            return -1;
        }

        @Override
        public void onBindViewHolder(LoadMoreRecyclerView.ZjViewHolder holder, int position) {
            if (holder instanceof AdHolder) {
                ZjNativeAd ad = items.get(position).ad;
                if (ad != null) {
                    // The listener only logs. A new one is set on each bind before the ad renders
                    // into the row's FrameLayout.
                    ad.setExpressInteractionListener(new ZjNativeAd.FeedFullVideoAdInteractionListener() {
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Logger2.info(TAG, "onRenderSuccess");
                        }

                        @Override
                        public void onRenderFail(View view, ZjAdError error) {
                            Logger2.info(TAG, "onAdRenderFail: " + error.toString());
                        }

                        @Override
                        public void onAdClicked(View view, int type) {
                            Logger2.info(TAG, "onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Logger2.info(TAG, "onAdShow");
                        }

                        @Override
                        public void onZjAdClose() {
                            Logger2.info(TAG, "onAdClose");
                        }
                    });

                    ad.render(((AdHolder) holder).container);
                }
            } else if (holder instanceof NewsHolder) {
                ((NewsHolder) holder).newsView.bind(items.get(position).news);
                // Title and URL are captured at bind time, so the click opens this row's entry
                // even if the list shifts afterwards.
                final String title = items.get(position).news.title;
                final String url = items.get(position).news.url;
                ((NewsHolder) holder).newsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity receives the title under "a" and the URL under "b".
                        Intent intent = new Intent(v.getContext(), ZjExtActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("a", title);
                        bundle.putString("b", url);
                        intent.putExtras(bundle);

                        // An Intent built from a Context and a Class has an explicit component.
                        // This check therefore passes and "TA" carries NewsFragment's class name.
                        ComponentName cn = intent.getComponent();
                        if (cn != null) {
                            intent.putExtra("TA", NewsFragment.class.getName());
                        }
                        v.getContext().startActivity(intent);
                    }
                });
            } else if (holder instanceof FooterHolder) {
                //do nothing
            } else {
                Logger2.warn(TAG, "unknown viewHolder: " + holder.getClass().getName());
            }
        }

        @Override
        public int getItemCount() {
            // Adds one for the trailing footer row. Example: 3 items give a count of 4, and
            // position 3 is the footer.
            return items.size() + 1;
        }

        @Override
        public LoadMoreRecyclerView.ZjViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LoadMoreRecyclerView.ZjViewHolder holder;
            // Type 1 is an ad row and type 0 is a news row, matching the two ListItem
            // constructors. Any other type, including the footer's -1, gets a FooterView.
            if (viewType == 1) {
                holder = new AdHolder(new FrameLayout(parent.getContext()));
            } else if (viewType == 0) {
                holder = new NewsHolder(new NewsItemView(parent.getContext()));
            } else {
                holder = new FooterHolder(new FooterView(parent.getContext()));
            }
            return holder;
        }
    }

    public static class NewsHolder extends LoadMoreRecyclerView.ZjViewHolder {
        public final NewsItemView newsView;

        public NewsHolder(NewsItemView itemView) {
            super(itemView);
            this.newsView = itemView;
        }
    }

    public static class FooterHolder extends LoadMoreRecyclerView.ZjViewHolder {

        public FooterHolder(FooterView itemView) {
            super(itemView);
        }
    }

    public static class AdHolder extends LoadMoreRecyclerView.ZjViewHolder {
        public final FrameLayout container;

        public AdHolder(FrameLayout itemView) {
            super(itemView);
            container = itemView;
        }
    }

    public static class ListItem {
        /**
         * Fixed by the constructor used: 0 for news and 1 for an ad. Only the matching field of
         * `news` and `ad` is set.
         */
        public final int viewType;
        public NewsItem news;
        public ZjNativeAd ad;

        public ListItem(NewsItem news) {
            viewType = 0;
            this.news = news;
        }

        public ListItem(ZjNativeAd ad) {
            viewType = 1;
            this.ad = ad;
        }
    }
}
