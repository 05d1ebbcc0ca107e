package com.obdario.family.asynctask;

public class ApplyJoinFamilyTask {
    private String friendId;
    private String familyId;
    private String recordId;
    private String members;

    public ApplyJoinFamilyTask(String friendId, String familyId, String recordId, String members, Object arg4) {
        this.friendId = friendId;
        this.familyId = familyId;
        this.recordId = recordId;
        this.members = members;
    }

    public void executeTask(String[] arg0) {
        // TODO behaviour
    }
}
