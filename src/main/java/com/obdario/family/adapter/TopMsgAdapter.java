/*
 * Pages through chat messages with one TopMsgFragment per message. The fragments are built eagerly
 * in rebuildFragments and kept in a list that getCount and getItem read. Each fragment gets a
 * Bundle holding its message under "data" plus the current sendBean and showIcon, and receives the
 * member map through a setter, all captured when the fragment is built. Changes made through the
 * setters therefore reach pages only after notifyDataChanged rebuilds them.
 */
package com.obdario.family.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.family.fragment.TopMsgFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopMsgAdapter extends FragmentStatePagerAdapter {

	private SendBean sendBean;
	private HashMap<String,ChatRoomMember> memberMap;
	private ShowIcon showIcon;
	
	ArrayList<ChatMessage>messages;
	List<Fragment> fragments;
	
	public TopMsgAdapter(FragmentManager fragmentManager,
			  ArrayList<ChatMessage> messages) {
		super(fragmentManager);
		this.messages = messages;
		fragments = new ArrayList<>();
		// Built before any setter can run, so the first pages carry a null sendBean, showIcon and
		// member map until the next rebuild.
		rebuildFragments();
	}
	
	public void setShowIcon(ShowIcon showIcon) {
		this.showIcon = showIcon;
	}

	public ShowIcon getShowIcon() {
		return showIcon;
	}

	public void rebuildFragments() {
		// Each rebuild discards the old fragments and creates new instances; an empty message list
		// gives no pages.
		fragments.clear();
		for (int i = 0; i < messages.size(); i++) {
			// The first page shows the last message and page i shows message i-1; for [A, B, C]
			// the pages are C, A, B.
			if(i==0){
				TopMsgFragment fragment = new TopMsgFragment();
				Bundle args = new Bundle();
				if(messages.size()>0){
					args.putSerializable("data", messages.get(messages.size()-1));
					fragment.setChatRoomMembers(memberMap);
					args.putSerializable("sendBean", sendBean);
					args.putSerializable("showIcon", showIcon);
				}
				fragment.setArguments(args);
				fragments.add(fragment);
			}else if(i==messages.size()+1){
				TopMsgFragment fragment = new TopMsgFragment();
				Bundle args = new Bundle();
				if(messages.size()>0){
					args.putSerializable("data", messages.get(0));
					fragment.setChatRoomMembers(memberMap);
					args.putSerializable("sendBean", sendBean);
					args.putSerializable("showIcon", showIcon);
				}
				fragment.setArguments(args);
				fragments.add(fragment);
			}else{
				TopMsgFragment fragment = new TopMsgFragment();
				Bundle args = new Bundle();
				if(messages.size()>0){
					args.putSerializable("data", messages.get(i-1));
					fragment.setChatRoomMembers(memberMap);
					args.putSerializable("sendBean", sendBean);
					args.putSerializable("showIcon", showIcon);
				}
				fragment.setArguments(args);
				fragments.add(fragment);
			}
			
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes ViewPager re-create all pages on
		// notifyDataSetChanged, which the freshly built fragment instances need.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// An IllegalStateException from the base removal is caught and dropped so that
			// teardown goes on.
			super.destroyItem(container, position, object);
		} catch (IllegalStateException e) {
			
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public void setSendBean(SendBean sendBean) { this.sendBean = sendBean;}
	public void setMemberMap(HashMap<String,ChatRoomMember> memberMap) { this.memberMap = memberMap;}

	public ArrayList<ChatMessage> getMessages() {
		return messages;
	}

	public ArrayList<ChatMessage> getData() {
		return messages;
	}

	public void notifyDataChanged() {
		// Rebuild first so that getCount and getItem already return the new fragments when the
		// pager asks.
		rebuildFragments();
		notifyDataSetChanged();
	}
}
