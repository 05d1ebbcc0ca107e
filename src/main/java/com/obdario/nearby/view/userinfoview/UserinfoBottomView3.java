/*
 * Adds nothing to UserinfoBottomView2: its three constructors pass straight to the parent's, so it
 * differs only in its type, which lets code tell its instances apart.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用户详情页底部按钮栏的第三种样式：行为与 UserinfoBottomView2 相同（搭讪、关注、拉黑结果按同样的
 * requestCode 处理），供搭讪/移除用户任务按类型区分回调对象。
 */
public class UserinfoBottomView3 extends UserinfoBottomView2 {

    public UserinfoBottomView3(Context context) {
        super(context);
    }

    public UserinfoBottomView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserinfoBottomView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
