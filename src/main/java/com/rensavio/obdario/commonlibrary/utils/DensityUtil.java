package com.rensavio.obdario.commonlibrary.utils;

/**
 * The conversions under the name DensityUtil; they come from {@link DensityUtils}.
 */
public class DensityUtil extends DensityUtils {
}
