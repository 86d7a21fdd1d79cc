/*
 * Presenter for ChangeHeadActivity covering avatar upload, profile update and token retrieval, all
 * through a UserModel singleton. Each request subscribes through addSubscription; a body status of
 * 200 means success, and token expiry calls the view's logout. The upload differs from the other
 * two: it shows no loading dialog. On success it writes the returned avatar into the cached user
 * held by UserManager instead of calling back the view.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.net.bean.ChangeHeadBean;
import com.zalvanor.idea.net.bean.GetTokenBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.UserModelImpl;
import com.zalvanor.idea.ui.activity.ChangeHeadActivity;

import okhttp3.MultipartBody;

public class ChangeHeadPresenter extends BasePresent<ChangeHeadActivity> {

  private UserModel mUserModel;

  public ChangeHeadPresenter() {
    mUserModel = UserModelImpl.getInstance();
  }

  /**
   * 上传图片
   */
  public void doPrivateUpload(MultipartBody.Part file) {
    // Errors still toast, but a successful upload only updates the stored user, so the view
    // receives no success callback.
    addSubscription(mUserModel.doPrivateUpload(file), new ApiSubscriber<ChangeHeadBean>() {
      @Override
      protected void onFail(NetError error) {
        getV().toastShow(error.getMessage());
      }

      @Override
      public void onNext(ChangeHeadBean changeHeadBean) {
        super.onNext(changeHeadBean);
        if (changeHeadBean.getStatus().getErrCode() == 200) {
          // Reads the cached user, replaces only its avatar with the value the server returned,
          // and saves it back so later reads of the stored user see the new image.
          UserBean userBean = UserManager.getInstance().getPersonalUser();
          UserBean.DataBean dataBean = userBean.getData();
          dataBean.setAvatar(changeHeadBean.getData());
          userBean.setData(dataBean);
          UserManager.getInstance().saveUserInfo(userBean);
        } else {
          getV().toastShow(changeHeadBean.getStatus().getMessage());
        }
      }

      @Override
      public void onTokenExpired() {
        getV().tokenOverTimeLogout();
      }
    });
  }

  /**
   * 修改信息
   */
  public void doUpdate(String avatar, String nickname) {
    getV().showLoadingDialog();
    addSubscription(mUserModel.doUpdate(avatar, nickname), new ApiSubscriber<ChangeHeadBean>() {
      @Override
      protected void onFail(NetError error) {
        getV().disarmLoadingDialog();
        getV().toastShow(error.getMessage());
      }

      @Override
      public void onNext(ChangeHeadBean userBean) {
        super.onNext(userBean);
        getV().disarmLoadingDialog();
        // Unlike the other methods, a non-200 reply does not toast the server message; the view
        // decides what to show in updateFail.
        if (userBean.getStatus().getErrCode() == 200) {
          getV().updateSuccess(userBean.getData());
        } else {
          getV().updateFail();
        }
      }

      @Override
      public void onTokenExpired() {
        getV().tokenOverTimeLogout();
      }
    });
  }

  /**
   * 获取Token
   */
  public void getToken() {
    getV().showLoadingDialog();
    // The model is called with the fixed argument 0; success passes the whole token bean to the
    // view.
    addSubscription(mUserModel.getToken(0),
      new ApiSubscriber<GetTokenBean>() {
        @Override
        protected void onFail(NetError error) {
          getV().disarmLoadingDialog();
          getV().toastShow(error.getMessage());
        }

        @Override
        public void onNext(GetTokenBean tokenBean) {
          super.onNext(tokenBean);
          getV().disarmLoadingDialog();
          if (tokenBean.getStatus().getErrCode() == 200) {
            getV().getTokenSuccess(tokenBean);
          } else {
            getV().getTokenFail();
          }
        }

        @Override
        public void onTokenExpired() {
          getV().tokenOverTimeLogout();
        }
      });
  }
}
