package com.obdario.advert.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.ad.db.AdRepository;
import com.obdario.ad.entity.AdInfo;

import java.util.List;

/**
 * The ads of a scene, read from and removed in the ad repository.
 */
public class AdService {
    private final AdRepository repository;

    public AdService(SQLiteDatabase db, Context context) {
        // Each service builds its own repository on the given database, and the calls below pass
        // straight through to it.
        repository = new AdRepository(db, context);
    }

    public List<AdInfo> queryAds(String sceneId) {
        return repository.queryBySceneId(sceneId);
    }

    public void deleteAd(String id) {
        repository.deleteById(id);
    }
}
