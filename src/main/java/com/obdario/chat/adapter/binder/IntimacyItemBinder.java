/*
 * Renders one section of intimacy details as a nested grid: an optional heading comes first,
 * followed by the section's entries. Each bind builds a new MultiTypeAdapter and picks its binders
 * by line_num. One column uses TopItemIntimacyBinder and IntimacyRecycleItemBinder; more columns
 * use TopItemIntimacyMutileBinder and IntimacyRecycleMutiItemBinder. The header, footer and title
 * strings passed to the setters configure only that multi-column heading binder, so they must be
 * set before binding, and they apply to every section.
 */
package com.obdario.chat.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.face.FaceGifHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Binder for rendering a list of intimacy details
 *
 */
public class IntimacyItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.ShowListBean, IntimacyItemBinder.ViewHolder> {

    private static final String TAG = "IntimacyItemBinder";

    private FaceGifHelper faceGifHelper;

    public IntimacyItemBinder(FaceGifHelper faceGifHelper){
        this.faceGifHelper = faceGifHelper;
    }


    private String header;

    public void setHeader(String header) {
        this.header = header;
    }

    private String footer;

    public void setFooter(String text) {
        footer = text;
    }
    private String title;

    public void setTitle(String text) {
        title = text;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_intimacy_item, parent, false);
        return new ViewHolder(rootView);
    }

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    private BaseBinder.ItemClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyDetailsBean.DataBean.ShowListBean item) {

        MultiTypeAdapter adapter = new MultiTypeAdapter();

        // Heading strings and entry beans share this list, and the String registration below
        // routes the heading to its binder. The list is filled before the adapter is attached to
        // the RecyclerView. getList() must not return null, since addAll throws on null.
        List items = new ArrayList<>();

        adapter.setItems(items);

        int lineNum = 1;

        if (StringUtils2.isNotEmpty(item.getTitle())){
            items.add(item.getTitle());
        }

        items.addAll(item.getList());

        if (StringUtils2.isNotEmpty(item.getLine_num())){
            // A line_num that does not parse falls back to 1 column. The value becomes the grid
            // span count, which GridLayoutManager requires to be at least 1.
            lineNum = com.obdario.common.util.StringUtil.parseIntOrDefault(item.getLine_num(), 1);
        }

        if (lineNum == 1){
            adapter.register(String.class, new TopItemIntimacyBinder(faceGifHelper));
            adapter.register(IntimacyDetailsBean.DataBean.ShowListBean.ListBean.class, new IntimacyRecycleItemBinder(faceGifHelper));
        }else{
            TopItemIntimacyMutileBinder binder = new TopItemIntimacyMutileBinder(faceGifHelper);
            // Any show_day other than "1", null included, shows the bottom area.
            if(!"1".equals(item.getShow_day())){
                binder.setShowBottom(true);
            }else{
                binder.setShowBottom(false);
            }
            // The setter strings are mapped crosswise: title becomes the image URL, footer the day
            // text and header the content text.
            binder.setImageUrl(title);
            binder.setDayText(footer);
            binder.setContentText(header);
            adapter.register(String.class,binder);
            adapter.register(IntimacyDetailsBean.DataBean.ShowListBean.ListBean.class, new IntimacyRecycleMutiItemBinder(faceGifHelper));
        }

        final int spanCount = lineNum;

        GridLayoutManager manager = new GridLayoutManager(holder.recyclerView.getContext(), spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans the full row and every other cell takes one span. With line_num
                // 2, a title and three entries, the list is [title, e1, e2, e3]: the title fills
                // the first row, e1 and e2 share the next row, and e3 sits alone. Without a title,
                // the first entry takes the full row instead.
                return position == 0 ? spanCount : 1;
            }
        });
        holder.recyclerView.setLayoutManager(manager);

        holder.recyclerView.setAdapter(adapter);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

         RecyclerView recyclerView;

        ViewHolder(View rootView){
            super(rootView);
            recyclerView = rootView.findViewById(R.id.recycle_view);
        }
    }
}
