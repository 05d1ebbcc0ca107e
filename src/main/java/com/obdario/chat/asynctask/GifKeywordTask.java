/*
 * Fetches GIFs matching a keyword, language and source in the background and returns a ChatGifBean
 * tagged with the keyword that was actually sent. Results reach the AscTaskCallback through
 * CallbackAsyncTask2, and parsing uses that base class's gson field.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;

public class GifKeywordTask extends CallbackAsyncTask2<String, Integer, ChatGifBean> {

    private String       keyword;
    private String       language;
    private String       source;
    public GifKeywordTask(AscTaskCallback listener,String keyword,String language,String source) {
        super(listener);
        this.keyword = keyword;
        this.language = language;
        this.source = source;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ChatGifBean doInBackground(String... strings) {
        if (com.obdario.common.util.StringUtils2.isNotEmpty(keyword)) {
            // The emoji manager converts emoji in the keyword, and the converted text overwrites
            // the field, so that text is both sent and later stored on the result.
            keyword = RensaVioEmojiManager.getInstance().parseEmoji(keyword);
        }
        HttpClient.ApiResponse response = ApiRequests.getGifByKeyword(keyword, language, source);
        ChatGifBean gifBean = null;
        if (response.success && response.statusCode == 200) {
            String result = response.data;
            // If isEmptyValue rejects the body, nothing is parsed and the method returns null.
            if (!StringUtils2.isEmptyValue(result)) {
                gifBean = gson.fromJson(result, ChatGifBean.class);
                if( gifBean!=null ) {
                    // Stores the keyword as sent, with null mapped to an empty string, so the
                    // result carries the query it answers.
                    gifBean.setKeyword(com.obdario.common.util.StringUtils2.nullToEmpty(keyword));
                }
            }
        }
        return gifBean;
    }
}
