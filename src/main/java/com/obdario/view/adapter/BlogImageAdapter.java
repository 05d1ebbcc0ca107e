/*
 * Backs a list or grid of blog images from the entity list passed in, which is kept by reference,
 * so changes to that list show up after a refresh. getView either inflates a row and caches its
 * two views in a ViewHolder stored in the row's tag, or reuses a recycled row and reads the holder
 * back from the tag. When showAddButton is set, slot 0 is drawn as an add-picture tile. Every
 * other slot loads its picture through the shared ImageLoader, either by the stored address or as
 * a local file.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BlogImageAdapter extends BaseAdapter {

    private ArrayList<BlogBaseEntity> blogs;
    private LayoutInflater inflater;
    /**
     * When true, position 0 is always drawn as the add tile, whatever entity sits there, so
     * callers must reserve that slot in the list.
     */
    private boolean showAddButton = false;
    private Context context;

    public BlogImageAdapter(Context context, ArrayList<BlogBaseEntity> blogs, boolean showAddButton) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.blogs = blogs;
        this.showAddButton = showAddButton;
    }

    @Override
    public int getCount() {
        // Counts every entity, including the slot at position 0 that the add tile takes over.
        return blogs.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, and getView then skips binding, leaving the row as
        // inflated or recycled.
        if (blogs != null && blogs.size() > 0 && position < blogs.size())
            return blogs.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLogs.logWarning("size=========" + blogs.size() + "==position==" + position);
        ViewHolder viewHolder;
        // Rows are recycled, so views are looked up once per inflated row and reused through the
        // holder afterwards.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_index_blog_item, parent, false);
            viewHolder.image = (RoundedImageView) convertView
                    .findViewById(R.id.id_index_gallery_item_image);
            viewHolder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.user_photot_gridviet_item_statue);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BlogBaseEntity blog = (BlogBaseEntity) getItem(position);
        if (blog != null) {
            if (position == 0 && showAddButton) {
                viewHolder.statusIcon.setVisibility(View.GONE);
                viewHolder.image.setBackgroundResource(R.drawable.add_picture_bg);
            } else {
                if (!StringUtils2.isEmptyValue(blog.getPicture()) && blog.getIsUploadSuccess() == 0)
                    ImageLoader.getInstance().displayImage(blog.getPicture(), viewHolder.image,
                            AppConstants.BITMAP_OPTIONS_RGB565);
                else
                    ImageLoader.getInstance().displayImage("file:///" + blog.getPicture(), viewHolder.image,
                            AppConstants.LOCAL_IMAGE_OPTIONS);
                viewHolder.statusIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the rounded image and the status icon of one row so that recycled rows skip the
     * findViewById calls.
     */
    private class ViewHolder {
        RoundedImageView image;
        ImageView statusIcon;
    }

}
