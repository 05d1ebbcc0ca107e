/*
 * Debug Application for running the common library on its own: a static block registers default
 * header and footer creators for SmartRefreshLayout, and onCreate publishes the application
 * context and then initializes the common module.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.app.Application;
import android.content.Context;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.service.CommonModuleServiceImpl;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.a;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.f_2;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class DebugCommonApp extends Application {

    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new b() {
            @Override
            public g_2 a(Context context, j layout) {
                // Each layout built with this default gets two color resources passed to it and an
                // ObdaRioRefreshHeader as its header.
                layout.a(R.color.common_c_666666, android.R.color.white);
                return new ObdaRioRefreshHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new a() {
            @Override
            public f_2 a(Context context, j layout) {
                return new ClassicsFooter(context).d(20.0F);
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because UserSession's path getters read GlobalConfig.appContext, and
        // initModule runs right after.
        GlobalConfig.appContext = this;
        new CommonModuleServiceImpl().initModule(this);
    }
}
