/*
 * Binds a list of VideoItem to rows that show a "position:N" label and a cover image. Holders
 * expose their player container, cover and play icon through BaseHolder, so the activity can move
 * its shared player layout between rows without knowing the concrete holder type. The list is held
 * by reference, so changes the caller makes appear after it notifies the adapter.
 */
package com.rensavio.media.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.media.R;
import com.rensavio.media.model.VideoItem;
import com.aliyun.player.AliListPlayer;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    public static final String TAG = "VideoListAdapter";
    private RecyclerView recyclerView;
    private List<VideoItem> items;
    private Context context;
    private int position;
    private String cacheDir;
    private AliListPlayer player;

    /**
     * Keeps the caller's list object; no copy is made here.
     */
    public VideoListAdapter(List<VideoItem> items, Context context,String cacheDir) {
        this.items = items;
        this.context = context;
        this.cacheDir=cacheDir;
    }
    public void attachRecyclerView (RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder viewHolder, int position) {
        VideoItem item = items.get(position);
        // The label shows the adapter position, not item data, so rows renumber when rebound after
        // a removal.
        viewHolder.titleView.setText("position:" + position);
        // The cover is reloaded on every bind, so a recycled row gets the current item's image.
        ImageLoadHelper.getInstance().display(viewHolder.titleView.getContext(), (Object) item.coverUrl, viewHolder.getCoverView());
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the XML layout params apply, but attaching is left to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alivc_item_video, parent, false);
        return new VideoViewHolder(view);
    }
    @Override
    public void onViewAttachedToWindow(@NonNull VideoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.getAdapterPosition();
    }
 

    /**
     * Looks each view up once when the row is created; the activity then reaches them through the
     * BaseHolder getters.
     */
    class VideoViewHolder extends VideoListAdapter.BaseHolder {
        public TextView titleView;
        public ImageView coverView;
        private ViewGroup containerView;
        private ImageView playIconView;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView  = itemView.findViewById(R.id.textView);
            coverView = itemView.findViewById(R.id.cover);
            // The same player_view container that the activity measures and adds its player layout
            // to.
            containerView = itemView.findViewById(R.id.player_view);
            playIconView = itemView.findViewById(R.id.mPlayIconImageView);
        }
        @Override
        public ViewGroup getContainerView() {
            return containerView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ImageView getPlayIcon() {
            return playIconView;
        }
    }
    /**
     * Non-static inner class; the activity casts found holders to this type to get the container,
     * cover and icon.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
        }
        public abstract ViewGroup getContainerView();

        public abstract ImageView getCoverView();

        public abstract ImageView getPlayIcon();
    }
    public void releasePlayer(){
        // player is never assigned in this class, so this does nothing while it is unset.
        if (player == null) {
            return;
        }
        player.clear();
        player.stop();
    }
    public void reset() {
    }
}
