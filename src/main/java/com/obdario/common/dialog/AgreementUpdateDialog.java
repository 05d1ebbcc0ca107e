/*
 * Shows an agreement-update dialog that back presses and outside touches cannot cancel. It fills
 * its title and HTML content from an AgreementBean.Agreement and reports the user's choice through
 * AgreementDialogListener. On agree it first records the agreement's version: in PreferenceStore
 * when type is "user", in PrefsStore otherwise. Neither button closes the dialog, so the listener
 * decides when to dismiss.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;
import com.obdario.chat.utils.SelectableLinkMovementMethod;
import com.obdario.common.entity.AgreementBean;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.init.PrefsStore;

public class AgreementUpdateDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private TextView noButton;
    private TextView yesButton;

    private AgreementDialogListener listener;
    private String                  type;
    /**
     * Static, so it is shared by all instances and readable without a reference; show sets it true
     * and dismiss sets it false.
     */
    public static boolean              agreementShowing = false;
    private Window window;

    private AgreementBean.Agreement agreement;

    public AgreementUpdateDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View         view     = inflater.inflate(R.layout.agreement_update_dialog, null);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must run after setContentView, because bindViews finds views through the dialog rather
        // than through the inflated view.
        bindViews();
        if (window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void fillAgreement() {
        if (agreement == null) {
            return;
        }

        if (StringUtils2.isNotEmpty(agreement.getTitle())) {
            titleText.setText(agreement.getTitle());
        }

        // Html.fromHtml treats raw line breaks as spaces, so CRLF pairs become <br> first; a lone
        // \n is left unchanged. Any parse failure is swallowed and the content text keeps whatever
        // it had.
        if (StringUtils2.isNotEmpty(agreement.getContent())) {
            try {
                String content = agreement.getContent();
                // 换行符替换为<br>后再按Html解析
                if (content.contains("\r\n")) {
                    content = content.replaceAll("\r\n", "<br>");
                }
                // Custom tags go through createTextTag, and the movement method makes the
                // resulting links respond to taps.
                contentText.setText(Html.fromHtml(content, null, createTextTag()));
                contentText.setMovementMethod(SelectableLinkMovementMethod.getInstance());
            } catch (Exception e) {
            }
        }
    }

    private void bindViews() {
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        noButton = findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_no) {
            if (listener != null) {
                listener.onAgreementDialogClick(false);
            }
        } else if (id == R.id.tv_yes) {
            // The version is saved only when present; a null agreement or an empty version still
            // reports agreement to the listener.
            if ("user".equals(type)) {
                if (agreement != null && StringUtils2.isNotEmpty(agreement.getUser_privacy_version())) {
                    PreferenceStore.getInstance().putStringAsync("common_KEY_READ_USER_POLICY", agreement.getUser_privacy_version());
                }
            } else {
                if (agreement != null && StringUtils2.isNotEmpty(agreement.getUser_privacy_version())) {
                    PrefsStore.saveString("read_user_privacy_version", agreement.getUser_privacy_version());
                }
            }
            if (listener != null) {
                listener.onAgreementDialogClick(true);
            }
        }
    }

    public void show() {
        super.show();
        agreementShowing = true;
    }

    public void dismiss() {
        super.dismiss();
        agreementShowing = false;
    }

    public void setListener(AgreementDialogListener listener) {
        this.listener = listener;
    }

    public void setAgreement(AgreementBean.Agreement agreement) {
        // Fills the views at once; this is safe because the constructor has already bound them.
        this.agreement = agreement;
        fillAgreement();
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Tag handler for the content HTML, drawing its spans in the common_c_2bb2ff colour without
     * underline.
     */
    private TextViewContextListener.MyAppTextTag createTextTag() {
        TextViewContextListener.MyAppTextTag tag = new TextViewContextListener.MyAppTextTag(getContext());
        tag.setSpanColor(R.color.common_c_2bb2ff);
        tag.setUnderline(false);
        return tag;
    }

    public interface AgreementDialogListener {
        void onAgreementDialogClick(boolean agree);
    }
}
