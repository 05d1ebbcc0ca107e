/*
 * Adds paging state to its parent activity: a current page starting at 0 and a default page size
 * of 20.
 */
package com.obdario.dynamic.view;

import com.obdario.view.BaseObdaRioActivity;

public class BaseDynamicActivity extends BaseObdaRioActivity {

    protected int currentPage = 0;
    protected static final int DEFAULT_PAGE_SIZE = 20;
}
