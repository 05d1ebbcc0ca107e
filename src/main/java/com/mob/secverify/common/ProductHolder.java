/*
 * Holds one empty anonymous MobProduct instance and hands it out on request.
 */
package com.mob.secverify.common;

import com.mob.commons.MobProduct;

public class ProductHolder {
    /**
     * Created once per holder, so every call to getProduct on the same holder returns this same
     * object.
     */
    private MobProduct product = new MobProduct() {
    };

    public MobProduct getProduct() {
        return product;
    }
}
