// Stand-in for the GeeTest OneLogin one-tap sign-in SDK, which cannot be had here: only the members the app calls.
package com.geetest.onelogin.listener;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(org.json.JSONObject jsonObject);
}
