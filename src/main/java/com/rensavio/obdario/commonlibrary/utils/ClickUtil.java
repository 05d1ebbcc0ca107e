package com.rensavio.obdario.commonlibrary.utils;

/**
 * The click checks under the name ClickUtil; they come from {@link ClickUtils}.
 */
public class ClickUtil extends ClickUtils {
}
