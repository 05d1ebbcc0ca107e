// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session:
// a local session belongs to no team, so the team list is empty and muting an unknown team fails.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamService {
    private final List<Team> teams = new ArrayList<>();

    public InvocationFuture<List<Team>> queryTeamList() {
        synchronized (teams) {
            return InvocationFuture.success(new ArrayList<>(teams));
        }
    }

    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum type) {
        synchronized (teams) {
            for (Team t : teams) {
                if (t.getId().equals(teamId)) {
                    t.setMessageNotifyType(type);
                    return InvocationFuture.success(null);
                }
            }
        }
        return InvocationFuture.failed(803);
    }
}
