/*
 * Shows the love home for the two users and the type given in the intent: a header with both
 * nicknames, the index texts and the gift title, over a list of gifts. onCreate wires the views
 * and a MultiTypeAdapter over the shared items list, creates the presenter, then asks for the
 * cached header and list before the network ones. Cached and fresh results go through the same
 * show methods, so a later result overwrites an earlier one. Both error callbacks and the empty
 * callback do nothing.
 */
package com.obdario.ranking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.ranking.adapter.binder.EmptyLoveHomeBinder;
import com.obdario.ranking.adapter.binder.LoveHomeItemBinder;
import com.obdario.ranking.bean.LoveHomeBean;
import com.obdario.ranking.bean.LoveHomeListBean;
import com.obdario.ranking.contract.LoveHomeContract;
import com.obdario.ranking.contract.LoveHomePresenterImpl;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 爱的小屋：两人（receiverUserId 与 loveUserId）的爱意与祝福指数，以及收到的礼物列表；
 * 先显示缓存，再向服务端取。没有礼物时显示空页的文案。
 */
public class LoveHomeActivity extends BaseObdaRioActivity implements LoveHomeContract.LoveHomeView {

    private LoveHomeContract.LoveHomePresenter presenter;
    private String receiverUserId, loveUserId, type;
    private TextView namesView, loveIndexView, blessIndexView, watchDaysView, giftTitleView;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * The adapter gets this same list through setItems; showLoveHomeList changes it in place and
     * then notifies, so it is never reassigned.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Kept as a field so showLoveHomeList can give it the empty-page texts before it adds the
     * placeholder row.
     */
    private EmptyLoveHomeBinder emptyBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_home);
        // A missing extra becomes "", so the presenter calls below never receive a null id or
        // type.
        receiverUserId = StringUtils2.nullToEmpty(getIntent().getStringExtra("receiverUserId"));
        loveUserId = StringUtils2.nullToEmpty(getIntent().getStringExtra("loveUserId"));
        type = StringUtils2.nullToEmpty(getIntent().getStringExtra("type"));
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(StringUtils2.nullToEmpty(getIntent().getStringExtra("title")));
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        namesView = findViewById(R.id.tv_name);
        loveIndexView = findViewById(R.id.love_index_tv);
        blessIndexView = findViewById(R.id.bless_index_tv);
        watchDaysView = findViewById(R.id.watch_days_tv);
        giftTitleView = findViewById(R.id.gift_title_tv);
        RecyclerView listView = findViewById(R.id.recycler_view);
        emptyBinder = new EmptyLoveHomeBinder(this, new FaceGifHelper(this));
        // Rows are routed by class: gift beans go to LoveHomeItemBinder, and any String goes to
        // the empty binder, which is how the "" placeholder added in showLoveHomeList is drawn as
        // the empty page.
        adapter.register(LoveHomeListBean.DataBean.ListBean.class, new LoveHomeItemBinder());
        adapter.register(String.class, emptyBinder);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        // presenter is assigned only in setPresenter, so the calls below rely on this constructor
        // handing itself back through it; otherwise they throw NullPointerException.
        new LoveHomePresenterImpl(this);
        presenter.loadCachedLoveHome(receiverUserId, loveUserId, type);
        presenter.loadCachedLoveHomeList(receiverUserId, loveUserId, type);
        presenter.fetchLoveHome(receiverUserId, loveUserId, type);
        presenter.fetchLoveHomeList(receiverUserId, loveUserId, type, type, "1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called without a null check, so it relies on presenter having been set in onCreate.
        presenter.detachView();
    }

    @Override
    public void setPresenter(LoveHomeContract.LoveHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoveHome(LoveHomeBean data) {
        // A null bean or null data leaves the header as it was, so a failed fresh load keeps the
        // cached text.
        LoveHomeBean.DataBean home = data == null ? null : data.getData();
        if (home == null) {
            return;
        }
        // Names change only when both user infos are present; nicknames "A" and "B" give "A ♥ B",
        // and a null nickname shows as empty on its side.
        if (home.getUserinfo() != null && home.getUserinfo_friend() != null) {
            namesView.setText(StringUtils2.nullToEmpty(home.getUserinfo().getNickname()) + " ♥ " + StringUtils2.nullToEmpty(home.getUserinfo_friend().getNickname()));
        }
        // Each line is a label, a space and a value; with a null label and a value of "80" the
        // line reads " 80".
        loveIndexView.setText(StringUtils2.nullToEmpty(home.getLove_index_text()) + " " + StringUtils2.nullToEmpty(home.getLove_index()));
        blessIndexView.setText(StringUtils2.nullToEmpty(home.getBless_index_text()) + " " + StringUtils2.nullToEmpty(home.getBless_index()));
        watchDaysView.setText(StringUtils2.nullToEmpty(home.getWatch_days_text()));
        giftTitleView.setText(StringUtils2.nullToEmpty(home.getGift_list_title()));
    }

    @Override
    public void showCachedLoveHome(LoveHomeBean data) {
        showLoveHome(data);
    }

    @Override
    public void onLoveHomeError() {
    }

    @Override
    public void showLoveHomeList(LoveHomeListBean data) {
        // Cleared first, so a null response or null data empties the list instead of keeping
        // cached rows.
        items.clear();
        // A non-empty list shows its rows; a null or empty list with data present shows one ""
        // placeholder that the empty binder draws with the server's two texts.
        if (data != null && data.getData() != null && data.getData().getList() != null && !data.getData().getList().isEmpty()) {
            items.addAll(data.getData().getList());
        } else if (data != null && data.getData() != null) {
            // The texts are set before the placeholder is added and the adapter notified, so the
            // binder has them when the row is bound.
            emptyBinder.setEmptyText(data.getData().getEmpty_text_1());
            emptyBinder.setSubText(data.getData().getEmpty_text_2());
            items.add("");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCachedLoveHomeList(LoveHomeListBean data) {
        showLoveHomeList(data);
    }

    @Override
    public void onLoveHomeListError() {
    }

    @Override
    public void onLoveHomeListEmpty() {
    }
}
