/*
 * Lists share targets as icon-and-label cells, with getView choosing both from the ShareEntity
 * type string. The list is held by reference, and a null list gives a count of zero.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;

import java.util.List;

public class FamilyShareAdapter extends BaseAdapter {
	private Context context;
    /**
     * 分享信息列表数据
     */
    private List<ShareEntity> shares;
    
    /**
     * 构造方法
     */
    public FamilyShareAdapter(Context context, List<ShareEntity> shares) {
        this.context = context;
        this.shares = shares;
    }

	@Override
	public int getCount() {
		return shares == null ? 0 : shares.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder = null;
		if (convertView == null) {
            holder = new ShareViewHolder();
			// Inflated with a null parent, so the root layout params from the file are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_family_share, null);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
			holder.shareName = (TextView) convertView.findViewById(R.id.tv_share_name);
			convertView.setTag(holder);
        } else {
        	holder = (ShareViewHolder) convertView.getTag();
        }
		// Null entries are skipped and leave the cell as it was inflated or recycled.
		ShareEntity entity = shares.get(position);
        if (entity != null) {
        	// Each known type string sets a drawable and a Chinese label; for example "qzone"
        	// gives the QQ space icon and label. The type must be non-null, because a switch on a
        	// String dereferences it.
        	switch (entity.getType()) {
			case "weixin_moments":
				holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_pyq);
				holder.shareName.setText("朋友圈");
				break;
			case "weixin":
				holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_wechat);
				holder.shareName.setText("微信");
				break;
			case "qzone":
				holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_qqzone);
				holder.shareName.setText("QQ空间");
				break;
			case "qq":
				holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_qq);
				holder.shareName.setText("QQ群");
				break;
			case "sina_weibo":
				holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_weibo);
				holder.shareName.setText("微博");
				break;
			case "obdario_friend":
				holder.shareIcon.setBackgroundResource(R.drawable.ms_family_friend_icon);
				holder.shareName.setText("陌生好友");
				break;
			case "obdario_square":
				holder.shareIcon.setBackgroundResource(R.drawable.ms_family_square_icon);
				holder.shareName.setText("聊天广场");
				break;
			// Unknown types set nothing, so the cell keeps whatever it showed before.
			default:
				break;
			}
        }
		return convertView;
	}


	static class ShareViewHolder {
		ImageView shareIcon;
		TextView shareName;
	}

	@Override
	public ShareEntity getItem(int position) {
		// A null list gives null; otherwise the position must be in range.
		return shares == null ? null : shares.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}


}
