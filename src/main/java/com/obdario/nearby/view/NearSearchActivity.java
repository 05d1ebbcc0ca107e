package com.obdario.nearby.view;

/**
 * 附近搜索用户（obdario://near_search）：the search screen of NearBySearchNewActivity under the name
 * the link uses.
 */
public class NearSearchActivity extends NearBySearchNewActivity {
}
