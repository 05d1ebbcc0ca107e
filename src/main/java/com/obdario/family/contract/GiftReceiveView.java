package com.obdario.family.contract;

import com.obdario.family.data.bean.GiftReceiveBean;
import com.rensavio.android.sdk.net.ApiError;

public interface GiftReceiveView {
    void setPresenter(FamilyPresenter arg0);

    void onGiftReceive(GiftReceiveBean bean);

    void onLoadError(ApiError error);

    void onError(ApiError error);
}
