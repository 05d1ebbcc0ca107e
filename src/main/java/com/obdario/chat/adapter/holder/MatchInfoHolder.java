/*
 * Caches the many views of a match information card in the chat. These cover certification,
 * location, basic info and photo sections, a matching count, a fit degree score block, a system
 * info line, an audio row, and an icon held as both a plain image and an SVGA view. The
 * constructor resolves every field by id once, after the base holder setup, and then configures
 * the SVGA view.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

public class MatchInfoHolder extends BaseChatViewHolder {
    /**
     * These public fields stay null until the constructor runs. They also stay null afterwards if
     * the inflated layout has no view with that id.
     */
    public TextView timeTv;
    public LinearLayout infoLayout;
    public TextView personCertificationTv;
    public TextView nameCertificationTv;
    public TextView invitationNameTv;
    public TextView invitationCertificationTv;
    public LinearLayout locationLayout;
    public TextView locationTv;
    public LinearLayout addPhotoLayout;
    public LinearLayout pictureLayout;
    public LinearLayout certificationLayout;
    public TextView certificationTitleTv;
    public TextView locationTitleTv;
    public LinearLayout basicLayout;
    public TextView basicTitleTv;
    public TextView photoTitleTv;
    public LinearLayout photoAllLayout;
    public RelativeLayout allLayout;
    public TextView invitationPhotoTv;
    public RelativeLayout matchingLayout;
    public TextView matchingNumTv;
    public TextView matchingTitle;
    /**
     * Fit degree block: a container view, a background image, a title, a score and tips text.
     */
    public View fitDegreeLayout;
    public ImageView fitDegreeBg;
    public TextView fitDegreeTitle;
    public TextView fitDegreeScore;
    public TextView fitDegreeScoreTips;

    /**
     * Emoji-capable text view for system info shown on the card.
     */
    public RensaVioEmojiTextView cardSystemInfo;

    /**
     * Audio row with its play button, followed by a plain image icon and an SVGA icon view.
     */
    public View audioRl;
    public ImageView playAudioIv;
    public ImageView iconIv;
    public RensaVioSVGAImageView iconSvga;

    public MatchInfoHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        infoLayout = view.findViewById(R.id.info_layout);
        personCertificationTv = view.findViewById(R.id.person_certification_tv);
        nameCertificationTv = view.findViewById(R.id.name_certification_tv);
        invitationNameTv = view.findViewById(R.id.invitation_name_tv);
        invitationCertificationTv = view.findViewById(R.id.invitation_certification_tv);
        locationLayout = view.findViewById(R.id.location_layout);
        locationTv = view.findViewById(R.id.location_tv);
        addPhotoLayout = view.findViewById(R.id.add_photo_layout);
        pictureLayout = view.findViewById(R.id.picture_layout);
        certificationLayout = view.findViewById(R.id.certification_layout);
        certificationTitleTv = view.findViewById(R.id.certification_title_tv);
        locationTitleTv = view.findViewById(R.id.location_title_tv);
        basicLayout = view.findViewById(R.id.basic_layout);
        basicTitleTv = view.findViewById(R.id.basic_title_tv);
        photoTitleTv = view.findViewById(R.id.photo_title_tv);
        photoAllLayout = view.findViewById(R.id.photo_all_layout);
        allLayout = view.findViewById(R.id.all_layout);
        invitationPhotoTv = view.findViewById(R.id.invitation_photo_tv);
        matchingLayout = view.findViewById(R.id.matching_layout);
        matchingNumTv = view.findViewById(R.id.matching_num_tv);
        matchingTitle = view.findViewById(R.id.matching_title);
        fitDegreeLayout = view.findViewById(R.id.fit_degree_layout);
        fitDegreeBg = view.findViewById(R.id.fit_degree_bg);
        fitDegreeTitle = view.findViewById(R.id.fit_degree_title);
        fitDegreeScore = view.findViewById(R.id.fit_degree_score);
        fitDegreeScoreTips = view.findViewById(R.id.fit_degree_score_tips);

        cardSystemInfo = view.findViewById(R.id.card_system_info);

        audioRl = view.findViewById(R.id.audio_rl);
        playAudioIv = view.findViewById(R.id.play_audio_iv);
        iconIv = view.findViewById(R.id.icon_iv);
        iconSvga = view.findViewById(R.id.icon_svga);
        // The time text is declared first but looked up last. The order of these lookups does not
        // matter, because none of them depends on another.
        timeTv = view.findViewById(R.id.time_tv);

        // Runs once per holder, right after the lookups, so every bound item already has this flag
        // set. The layout must contain icon_svga, since a null lookup result here throws
        // NullPointerException.
        iconSvga.setInterceptDetachedFromWindow(true);

    }
}
