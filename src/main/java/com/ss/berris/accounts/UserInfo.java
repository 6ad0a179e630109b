package com.ss.berris.accounts;

/**
 * The signed-in user as a sign-in method reports it.
 */
public class UserInfo {
    public String id;
    public String nickName;
    public String email;
}
