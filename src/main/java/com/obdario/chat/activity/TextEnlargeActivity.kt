/*
 * Shows one chat message enlarged on its own screen and closes it with a fade when tapped.
 * onCreate reads the text and the reply flag from the intent. A single emoji that did not come
 * from a reply is loaded as an image. Any other text is handed to FaceGifHelper together with two
 * lazily created face getters, which draw it into the emoji text view. The helper's thread is
 * started in onCreate and stopped in onDestroy. Back presses and taps on the text or its container
 * all go through finish, so the same exit animation plays each time.
 */
package com.obdario.chat.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.chat.view.face.FaceUtil
import com.obdario.common.util.DeviceInfoUtils
import com.obdario.common.util.StringUtils2
import com.obdario.control.init.ApplicationBase
import com.obdario.view.BaseObdaRioActivity

/**
 * 查看放大显示的聊天消息内容
 */
class TextEnlargeActivity : BaseObdaRioActivity(), View.OnClickListener {

    private var faceGifHelper: FaceGifHelper? = null
    private var myFaceGetter: FaceUtil.MyFaceImageGetter? = null
    private var myGifFaceGetter: FaceUtil.MyFaceImageGetter? = null

    private var text: String? = ""
    private var fromReply = false

    /**
     * Creates the getter once and reuses it. Each call resets its face type, and only DefaultFace
     * also sets both face dimensions to 10sp converted to pixels.
     */
    private fun getFaceGetter(faceType: FaceUtil.FaceType): FaceUtil.MyFaceImageGetter? {
        if (myFaceGetter == null) {
            myFaceGetter = FaceUtil.MyFaceImageGetter(false, true)
        }
        myFaceGetter!!.setFaceType(faceType, true)
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            myFaceGetter!!.setFaceSize(
                DeviceInfoUtils.spToPx(
                    ApplicationBase.instance,
                    10f
                ), DeviceInfoUtils.spToPx(
                    ApplicationBase.instance,
                    10f
                )
            )
        }
        return myFaceGetter
    }

    /**
     * Kept separate from the static getter so the two keep their own type and size. DefaultGifFace
     * gets a fixed 27 by 27 with no sp conversion.
     */
    private fun getGifFaceGetter(faceType: FaceUtil.FaceType): FaceUtil.MyFaceImageGetter? {
        if (myGifFaceGetter == null) {
            myGifFaceGetter = FaceUtil.MyFaceImageGetter(false)
        }
        myGifFaceGetter!!.setFaceType(faceType, true)
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            myGifFaceGetter!!.setFaceSize(27, 27)
        }
        return myGifFaceGetter
    }

    companion object {
        /**
         * Intent extra keys that onCreate reads.
         */
        const val KEY_CHAT_TEXT = "KEY_CHAT_TEXT"
        const val KEY_CHAT_FROM_REPLY = "KEY_CHAT_FROM_REPLY"
    }

    fun getText(): String? {
        return text
    }

    fun setText(text: String?) {
        this.text = text
    }

    fun getFromReply(): Boolean {
        return fromReply
    }

    fun setFromReply(fromReply: Boolean) {
        this.fromReply = fromReply
    }

    /**
     * The transition is set after super.finish so it applies to this exit: nothing for the screen
     * coming back and a fade-out for this one.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.text_enlarge_no_anim, R.anim.text_enlarge_fade_out)
    }

    /**
     * Sends back presses through finish so they also get the fade-out.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            com.zq.ms.R.id.tv_text, com.zq.ms.R.id.rel_text -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the screen fades in while the previous screen stays still.
        overridePendingTransition(R.anim.text_enlarge_fade_in, R.anim.text_enlarge_no_anim)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tetxt_enlarge)

        // The helper is configured with GIFs disabled before its thread starts, and it is used
        // only in the text branch below.
        faceGifHelper = FaceGifHelper(this)
        faceGifHelper?.setTagMode(R.color.common_c_2bb2ff)
        faceGifHelper?.setGifEnabled(false)
        faceGifHelper?.startThread()


        // This can be null when the extra is missing. The text branch wraps it with nullToEmpty.
        text = intent.getStringExtra(KEY_CHAT_TEXT)
        fromReply = intent.getBooleanExtra(KEY_CHAT_FROM_REPLY, false)
        // 单个表情且不是回复时，以图片形式显示该表情
        if (RensaVioEmojiManager.getInstance().isSingleEmoji(text) && !fromReply) {
            findViewById<RensaVioEmojiTextView>(R.id.tv_text).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.iv_single_emoji).setVisibility(View.VISIBLE)
            ImageLoadHelper.getInstance().displayWithPlaceholder(
                this@TextEnlargeActivity,
                RensaVioEmojiManager.getInstance().getEmojiUrl(text),
                findViewById<ImageView>(R.id.iv_single_emoji),
                RensaVioEmojiManager.getInstance().getSingleEmojiResId(text)
            )
        } else {
            findViewById<RensaVioEmojiTextView>(R.id.tv_text).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_single_emoji).setVisibility(View.GONE)
            // The current time in milliseconds is used as the load key. Both face getters are
            // passed here, so this is their only caller.
            faceGifHelper?.loadAndDisplayGif(
                System.currentTimeMillis().toString() + "",
                findViewById<RensaVioEmojiTextView>(R.id.tv_text),
                StringUtils2.nullToEmpty(text),
                getFaceGetter(FaceUtil.FaceType.DefaultFace),
                getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace),
                true
            )
            // The text view gets the listener only in this branch. In the emoji branch, only the
            // container below closes the screen.
            findViewById<RensaVioEmojiTextView>(R.id.tv_text).setOnClickListener(this)
        }

        findViewById<RelativeLayout>(R.id.rel_text).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the helper whose thread onCreate started, so it does not outlive the activity.
        faceGifHelper?.stopAll()
        faceGifHelper?.wakeUp()
    }
}
