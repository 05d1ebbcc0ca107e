/*
 * Loads one page of GIFs for a keyword, language, source and action in the background and returns
 * a ChatGifBean that carries the keyword sent. Page numbers are turned into strings at
 * construction, and the keyword's emoji are converted just before the request. A 200 reply with a
 * usable body is parsed with the base class's gsonParser.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.util.StringUtils2;

public class GifSearchTask extends BaseAsyncTask<String, Integer, ChatGifBean> {

    private String       keyword;
    private String       language;
    private String       source;
    private String       page;
    private String       pageSize;
    private String       action;
    /**
     * Action value for a keyword search; any other action string is passed to the API unchanged.
     */
    public static final String SEARCH_ACTION = "search";

    public GifSearchTask(AsyncTaskCallback<ChatGifBean> listener, String keyword, String language, String source,int page,int pageSize, String action) {
        super(listener);
        this.keyword = keyword;
        this.language = language;
        this.source = source;
        // Stored as text for getGifList; page 2 and size 20, for example, are sent as "2" and
        // "20".
        this.page = String.valueOf(page);
        this.pageSize = String.valueOf(pageSize);
        this.action = action;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ChatGifBean doInBackground(String... strings) {
        if (com.obdario.common.util.StringUtils2.isNotEmpty(keyword)) {
            // The converted keyword replaces the field, so the same text is sent and stored on the
            // result.
            keyword = RensaVioEmojiManager.getInstance().parseEmoji(keyword);
        }
        HttpClient.ApiResponse response = ApiRequests.getGifList(keyword, language, source, page, pageSize, action);
        ChatGifBean gifBean = null;
        if (response.success && response.statusCode == 200) {
            String result = response.data;
            if (!StringUtils2.isEmptyValue(result)) {
                gifBean = gsonParser.fromJson(result, ChatGifBean.class);
                // A null from the parser is returned as is; otherwise the keyword is attached,
                // with null mapped to an empty string.
                if( gifBean!=null ) {
                    gifBean.setKeyword(StringUtils2.nullToEmpty(keyword));
                }
            }
        }
        return gifBean;
    }
}
