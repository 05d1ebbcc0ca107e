package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

public class FamilyActivity extends BaseActivity {
    public String memberHeader;
    public String familyHeader;

    public void applyAgreementSettings() {
        // TODO behaviour
    }
}
