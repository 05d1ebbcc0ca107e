/*
 * Shows the consumption-tip setting of a live room: subtitle and amount text from a
 * ConsumeTipsBean, a checkbox that follows its status, and an amount picker. setConsumeTips must
 * be called before the view is created for initViews to fill the panel and build the picker, and
 * setContentFragment before the picker or checkbox is used, because choices go to
 * contentFragment.getPkTask().requestConsumeSetting. The panel reads the tips again when an event
 * with key "EVENT_CODE_0126" arrives on the main thread.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.picker.OptionPickerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class LiveConsumptionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Reused across onCreateView calls so the panel is inflated and wired only once.
     */
    private View rootView;
    /** 核心底部面板 (fragment_live_consumption.xml) 中间竖线 */
    private View  dividerLine;
    /** 核心底部面板 (fragment_live_consumption.xml) 中间布局 */
    private LinearLayout noticeInfoLayout;
    /** 核心底部面板 中间布局 (fragment_live_consumption.xml) 支付文案 */
    private TextView      subtitleText;
    /** 核心底部面板 (fragment_live_consumption.xml) 右侧布局 */
    private LinearLayout  noticeLayout;
    /** 核心底部面板 (fragment_live_consumption.xml) 右侧按钮 */
    private TextView      noticeButton;
    /** 核心底部面板 中间布局 (fragment_live_consumption.xml) 是否开启 */
    private ImageView checkBox;

    /** 核心 Fragment */
    private ContentFragment               contentFragment;
    /** 消费提示数据 */
    private LiveRoomInfo.ConsumeTipsBean  consumeTips;
    /** 金额弹出面板 */
    private OptionPickerView              moneyPicker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (null != rootView) {
            // Detaches the reused view from an earlier parent, because a View can have only one
            // parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_consumption, container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * Only builds the picker; it is shown later by submitSelectedMoney. No picker is built without
     * tips, with an empty amount list, or without an activity.
     */
    private void showMoneyPicker(final LiveRoomInfo.ConsumeTipsBean consumeTips) {
        if (consumeTips == null) {
            return;
        }
        if (consumeTips.getMoney_list() == null || consumeTips.getMoney_list().size() == 0) {
            return;
        }
        if(getActivity()==null) return;
        moneyPicker = OptionPickerView.HourPickerView.create(getActivity(), new OptionPickerView.HourPickerListener() {
            @Override public void onOptionsSelected(int option1, int option2, int option3, View view) {
                // Skips the request when there is no task to send it to, or the picked index lies
                // past the list: with 3 entries, option1 3 gives 2 < 3 and returns.
                if (contentFragment == null || contentFragment.getPkTask() == null
                        || consumeTips.getMoney_list().size() - 1 < option1) {
                    return;
                }
                LiveMenu selectMenu = consumeTips.getMoney_list().get(option1);
                // The "-1" entry sends status "0" unless the status is already "0"; any other
                // entry sends status "1" with its key.
                if ("-1".equals(selectMenu.getKey())) {
                    if ("0".equals(consumeTips.getStatus())) {
                        return;
                    }
                    contentFragment.getPkTask().requestConsumeSetting("0", selectMenu.getKey());
                } else {
                    contentFragment.getPkTask().requestConsumeSetting("1", selectMenu.getKey());
                }
            }
        }, getActivity().getWindow()).build();
        moneyPicker.setPicker(consumeTips.getMoney_list(),null, null);
    }

    /**
     * Dereferences consumeTips directly, so the tips must be set before this runs.
     */
    private void refreshNotice() {
        if (subtitleText != null) {
            subtitleText.setText(consumeTips.getSubtitle());
        }
        if (noticeButton != null) {
            noticeButton.setText(consumeTips.getMoney_text());
        }
        updateStatusView(consumeTips.getStatus());
    }

    private void initViews() {
        subtitleText = rootView.findViewById(R.id.notice_info_tv);
        checkBox = rootView.findViewById(R.id.cb_check);
        dividerLine = rootView.findViewById(R.id.view_line_tv);
        noticeInfoLayout = rootView.findViewById(R.id.notice_info_ll);
        noticeLayout = rootView.findViewById(R.id.notice_ll);
        noticeButton = rootView.findViewById(R.id.notice_bt);
        noticeLayout.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        rootView.findViewById(R.id.question_iv).setOnClickListener(this);
        rootView.findViewById(R.id.rel_live_menu_root).setOnClickListener(this);
        if (consumeTips != null) {
            refreshNotice();
            showMoneyPicker(consumeTips);
        }
    }

    /**
     * Preselects the entry whose key equals the current money (the last match wins), else index 0,
     * then shows the picker if one was built.
     */
    private void submitSelectedMoney() {
        if (consumeTips != null) {
            int defaultIndex = 0;
            if (StringUtils2.isNotEmpty(consumeTips.getMoney()) && consumeTips.getMoney_list() != null) {
                for (int i = 0; i < consumeTips.getMoney_list().size(); i++) {
                    if (consumeTips.getMoney_list().get(i) != null
                            && consumeTips.getMoney().equals(consumeTips.getMoney_list().get(i).getKey())) {
                        defaultIndex = i;
                    }
                }
            }
            if (moneyPicker != null) {
                moneyPicker.setSelectOptions(defaultIndex);
                moneyPicker.show();
            }
        }
    }

    /**
     * The divider and middle block show only for status "1". The checkbox follows consumeTips' own
     * status, not the status argument.
     */
    public void updateStatusView(String status) {
        if (StringUtils2.isNotEmpty(status) && "1".equals(status)) {
            dividerLine.setVisibility(View.VISIBLE);
            noticeInfoLayout.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
            noticeInfoLayout.setVisibility(View.GONE);
        }
        checkBox.setSelected("1".equals(consumeTips.getStatus()));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> message) {
        super.onMessageEvent(message);
        if (message == null) {
            return;
        }
        if ("EVENT_CODE_0126".equals(message.getKey())) {
            refreshNotice();
        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.question_iv) {
            if (contentFragment != null) {
                contentFragment.showGiftBoard();
            }
        } else if (v.getId() == R.id.notice_ll) {
            submitSelectedMoney();
        } else if (v.getId() == R.id.cb_check) {
            // A checked box sends status "0" with an empty key; an unchecked one opens the amount
            // picker so an amount is chosen first.
            if ("1".equals(consumeTips.getStatus())) {
                contentFragment.getPkTask().requestConsumeSetting("0", "");
            } else {
                submitSelectedMoney();
            }
        }
    }

    public LiveRoomInfo.ConsumeTipsBean getConsumeTips() {
        return consumeTips;
    }

    /**
     * Must be set before onCreateView for the first fill; later changes show only after
     * refreshNotice runs.
     */
    public void setConsumeTips(LiveRoomInfo.ConsumeTipsBean consumeTips) {
        this.consumeTips = consumeTips;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onVisibleChanged(boolean visible) {

    }

}
