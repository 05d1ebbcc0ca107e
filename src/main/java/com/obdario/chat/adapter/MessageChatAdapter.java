/*
 * Multi-type chat message adapter that hands layout and binding to pluggable ChatItemProvider item
 * types. Each provider is registered once per direction it supports (sent, received, system), with
 * a view type built from its default layout id OR-ed with 1, 2 or 3. onCreateDefViewHolder
 * inflates the shared sender, receiver or system container for that direction, and lets the
 * provider make the holder. convert then calls the holder's bindItem. One ChatItemPresenter,
 * holding the face/GIF helper, the message list and the current user, is shared by every provider.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.status.ToastUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.adapter.itemtype.type.CallItemType;
import com.obdario.chat.adapter.itemtype.type.ExpressItemType;
import com.obdario.chat.adapter.itemtype.type.ImageItemType;
import com.obdario.chat.adapter.itemtype.type.LocationItemType;
import com.obdario.chat.adapter.itemtype.type.ReplyTextItemType;
import com.obdario.chat.adapter.itemtype.type.SingleEmojiItemType;
import com.obdario.chat.adapter.itemtype.type.SoundItemType;
import com.obdario.chat.adapter.itemtype.type.TextItemType;
import com.obdario.chat.adapter.itemtype.type.TipsItemType;
import com.obdario.chat.adapter.itemtype.type.VideoItemType;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.scale.CenterScaleTransformer;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.user.model.UserInfo;

import java.util.List;

/**
 * 聊天界面 消息聊天 adapter
 */
public class MessageChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    /**
     * Maps each composite view type to the provider that creates its holder.
     */
    private SparseArray<ChatItemProvider> delegates = new SparseArray<>();

    private ChatItemPresenter itemContext;

    public boolean selectable;

    public MessageChatAdapter(Context context, List<ChatMessage> data, ChatItemPresenter presenter) {
        super(data);
        FaceGifHelper faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setTagMode(R.color.common_app_color);
        faceGifHelper.setGifEnabled(false);
        // The presenter gets the same list object the adapter displays, plus one FaceGifHelper
        // with GIFs turned off and tags colored with the app color.
        presenter.faceGifHelper = faceGifHelper;
        presenter.messages = data;
        itemContext = presenter;

        registerItemTypes();
    }

    public void setEventListener(CenterScaleTransformer listener) {
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatMessage item) {
        // Any exception in one message's binding is caught so the list keeps drawing. In debug
        // builds it also shows a warning toast.
        try {
            if (helper instanceof BaseChatItemViewHolder){
                ((BaseChatItemViewHolder) helper).bindItem(item);
            }
        }catch (Exception e){
            e.printStackTrace();
            if(GlobalConfig.debugEnabled){
                ToastUtil.show("警告！adapter出现异常");
            }
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // View types with no provider, or when inflation gives no view, fall back to the library's
        // default holder.
        ChatItemProvider provider = delegates.get(viewType);
        BaseChatItemViewHolder baseViewHolder = null;
        if (provider != null) {
            final View view = getItemView(getLayoutResId(viewType), parent);
            if (view != null) {
                baseViewHolder = provider.createViewHolder(view);
            }
        }
        return baseViewHolder != null ? baseViewHolder : super.onCreateDefViewHolder(parent, viewType);
    }

    private void registerItemTypes(){
        //自己发的、别人发的、系统消息
        registerItemType(new TextItemType(itemContext));
        registerItemType(new TipsItemType(itemContext));
        registerItemType(new LocationItemType(itemContext));
        registerItemType(new SoundItemType(itemContext));
        registerItemType(new ImageItemType(itemContext));
        registerItemType(new VideoItemType(itemContext));
        registerItemType(new ExpressItemType(itemContext));
        registerItemType(new CallItemType(itemContext));
        registerItemType(new ReplyTextItemType(itemContext));
        registerItemType(new SingleEmojiItemType(itemContext));
    }

    private void registerItemType(ChatItemProvider delegate) {
        int type = delegate.getDefaultLayoutId();
        if (delegate.getSentLayoutId() != 0) {
            // Example: a default id of 0x40 yields 0x41 (sent), 0x42 (received) and 0x43 (system).
            // getLayoutResId reads the low four bits back to pick the container layout.
            addItemType(type | 1, R.layout.item_chat_view_common_sender);
            delegates.put(type | 1, delegate);
        }
        if (delegate.getReceivedLayoutId() != 0) {
            addItemType(type | 2, R.layout.item_chat_view_common_receiver);
            delegates.put(type | 2, delegate);
        }
        if (delegate.getSystemLayoutId() != 0) {
            addItemType(type | 3, R.layout.item_chat_view_common_other);
            delegates.put(type | 3, delegate);
        }
    }

    public void setUserInfo(UserInfo userInfo){
        // Written onto the shared presenter, so every item type sees the new user on its next
        // bind.
        itemContext.currentUser = userInfo;
    }

    /**
     * Linear scan by message id. A miss returns a new empty ChatMessage instead of null, so
     * callers cannot tell "not found" by a null check.
     */
    public ChatMessage findMessageById(String msgID) {
        List<ChatMessage> messageList = getData();
        for (ChatMessage message : messageList) {
            if( message.getMsgID() != null && message.getMsgID().equals(msgID)){
                return message;
            }
        }
        return new ChatMessage();
    }

    private int getLayoutResId(int viewType) {
        // Keeps only the direction suffix added in registerItemType. Any other value gives 0.
        int i = viewType & 0x000f;
        switch (i){
            case 1:
                return R.layout.item_chat_view_common_sender;
            case 2:
                return R.layout.item_chat_view_common_receiver;
            case 3:
                return R.layout.item_chat_view_common_other;
        }
        return 0;
    }
}
