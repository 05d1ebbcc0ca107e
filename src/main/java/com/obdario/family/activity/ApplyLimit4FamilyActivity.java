package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

public class ApplyLimit4FamilyActivity extends BaseActivity {
}
