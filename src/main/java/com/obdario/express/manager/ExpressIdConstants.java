/*
 * Holds one string constant used as the default expression id.
 */
package com.obdario.express.manager;

public class ExpressIdConstants {
    /**
     * 默认表情id
     */
    public static final String DEFAULT_ID = "express_001";
}
