package com.obdario.chatroom.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.util.NetworkUtils;
import com.rensavio.android.sdk.tools.StringUtil;
import com.rensavio.android.sdk.tools.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.asynctask.UploadTask;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.chat.message.KeywordManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.span.SpannableUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.room.mvp.contract.RoomPresenter;
import com.obdario.contract.RoomView;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.dorrerel.parseJson.OperateJson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView,
        View.OnClickListener, AbsListView.OnScrollListener, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener,
        BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener,
        ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener,
        EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener,
        EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

    public static final int REQUEST_CODE = 3004;

    /*------------------------------- 运行时变量--------------------------------- */
    ChatMessageDao chatDao;

    public String roomId = null;

    public EditText inputEditText;

    private Contract_Placeholder_Removed unusedGuard;
}
