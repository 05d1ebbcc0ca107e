/*
 * Shows a paged ranking list for one room and rank type, with the first entry of the first page
 * pulled out into a separate top header. onCreate reads the room id and type from the arguments.
 * onCreateView builds and caches the view and wires the click and refresh/load-more listeners.
 * onViewCreated requests a page through the presenter and switches between the "love" layout (a
 * pair of avatars and names) and the single-user layout. Results come back through showRankUsers,
 * which uses the shared offset to decide whether a page replaces rankList or extends it. Profile
 * clicks on users with hidden ranking are ignored unless that user is the current user.
 */
package com.obdario.ranking.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtil;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.ranking.contract.RankContract;
import com.obdario.ranking.contract.RankPresenterImpl;
import com.obdario.ranking.adapter.RankRoomAdapter;
import com.obdario.ranking.entity.RankingUserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间用户用户Fragment
 */
public class BaseRankFragment extends BaseCommonFragment implements RankContract.RankUserView {

    public static final float HEADER_DP = 50.0f;
    private RecyclerView recyclerView;
    private LinearLayout layoutNoData;
    private LinearLayout layoutHeader;
    private SmartRefreshLayout smartRefreshLayout;
    private String roomId;
    private String rankType;
    private RankContract.RankListPresenter presenter;
    private RankRoomAdapter rankRoomAdapter;
    /**
     * The adapter is built over this same list instance, so changes made here appear after
     * notifyDataSetChanged; it never holds the header entry, which lives in currentUserEntity
     * instead.
     */
    private List<RankingUserEntity> rankList = new ArrayList<>();

    /**
     * Paging offset sent with every fetch: set to 0 on refresh and advanced by pageSize after each
     * non-empty page. While it is 0, the next result is treated as a first page that clears the
     * list and picks a new header entry.
     */
    private int offset = 0;
    private int pageSize = 20;
    private LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;
    private View statusBarView;

    private LinearLayout layoutNameLove;
    private LinearLayout layoutInfo;
    private RelativeLayout layoutTopOne;
    private ImageView imgLeft;
    private ImageView imgRight;
    private TextView tvNameFirst;
    private TextView tvNameSecond;
    private ImageView imgHeadMask;
    private ImageView imgHead;
    private LinearLayout llIcon;
    private RelativeLayout layoutTopLove;
    private LinearLayout layoutSex;
    private TextView tvNickname;
    private TextView tvAge;
    private TextView tvOfferValue;
    private ImageView imgCharm;
    private TextView tvNoble;
    private ImageView imgTuhao;

    /**
     * Entry shown in the top header; null until a non-empty first page arrives and reset to null
     * on every first page, so each header click handler checks it before use.
     */
    private RankingUserEntity currentUserEntity;
    private ImageView imgSex;

    /**
     * Lookup helpers that bindUserEntity uses to turn the wealth and charm level strings into
     * badge image URLs.
     */
    private WealthGrade wealthGrade = new WealthGrade();
    private CharmGrade charmGrade = new CharmGrade();

    private int getScrollOffset() {
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstChildView.getHeight();
        return (position) * itemHeight - firstChildView.getTop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, roomId and rankType stay null and are passed to the presenter
        // unchanged.
        if (getArguments() != null) {
            roomId = getArguments().getString("KEY_ROOM_ID");
            rankType = getArguments().getString("KEY_TYPE");
        }
        // The new instance is not kept here; the presenter field is assigned only in setPresenter,
        // so that callback must have run before onViewCreated fetches, or the fetch would hit a
        // null presenter.
        new RankPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused; on later calls the cached view is detached
        // from its old parent so it can be attached again, and no listeners are registered a
        // second time.
        if (mRootView == null) {
            // 加载主界面
            mRootView = inflater.inflate(R.layout.ms_fragment_base_rank, container, false);
            recyclerView = mRootView.findViewById(com.zq.ms.R.id.recyclerView);
            layoutNoData = (LinearLayout) mRootView.findViewById(R.id.layout_list_nodata);
            layoutHeader = (LinearLayout) mRootView.findViewById(R.id.layout_list_header);
            smartRefreshLayout = mRootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
            statusBarView = mRootView.findViewById(com.zq.ms.R.id.statusBarTintView);
            layoutNameLove = (LinearLayout) mRootView.findViewById(R.id.layoutNameLove);
            layoutInfo = (LinearLayout) mRootView.findViewById(R.id.layoutInfo);
            layoutTopOne = (RelativeLayout) mRootView.findViewById(R.id.layoutTopOne);
            layoutTopLove = mRootView.findViewById(R.id.layoutTopLove);
            tvNameFirst = (TextView) mRootView.findViewById(R.id.tv_user_name_first);
            tvNameSecond = (TextView) mRootView.findViewById(R.id.tv_user_name_second);
            imgRight = (ImageView) mRootView.findViewById(R.id.imageRight);
            imgLeft = (ImageView) mRootView.findViewById(R.id.imageLeft);
            imgHeadMask = mRootView.findViewById(R.id.img_head_mask);
            llIcon = mRootView.findViewById(R.id.ll_icon);
            imgHead = mRootView.findViewById(R.id.img_head);
            tvNickname = mRootView.findViewById(R.id.tv_user_name);
            layoutSex = mRootView.findViewById(R.id.rl_user_sex);
            tvAge = mRootView.findViewById(com.zq.ms.R.id.tv_user_age);
            tvOfferValue = mRootView.findViewById(R.id.tv_offer_value);
            imgCharm = mRootView.findViewById(R.id.img_jifen);
            tvNoble = mRootView.findViewById(R.id.img_noble);
            imgTuhao = mRootView.findViewById(R.id.img_tuhao);
            imgSex = mRootView.findViewById(com.zq.ms.R.id.sex_iv);

            // Runs only on first inflation, so the status bar height is added to this view's
            // height once per cached root.
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height += DeviceInfoUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(params);

            // An existing adapter is kept, so rankList and its contents survive a new view.
            if (rankRoomAdapter == null) {
                rankRoomAdapter = new RankRoomAdapter(rankList);
            }
            recyclerView.setAdapter(rankRoomAdapter);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            rankRoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Position indexes the adapter's data, which is rankList; the left and right
                    // avatars in a row open the from-user and to-user profiles respectively.
                    RankingUserEntity item = (RankingUserEntity) adapter.getData().get(position);
                    if (view.getId() == R.id.imageLeft) {
                        UserProfileNavigator.openProfile(getActivity(), item.getFrom_userid());
                    } else if (view.getId() == R.id.imageRight) {
                        UserProfileNavigator.openProfile(getActivity(), item.getTo_userid());
                    }
                }
            });

            rankRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    RankingUserEntity item = (RankingUserEntity) adapter.getData().get(position);
                    // showRankUsers marks every row of a "love" list with type 1, so those rows
                    // ignore a whole-row click and open profiles only through their avatar
                    // children.
                    if (item.getItemType() == 1) {
                        return;
                    }
                    // An entry with ranking_invisible "1" opens a profile only when it belongs to
                    // the current user.
                    if ("1".equals(item.getRanking_invisible()) && !ApplicationBase.isCurrentUser(item.getUserid())) {
                        return;
                    }
                    UserProfileNavigator.openProfile(getActivity(), item.getUserid());

                }
            });

            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before a first page has produced a header entry do
                    // nothing.
                    if(currentUserEntity==null){
                        return ;
                    }
                    if ("1".equals(currentUserEntity.getRanking_invisible()) && !ApplicationBase.isCurrentUser(currentUserEntity.getUserid())) {
                        return;
                    }
                    UserProfileNavigator.openProfile(getActivity(), currentUserEntity.getUserid());
                }
            });

            // The left and right header avatars are used by the "love" layout; they open the
            // header entry's to-user and from-user profiles.
            imgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(currentUserEntity==null){
                        return ;
                    }
                    UserProfileNavigator.openProfile(getActivity(), currentUserEntity.getTo_userid());
                }
            });

            imgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(currentUserEntity==null){
                        return ;
                    }
                    UserProfileNavigator.openProfile(getActivity(), currentUserEntity.getFrom_userid());
                }
            });

            smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    presenter.fetchRankUsers(roomId, rankType, offset, pageSize);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Resetting to 0 makes showRankUsers treat the response as a first page and
                    // replace the list and header.
                    offset = 0;
                    presenter.fetchRankUsers(roomId, rankType, offset, pageSize);
                }
            });

        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On a first creation offset is 0; if the view is recreated over the cached root, offset
        // keeps its last value and this fetch returns the next page instead of reloading from the
        // start.
        presenter.fetchRankUsers(roomId, rankType, offset, pageSize);

        // Only the exact value "love" selects the pair layout; null or any other type gets the
        // single-user layout. showRankUsers decides its own binding from its type parameter, not
        // from this field.
        if ("love".equals(rankType)) {
            layoutNameLove.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
            layoutTopLove.setVisibility(View.VISIBLE);
            layoutTopOne.setVisibility(View.GONE);
        } else {
            layoutNameLove.setVisibility(View.GONE);
            layoutInfo.setVisibility(View.VISIBLE);
            layoutTopLove.setVisibility(View.GONE);
            layoutTopOne.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void showRankUsers(String type, List<RankingUserEntity> list) {
        smartRefreshLayout.c();
        smartRefreshLayout.f();
        // Any first-page response clears the list and header even when it is empty, so an empty
        // refresh falls through to the no-data state below.
        if (offset == 0) {
            rankList.clear();
            currentUserEntity = null;
        }
        // Example: offset 0 and 20 entries returned. Entry 0 becomes the header and is removed, 19
        // entries go into rankList, and offset becomes 20, so the next load-more requests offset
        // 20.
        if (offset == 0 && ObjectUtils.isNotEmpty(list)) {
            rankList.clear();
            RankingUserEntity entity = list.get(0);
            currentUserEntity = entity;
            if ("love".equals(type)) {
                tvNameFirst.setText(entity.getFrom_nickname());
                tvNameSecond.setText(entity.getTo_nickname());
                ImageLoadHelper.getInstance().loadUrlWithPlaceholder(mContext, entity.getFrom_avatar(), imgLeft, R.drawable.common_def_image_header_circle);
                ImageLoadHelper.getInstance().loadUrlWithPlaceholder(mContext, entity.getTo_avatar(), imgRight, R.drawable.common_def_image_header_circle);
                tvOfferValue.setText(entity.getDesc());
            }else {
                bindUserEntity(entity);
            }
            // This removes the header entry from the caller's list itself, so the loop below sees
            // only the remaining rows.
            list.remove(0);
        }
        // A first page with a single entry is empty by this point, so offset stays 0 and the else
        // branch runs.
        if (ObjectUtils.isNotEmpty(list)) {
            for (RankingUserEntity item : list) {
                if ("love".equals(type)) {
                    item.setItemType(1);
                } else {
                    item.setItemType(0);
                }

            }
            // The offset moves by pageSize, not by the number received; for example, a page of 7
            // entries still moves it from 20 to 40.
            offset = offset + pageSize;
            rankList.addAll(list);
            smartRefreshLayout.o(true);
        } else {
            smartRefreshLayout.o(false);
        }

        // The no-data view appears only when there are no rows and no header entry; a header alone
        // still shows the list area.
        if (!ObjectUtils.isNotEmpty(rankList) && null == currentUserEntity) {
            layoutNoData.setVisibility(View.VISIBLE);
            layoutHeader.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.GONE);
        } else {
            layoutNoData.setVisibility(View.GONE);
            layoutHeader.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        }
        // The whole adapter is refreshed because rows may have been cleared, added, or had their
        // item type changed.
        rankRoomAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the single-user header. Gender "1" or "2" picks the matching badge style, and "3" or
     * empty hides it. A blank age clears the text, and a blank description leaves the previous
     * text in place. Charm and wealth badges show only when the level is set and maps to a
     * non-empty URL; a wealth level of "0" counts as none.
     */
    private void bindUserEntity(RankingUserEntity current) {
        tvNickname.setText(TextUtils.isEmpty(current.getNickname()) ? "" : current.getNickname());
        tvNickname.setTextColor(Color.WHITE);

        if (StringUtils2.isNotEmpty(current.getGender()) && !current.getGender().equals("3")) {
            layoutSex.setVisibility(View.VISIBLE);
            if (current.getGender().equals("1")) {
                layoutSex.setBackgroundResource(R.drawable.userinfo_man_bg);
                imgSex.setImageResource(R.drawable.gender_male_icon);
            } else if (current.getGender().equals("2")) {
                layoutSex.setBackgroundResource(R.drawable.userinfo_women_bg);
                imgSex.setImageResource(R.drawable.gender_female_icon);
            }
        } else {
            layoutSex.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlankOrNull(current.getAge())) {
            tvAge.setText(current.getAge());
        } else {
            tvAge.setText("");
        }

        CommonUtils.loadTextBackground(mContext, tvNoble, current.getNobility_level());
        if (StringUtils2.isNotEmpty(current.getCharm_level())) {
            imgCharm.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(charmGrade.getCharmUrl(current.getCharm_level(), current.getGender()))) {
                ImageLoadHelper.getInstance().display(mContext, charmGrade.getCharmUrl(current.getCharm_level(), current.getGender()), imgCharm);
            } else {
                imgCharm.setVisibility(View.GONE);
            }
        } else {
            imgCharm.setVisibility(View.GONE);
        }
        // The bitmap is cleared as well as hidden, so a previous entry's wealth badge cannot
        // reappear on this header.
        if (!StringUtil.isBlankOrNull(current.getTuhao_level()) && !"0".equals(current.getTuhao_level())) {
            if (StringUtil.isNotBlankOrNull(wealthGrade.getWealthUrl(current.getTuhao_level()))) {
                imgTuhao.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(current.getTuhao_level()), imgTuhao, AppConstants.RGB565_OPTIONS);
            } else {
                imgTuhao.setVisibility(View.GONE);
            }
        } else {
            imgTuhao.setImageBitmap(null);
            imgTuhao.setVisibility(View.GONE);
        }
        if(StringUtil.isNotBlankOrNull(current.getDesc())){
            tvOfferValue.setText(current.getDesc());
        }
        // For a hidden-ranking entry seen by someone else, the header shows a mask, a blurred
        // avatar and a placeholder name in a fixed color; the user's own entry shows a different
        // mask but the real avatar and name.
        if ("1".equals(current.getRanking_invisible())) {
            if(!ApplicationBase.isCurrentUser(current.getUserid())){

                imgHeadMask.setVisibility(View.VISIBLE);
                imgHeadMask.setImageResource(R.drawable.noble_mysterious_icon);
                // The download completes asynchronously after this method returns; on success the
                // bitmap is blurred and cropped round before display, and if blurring returns null
                // the head image is left as it was.
                ImageLoadHelper.getInstance().downloadBitmap(current.getAvatar(), new ImageDownloadListener<Bitmap>() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        imgHead.setImageResource(R.drawable.common_def_image_header_circle);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                        Bitmap bp = ImageUtils.blurBitmap(ApplicationBase.instance, loadedImage, 70);
                        if (bp != null) {
                            imgHead.setImageBitmap(ImageUtils.toRoundBitmap(bp));
                        }
                    }
                });
                llIcon.setVisibility(View.GONE);
                tvNickname.setText("神秘人");
                tvNickname.setTextColor(Color.parseColor("#b785ea"));
            }else {
                imgHeadMask.setVisibility(View.VISIBLE);
                imgHeadMask.setImageResource(R.drawable.stealth_icon);
                ImageLoadHelper.getInstance().loadUrlWithPlaceholder(mContext, current.getAvatar(), imgHead, R.drawable.common_def_image_header_circle);
                tvNickname.setText(current.getNickname());
                tvNickname.setTextColor(Color.WHITE);
            }
        } else {
            // An entry that is not hidden loads its avatar normally, with the default round header
            // image as placeholder.
            ImageLoadHelper.getInstance().loadUrlWithPlaceholder(mContext, current.getAvatar(), imgHead, R.drawable.common_def_image_header_circle);
        }
    }

    /**
     * This is the only place the presenter field is assigned.
     */
    @Override
    public void setPresenter(RankContract.RankListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Request failures are passed to the base class's handleErrorAction.
     */
    @Override
    public void onRequestError(ApiError error) {
        handleErrorAction(error);
    }
}
