// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): how to reach a room or recording.
package com.gensee.entity;

import com.gensee.common.ServiceType;

/** The site, room number, passwords and user with which a room or recording is reached. */
public class InitParam {

    private String domain;
    private String number;
    private String liveId;
    private String loginPwd;
    private String vodPwd;
    private String joinPwd;
    private String nickName;
    private long userId;
    private ServiceType serviceType;
    private boolean download;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLoginAccount(String account) {
    }

    public void setLoginPwd(String pwd) {
        this.loginPwd = pwd;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setJoinPwd(String pwd) {
        this.joinPwd = pwd;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public void setVodPwd(String pwd) {
        this.vodPwd = pwd;
    }

    public String getVodPwd() {
        return vodPwd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setServiceType(ServiceType type) {
        this.serviceType = type;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean getDownload() {
        return download;
    }
}
