/*
 * Declares an empty public class with no fields or methods.
 */
package com.rensavio.android.data;

public class DataModule {
}
