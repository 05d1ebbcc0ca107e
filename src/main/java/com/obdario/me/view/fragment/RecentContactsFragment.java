/*
 * Lists the recent messages held by the host FriendsActivity, or a single placeholder item when
 * there are none. The root view is inflated once, and the adapter is bound directly to items, so
 * updateItems rebuilds items and then refreshes the adapter. An event with key EVENT_CODE_0175,
 * delivered on the main thread, redraws the current items without rebuilding them.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.me.model.binder.RecentContactsBinder;
import com.obdario.me.model.binder.RecentContactsEmptyBinder;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.zq.ms.R;

import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class RecentContactsFragment extends BaseLazyFragment {

	private RecyclerView recyclerView;
	private View adView;
	private MultiTypeAdapter adapter;
	private RecentContactsBinder contactsBinder;
	private Items items = new Items();
	private boolean translucentBackground = true;

	@Override
	public void onLazyLoadVisible() {
	}

	@Override
	public void onLazyLoadInvisible() {
	}

	private void updateItems() {
		items.clear();
		// Outside a FriendsActivity the list is only cleared, and the adapter is not notified.
		if (getActivity() != null && getActivity() instanceof FriendsActivity) {
			List<RecentMessage> messages = ((FriendsActivity) getActivity()).recentMessages;
			if (EmptyUtils.isNotEmpty(messages)) {
				// Sorts the activity's own list in place by RecentMessage's natural order, and
				// clears each message's user info before the messages are shown.
				Collections.sort(messages);
				for (RecentMessage message : messages) {
					message.setUserInfo(null);
				}
				items.addAll(messages);
			} else {
				// The placeholder bean is rendered by RecentContactsEmptyBinder, registered in
				// initViews.
				items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (adView == null) {
			adView = inflater.inflate(com.obdario.R.layout.fragment_recent_contacts, container, false);
			initViews();
			updateItems();
		} else {
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
		}
		return adView;
	}

	private void initViews() {
		recyclerView = adView.findViewById(R.id.recyclerView);
		// The adapter holds the items list, so changes to items show after notifyDataSetChanged;
		// every item class added must have a binder registered here.
		adapter = new MultiTypeAdapter(items);
		contactsBinder = new RecentContactsBinder();
		adapter.register(RecentMessage.class, contactsBinder);
		adapter.register(RecentContactsEmptyBinder.RecentContactsEmptyBean.class, new RecentContactsEmptyBinder());
		recyclerView.setAdapter(adapter);
		if (translucentBackground) {
			adView.setBackgroundColor(getResources().getColor(com.obdario.R.color.translucent_background));
		} else {
			adView.setBackgroundColor(getResources().getColor(com.obdario.R.color.white));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onMessageEvent(KeyedValue<Object> eventValue) {
		if ("EVENT_CODE_0175".equals(eventValue.getKey())) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
