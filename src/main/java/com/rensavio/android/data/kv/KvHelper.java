/*
 * Declares KvHelper with no members, so it holds no state or behaviour.
 */
package com.rensavio.android.data.kv;

public class KvHelper {
}
