package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.dynamic.adapter.MultiImagePagerAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.task.BlogPraiseTask;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * 多图大图浏览：extras "userPhotos"（照片列表）、"curretPage"（打开的页）、"blogEntity"（所属动态，
 * 可为空）、"formIndex"（1：动态列表的网络图）。点图关闭；动态的图可点赞（点赞后在屏幕中央放一个心形动画）、分享。
 */
public class Multipic_LookBigImage extends BaseActivity implements ResultListener2 {

    private static final Random RANDOM = new Random();

    /** 打开分享面板后为 true，搭讪动画放完后由 AccostView 清掉 */
    public boolean shareReceived = false;

    private BlogEntity blogEntity;
    /** 搭讪礼物与话术，页面创建时取自配置 */
    public AccostInfo accostInfo;
    private FrameLayout root;
    private LikeAnimationView likeView;

    /** [min, max] 内的随机整数（心形动画的旋转角度等） */
    public static int randomInRange(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPhotos userPhotos = (UserPhotos) getIntent().getSerializableExtra("userPhotos");
        blogEntity = (BlogEntity) getIntent().getSerializableExtra("blogEntity");
        accostInfo = CommonUtils.getAccostInfo();
        ArrayList<DragUserAlbumInfo> photos = userPhotos != null && userPhotos.getAlbumInfos() != null
                ? userPhotos.getAlbumInfos() : new ArrayList<>();

        root = new FrameLayout(this);
        ViewPager pager = new ViewPager(this);
        // 动态列表（formIndex 1）给的是网络大图/缩略图地址：按大图地址、整图显示（先缩略图）；
        // 选图页（formIndex 0）给的是本地路径（m_saveName）
        boolean fromFeed = getIntent().getIntExtra("formIndex", 0) == 1;
        pager.setAdapter(new MultiImagePagerAdapter(this, photos, fromFeed ? 2 : 0, fromFeed ? 3 : 0, new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
            }
        }, blogEntity));
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        likeView = new LikeAnimationView(this);
        root.addView(likeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        int page = getIntent().getIntExtra("curretPage", 0);
        if (page >= 0 && page < photos.size()) {
            pager.setCurrentItem(page, false);
        }
    }

    /** 点赞成功的心形动画，x/y 为屏幕坐标 */
    public void showPraiseHeartAnimation(int x, int y) {
        likeView.playLikeAnimation(x);
    }

    /** 给这条动态点赞 */
    public void praiseBlog(String blogId) {
        new BlogPraiseTask(new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                if (result != null && result.getErrno() == 0 && blogEntity != null) {
                    blogEntity.setIs_praise("1");
                }
            }
        }).execute(blogId);
    }

    /** 向这条动态的作者送出搭讪礼物 */
    public void requestBlogStatus() {
        if (blogEntity == null || accostInfo == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
            return;
        }
        CommonUtils.sendAccost(blogEntity.getUserid(), accostInfo.getGift_info().getId(), accostInfo.getMsg_info().getId(), "blog");
    }

    /** 打开分享面板分享这条动态；from 为分享入口 */
    public void shareBlog(BlogEntity blog, String from) {
        if (blog == null) {
            return;
        }
        shareReceived = true;
        Intent intent = new Intent(this, BlogShareView.class);
        intent.putExtra("fromView", "blog");
        intent.putExtra("blogEntity", blog);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {
    }

    /** 搭讪任务的结果（requestCode 111）：成功时放心形动画 */
    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        if (requestCode == 111 && root != null) {
            showPraiseHeartAnimation(root.getWidth() / 2, root.getHeight() / 2);
        }
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {
    }
}
