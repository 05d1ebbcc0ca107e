/*
 * A View used only as a holder for face-picking logic, which edits a bound EditText rather than
 * drawing anything. showExtFragment swaps an ExpressPanelExtFragment into a container and gives it
 * a listener. That listener and onExpressImageClick apply the same rule to each pick: delete a
 * face tag, insert an image span, or insert the plain tag text at the cursor. setEtInput must be
 * called before any pick, because every branch reads etInput.
 */
package com.obdario.common.view.express;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.activity.fragment.ExpressPanelExtFragment;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.span.SpannableUtils;

import java.util.Arrays;

public class ExpressCommonView extends View implements ExpressPanelFragment.OnExpressImageListener {

    /**
     * Fragment shown by the last showExtFragment call; the next call detaches it before attaching
     * or adding the requested one.
     */
    private ExpressPanelExtFragment extFragment;
    private Context context;
    private EditText etInput;

    public EditText getEtInput() {
        return etInput;
    }

    public void setEtInput(EditText etInput) {
        this.etInput = etInput;
    }

    public ExpressCommonView(Context context) {
        super(context);
        this.context = context;
    }

    public ExpressCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ExpressCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * clazz must be ExpressPanelExtFragment or a subclass, or the cast below throws
     * ClassCastException. Running executePendingTransactions right after the commit makes the add
     * or attach happen now, before the listener is set.
     */
    public void showExtFragment(int resId, FragmentManager fragmentManager, Class<? extends Fragment> clazz) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (extFragment != null) {
            ft.detach(extFragment);
        }
        // The class name is used as the tag, so each FragmentManager holds at most one instance
        // per class. A repeat call reattaches that instance instead of creating a new one.
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(context, clazz.getName());
            ft.add(resId, fragment, clazz.getName());
        } else {
            ft.attach(fragment);
        }
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        extFragment = (ExpressPanelExtFragment) fragment;
        if (extFragment != null) {
            // 先清除旧的监听再重新设置
            if (extFragment.getListener()!=null){
                extFragment.setListener(null);
            }
            extFragment.setListener(new ExpressPanelExtFragment.OnExpressImageListener() {
                @Override
                public void onExpressImageClick(int requestNum, ExpressionImageInfo express) {
                    if (express == null) {
                        return;
                    }
                    // A faceId starting with "DE" acts as the delete key and is passed to
                    // FaceUtil.deleteFaceTag; faceId must not be null here.
                    if (express.faceId.startsWith("DE")) {
                            FaceUtil.deleteFaceTag(etInput, true, null);
                    } else {

                        String sourceText = FaceUtil.toFaceTag(express.faceId);
                        // Only requestNum 1 with a faceId listed in internal_emoji_strings gets an
                        // image span, whose text is still the tag. For example, requestNum 2
                        // always inserts plain tag text, even for a listed id.
                        if (requestNum == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(express.faceId)) {
                            SpannableString spannable = SpannableUtils.createFaceSpannable(context, FaceUtil.getFaceResource(express.faceId, FaceUtil.FaceType.WXFace), sourceText);
                            etInput.getText().insert(etInput.getSelectionStart(), spannable);
                        } else {
                            etInput.getText().insert(etInput.getSelectionStart(), sourceText);
                        }

                    }

                }
            });
        }
    }

    /**
     * Callback for ExpressPanelFragment; it applies the same delete, span or text rule as the
     * listener set in showExtFragment.
     */
    @Override
    public void onExpressImageClick(int requestNum, ExpressionImageInfo express) {
        if (express == null) {
            return;
        }
        if (express.faceId.startsWith("DE")) {
            FaceUtil.deleteFaceTag(etInput, true, null);
        } else {

            String sourceText = FaceUtil.toFaceTag(express.faceId);
            if (requestNum == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(express.faceId)) {
                SpannableString spannable = SpannableUtils.createFaceSpannable(context, FaceUtil.getFaceResource(express.faceId, FaceUtil.FaceType.WXFace), sourceText);
                etInput.getText().insert(etInput.getSelectionStart(), spannable);
            } else {
                etInput.getText().insert(etInput.getSelectionStart(), sourceText);
            }

        }
    }


}
