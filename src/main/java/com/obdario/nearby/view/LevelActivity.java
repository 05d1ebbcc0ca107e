/*
 * Level screen. onCreate reads the level, experience and next-level experience strings from the
 * launching Intent, looks up the views and calls removeAddedGiftViews. That method fills the
 * texts, builds the level number from per-digit drawables and sets the progress bar to the
 * rounded-up percentage of exp toward nextExp. onClick handles the back, share and upgrade ids;
 * the last two also log an analytics event before opening their screen.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.AppGlobals;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;

public class LevelActivity extends BaseActivity implements View.OnClickListener {
    private TextView expText;
    private TextView dailyCallText;
    private TextView nextExpText;

    private Button backButton;
    private RelativeLayout upgradeLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout userLevelLayout;
    private ProgressBar  levelProgressBar;
    private ImageView    levelTensImage;
    private ImageView    levelOnesImage;
    private TextView     versionText;
    private String       userLevel = "";
    private String       experience = "";
    private String       nextExperience = "";

    /**
     * Writes the experience texts, the daily line, the two digit images and the badge background
     * for userLevel, then computes the progress percentage.
     */
    private void removeAddedGiftViews() {
        expText.setText(experience);
        nextExpText.setText(nextExperience);
        int level_tens = 0;
        int level_ones = 0;
        if (!StringUtils2.isEmptyValue(userLevel)) {
            Long levelNum = StringUtils2.parseLong(userLevel);
            // Level 1 gets the 5-per-day text and levels 2 and above get the 20-per-day text.
            // Lower values keep the text from the layout.
            if(levelNum == 1){
                dailyCallText.setText("每日可向5人打招呼");
            } else if (levelNum >= 2){
                dailyCallText.setText("每日可向20人打招呼");
            }

            // Keeps only the last two decimal digits. Example: 37 gives ones 7 and tens 3, while
            // 105 gives ones 5 and tens 0. Digits fall outside 0–9 only for negative levels, which
            // reach the default branches.
            level_ones = (int) (levelNum % 10);
            level_tens = (int) ((levelNum / 10) % 10);
            // A level whose last two digits are both zero, such as 0 or 100, hides the whole
            // badge.
            if(level_tens==0 && level_ones ==0){
                userLevelLayout.setVisibility(View.GONE);
            }else {
                userLevelLayout.setVisibility(View.VISIBLE);
                levelTensImage.setVisibility(View.VISIBLE);
                levelOnesImage.setVisibility(View.VISIBLE);
                //设置十位图片
                switch (level_tens){
                    case 0:
                        // A tens digit of 0 hides that image, which happens for one-digit levels
                        // and for levels like 105.
                        levelTensImage.setVisibility(View.GONE);
                        level_tens = R.drawable.ms_level_big_0;
                        break;
                    case 1:
                        level_tens = R.drawable.ms_level_big_1;
                        break;
                    case 2:
                        level_tens = R.drawable.ms_level_big_2;
                        break;
                    case 3:
                        level_tens = R.drawable.ms_level_big_3;
                        break;
                    case 4:
                        level_tens = R.drawable.ms_level_big_4;
                        break;
                    case 5:
                        level_tens = R.drawable.ms_level_big_5;
                        break;
                    case 6:
                        level_tens = R.drawable.ms_level_big_6;
                        break;
                    case 7:
                        level_tens = R.drawable.ms_level_big_7;
                        break;
                    case 8:
                        level_tens = R.drawable.ms_level_big_8;
                        break;
                    case 9:
                        level_tens = R.drawable.ms_level_big_9;
                        break;
                    default:
                        level_tens = 0;
                        break;
                }
                // level_tens now holds a drawable resource id instead of the digit; an id of 0
                // clears the background.
                levelTensImage.setBackgroundResource(level_tens);
                //设置个位图片
                switch (level_ones){
                    case 0:
                        level_ones = R.drawable.ms_level_big_0;
                        break;
                    case 1:
                        level_ones = R.drawable.ms_level_big_1;
                        break;
                    case 2:
                        level_ones = R.drawable.ms_level_big_2;
                        break;
                    case 3:
                        level_ones = R.drawable.ms_level_big_3;
                        break;
                    case 4:
                        level_ones = R.drawable.ms_level_big_4;
                        break;
                    case 5:
                        level_ones = R.drawable.ms_level_big_5;
                        break;
                    case 6:
                        level_ones = R.drawable.ms_level_big_6;
                        break;
                    case 7:
                        level_ones = R.drawable.ms_level_big_7;
                        break;
                    case 8:
                        level_ones = R.drawable.ms_level_big_8;
                        break;
                    case 9:
                        level_ones = R.drawable.ms_level_big_9;
                        break;
                    default:
                        // Reuses the drawable id already chosen for the tens digit.
                        level_ones = level_tens;
                        break;
                }
                levelOnesImage.setBackgroundResource(level_ones);
            }

            //一位数时隐藏十位图标
            if(levelNum >=1 && levelNum <=9){
                levelTensImage.setVisibility(View.GONE);
            }
            // Badge background by range: 1–3, 4–9 and 10–99. Any other value keeps the background
            // from the layout.
            if (levelNum >= 1 && levelNum < 4) {
                userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon1);
            } else if(levelNum >= 4 && levelNum < 10) {
                userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon2);
            } else if(levelNum >= 10 && levelNum < 100) {
                userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon3);
            }
        } else {
            // With no level string, both digit images are cleared, and the badge and the daily
            // text keep their layout defaults.
            levelOnesImage.setBackgroundResource(0);
            levelTensImage.setBackgroundResource(0);
        }
        // Both extras must be integer strings. Integer.parseInt throws NumberFormatException
        // otherwise, including for null.
        int exp = Integer.parseInt(experience);
        int nextExp = Integer.parseInt(nextExperience);
        int level;
        // Rounds exp/nextExp up to a whole percent and caps it at 100. Example: exp 7 and nextExp
        // 30 give 700/30 = 23 remainder 10, so 24. Exp 40 gives 134, which is capped to 100. A
        // nextExp of 0 shows 0 instead of dividing by zero.
        if(nextExp != 0){
            level = exp * 100 / nextExp;
            if (exp * 100 % nextExp > 0) {
                level++;
            }
            if (level > 100) {
                level = 100;
            }
        } else {
            level = 0;
        }

        levelProgressBar.setProgress(level);
        levelProgressBar.setBackgroundResource(R.drawable.ms_persona_rating_progress_bar2);

    }

    private void initView() {
        levelProgressBar = (ProgressBar) findViewById(R.id.level_pro_bar);
        backButton = (Button) findViewById(R.id.leftButton);
        upgradeLayout = (RelativeLayout) findViewById(R.id.upgrade_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        userLevelLayout = (RelativeLayout) findViewById(R.id.user_level);
        levelTensImage = (ImageView) findViewById(R.id.iv_user_level1);
        levelOnesImage = (ImageView) findViewById(R.id.iv_user_level2);
        dailyCallText = (TextView) findViewById(R.id.txt);
        // Runs last so that every view it writes to has already been looked up.
        removeAddedGiftViews();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.leftButton:
                finish();
                break;
            case R.id.share_layout:
                AnalyticsHelper.trackEventById(60);
                intent = new Intent(this, ShareUsActivity.class);
                AppLogs.logWarningWithTag("Morgan","LevelActivity");
                startActivity(intent);
                break;
            case R.id.upgrade_layout:
                AnalyticsHelper.trackEventById(59);
                intent = new Intent(this, SetHelpActivity.class);
                intent.putExtra("helpName", "express");
                startActivitySlideLeft(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_level);
        Intent intent = getIntent();
        userLevel = intent.getStringExtra("userLevel");
        experience = intent.getStringExtra("experience");
        // The key for the next-level experience is all lowercase, unlike the other two keys, so
        // callers must use exactly "nextexperience".
        nextExperience = intent.getStringExtra("nextexperience");
        expText = (TextView) findViewById(R.id.tv_num1);
        nextExpText = (TextView) findViewById(R.id.tv_num2);
        versionText = (TextView) findViewById(R.id.version_update);
        versionText.setText(AppGlobals.getHelper().getVersionName());
        // Must follow the lookups above, because removeAddedGiftViews writes to expText and
        // nextExpText.
        initView();
    }
}
