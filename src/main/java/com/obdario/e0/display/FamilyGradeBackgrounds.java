/*
 * Maps a numeric grade to one of a set of drawable backgrounds and applies it to a view. Each
 * background covers two consecutive grades, and applyBackground is only a second name for
 * setGradeBackground.
 */
package com.obdario.e0.display;

import android.view.View;

import com.obdario.R;

public class FamilyGradeBackgrounds {

    public static void setGradeBackground(int grade,View view){
        // A null view is ignored rather than causing a NullPointerException.
        if (view == null) {
            return;
        }
        // The chain relies on its order: each branch only needs an upper bound because smaller
        // grades were already taken. For example, grade 6 fails < 3 and < 5, then matches < 7 and
        // gets the 5-6 background. Grades of 0 or below fail this first test and then match < 5,
        // so they get the 3-4 background.
        if ((grade > 0) && (grade < 3)) {//1-2
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
        } else if (grade < 5) {//3-4
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_3_4);
        } else if (grade < 7) {//5-6
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_5_6);
        } else if (grade < 9) {//7-8
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_7_8);
        } else if (grade < 11) {//9-10
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_9_10);
        } else if (grade < 13) {//11-12
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_11_12);
        } else if (grade < 15) {//13-14
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_13_14);
        } else if (grade < 17) {//15-16
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_15_16);
        } else if (grade < 19) {//17-18
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_17_18);
        } else if (grade < 21) {//19-20
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_19_20);
        } else if (grade < 23) {//21-22
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_21_22);
        } else if (grade < 25) {//23-24
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_23_24);
        } else if (grade < 27) {//25-26
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_25_26);
        } else if (grade < 29) {//27-28
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_27_28);
        } else if (grade < 31) {//29-30
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_29_30);
        } else if (grade < 33) {//31-32
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_31_32);
        } else if (grade < 35) {//33-34
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_33_34);
        } else if (grade >= 35) {//35以上
            view.setBackgroundResource(R.drawable.ms_family_grade_bg_35);
        }
    }
    /** 家族名按等级设置背景，同 setGradeBackground */
    public static void applyBackground(int grade, View view) {
        setGradeBackground(grade, view);
    }
}
