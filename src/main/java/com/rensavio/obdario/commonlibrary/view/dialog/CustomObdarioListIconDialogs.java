/*
 * Shows a list of ListDialogBean entries under a header that can hold an avatar loaded from a URL
 * and a title, and passes a tapped entry to the caller's listener before closing. Title, avatar
 * URL and the header switch are read only in onCreate, so they must be set before the dialog is
 * first shown. Entries live in one list shared with the adapter and can be refilled or patched
 * afterwards. Extra data and a position can be stored alongside for the caller.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CustomObdarioListIconDialogs extends BaseDialog {
    private Context context6;
    private View contentView6;
    private MultiTypeAdapter adapter;
    private String title;
    private TextView titleView;
    private RecyclerView recyclerView;
    private BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener;
    /**
     * Given to the MultiTypeAdapter by reference in initViews; it is only cleared and refilled,
     * never reassigned.
     */
    private ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
    private ImageView avatarView;
    private String iconUrl;
    private LinearLayout titleLayout;
    /**
     * Defaults to true; when false, updateTitle hides the whole title_layout whatever the title
     * text.
     */
    private boolean showTitle=true;

    public CustomObdarioListIconDialogs(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context6 = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView6 = LayoutInflater.from(context).inflate(R.layout.common_list_icon_dialog, null);
    }

    private int calculateWidth() {
        return getDialogWidth() - dp2px(60);
    }

    /**
     * Two separate switches: a blank title hides only titleView, while showTitle false hides
     * titleLayout. E.g. showTitle true with an empty title leaves the layout visible without its
     * text.
     */
    private void updateTitle() {
        if (StringUtils2.isBlank(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(NumberUtils.toDisplayText(title));
        titleLayout.setVisibility(showTitle?View.VISIBLE:View.GONE);

    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        avatarView = findViewById(R.id.avatar_iv);
        titleLayout = findViewById(R.id.title_layout);
        adapter = new MultiTypeAdapter(items);
        ListDialogBinder listDialogBinder = new ListDialogBinder();
        listDialogBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                // Dismisses on every tap; the caller's listener runs only when both it and the
                // bean are present.
                if (itemClickListener != null && listDialogBean != null) {
                    itemClickListener.OnItemClick(view, listDialogBean);
                }
                dismiss();
            }
        });
        // iconUrl is checked only here during onCreate, so a URL set later is not shown; a null or
        // empty URL hides the avatar.
        if (StringUtils2.isNotEmpty(iconUrl)) {
            ImageLoadHelper.getInstance().display(avatarView.getContext(), (Object) iconUrl, avatarView);
            avatarView.setVisibility(View.VISIBLE);
        } else {
            avatarView.setVisibility(View.GONE);
        }
        adapter.register(ListDialogBinder.ListDialogBean.class, listDialogBinder);
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be in place before initViews looks up tv_title, avatar_iv and the
        // rest inside it.
        super.setContentView(contentView6, new ViewGroup.LayoutParams(calculateWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateTitle();
    }

    public void setShowTitle(boolean flag){
        showTitle = flag;
    }
    /**
     * Refills the shared list and redraws if the adapter exists; before onCreate the entries
     * simply appear once it is built.
     */
    public void refreshItems(List<ListDialogBinder.ListDialogBean> data) {
        items.clear();
        items.addAll(data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Refills without redrawing; after creation refreshItems is the variant that redraws.
     */
    public void setItems(List<ListDialogBinder.ListDialogBean> data) {
        items.clear();
        items.addAll(data);
    }

    public void setOnItemClickListener(BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> listener) {
        this.itemClickListener = listener;
    }

    /**
     * An out-of-range position, or a null adapter at the redraw, throws inside the try and is
     * caught; in the null-adapter case the list already holds the new bean.
     */
    public void updateItem(int position, ListDialogBinder.ListDialogBean listDialogBean) {
        if (listDialogBean != null) {
            try {
                items.set(position, listDialogBean);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Every entry with a matching name gets the same bean; entries with a null name never match.
     */
    public void updateItemByName(String name, ListDialogBinder.ListDialogBean listDialogBean) {
        if (listDialogBean != null && StringUtils2.isNotEmpty(name)) {
            try {
                for (int i=0;i<items.size();i++) {
                    if (name.equals(items.get(i).getName())) {
                        items.set(i, listDialogBean);
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /** 长按的那条数据和它的位置，点选菜单后由调用方取回 */
    private Object extraData;
    private Integer extraPosition;

    /**
     * Toggles showTitle, that is the whole title_layout, and like setShowTitle it counts only
     * before onCreate.
     */
    public void showAvatar(boolean show) {
        setShowTitle(show);
    }

    /**
     * setUserName and setAvatar forward to setTitle and setIconUrl, so the same before-onCreate
     * timing applies.
     */
    public void setUserName(String name) {
        setTitle(name);
    }

    public void setAvatar(String avatarUrl) {
        setIconUrl(avatarUrl);
    }

    /**
     * Kept for the caller and returned unchanged by getExtraData; the dialog never reads it.
     */
    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraPosition(Integer position) {
        this.extraPosition = position;
    }
}
