/*
 * Shows a dialog where the user types a gift quantity, previews an effect icon that matches the
 * typed number, and passes the text to a listener on confirm. onCreateView inflates the layout and
 * limits input to nine characters. It also sets a 16sp hint and adds a text watcher that swaps the
 * right-hand compound drawable by number range, then routes both buttons to onClick. onClick
 * checks that the parsed number is positive before it dismisses and calls the listener. The close
 * icon only dismisses.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;

/**
 * 可输入礼物数量的dialogFragment dialog
 */
public class GiftNumInputFragmentDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "GiftNumInputFragmentDialog";
    private ImageView deleteButton;
    private Button confirmButton;
    private EditText numberInput;
    /**
     * Optional; when it is null, confirming still dismisses but the typed value goes nowhere.
     */
    private GiftNumInputListener listener;

    public interface GiftNumInputListener {
        void onConfirm(String content);
        void cancel();
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.btn_ensure:
                // Any parsed result of zero or below shows a toast and returns early, so the
                // dialog stays open for another try.
                int num = StringUtils2.parseInt(numberInput.getText().toString().trim());
                if (num <= 0){
                    Toast.makeText(getContext(),"礼物数量不能小于1",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the callback runs, and the callback receives the
                // untrimmed text rather than the parsed number.
                dismiss();
                if (listener != null){
                    listener.onConfirm(numberInput.getText().toString());
                }
                break;
            case R.id.iv_delete:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.alert_dialog_layout_giftnum, container, false);
        numberInput = (EditText) view.findViewById(R.id.et_num);
        // Nine digits is at most 999999999, which fits in an int (max 2147483647), so the
        // watcher's Integer.parseInt cannot overflow on digit-only input.
        numberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        SpannableString ss = new SpannableString("请输入数量");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16,true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass,0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberInput.setHint(new SpannedString(ss));
        // The watcher reacts on every edit, so the icon tracks the number while the user types.
        numberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both exceptions are swallowed, so non-numeric text or a missing drawable leaves
                // the current icon in place.
                try{
                    // An empty field skips the whole block, so the last icon shown stays visible.
                    if(!StringUtils2.isEmptyValue(s.toString())){
                        int giftNum = Integer.parseInt(s.toString());
                        Drawable drawable = null;
                        // The ranges do not overlap: 10–519, 520–1313, 1314–3343, and 3344 and up.
                        // For example, typing 600 selects the second effect, while anything below
                        // 10 leaves drawable null and clears the icon.
                        if(giftNum >= 10 && giftNum <= 519){
                            drawable = getResources().getDrawable(R.drawable.live_special_effects_1);
                        }else if (giftNum >= 520 && giftNum <= 1313){
                            drawable = getResources().getDrawable(R.drawable.live_special_effects_2);
                        }else if (giftNum >= 1314 && giftNum <= 3343){
                            drawable = getResources().getDrawable(R.drawable.live_special_effects_3);
                        }else if(giftNum >= 3344){
                            drawable = getResources().getDrawable(R.drawable.live_special_effects_4);
                        }
                        if (drawable != null){
                            // setCompoundDrawables draws nothing without bounds, so they are set
                            // from the drawable's minimum size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        }
                        numberInput.setCompoundDrawables(null, null, drawable, null);
                    }
                }catch (NumberFormatException e){

                }catch (Resources.NotFoundException e){

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmButton = (Button)view.findViewById(R.id.btn_ensure);
        confirmButton.setOnClickListener(this);
        deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this);

        return view;
    }

    public void setListener(GiftNumInputListener listener) {
        this.listener = listener;
    }
}
