package com.obdario.control.util;

/**
 * 提示（同 ToastUtil2）
 */
public class ToastUtils extends ToastUtil2 {
}
