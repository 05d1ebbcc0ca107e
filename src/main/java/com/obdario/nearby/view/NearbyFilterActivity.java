/*
 * Lets the user type a user id into a single-line field. On the keyboard's search action it runs
 * UserIdErrnoTask with the trimmed id and passes itself as the listener. The answer arrives in
 * onSuccess3 as a string array under "result". A zero errno with a non-zero id opens that user's
 * profile; otherwise any message text is shown as a toast.
 */
package com.obdario.nearby.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.obdario.callback.ResultListener2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.nearby.asynctask.UserIdErrnoTask;

import java.util.Map;

/**
 * 附近筛选：按用户id查找用户，找到则打开其资料页，否则提示服务端的内容
 */
public class NearbyFilterActivity extends Activity implements ResultListener2 {
    private EditText userIdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userIdEdit = new EditText(this);
        userIdEdit.setSingleLine(true);
        userIdEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        userIdEdit.setOnEditorActionListener((v, actionId, event) -> {
            String userid = userIdEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(userid)) {
                new UserIdErrnoTask(NearbyFilterActivity.this).execute(userid);
            }
            // Returning true marks every editor action as handled, even when the input is empty,
            // so no default action handling follows.
            return true;
        });
        setContentView(userIdEdit);
    }

    /** result: {userid, errno, content}，errno 为 "0" 时 userid 有效 */
    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        String[] result = (String[]) map.get("result");
        // A missing result, or a screen that is already finishing, drops the answer, so no profile
        // opens and no toast shows after the user has left.
        if (result == null || isFinishing()) {
            return;
        }
        // An id of "0" counts as no user even when errno is "0"; for example {"0","0","not found"}
        // falls through to the toast.
        if ("0".equals(result[1]) && !"0".equals(result[0])) {
            UserProfileNavigator.openUserProfile(this, result[0], "nearby_filter", "", -1, 0);
        } else if (!TextUtils.isEmpty(result[2])) {
            Toast.makeText(this, result[2], Toast.LENGTH_SHORT).show();
        }
    }
}
