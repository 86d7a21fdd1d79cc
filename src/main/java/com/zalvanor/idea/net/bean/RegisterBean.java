package com.zalvanor.idea.net.bean;

/**
 * Answer of user/new: the status only.
 */
public class RegisterBean extends BaseBean {
}
