/*
 * Presenter for the about screen that runs share-related requests through a ShareModel and reports
 * the results to AboutUsActivity. Each method shows the view's loading dialog, subscribes to one
 * model call, and hides the dialog whether the request fails in onFail or returns a body in
 * onNext. A body status code of 200 counts as success. Any other code shows the server message as
 * a toast, and an expired token sends the view to its logout path.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.net.model.ShareModel;
import com.zalvanor.idea.net.model.impl.ShareModelImpl;
import com.zalvanor.idea.ui.activity.AboutUsActivity;

public class AboutPresenter extends BasePresent<AboutUsActivity> {

  /**
   * Shared model singleton, fetched once in the constructor and used by all three requests.
   */
  private ShareModel mShareModel;

  public AboutPresenter() {
    mShareModel = ShareModelImpl.getInstance();
  }

  /**
   * 获取分享地址
   */
  public void getShareUrl(final int type) {
    getV().showLoadingDialog();
    // The type argument goes to the model unchanged; only a 200 status hands the whole bean to
    // shareUrlSuccess.
    addSubscription(mShareModel.getShareUrl(type), new ApiSubscriber<ShareUrlBean>() {
      @Override
      protected void onFail(NetError error) {
        getV().disarmLoadingDialog();
        getV().toastShow(error.getMessage());

      }

      @Override
      public void onNext(ShareUrlBean shareUrlBean) {
        super.onNext(shareUrlBean);
        getV().disarmLoadingDialog();
        if (shareUrlBean.getStatus().getErrCode() == 200) {
          getV().shareUrlSuccess(shareUrlBean);
        } else {
          getV().toastShow(shareUrlBean.getStatus().getMessage());
        }
      }

      @Override
      public void onTokenExpired() {
        getV().tokenOverTimeLogout();
      }
    });
  }

  /**
   * 分享关于回调
   */
  public void sharedAboutCallback() {
    getV().showLoadingDialog();
    addSubscription(mShareModel.sharedAboutCallback(), new ApiSubscriber<BaseBean>() {
      @Override
      protected void onFail(NetError error) {
        getV().disarmLoadingDialog();
        getV().toastShow(error.getMessage());
      }

      @Override
      public void onNext(BaseBean baseBean) {
        super.onNext(baseBean);
        getV().disarmLoadingDialog();
        // Only failures reach the view here; a 200 reply just closes the dialog with no further
        // callback.
        if (baseBean.getStatus().getErrCode() != 200) {
          getV().toastShow(baseBean.getStatus().getMessage());
        }
      }

      @Override
      public void onTokenExpired() {
        getV().tokenOverTimeLogout();
      }
    });
  }

  /**
   * 分享回调
   */
  public void sharedCallback(int busId) {
    getV().showLoadingDialog();
    addSubscription(mShareModel.sharedCallback(busId), new ApiSubscriber<BaseBean>() {
      @Override
      protected void onFail(NetError error) {
        getV().disarmLoadingDialog();
        getV().toastShow(error.getMessage());
      }

      @Override
      public void onNext(BaseBean baseBean) {
        super.onNext(baseBean);
        getV().disarmLoadingDialog();
        // As in sharedAboutCallback, success is silent and only a non-200 reply shows its message.
        if (baseBean.getStatus().getErrCode() != 200) {
          getV().toastShow(baseBean.getStatus().getMessage());
        }
      }

      @Override
      public void onTokenExpired() {
        getV().tokenOverTimeLogout();
      }
    });
  }
}
