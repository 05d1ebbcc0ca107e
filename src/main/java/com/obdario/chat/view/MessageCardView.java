/*
 * Renders a card message in one of two mirrored layouts, left or right, inflated together from
 * chat_view_message_lovetree. setMessage records the position and message for long clicks, and
 * bindLeftMessage or bindRightMessage fills the view. The bind call shows one side, hides all
 * badge icons, and fills text and images by the user-ext type: "3" uses the LoveTreeEntity and "2"
 * the InviteMessageEntity. Each bind also stores a tag string that a click on the card or its
 * action text passes to NavigationHelper.handleUrl, while a long click posts the message from
 * setMessage on the event bus. The two fields are independent, so the bound message and the
 * message a long click sends match only when both calls get the same one.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.common.router.NavigationHelper;

public class MessageCardView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private RelativeLayout loveTreeLeftLayout;
    private RelativeLayout loveTreeRightLayout;
    private TextView rightTitle;
    private ImageView rightImage;
    private TextView rightDesc;
    private TextView rightAction;
    private ImageView rightIcon;
    private LinearLayout rightLayout;

    private TextView leftTitle;
    private ImageView leftImage;
    private TextView leftDesc;
    private TextView leftAction;
    private ImageView leftIcon;
    private LinearLayout leftLayout;

    private ImageView realmanIcon;
    private Context context;
    /**
     * Holds the navigation target from the latest bind call. A bind whose type is neither "2" nor
     * "3", or whose entity is null, leaves the previous value in place.
     */
    private String tag;
    private int position;
    /**
     * The message a long click sends. It is set only through setMessage, not by the bind methods.
     */
    private ChatMessage message;

    /**
     * Card widths for the two message kinds, each taken from computeMaxWidth(0) once per view.
     * Every bind applies them to the layout params of both sides.
     */
    private int loveTreeWidth = 0;
    private int inviteWidth = 0;

    public MessageCardView(@NonNull Context context) {
        this(context, null);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_view_message_lovetree, this);
        initViews();
    }

    private void initViews() {
        loveTreeLeftLayout = findViewById(R.id.loveTreeLeft);
        loveTreeRightLayout = findViewById(R.id.loveTreeRight);
        rightTitle = findViewById(R.id.loveTreeTitleRight);
        rightImage = findViewById(R.id.loveTreeImageRight);
        rightDesc = findViewById(R.id.loveTreeDescRight);
        rightAction = findViewById(R.id.loveTreeActionRight);
        rightIcon = findViewById(R.id.right_icon);
        rightLayout = findViewById(R.id.right_ll);

        leftTitle = findViewById(R.id.loveTreeTitleLeft);
        leftImage = findViewById(R.id.loveTreeImageLeft);
        leftDesc = findViewById(R.id.loveTreeDescLeft);
        leftAction = findViewById(R.id.loveTreeActionLeft);
        leftIcon = findViewById(R.id.left_icon);
        leftLayout = findViewById(R.id.left_ll);

        realmanIcon = findViewById(R.id.realman_iv);

        // Clicks and long clicks from all six of these views go to this class's onClick and
        // onLongClick, which treat them alike.
        leftAction.setOnClickListener(this);
        rightAction.setOnClickListener(this);

        loveTreeLeftLayout.setOnClickListener(this);
        loveTreeRightLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);

        loveTreeLeftLayout.setOnLongClickListener(this);
        loveTreeRightLayout.setOnLongClickListener(this);
        leftAction.setOnLongClickListener(this);
        rightAction.setOnLongClickListener(this);
        rightLayout.setOnLongClickListener(this);
        leftLayout.setOnLongClickListener(this);

        loveTreeWidth = TextWidthMeasurer.getInstance().computeMaxWidth(0);
        inviteWidth = TextWidthMeasurer.getInstance().computeMaxWidth(0);

        // Badges start hidden. Each bind hides them again before deciding which to show, so a view
        // bound again never keeps a badge from an earlier message.
        rightIcon.setVisibility(GONE);
        leftIcon.setVisibility(GONE);
        realmanIcon.setVisibility(GONE);
    }

    public void setMessage(int position, ChatMessage message) {
        this.position = position;
        this.message = message;
    }

    public void bindLeftMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        // Shows only the left layout. The left side never shows realmanIcon, which only the right
        // side uses.
        loveTreeLeftLayout.setVisibility(View.VISIBLE);
        loveTreeRightLayout.setVisibility(View.GONE);
        rightIcon.setVisibility(GONE);
        leftIcon.setVisibility(GONE);
        realmanIcon.setVisibility(GONE);
        // Precondition: message.getUserExt() is non-null, since its type is read without a check.
        if ("3".equals(message.getUserExt().getType())) {
            // Changes the existing layout params in place. Types other than "2" and "3" keep
            // whatever width the last bind wrote.
            loveTreeLeftLayout.getLayoutParams().width = loveTreeWidth;
            loveTreeRightLayout.getLayoutParams().width = loveTreeWidth;
            LoveTreeEntity loveTreeEntity = message.getUserExt().getLoveTreeEntity();
            if (loveTreeEntity != null) {
                leftTitle.setText(loveTreeEntity.getTitle());
                leftDesc.setText(loveTreeEntity.getSubtitle());
                leftAction.setText(loveTreeEntity.getGuide());
                tag = loveTreeEntity.getTag();

                // Description and image are turned back on here because an invite bind hides them.
                leftDesc.setVisibility(VISIBLE);
                leftImage.setVisibility(VISIBLE);
                ImageLoadHelper.getInstance().display(context, loveTreeEntity.getPic(), leftImage);
            }
        } else if ("2".equals(message.getUserExt().getType())) {
            loveTreeLeftLayout.getLayoutParams().width = inviteWidth;
            loveTreeRightLayout.getLayoutParams().width = inviteWidth;
            InviteMessageEntity invitedEntity = message.getUserExt().getInvitedEntity();
            if (invitedEntity != null) {
                leftTitle.setText(invitedEntity.getContent());
                leftDesc.setVisibility(GONE);
                leftImage.setVisibility(GONE);

                leftAction.setText(invitedEntity.getTag_text());
                tag = invitedEntity.getTag();
                // Left-side invite rule: only type "1" shows leftIcon, and any other value, blank
                // or not, hides it.
                if (!StringUtils2.isBlank(invitedEntity.getType()) &&
                        "1".equals(invitedEntity.getType())) {
                    leftIcon.setVisibility(VISIBLE);
                } else {
                    leftIcon.setVisibility(GONE);
                }
            }
        }
    }


    public void bindRightMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        loveTreeLeftLayout.setVisibility(View.GONE);
        loveTreeRightLayout.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(GONE);
        leftIcon.setVisibility(GONE);
        realmanIcon.setVisibility(GONE);
        if ("3".equals(message.getUserExt().getType())) {
            loveTreeLeftLayout.getLayoutParams().width = loveTreeWidth;
            loveTreeRightLayout.getLayoutParams().width = loveTreeWidth;
            LoveTreeEntity loveTreeEntity = message.getUserExt().getLoveTreeEntity();
            if (loveTreeEntity != null) {
                rightTitle.setText(loveTreeEntity.getTitle());
                rightDesc.setText(loveTreeEntity.getSubtitle());
                rightAction.setText(loveTreeEntity.getGuide());
                tag = loveTreeEntity.getTag();

                rightDesc.setVisibility(VISIBLE);
                rightImage.setVisibility(VISIBLE);
                ImageLoadHelper.getInstance().display(context, loveTreeEntity.getPic(), rightImage);
            }
        } else if ("2".equals(message.getUserExt().getType())) {
            loveTreeLeftLayout.getLayoutParams().width = inviteWidth;
            loveTreeRightLayout.getLayoutParams().width = inviteWidth;
            InviteMessageEntity invitedEntity = message.getUserExt().getInvitedEntity();
            if (invitedEntity != null) {

                // Type "2" switches the action text and tag to the from_ fields. Every other type
                // uses tag_text and tag, as the left side does.
                boolean isAttention = "2".equals(invitedEntity.getType());
                rightTitle.setText(invitedEntity.getContent());
                rightDesc.setVisibility(GONE);
                rightImage.setVisibility(GONE);

                if (isAttention) {
                    rightAction.setText(invitedEntity.getFrom_tag_text());
                    tag = invitedEntity.getFrom_tag();
                } else {
                    rightAction.setText(invitedEntity.getTag_text());
                    tag = invitedEntity.getTag();
                }

                // Badge rule for the right side: "1" shows both realmanIcon and rightIcon, "2"
                // shows only realmanIcon, and anything else shows neither.
                if (!StringUtils2.isBlank(invitedEntity.getType()) &&
                        "1".equals(invitedEntity.getType())) {
                    realmanIcon.setVisibility(VISIBLE);
                    rightIcon.setVisibility(VISIBLE);
                } else if ("2".equals(invitedEntity.getType())) {
                    rightIcon.setVisibility(GONE);
                    realmanIcon.setVisibility(VISIBLE);
                } else {
                    rightIcon.setVisibility(GONE);
                    realmanIcon.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All six ids lead to the same navigation, using the tag stored by the last bind call.
        switch (v.getId()) {
            case R.id.left_ll:
            case R.id.loveTreeActionLeft:
            case R.id.loveTreeActionRight:
            case R.id.loveTreeLeft:
            case R.id.loveTreeRight:
            case R.id.right_ll:
                NavigationHelper.handleUrl(tag, context);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
            case R.id.loveTreeActionLeft:
            case R.id.loveTreeActionRight:
            case R.id.loveTreeLeft:
            case R.id.loveTreeRight:
            case R.id.right_ll:
                // Sends the message stored by setMessage, not one passed to a bind method, under
                // the key chat_EVENT_CODE_005.
                KeyedValue keyedValue =
                        new KeyedValue<>("chat_EVENT_CODE_005", message);
                EventBusManager.getInstance().sendEvent(keyedValue);
                break;
        }
        // Returning true consumes the long press, so Android does not also deliver a click and
        // navigate.
        return true;
    }
}
