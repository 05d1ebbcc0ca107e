/*
 * Caches a tacit question chat item's views: the outer container, a question title, question text
 * and image, and a container for the options. Each is looked up by id once, after the base setup.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

public class TacitHolder extends BaseChatViewHolder {

    /**
     * Options container; its child views are not created here.
     */
    public LinearLayout tacitOptionsLayout;
    public TextView tacitQuestionTv;
    public ImageView tacitQuestionIv;
    public TextView tacitQuestionTitleTv;
    public LinearLayout allLl;

    public TacitHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        tacitOptionsLayout = view.findViewById(R.id.tacit_options_layout);
        tacitQuestionTv = view.findViewById(R.id.tacit_question_tv);
        tacitQuestionIv = view.findViewById(R.id.tacit_question_iv);
        tacitQuestionTitleTv = view.findViewById(R.id.tacit_question_title_tv);
        allLl = view.findViewById(R.id.all_ll);
    }
}
