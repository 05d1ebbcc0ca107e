/*
 * Adds an answer text view and a button list to the shared message holder. The list is set up once
 * per holder: fixed size, no nested scrolling, 10dp item spacing converted with the application
 * context, and a LinearLayoutManager with its default vertical orientation.
 */
package com.obdario.chatroom.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.view.SpacesItemDecoration;
import com.obdario.control.init.ApplicationBase;

public class AnswerViewHolder extends BaseViewHolder2 {

    public TextView answerView;

    public RecyclerView buttonRecycler;

    public AnswerViewHolder(View view, boolean isRightSide, int childLayout) {
        super(view, isRightSide, childLayout);
        answerView = view.findViewById(R.id.answer_tv);
        buttonRecycler = view.findViewById(R.id.buttom_recycler);
        // When the inflated layout has no buttom_recycler, setup is skipped and buttonRecycler
        // stays null for any code that binds this holder.
        if (buttonRecycler != null && buttonRecycler.getContext() != null) {
            buttonRecycler.setHasFixedSize(true);
            buttonRecycler.setNestedScrollingEnabled(false);
            // The decoration is added in the constructor so each holder gets it once; decorations
            // stack, so adding one per bind would widen the spacing every time.
            buttonRecycler.addItemDecoration(new SpacesItemDecoration(DensityUtils.dp2px(ApplicationBase.instance, 10)));
            LinearLayoutManager layoutManager = new LinearLayoutManager(buttonRecycler.getContext());
            buttonRecycler.setLayoutManager(layoutManager);
        }
    }
}
