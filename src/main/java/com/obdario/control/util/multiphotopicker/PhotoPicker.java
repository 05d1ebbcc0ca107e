/*
 * Popup window that lists media entries and passes the entry at the tapped position to a
 * registered OnItemSelectListener.
 */
package com.obdario.control.util.multiphotopicker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.LinkedList;

public class PhotoPicker extends BasePopupWindow<MediaItem> {
	
	
    private ListView listView;
    /**
     * Set after construction through setItemSelectListener; until then, taps are dropped by the
     * null check.
     */
    private PhotoPicker.OnItemSelectListener listener;

    public PhotoPicker(int width, int height, LinkedList<MediaItem> dirs, View convertView) {
        super(convertView, width, height, true, dirs);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        // The position indexes straight into items, so the list view must show entries in the same
        // order as items.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PhotoPicker.this.listener != null)
                    PhotoPicker.this.listener.onItemSelected(PhotoPicker.this.items.get(position));
            }
        });
    }

    public void setItemSelectListener(PhotoPicker.OnItemSelectListener listener) {
        this.listener = listener;
    }

	@Override
	public void initData() {
	}

	@Override
	protected void applyParams(Object[] params) {
		
	}

    public interface OnItemSelectListener {
        void onItemSelected(MediaItem item);
    }

    /** 选择相册目录的页面 */
    public interface DailyView {
        /**
         * Callback that receives the chosen PhotoFolder.
         */
        void onSelected(PhotoFolder folder);
    }


}
