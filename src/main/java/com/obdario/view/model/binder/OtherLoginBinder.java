/*
 * Builds the row of alternative login options from OtherLoginBean items, choosing between two
 * layouts depending on quickLogin. Binding shows the icon only for the QQ, phone and WeChat types
 * and registers that icon view with the OtherLoginView given through setLoginView. Clicks on any
 * icon go to the OtherLoginClickListener along with the view, whose tag carries the bean. In
 * quick-login mode the binder also marks the last used login type and sizes spacer views from the
 * total item count.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.custom.OtherLoginView;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class OtherLoginBinder extends ItemViewBinder<OtherLoginBinder.OtherLoginBean, OtherLoginBinder.ViewHolder> implements View.OnClickListener {

	private OtherLoginClickListener clickListener;
	private OtherLoginView loginView;

	/**
	 * Read once when the binder is constructed, so later changes to the stored value are not seen
	 * here. When nothing is stored, the default of 0 matches TYPE_FLASH_LOGIN.
	 */
	private int lastLoginType = PreferenceStore.getInstance().getIntValue("login_KEY_LAST_OTHER_LOGIN_TYPE", 0);

	public void setLoginView(OtherLoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void onClick(View view) {
		// The clicked view is passed on unchanged, and its tag holds the OtherLoginBean set in
		// onBindViewHolder.
		if (clickListener != null) {
			clickListener.OnOtherClick(view);
		}
	}

	/**
	 * 是否快速登录快速登录页其他方式登录样式不同，使用2套layout，快速登录为item_quick_otherlogin
	 */
	private boolean quickLogin;

	public void setQuickLogin(Boolean quickLogin) {
		this.quickLogin = quickLogin;
	}

	@Override
	@NonNull
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View convertView;
		// Read at holder creation, so changing quickLogin after rows exist affects only holders
		// created afterwards.
		if (quickLogin) {
			convertView = inflater.inflate(R.layout.item_quick_otherlogin, parent, false);
		} else {
			convertView = inflater.inflate(R.layout.item_otherlogin, parent, false);
		}

		return new ViewHolder(convertView);
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OtherLoginBean data) {
		holder.iconView.setImageResource(data.getResId());
		// The icon is hidden first so that types without a case below, such as TYPE_WEIBO,
		// TYPE_SMS_CODE and TYPE_FLASH_LOGIN, stay hidden even on a recycled holder.
		holder.iconView.setVisibility(View.GONE);
		holder.iconView.setTag(data);
		switch (data.getType()) {
			case OtherLoginBean.TYPE_QQ:
				holder.iconView.setVisibility(View.VISIBLE);
				// loginView is used without a null check, so setLoginView has to be called before
				// any QQ, phone or WeChat item is bound.
				loginView.setIvQQ(holder.iconView);
				break;
			case OtherLoginBean.TYPE_PHONE:
				holder.iconView.setVisibility(View.VISIBLE);
				loginView.setIvPhone(holder.iconView);
				break;
			case OtherLoginBean.TYPE_WECHAT:
				holder.iconView.setVisibility(View.VISIBLE);
				loginView.setIvWeChat(holder.iconView);
				break;
			default:
				break;
		}
		// The title and hint views may be absent from the inflated layout, hence the null checks.
		// leftView is used unchecked in quick-login mode, so that layout must contain it.
		if (holder.titleView != null) {
			holder.titleView.setText(StringUtils2.nullToEmpty(data.getTitle()));
		}

        if (quickLogin) {
            if (holder.lastLoginHint != null)
            {
                if (data.getType() == lastLoginType) {
                    holder.lastLoginHint.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the hint's space, so icons line up whether or not they carry
                    // the hint.
                    holder.lastLoginHint.setVisibility(View.INVISIBLE);
                }
            }
            // By default only layout position 0 keeps its left spacer's space while later rows
            // drop theirs, so only the first item is pushed in from the left edge.
            if (holder.getLayoutPosition() == 0) {
                holder.leftView.setVisibility(View.INVISIBLE);
            }else {
                holder.leftView.setVisibility(View.GONE);
            }
            // This counts every item in the adapter. One item uses login_padding_one on both
            // sides, three items set only the left spacer to login_padding_three, and any other
            // count keeps the layout's own widths.
            int count = getAdapter().getItemCount();
            if (count == 1) {
                holder.leftView.getLayoutParams().width = (int) holder.leftView.getContext()
                        .getResources().getDimension(R.dimen.login_padding_one);
                holder.rightView.getLayoutParams().width = (int) holder.leftView.getContext()
                        .getResources().getDimension(R.dimen.login_padding_one);
            } else if (count == 2) {
                holder.leftView.getLayoutParams().width = (int) holder.leftView.getContext()
                        .getResources().getDimension(R.dimen.login_padding_two);
                holder.rightView.getLayoutParams().width = (int) holder.leftView.getContext()
                        .getResources().getDimension(R.dimen.login_padding_two);
                // For two items, the widths set just above are overridden per row. Row 0 hides its
                // right spacer at login_padding_two_right and keeps a hidden left spacer at
                // login_padding_one. Row 1 shows its right spacer and turns its left spacer back
                // from GONE to INVISIBLE, with both at login_padding_one.
                if (holder.getLayoutPosition() == 0) {
                    holder.rightView.setVisibility(View.INVISIBLE);
                    holder.leftView.getLayoutParams().width = (int) holder.leftView.getContext()
                            .getResources().getDimension(R.dimen.login_padding_one);
                    holder.leftView.setVisibility(View.INVISIBLE);
                    holder.rightView.getLayoutParams().width = (int) holder.leftView.getContext()
                            .getResources().getDimension(R.dimen.login_padding_two_right);
                } else if (holder.getLayoutPosition() == 1) {
                    holder.rightView.setVisibility(View.VISIBLE);
                    holder.leftView.setVisibility(View.INVISIBLE);
                    holder.leftView.getLayoutParams().width = (int) holder.leftView.getContext()
                            .getResources().getDimension(R.dimen.login_padding_one);
                    holder.rightView.getLayoutParams().width = (int) holder.leftView.getContext()
                            .getResources().getDimension(R.dimen.login_padding_one);
                }
            } else if (count == 3) {
                holder.leftView.getLayoutParams().width = (int) holder.leftView.getContext()
                        .getResources().getDimension(R.dimen.login_padding_three);
            }
        }
	}

	public void setOtherLoginClickListener(OtherLoginClickListener otherLoginClickListener) {
		clickListener = otherLoginClickListener;
	}

	public interface OtherLoginClickListener {
		void OnOtherClick(View view);
	}

	/**
	 * The type codes are compared with getType() during binding and with the stored last-login
	 * value. resId is the icon drawable, and title is the label shown when the layout has a title
	 * view.
	 */
	public static class OtherLoginBean implements Serializable {
		public static final int TYPE_FLASH_LOGIN = 0;
		/**
		 * QQ
		 */
		public static final int TYPE_QQ          = 1;
		/**
		 * 微信
		 */
		public static final int TYPE_WECHAT      = 2;
		/**
		 * 微博
		 */
		public static final int TYPE_WEIBO       = 3;
		/**
		 * 手机
		 */
		public static final int TYPE_PHONE       = 4;
		/**
		 * 短信验证码登录
		 */
		public static final int TYPE_SMS_CODE    = 5;

		private int             type;
		private int             resId;
		private String          title;

		public OtherLoginBean() {
		}

		public OtherLoginBean(int type, int resId, String title) {
			this.type = type;
			this.resId = resId;
			this.title = title;
		}

		public int getResId() {
			return resId;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

		public void setResId(int resId) {
			this.resId = resId;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout    container;
		ImageView       iconView;
		TextView        titleView;
		TextView        subtitleView;
		TextView        lastLoginHint;
		View            leftView;
		View            rightView;

		ViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(R.id.ll_otherlogin);
			iconView = itemView.findViewById(com.zq.ms.R.id.iv_icon);
			// Only the icon, not the whole row, receives clicks, and the binder itself is the
			// listener.
			iconView.setOnClickListener(OtherLoginBinder.this);
			titleView = itemView.findViewById(R.id.tv_title);
			lastLoginHint = itemView.findViewById(R.id.last_login_hint_tv);
			leftView = itemView.findViewById(R.id.leftViewWidth);
			rightView = itemView.findViewById(R.id.rightViewWidth);
		}
	}
}
