/*
 * Holds a key-value file name constant, a static SparseArray and a nested Config interface with
 * one int constant.
 */
package com.rensavio.android.data.kv;

import android.util.SparseArray;

public class KvStore {

    public static final String FILE_NAME = "ailaio_kv_file";
    private static SparseArray cache = new SparseArray<>();

    public interface Config {
        int VALUE = 1;
    }
}
