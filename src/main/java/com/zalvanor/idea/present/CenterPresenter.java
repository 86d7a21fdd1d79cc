/*
 * Presenter that loads the personal-centre data for MyStudyActivity from a UserModel singleton. It
 * shows a loading dialog and hides it on either outcome. It passes the bean to centerSuccess when
 * the status code is 200 and otherwise toasts the server message; token expiry triggers the view's
 * logout.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.CenterBean;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.UserModelImpl;
import com.zalvanor.idea.ui.activity.MyStudyActivity;

public class CenterPresenter extends BasePresent<MyStudyActivity> {

  private UserModel mUserModel;

  public CenterPresenter() {
    mUserModel = UserModelImpl.getInstance();
  }

  /**
   * 获取个人中心信息
   */
  public void getCenter() {
    getV().showLoadingDialog();
    addSubscription(mUserModel.getCenter(), new ApiSubscriber<CenterBean>() {
      @Override
      protected void onFail(NetError error) {
        getV().disarmLoadingDialog();
        getV().toastShow(error.getMessage());
      }

      @Override
      public void onNext(CenterBean centerBean) {
        super.onNext(centerBean);
        getV().disarmLoadingDialog();
        // Network errors arrive in onFail instead; here a reply with a code other than 200 is a
        // business error.
        if (centerBean.getStatus().getErrCode() == 200) {
          getV().centerSuccess(centerBean);
        } else {
          getV().toastShow(centerBean.getStatus().getMessage());
        }
      }

      @Override
      public void onTokenExpired() {
        getV().tokenOverTimeLogout();
      }
    });
  }
}
