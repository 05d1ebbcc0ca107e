/*
 * Shows the visitor information panel, filling its intro text from the "introText" argument. It
 * loads no data and sends no events.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;

/**
 * Description 直播间 游客界面
 */
public class LiveVisitantFragment extends BaseFragment {

    private View contentView;

    private LinearLayout visitantLayout;
    private TextView introTextView;
    private String introText="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with an arguments Bundle, or getString has nothing to read
        // from.
        introText = args.getString("introText");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_live_vistantinfo, container, false);

        visitantLayout = contentView.findViewById(R.id.layout_live_vistant);
        // The empty listener makes the panel clickable, so taps are consumed here instead of
        // reaching views underneath.
        visitantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        introTextView=contentView.findViewById(R.id.live_vistant_introtext);
        // A null or empty intro leaves the text defined in the layout.
        if(StringUtils2.isNotEmptyValue(introText)){
            introTextView.setText(introText);
        }

        return contentView;
    }

    @Override
    public void onVisibleChanged(boolean visible) {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
