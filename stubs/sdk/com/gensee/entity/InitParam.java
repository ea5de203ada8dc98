// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): how to reach a room or recording.
package com.gensee.entity;

import com.gensee.common.ServiceType;

/** The site, room number, passwords and user with which a room or recording is reached. */
public class InitParam {

    private String domain;
    private String number;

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
    }

    public void setLoginAccount(String account) {
    }

    public void setLoginPwd(String pwd) {
    }

    public void setJoinPwd(String pwd) {
    }

    public void setVodPwd(String pwd) {
    }

    public void setNickName(String nickName) {
    }

    public void setUserId(long userId) {
    }

    public void setServiceType(ServiceType type) {
    }

    public void setDownload(boolean download) {
    }
}
