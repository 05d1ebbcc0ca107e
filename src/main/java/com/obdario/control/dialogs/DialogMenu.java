/*
 * A centered list dialog that shows MenuItem2 rows through a DialogMenuAdapter and up to two
 * footer buttons, and reports taps to a single MenuCallback. The constructor inflates the layout
 * and sizes the window. setItems, setButtons and setTitle stage content, and show() binds the
 * staged items to the adapter and lays out the button bar before displaying. Row and help
 * listeners are attached only by setCallback with a non-null callback. On a row or button tap the
 * callback runs first, then the dialog cancels unless the item is disabled or dismissOnClick is
 * false.
 */
package com.obdario.control.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.AndroidUtils;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.DialogMenuAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class DialogMenu extends DialogBase {
	private LinearLayout rootView;
	private TextView infoView;
	private TextView titleView;
	private ListView listView;
	private LinearLayout helpView;
	public boolean helpChecked = false;
	DialogMenuAdapter adapter = null;
	public boolean dismissOnClick = true;
	public static int showTwoNum = PrefsStore.getInt("ShowTwoNum", 0);
	ArrayList<MenuItem2> items = null;
	ArrayList<MenuItem2> buttons = null;
	boolean hasButtons = false;
	private MenuCallback callback = null;

	/**
	 * With a null context nothing is inflated and rootView stays null; setTitle and
	 * ensureButtonViews check rootView for that case.
	 */
	public DialogMenu(Context paramContext) {
		super(paramContext, R.style.mydialog);
		this.context = paramContext;
		if (this.context != null) {
			this.rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.cust_dialogmenu, null);
			this.listView = ((ListView) this.rootView.findViewById(R.id.dialogmenu_list));
			// A zero cache color hint makes the list's scrolling cache transparent, so the dialog
			// background shows through while scrolling.
			this.listView.setCacheColorHint(0);
			this.titleView = ((TextView) this.rootView.findViewById(R.id.dialogmenu_title));
			this.helpView = ((LinearLayout) this.rootView.findViewById(R.id.dialogmenu_help));
			this.helpView.setVisibility(View.GONE);
			this.titleView.setText(R.string.dial_menu_list_title);
			this.infoView = ((TextView) this.rootView.findViewById(R.id.dialogmenu_showinfo));
		}
		// The window is fetched only after the super constructor has built the dialog, and
		// configureWindow needs it.
		this.window = getWindow();
		configureWindow();
	}

	/**
	 * One listener serves both footer buttons and the help row, telling them apart by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.control_dialogsList_button_left:// 左侧按钮
				case R.id.control_dialogsList_button_right:// 右侧按钮
					try {
						// The left button maps to buttons[0] and the right to buttons[1]; with one
						// button the right view is GONE, and any failed lookup is caught below and
						// still reaches the dismiss step.
						MenuItem2 milist = buttons.get(view.getId() == R.id.control_dialogsList_button_left ? 0 : 1);

						if (callback != null) {
							// The callback is told about the tap even for a disabled item; the
							// enabled check below only decides whether the dialog stays open.
							callback.onItemSelected(milist.id, DialogMenu.this, milist, null);
						}

						// A disabled item returns before cancel(), so the dialog stays up whatever
						// dismissOnClick says.
						if (milist != null && milist.enabled == false) {
							return;
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (dismissOnClick) cancel();
					break;
				case R.id.dialogmenu_help:// 帮助
					// Help toggles a shared flag and pushes it to every adapter row; before the
					// first show() there is no adapter, so only the flag changes.
					helpChecked = !helpChecked;
					if (adapter != null) adapter.setAllSelected(helpChecked);
					break;
			}
		}
	};

	/**
	 * With one button, the left view gets the single-button background and the right is hidden;
	 * with two, both get split backgrounds. setButtons never stores more than two.
	 */
	private void refreshButtons() {
		if (ensureButtonViews()) {


			// 没有按钮时隐藏按钮栏
			if (buttons != null && buttons.size() > 0) {
				buttonBar.setVisibility(View.VISIBLE);

				if (buttons.size() == 1) {
					leftText.setText(buttons.get(0).text);
					leftIcon.setImageResource(buttons.get(0).iconRes);

					leftButton.setBackgroundResource(R.drawable.control_dialog_list_button_bg);
					leftButton.setOnClickListener(clickListener);

					rightButton.setVisibility(View.GONE);
				} else if (buttons.size() == 2) {
					leftText.setText(buttons.get(0).text);
					rightText.setText(buttons.get(1).text);
					leftIcon.setImageResource(buttons.get(0).iconRes);
					rightIcon.setImageResource(buttons.get(1).iconRes);

					leftButton.setBackgroundResource(R.drawable.control_dialog_list_button_left_bg);
					rightButton.setBackgroundResource(R.drawable.control_dialog_list_button_right_bg);
					rightButton.setVisibility(View.VISIBLE);

					leftButton.setOnClickListener(clickListener);
					rightButton.setOnClickListener(clickListener);
				}

			} else {
				buttonBar.setVisibility(View.GONE);
			}
		}
	}

	LinearLayout leftButton;
	LinearLayout rightButton;
	ImageView leftIcon;
	ImageView rightIcon;
	TextView leftText;
	TextView rightText;


	LinearLayout buttonBar;

	/**
	 * Looks the button views up once and caches them, keyed on buttonBar being null; returns true
	 * only when buttons have been set and a layout exists.
	 */
	private boolean ensureButtonViews() {


		if (hasButtons && this.rootView != null) {
			if (buttonBar == null) {
				buttonBar = this.rootView.findViewById(R.id.control_dialogsList_button);
				leftButton = buttonBar.findViewById(R.id.control_dialogsList_button_left);
				rightButton = buttonBar.findViewById(R.id.control_dialogsList_button_right);
				leftIcon = buttonBar.findViewById(R.id.control_dialogsList_button_left_ico);
				rightIcon = buttonBar.findViewById(R.id.control_dialogsList_button_right_ico);
				leftText = buttonBar.findViewById(R.id.control_dialogsList_button_left_text);
				rightText = buttonBar.findViewById(R.id.control_dialogsList_button_right_text);

			}
			return true;
		} else {

			return false;
		}
	}

	public void setHelpVisible(boolean visible) {
		this.helpView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Builds a one-button footer whose tap reports theId to the callback.
	 */
	public void showCloseButton(int theId) {
		MenuItem2 mi = new MenuItem2(theId, "关闭");
		setButtons(mi, null);
	}

	/**
	 * The adapter is released but kept, so a later show() hands items to this same adapter through
	 * setItems instead of creating a new one.
	 */
	public void cancel() {
		if (this.adapter != null) {
			this.adapter.release();
		}
		super.cancel();
	}

	/**
	 * Called only from setCallback when a context exists, so rows stay inert until a non-null
	 * callback is set.
	 */
	void bindListeners() {
		if(this.callback == null) return;
		this.helpView.setOnClickListener(clickListener);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int which, long arg3) {
				try {
					// The click position indexes items directly, which relies on the adapter
					// showing rows in list order; hidden items are ignored with no callback and no
					// dismissal.
					MenuItem2 milist = items.get(which);
					if (!milist.visible)
						return;

					if (callback != null) {
						callback.onItemSelected(milist.id, DialogMenu.this, milist, null);
					}

					if (milist != null && milist.enabled == false) {
						return;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (dismissOnClick) cancel();
			}

		});
	}

	public String getTitleText() {
		return this.titleView.getText().toString();
	}

	/**
	 * Centers the window at full opacity with a width of 250 scaled by ScreenUtil, then passes the
	 * params to setData.
	 */
	public void configureWindow() {
		WindowManager.LayoutParams params = this.window.getAttributes();
		params.alpha = 1.0F;
		params.gravity = Gravity.CENTER;
		params.width = ScreenUtil.scaleInt(250);

		setData(params);
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Android requires requestWindowFeature before setContentView, so this order cannot be
		// swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(this.rootView);
	}

	public void setTitle(CharSequence paramCharSequence) {
		if (this.rootView == null) {
			return;
		}
		if (paramCharSequence != null) {
			this.titleView.setText(paramCharSequence.toString());
			return;
		}
		this.titleView.setText("");
	}

	/**
	 * The first show creates the adapter from the current list, and later shows pass the current
	 * list to it. Buttons staged while the dialog was hidden are laid out here, before
	 * super.show().
	 */
	public void show() {
		if (this.adapter == null) {
			this.adapter = new DialogMenuAdapter(this.context, this.items);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.setItems(this.items);
		}

		refreshButtons();
		super.show();

	}

	public void setCallback(MenuCallback paramCallback) {
		this.callback = paramCallback;
		if (this.context != null) {
			bindListeners();
		}
	}

	/**
	 * Returns null when no items are set or the index is out of range.
	 */
	public MenuItem2 getItem(int paramInt) {
		if ((this.items != null) && (paramInt >= 0) && (paramInt < this.items.size())) {
			return this.items.get(paramInt);
		}
		return null;
	}

	public void setTitle(int paramInt) {
		if (this.rootView != null) {
			this.titleView.setText(AndroidUtils.getString5(paramInt));
		}
	}

	public void setInfo(String paramString) {
		this.infoView.setText(paramString);
	}

	public void setInfoVisible(boolean paramBoolean) {
		this.infoView.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
	}

	public void setItems(ArrayList<MenuItem2> paramArrayList) {
		setItemsWithCancel(paramArrayList, false);
	}

	/**
	 * The previous list is emptied in place, then the new list is stored by reference. With
	 * paramBoolean true, a cancel item with id -1000 is appended to the caller's own list and
	 * outside taps cancel the dialog.
	 */
	public void setItemsWithCancel(ArrayList<MenuItem2> paramArrayList, boolean paramBoolean) {


		if (this.items != null) {
			this.items.clear();
		}
		this.items = null;
		this.items = paramArrayList;
		if (paramBoolean) {
			this.items.add(MenuItem2.createCancelItem());

			setCanceledOnTouchOutside(true);
		}
	}

	public void setButton(MenuItem2 paramMenuItem)
	{
		setButtons(paramMenuItem, null);


	}

	/**
	 * The first argument goes to the left button and the second to the right. Passing two nulls
	 * leaves hasButtons false, and a dialog that is not showing picks up the change in show().
	 */
	public void setButtons(MenuItem2 paramMenuItem1, MenuItem2 paramMenuItem2)  {
		this.hasButtons = false;
		if (this.buttons != null) {
			this.buttons.clear();
		}

		if (paramMenuItem1 == null && paramMenuItem2 == null) {
			return;
		}

		if (this.buttons == null) {
			this.buttons = new ArrayList<MenuItem2>(2);
		}
		if (paramMenuItem1 != null) {
			this.buttons.add(paramMenuItem1);
			this.hasButtons = true;
		}
		if (paramMenuItem2 != null) {
			this.buttons.add(paramMenuItem2);
			this.hasButtons = true;
		}

		if (isShowing()) {
			refreshButtons();
		}

	}

	/**
	 * Linear scan that returns the first item with a matching id, or null when there is none or no
	 * list is set.
	 */
	public MenuItem2 findItemById(int paramInt) {
		MenuItem2 localMenuItem = null;
		if (this.items != null) {
			Iterator localIterator = this.items.iterator();
			do {
				if (!localIterator.hasNext()) {
					return localMenuItem;
				}
				MenuItem2 mm = (MenuItem2) localIterator.next();
				if (mm.id != paramInt) {
					continue;
				}
				return mm;
			} while (true);
		}
		return null;
	}

	@Override
	public Context getDialogContext() {
		return this.context;
	}

	/**
	 * Has no effect before the first show(), because the adapter does not exist yet.
	 */
	public void setAdapterMode(Boolean isSelect) {
		if (this.adapter != null) {
			this.adapter.setAllSelected(isSelect);
		}
	}

	/**
	 * In every call shown, the MenuItem2 that was tapped is passed as the first Object and null as
	 * the second.
	 */
	public static abstract interface MenuCallback {
		public abstract void onItemSelected(int paramInt, DialogMenu paramDialogMenu, Object paramObject1, Object paramObject2);
	}
}
