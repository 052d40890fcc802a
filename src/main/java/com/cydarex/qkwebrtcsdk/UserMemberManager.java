/*
 * Tracks room members in two lists, participants and waiting members; addParticipator and
 * addWating skip an id already in their list. addNewMembers replaces both lists from an
 * EnterRoomBean, lookups search participants before the waiting list, and changeWaitToPart moves a
 * member across. The beans are shared with callers: getParticipatorList copies the list but not
 * its elements, so push-list changes made through either side are seen by both.
 */
package com.cydarex.qkwebrtcsdk;

import com.cydarex.qkwebrtcsdk.bean.EnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ParticipatorBean;
import com.cydarex.qkwebrtcsdk.bean.PushBean;

import java.util.ArrayList;
import java.util.List;

public class UserMemberManager {
    private List<ParticipatorBean> participatorList = new ArrayList<>();
    private List<ParticipatorBean> waitingList = new ArrayList<>();

    //创建新列表
    public void addNewMembers(EnterRoomBean enterRoomBean, String owner) {
        // Both lists are emptied first, so this replaces rather than merges. A waiting member
        // whose id equals owner joins the participants; for example, owner u1 with waiting [u1,
        // u2] adds u1 to the participants and leaves waiting as [u2]. No duplicate check is made
        // here.
        clearMembers();
        if (enterRoomBean.getParticipatorList() != null) {
            for (ParticipatorBean participatorBean : enterRoomBean.getParticipatorList()) {
                participatorList.add(participatorBean);
            }
        }
        if (enterRoomBean.getWaitingList() != null) {
            for (ParticipatorBean participatorBean : enterRoomBean.getWaitingList()) {
                if (owner != null && participatorBean.getId().equals(owner)) {
                    participatorList.add(participatorBean);
                } else {
                    waitingList.add(participatorBean);
                }
            }
        }
    }

    //清除列表
    public void clearMembers() {
        participatorList.clear();
        waitingList.clear();
    }

    //推流列表添加
    public ParticipatorBean addPushBean(String uid, PushBean pushBean) {
        // Looks in both lists, so a waiting member's push list can be extended too. For an unknown
        // uid it returns null and adds nothing.
        ParticipatorBean participatorBean = getMember(uid);
        if (participatorBean != null) {
            participatorBean.addPushBean(pushBean);
        }
        return participatorBean;
    }

    //参与者列表
    public List<ParticipatorBean> getParticipatorList() {
        // A new list, so callers may add or remove entries without touching the internal one.
        List<ParticipatorBean> newList = new ArrayList<>();
        newList.addAll(participatorList.subList(0, participatorList.size()));
        return newList;
    }

    //等待列表转换到参与者列表
    public boolean changeWaitToPart(ParticipatorBean participatorBean) {
        // Only a member actually found in the waiting list is moved. addParticipator then skips it
        // if that id is already a participant, in which case it is only dropped from the waiting
        // list.
        if (participatorBean != null && removeWating(participatorBean.getId())) {
            addParticipator(participatorBean);
            return true;
        } else {
            return false;
        }
    }

    public ParticipatorBean getMember(String id) {
        // A null id returns null without scanning; a participant is found before a waiting member
        // with the same id.
        if (id == null) {
            return null;
        }
        ParticipatorBean participatorBean = getParticipator(id);
        if (participatorBean != null) {
            return participatorBean;
        }
        participatorBean = getWating(id);
        if (participatorBean != null) {
            return participatorBean;
        }
        return null;
    }

    //参与者列表

    public void addParticipator(ParticipatorBean participatorBean) {
        // Adds only when no participant with this id exists, so re-adding an id keeps the first
        // bean.
        if (getParticipator(participatorBean.getId()) == null) {
            participatorList.add(participatorBean);
        }
    }

    //等待列表
    public void addWating(ParticipatorBean participatorBean) {
        if (getWating(participatorBean.getId()) == null) {
            waitingList.add(participatorBean);
        }
    }

    public ParticipatorBean getParticipator(String id) {
        for (ParticipatorBean participatorBean : participatorList) {
            if (participatorBean.getId().equals(id)) {
                return participatorBean;
            }
        }
        return null;
    }

    public ParticipatorBean getWating(String id) {
        for (ParticipatorBean participatorBean : waitingList) {
            if (participatorBean.getId().equals(id)) {
                return participatorBean;
            }
        }
        return null;
    }

    //移除
    public boolean removeMember(String id) {
        if (id == null) {
            return false;
        }
        if (removeParticipator(id)) {
            return true;
        }
        if (removeWating(id)) {
            return true;
        }
        return false;
    }

    public boolean removeWating(String id) {
        if (id == null) {
            return false;
        }
        // Removing inside the for-each is followed by an immediate return, so the iterator is
        // never advanced after the list changed. Only the first match is removed.
        for (ParticipatorBean participatorBean : waitingList) {
            if (participatorBean.getId().equals(id)) {
                waitingList.remove(participatorBean);
                return true;
            }
        }
        return false;
    }

    public boolean removeParticipator(String id) {
        if (id == null) {
            return false;
        }
        for (ParticipatorBean participatorBean : participatorList) {
            if (participatorBean.getId().equals(id)) {
                participatorList.remove(participatorBean);
                return true;
            }
        }
        return false;
    }


    public boolean removePushList(String id) {
        if (id == null) {
            return false;
        }
        // Only the participant list is searched, and only the first push whose type is screen is
        // removed. A participant without one gives false.
        for (ParticipatorBean participatorBean : participatorList) {
            if (participatorBean.getId().equals(id)) {
                for (int i = 0; i < participatorBean.getPushList().size(); i++) {
                    if (participatorBean.getPushList().get(i).getType().equals("screen")) {
                        participatorBean.getPushList().remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
