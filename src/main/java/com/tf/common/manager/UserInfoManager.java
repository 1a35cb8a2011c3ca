package com.tf.common.manager;

/** The name of the person using the program, as revision marks record it. */
public final class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private String userName;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The user's name, or null when none is set. */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
