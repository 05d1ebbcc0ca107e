package com.rensavio.android.data.util;

/**
 * The empty checks under the name DataChecks; they come from {@link ObjectUtils}.
 */
public class DataChecks extends ObjectUtils {
}
