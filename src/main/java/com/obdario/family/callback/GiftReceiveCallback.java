/*
 * Callback interface that receives one GiftReceiveBean.DataBean from a gift reward.
 */
package com.obdario.family.callback;

import com.obdario.family.data.bean.GiftReceiveBean;

public interface GiftReceiveCallback {

    void onGiftReceive(GiftReceiveBean.DataBean dataBean);

}
