package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

public class FamilyLiverListActivity extends BaseActivity {
}
