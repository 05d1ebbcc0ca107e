package com.obdario.game.activity;

import com.obdario.view.BaseActivity;

public class GameMatchLoadingActivity extends BaseActivity {
}
