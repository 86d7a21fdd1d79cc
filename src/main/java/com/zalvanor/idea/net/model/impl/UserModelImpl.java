/*
 * Implements UserModel as one lazily created shared instance. Calls with several fields pack them
 * into a RequestBodyParam under the server's key names, and doCaptcha passes its mail string
 * directly. doLogout, getCenter and loginday take no input, getToken passes its type, and
 * doPrivateUpload passes a multipart part. Every call hands its Flowable through the transformer
 * from XApi.getScheduler() before returning it.
 */
package com.zalvanor.idea.net.model.impl;

import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.net.tools.RequestBodyParam;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.CenterBean;
import com.zalvanor.idea.net.bean.ChangeHeadBean;
import com.zalvanor.idea.net.bean.GetTokenBean;
import com.zalvanor.idea.net.bean.RegisterBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.tool.HttpRequest;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

public class UserModelImpl implements UserModel {
    private static UserModel mLoginModel;

    /**
     * Locks on UserModelImpl.class, creates the instance on the first call, and returns that
     * stored instance on every later call.
     */
    public static UserModel getInstance() {
        if (mLoginModel == null) {
            synchronized (UserModelImpl.class) {
                if (mLoginModel == null) {
                    mLoginModel = new UserModelImpl();
                }
            }
        }
        return mLoginModel;
    }

    /**
     * The value passed as number goes under "equipmentNumber", the same key doGuestLogin uses for
     * its equipmentNumber argument. All keys here are the server's field names.
     */
    @Override
    public Flowable<RegisterBean> doRegister(String number, String mail, String pwd) {
        RequestBodyParam param = new RequestBodyParam();
        param.addParam("equipmentNumber", number);
        param.addParam("mail", mail);
        param.addParam("password", pwd);
        // The order of the addParam calls only decides how the keys are added; the server reads
        // them by name.
        return HttpRequest.getApiService().doRegister(param).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<UserBean> doLogin(String mail, String pwd) {
        // Only mail and password are sent, so a device identifier is not part of this login.
        RequestBodyParam param = new RequestBodyParam();
        param.addParam("mail", mail);
        param.addParam("password", pwd);
        return HttpRequest.getApiService().doLogin(param).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<UserBean> doForget(String mail, String pwd, String code) {
        // The new password goes under password, the same key doLogin uses, with the code added
        // under verifyCode.
        RequestBodyParam param = new RequestBodyParam();
        param.addParam("mail", mail);
        param.addParam("password", pwd);
        param.addParam("verifyCode", code);
        return HttpRequest.getApiService().doForget(param).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<UserBean> doCaptcha(String mail) {
        // Unlike the other calls with arguments, the mail string is passed directly rather than
        // wrapped in a RequestBodyParam.
        return HttpRequest.getApiService().doCaptcha(mail).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<UserBean> doGuestLogin(String equipmentNumber) {
        // Sends a single field, equipmentNumber, with no mail or password.
        RequestBodyParam param = new RequestBodyParam();
        param.addParam("equipmentNumber", equipmentNumber);
        return HttpRequest.getApiService().doGuestLogin(param).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<UserBean> doLogout() {
        // Takes no input, so the request carries nothing about which user is logging out.
        return HttpRequest.getApiService().doLogout().compose(XApi.getScheduler());
    }

    @Override
    public Flowable<UserBean> doModifyPassword(String mail, String newPassword, String originalPassword) {
        // Both passwords go in the same body, under newPassword and originalPassword, next to
        // mail; swapping the two arguments would send them under the wrong keys.
        RequestBodyParam param = new RequestBodyParam();
        param.addParam("mail", mail);
        param.addParam("newPassword", newPassword);
        param.addParam("originalPassword", originalPassword);
        return HttpRequest.getApiService().doModifyPassword(param).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<ChangeHeadBean> doPrivateUpload(MultipartBody.Part file) {
        // The part is forwarded untouched; its field name and content type come from whoever built
        // it.
        return HttpRequest.getApiService().doPrivateUpload(file).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<ChangeHeadBean> doUpdate(String avatar, String nickname) {
        // avatar and nickname are both added as given, so passing null for one still adds that
        // key.
        RequestBodyParam param = new RequestBodyParam();
        param.addParam("avatar", avatar);
        param.addParam("nickname", nickname);
        return HttpRequest.getApiService().doUpdate(param).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<GetTokenBean> getToken(int type) {
        // type is passed as a bare int, and GetTokenBean is what comes back.
        return HttpRequest.getApiService().getToken(type).compose(XApi.getScheduler());
    }

    @Override
    public Flowable<CenterBean> getCenter() {
        // Takes no arguments; the CenterBean is fetched without any input from the caller.
        return HttpRequest.getApiService().getCenter().compose(XApi.getScheduler());
    }

    @Override
    public Flowable<BaseBean> loginday() {
        // Takes no arguments and returns only a BaseBean status.
        return HttpRequest.getApiService().loginday().compose(XApi.getScheduler());
    }

}
