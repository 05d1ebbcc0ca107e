/*
 * A full-screen DialogFragment asking the user to turn on location, with a top image and a title
 * chosen by the current gender, plus a description. parseContent fills title and desc from a JSON
 * string. It must run before the view is created, because refreshContent reads them only in
 * onCreateView. Close and confirm both report to the ProgressListener, then dismiss.
 */
package com.obdario.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.task.ProgressListener;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求定位的请求框
 */
public class RequestLocationDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Read only in onCreateDialog, so changing it after the dialog is built has no effect.
     */
    private boolean touchOutsideCancelable = true;
    /**
     * Read on every key press, so it can change while the dialog is showing.
     */
    private boolean backDismissible = true;
    private ProgressListener listener;
    private ImageView topImage;
    private TextView titleText;
    private TextView descText;
    private String title;
    private String desc;


    /**
     * 更新内容
     */
    private void refreshContent() {
        // The current gender is compared with UserInfo.MAN; any other value, null included, takes
        // the second image.
        if (TextUtils.equals(CommonUtils.getCurrentGender(), UserInfo.MAN)) {
            topImage.setImageResource(R.drawable.popup_location_pic);
        } else {
            topImage.setImageResource(R.drawable.popup_location_pic_male);
        }
        // A null title or desc shows as empty text.
        titleText.setText(StringUtils2.nullToEmpty(title));
        descText.setText(StringUtils2.nullToEmpty(desc));
    }



    public void setBackDismissible(boolean backDismissible) {
        this.backDismissible = backDismissible;
    }

    public void parseContent(String content){
        // Null or empty content leaves title and desc as they were, and no defaults are applied.
        if(StringUtils2.isNotEmpty(content)){
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Expects an object shaped like {"title":{"boy":"..","girl":".."},"desc":".."}. A
                // missing title object keeps the earlier title, and optString returns an empty
                // string for a missing key.
                JSONObject titleObject = jsonObject.optJSONObject("title");
                if(titleObject != null){
                    String boyTitle = titleObject.optString("boy");
                    String girlTitle = titleObject.optString("girl");
                    if (TextUtils.equals(CommonUtils.getCurrentGender(), UserInfo.MAN)) {
                        title = boyTitle;
                    } else {
                        title = girlTitle;
                    }
                }
                desc = jsonObject.optString("desc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // After any non-empty content, blank results are replaced by fixed default texts, so
            // neither the title nor the description is left blank.
            if(StringUtils2.isBlank(title)){
                if (TextUtils.equals(CommonUtils.getCurrentGender(), UserInfo.MAN)) {
                    title = "开启定位权限";
                } else {
                    title = "开启定位权限";
                }
            }
            if(StringUtils2.isBlank(desc)){
                desc = "为您更精准的推荐附近的人";
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close sends 1 and confirm sends 0 to onProgress; any exception thrown by dismiss is
        // caught and ignored.
        if (v.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.onProgress(1, null);
            }
            try {
                dismiss();
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.confirm_tv) {
            if (listener != null) {
                listener.onProgress(0, null);
            }
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.setCanceledOnTouchOutside(touchOutsideCancelable);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key while backDismissible is false keeps the dialog open;
                // other keys pass through.
                if(keyCode == KeyEvent.KEYCODE_BACK && !backDismissible){
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_request_location, container, false);
        //title_tv desc_tv
        titleText = view.findViewById(R.id.title_tv);
        descText = view.findViewById(R.id.desc_tv);
        topImage = view.findViewById(R.id.iv_top);
        View closeView = view.findViewById(R.id.iv_close);
        TextView confirmButton = view.findViewById(R.id.confirm_tv);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        refreshContent();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Done in onStart, once the dialog's window exists, to stretch it to the full screen
            // in both directions.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 结果处理
     * @param listener
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
    }

    /** 同 setTouchOutsideCancelable */
    public void setCanceledOnTouchOutside(boolean cancel) {
        setTouchOutsideCancelable(cancel);
    }

    /** 同 setBackDismissible */
    public void setBackKeyEnabled(boolean enabled) {
        setBackDismissible(enabled);
    }
}
