/*
 * Pages through chat video messages, one VideoView per page, and plays only the page that is
 * selected. The messages are copied from the intent list or, if that is absent, from
 * ChatMessageCache. The selected position comes from the intent. Each page is tagged with its
 * position, and play() uses that tag to start the matching view and pause the others. A retract
 * event on RxBus2, sent to this class name, removes the page with the matching message id and
 * rebuilds the pager. The activity closes once no pages remain.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.api.request.ApiRequests;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageCache;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 聊天视频翻看：一页一条视频消息，翻到哪页播哪页。消息来自 intent 的 KEY_CHAT_MESSAGE_LIST，
 * 或（从列表点开时）ChatMessageCache 加 KEY_CHAT_MESSAGE_POSITION。对方撤回某条视频时（RxBus 事件类型 1）该页被移除。
 */
public class ChatVideoScrollActivity extends BaseActivity {
    private final ArrayList<ChatMessage> messages = new ArrayList<>();
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private Observable<EventMsg<String>> retractObservable;
    private Disposable retractDisposable;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The serializable list extra takes priority, and the cache is used only when it is
        // missing; the position extra applies to whichever list is used.
        ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) getIntent().getSerializableExtra("KEY_CHAT_MESSAGE_LIST");
        int position = getIntent().getIntExtra("KEY_CHAT_MESSAGE_POSITION", 0);
        if (list == null && ChatMessageCache.getInstance().getMessages() != null) {
            list = ChatMessageCache.getInstance().getMessages();
        }
        if (list != null) {
            // addAll copies the elements into this activity's own list, so removing a retracted
            // page never changes the intent's list or the cache's list.
            messages.addAll(list);
        }

        viewPager = new ViewPager(this);
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                VideoView videoView = new VideoView(container.getContext());
                // ViewPager children are not kept in page order, so the position stored as a boxed
                // Integer tag is how play() finds the view for a page.
                videoView.setTag(position);
                String path = videoPath(messages.get(position));
                if (path != null) {
                    videoView.setVideoPath(path);
                }
                container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return videoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((VideoView) object).stopPlayback();
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so
                // tags match the new positions after a removal. For example, when page 1 of 3 is
                // removed, the old page 2 is rebuilt with tag 1.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                play(position);
            }
        });
        setContentView(viewPager);
        // An out-of-range position is ignored and the pager stays on page 0. An empty list leaves
        // an empty pager.
        if (position >= 0 && position < messages.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Pages exist only after the pager's first layout, so a play() that runs earlier finds no
        // VideoView. Posting defers the first start until the views are there.
        viewPager.post(() -> play(viewPager.getCurrentItem()));

        // The stream is keyed by this class name, and only events of type 1 are treated as a
        // retraction, with getMsg() as the message id.
        retractObservable = RxBus2.getInstance().observe(ChatVideoScrollActivity.class.getName());
        retractDisposable = retractObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if (event.getType() == 1) {
                removeMessage(event.getMsg());
            }
        });
    }

    /**
     * A downloaded file is used only if it still exists on disk. Otherwise the body is turned into
     * a server URL. If both are empty the result is null and that page's VideoView gets no source.
     */
    private String videoPath(ChatMessage message) {
        String local = message.getLocalFileName();
        if (!TextUtils.isEmpty(local) && new File(local).exists()) {
            return local;
        }
        return TextUtils.isEmpty(message.getBody()) ? null : ApiRequests.getMessageUrl(message.getBody());
    }

    private void play(int position) {
        // Every kept page is checked, so the neighbours the pager keeps off screen are paused and
        // only the selected page plays.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (child instanceof VideoView) {
                VideoView videoView = (VideoView) child;
                // The tag is a boxed Integer, so equals compares the values. Comparing the Integer
                // objects with == could fail for positions outside the small cached range.
                if (Integer.valueOf(position).equals(videoView.getTag())) {
                    videoView.start();
                } else {
                    videoView.pause();
                }
            }
        }
    }

    private void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            // Only the first matching message is removed. A null or unknown id changes nothing,
            // although the empty-list check below still runs.
            if (msgId != null && msgId.equals(messages.get(i).getMsgID())) {
                messages.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        // Closing when the last page is removed avoids showing an empty pager.
        if (messages.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The subscription is disposed before the observable is unregistered from the bus, so no
        // event reaches this activity after it is destroyed.
        if (retractDisposable != null) {
            retractDisposable.dispose();
        }
        RxBus2.getInstance().unregister(ChatVideoScrollActivity.class.getName(), retractObservable);
        super.onDestroy();
    }
}
