/*
 * A presenter class with no fields, methods or state.
 */
package com.obdario.accost.presenter;

public class AccostPresenter {
}
