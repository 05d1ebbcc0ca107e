/*
 * Shows a user's or a family's medals in a three-column grid and lets the viewer light medals by
 * sending gifts. Network tasks report to onSuccess3, which parses the results and posts
 * MSG_UPDATE_LIST to the handler. The handler rewrites medalList in place, the same list the
 * MultiTypeAdapter renders, and appends a trailing button item. A self-rescheduling
 * MSG_RANDOM_LIGHT cycle marks a few owned medals to shine every 2.5 s. Tapping a medal opens its
 * details or requests its gift list. On OK, showConfirmDialog leads to sendGiftMessages, which
 * sends the gifts and reloads the list.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.table.cache.CacheStore;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.GlideRequestHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.live.asynctask.MedalGiftListTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.ActiveMedalDialog;
import com.obdario.live.view.OneGiftLightMedalNotLiveDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.live.view.OneKeyLightMedalNotLiveDialog;
import com.obdario.live.view.TwoKeyLightMedalNotLiveDialog;
import com.obdario.more.asynctask.JsonResultTask;
import com.obdario.more.asynctask.MedalListTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.binder.MedalItemBinder;
import com.obdario.view.adapter.binder.MedalItemButtonBinder;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each task started below is handed this activity, and onSuccess3 dispatches on the task id. The
 * AndroidFragmentApplication.Callbacks method exit is a no-op.
 */
public class GetMedalListNewActivity extends BaseActivity implements ResultListener2, AndroidFragmentApplication.Callbacks {
    /**
     * Number of list positions the random-light cycle treats as one page. pageSize starts from
     * this value.
     */
    public static final int DEFAULT_PAGE_SIZE = 12;
    /**
     * Grid column count. The button item spans all three columns and each medal takes one cell.
     */
    public static final int DEFAULT_SPAN_COUNT = 3;
    /**
     * Points at the most recently created screen from onCreate. It is set back to null in any
     * instance's onDestroy.
     */
    public static GetMedalListNewActivity instance;
    /**
     * Handler message codes. MSG_RANDOM_LIGHT reschedules itself, and MSG_UPDATE_LIST carries a
     * medal list in obj.
     */
    private static final int MSG_RANDOM_LIGHT = 4;
    private static final int MSG_UPDATE_LIST = 3;

    private FaceGifHelper faceGifHelper;
    private ViewGroup giftAnimLayout;
    private SVGAImageView headerSvga;
    private String headerUrl;
    private SVGAImageView leftLightSvga;
    private SVGAImageView lightSvga;
    private Button backButton;

    private boolean isFromTag;
    private RecyclerView recyclerView;
    private SVGAImageView rightLightSvga;

    /**
     * Medal the viewer tapped to light up. The light-up dialogs read its prestige and description,
     * so it must be set before the gift-list result is handled.
     */
    public MedalEntity selectedMedal;
    /**
     * A value of 1 selects the family list: family request, no cache, and no light-up on click.
     * Any other value selects a user's medals.
     */
    private int medalType;
    private String familyId = "";
    private String userId = "";
    private String familyName = "";
    /**
     * Medal id from the intent that is opened automatically once matching data arrives. It is
     * cleared after the first match.
     */
    private String medalIdTag;

    private VideoChatGiftAnimView giftAnimView;

    /**
     * This list instance is handed to the adapter in initData and is only ever mutated in place,
     * so notifyDataSetChanged sees each change. Assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<MedalEntity> medalList = new ArrayList<>();
    public String showName = "";

    private GsonParser jsonParser = new GsonParser();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Dynamic entity for the header SVGA. applyMedalData fills its "lightup" text slot and
     * loadHeaderImage fills its "head" image slot.
     */
    private SVGADynamicEntity svgaTextDrawer = new SVGADynamicEntity();
    /**
     * Makes sure the looping background light starts only once, whichever header callback fires
     * first.
     */
    private boolean lightAnimShown = false;

    TextView titleView;
    /**
     * Number of entries whose is_own is "1", recomputed on every MSG_UPDATE_LIST. It bounds the
     * positions the random-light cycle scans and picks from.
     */
    private int ownedMedalCount = 0;
    private Random random = new Random();
    /**
     * Positions already marked in the current random-light pass, so the same medal is not picked
     * twice.
     */
    private List<Integer> startedIndexes = new ArrayList<>();
    private int pageSize = DEFAULT_PAGE_SIZE;
    private int currentPage = 0;
    /**
     * Tuning for random picks. A fully owned page picks
     * random.nextInt(maxRandomCount)+minRandomCount, so 1 to 3 medals. A partial page picks 1 to
     * pageOwnedCount/randomDivisor+1.
     */
    private int maxRandomCount = 3;
    private int minRandomCount = 1;
    private int pageOwnedCount = 0;
    private int randomDivisor = 4;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. List
     * rebuilds and random-light passes therefore run one after another on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint({"HandlerLeak"})
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int iNextInt;
            switch (message.what) {
                case MSG_UPDATE_LIST:
                    // Replaces the list contents with the posted medals and appends a blank entity
                    // flagged as button. The linker maps that entity to MedalItemButtonBinder, and
                    // the span lookup stretches it over a full row.
                    ArrayList list = (ArrayList) message.obj;
                    medalList.clear();
                    medalList.addAll(list);
                    MedalEntity medalEntity = new MedalEntity();
                    medalEntity.setButton(true);
                    medalList.add(medalEntity);
                    // Owned count after the rebuild. For example, 5 medals of which 3 have is_own
                    // "1", plus the button, give 3.
                    ownedMedalCount = 0;
                    for (MedalEntity entity : medalList) {
                        if (entity != null && "1".equals(entity.getIs_own())) {
                            ownedMedalCount++;
                        }
                    }
                    notifyAdapterChanged();
                    break;
                case MSG_RANDOM_LIGHT:
                    // Page by page, randomly mark a few owned medals to play their shine animation
                    handler.removeMessages(MSG_RANDOM_LIGHT);
                    // Pending cycles were removed just above, so each applyMedalData that sends
                    // MSG_RANDOM_LIGHT restarts a single cycle instead of stacking another.
                    if (medalList != null) {
                        if (ownedMedalCount > 0) {
                            // Each pass starts clean: earlier marks and picked positions are
                            // cleared before new ones are chosen.
                            startedIndexes.clear();
                            currentPage = 0;
                            for (MedalEntity medalEntity2 : medalList) {
                                medalEntity2.setStart(false);
                            }
                            iNextInt = 0;
                            do {
                                pageOwnedCount = 0;
                                // Counts owned entries in the current page, limited to positions
                                // below ownedMedalCount. For example, with 15 owned, page 0 scans
                                // positions 0-11 and page 1 scans 12-14.
                                for (int i = pageSize * currentPage; i < pageSize * (currentPage + 1) && i < ownedMedalCount; i++) {
                                    if (i < ownedMedalCount && "1".equals(medalList.get(i).getIs_own())) {
                                        pageOwnedCount++;
                                    }
                                }
                                if (pageOwnedCount > 0) {
                                    // For a full page of 12 owned, 1 to 3 are picked. Otherwise 1
                                    // to pageOwnedCount/4+1 are picked; for example, 5 owned give
                                    // maxPicks 2, so 1 or 2 picks.
                                    int pickCount = random.nextInt(maxRandomCount) + minRandomCount;
                                    if (pageOwnedCount != pageSize) {
                                        int maxPicks = (pageOwnedCount / randomDivisor) + 1;
                                        if (maxPicks > 0) {
                                            pickCount = random.nextInt(maxPicks) + minRandomCount;
                                        } else {
                                            pickCount = 1;
                                        }
                                    }
                                    // Keeps at least one owned medal on the page unmarked. For
                                    // example, pageOwnedCount 3 with pickCount 3 becomes 2, and a
                                    // page with a single owned medal gets 0 picks.
                                    if (pickCount >= pageOwnedCount) {
                                        pickCount = pageOwnedCount - 1;
                                        if (pickCount <= 0) {
                                            pickCount = 0;
                                        }
                                    }
                                    // Draws random positions inside the page's owned span until
                                    // pickCount distinct owned entries are marked. iNextInt
                                    // becomes 1 as soon as any entry is marked.
                                    while (pickCount > 0) {
                                        int pickIndex = random.nextInt(pageOwnedCount) + (currentPage * pageSize);
                                        if (pickIndex <= medalList.size() - 1 && !startedIndexes.contains(pickIndex) && "1".equals(medalList.get(pickIndex).getIs_own())) {
                                            medalList.get(pickIndex).setStart(true);
                                            startedIndexes.add(pickIndex);
                                            pickCount--;
                                            iNextInt = 1;
                                        }
                                    }
                                }
                                // The loop moves to the next page only while the current page was
                                // completely owned. For example, 15 owned medals run pages 0 and
                                // 1, where page 1 counts 3 and ends the pass.
                                currentPage++;
                            } while (pageOwnedCount == pageSize);
                        } else {
                            // With no owned medals nothing is marked, and the fallback below is
                            // skipped as well.
                            iNextInt = 0;
                        }
                        // Nothing was marked: fall back to one random medal, never the trailing button item
                        if (iNextInt == 0 && ownedMedalCount > 0 && (iNextInt = random.nextInt(ownedMedalCount)) < medalList.size() - 1 && iNextInt > -1) {
                            medalList.get(iNextInt).setStart(true);
                        }
                        // Re-arms the cycle every 2.5 s. onDestroy removes it through
                        // removeCallbacksAndMessages.
                        handler.sendEmptyMessageDelayed(MSG_RANDOM_LIGHT, 2500L);
                        break;
                    } else {
                        // A null medalList ends the cycle without rescheduling.
                        return;
                    }
            }
        }
    };

    /**
     * Receives the two actions registered in registerGiftReceiver. These include the
     * liveGiftAnimation broadcasts that sendGiftMessages sends for animated gifts.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (liveGift != null) {
                    // The receiver avatar and name come from this screen's header URL and
                    // showName, with nulls turned into empty strings.
                    liveGift.setGiftReceiverAvatar(StringUtils2.nullToEmpty(GetMedalListNewActivity.this.headerUrl));
                    liveGift.setGiftReceiver(StringUtils2.nullToEmpty(showName));
                    // Gifts with no animation type, or with type "0", are not played here.
                    if (StringUtil.isEmptyValue(liveGift.getAnim_type()) || "0".equals(liveGift.getAnim_type())) {
                        return;
                    }
                    // The gift view is created on first use. If the layout was not found, the gift
                    // is dropped.
                    if (GetMedalListNewActivity.this.ensureGiftAnimView()) {
                        GetMedalListNewActivity.this.giftAnimView.waitingGifts.add(liveGift);
                        GetMedalListNewActivity.this.giftAnimView.playNextGift();
                        return;
                    }
                    return;
                }
                return;
            }
            if (BroadcastActions.refreshMedalList.equals(intent.getAction())) {
                // With a medal id, the reload runs after 1 s on the main looper and passes the id
                // to MedalListTask, and onSuccess3 then tries replaceMedalInList. Without an id,
                // the whole list reloads and EVENT_CODE_0190 is sent with the shown user id.
                final String medalId = intent.getStringExtra("KEY_DATA");
                if (StringUtils2.isNotEmpty(medalId)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMedals(false, medalId);
                        }
                    }, 1000);
                } else {
                    loadMedals(false, "");
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0190", userId));
                }
            }
        }
    };

    /**
     * Returns true once giftAnimView exists. On first use it creates the view as a full-size child
     * of giftAnimLayout, gives it the support fragment manager and stops its animations. It
     * returns false only when the layout is null.
     */
    private boolean ensureGiftAnimView() {
        if (this.giftAnimView != null) {
            return true;
        }
        if (this.giftAnimLayout == null) {
            return false;
        }
        this.giftAnimView = new VideoChatGiftAnimView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.giftAnimLayout.addView(this.giftAnimView, layoutParams);
        this.giftAnimView.setmFragmentManager(getSupportFragmentManager());
        this.giftAnimView.stopAllAnimations();
        return true;
    }

    /**
     * Applies the medal list cached under this user id and the "medal_list" key, flagged as cache
     * data. A null or empty entry changes nothing.
     */
    private void loadCachedMedals() {
        String cachedJson = CacheStore.getInstance().getValue(StringUtils2.nullToEmpty(this.userId), "medal_list");
        if (!StringUtils2.isNullOrEmpty(cachedJson)) {
            applyMedalData(this.jsonParser.fromJson(cachedJson, MedalListDataBean.class), true);
        }
    }

    /**
     * Builds the header drawable on svgaTextDrawer so its text and avatar slots are shown, then
     * starts the looping background light from the header's progress. The left and right lights
     * each play once.
     */
    private void loadSvgaAnimations() {
        SvgaManager.getInstance().loadSvga(this, "medal_title_svga_circular", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem, svgaTextDrawer);
                headerSvga.setImageDrawable(drawable);
                headerSvga.setLoops(1);
                headerSvga.setClearsAfterStop(false);
                headerSvga.e();

                headerSvga.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                        // The background light starts once the header passes frame 12, or when it
                        // finishes if it never got that far. lightAnimShown stops the two
                        // callbacks from starting it twice.
                        if (frame > 12 && !lightAnimShown) {
                            lightAnimShown = true;
                            playSvga(lightSvga, "medal_title_bg_light", true);
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (!lightAnimShown) {
                            lightAnimShown = true;
                            playSvga(lightSvga, "medal_title_bg_light", true);
                        }
                    }
                });
            }

            @Override
            public void onError() {
            }
        });

        // Loads the avatar into the "head" slot of svgaTextDrawer, the same entity the header
        // drawable is built with.
        loadHeaderImage();
        playSvga(this.rightLightSvga, "medal_light_right", false);
        playSvga(this.leftLightSvga, "medal_light_left", false);
    }

    /**
     * Looks up views from two resource classes and wires the back button to finish. This must run
     * before initData, which writes titleView and sets the recycler's adapter.
     */
    protected void initViews() {
        titleView = findViewById(com.obdario.R.id.public_titlebar_layou_title);
        this.giftAnimLayout = findViewById(com.zq.ms.R.id.video_chat_gift_anim_layout);
        this.backButton = findViewById(com.obdario.R.id.navbar_leftButton);
        this.headerSvga = findViewById(com.obdario.R.id.headersvga);
        this.leftLightSvga = findViewById(com.obdario.R.id.left_light_svga);
        this.rightLightSvga = findViewById(com.obdario.R.id.right_light_svga);
        this.lightSvga = findViewById(com.obdario.R.id.light_svga);
        this.recyclerView = findViewById(com.zq.ms.R.id.recycler_view);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GetMedalListNewActivity.this.finish();
            }
        });
        // The span lookup reads medalList by adapter position, so the list and the adapter items
        // must stay the same list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, DEFAULT_SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (medalList != null) {
                    return medalList.get(position).isButton() ? 3 : 1;
                }
                return DEFAULT_SPAN_COUNT;
            }
        });

        this.recyclerView.setLayoutManager(gridLayoutManager);
        // faceGifHelper is started here and passed to the light-up dialogs. onDestroy stops it.
        this.faceGifHelper = new FaceGifHelper(this);
        this.faceGifHelper.setTagMode(com.obdario.R.color.common_c_2bb2ff);
        this.faceGifHelper.setShowLinks(false);
        this.faceGifHelper.setGifEnabled(true);
        this.faceGifHelper.startThread();
    }

    /**
     * Registers liveGiftAnimation and refreshMedalList as not exported, so other apps' broadcasts
     * do not reach giftReceiver. onDestroy unregisters it.
     */
    private void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        intentFilter.addAction(BroadcastActions.refreshMedalList);
        ContextCompat.registerReceiver(this, this.giftReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Skipped once the activity is finishing or destroyed. Loads headerUrl as a center-cropped
     * circle. The bitmap goes into the "head" slot on the UI thread, and both callbacks return
     * false so Glide finishes its own handling.
     */
    private void loadHeaderImage() {
        if (!isFinishing() && !isDestroyed()) {
            GlideRequestHelper.with(this).asBitmap().load(headerUrl)
                    .placeholder(com.obdario.R.drawable.common_def_image_header_circle)
                    .transform(new CenterCrop(), new CircleCrop())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            GetMedalListNewActivity.this.runOnUiThread(() -> {
                                if (GetMedalListNewActivity.this.svgaTextDrawer != null) {
                                    GetMedalListNewActivity.this.svgaTextDrawer.setDynamicImage(bitmap, "head");
                                }
                            });

                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .submit();
        }
    }

    public void initData() {
        this.userId = getIntent().getStringExtra("userid");
        isFromTag = getIntent().getBooleanExtra("KEY_FROM_TAG", false);
        medalIdTag = getIntent().getStringExtra("KEY_MEDAL_ID_TAG");

        // An empty userid extra means the logged-in user's own medals are shown.
        if (StringUtil.isEmptyValue(this.userId)) {
            this.userId = ApplicationBase.getLoginUser().getUserid();
        }

        this.familyId = getIntent().getStringExtra("familyId");
        this.familyName = getIntent().getStringExtra("familyName");
        this.medalType = getIntent().getIntExtra("index", 0);
        this.showName = getIntent().getStringExtra("KEY_SHOWNAME");
        this.headerUrl = getIntent().getStringExtra("KEY_SHOWHEADER");
        // Without KEY_FROM_TAG, a blank avatar falls back to the current user's avatar and an
        // empty name falls back to "我". With the tag, applyMedalData may later replace both from
        // server data.
        if (!isFromTag) {
            if (StringUtils2.isBlank(this.headerUrl) && ApplicationBase.getUserInfo() != null && !StringUtils2.isBlank(ApplicationBase.getUserInfo().getAvatar())) {
                this.headerUrl = ApplicationBase.getUserInfo().getAvatar();
            }
            this.showName = TextUtils.isEmpty(this.showName) ? "我" : this.showName;
        }
        // Viewing one's own medals always shows "我", whatever name the intent carried.
        if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(this.userId)) {
            this.showName = "我";
        }
        // A family list is titled with the family name, or nothing when it is empty, before the
        // suffix. Other lists use showName.
        if (this.medalType == 1) {
            this.titleView.setText((StringUtil.isEmptyValue(this.familyName) ? "" : this.familyName) + "家族的勋章");
        } else {
            this.titleView.setText(this.showName + "的勋章");
        }
        // Any cached data is applied synchronously here, so headerUrl is settled before
        // loadSvgaAnimations. The list update it posts runs only after onCreate returns, and by
        // then the adapter below holds medalList.
        loadMedals(true, "");
        this.adapter.setItems(medalList);
        MedalItemBinder medalItemBinder = new MedalItemBinder(this.userId, this
                , recyclerView
        );
        // Clicks on MedalEntity items go to onMedalClick. Any other object is ignored.
        medalItemBinder.setListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object obj) {
                if (obj instanceof MedalEntity) {
                    MedalEntity medalEntity = (MedalEntity) obj;
                    GetMedalListNewActivity.this.onMedalClick(medalEntity);
                }
            }
        });
        // Linker index 1 selects MedalItemButtonBinder for the button item and 0 selects
        // MedalItemBinder, following the order given to to().
        this.adapter.register(MedalEntity.class)
                .to(medalItemBinder, new MedalItemButtonBinder()).withLinker(new Linker<MedalEntity>() {
            @Override
            public int index(int position, @NonNull MedalEntity medalEntity) {
                return medalEntity.isButton() ? 1 : 0;
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Only opens CommonUtils.showCommonDialog for this activity.
     */
    public void playNextGiftAnimation() {
        CommonUtils.showCommonDialog(this);
    }

    /** 显示金币余额不足信息 */
    public void showNotEnoughGoldDialog() {
        // Only the OK pick is handled, and it shows a default toast through CommonUtils.
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("金币余额不足");
        dialogs.setMessageText("无法进行礼品赠送，请充值金币");
        dialogs.setCancelable(true);
        dialogs.setButtonTexts("去充值", "取消", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, extra1, extra2) -> {
            if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                CommonUtils.showDefaultToast(GetMedalListNewActivity.this);
            }
        });
        dialogs.show();
    }

    /**
     * Requests the gold balance under task id 85. The 85 branch of onSuccess3 stores goldcoin and
     * jifen.
     */
    public void refreshGoldCoin() {
        new JsonResultTask(this, 85).executeTask(new String[]{"goldcoin"});
    }

    /**
     * Redraws the whole grid. It is called after the handler rebuilds medalList.
     */
    public void notifyAdapterChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        initFullStatusBar = false;
        super.onCreate(bundle);
        enableDefaultStyle = false;
        setContentView(com.obdario.R.layout.activity_medal_new_list);
        SvgaManager.getInstance().preloadMedalSvga();
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.INSTANCE.applyStatusBar(this);
        StatusBarUtils.setBarHeight(findViewById(com.obdario.R.id.view_space));
        // Order matters. initViews finds the views that initData fills, initData sets the
        // headerUrl that loadSvgaAnimations loads, and the receiver is registered last, once the
        // list and gift layout are ready.
        instance = this;
        initViews();
        initData();
        loadSvgaAnimations();
        registerGiftReceiver();
    }

    /**
     * Releases SVGA views and cancels every pending handler message, which stops the 2.5 s
     * random-light cycle. It also clears the static instance, stops faceGifHelper, unregisters
     * giftReceiver and releases the gift view if one was made.
     */
    @Override
    protected void onDestroy() {
        SvgaManager.getInstance().releaseSvgaViews(this);
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        instance = null;
        if (this.faceGifHelper != null) {
            this.faceGifHelper.stopAll();
            this.faceGifHelper.wakeUp();
        }
        unregisterReceiver(this.giftReceiver);
        if (this.giftAnimView != null) {
            this.giftAnimView.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches finished tasks by id: 3 is the user medal list, 82 the family list, 85 the gold
     * balance and 12 the gift list for lighting a medal. Other ids are ignored.
     */
    @Override
    public void onSuccess3(int taskId, Map<String, Object> resultMap) {
        if (taskId != 3) {
            if (taskId != 82) {
                if (taskId != 85) {
                    if (taskId == 12) {
                        // An errno of -1 shows a network toast. Any other non-zero errno shows the
                        // error dialog with the medal's name and icon.
                        int errno = (Integer) resultMap.get("errno");
                        String medalName = (String) resultMap.get("name");
                        String medalIconUrl = (String) resultMap.get("image");
                        String medalId = (String) resultMap.get("id");
                        if (errno != 0) {
                            if (errno == -1) {
                                ToastUtil.show("网络异常，请检查网络");
                                return;
                            } else {
                                showErrorDialog(medalName, medalIconUrl);
                                return;
                            }
                        }
                        String giftsJson = (String) resultMap.get("result");
                        String sumGold = (String) resultMap.get("sumgold");
                        // Parses the gift list. An empty list opens the selected medal's details
                        // without a button, provided a medal was selected.
                        List list = (List) new Gson().fromJson(giftsJson, new TypeToken<ArrayList<Gift>>() {
                        }.getType());
                        if (list != null && list.size() < 1) {
                            if (this.selectedMedal != null) {
                                Intent intent = new Intent(this, (Class<?>) MedalDialogActivity.class);
                                intent.putExtra("showButton", false);
                                intent.putExtra("medal", this.selectedMedal);
                                intent.putExtra("index", this.medalType);
                                intent.putExtra("toUserid", this.userId);
                                startActivity(intent);
                                overridePendingTransition(com.obdario.R.anim.activity_dialog_enter, com.obdario.R.anim.activity_dialog_exit);
                                return;
                            }
                            return;
                        }
                        // Several gifts with one of them needing more than a single piece
                        boolean needsSeveralPieces = false;
                        if (list != null && list.size() > 1) {
                            Iterator it = list.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                Gift gift = (Gift) it.next();
                                if (gift != null && StringUtil.parseIntOrDefault(gift.getNum(), 0) > 1) {
                                    needsSeveralPieces = true;
                                    break;
                                }
                            }
                        }
                        // For example, gifts with num 1 and 3 go to the two-key dialog, and a
                        // single gift with num 5 goes to the one-gift dialog. Two gifts with num 1
                        // each go to the one-key dialog, and a num that does not parse counts as
                        // 0.
                        if (needsSeveralPieces) {
                            showTwoKeyLightDialog(medalName, medalIconUrl, medalId, list, sumGold);
                            return;
                        }
                        if (list != null && list.size() == 1) {
                            showOneGiftLightDialog(medalName, medalIconUrl, medalId, list, sumGold, (Gift) list.get(0));
                            return;
                        } else {
                            showOneKeyLightDialog(medalName, medalIconUrl, medalId, list, sumGold);
                            return;
                        }
                    }
                    return;
                }
                // Stores goldcoin through PrefsStore and jifen in the default preferences with a
                // synchronous commit. A JSON error is printed and the remaining keys are skipped.
                JSONObject resultJson = (JSONObject) resultMap.get("result");
                if (resultJson != null) {
                    try {
                        if (resultJson.has("goldcoin")) {
                            PrefsStore.commitString("goldcoin", resultJson.getString("goldcoin"));
                        }
                        if (resultJson.has("jifen")) {
                            String jifen = resultJson.getString("jifen");
                            ApplicationBase.defaultPreferences.edit().putString("jifen", jifen).commit();
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            // Family list: the "data" field of resultStr becomes the medal list. It is posted only
            // as MSG_UPDATE_LIST, so this branch starts no random-light cycle.
            String resultStr = (String) resultMap.get("resultStr");
            if (StringUtil.isNotEmptyValue(resultStr)) {
                JSONObject dataJson = JsonUtils.parseJsonObject(resultStr, false);
                if (dataJson == null || !dataJson.has("data")) {
                    return;
                }
                List<MedalEntity> medals = (List) ImageLoaderConfig.gson.fromJson(dataJson.optString("data").toString(), new TypeToken<ArrayList<MedalEntity>>() {
                }.getType());
                if (EmptyUtils.isNotEmpty(medals)) {
                    postMessage(MSG_UPDATE_LIST, medals);
                    return;
                }
                return;
            }
            return;
        }
        // User list: a single-medal refresh is applied in place when possible, and nothing else
        // happens. Otherwise the data is applied and cached. When dataBean is null an empty string
        // is cached, which loadCachedMedals skips.
        MedalListDataBean dataBean = (MedalListDataBean) resultMap.get("list");
        String medalId = (String) resultMap.get("medalId");
        if (replaceMedalInList(dataBean, medalId)) {
            return;
        }
        String jsonPrettify = "";
        if (dataBean != null) {
            applyMedalData(dataBean, false);
            jsonPrettify = this.jsonParser.toJson(dataBean);
        }
        CacheStore.getInstance().putValue(StringUtils2.nullToEmpty(this.userId), "medal_list", StringUtils2.nullToEmpty(jsonPrettify));
    }

    /**
     * Shows nothing once the activity is finishing or destroyed. Any exception from show is
     * swallowed, so in that case no dialog appears.
     */
    public void showErrorDialog(String medalName, String medalIconUrl) {
        if (!isFinishing() && !isDestroyed()) {
            OneKeyLightMedalErrorDialog oneKeyLightMedalErrorDialog = new OneKeyLightMedalErrorDialog();
            oneKeyLightMedalErrorDialog.setMedalIconUrl(medalIconUrl);
            oneKeyLightMedalErrorDialog.setMedalName(medalName);
            try {
                oneKeyLightMedalErrorDialog.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Requests the gifts needed to light medalId for the shown user, with this activity as
     * MedalGiftListTask's listener.
     */
    public void lightUpMedal(String medalId) {
        new MedalGiftListTask(this, this).executeTask(new String[]{medalId, this.userId, ""});
    }

    /**
     * Needs selectedMedal, because its prestige and description are read here. showName goes in as
     * the source id and the shown user's id as the target. Like the other light-up dialogs, it is
     * shown under OneKeyLightMedalDialog.TAG.
     */
    public void showTwoKeyLightDialog(String medalName, String medalIconUrl, String medalId, List<Gift> gifts, String price) {
        if (!isFinishing() && !isDestroyed()) {
            TwoKeyLightMedalNotLiveDialog twoKeyLightMedalNotLiveDialog = new TwoKeyLightMedalNotLiveDialog();
            twoKeyLightMedalNotLiveDialog.setMedalExtra("");
            twoKeyLightMedalNotLiveDialog.setMedalIconUrl(medalIconUrl);
            twoKeyLightMedalNotLiveDialog.setMedalId(medalId);
            twoKeyLightMedalNotLiveDialog.setSourceId(showName);
            twoKeyLightMedalNotLiveDialog.setTargetUserId(userId);
            twoKeyLightMedalNotLiveDialog.setMedalName(medalName);
            twoKeyLightMedalNotLiveDialog.setGifts(gifts);
            twoKeyLightMedalNotLiveDialog.setFaceGifHelper(this.faceGifHelper);
            twoKeyLightMedalNotLiveDialog.setCharmValue(this.selectedMedal.getPrestige());
            twoKeyLightMedalNotLiveDialog.setMedalDesc(this.selectedMedal.getDesc());
            twoKeyLightMedalNotLiveDialog.setContentFragment((ContentFragment) null);
            twoKeyLightMedalNotLiveDialog.setPrice(price);
            twoKeyLightMedalNotLiveDialog.setCharmEnabled(true);
            try {
                twoKeyLightMedalNotLiveDialog.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * OK hands the gifts to ConfirmDialogListener, which sends them after 700 ms. The other button
     * sends nothing.
     */
    public void showConfirmDialog(List gifts, String toUserId) {
        if (!isFinishing() && !isDestroyed()) {
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
            customObdarioDialogs.setTitle("提示");
            customObdarioDialogs.setMessageText("确认点亮勋章吗?");
            customObdarioDialogs.setCancelable(true);
            customObdarioDialogs.setButtonTexts("确定", "再看看", null);
            customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new ConfirmDialogListener(this, gifts, toUserId, customObdarioDialogs));
            customObdarioDialogs.show();
        }
    }

    /**
     * Loads an SVGA asset into the given view. With loop true it repeats forever (loops -1);
     * otherwise it plays once and keeps its last frame. Parse errors are ignored.
     */
    private void playSvga(final SVGAImageView SVGAImageView, String assetName, final boolean loop) {
        SvgaManager.getInstance().loadSvga(this, assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable sVGADrawable = new SVGADrawable(videoItem);
                SVGAImageView.setImageDrawable(sVGADrawable);
                if (loop) {
                    SVGAImageView.setLoops(-1);
                } else {
                    SVGAImageView.setLoops(1);
                    SVGAImageView.setClearsAfterStop(false);
                }
                SVGAImageView.e();

                SVGAImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int frame, double percentage) {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onPause() {
                    }
                });
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * A null medal is ignored. Medals with active_info open ActiveMedalDialog. In a user list, a
     * medal that is not owned (is_own "0") but lightable (islitup "1") triggers the gift request.
     * Every other case opens MedalDialogActivity with the medal, list type and shown user.
     */
    private void onMedalClick(MedalEntity medalEntity) {
        if (medalEntity != null) {
            if (medalEntity.getActive_info() != null) {
                ActiveMedalDialog activeMedalDialog = new ActiveMedalDialog(this);
                activeMedalDialog.bindMedal(medalEntity);
                activeMedalDialog.show();
                return;
            }
            if (this.medalType != 1
                    && medalEntity.getIs_own().equals("0")
                    && medalEntity.getIslitup().equals("1")) {
                // selectedMedal is assigned before the request because the dialogs opened from its
                // result read it.
                this.selectedMedal = medalEntity;
                lightUpMedal(medalEntity.getId());
                return;
            }
            Intent intent = new Intent(this, (Class<?>) MedalDialogActivity.class);
            intent.putExtra("medal", medalEntity);
            intent.putExtra("index", this.medalType);
            intent.putExtra("toUserid", this.userId);
            startActivity(intent);
            overridePendingTransition(com.obdario.R.anim.activity_dialog_enter, com.obdario.R.anim.activity_dialog_exit);
        }
    }

    /**
     * Queues obj under code what. It is handled in order with the other messages on the handler's
     * thread.
     */
    public void postMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        this.handler.sendMessage(message);
    }

    /**
     * Family lists always use FamilyRequestTask 82 and ignore showCache and medalId. User lists
     * optionally apply the cache first, then request MedalListTask 3 with medalId for a
     * single-medal refresh.
     */
    public void loadMedals(boolean showCache, String medalId) {
        if (this.medalType == 1) {
            new FamilyRequestTask(this, 82).executeTask(new String[]{this.familyId});
            return;
        }
        if (showCache) {
            loadCachedMedals();
        }
        new MedalListTask(this, 3, medalId).executeTask(new String[]{this.userId});
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {
    }

    /**
     * Null data is ignored. Otherwise the steps run in this order: header text, list plus a new
     * random-light cycle, the tag-mode name and avatar, and the one-time automatic open of
     * medalIdTag.
     */
    private void applyMedalData(MedalListDataBean medalListDataBean, boolean fromCache) {
        if (medalListDataBean != null) {
            if (!StringUtils2.isNullOrEmpty(medalListDataBean.getText())) {
                TextPaint textPaint = new TextPaint();
                // Longer texts get a smaller font. For example, a 9-character text uses 8.5 dp and
                // an 8-character text uses 9 dp.
                if (StringUtils2.nullToEmpty(medalListDataBean.getText()).length() >= 9) {
                    textPaint.setTextSize(DeviceInfoUtils.dpToPxWithDpi(this, 8.5f));
                } else {
                    textPaint.setTextSize(DeviceInfoUtils.dpToPxWithDpi(this, 9.0f));
                }
                textPaint.setAntiAlias(true);
                textPaint.setColor(Color.parseColor("#ffffff"));
                this.svgaTextDrawer.setDynamicText(StringUtils2.nullToEmpty(medalListDataBean.getText()), textPaint, "lightup");
            }
            List<MedalEntity> data = medalListDataBean.getData();
            if (EmptyUtils.isNotEmpty(data)) {
                // MSG_UPDATE_LIST is queued before MSG_RANDOM_LIGHT on the same handler, so the
                // pass runs on the new list. Empty data queues neither message.
                postMessage(MSG_UPDATE_LIST, data);
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(MSG_RANDOM_LIGHT);
                }
            }
            // In tag mode, the server nickname and avatar replace the intent's values and the
            // title is rebuilt. The avatar reloads only for network data, because the cached call
            // happens in initData before loadSvgaAnimations loads the header.
            if (isFromTag) {
                if (!TextUtils.equals(showName, medalListDataBean.getNickname())) {
                    this.showName = StringUtils2.nullToEmpty(medalListDataBean.getNickname());
                    if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(this.userId)) {
                        this.showName = "我";
                    }
                    this.titleView.setText(this.showName + "的勋章");
                }
                if (!TextUtils.equals(headerUrl, medalListDataBean.getAvatar())) {
                    this.headerUrl = StringUtils2.nullToEmpty(medalListDataBean.getAvatar());
                    if (!fromCache) {
                        loadHeaderImage();
                    }
                }
            }
            // The first medal whose id equals medalIdTag is opened and the tag is cleared, so
            // later refreshes do not reopen it.
            if (StringUtils2.isNotEmpty(medalIdTag) && ObjectUtils.isNotEmpty(data)) {
                for (MedalEntity medalEntity2 : data) {
                    if (medalIdTag.equals(medalEntity2.getId())) {
                        onMedalClick(medalEntity2);
                        medalIdTag = "";
                        return;
                    }
                }
            }
        }
    }

    /**
     * Start and error callbacks do nothing, so a failed request leaves the current list and
     * dialogs unchanged.
     */
    @Override
    public void onError3(int requestCode, Map<String, Object> map) {
    }

    /**
     * Runs on the UI thread from ConfirmDelayedRunnable. For each gift it records a chat message
     * unless toUserId is "8000", then triggers the gift's animation. Afterwards it sends
     * EVENT_CODE_0009 and reloads the list.
     */
    void sendGiftMessages(List<Gift> gifts, String toUserId) {
        for (Gift next : gifts) {
            // The sender id is read from SharePreferenceHelp's "userid" value once per gift.
            String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

            ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(myUserId);
            RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(myUserId);

            if (!toUserId.equals("8000")) {
                ChatMessage giftMessage = new ChatMessage();
                giftMessage.setBody(ImageLoaderConfig.gson.toJson(next));
                giftMessage.setCreateTime(new Date().getTime());
                giftMessage.setMsgID(myUserId + System.currentTimeMillis());
                giftMessage.setState(2);
                giftMessage.setCommType(6);
                giftMessage.setFromUserid(myUserId);
                giftMessage.setToUserid(toUserId);
                giftMessage.setMsgSendType("send");
                giftMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                giftMessage.setLocalFileName("played");
                // The gift count is stored in fileLength, so getNum must be a plain integer
                // string; Integer.parseInt throws otherwise.
                giftMessage.setFileLength(Integer.parseInt(next.getNum()));

                ChatMessageManager.sendMessageByType("gift", ChatMessageManager.buildGiftMsg(giftMessage, ""), toUserId);
                // Gifts sent to oneself are still sent, but they are not stored locally, broadcast
                // or added to recent messages.
                if (!toUserId.equals(myUserId)) {
                    chatMessageDao.insertMessage(giftMessage);
                    BroadcastSender.sendChatMessageBroadcast(giftMessage);
                    RecentMessage recentMessage = CommonUtils.toRecentMessage(giftMessage, false);
                    recentMessageDao.saveRecentMessageAlt(recentMessage);
                    RecentMessagePoster.postRecentMessage(recentMessage);
                }
            }

            // Gifts with no animation type go out as an ordered broadcast with image, id, count
            // and receiver. Animated gifts become a LiveGift broadcast as liveGiftAnimation, which
            // giftReceiver queues on giftAnimView.
            if (StringUtil.isEmptyValue(next.getAnim_type()) || "0".equals(next.getAnim_type())) {
                BroadcastSender.sendGiftOrderedBroadcastWithIds(next.getImage(), next.getId(), next.getNum(), toUserId, 1);
            } else {
                LiveGift liveGift = new LiveGift();
                liveGift.setId(next.getId());
                liveGift.setPrice(next.getPrice());
                liveGift.setImage(next.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                liveGift.setGiftCount(String.valueOf(next.getNum()));
                liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
                liveGift.setName(next.getName());
                liveGift.setMulti(next.getMulti());
                liveGift.setAnim_type(next.getAnim_type());
                liveGift.setGiftNum(next.getNum());
                liveGift.setGiftReceiverId(toUserId);
                liveGift.setGiftReceiver("");
                Intent intent = new Intent(BroadcastActions.liveGiftAnimation);
                intent.putExtra("live_gift_for_animation", liveGift);
                ApplicationBase.instance.sendBroadcast(intent);
            }
        }
        // Sent once, after every gift has been processed, and followed by a full list reload
        // without the cache.
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0009"));
        loadMedals(false, "");
    }

    // Swaps a single refreshed medal in place when it sits at the same position in the shown list
    private boolean replaceMedalInList(MedalListDataBean medalListDataBean, String medalId) {
        MedalEntity medalEntity;
        int newIndex;
        int shownIndex;
        // A blank id or null data returns false, and the caller then applies the whole list.
        if (StringUtils2.isBlank(medalId)) {
            return false;
        }
        if (medalListDataBean == null) {
            return false;
        }
        List<MedalEntity> data = medalListDataBean.getData();
        MedalEntity refreshedMedal = null;
        if (EmptyUtils.isNotEmpty(data)) {
            shownIndex = -1;
            newIndex = -1;
            // Keeps the last entry in data whose id matches as refreshedMedal, with its position
            // as newIndex.
            for (int i3 = 0; i3 <= data.size() - 1; i3++) {
                if (StringUtils2.nullToEmpty(medalId).equals(data.get(i3).getId())) {
                    medalEntity = data.get(i3);
                    newIndex = i3;
                } else {
                    medalEntity = refreshedMedal;
                }
                refreshedMedal = medalEntity;
            }
            // shownIndex is the last matching position in the shown list. That list also holds the
            // trailing button item, which sits after every medal.
            if (EmptyUtils.isNotEmpty(this.medalList)) {
                for (int i4 = 0; i4 < this.medalList.size(); i4++) {
                    if (StringUtils2.nullToEmpty(medalId).equals(this.medalList.get(i4).getId())) {
                        shownIndex = i4;
                    }
                }
            }
        } else {
            newIndex = -1;
            shownIndex = -1;
        }
        // The medal is replaced only when it is at the same position in both lists. For example,
        // position 4 in both swaps it and redraws only row 4. Position 4 versus 5, or no match,
        // returns false.
        if (newIndex < 0 || newIndex != shownIndex) {
            return false;
        }
        this.medalList.remove(shownIndex);
        this.medalList.add(shownIndex, refreshedMedal);
        this.adapter.notifyItemChanged(shownIndex);
        return true;
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void exit() {
    }

    /**
     * Single-gift light-up dialog, which needs selectedMedal for its description. The medal id is
     * passed through setBroadcastData and the shown user's id through setRoomId, with an empty
     * target user id.
     */
    public void showOneGiftLightDialog(String medalName, String medalIconUrl, String medalId, List<Gift> gifts, String price, Gift gift) {
        if (!isFinishing() && !isDestroyed()) {
            OneGiftLightMedalNotLiveDialog oneGiftLightMedalNotLiveDialog = new OneGiftLightMedalNotLiveDialog();
            oneGiftLightMedalNotLiveDialog.setTargetUserId("");
            oneGiftLightMedalNotLiveDialog.setMedalIconUrl(medalIconUrl);
            oneGiftLightMedalNotLiveDialog.setBroadcastData(medalId);
            oneGiftLightMedalNotLiveDialog.setMedalName(medalName);
            oneGiftLightMedalNotLiveDialog.setRoomId(userId);
            oneGiftLightMedalNotLiveDialog.setGift(gift);
            oneGiftLightMedalNotLiveDialog.setFaceGifHelper(this.faceGifHelper);
            oneGiftLightMedalNotLiveDialog.setContentFragment((ContentFragment) null);
            oneGiftLightMedalNotLiveDialog.setDesc(this.selectedMedal.getDesc());
            oneGiftLightMedalNotLiveDialog.setPrice(price);
            try {
                oneGiftLightMedalNotLiveDialog.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Light-up dialog for the remaining gift lists, which needs selectedMedal for its prestige and
     * description. The medal id goes through setLiveId, showName through setRoomUserId and the
     * shown user's id through setCurrentUserId.
     */
    public void showOneKeyLightDialog(String medalName, String medalIconUrl, String medalId, List<Gift> gifts, String price) {
        if (!isFinishing() && !isDestroyed()) {
            OneKeyLightMedalNotLiveDialog oneKeyLightMedalNotLiveDialog = new OneKeyLightMedalNotLiveDialog();
            oneKeyLightMedalNotLiveDialog.setMedalOwnerId("");
            oneKeyLightMedalNotLiveDialog.setMedalIconUrl(medalIconUrl);
            oneKeyLightMedalNotLiveDialog.setLiveId(medalId);
            oneKeyLightMedalNotLiveDialog.setRoomUserId(showName);
            oneKeyLightMedalNotLiveDialog.setCurrentUserId(userId);
            oneKeyLightMedalNotLiveDialog.setMedalName(medalName);
            oneKeyLightMedalNotLiveDialog.setGifts(gifts);
            oneKeyLightMedalNotLiveDialog.setFaceGifHelper(this.faceGifHelper);
            oneKeyLightMedalNotLiveDialog.setCharmBonus(this.selectedMedal.getPrestige());
            oneKeyLightMedalNotLiveDialog.setDescText(this.selectedMedal.getDesc());
            oneKeyLightMedalNotLiveDialog.setContentFragment((ContentFragment) null);
            oneKeyLightMedalNotLiveDialog.setPrice(price);
            oneKeyLightMedalNotLiveDialog.setMedalFlag(true);
            try {
                oneKeyLightMedalNotLiveDialog.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
            } catch (Exception unused) {
            }
        }
    }

}
