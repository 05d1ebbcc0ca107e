/*
 * Binds super-number module cards. Each card has a header icon and gradient title, a rounded
 * gradient background, an optional more link, an optional input row, and a nested three-column
 * grid of SuperNumTextAdapter items with an empty-state message. convert does a full bind and
 * creates a new child adapter each time. A refresh carrying REFRESH_PAYLOAD updates only the input
 * text and the child list, in place. Events go through the EventCallback from setListener: 0 for a
 * grid item click, 2 when the phone field opens for editing, and 1 when an edited number is
 * confirmed. Clicks on more_tv and edit_layout go to the adapter's child-click listener.
 */
package com.obdario.me.view.adapter;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.e0.display.TextViewUtils;
import com.obdario.me.model.bean.SuperNumModuleBean;
import com.obdario.me.model.bean.SuperNumTextBean;
import com.obdario.me.view.view.NoTouchEditText;
import com.dorrerel.http.MyCrpty;

import java.util.ArrayList;
import java.util.List;

public class SuperNumModuleAdapter extends BaseQuickAdapter<SuperNumModuleBean, BaseViewHolder> {

    /**
     * A notifyItemChanged call with this payload is routed to convertPayloads instead of a full
     * convert.
     */
    public static final String REFRESH_PAYLOAD = "refresh_module_data";

    /**
     * May be null; every use below checks it first.
     */
    private EventCallback listener;
    public SuperNumModuleAdapter(int layoutResId, @Nullable List<SuperNumModuleBean> data) {
        super(layoutResId, data);
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, SuperNumModuleBean item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);

        // With no payloads there is nothing to do here, because a full bind goes through convert.
        if (!ObjectUtils.isNotEmpty(payloads)) {
            return;
        }

        // Only the first payload is inspected; payloads that are not Strings are ignored.
        if (payloads.get(0) instanceof String) {
            switch (StringUtils2.nullToEmpty((String) payloads.get(0))) {
                case REFRESH_PAYLOAD: {
                    // For key "4" the default text is written to the phone field as plain text,
                    // unlike convert, which parses it as HTML. Other keys refresh right_tv
                    // instead.
                    if(item.getText_input() != null) {
                        if("4".equals(item.getKey())) {
                            helper.setText(R.id.left_phone_et, item.getText_input().getDefault_text());
                        } else {
                            helper.setText(R.id.right_tv, com.obdario.common.util.StringUtils2.nullToEmpty(item.getText_input().getRight_text()));
                        }
                    }

                    RecyclerView num_rv = helper.getView(R.id.num_rv);
                    TextView data_empty_tv = helper.getView(R.id.data_empty_tv);
                    // Runs only after convert has attached a SuperNumTextAdapter to this row's
                    // grid.
                    if(num_rv != null && num_rv.getAdapter() instanceof SuperNumTextAdapter) {
                        // A null list leaves the grid unchanged; otherwise setNewData swaps in the
                        // bean's current list.
                        if(item.getList() != null) {
                            ((SuperNumTextAdapter)num_rv.getAdapter()).setNewData(item.getList());
                            if(item.getList().size() > 0) {
                                num_rv.setVisibility(View.VISIBLE);
                                data_empty_tv.setVisibility(View.GONE);
                            } else {
                                num_rv.setVisibility(View.GONE);
                                // Uses the empty text that convert already wrote into
                                // data_empty_tv rather than reading it from the bean again.
                                if(com.obdario.common.util.StringUtils2.isNotEmpty(data_empty_tv.getText().toString())) {
                                    data_empty_tv.setVisibility(View.VISIBLE);
                                } else {
                                    data_empty_tv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumModuleBean item) {
        ImageView module_type_iv = helper.getView(R.id.module_type_iv);
        if(StringUtils2.isNotEmptyValue(item.getTitle_icon())) {
            module_type_iv.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getTitle_icon(), module_type_iv, 0);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the title stays in the same
            // place.
            module_type_iv.setVisibility(View.INVISIBLE);
        }

        TextView module_type_name_tv = helper.getView(R.id.module_type_name_tv);
        module_type_name_tv.setText(item.getTitle_text());
        // The gradient is applied only when both colours are present; otherwise the title keeps
        // its default colour.
        if(StringUtils2.isNotEmptyValue(item.getTitle_text_start()) && StringUtils2.isNotEmptyValue(item.getTitle_text_end())) {
            TextViewUtils.setGradientColors(module_type_name_tv, ColorUtils2.parseColor(item.getTitle_text_start()), ColorUtils2.parseColor(item.getTitle_text_end()));
        }

        if(StringUtils2.isNotEmptyValue(item.getSubtitle_text())) {
            helper.setText(R.id.subtitle_title_tv, Html.fromHtml(item.getSubtitle_text()));
        }

        RelativeLayout item_layout = helper.getView(R.id.item_layout);
        // The card background is rebuilt on every bind. It falls back to a white-to-white gradient
        // when either colour is missing.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtils.dpToPx(mContext, 15));
        int[] color = new int[2];
        if(StringUtils2.isNotEmptyValue(item.getBg_color_start()) && StringUtils2.isNotEmptyValue(item.getBg_color_end())) {
            color[0] = ColorUtils2.parseColor(item.getBg_color_start());
            color[1] = ColorUtils2.parseColor(item.getBg_color_end());
        } else {
            color[0] = ColorUtils2.parseColor("#ffffff");
            color[1] = ColorUtils2.parseColor("#ffffff");
        }
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        drawable.setColors(color);
        item_layout.setBackground(drawable);

        if(StringUtils2.isNotEmptyValue(item.getMore_text())) {
            // setGone with true shows more_tv and false hides it.
            helper.setGone(R.id.more_tv, true);
            helper.setText(R.id.more_tv, item.getMore_text());
        } else {
            helper.setGone(R.id.more_tv, false);
        }

        RelativeLayout edit_layout = helper.getView(R.id.edit_layout);
        NoTouchEditText left_phone_et = helper.getView(R.id.left_phone_et);
        TextView right_tv = helper.getView(R.id.right_tv);
        // By default a tap on right_tv is forwarded to edit_layout, so it produces the same
        // child-click as the input row. Phone mode replaces this listener below.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_layout.performClick();
            }
        });

        if(item.getText_input() != null) {
            edit_layout.setVisibility(View.VISIBLE);
            SuperNumModuleBean.InputBean inputBean = item.getText_input();
            // Phone mode applies only when the key is "4" and a mobile value is present. Otherwise
            // the input is shown as read-only left_tv text.
            if("4".equals(item.getKey())) {
                if(StringUtils2.isNotEmptyValue(item.getMobile())) {
                    helper.setGone(R.id.left_phone_et, true);
                    helper.setGone(R.id.left_tv, false);
                    // The phone field starts locked against touch until right_tv switches it into
                    // editing.
                    left_phone_et.setInterceptTouch(true);
                    //默认显示本机号码
                    if(com.obdario.common.util.StringUtils2.isBlank(inputBean.getDefault_text())) {
                        inputBean.setDefault_text(MyCrpty.serverCrptyDecryp(item.getMobile(), "CRYPTO_KEY_PLACEHOLDER"));
                    }

                    if(StringUtils2.isNotEmptyValue(inputBean.getDefault_text())) {
                        helper.setText(R.id.left_phone_et, Html.fromHtml(inputBean.getDefault_text()));
                    } else {
                        helper.setText(R.id.left_phone_et, "");
                    }

                    // right_tv toggles between locked and editing. The current state is kept in
                    // its tag: "1" means editing, and anything else means locked.
                    right_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if("1".equals(right_tv.getTag())) {
                                // An entry shorter than 11 characters, for example 10, shows a
                                // toast and stays editable.
                                if(left_phone_et.getText() == null || left_phone_et.getText().length() < 11) {
                                    ToastUtil.showToast("请输入正确手机号码");
                                    return;
                                } else {
                                    if(listener != null) {
                                        // Sends code 1 with the field and its text, then restores
                                        // the original label, clears the tag and locks the field
                                        // again. The new text is not stored in the bean.
                                        listener.onEventWithArgs(1, left_phone_et, left_phone_et.getText().toString(), null);
                                    }

                                    right_tv.setText(inputBean.getRight_text());
                                    right_tv.setTag("");
                                    left_phone_et.setInterceptTouch(true);
                                }
                            } else {
                                // Enters editing: sends code 2, sets the tag to "1", changes the
                                // label to the Chinese word for confirm, and unlocks the field.
                                if(listener != null) {
                                    listener.onEvent(2, left_phone_et);
                                }

                                right_tv.setTag("1");
                                right_tv.setText("确定");
                                left_phone_et.setInterceptTouch(false);
                            }
                        }
                    });
                } else {
                    helper.setGone(R.id.left_phone_et, false);
                    helper.setGone(R.id.left_tv, true);
                    if(StringUtils2.isNotEmptyValue(inputBean.getDefault_text())) {
                        helper.setText(R.id.left_tv, Html.fromHtml(inputBean.getDefault_text()));
                    } else {
                        helper.setText(R.id.left_tv, "");
                    }
                }

                // setVisible keeps right_tv's space in the layout when it is hidden.
                if(StringUtils2.isNotEmptyValue(inputBean.getRight_text())) {
                    helper.setText(R.id.right_tv, Html.fromHtml(inputBean.getRight_text()));
                    helper.setVisible(R.id.right_tv, true);
                } else {
                    helper.setText(R.id.right_tv, "");
                    helper.setVisible(R.id.right_tv, false);
                }
            } else {
                helper.setGone(R.id.left_phone_et, false);
                helper.setGone(R.id.left_tv, true);
                if(StringUtils2.isNotEmptyValue(inputBean.getDefault_text())) {
                    helper.setText(R.id.left_tv, Html.fromHtml(inputBean.getDefault_text()));
                } else {
                    helper.setText(R.id.left_tv, "");
                }

                if(StringUtils2.isNotEmptyValue(inputBean.getRight_text())) {
                    helper.setText(R.id.right_tv, Html.fromHtml(inputBean.getRight_text()));
                    helper.setVisible(R.id.right_tv, true);
                } else {
                    helper.setText(R.id.right_tv, "");
                    helper.setVisible(R.id.right_tv, false);
                }
            }

            // The 1dp border is drawn only when a colour is given; without one, edit_layout's
            // background is not changed here.
            if(StringUtils2.isNotEmptyValue(inputBean.getInput_border_color())) {
                GradientDrawable drawableColor = new GradientDrawable();
                drawableColor.setShape(GradientDrawable.RECTANGLE);
                drawableColor.setCornerRadius(DensityUtils.dpToPx(mContext, 6));
                drawableColor.setStroke(DensityUtils.dpToPx(mContext, 1), ColorUtils2.parseColor(inputBean.getInput_border_color()));
                edit_layout.setBackground(drawableColor);
            }
        } else {
            edit_layout.setVisibility(View.GONE);
        }

        RecyclerView num_rv = helper.getView(R.id.num_rv);

        // The decoration is added only once per RecyclerView. Rows are recycled, so adding it on
        // every bind would stack the offsets.
        if (num_rv.getItemDecorationCount() == 0) {
            int topOffset = DensityUtils.dpToPxFromFloat(mContext, 10.0F);
            int leftOffset = DensityUtils.dpToPx(mContext, 5);
            num_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Positions 0 to 2 form the first row of the three-column grid and get no top
                    // gap. Every later row gets a 10dp top gap.
                    if(parent.getChildLayoutPosition(view) > 2) {
                        outRect.top = topOffset;
                    } else {
                        outRect.top = 0;
                    }
                    // Each cell gets 5dp on both left and right, so adjacent cells are 10dp apart.
                    outRect.right = leftOffset;

                    outRect.bottom = 0;
                    outRect.left = leftOffset;
                }
            });
        }

        num_rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A null list is replaced with an empty list stored in the bean. The child adapter and
        // later payload refreshes then work on the same list object.
        if(item.getList() == null) {
            item.setList(new ArrayList<SuperNumTextBean>());
        }
        // A new child adapter is created and attached on every full bind, replacing the one
        // attached before.
        SuperNumTextAdapter numItemAdapter = new SuperNumTextAdapter(R.layout.adapter_super_num_text, item.getList());
        numItemAdapter.bindToRecyclerView(num_rv);
        numItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked bean is read from the child adapter's data and reported with code 0.
                SuperNumTextBean bean = (SuperNumTextBean) adapter.getData().get(position);
                if(listener != null) {
                    listener.onEvent(0, bean);
                }
            }
        });

        TextView data_empty_tv = helper.getView(R.id.data_empty_tv);
        // The empty text is stored on the view even when the grid has items, because the payload
        // refresh reads it back from there.
        data_empty_tv.setText(com.obdario.common.util.StringUtils2.nullToEmpty(item.getEmpty_text()));
        if(EmptyUtils.isNotEmpty(item.getList())) {
            num_rv.setVisibility(View.VISIBLE);
            data_empty_tv.setVisibility(View.GONE);
        } else {
            num_rv.setVisibility(View.GONE);
            if(com.obdario.common.util.StringUtils2.isNotEmpty(item.getEmpty_text())) {
                data_empty_tv.setVisibility(View.VISIBLE);
            } else {
                data_empty_tv.setVisibility(View.GONE);
            }
        }

        // Registered on every bind so that more_tv and edit_layout clicks reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.more_tv);
        helper.addOnClickListener(R.id.edit_layout);
    }
}
