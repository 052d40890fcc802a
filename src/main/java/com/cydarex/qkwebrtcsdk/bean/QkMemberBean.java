/*
 * Plain record of one member's details; each String getter maps null to "", so readers never see a
 * null text field, while value is an int that reads 0 until set.
 */
package com.cydarex.qkwebrtcsdk.bean;

public class QkMemberBean {

    private String memberId; //成员id
    private String name;     //用户名称
    private String avatar;   //成员头像
    private String battery;  //电池名称
    /**
     * Held as a String here, whereas ParticipatorBean keeps its pushType as an int, so the two
     * cannot be copied across without conversion.
     */
    private String pushType; //  (main):主流;  (double): 双流;都有主流,
    private String clientType;//连接类型 (mobile):手机; (obs): OBS;
    /**
     * The setter checks no range; any int is stored as given.
     */
    private int value;        //网络质量
    private String role;      //用户角色

    public String getClientType() {
        return clientType == null? "":clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getRole() {
        return role == null? "":role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name == null ? "":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar == null ? "":avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBattery() {
        return battery == null? "":battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    /**
     * Matches PushBean's memberId in name and in returning "" for null.
     */
    public String getMemberId() {
        return memberId ==null? "":memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPushType() {
        return pushType == null ? "": pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }
}
