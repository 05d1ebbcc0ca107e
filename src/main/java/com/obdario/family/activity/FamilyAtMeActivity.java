package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

public class FamilyAtMeActivity extends BaseActivity {
    public static String isActive;
}
