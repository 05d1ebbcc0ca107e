/*
 * Binds one entry of the user's own marriage-proposal list into a RecyclerView row. Each bind
 * styles the status badge from the status code through MarriageSearchUtil. It shows or hides each
 * text row depending on whether that row's text is blank, then picks which of the three action
 * views to show from the status. Action taps either open a link through NavigationHelper or report
 * an integer code plus the bean to the ProgressListener given to setOperateListener. Tapping the
 * whole row opens the detail screen or follows the card link.
 */
package com.obdario.marriage.adapter.binder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.task.ProgressListener;
import com.obdario.marriage.activity.MarriageDetailsActivity;
import com.obdario.marriage.bean.ListBean;
import com.obdario.marriage.bean.MyMarriageListInfoBean;
import com.obdario.marriage.constant.MarriageSearchUtil;

import org.jetbrains.annotations.NotNull;

public class MyMarriageListBinder extends BaseBinder<MyMarriageListInfoBean, MyMarriageListBinder.ViewHolder> {

    /**
     * Receives action taps as onProgress(code, bean). The codes sent from this binder are 8 for
     * status "1", 4 for the delete action of statuses "2", "3" and "99", and 3, 2 and 1 for the
     * three actions of status "98".
     */
    private ProgressListener operateListener;
    public ProgressListener getOperateListener() {
        return operateListener;
    }

    public void setOperateListener(ProgressListener operateListener) {
        this.operateListener = operateListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_my_marriage_proposal_binder, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull MyMarriageListInfoBean bean) {
        // Both the badge background and its text colour are derived from the same status code.
        // Color.parseColor throws on a string it cannot parse, so getBorderColor has to return a
        // colour string such as "#RRGGBB" for every status that reaches this line.
        GradientDrawable gradientDrawable = MarriageSearchUtil.createGradientBackground(bean.getStatus());
        holder.statusTv.setBackground(gradientDrawable);
        holder.statusTv.setTextColor(Color.parseColor(MarriageSearchUtil.getBorderColor(bean.getStatus())));
        holder.statusTv.setText(bean.getStatus_desc());
        // Each optional row is hidden when its text is blank and shown otherwise. Both branches
        // are needed because a recycled holder keeps the previous row's visibility. The text is
        // set in either case, so a hidden row simply holds the blank value.
        if (StringUtils2.isBlank(bean.getTitle())) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
        }
        holder.titleTv.setText(bean.getTitle());
        if (StringUtils2.isBlank(bean.getDays_text())) {
            holder.dayTv.setVisibility(View.GONE);
        } else {
            holder.dayTv.setVisibility(View.VISIBLE);
        }
        holder.dayTv.setText(bean.getDays_text());
        // The time row stays visible when either the time text or the deadline text is present. An
        // item with only deadline text therefore shows this row with blank time text.
        if (StringUtils2.isBlank(bean.getOutdate_text()) && StringUtils2.isBlank(bean.getTime_text())) {
            holder.timeTv.setVisibility(View.GONE);
        } else {
            holder.timeTv.setVisibility(View.VISIBLE);
        }
        holder.timeTv.setText(bean.getTime_text());
        // The deadline icon and the deadline text are always shown or hidden together, driven only
        // by outdate_text.
        if (StringUtils2.isBlank(bean.getOutdate_text())) {
            holder.dealTimeIv.setVisibility(View.GONE);
            holder.dealTimeTv.setVisibility(View.GONE);
        } else {
            holder.dealTimeIv.setVisibility(View.VISIBLE);
            holder.dealTimeTv.setVisibility(View.VISIBLE);
        }
        holder.dealTimeTv.setText(bean.getOutdate_text());
        if (StringUtils2.isBlank(bean.getPublish_text())) {
            holder.moneyTv.setVisibility(View.GONE);
        } else {
            holder.moneyTv.setVisibility(View.VISIBLE);
        }
        holder.moneyTv.setText(bean.getPublish_text());
        // All three action views start hidden, and each status branch below turns on only the ones
        // it needs. Status "0", unlisted status codes and an empty status leave all three hidden.
        holder.buttonBnt.setVisibility(View.GONE);
        holder.rightOneTv.setVisibility(View.GONE);
        holder.rightTwoTv.setVisibility(View.GONE);
        if (StringUtils2.isNotEmpty(bean.getStatus())) {
            switch (bean.getStatus()) {
                case "0":
                    holder.buttonBnt.setVisibility(View.GONE);
                    holder.rightOneTv.setVisibility(View.GONE);
                    holder.rightTwoTv.setVisibility(View.GONE);
                    break;
                // Status "1": the right button uses the server-provided label and link, and is
                // hidden with its text cleared when the label is empty. The first text action has
                // a fixed label and reports code 8. The second stays hidden.
                case "1":
                    if (StringUtils2.isNotEmpty(bean.getRight_button_desc())) {
                        holder.buttonBnt.setText(bean.getRight_button_desc());
                        holder.buttonBnt.setVisibility(View.VISIBLE);
                    } else {
                        // The text is cleared as well as hidden so that a recycled holder never
                        // keeps an older label.
                        holder.buttonBnt.setText("");
                        holder.buttonBnt.setVisibility(View.GONE);
                    }
                    // The link is read from the bean when the button is tapped, and handleUrl
                    // receives the button's own context.
                    holder.buttonBnt.setOnClickListener(view1 -> {
                        NavigationHelper.handleUrl(bean.getRight_button_tag(), holder.buttonBnt.getContext());
                    });
                    holder.rightOneTv.setText("取消发布");
                    holder.rightOneTv.setVisibility(View.VISIBLE);
                    holder.rightOneTv.setOnClickListener(view1 -> operateListener.onProgress(8, bean));

                    holder.rightTwoTv.setText("");
                    holder.rightTwoTv.setVisibility(View.GONE);
                    break;
                // Statuses "2", "3" and "99" behave the same way. The right button works as in
                // status "1". The first text action is a delete that reports code 4, and it
                // appears only when delete_button_show is exactly "1". The second text action is
                // hidden.
                case "2":
                    if (StringUtils2.isNotEmpty(bean.getRight_button_desc())) {
                        holder.buttonBnt.setText(bean.getRight_button_desc());
                        holder.buttonBnt.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonBnt.setText("");
                        holder.buttonBnt.setVisibility(View.GONE);
                    }
                    holder.buttonBnt.setOnClickListener(view1 -> {
                        NavigationHelper.handleUrl(bean.getRight_button_tag(), holder.buttonBnt.getContext());
                    });
                    if ("1".equals(bean.getDelete_button_show())) {
                        holder.rightOneTv.setText("删除");
                        holder.rightOneTv.setVisibility(View.VISIBLE);
                        holder.rightOneTv.setOnClickListener(view1 -> operateListener.onProgress(4, bean));
                    } else {
                        holder.rightOneTv.setVisibility(View.GONE);
                    }

                    holder.rightTwoTv.setText("");
                    holder.rightTwoTv.setVisibility(View.GONE);
                    break;
                case "3":
                    if (StringUtils2.isNotEmpty(bean.getRight_button_desc())) {
                        holder.buttonBnt.setText(bean.getRight_button_desc());
                        holder.buttonBnt.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonBnt.setText("");
                        holder.buttonBnt.setVisibility(View.GONE);
                    }
                    holder.buttonBnt.setOnClickListener(view1 -> {
                        NavigationHelper.handleUrl(bean.getRight_button_tag(), holder.buttonBnt.getContext());
                    });
                    if ("1".equals(bean.getDelete_button_show())) {
                        holder.rightOneTv.setText("删除");
                        holder.rightOneTv.setVisibility(View.VISIBLE);
                        holder.rightOneTv.setOnClickListener(view1 -> operateListener.onProgress(4, bean));
                    } else {
                        holder.rightOneTv.setVisibility(View.GONE);
                    }

                    holder.rightTwoTv.setText("");
                    holder.rightTwoTv.setVisibility(View.GONE);
                    break;
                // Status "98" uses fixed labels on all three actions and reports codes 3, 2 and 1
                // instead of following a link. right_button_desc and right_button_tag are not read
                // in this branch.
                case "98":
                    holder.buttonBnt.setText("立即发布");
                    holder.buttonBnt.setVisibility(View.VISIBLE);
                    holder.buttonBnt.setOnClickListener(view1 -> operateListener.onProgress(3, bean));

                    holder.rightOneTv.setText("重新编辑");
                    holder.rightOneTv.setVisibility(View.VISIBLE);
                    holder.rightOneTv.setOnClickListener(view1 -> operateListener.onProgress(2, bean));

                    holder.rightTwoTv.setText("删除");
                    holder.rightTwoTv.setVisibility(View.VISIBLE);
                    holder.rightTwoTv.setOnClickListener(view1 -> operateListener.onProgress(1, bean));
                    break;
                case "99":
                    if (StringUtils2.isNotEmpty(bean.getRight_button_desc())) {
                        holder.buttonBnt.setText(bean.getRight_button_desc());
                        holder.buttonBnt.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonBnt.setText("");
                        holder.buttonBnt.setVisibility(View.GONE);
                    }
                    holder.buttonBnt.setOnClickListener(view1 -> {
                        NavigationHelper.handleUrl(bean.getRight_button_tag(), holder.buttonBnt.getContext());
                    });

                    if ("1".equals(bean.getDelete_button_show())) {
                        holder.rightOneTv.setText("删除");
                        holder.rightOneTv.setVisibility(View.VISIBLE);
                        holder.rightOneTv.setOnClickListener(view1 -> operateListener.onProgress(4, bean));
                    } else {
                        holder.rightOneTv.setVisibility(View.GONE);
                    }

                    holder.rightTwoTv.setText("");
                    holder.rightTwoTv.setVisibility(View.GONE);
                    break;
                default:
                    holder.buttonBnt.setVisibility(View.GONE);
                    holder.rightOneTv.setVisibility(View.GONE);
                    holder.rightTwoTv.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.buttonBnt.setVisibility(View.GONE);
            holder.rightOneTv.setVisibility(View.GONE);
            holder.rightTwoTv.setVisibility(View.GONE);
        }
        // Row taps do nothing when card_tag is empty. A tag starting with the proposal-detail
        // scheme opens MarriageDetailsActivity directly and passes the tag's title and scene query
        // values. Any other tag goes to NavigationHelper.handleUrl.
        holder.itemView.setOnClickListener(view -> {
            if (StringUtils2.isNotEmpty(bean.getCard_tag())) {
                // The check is a plain prefix match on the whole tag string. A tag with the same
                // prefix and longer path text is also routed to the detail screen.
                if (bean.getCard_tag().startsWith("obdario://marriage_proposal_detail")) {
                    String title = NavigationHelper.getQueryParam(bean.getCard_tag(), "title");
                    String scene = NavigationHelper.getQueryParam(bean.getCard_tag(), "scene");
                    // Only id, title, userid, time_text, outdate_text, status and status_desc are
                    // copied into the ListBean. No other ListBean field is set here.
                    ListBean listBean = new ListBean();
                    listBean.setId(bean.getId());
                    listBean.setTitle(bean.getTitle());
                    listBean.setUserid(bean.getUserid());
                    listBean.setTime_text(bean.getTime_text());
                    listBean.setOutdate_text(bean.getOutdate_text());
                    listBean.setStatus(bean.getStatus());
                    listBean.setStatus_desc(bean.getStatus_desc());
                    Intent intent = new Intent(holder.itemView.getContext(), MarriageDetailsActivity.class);
                    intent.putExtra("marriage_id", bean.getId());
                    // Passing the bean as an Intent extra requires ListBean to be Serializable or
                    // Parcelable. The id is also sent on its own under marriage_id.
                    intent.putExtra("bean", listBean);
                    intent.putExtra("title", title);
                    intent.putExtra("scene", scene);
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    NavigationHelper.handleUrl(bean.getCard_tag(), holder.itemView.getContext());
                }
            }
        });
    }

    /**
     * Resolves every row view by id once when the holder is created, so each bind only changes
     * text, visibility and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View lineSpace;
        public TextView buttonBnt;
        public TextView timeTv;
        public TextView dayTv;
        public TextView rightTwoTv;
        public ImageView dealTimeIv;
        public TextView statusTv;
        public TextView moneyTv;
        public TextView titleTv;
        public TextView rightOneTv;
        public TextView dealTimeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dayTv = itemView.findViewById(R.id.day_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            statusTv = itemView.findViewById(R.id.status_tv);
            buttonBnt = itemView.findViewById(R.id.button_bnt);
            rightTwoTv = itemView.findViewById(R.id.right_two_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            dealTimeTv = itemView.findViewById(R.id.deal_time_tv);
            rightOneTv = itemView.findViewById(R.id.right_one_tv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            lineSpace = itemView.findViewById(R.id.line_space);
            dealTimeIv = itemView.findViewById(R.id.deal_time_iv);
        }
    }
}
