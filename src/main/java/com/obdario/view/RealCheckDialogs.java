/*
 * Shows a centered, non-cancelable verification prompt: a header image, an SVGA or image
 * animation, a title, a four-column grid of icon-and-label tiles, and up to two buttons. The
 * constructor inflates the layout once and binds the grid adapter to popupList. bindButton fills
 * that list, either from the server-supplied popups or from a fixed set chosen by scene name, and
 * then styles the header, title and animation. setButtons picks which buttons show and wires them
 * to one click listener. That listener reports the choice to the PickListener and then closes the
 * dialog.
 */
package com.obdario.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.DialogNewTipsBean;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.SvgaManager;
import com.obdario.view.adapter.binder.RealCheckBinder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@SuppressLint("NewApi")
public class RealCheckDialogs extends BaseDialog {

    private static final String TAG = "RealCheckDialogs";
    /**
     * Every view field stays null when the constructor gets a null context, which is why each
     * method checks its view before using it.
     */
    private ImageView topBackImage = null;
    private SVGAImageView svgaImage = null;
    private com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView leftButton = null;
    private com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView rightButton = null;
    private TextView titleContent = null;
    private DialogButton button;
    private PickListener pickListener = null;

    private View middleSpace = null;
    private View lastSpace = null;

    private RecyclerView recyclerView = null;

    /**
     * The adapter holds popupList itself, so later edits to the list only reach the grid after
     * notifyDataSetChanged.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();

    private List<DialogNewTipsBean.PopupBean> popupList = new ArrayList<>();

    boolean clicked = false;

    private ConstraintLayout rootLayout = null;

    /**
     * setCancelable(false) and setCanceledOnTouchOutside(false) mean back presses and outside taps
     * leave the dialog open, so only the clickable views wired in setButtons can close it.
     */
    public RealCheckDialogs(Context context) {
        super(context, R.style.commonMyDialog);
        this.context = context;
        window = getWindow();
        // rootLayout is always null at this point because its field initializer has just run, so
        // the layout is inflated on every construction that has a context.
        if (rootLayout == null) {
            if (this.context != null) {
                rootLayout = (ConstraintLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_realcheck_layout, null);
                recyclerView = (RecyclerView) rootLayout.findViewById(R.id.recycle_view);
                leftButton = (com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView) rootLayout.findViewById(R.id.left_bnt);
                rightButton= (com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView) rootLayout.findViewById(R.id.right_bnt);
                titleContent = (TextView) rootLayout.findViewById(R.id.title_content);
                svgaImage = (SVGAImageView) rootLayout.findViewById(R.id.svga_image);
                topBackImage = (ImageView) rootLayout.findViewById(R.id.topback_image);
                lastSpace = rootLayout.findViewById(R.id.last_space);
                middleSpace = rootLayout.findViewById(R.id.middle_space);
                // Four columns, so each four-tile scene set below fills exactly one row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 4);
                // 注册布局
                adapter.register(DialogNewTipsBean.PopupBean.class, new RealCheckBinder(context));
                adapter.setItems(popupList);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);
                //外围点应用的时候不取消dialog
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
        }
        setupWindow();
    }

    /**
     * A blank scene returns without clearing, leaving the list as it was. Any other value clears
     * the list first. An unrecognised scene therefore leaves the grid empty, and each known scene
     * yields exactly four tiles.
     */
    private void addPopupsForScene(String scenes) {
        if (StringUtils2.isBlank(scenes)) return;
        popupList.clear();
        switch (scenes) {
            case "voice_match":
                popupList.add(new DialogNewTipsBean.PopupBean("popup_voice_icon", "语音速配"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_profit_icon", "收益翻倍"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_money_icon", "现金奖励"));
                break;
            case "voice_match_award":
                popupList.add(new DialogNewTipsBean.PopupBean("popup_voice_icon", "语音速配"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_upgrade_icon_new", "魅力升级"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_profit_icon", "收益翻倍"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_money_icon", "现金奖励"));
                break;
            case "video_match":
                popupList.add(new DialogNewTipsBean.PopupBean("popup_video_icon", "视频速配"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_profit_icon", "收益翻倍"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_money_icon", "现金奖励"));
                break;
            case "reply_message":
                popupList.add(new DialogNewTipsBean.PopupBean("popup_information_icon", "回复消息"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_profit_icon", "收益翻倍"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_withdrawal_icon", "提现权益"));
                break;
            case "send_gift":
                popupList.add(new DialogNewTipsBean.PopupBean("popup_give_icon", "赠送礼物"));
                // In the send_gift set, only the second tile's label depends on the AccostManager
                // style flag. Its icon is the same either way.
                if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                    popupList.add(new DialogNewTipsBean.PopupBean("popup_accost_icon", "主动打招呼"));
                } else {
                    popupList.add(new DialogNewTipsBean.PopupBean("popup_accost_icon", "主动搭讪"));
                }
                popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_information_icon", "回复消息"));
                break;
            case "start_live":
                popupList.add(new DialogNewTipsBean.PopupBean("popup_live_icon", "开启直播"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_hot_icon", "上热门"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                popupList.add(new DialogNewTipsBean.PopupBean("popup_income_icon", "礼物收益"));
                break;
            default:
                break;
        }
    }

    /**
     * Only the exact string "1" selects the first background. "0", null and any other value fall
     * through to the second.
     */
    private void updateTopBackground(String verifyType) {
        if (topBackImage != null) {
            if ("1".equals(verifyType)) {
                // 1为语音认证
                topBackImage.setImageResource(R.drawable.popup_autograph_bg);
            } else {
                // 其他情况为真人认证（包括"0"和null）
                topBackImage.setImageResource(R.drawable.popup_real_bg);
            }
        }
    }

    private void loadPopupsFromButton() {
        if (button == null || button.getNewStyle() == null) return;

        if (button.getNewStyle().getPopup() != null && button.getNewStyle().getPopup().size() > 0) {
            String url = "";
            if (!StringUtils2.isBlank(button.getNewStyle().getIcon())) {
                url = button.getNewStyle().getIcon();
            }
            for (DialogNewTipsBean.PopupBean r : button.getNewStyle().getPopup()) {
                r.setIcon(url + r.getIcon());
                popupList.add(r);
            }
        } else if (!StringUtils2.isBlank(button.getNewStyle().getScenes())) {
            addPopupsForScene(button.getNewStyle().getScenes());
        }
    }

    /**
     * Relies on the window captured in the constructor. The transparent background lets the
     * inflated layout's own shape be the visible edge of the dialog.
     */
    public void setupWindow() {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1.0f;//透明度
        attributes.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setWindowParams(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width and content height. This passes the view inflated in the constructor rather
        // than a layout id, so the bound views are the ones shown.
        super.setContentView( rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The scene's metadata comes from a JSON string cached in preferences under
     * "common_key_svga_json_" + scene. If the parsed bean has a name and a URL and SvgaManager
     * reports the file downloaded, the local SVGA is played. Otherwise, a non-blank URL falls back
     * to loading through Glide. A missing or unparseable entry, or an empty URL, leaves the view
     * untouched.
     */
    private void loadSvga(String scene) {
        String svgaJson = PreferenceStore.getInstance().getString("common_key_svga_json_" + scene);
        SvgaListBean bean = new GsonParser().fromJson(svgaJson, SvgaListBean.class);
        String url = "";
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            url = bean.getUrl();
        }
        if (!StringUtils2.isBlank(scene) && bean != null && !TextUtils.isEmpty(bean.getName()) && !TextUtils.isEmpty(bean.getUrl()) && SvgaManager.getInstance().isSvgaDownloaded(bean)) {
            SvgaManager.getInstance().loadSvga(context, scene, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The parse completes asynchronously, so the view reference is checked again
                    // here.
                    if (svgaImage == null) return;
                    if (videoItem == null) return;
                    svgaImage.setVideoItem(videoItem);
                    svgaImage.a(0, true);
                }

                @Override
                public void onError() {

                }
            });
        } else if (!StringUtils2.isBlank(url)) {
            loadImageInto(context, url, svgaImage, new SvgaManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    Logger2.log(TAG, "加载成功");
                }

                @Override
                public void onError() {
                    Logger2.log(TAG, "加载失败");
                }
            });
        }
    }

    // 设置右侧按钮样式
    public void setRightButtonStyle(String style) {
        // Only "2" selects the purple background. Null and every other value give green.
        if (rightButton != null) {
            if ("2".equals(style)) {
                rightButton.setBackgroundResource(R.drawable.purple_gran_shape);
            } else {
                rightButton.setBackgroundResource(R.drawable.green_gran_shape);
            }
        }
    }

    /**
     * Call order matters: the list is filled first, then the header and animation are applied, and
     * the grid is refreshed last. Passing null only stores null and changes nothing on screen. An
     * empty content string keeps the title text already in the layout.
     */
    public void bindButton(DialogButton button) {
        this.button = button;
        if (button != null) {
            loadPopupsFromButton();
            // 根据 new_style 进行样式适配
            if (button.getNewStyle() != null) {
                // 设置标题（只有当 content 不为空时才更新）
                if (StringUtils2.isNotEmpty(button.getNewStyle().getContent())) {
                    if (titleContent != null) {
                        titleContent.setText(button.getNewStyle().getContent());
                    }
                }
                // 设置顶部背景图和认证动画
                updateTopBackground(button.getNewStyle().getVerify_type());
                // The second argument is passed along, but only the verify type decides which
                // scene is loaded.
                loadVerifyAnimation(button.getNewStyle().getVerify_type(), button.getNewStyle().getVerify_svg());
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only counts 1 and 2 change anything. With one button the trailing space is shown, and with
     * two the space between them is shown. Any other value leaves both spaces as they are.
     */
    private void updateSpaceVisibility(int type) {
        switch (type) {
            case 1:
                // 只有一个按钮的情况，显示最后一个空白区域
                if (lastSpace != null) lastSpace.setVisibility(View.VISIBLE);
                if (middleSpace != null) middleSpace.setVisibility(View.GONE);
                break;
            case 2:
                // 有两个按钮的情况，隐藏最后一个空白区域，显示中间空白区域
                if (lastSpace != null) lastSpace.setVisibility(View.GONE);
                if (middleSpace != null) middleSpace.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 根据认证类型加载不同的动画
    private void loadVerifyAnimation(String verifyType, String verifySvga){
        // 根据认证类型加载不同的动画
        if (svgaImage != null) {
            // 1 为语音认证，其他为真人认证
            if ("1".equals(verifyType)) {
                loadSvga("voice_verify");
            } else {
                loadSvga("real_verify");
            }
        }
    }

    /**
     * Only "1" selects the grey outline. Any other value, including null, gives the green outline
     * with matching text colour.
     */
    public void setLeftButtonStyle(String leftBnt) {
        if (leftButton != null) {
            // 灰色样式
            if ("1".equals(leftBnt)) {
                leftButton.setTextColor(Color.parseColor("#AAAAAA"));
                leftButton.setBackgroundResource(R.drawable.gray_line_shape);
            }else {
                // 绿色样式
                leftButton.setTextColor(Color.parseColor("#46C9AD"));
                leftButton.setBackgroundResource(R.drawable.green_line_shape);
            }
        }
    }

    /**
     * svga Svga文件加载图片
     *
     */
    public void loadImageInto(Context context, String imageUrl, SVGAImageView imageView,
                              final SvgaManager.SvgaCallback callback) {
        // 检查上下文有效性
        if (context instanceof Activity) {
            // Glide rejects loads started against a destroyed Activity, so the request is skipped
            // for a finishing or destroyed one. A non-Activity context always proceeds.
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        try {
            Glide.with(context)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // 加载失败
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The callback is told success once a resource is ready.
                            if (callback != null) {
                                callback.onSuccess();
                            }

                            // 确保 ImageView 不为空
                            if (svgaImage == null) {
                                return false;
                            }

                            // resource 为空时不处理
                            if (resource == null) {
                                return false;
                            }

                            // Posted to the main looper so the view is changed on the UI thread.
                            // Glide has already set the resource on the target because the
                            // listener returns false. For an SVGADrawable, the drawable is set
                            // again on svgaImage here before the player is started.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    // 只有 SVGADrawable 才设置到 SVGAImageView 并播放
                                    if (resource instanceof SVGADrawable) {
                                        SVGADrawable svgaDrawable = (SVGADrawable) resource;

                                        svgaImage.setImageDrawable(svgaDrawable);
                                        svgaImage.e();
                                    }
                                }
                            });
                            return false;
                        }
                    })
                    .into(imageView);
            // Runs after every request that does not throw, whatever the load's result.
            SvgaManager.getInstance().preloadVerifySvga();
        } catch (Exception e) {
            Logger2.log(TAG, e.getMessage());
        }
    }

    /**
     * The right text is applied only when non-empty. The left text is applied for any non-null
     * value, so an empty string clears the left label.
     */
    public void setButtonTexts(String rightBnt, String leftBnt) {
        if (!TextUtils.isEmpty(rightBnt) && rightButton != null) {
            rightButton.setRensaVioText(rightBnt);
        }

        if (leftBnt != null && leftButton != null) {
            leftButton.setRensaVioText(leftBnt);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pickListener != null) {
                int id = v.getId();
                if (id == R.id.right_bnt) {
                    clicked = true;
                    pickListener.onPick(DialogEnum.DialogPick.ok, RealCheckDialogs.this, null, null);
                } else if (id == R.id.left_bnt) {
                    clicked = true;
                    pickListener.onPick(DialogEnum.DialogPick.cancel, RealCheckDialogs.this, null, null);
                } else if (id == R.id.svga_image) {
                    clicked = true;
                    pickListener.onPick(DialogEnum.DialogPick.set, RealCheckDialogs.this, null, null);
                }
            }
            // The animation is stopped and the dialog cancelled after the pick is reported. The
            // listener is then nulled, so a late second click can still close the dialog but
            // cannot report another pick.
            if (dismissOnClick) {
                if (svgaImage != null) {
                    svgaImage.b();
                    svgaImage.clearAnimation();
                }
                cancel();
                pickListener = null;
            }
        }
    };

    /**
     * Private and never reassigned in this class, so every click closes the dialog.
     */
    private boolean dismissOnClick = true;

    /**
     * Both buttons are hidden first, so each call starts from no buttons. None returns with both
     * hidden. ok, ok_cancel and ok_cancel_retry show the right button and make the animation
     * clickable. ok_cancel, ok_cancel_retry and cancel show the left button. For example,
     * ok_cancel gives count 2 and a middle space, while ok or cancel gives count 1 and a trailing
     * space. Any type matching neither group leaves count 0 and the spaces unchanged.
     */
    public void setButtons(DialogEnum.DialogType dialogType, PickListener pickListener) {
        if (rootLayout == null) return;
        clicked = false;
        this.pickListener = pickListener;
        if (leftButton != null)
            leftButton.setVisibility(View.GONE);
        if (rightButton != null)
            rightButton.setVisibility(View.GONE);
        if (dialogType == DialogEnum.DialogType.None) {
            return;
        }
        int count = 0;
        switch (dialogType) {
            case ok:
            case ok_cancel_retry:
            case ok_cancel:
                if (rightButton != null) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(clickListener);
                    rightButton.setOnClickListener(clickListener);
                }
                if (svgaImage != null) {
                    svgaImage.setOnClickListener(clickListener);
                }
                count++;
            default:
                break;
        }
        switch (dialogType) {
            case ok_cancel_retry:
            case ok_cancel:
            case cancel:
                if (leftButton != null) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setOnClickListener(clickListener);
                }
                count++;
                break;
        }
        // 根据按钮数量控制空白区域显示
        if (count > 0) {
            updateSpaceVisibility(count);
        }
    }

    /**
     * pick is ok, cancel or set. This class always passes null for checkBox and cache.
     */
    public interface PickListener {
        public void onPick(DialogEnum.DialogPick pick, RealCheckDialogs realCheckDialogs, Object checkBox, Object cache);
    }
}
