/*
 * Builds the text and link shown for a message tip, scaling the first number in the tip by a
 * time-based rate from the user's unreceived config, and shows the tips-rule dialog.
 * resolveTipsContent and resolveTipsTag return the tip's own content or real tag when dis is "1",
 * when the config is missing, or when shouldRefreshScore matches the message type or user type.
 * applyTimeDiscount sorts the time list largest threshold first and applies the rate of the first
 * threshold that the message's age exceeds, and formatRate cuts the result to two decimals.
 * applyRateToTemplate multiplies @{n} markers in a template by a rate. showTipsRuleDialog shows
 * cached rule data at once and refreshes it from the network.
 */
package com.obdario.chat.message;

import android.app.Activity;
import android.content.Context;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.chat.asynctask.MsgTipsRuleTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.chat.view.dialog.MsgTipsRuleDialog;
import com.obdario.common.util.StringUtil;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnreceivedTipsManager {
    private static volatile UnreceivedTipsManager instance;

    private UnreceivedTipsManager() {
    }

    public static UnreceivedTipsManager getInstance() {
        if (instance == null) {
            synchronized (UnreceivedTipsManager.class) {
                if (instance == null) {
                    instance = new UnreceivedTipsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Orders the list by getTime descending, so applyTimeDiscount meets the largest threshold
     * first; a null element compares equal to anything. E.g. thresholds 60, 3600 and 600 sort to
     * 3600, 600, 60.
     */
    private final Comparator<UnReceivedConfig.TimeList> timeListComparator =
            (timeList1, timeList2) -> {
                if (timeList1 == null || timeList2 == null) {
                    return 0;
                }
                return (int) (timeList2.getTime() - timeList1.getTime());
            };

    // 兼容整数、小数的正则表达式
    private static final String numberRegex = "[0-9]+([.]?[0-9]+)?";
    /**
     * Matches a marker such as @{0.9}, with group 1 holding the number inside the braces.
     * numberRegex above takes digits with an optional fractional part: "2.5" matches as a whole,
     * while "2." matches only "2".
     */
    private static final String atPlaceholderRegex = "@\\{([0-9]+([.]?[0-9]+)?)\\}";

    /**
     * 解析提示显示内容
     */
    public String resolveTipsContent(
            UserInfo.MessageTips tips, int commType, String userType, long createTime, UserInfo userInfo) {
        // Returns empty for a null tip or blank content. After that, the content comes back
        // unchanged unless status is "0", dis is not "1", the config has a time list and no
        // refresh-score rule matches.
        if (tips == null || StringUtils2.isBlank(tips.getContent())) {
            return "";
        }
        if (!"0".equals(tips.getStatus())) {
            return tips.getContent();
        }
        if ("1".equals(tips.getDis())) {
            return tips.getContent();
        }
        if (userInfo == null || userInfo.getUnreceived_config() == null || userInfo.getUnreceived_config().getUnreceived_time_list() == null) {
            return tips.getContent();
        }
        // 查看当前点评是否为刷新评分
        if (shouldRefreshScore(commType, userType, userInfo)) {
            return tips.getContent();
        }
        try {
            Pattern pattern = Pattern.compile(numberRegex);
            Matcher matcher = pattern.matcher(tips.getContent());
            // Only the first number found is scaled. E.g. "Earn 10 points" with a chosen rate of
            // 0.5 becomes "Earn 5 points"; a result equal to the original returns the content as
            // it is.
            if (matcher.find()) {
                String numberText = matcher.group();
                float parseFloat = StringUtil.parseFloat(numberText);
                // A number of zero, or one that does not parse to a positive value, leaves the
                // content unchanged.
                if (parseFloat > 0) {
                    // 计算折扣，折扣逻辑根据 unreceived_time_list 在此消息时间来决定
                    float rate = applyTimeDiscount(createTime, parseFloat, userInfo.getUnreceived_config().getUnreceived_time_list());
                    if (rate == parseFloat) {
                        return tips.getContent();
                    }
                    return tips.getContent().replace(numberText, formatRate(rate));
                }
            }
        } catch (Exception e) {
            return tips.getContent();
        }
        return tips.getContent();
    }

    /**
     * Format rate to at most 2 decimal places (round down).
     *
     * @param rate the rate value
     * @return formatted string, e.g. "2", "2.5", "2.89"
     */
    private String formatRate(float rate) {
        try {
            // The cast truncates rather than rounds: 2.899 * 100 = 289.9, cast to 289, then
            // divided back to 2.89.
            float rounded = (int) (rate * 100) / 100f;
            return new DecimalFormat("#.##").format(rounded);
        } catch (Exception e) {
            return String.valueOf(rate);
        }
    }

    /**
     * 解析提示显示内容，直接传入消息
     */
    public String resolveTipsContentForMessage(UserInfo.MessageTips tips, ChatMessage message, UserInfo userInfo) {
        // message must be non-null. A missing UserExt passes an empty user type, which skips the
        // user-type half of shouldRefreshScore.
        UserExt userExt = message.getUserExt();
        String userType = null != userExt ? userExt.getType() : "";
        return resolveTipsContent(tips, message.getCommType(), userType, message.getCreateTime(), userInfo);
    }


    /**
     * Sorts the passed list in place. createTime must be in milliseconds, since the message's age
     * is measured against currentTimeMillis and compared with each threshold in seconds times
     * 1000; only the largest threshold exceeded applies its rate. E.g. with thresholds 3600 at
     * rate 0.2 and 600 at rate 0.5, a message 20 minutes old fails 3600 s, passes 600 s, and a
     * price of 10 becomes 5. A message younger than every threshold keeps its price.
     */
    private float applyTimeDiscount(long createTime, float originalPrice, List<UnReceivedConfig.TimeList> timeLists) {
        if (ObjectChecks.isEmpty(timeLists)) return originalPrice;
        long now = System.currentTimeMillis();
        Collections.sort(timeLists, timeListComparator);
        for (UnReceivedConfig.TimeList timeList : timeLists) {
            if (now - createTime > timeList.getTime() * 1000L) {
                originalPrice *= StringUtil.parseFloat(timeList.getRate());
                break;
            }
        }
        return originalPrice;
    }

    /**
     * 解析提示点击链接
     */
    public String resolveTipsTag(UserInfo.MessageTips tips, int commType, String userType, String msgId, UserInfo userInfo) {
        // A null tip gives an empty tag. Otherwise, dis "1", a missing config or a refresh-score
        // match returns the real tag unchanged.
        if (tips == null) return "";
        if ("1".equals(tips.getDis())) {
            return tips.getRealTag();
        }
        if (userInfo == null || userInfo.getUnreceived_config() == null) {
            return tips.getRealTag();
        }

        // 查看当前点评是否为刷新评分
        if (shouldRefreshScore(commType, userType, userInfo)) {
            return tips.getRealTag();
        }
        String tag = "";
        // Status "0" with an unreceived tag set picks that tag. Every other case tries the
        // received tag, and if neither tag is set the real tag is returned at the end.
        if ("0".equals(tips.getStatus())
                && StringUtils2.isNotEmpty(userInfo.getUnreceived_config().getUnreceived_score_tag())) {
            tag = userInfo.getUnreceived_config().getUnreceived_score_tag();
        } else {
            if (StringUtils2.isNotEmpty(userInfo.getUnreceived_config().getReceived_score_tag())) {
                tag = userInfo.getUnreceived_config().getReceived_score_tag();
            }
        }
        if (StringUtils2.isNotEmpty(tag)) {
            if (tag.startsWith("obdario://msg_tips_rule")) {
                String queryParams = "msg_type=" + ObdaRioMessageType.getMsgType(commType)
                        + "&msg_id=" + msgId + "&msg_tips=" + tips.getContent();
                if (tag.contains("?")) {
                    tag += "&" + queryParams;
                } else {
                    tag += "?" + queryParams;
                }
            }
            return tag;
        }
        return tips.getRealTag();
    }

    /**
     * 是否为刷新评分
     */
    private boolean shouldRefreshScore(int commType, String userType, UserInfo userInfo) {
        //查看当前点评是否为刷新评分 刷新评分 消息正文替换为原文输出
        if (userInfo == null || userInfo.getUnreceived_config() == null) return false;
        // True when the message's comm type equals the type mapped from any switch_refresh_score
        // entry, or when the user type equals any switch_refresh_score_type entry; a blank user
        // type skips the second check.
        if (userInfo.getUnreceived_config().getSwitch_refresh_score() != null) {
            for (String switchRefreshScoreType : userInfo.getUnreceived_config().getSwitch_refresh_score()) {
                if (commType == ObdaRioMessageType.getCommonType(switchRefreshScoreType)) {
                    return true;
                }
            }
        }
        if (userInfo.getUnreceived_config().getSwitch_refresh_score_type() != null
                && StringUtils2.isNotEmpty(userType)) {
            for (String switchRefreshScoreType : userInfo.getUnreceived_config().getSwitch_refresh_score_type()) {
                if (userType.equals(switchRefreshScoreType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows a dialog at once from rule data cached per current user, then always requests fresh
     * data. On success it updates that dialog, or opens a new one if none was shown, and
     * overwrites the cache. An error leaves whatever was already shown.
     */
    public void showTipsRuleDialog(Context context, String userid, String term, String tag) {
        // 获取缓存内容，提高弹框显示效率
        String string = PreferenceStore.getInstance().getStringValue("common_KEY_MSG_TIPS_RULE" + UserSession.getInstance().getUserId(), "");
        MsgTipsRuleDialog dialog = null;
        if (!StringUtils2.isBlank(string)) {
            MsgTipsRuleBean.DataBean dataBean = new GsonParser().fromJson(string, MsgTipsRuleBean.DataBean.class);
            if (dataBean != null) {
                dialog = new MsgTipsRuleDialog(context);
                dialog.setRuleData(dataBean, tag);
                dialog.show();
            }
        }
        MsgTipsRuleDialog finalDialog = dialog;
        new MsgTipsRuleTask(new AsyncTaskCallback<MsgTipsRuleBean>() {
            @Override
            public void doAfterAscTaskSuccess(MsgTipsRuleBean bean) {
                // The callback can arrive after the screen has closed. A finishing or destroyed
                // Activity gets no dialog, and the cache is not updated either.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                }
                if (finalDialog != null) {
                    finalDialog.setRuleData(bean.getData(), tag);
                } else {
                    MsgTipsRuleDialog dialog1 = new MsgTipsRuleDialog(context);
                    dialog1.setRuleData(bean.getData(), tag);
                    dialog1.show();
                }
                // 保存至缓存
                PreferenceStore.getInstance().putString(
                        "common_KEY_MSG_TIPS_RULE" + UserSession.getInstance().getUserId(), new GsonParser().toJson(bean.getData()));
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, userid, term).executeTask();
    }

    /**
     * 将评分率乘以模板中 @{数字} 标记的倍率，每个部分单独计算，倍率为 1 的标记保持原样
     *
     * @param template 模板字符串，如 "@{0.9}家可点评内容已刷新"
     * @param rateText 变量中的评分率文本，如 "1"
     * @return 替换@{数字}后的结果
     */
    public String applyRateToTemplate(String template, String rateText) {
        // Returns the template unchanged when rateText holds no positive number. On an exception
        // it returns the replacements made so far. E.g. "@{0.5}x" with rateText "3" gives 3 * 0.5
        // = 1.5, so the result is "1.5x".
        try {
            Pattern numberPattern = Pattern.compile(numberRegex);
            Matcher numberMatcher = numberPattern.matcher(rateText);
            if (numberMatcher.find()) {
                float rate = StringUtil.parseFloat(numberMatcher.group());
                if (rate > 0) {
                    Pattern atPattern = Pattern.compile(atPlaceholderRegex);
                    Matcher atMatcher = atPattern.matcher(template);
                    while (atMatcher.find()) {
                        String fullMatch = atMatcher.group(0);
                        float atValue = StringUtil.parseFloat(atMatcher.group(1));
                        if (atValue != 1.0f) {
                            String result = formatRate(rate * atValue);
                            if (fullMatch != null) {
                                template = template.replace(fullMatch, result);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败，返回当前结果
        }
        return template;
    }
}
