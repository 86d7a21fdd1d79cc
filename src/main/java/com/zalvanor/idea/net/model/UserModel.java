/*
 * Declares the account calls the app makes, each returning a Flowable: register, mail-and-password
 * login, reset with a code, captcha request, guest login, logout, password change, avatar upload,
 * profile update, token by type, center data and loginday.
 */
package com.zalvanor.idea.net.model;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.CenterBean;
import com.zalvanor.idea.net.bean.ChangeHeadBean;
import com.zalvanor.idea.net.bean.GetTokenBean;
import com.zalvanor.idea.net.bean.RegisterBean;
import com.zalvanor.idea.net.bean.UserBean;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

public interface UserModel {
    /**
     * The number argument ends up under the same server field that guest login uses.
     */
    Flowable<RegisterBean> doRegister(String number,String mail,String pwd);
    Flowable<UserBean> doLogin(String mail, String pwd);
    Flowable<UserBean> doForget(String mail, String pwd, String code);

    Flowable<UserBean> doCaptcha(String mail);

    /**
     * Sent as the "equipmentNumber" field.
     */
    Flowable<UserBean> doGuestLogin(String equipmentNumber);

    Flowable<UserBean> doLogout();

    Flowable<UserBean> doModifyPassword(String mail, String newPassword, String originalPassword);

    /**
     * Takes a multipart part that the caller has already built; UserModelImpl forwards it as it
     * is.
     */
    Flowable<ChangeHeadBean> doPrivateUpload(MultipartBody.Part file);

    Flowable<ChangeHeadBean> doUpdate(String avatar,String nickname);
    Flowable<GetTokenBean> getToken(int type);

    Flowable<CenterBean> getCenter();

    Flowable<BaseBean> loginday();

}
