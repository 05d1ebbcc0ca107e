/*
 * Declares an empty public class with no fields or methods.
 */
package com.rensavio.android.sdk.base;

public class SdkModule {
}
