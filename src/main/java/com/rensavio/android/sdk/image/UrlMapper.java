package com.rensavio.android.sdk.image;

/**
 * 加载前改写图片地址（例如替换 CDN 域名）；返回值即实际加载的 model。
 */
public interface UrlMapper {

    /**
     * The returned object is loaded instead of model; return model unchanged to keep the address.
     */
    Object map(Object model);
}
