/*
 * Renders the heading string of a single-column intimacy list between two fixed line images, with
 * the text drawn through FaceGifHelper.loadAndDisplayGif. IntimacyItemBinder registers this binder
 * for String items when line_num is 1.
 */
package com.obdario.chat.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;

import me.drakeet.multitype.ItemViewBinder;

public class TopItemIntimacyBinder extends ItemViewBinder<String, TopItemIntimacyBinder.ViewHolder> {

    private static final String TAG = "TopItemIntimacyBinder";

    private FaceGifHelper faceGifHelper;

    public TopItemIntimacyBinder(FaceGifHelper faceGifHelper){
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View rootView = inflater.inflate(R.layout.binder_intimacy_item_top, parent, false);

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
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        // Both side images are set on every bind; they do not depend on the item.
        holder.leftIcon.setImageResource(R.drawable.intimacy_ititle_line_1);

        // The heading is passed both as the text and as the second string argument, the same way
        // the entry binders call the helper. With no helper, the text view is not updated and
        // keeps its previous content.
        if(faceGifHelper!=null){
            faceGifHelper.loadAndDisplayGif(item, holder.contentText, item,
                    null, null, true);
        }
        holder.rightIcon.setImageResource(R.drawable.intimacy_ititle_line_2);
    }

    /**
     * Holds the two side images and the heading text view found in binder_intimacy_item_top.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView leftIcon;
        ImageView rightIcon;

        TextView contentText;

        ViewHolder(View rootView){
            super(rootView);
            leftIcon = rootView.findViewById(R.id.left_icon);
            rightIcon = rootView.findViewById(R.id.right_icon);
            contentText = rootView.findViewById(R.id.content_name);
        }
    }

}
