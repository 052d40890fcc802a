/*
 * Plain holder for room entry state: a tally, two participant lists, a latestMId counter, a push
 * state and a signal state, with every getter returning exactly what its setter stored.
 */
package com.cydarex.qkwebrtcsdk.bean;

import java.util.List;

public class EnterRoomBean {

    private TallyStateBean tally;
    /**
     * Unlike ParticipatorBean's own getters, these list getters add no null fallback, so an unset
     * list comes back as null rather than empty.
     */
    private List<ParticipatorBean> participatorList;
    private List<ParticipatorBean> waitingList;
    /**
     * Kept as a long, the same type as SocketMsgBean's mId and ConnectEnterRoomBean's latestMId.
     */
    private long latestMId;
    private int pushState;
    private String signalState;

    public TallyStateBean getTally() {
        return tally;
    }

    public void setTally(TallyStateBean tally) {
        this.tally = tally;
    }

    public List<ParticipatorBean> getParticipatorList() {
        return participatorList;
    }

    public void setParticipatorList(List<ParticipatorBean> participatorList) {
        this.participatorList = participatorList;
    }

    public List<ParticipatorBean> getWaitingList() {
        return waitingList;
    }

    public void setWaitingList(List<ParticipatorBean> waitingList) {
        this.waitingList = waitingList;
    }

    public long getLatestMId() {
        return latestMId;
    }

    public void setLatestMId(long latestMId) {
        this.latestMId = latestMId;
    }

    public int getPushState() {
        return pushState;
    }

    public void setPushState(int pushState) {
        this.pushState = pushState;
    }

    public String getSignalState() {
        return signalState;
    }

    public void setSignalState(String signalState) {
        this.signalState = signalState;
    }
}
