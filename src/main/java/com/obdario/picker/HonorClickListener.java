/*
 * Single-method callback that passes the type string of a clicked item to its implementer.
 */
package com.obdario.picker;

public interface HonorClickListener {

    void onHonorClick(String type);
}
