/*
 * Debug screen for the app database: a button deletes one database file with a fixed name, and
 * creating the screen logs where databases are stored. onCreate wires the button to deleteDbFile,
 * then calls logDbInfo once; both report only through AppLogs warnings.
 */
package com.obdario.debug;

import android.os.Bundle;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.R;
import com.obdario.common.db.DbHelperProvider;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;

import java.io.File;

public class DebugAppDBTestActivity extends BaseActivity {
    public static final String TAG = "DebugAppDBTestActivity";
    private String dbName = "";
    private TextView dbInfoView;

    /**
     * Context.deleteDatabase returns false when nothing was removed, such as when the file is
     * missing, and that boolean is what gets logged.
     */
    private void deleteDbFile(String dbFileName) {
        boolean deleteDatabase = deleteDatabase(dbFileName);
        AppLogs.logWarningWithTag(TAG, "" + deleteDatabase);
    }

    private void logDbInfo(String dbName) {
        // Opens the writable database of the helper chosen by the dbName field, not the parameter,
        // so that its path can be read.
        String path = DbHelperProvider.getHelper(this, this.dbName).getWritableDatabase().getPath();
        AppLogs.logWarningWithTag(TAG, "PATH:" + path);

        File databasePath = getDatabasePath(dbName);
        AppLogs.logWarningWithTag(TAG ,"getDatabasePath():" +databasePath);

        FileStorageUtils.listFileNames("/data/user/0/com.obdario/databases/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_debug_app_dbtest);
        dbInfoView = findViewById(R.id.textViewDBInfo);
        String dbFileName = "1000000000_users.db";
        findViewById(R.id.btnDBDel).setOnClickListener((v) -> {
            deleteDbFile(dbFileName);
        });
        this.logDbInfo(dbName + "_users.db");
    }

}
