/*
 * Keeps one shared match object. It is parsed from JSON in a persistent string cache on first read
 * and replaced whenever new JSON is saved. Saving also posts an event carrying 0 when parsing
 * yields an object. The show checks read a preference flag instead.
 */
package com.rensavio.obdario.module.match.storage;

import com.rensavio.android.data.db.cache.CacheManager;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.module.match.model.MatchObjectModel;

public class MatchObjectCache {
	/**
	 * volatile makes the double-checked locking below publish a fully built instance.
	 */
	private static volatile MatchObjectCache instance;
	private MatchObjectModel matchObject;
	private GsonParser cache;

	public static MatchObjectCache getInstance() {
		if (instance == null) {
			synchronized (MatchObjectCache.class) {
				if (instance == null) {
					instance = new MatchObjectCache();
				}
			}
		}
		return instance;
	}

	public void clearMatchObject() {
		// Drops only the in-memory copy; the stored JSON stays, so the next get parses it again.
		this.matchObject = null;
	}

	public MatchObjectModel getMatchObject() {
		if (matchObject == null) {
			String jsonStr = CacheManager.getInstance().getString("KEY_MATCH_WM");
			if (StringUtils2.isNotEmpty(jsonStr)) {
				if (cache == null) {
					cache = new GsonParser();
				}

				matchObject = cache.fromJson(jsonStr, MatchObjectModel.class);
			}
		}

		return matchObject;
	}

	/* The cache under the names the message tab uses. */
	public MatchObjectModel getMatchInfo() {
		return getMatchObject();
	}

	public boolean isShowEntry() {
		return isShowBetweenCouples();
	}

	public boolean isShowBetweenCouples() {
		// True only when the stored value is exactly "1"; a missing key gives the empty default
		// and so false.
		return MatchConstants.ValueCodes.CODE_1.equals(PreferenceStore.getInstance().getStringValue(MatchKeys.KEY_SHOW_BETWEEN_COUPLES, ""));
	}

	public void saveMatchJson(String jsonStr) {
		if (cache == null) {
			cache = new GsonParser();
		}

		matchObject = cache.fromJson(jsonStr, MatchObjectModel.class);

		if (matchObject != null) {
			EventBusManager.getInstance().sendEvent(
					new KeyedValue<>(MatchEventCodes.EVENT_CODE, Integer.valueOf(0)));
		}

		// Stored even when parsing returned null, so the raw text persists either way.
		CacheManager.getInstance().putString("KEY_MATCH_WM", jsonStr);
	}
}
