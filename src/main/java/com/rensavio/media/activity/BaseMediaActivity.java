package com.rensavio.media.activity;

import com.rensavio.android.sdk.ui.BaseActivity;

/**
 * Adds nothing yet to BaseActivity; media activities can extend it for shared behaviour.
 */
public class BaseMediaActivity extends BaseActivity {
}
