package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

/**
 * 更改加入家族条件（家族详情页菜单，extras familyId）。
 */
public class ApplyLimit4FamilyActivity extends BaseActivity {
}
