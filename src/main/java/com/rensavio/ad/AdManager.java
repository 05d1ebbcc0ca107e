package com.rensavio.ad;

/**
 * The reward ad manager under the name the ad links use; getInstance() and release() are
 * AdManager2's.
 */
public class AdManager extends AdManager2 {
}
