/*
 * Implements a LogHandler that routes each call by its integer level. Level 0 is dropped. Level 1
 * appends a formatted line to a per-user file in Logger2's log directory. Level 2 reports the
 * title and message through BuglyHelper. Levels 3 and 4 are packed into a LogData and handed to a
 * module service, looked up once through ARouter and cached in a field; any other level does
 * nothing. appendToFile keeps each file near 8 MB by dropping the first half of an oversized file.
 */
package com.rensavio.obdario.commonlibrary.core;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.LogHandler;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * class describe：文件日志工具
 *
 */
public class FileLogger implements LogHandler {

    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes. A file is trimmed only once it is strictly larger than
     * this, and the trim skips its first 4,194,304 bytes.
     */
    private static final int MAX_LOG_FILE_SIZE = 8 * 1024 * 1024;// 8M

    /**
     * Filled on the first level 3 or 4 call and reused afterwards.
     */
    private IObdarioModuleSeivice zenteDex;

    @Override
    public void log(int i, String tag, String title, String msg) {
        // 0: 不输出
        if (0 == i) {
            return;
        }
        // Any exception in the branches below, including a failed service lookup or cast, is
        // caught and sent to Bugly, so log never throws to its caller.
        try {
            // 1: 写入本地文件
            if (1 == i) {
                // The user id is the log file's base name, so a blank id returns early and writes
                // nothing. With id 42 the file is the log directory followed by 42.log.
                String userId= UserSession.getInstance().getUserId();
                if (StringUtils2.isBlank(userId)) {
                    return;
                }
                StringBuffer sb = new StringBuffer();
                Date date = new Date();
                // The pattern has no year. A new SimpleDateFormat on each call avoids sharing that
                // non-thread-safe class between threads.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
                String curTime = dateFormat.format(date);
                sb.append(curTime + " ");

                String verName ="1.0.0";

                // The line reads: the time, then [1.0.0-346][tag]: title: msg. The version text
                // and 346 are fixed in this method.
                sb.append("[")
                        .append(verName)
                        .append("-")
                        .append(346)
                        .append("]")
                        .append("[")
                        .append(tag)
                        .append("]")
                        .append(": ")
                        .append(title)
                        .append(": ")
                        .append(msg);
                // appendToFile joins dir and the file name with no separator, so
                // Logger2.getLogDir() must end with a path separator.
                appendToFile(sb.toString(), Logger2.getLogDir(), userId);
            } else if (2 == i) {
                // 2: 上报 Bugly
                BuglyHelper.reportHint(title, msg);
            } else if (3 == i || 4 == i) {
                // 3、4: 交给主模块服务处理
                if (zenteDex == null) {
                    // The cast assumes the service found at this path implements
                    // IObdarioModuleSeivice; if it does not, the exception lands in the catch
                    // below.
                    zenteDex = (IObdarioModuleSeivice) ARouter.getInstance()
                            .build(RouterPaths.AppPaths.OBDARIO_MODULE_SERVICE).navigation();
                }

                LogData data = new LogData();
                data.setLevel(i);
                data.setTag(tag);
                data.setTitle(title);
                data.setMsg(msg);
                zenteDex.writeLog(data);
            }
        } catch (Exception e) {
            BuglyHelper.reportCommonException(e.getLocalizedMessage());
        }
    }

    /**
     * Appends one line, UTF-8 encoded with a CRLF ending. If the file already exceeds
     * MAX_LOG_FILE_SIZE, it copies the file to <name>_temp.log, rewrites the original from byte
     * 4,194,304 of the copy onward, appends the line and deletes the copy. For example, a
     * 9,000,000-byte file shrinks to 4,805,696 bytes plus the new line. The cut is by bytes, so
     * the first kept line may begin partway through.
     */
    private void appendToFile(String sb, String dir, String logFileName) {
        String fileName = logFileName + ".log";
        String filePath = dir + fileName;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            if (file.length() > MAX_LOG_FILE_SIZE) {
                String backFilePath = dir + logFileName + "_temp.log";
                File backFile = new File(backFilePath);
                FileStorageUtils.copyFileByStream(file, backFile);
                FileInputStream fis = new FileInputStream(backFile);
                // Opening without append truncates the file to zero, which is why the copy to
                // backFile has to come first; the kept bytes are read back from that copy.
                FileOutputStream output = new FileOutputStream(file);
                int backIdx = MAX_LOG_FILE_SIZE / 2;
                byte[] buffer = new byte[1024];
                int readCount = 0;
                fis.skip(backIdx);
                while ((readCount = fis.read(buffer)) != -1) {
                    output.write(buffer, 0, readCount);
                }
                output.write((sb + "\r\n").getBytes(StandardCharsets.UTF_8));
                fis.close();
                output.close();
                FileStorageUtils.deletePath(backFilePath);
            } else {
                // Append mode adds the line at the end and leaves earlier content as it is.
                FileOutputStream output = new FileOutputStream(file,true);
                output.write((sb + "\r\n").getBytes(StandardCharsets.UTF_8));
                output.close();
            }
        } catch (Exception e) {
            // Failures here are only printed, so the line is lost and log() does not learn of it.
            e.printStackTrace();
        }
    }

}
