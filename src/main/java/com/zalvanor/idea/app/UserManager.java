/*
 * One eagerly created instance reads, writes and deletes the user under the single key UserBean,
 * so saving a user replaces any earlier one.
 */
package com.zalvanor.idea.app;

import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.utils.PreferenceManager;

/**
 * Keeps the logged-in user in the preference store, so PreferenceManager.removeAll() forgets it
 * too.
 */
public class UserManager {

    private static final String KEY_USER = "UserBean";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public UserBean getPersonalUser() {
        return PreferenceManager.getObject(KEY_USER, UserBean.class);
    }

    public void saveUserInfo(UserBean userBean) {
        PreferenceManager.saveValue(KEY_USER, userBean);
    }

    public void removeUserInfo() {
        PreferenceManager.remove(KEY_USER);
    }
}
