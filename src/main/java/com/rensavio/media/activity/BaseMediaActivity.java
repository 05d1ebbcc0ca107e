/*
 * Media activity base that adds nothing to BaseActivity, so it inherits all of that class's
 * behavior.
 */
package com.rensavio.media.activity;

import com.obdario.view.BaseActivity;

public class BaseMediaActivity extends BaseActivity {
}
