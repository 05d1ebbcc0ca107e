package com.obdario.common.activity;

/**
 * 守护弹窗（extras "userinfo"，可选 "guardInfo"），界面与逻辑同 GuardDialog2Activity
 */
public class GuardDialogActivity extends GuardDialog2Activity {
}
