package com.obdario.chat.view.viewflow;

import com.obdario.model.entity.UserAlbumInfo;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyViewFlows extends FrameLayout {
    public MyViewFlows(Context context) {
        super(context);
    }

    public MyViewFlows(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private int count;

    public MyViewFlows(Context context, int count) {
        super(context);
        this.count = count;
    }
    public MyViewFlowsType viewFlowsType;
    public String progressListener;
    private CircleFlowsIndicator flowsIndicator;

    public void setFlowsIndicator(CircleFlowsIndicator flowsIndicator) {
        this.flowsIndicator = flowsIndicator;
    }
    private List<UserAlbumInfo> items_Album;

    public void setItems_Album(List<UserAlbumInfo> items_Album) {
        this.items_Album = items_Album;
    }
    private Object items_ChatMenu;

    public void setItems_ChatMenu(Object items_ChatMenu) {
        this.items_ChatMenu = items_ChatMenu;
    }
    private Object items_Face;

    public void setItems_Face(Object items_Face) {
        this.items_Face = items_Face;
    }
    private int pageNums;

    public void setPageNums(int pageNums) {
        this.pageNums = pageNums;
    }
    private ViewFlowsState viewFlowsAttedInfo;

    public void setViewFlowsAttedInfo(ViewFlowsState viewFlowsAttedInfo) {
        this.viewFlowsAttedInfo = viewFlowsAttedInfo;
    }

    public void setViewFlowsType(MyViewFlowsType viewFlowsType) {
        this.viewFlowsType = viewFlowsType;
    }

    public void initFlows(MyViewFlowsType arg0) {
        // TODO behaviour
    }
}
