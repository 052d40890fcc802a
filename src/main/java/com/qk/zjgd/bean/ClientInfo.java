/*
 * Bean of five strings describing the client: type, version, system, machine and ip, all null
 * until set.
 */
package com.qk.zjgd.bean;

import lombok.Data;

@Data
public class ClientInfo {
    String clientType;
    String version;
    String sys;
    String machine;
    String ip;

    public String getClientType() {
        return clientType;
    }

    public String getVersion() {
        return version;
    }

    public String getSys() {
        return sys;
    }

    public String getMachine() {
        return machine;
    }

    public String getIp() {
        return ip;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
