package com.obdario.express.activity;

import com.obdario.view.BaseObdaRioActivity;

/**
 * Express activities share this base, which adds nothing beyond BaseObdaRioActivity.
 */
public abstract class BaseExpressActivity extends BaseObdaRioActivity {
}
