package com.rensavio.android.sdk.image;

/**
 * Glide 请求入口的另一个名字，与 {@link GlideRequestHelper} 相同。
 */
public class ImageRequests extends GlideRequestHelper {
}
