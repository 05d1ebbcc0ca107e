/*
 * Shows the current user's medals in a three-column grid inside a styled dialog, with SVGA header
 * and light animations and a timer that keeps re-highlighting a random few owned medals.
 * onCreateView resolves ids, wires the grid, reads the cached medal list from preferences through
 * loadMedals and starts MyMedalListTask, whose onSuccess3 callback re-reads that cache. loadMedals
 * hands the parsed list to the handler as MSG_LOAD_MEDALS, which refills the shared medals list,
 * counts owned entries and appends a full-width button row. MSG_ROTATE_LIGHT then flips setStart
 * flags and reschedules itself every 2500 ms until onDismiss clears the queue. Tapping a medal
 * sets or cancels the live medal through SetLiveMedalTask and records the choice under a per-user
 * preference flag, which decides whether the next load prepends a cancel entry.
 */
package com.obdario.live.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.GlideRequestHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.asynctask.MyMedalListTask;
import com.obdario.live.asynctask.SetLiveMedalTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.view.adapter.binder.MedalItemBinder;
import com.obdario.view.adapter.binder.MedalItemButtonBinder;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

public class MyMedalNewDialog extends DialogFragment implements ResultListener2 {

    private View rootView;
    public static final String TAG = "MyMedalNewDialog";
    private RecyclerView recyclerView;
    private String userId = "";
    private String anchorId = "";
    private String avatar;

    /**
     * Dynamic entity shared by the header animation. loadMedals puts the lit-count text on the
     * "lightup" layer and the avatar request puts the cropped bitmap on the "head" layer, so
     * either may arrive after the header has started playing.
     */
    private SVGADynamicEntity bitmapDrawer = new SVGADynamicEntity();

    /**
     * Guards the header callbacks so the looping background light starts once, from whichever of
     * onStep past frame 12 or onFinished fires first.
     */
    private boolean lightPlayed = false;
    private ImageView closeButton;

    private SVGAImageView headerSvga;
    private SVGAImageView lightSvga;
    private SVGAImageView rightLightSvga;
    private SVGAImageView leftLightSvga;

    /**
     * Backing list for the grid, also read by the span lookup and rewritten by the handler. When
     * present, a cancel entry sits at index 0, and the last item is the button row added in
     * MSG_LOAD_MEDALS.
     */
    private List<MedalEntity> medals = new ArrayList<>();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Number of entries with is_own "1", recounted on each MSG_LOAD_MEDALS; the rotation treats
     * positions below it as the owned range.
     */
    private int ownedCount = 0;
    private Random random = new Random();
    /**
     * Positions already lit during the current rotation pass, so the random picks within a page
     * never choose the same medal twice.
     */
    private List<Integer> startedIndexes = new ArrayList<>();

    /**
     * Tuning for the rotation: pages of 12 positions, a base pick of 1 to 3 lights (nextInt(3) +
     * 1), and ownedInPage / 4 + 1 as the random bound when a page is only partly owned.
     * ownedInPage is per-page scratch state kept in a field because the do-while condition reads
     * it after the page body.
     */
    private int pageSize = 12;
    private int pageIndex = 0;
    private int randomRange = 3;
    private int randomBase = 1;
    private int ownedInPage = 0;
    private int divisor = 4;
    /**
     * Set in onDismiss and reset in onCreateView; loadMedals checks it so a late refresh does not
     * restart the rotation timer on a closed dialog.
     */
    private boolean dismissed = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the app's adDialog style rather than the default dialog theme.
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_mymedal_new_dialog, container, false);
        closeButton = rootView.findViewById(R.id.close);
        headerSvga = rootView.findViewById(R.id.headersvga);
        lightSvga = rootView.findViewById(R.id.light_svga);
        rightLightSvga = rootView.findViewById(R.id.right_light_svga);
        leftLightSvga = rootView.findViewById(R.id.left_light_svga);
        recyclerView = rootView.findViewById(com.zq.ms.R.id.recycler_view);
        // avatar stays null when there is no user info or the avatar is blank, in which case Glide
        // shows the circular placeholder.
        if (ApplicationBase.getUserInfo() != null && !StringUtils2.isBlank(ApplicationBase.getUserInfo().getAvatar())) {
            avatar = ApplicationBase.getUserInfo().getAvatar();
        }
        // Must run before setupRecycler, because MedalItemBinder is constructed with selfUserId.
        if (com.obdario.common.util.StringUtils2.isEmptyValue(selfUserId)) {
            selfUserId = ApplicationBase.getCurrentUser().getUserid();
        }
        setupRecycler();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // userId has to be set before loadMedals, since each preference key it reads (the cached
        // list and the hasSetMedalToLive flag) is suffixed with it; the click listener reads it
        // later, at tap time.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Cleared here so a dialog instance shown again can restart the rotation from loadMedals.
        dismissed = false;
        // Shows whatever list is cached right away, before MyMedalListTask reports back through
        // the ResultListener2 callbacks.
        loadMedals();
        new MyMedalListTask(getActivity(), this).executeTask(userId, anchorId);
        loadAnimations();
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        // Removes both timer ticks and any pending MSG_LOAD_MEDALS, so the self-rescheduling
        // rotation stops and no queued work touches the dialog after it closes.
        if (handler != null) {
            handler.removeMessages(MSG_ROTATE_LIGHT);
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setupRecycler() {

        // Three columns; the lookup below gives button rows all three spans so they fill a whole
        // row, while medals take one cell each.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (medals != null) {
                    return medals.get(position).isButton() ? 3 : 1;
                }
                return 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter.setItems(medals);

        // Item taps decide between cancelling and setting the live medal. Both paths update the
        // hasSetMedalToLive flag and dismiss before the task runs, so the result toast comes from
        // onSuccess3 through the application context.
        MedalItemBinder medalItemBinder = new MedalItemBinder(selfUserId,getActivity(),recyclerView);
        medalItemBinder.setListener(new BaseBinder.ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                if (data instanceof MedalEntity) {
                    MedalEntity medalInfo = (MedalEntity) data;
                    if (medalInfo != null) {
                        // The cancel entry is recognised only by this name, which loadMedals gives
                        // the synthetic entry it inserts at index 0. Removing index 0 drops it
                        // from the grid, and type "2" with an empty medal id asks SetLiveMedalTask
                        // to clear the medal.
                        if (medalInfo.getName().equals("取消勋章")) {
                            PrefsStore.putBoolean("hasSetMedalToLive" + userId, false);
                            medals.remove(0);
                            adapter.notifyDataSetChanged();
                            dismiss();
                            SetLiveMedalTask task = new SetLiveMedalTask(MyMedalNewDialog.this);
                            task.executeTask("2", "", userId, anchorId);
                        } else {
                            // Medals with choose "1" or is_own "1" are refused with the same toast
                            // and nothing is sent; only the remaining ones reach the set request.
                            if (medalInfo.getChoose().equals("1")) {
                                Toast.makeText(getActivity(), "此勋章已点亮,换一个试试吧!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (medalInfo.getIs_own().equals("1")) {
                                Toast.makeText(getActivity(), "此勋章已点亮,换一个试试吧!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Type "1" with the medal id sets it; the flag set true here makes the
                            // next loadMedals prepend the cancel entry.
                            PrefsStore.putBoolean("hasSetMedalToLive" + userId, true);
                            dismiss();
                            SetLiveMedalTask task = new SetLiveMedalTask(MyMedalNewDialog.this);
                            task.executeTask("1", medalInfo.getId(), userId, anchorId);
                        }
                    }
                }
            }
        });

        // Both binders serve MedalEntity. The linker picks MedalItemButtonBinder (index 1) for
        // entries flagged as buttons and MedalItemBinder (index 0) otherwise, following the order
        // given to to().
        adapter.register(MedalEntity.class)
                .to(
                        medalItemBinder,
                        new MedalItemButtonBinder())
                .withLinker(new Linker<MedalEntity>() {
                    @Override
                    public int index(int i, @NonNull MedalEntity medalEntity) {
                        if (medalEntity.isButton()) {
                            return 1;
                        }
                        return 0;
                    }
                });
        recyclerView.setAdapter(adapter);
    }

    private void loadAnimations() {
        // The header plays once and keeps its last frame; it draws through bitmapDrawer so the
        // lit-count text and avatar appear on its dynamic layers.
        SvgaManager.getInstance().loadSvga(rootView.getContext(), "medal_title_svga_circular", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity item) {
                SVGADrawable drawable = new SVGADrawable(item, bitmapDrawer);
                headerSvga.setImageDrawable(drawable);
                headerSvga.setLoops(1);
                headerSvga.setClearsAfterStop(false);
                headerSvga.startAnimation();
                headerSvga.setCallback(new SVGACallback() {
                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percent) {
                        // Starts the looping background light partway through the header, after
                        // frame 12; onFinished covers a run that ends without reporting such a
                        // frame.
                        if (frame > 12) {
                            if (!lightPlayed) {
                                lightPlayed = true;
                                playSvga(lightSvga, "medal_title_bg_light", true);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (!lightPlayed) {
                            lightPlayed = true;
                            playSvga(lightSvga, "medal_title_bg_light", true);
                        }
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

        // Runs CenterCrop and then CircleCrop on the avatar, in that order, before it is used
        // as the "head" image.
        CircleCrop circleCrop = new CircleCrop();
        // Glide loads the avatar as a bitmap with no view target. submit() only triggers the
        // request, and the listener copies the result onto the header's "head" layer. Returning
        // false from both callbacks leaves Glide's normal handling in place.
        GlideRequestHelper.with(getContext())
                .asBitmap()
                .load(avatar)
                .placeholder(R.drawable.common_def_image_header_circle)
                .transform(new CenterCrop(), circleCrop)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        bitmapDrawer.setDynamicImage(resource, "head");
                        return false;
                    }
                })
                .submit();

        // The side lights each play once and hold their final frame.
        playSvga(rightLightSvga, "medal_light_right", false);
        playSvga(leftLightSvga, "medal_light_left", false);
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorId() {
        return this.anchorId;
    }

    /**
     * Reads the cached medal list for userId from preferences and does nothing when it is empty,
     * so the grid and timer stay untouched until a cache exists.
     */
    public void loadMedals() {
        String medalListJson = PrefsStore.getString("liveMyMedalList" + userId, "");
        if (!StringUtil.stringEmpty(medalListJson)) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<ArrayList<MedalEntity>>() {
            }.getType();
            List<MedalEntity> medalEntityList = gson.fromJson(medalListJson, type);

            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 9.0f));
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.parseColor("#ffffff"));

            if (medalEntityList != null) {
                // ownedCount here still holds the count from the last handled MSG_LOAD_MEDALS (0
                // on the first call), because the new list is only counted when the handler runs.
                // The total is the parsed list size before the cancel entry is added; for example,
                // 3 owned of 10 cached gives "点亮数3/10".
                bitmapDrawer.setDynamicText(StringUtils2.nullToEmpty("点亮数" + ownedCount + "/" + medalEntityList.size()), textPaint, "lightup");
            } else {
                bitmapDrawer.setDynamicText(StringUtils2.nullToEmpty("点亮数" + ownedCount + "/0"), textPaint, "lightup");
            }

            // 已设置勋章时在列表首位添加取消勋章项
            if (PrefsStore.getBoolean("hasSetMedalToLive" + userId, false)) {
                // When the per-user flag says a medal is set, a synthetic entry named 取消勋章 is put
                // first so the grid offers cancelling; the click listener matches it by that name.
                MedalEntity medalEntity = new MedalEntity();
                medalEntity.setName("取消勋章");
                medalEntityList.add(0, medalEntity);
            }
            // Both messages go to the same handler queue, so the list is rebuilt before the first
            // rotation tick reads it. MSG_ROTATE_LIGHT removes its own pending copies first, so
            // repeated loads do not start parallel timers.
            postMessage(MSG_LOAD_MEDALS, medalEntityList);
            if (handler != null && !dismissed) {
                handler.sendEmptyMessage(MSG_ROTATE_LIGHT);
            }
        }
    }

    /**
     * Loads an SVGA by name and plays it on target. Looping ones repeat with loops set to -1;
     * others play once and keep their last frame instead of clearing.
     */
    private void playSvga(SVGAImageView target, String svgName, boolean isLoop) {
        SvgaManager.getInstance().loadSvga(rootView.getContext(), svgName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity item) {
                SVGADrawable drawable = new SVGADrawable(item);
                target.setImageDrawable(drawable);
                if (isLoop) {
                    target.setLoops(-1);
                } else {
                    target.setLoops(1);
                    target.setClearsAfterStop(false);
                }
                target.startAnimation();
                target.setCallback(new SVGACallback() {
                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {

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
     * Method codes matched in onSuccess3; the two MSG values are private handler message types.
     */
    public final static int TYPE_REFRESH_MEDALS = 1;
    public final static int TYPE_SET_MEDAL = 2;
    private static final int MSG_LOAD_MEDALS = 3;
    private static final int MSG_ROTATE_LIGHT = 4;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the dialog; all list rebuilding and light rotation happen here.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_LOAD_MEDALS:
                    // Replaces the contents of medals rather than the list object. Owned entries
                    // are counted before the button row is appended, so the button never affects
                    // ownedCount.
                    ArrayList<MedalEntity> medalEntityList = (ArrayList<MedalEntity>) msg.obj;
                    medals.clear();
                    medals.addAll(medalEntityList);
                    ownedCount = 0;
                    for (MedalEntity medalEntity : medals) {
                        if (medalEntity != null && "1".equals(medalEntity.getIs_own())) {
                            ownedCount++;
                        }
                    }
                    // The button row is always last; the fallback below relies on that by only
                    // lighting positions under medals.size() - 1.
                    MedalEntity buttonModel = new MedalEntity();
                    buttonModel.setButton(true);
                    medals.add(buttonModel);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_ROTATE_LIGHT:
                    // Dropping any queued tick first keeps a single timer even when loadMedals
                    // sends an extra one.
                    handler.removeMessages(MSG_ROTATE_LIGHT);
                    if (medals != null) {
                        boolean isStart = false;
                        if (ownedCount > 0) {
                            // Each pass starts from nothing lit: flags are cleared and the page
                            // scan restarts at page 0.
                            startedIndexes.clear();
                            pageIndex = 0;
                            for (MedalEntity data : medals) {
                                data.setStart(false);
                            }
                            do {
                                // Counts owned entries on the current page, looking only at
                                // positions below ownedCount. With 5 owned medals at positions
                                // 0–4, page 0 scans 0..4 and ownedInPage becomes 5.
                                ownedInPage = 0;
                                //按页循环，如果当前页 有拥有的勋章就获取个数
                                for (int i = pageIndex * pageSize; i < pageSize * (pageIndex + 1) && i < ownedCount; i++) {
                                    if (i < ownedCount && "1".equals(medals.get(i).getIs_own())) {
                                        ownedInPage++;
                                    }
                                }
                                if (ownedInPage > 0) {
                                    //如果当前页有拥有的勋章，取随机的点亮个数
                                    int No = random.nextInt(randomRange) + randomBase;
                                    //如果拥有的和总数一样说明全亮了。
                                    // 随机点亮个数,如果取到的数不小于拥有数则取拥有数减1
                                    if (ownedInPage != pageSize) {
                                        // On a partly owned page the pick becomes
                                        // nextInt(ownedInPage / 4 + 1) + 1, so for ownedInPage 5
                                        // it is 1 or 2. A fully owned page of 12 keeps the base 1
                                        // to 3.
                                        if (ownedInPage / divisor + 1 > 0) {
                                            No = random.nextInt(ownedInPage / divisor + 1) + randomBase;
                                        } else {
                                            No = 1;
                                        }
                                    }
                                    // At least one owned medal on the page stays unlit: No is
                                    // capped at ownedInPage - 1, so a page with a single owned
                                    // medal lights none.
                                    if (No >= ownedInPage) {
                                        No = ownedInPage-1;
                                        if (No <= 0) {
                                            No = 0;
                                        }
                                    }
                                    while (No > 0) {
                                        // Candidates are the first ownedInPage positions of the
                                        // page. A candidate is accepted only if it is in range,
                                        // not yet lit this pass and owned.
                                        int index = random.nextInt(ownedInPage) + pageIndex*pageSize;
                                        //随机选取本页尚未点亮的已拥有勋章
                                        if (index <= medals.size()-1 && !startedIndexes.contains(index) && "1".equals(medals.get(index).getIs_own())) {
                                            medals.get(index).setStart(true);
                                            startedIndexes.add(index);
                                            No--;
                                            isStart = true;
                                        }
                                    }
                                }
                                // The scan moves to the next page only when this one had 11 or 12
                                // owned medals. With 12 owned, page 1 starts at position 12, the
                                // bound i < ownedCount stops it at once, ownedInPage is 0 and the
                                // scan ends.
                                pageIndex++;
                            } while (ownedInPage >= pageSize - 1 );
                        }
                        // If the pages lit nothing, for example with a single owned medal, one
                        // random position below ownedCount is lit, unless it is at or past the
                        // button row at the end.
                        if (!isStart && ownedCount > 0) {
                            //如果没有点亮任何勋章，则在拥有数内随机点亮一个保证有动画
                            int index = random.nextInt(ownedCount);
                            if (medals.size() - 1 > index) {
                                medals.get(index).setStart(true);
                            }
                        }
                        // Reschedules itself every 2500 ms; only onDismiss removing the messages
                        // ends the cycle.
                        handler.sendEmptyMessageDelayed(MSG_ROTATE_LIGHT, 2500);
                    }
                    break;
            }
        }
    };

    /**
     * Wraps type and payload in a Message for the handler; loadMedals uses it to pass the parsed
     * list as msg.obj.
     */
    public void postMessage(int type, Object msg) {
        Message message = new Message();
        message.what = type;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void onStart2(int method, Map<String, Object> requestMap) {

    }

    @Override
    public void onSuccess3(int method, Map<String, Object> requestMap) {
        // A successful refresh re-reads the list from preferences through loadMedals instead of
        // taking it from requestMap.
        if (method==TYPE_REFRESH_MEDALS) {
            if ((boolean) requestMap.get("suc")) {
                loadMedals();
            }
        }
        // requestMap carries "suc" and "type", where type "1" means set and "2" means cancel,
        // matching the values sent from the click listener. Success also dismisses the dialog;
        // failure leaves it open with a toast.
        if (method==TYPE_SET_MEDAL) {
            boolean isSuc = (boolean) requestMap.get("suc");
            String type = (String) requestMap.get("type");
            if (isSuc) {
                if (type.equals("1")) {
                    Toast.makeText(ApplicationBase.instance, "设置勋章成功", Toast.LENGTH_SHORT).show();
                } else if (type.equals("2")) {
                    Toast.makeText(ApplicationBase.instance, "取消勋章成功", Toast.LENGTH_SHORT).show();
                }
                dismiss();
            } else {
                if (type.equals("1")) {
                    Toast.makeText(ApplicationBase.instance, "设置勋章失败", Toast.LENGTH_SHORT).show();
                } else if (type.equals("2")) {
                    Toast.makeText(ApplicationBase.instance, "取消勋章失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onProgress(int method, Map<String, Object> requestMap) {

    }

    @Override
    public void onError3(int method, Map<String, Object> requestMap) {

    }

    private String selfUserId = "";

}
