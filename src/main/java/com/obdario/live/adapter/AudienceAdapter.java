/*
 * List adapter that always reports 1000 rows, returns null for every item and 0 for every id, and
 * inflates a new fragment_live_userlist row on each getView call without reusing convertView.
 * Before inflating, it notifies the optional callback with event code 101, the incoming
 * convertView and the position.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.tools.AppLogs;

public class AudienceAdapter extends BaseAdapter {
    
    private Context context;

    public AudienceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    EventCallback callback;

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLogs.logError("======position====" + position);
        if (this.callback != null) {
            // The callback receives the incoming convertView, which may be null, and not the row
            // inflated below.
            this.callback.onEventWithArgs(101, convertView, position, 0);
        }
        // The holder is created but never attached to the returned view.
        ViewHolder viewHolder = new ViewHolder();
        convertView = View.inflate(context, R.layout.fragment_live_userlist, null);
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView nameText;
        
        public ViewHolder() {
        }
    }

}
