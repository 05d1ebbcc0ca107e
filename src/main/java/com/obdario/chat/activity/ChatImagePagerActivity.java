/*
 * Shows every image message exchanged with the friendId extra in a ViewPager, oldest first,
 * opening at the message whose id equals the msgID extra. Messages come from ChatMessageDao for
 * the logged-in user and are reversed; each page is a full-size ImageView built on demand, loading
 * the local file when it exists and otherwise the address derived from the message body. Tapping
 * any image closes the screen.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天图片大图浏览：与 friendId 的会话里所有图片消息按时间排列左右翻看，从点开的那条（msgID）开始。
 */
public class ChatImagePagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String friendId = getIntent().getStringExtra("friendId");
        String msgID = getIntent().getStringExtra("msgID");

        final List<ChatMessage> images = new ArrayList<>();
        // Without friendId the list stays empty and the pager has no pages.
        if (!TextUtils.isEmpty(friendId)) {
            images.addAll(ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).getImageMessagesByUserid(friendId));
            // 库里按 id 倒序取出，翻页按时间正序
            Collections.reverse(images);
        }
        // Falls back to the first page when msgID is null or not found; for example, with five
        // images and msgID matching the fourth, current becomes 3.
        int current = 0;
        for (int i = 0; i < images.size(); i++) {
            if (msgID != null && msgID.equals(images.get(i).getMsgID())) {
                current = i;
                break;
            }
        }

        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the view itself, so a direct
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page closes the activity on tap.
                imageView.setOnClickListener(v -> finish());
                ChatMessage message = images.get(position);
                String localFile = message.getLocalFileName();
                // Prefers the local file when the path is set and the file still exists; otherwise
                // the body is turned into a remote address, and with neither the page stays blank.
                if (!TextUtils.isEmpty(localFile) && new File(localFile).exists()) {
                    Glide.with(imageView.getContext()).load(new File(localFile)).into(imageView);
                } else if (!TextUtils.isEmpty(message.getBody())) {
                    Glide.with(imageView.getContext()).load(ApiRequests.getMessageUrl(message.getBody())).into(imageView);
                }
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are dropped from the container as they scroll out of range and are rebuilt
                // by instantiateItem when needed.
                container.removeView((View) object);
            }
        });
        setContentView(viewPager);
        // Comes after setAdapter so the index is checked against the loaded images; false jumps
        // there without a scroll animation.
        viewPager.setCurrentItem(current, false);
    }
}
