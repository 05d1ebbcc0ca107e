/*
 * Row view with a location label and a jump icon, both exposed as public fields. It has only a
 * Context constructor, so it is built in code rather than inflated from XML.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

public class LocationItem extends RelativeLayout {

    public ImageView jumperView;
    public TextView locationText;
    public LocationItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.location_item,this);
        jumperView = (ImageView)findViewById(R.id.jumper);
        locationText = (TextView)findViewById(R.id.location);
    }



}
