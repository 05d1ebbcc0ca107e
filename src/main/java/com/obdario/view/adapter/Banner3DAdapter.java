/*
 * Shows poster images in a RecyclerView, one item per poster. Each image is loaded by URL into an
 * inflated banner item with a placeholder argument of 0.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.view.model.bean.InvitePosterBean;

import java.util.List;

public class Banner3DAdapter extends RecyclerView.Adapter<Banner3DAdapter.ImageViewHolder> {
    private List<InvitePosterBean.DataBean.PosterBean> posters;
    private Context context;

    public Banner3DAdapter(Context context, List<InvitePosterBean.DataBean.PosterBean> list) {
        this.context = context;
        this.posters = list;
    }

    @Override
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull ImageViewHolder holder, final int position) {
        // A null or empty list binds nothing. The modulo keeps the index inside the list; for
        // example, position 5 with 3 posters reads poster 2.
        if (posters != null && !posters.isEmpty()) {
            String url = posters.get(position % posters.size()).getImg();
            com.rensavio.android.sdk.image.ImageLoadHelper.getInstance().displayWithPlaceholder(holder.imageView.getContext(), (Object) url, holder.imageView, 0);
        }
    }

    @Override
    public int getItemCount() {
        // The count equals the list size, so a null list shows no items.
        if (posters != null) {
            return posters.size();
        } else {
            return 0;
        }
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public ImageViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_3d, parent, false));
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so later binds reuse the same view.
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
