/*
 * A SmartRefreshLayout subclass that sends the layout's pull and load callbacks to a single
 * RefreshListener, and supplies app-wide default header and footer creators. Every constructor
 * ends in the three-argument one. That constructor passes an e_2 instance to a(...); the
 * instance's a method forwards to onLoadMore and its b method to onRefresh, but only while a
 * listener is set. initDefaultCreators is static and replaces SmartRefreshLayout's global default
 * creators, so it affects every layout that later takes its header or footer from them.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.f_2;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class RensaVioRefreshView extends SmartRefreshLayout {

    private RefreshListener refreshListener;
    /**
     * Only read by releaseListeners, which nulls it.
     */
    private e_2 layoutListener;

    /**
     * Record the last values passed to the two setters below, which also hand them to o and t.
     */
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;

    public RensaVioRefreshView(Context context) {
        this(context, null);
    }


    public RensaVioRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ObdaRioRefreshTVHeader and ObdaRioZoomHeader do not extend ObdaRioRefreshHeader, so this
     * cast succeeds only with an instance of that class, such as the one the default creator
     * builds.
     */
    private ObdaRioRefreshHeader getRefreshHeaderView(){
        return (ObdaRioRefreshHeader)super.getRefreshHeader();
    }

    public RensaVioRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRefreshListener();
    }

    private void initRefreshListener(){
        layoutListener =  new e_2() {
            @Override
            public void a(@NonNull j refreshLayout) {
                // The layout argument is cast to View before it reaches the listener, so a j
                // passed in that is not a View throws ClassCastException here.
                if(getRefreshListener()!=null)
                getRefreshListener().onLoadMore((View) refreshLayout);
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                if(getRefreshListener()!=null)
                    getRefreshListener().onRefresh((View) refreshLayout);
            }
        };
        a(layoutListener);
    }


    public RefreshListener getRefreshListener() {
        return refreshListener;
    }


    /**
     * Each header request through the default path gets a new ObdaRioRefreshHeader, and each
     * footer request a new ClassicsFooter set up with fixed values.
     */
    public static void initDefaultCreators(){
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.b.b() {
            @NonNull
            @Override
            public g_2 a(@NonNull Context context, @NonNull j layout) {
                layout.a(R.color.common_c_666666,android.R.color.white);
                return new ObdaRioRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.b.a() {
            @Override
            public f_2 a(Context context, j layout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.e(12.0F);
                footer.a(Color.parseColor("#999999"));
                footer.d(0);
                footer.b(8.0F);
                return footer;
            }
        });
    }


    public void finishRefreshAndLoadMore() {
        f();
        c();
    }


    /**
     * Afterwards the forwarder built in initRefreshListener still runs, but it finds
     * getRefreshListener() null, so pull and load events reach no RefreshListener until
     * setOnRefreshListener is called again.
     */
    public void releaseListeners() {
        if (layoutListener != null) {
            layoutListener = null;
        }
        if (refreshListener != null) {
            refreshListener = null;
        }
    }


    public void setEnableLoadMoreView(boolean enableLoadMoreView) {
        loadMoreEnabled = enableLoadMoreView;
        o(loadMoreEnabled);
    }

    public void setEnableRefreshView(boolean enable) {
        refreshEnabled = enable;
        t(refreshEnabled);
    }


    /**
     * 设置头部文字颜色
     * @param color 文字颜色
     */
    public void setHeaderTextColor(@ColorInt int color){
        // Throws ClassCastException if the current header is not a ObdaRioRefreshHeader, and
        // NullPointerException if none is set.
        getRefreshHeaderView().getmHeaderText().setTextColor(color);
    }
    /**
     * 设置下拉刷新监听
     *
     * @param refreshListener 刷新监听
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        // A null argument is accepted and silences both callbacks, because the forwarder checks
        // for null before each call.
        this.refreshListener = refreshListener;
    }

}
