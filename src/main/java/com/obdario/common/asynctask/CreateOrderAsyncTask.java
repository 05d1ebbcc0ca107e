package com.obdario.common.asynctask;

import com.obdario.callback.AscTaskCallback;

/**
 * 充值下单：params[0] 商品 id，params[1] 支付方式；结果（OrderBean）交给 doAfterAscTask（同 OrderTask）。
 */
public class CreateOrderAsyncTask extends OrderTask {

    /**
     * This adds no behaviour and runs exactly as OrderTask.
     */
    public CreateOrderAsyncTask(AscTaskCallback callback) {
        super(callback);
    }
}
