/*
 * Login credentials, the time of login and the user details, with isValidate judging whether the
 * login is still recent.
 */
package com.calneza.framework.user;

public class UserInfo <T extends FwUserDetail>{
    public String LoginId;
    public String PassWord;
    public long LoginTime;
    public T Info;

    public void setInfo(T info){
        Info = info;
    }

    public UserInfo(String userId, String pwd, T info) {
        LoginId = userId;
        PassWord =pwd;
        Info = info;
    }

    public UserInfo(String userId, String pwd) {
        LoginId = userId;
        PassWord = pwd;
    }
    /**
     * Shared by all instances: 3*24*60*60*1000 = 259,200,000 ms, which is three days. setDuration
     * changes it for every UserInfo.
     */
    static int duration = 3*24*60*60*1000;
    public UserInfo() {

    }
    public void setDuration(int duration){
        this.duration = duration;
    }

    public boolean isValidate(){
        return (System.currentTimeMillis() - LoginTime < duration);
    }
}
