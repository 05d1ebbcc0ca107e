/*
 * Shows a bottom-anchored sheet of share options, built from ShareConfBean items in a one-row
 * grid, and turns a tap into an action. A "savepic" item with a listener set, and any item tagged
 * with the poster-share scheme, go back to the owner through EventCallback codes 1 and 2. "copy"
 * and "douyin" items copy text and may show a popup, and other tags go to NavigationHelper. The
 * poster tag is kept so a later sharePoster call can parse it into a ShareHelper request. Views
 * and the grid are built only in onCreate, so options must be set before the first show.
 */
package com.obdario.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.share.ShareHelper;
import com.obdario.view.adapter.IntraductionShareAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ButtomShareIntradutionDialog extends BaseDialog {


    /**
     * Inflated once in the constructor without a parent, then attached as the content view in
     * onCreate with the adapted screen width and wrap-content height.
     */
    private View dialogView;
    private RecyclerView recyclerView;
    /**
     * Backing list for the grid: an item's index here is the adapter position handleItemClick
     * receives, and setShareConfs refills this same object rather than replacing it.
     */
    private List<DivorceCertificateBean.ShareConfBean> shareConfList = new ArrayList();
    private IntraductionShareAdapter shareAdapter;
    /**
     * Receives code 1 with the bean for a "savepic" tap and code 2 with the bean for a
     * poster-share tap; may be null.
     */
    private EventCallback shareListener;
    //海报分享链接，格式 obdario://poster_share?tips=...&method=...
    private String posterShareTag = "";
    private CommonRoundFrameLayout roundFrameLayout;

    @SuppressLint("InflateParams")
    public ButtomShareIntradutionDialog(@NonNull Context context) {
        // The window is configured in the constructor, so the transparent background, animation
        // and bottom gravity are in place before the dialog first shows.
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_friend_buttom, null);
    }

    /**
     * Chooses one action per tap, testing in this order: save picture, poster-share tag, "copy",
     * "douyin", then generic navigation. The first match returns, so an item whose tag starts with
     * the poster scheme is treated as a poster share even when its type is "copy".
     */
    private void handleItemClick(int position) {
        // Positions past the end of the list are ignored rather than read.
        if (position >= shareConfList.size()) {
            return;
        }
        DivorceCertificateBean.ShareConfBean shareConfBean = shareConfList.get(position);
        // A "savepic" item stops here only when a listener is set; with no listener it falls
        // through to the tag checks below like any other item.
        if ("savepic".equals(shareConfBean.getType())) {
            //保存图片的逻辑
            if (shareListener != null) {
                shareListener.onEvent(1, shareConfBean);
                return;
            }
        }
        // Cleared on every tap that gets this far, so sharePoster only acts on a poster tag chosen
        // by the most recent such tap.
        posterShareTag = "";
        String tag = shareConfBean.getTag();
        if (tag != null && tag.startsWith("obdario://poster_share")) {
            //需要返回分享信息，可以直接分享
            posterShareTag = tag;
            if (shareListener != null) {
                shareListener.onEvent(2, shareConfBean);
            }
            return;
        }

        if ("copy".equals(shareConfBean.getType())) {
            //复制成功的弹窗信息处理
            DeviceInfoUtils.copyText(context, shareConfBean.getCopy_text());

            DivorceCertificateBean.ShareConfBean.PopupInfoBean popupInfoBean = shareConfBean.getPopup_info();
            // The text is copied regardless, but the confirmation popup appears only if popup_info
            // has at least one button, and only the first button's text is used.
            if (popupInfoBean == null || popupInfoBean.getButton() == null || popupInfoBean.getButton().size() == 0) {
                return;
            }
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
            dialog.setTitle(popupInfoBean.getTitle());
            dialog.setMessageText(popupInfoBean.getTitle_sub());
            dialog.setCancelable(true);
            dialog.setButtonTexts(popupInfoBean.getButton().get(0).getText(), null, null);
            // Only the ok pick is handled, and it simply closes the popup.
            dialog.setDialogType(DialogEnum.DialogType.ok, (dialogPick, callbackDialog, obj, extra) -> {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }

        if ("douyin".equals(shareConfBean.getType())) {
            //复制成功的弹窗信息处理
            DeviceInfoUtils.copyText(context, shareConfBean.getCopy_text());

            DivorceCertificateBean.ShareConfBean.PopupInfoBean popupInfoBean = shareConfBean.getPopup_info();
            if (popupInfoBean == null || popupInfoBean.getButton() == null || popupInfoBean.getButton().size() == 0) {
                return;
            }
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
            dialog.setTitle(popupInfoBean.getTitle());
            dialog.setMessageText(popupInfoBean.getTitle_sub());
            dialog.setCancelable(true);
            // Exactly one button gives a single-button popup. Two or more give an ok/cancel popup
            // in which the second button's text is passed first and the first button's text
            // second; any further buttons are ignored.
            if (popupInfoBean.getButton().size() == 1) {
                dialog.setButtonTexts(popupInfoBean.getButton().get(0).getText(), null, null);
                dialog.setDialogType(DialogEnum.DialogType.ok, (dialogPick, callbackDialog, obj, extra) -> {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        try {
                            // Confirming opens this fixed URL with an ACTION_VIEW intent. If no
                            // activity can take it, startActivity throws, the exception is
                            // printed, and the popup is dismissed either way.
                            String url = "snssdk1128://home";
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                dialog.setButtonTexts(popupInfoBean.getButton().get(1).getText(), popupInfoBean.getButton().get(0).getText(), null);
                // As in the single-button case, only the ok pick opens the URL and dismisses;
                // other picks are not handled in this callback.
                dialog.setDialogType(DialogEnum.DialogType.ok_cancel, (dialogPick, callbackDialog, obj, extra) -> {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        try {
                            String url = "snssdk1128://home";
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
            return;
        }

        //其他交给跳转
        NavigationHelper.handleUrl(tag, context);
    }

    /**
     * The span count equals the number of options, so all options share one row; four options give
     * four equal columns. GridLayoutManager rejects a span count below one, so shareConfList must
     * hold at least one item when this runs from onCreate. Because setShareConfs ignores empty
     * input, that means a non-empty setShareConfs call before the first show.
     */
    private void setupRecyclerView() {
        shareAdapter = new IntraductionShareAdapter(shareConfList);
        shareAdapter.setOnItemClickListener((adapter, view, position) -> {
            handleItemClick(position);
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), shareConfList.size()));
        recyclerView.setAdapter(shareAdapter);

    }


    private void initViews() {
        // Both the close icon and the rl_view area dismiss the sheet.
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.rl_view).setOnClickListener(view -> dismiss());
        // Registering even an empty listener makes rl_button clickable, so taps on it are consumed
        // there instead of reaching a view underneath.
        findViewById(R.id.rl_button).setOnClickListener(view -> {

        });
        recyclerView = findViewById(R.id.rv_invite);
        roundFrameLayout = findViewById(R.id.roundFrameLayout);
        // Only the top corners are rounded, 19 dp each, converted to pixels for the current
        // density.
        roundFrameLayout.setTopLeftRadius(DeviceInfoUtils.dpToPx(context, 19.0f));
        roundFrameLayout.setTopRightRadius(DeviceInfoUtils.dpToPx(context, 19.0f));

    }

    public void setShareListener(EventCallback shareListener) {
        this.shareListener = shareListener;
    }

    public EventCallback getShareListener() {
        return shareListener;
    }

    //根据海报分享链接直接分享到对应平台
    public void sharePoster() {
        // Reads the tag stored by the last poster-share tap. A blank value means the last tap was
        // something else, or no tap has happened, and nothing is shared.
        if (StringUtils2.isBlank(posterShareTag)) {
            return;
        }
        // Splitting happens before URL decoding, so an ampersand inside the tips text must arrive
        // encoded as %26 to stay in the first part; parts beyond the second are ignored.
        String[] tagarray = posterShareTag.split("&");

        // At least two parts (tips and method) are required; a shorter tag is silently ignored.
        if (tagarray.length > 1) {
            String tips = tagarray[0].replace("obdario://poster_share?tips=", "");
            try {
                // If decoding threw the checked encoding exception, tips would keep its
                // still-encoded text.
                tips = URLDecoder.decode(tips, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            String method = tagarray[1].replace("method=", "");
            ShareHelper shareHelper = new ShareHelper();
            shareHelper.setTips(tips);
            // The helper is given an Activity only when the dialog's context is one; otherwise
            // setActivity is never called.
            if (context instanceof Activity) {
                shareHelper.setActivity((Activity) context);
            }

            // The method name is mapped in two steps: first to a local index, then to the
            // ShareHelper target. "weixin_timeline" becomes 0 then target 4, "weixin_friend" 1
            // then 1, "qq" 2 then 2, "qzone" 3 then 5, and "weibo" 4 then 3.
            int shareTarget = 0;
            switch (method) {
                case "weixin_timeline":
                    shareTarget = 0;
                    break;
                case "qq":
                    shareTarget = 2;
                    break;
                case "qzone":
                    shareTarget = 3;
                    break;
                case "weibo":
                    shareTarget = 4;
                    break;
                case "weixin_friend":
                    shareTarget = 1;
                    break;
                default:
                    // An unknown method gives -1, which matches no case below, so setShareTarget
                    // is not called at all.
                    shareTarget = -1;
                    break;
            }
            switch (shareTarget) {
                case 0:
                    //微信
                    shareHelper.setShareTarget(4);
                    break;
                case 1:
                    //微信好友
                    shareHelper.setShareTarget(1);
                    break;
                case 2:
                    //QQ
                    shareHelper.setShareTarget(2);
                    break;
                case 3:
                    //qq空间
                    shareHelper.setShareTarget(5);
                    break;
                case 4:
                    //微博
                    shareHelper.setShareTarget(3);
                    break;
            }
            // The source tag, the app id from the stored "wx_share_key" preference (empty if
            // unset) and the result dialog are applied for every method, including an unknown one.
            shareHelper.setSourceTag("web");
            shareHelper.setAppId(PrefsStore.getString("wx_share_key", ""));
            shareHelper.showResultDialog("");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is attached here rather than in the constructor, and initViews and
        // setupRecyclerView must follow it because they look up views inside that content.
        super.setContentView(dialogView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), WindowManager.LayoutParams.WRAP_CONTENT));
        initViews();
        setupRecyclerView();
    }

    public void setShareConfs(List<DivorceCertificateBean.ShareConfBean> shareConfs) {
        // Null or empty input is ignored and keeps the previous options. Otherwise the same list
        // object handed to the adapter in setupRecyclerView is cleared and refilled; no adapter
        // notification is made here.
        if (shareConfs == null || shareConfs.size() == 0) {
            return;
        }
        this.shareConfList.clear();
        this.shareConfList.addAll(shareConfs);
    }
}
