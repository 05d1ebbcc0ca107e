package com.obdario.family.contract;

public interface FamilyView {
    void detach();

    void detachView();

    void requestGiftReceive(String roomId, String arg1, String arg2);

    void start();
}
