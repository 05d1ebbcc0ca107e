/*
 * Concrete subclass of BaseCommonFragment with no members of its own, so it behaves exactly like
 * the base.
 */
package com.rensavio.obdario.commonlibrary.ui;

public class CommonEmptyFragment extends BaseCommonFragment{
}
