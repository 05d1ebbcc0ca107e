/*
 * Wraps ARouter so modules can be looked up by route path. The constructor initializes ARouter
 * with the Application and injects this instance. Both getters then build a route and navigate to
 * the provider registered there. A missing module service fails at once with an exception, while a
 * missing generic provider comes back as null.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 用途: arouter自动注册器，此处为了在此文件收集对外生成的ARouter管理。<br>
 */
public class ServiceRegist {

    public ServiceRegist(Context context) {
        // The cast requires an Application context; any other Context throws ClassCastException
        // here.
        ARouter.init((Application) context);
        ARouter.getInstance().inject(this);
    }

    public IModuleInitService getModuleInitService(String moduleName) {
        IModuleInitService moduleInitService = (IModuleInitService) ARouter.getInstance().build(moduleName).navigation();
        // A null navigation result, for example when nothing is registered at that path, is turned
        // into an immediate exception naming the path.
        if (moduleInitService == null) {
            throw new NullPointerException(moduleName + " ModuleInitService 初始化失败,检查是否有正常引入Module");
        }
        return moduleInitService;
    }

     /**
      * 在每个ARouter下添加IProvider参数
      * 实现provider统一调用
      */
     public IProvider getProvider(String providerName) {
        // Unlike getModuleInitService, a null result is returned as-is, so callers must check it.
        return (IProvider) ARouter.getInstance().build(providerName).navigation();
    }

}
