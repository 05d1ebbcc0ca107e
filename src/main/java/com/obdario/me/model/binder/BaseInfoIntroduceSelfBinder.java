/*
 * Binds the self-introduction row of a profile. When the bean's about-me data has both a
 * description and pictures, these go to an AboutMeDataView together with the video URL, the
 * auto-play setting and the current session's user id. Otherwise the default content is shown with
 * an add prompt and an arrow. A verify description, if present, is appended to the title in
 * full-width parentheses, and introduce tips fill the title view's info text. The holder hands the
 * AboutMeDataView's video parts to the BaseVideoPlayHolder contract.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.adapter.BaseVideoPlayHolder;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoIntroduceSelfBean;
import com.obdario.me.view.view.AboutMeDataView;
import com.obdario.me.view.view.BaseinfoTitleView;

/**
 *  @文件: BaseInfoIntroduceSelfBinder.java
 *  @说明: 自我介绍
 */
public class BaseInfoIntroduceSelfBinder extends BaseBinder<BaseInfoIntroduceSelfBean, BaseInfoIntroduceSelfBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Passed to the title view's info text each time tips are shown. It stays null until
     * setmFaceGifHelper is called.
     */
    private FaceGifHelper mFaceGifHelper;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rel_baseinfo_intro_self) {
            // The tag is set on every bind, so it is the bound bean. It is passed to the listener
            // without a null check.
            BaseInfoIntroduceSelfBean bean = (BaseInfoIntroduceSelfBean)v.getTag();
            if(onItemClickListener != null){
                onItemClickListener.OnItemClick(v, bean);
            }
        }
    }

    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper){
        this.mFaceGifHelper = mFaceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoIntroduceSelfBean item) {
        holder.rel_baseinfo_intro_self.setTag(item);
        // The plain name, made null-safe, is the default title. It is kept when the about-me data
        // is missing or has no verify description.
        String title = StringUtil.safeString(item.getName());
        // The value text and arrow start hidden on every bind so a recycled row does not keep the
        // prompt. Only the fallback branch turns them back on.
        holder.tv_value.setVisibility(View.GONE);
        holder.iv_next.setVisibility(View.GONE);
        // With no about-me data or no nested data, only the title and tips are updated, and the
        // description views keep whatever visibility they already had.
        if (item.getUserAboutMeInfo() != null && item.getUserAboutMeInfo().getData() != null) {
            // Pictures must be non-empty as well as the description. Text without pictures falls
            // back to the default content.
            if (StringUtil.isNotEmpty(item.getUserAboutMeInfo().getData().getDescription())
                    && EmptyUtils.isNotEmpty(item.getUserAboutMeInfo().getData().getPic())) {

                holder.tv_introduce_desc.setVisibility(View.GONE);
                holder.aboutMeDataView.setVisibility(View.VISIBLE);
                holder.aboutMeDataView.setTextAndPics(item.getUserAboutMeInfo().getData().getDescription(),
                        item.getUserAboutMeInfo().getData().getPic(), item.getUserAboutMeInfo().getData().getVideo_url()
                        ,item.getUserAboutMeInfo().getData().getAuto_play(), UserSession.getInstance().getUserId());
                holder.iv_next.setVisibility(View.GONE);
            } else {
                holder.aboutMeDataView.setVisibility(View.GONE);
                holder.tv_introduce_desc.setVisibility(View.VISIBLE);
                holder.tv_introduce_desc.setText(StringUtil.safeString(item.getUserAboutMeInfo().getData().getDefault_content()));

                holder.tv_value.setText("去添加");
                // The prompt color is read from the application's resources rather than from the
                // row's context.
                holder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_a375ff));
                holder.tv_value.setVisibility(View.VISIBLE);
                holder.iv_next.setVisibility(View.VISIBLE);
            }
            if (item.getUserAboutMeInfo().getData().getVerify()!=null && StringUtils2.isNotEmpty(item.getUserAboutMeInfo().getData().getVerify().getDesc())){
                // Uses the raw name rather than the null-safe title. For example, name A with
                // verify description B gives the title A（B）.
                title = item.getName()+"（"+item.getUserAboutMeInfo().getData().getVerify().getDesc()+"）";
            }
        }
        // When there are no tips, the info text is only hidden, and its helper and value are left
        // as they were.
        if (ObjectUtils.isNotEmpty(item.getIntroduceMyselfListTips())) {
            holder.baseinfoTitleView.infoText.setVisibility(View.VISIBLE);
            holder.baseinfoTitleView.infoText.setFaceGifHelper(mFaceGifHelper);
            holder.baseinfoTitleView.infoText.setValue(item.getIntroduceMyselfListTips());
        } else {
            holder.baseinfoTitleView.infoText.setVisibility(View.GONE);
        }
        holder.baseinfoTitleView.titleName.setText(title);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_baseinfo_introduce_self, parent, false);

        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseVideoPlayHolder {

        RelativeLayout rel_baseinfo_intro_self;
        BaseinfoTitleView baseinfoTitleView;
        TextView tv_introduce_desc;
        AboutMeDataView aboutMeDataView;
        TextView tv_value;
        ImageView iv_next;

        ViewHolder(View itemView) {
            super(itemView);
            rel_baseinfo_intro_self = (RelativeLayout) itemView.findViewById(R.id.rel_baseinfo_intro_self);
            rel_baseinfo_intro_self.setOnClickListener(BaseInfoIntroduceSelfBinder.this);
            baseinfoTitleView = (BaseinfoTitleView) itemView.findViewById(R.id.baseinfoTitleView);
            tv_introduce_desc = (TextView) itemView.findViewById(R.id.tv_introduce_desc);
            aboutMeDataView = (AboutMeDataView) itemView.findViewById(R.id.aboutMeDataView);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_next);
        }
        /**
         * These four overrides read the video container, cover, play icon and URL from the
         * AboutMeDataView on every call, so they reflect the latest bind.
         */
        @Override
        public ViewGroup getContainerView() {
            return aboutMeDataView.getVideoParent();
        }

        @Override
        public ImageView getCoverView() {
            return aboutMeDataView.getVideoCover();
        }

        @Override
        public ImageView getPlayIcon() {
            return aboutMeDataView.getVideoIcon();
        }

        @Override
        public String getPlayUrl() {
            return aboutMeDataView.getVideoUrl();
        }
    }
}
