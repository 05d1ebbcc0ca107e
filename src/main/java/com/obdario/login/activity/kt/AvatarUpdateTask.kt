/*
 * Parses the server reply when run; on success it writes the returned avatars into the shared user
 * info, saves that record and stores the large avatar on the login manager, otherwise it toasts
 * the reply's content.
 */
package com.obdario.login.activity.kt

import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.status.ToastUtil
import com.obdario.common.util.JsonUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.searchcache.FriendDataManager
import com.obdario.login.LoginModuleManager

// Handles the avatar upload response: updates the cached user info or shows the error message.
internal class AvatarUpdateTask(private val response: String) : Runnable {
    override fun run() {
        val json = JsonUtils.parseJsonObject(response, false)
        // A missing errno defaults to -1, so such a reply takes the error path.
        val errno = JsonUtils.getInt(json, "errno", -1)
        val content = JsonUtils.getString(json, "content")
        val avatar = JsonUtils.getString(json, "avatar")
        val avatarLarge = JsonUtils.getString(json, "avatar_large")
        // An empty avatar_large still passes this check and is stored.
        if (errno == 0 && StringUtils2.isNotEmpty(avatar)) {
            if (ApplicationBase.getUserInfo() != null) {
                ApplicationBase.getUserInfo().avatar_large = avatarLarge
                ApplicationBase.getUserInfo().avatar = avatar
                // Copies the logged-in userid before saving.
                ApplicationBase.getUserInfo().userid = ApplicationBase.getUserLoginInfo().userid
                FriendDataManager().saveUser(ApplicationBase.getUserInfo())
            }
            // Runs even when no user info exists.
            LoginModuleManager.getInstance().registerPhoto = avatarLarge
        } else {
            ToastUtil.show(content)
        }
    }
}
