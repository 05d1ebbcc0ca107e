/*
 * Fetches one page of a family list for an owner, tab type and target, parses it with Gson into a
 * FamilyListBean and returns it to the callback. When the tab type is "title", the raw reply is
 * also stored in the current user's cache before parsing, under a key built from the target id.
 */
package com.obdario.family.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.AppCacheDao;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.data.bean.FamilyListBean;

/**
 * <p>获取家族列表task</p>
 */
public class FamilyListTask extends CallbackAsyncTask2<String, Integer, FamilyListBean> {

	/**
	 * Same literal that the title-tab check in doInBackground compares against.
	 */
	public static final String TAB_TITLE = "title";

	String ownerId = "";
	String pageNo = "";
	String tabType = "";
	String targetId = "";

	public interface FamilyListTypes {
		String TYPE_FAMILY_LIST = "familylist";
		String TYPE_FAMILY = "family";
		String TYPE_ROOM_LIST = "roomlist";
	}

	public FamilyListTask(String ownerId, String pageNo, String tabType,String targetId, AscTaskCallback callback) {
		super(callback);
		this.ownerId = ownerId;
		this.pageNo = pageNo;
		this.tabType = tabType;
		this.targetId = targetId;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected FamilyListBean doInBackground(String... param) {

		HttpClient.ApiResponse myfamilylist = ApiRequests.getFamilyList(ownerId, pageNo, tabType,targetId);
		String result = null;
		if(myfamilylist.success && myfamilylist.code == 200){
			result = myfamilylist.content;
		}
		// An unsuccessful call or empty body returns null before any caching or parsing.
		if(StringUtils2.isEmptyValue(result)){
			return null;
		}
		FamilyListBean familyListBean;
		try {
			if ("title".equals(tabType)) {
				// The cache is per user, opened with the logged-in user's id.
				AppCacheDao appCacheDao = AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid());
				appCacheDao.put("KEY_FAMILYLIST_TAB_CACHE_" + StringUtils2.nullToEmpty(targetId), result);
			}

			// Because the cache write comes first, a body that then fails to parse is still
			// cached; a JsonSyntaxException makes the task return null.
			familyListBean = GsonUtils.fromJson(result, FamilyListBean.class);

		} catch (JsonSyntaxException e) {
			return null;
		}
		return familyListBean;
	}
}
