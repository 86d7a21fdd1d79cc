package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.CalculateScoreBean;
import com.zalvanor.idea.net.bean.DiscoverDetailsBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.net.model.CalculateModel;
import com.zalvanor.idea.net.model.DiscoverModel;
import com.zalvanor.idea.net.model.ShareModel;
import com.zalvanor.idea.net.model.impl.CalculateModelImpl;
import com.zalvanor.idea.net.model.impl.DiscoverModelImpl;
import com.zalvanor.idea.net.model.impl.ShareModelImpl;
import com.zalvanor.idea.ui.activity.DiscoverDetailsActivity;

/**
 * Presenter for DiscoverDetailsActivity that combines three model singletons: discover articles,
 * sharing, and reading-score calculation. Each public method starts one request with
 * addSubscription and routes its outcome back to the view. A status code of 200 means success,
 * other codes show the server message as a toast, and token expiry calls the view's logout.
 * Details and share-URL requests run without a loading dialog, while scoring, the share callback
 * and the view-action upload show one and close it on failure or reply. sharedCallback alone uses
 * the subscriber's onDisarmLoadingDialog and onShowToast hooks instead of overriding onNext.
 */
public class DiscoverDetailsPresenter extends BasePresent<DiscoverDetailsActivity> {

  /**
   * The three models are fetched in the constructor, so each method can use them directly.
   */
  private DiscoverModel mDiscoverModel;
  private ShareModel mShareModel;
  private CalculateModel mCalculateModel;

  public DiscoverDetailsPresenter() {
    mDiscoverModel = DiscoverModelImpl.getInstance();
    mShareModel = ShareModelImpl.getInstance();
    mCalculateModel = CalculateModelImpl.getInstance();
  }

  /**
   * 获取详情
   */
  public void getDiscoverDetails(String discoverId) {
    // Runs without a loading dialog; on a 200 reply only the data part of the bean goes to
    // getDataSuccess, not the whole bean.
    addSubscription(mDiscoverModel.getDiscoverDetails(discoverId),
      new ApiSubscriber<DiscoverDetailsBean>() {
        @Override
        protected void onFail(NetError error) {
          getV().toastShow(error.getMessage());
        }

        @Override
        public void onNext(DiscoverDetailsBean discoverDetailsBean) {
          super.onNext(discoverDetailsBean);
          if (discoverDetailsBean.getStatus().getErrCode() == 200) {
            getV().getDataSuccess(discoverDetailsBean.getData());
          } else {
            getV().toastShow(discoverDetailsBean.getStatus().getMessage());
          }
        }

        @Override
        public void onTokenExpired() {
          getV().tokenOverTimeLogout();
        }
      });
  }

  /**
   * 获取评测分数
   */
  public void getRecognizeResult(String questionStr, String answerStr, int usedTime) {
    getV().showLoadingDialog();
    // The question text, answer text and elapsed time go unchanged to the model's scoring call; a
    // 200 reply passes the full score bean to calculateScoreSuccess.
    addSubscription(mCalculateModel.caculateReadingScore(questionStr, answerStr, usedTime),
      new ApiSubscriber<CalculateScoreBean>() {
        @Override
        protected void onFail(NetError error) {
          getV().disarmLoadingDialog();
          getV().toastShow(error.getMessage());
        }

        @Override
        public void onNext(CalculateScoreBean calculateScoreBean) {
          super.onNext(calculateScoreBean);
          getV().disarmLoadingDialog();
          if (calculateScoreBean.getStatus().getErrCode() == 200) {
            getV().calculateScoreSuccess(calculateScoreBean);
          } else {
            getV().toastShow(calculateScoreBean.getStatus().getMessage());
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
  public void sharedCallback(long discoverId) {
    getV().showLoadingDialog();
    addSubscription(mShareModel.sharedCallback(discoverId), new ApiSubscriber<BaseBean>() {
      @Override
      protected void onFail(NetError error) {
        getV().disarmLoadingDialog();
        getV().toastShow(error.getMessage());
      }

      @Override
      public void onDisarmLoadingDialog() {
        getV().disarmLoadingDialog();
      }

      @Override
      public void onSuccess(BaseBean baseBean) {
        super.onSuccess(baseBean);
      }

      @Override
      public void onShowToast(BaseBean baseBean) {
        getV().toastShow(baseBean.getStatus().getMessage());
      }

      @Override
      public void onTokenExpired() {
        getV().tokenOverTimeLogout();
      }
    });
  }

  /**
   * 获取Discover分享地址
   *
   * @param type       分享类型
   * @param discoverId 文章id
   */
  public void getDiscoverShareUrl(int type, long discoverId) {
    // Both the share type and the article id go to the model; success hands the whole bean to
    // discoverShareUrlSuccess.
    addSubscription(mShareModel.getDiscoverShareUrl(type, discoverId),
      new ApiSubscriber<ShareUrlBean>() {
        @Override
        protected void onFail(NetError error) {
          getV().toastShow(error.getMessage());
        }

        @Override
        public void onNext(ShareUrlBean shareUrlBean) {
          super.onNext(shareUrlBean);
          if (shareUrlBean.getStatus().getErrCode() == 200) {
            getV().discoverShareUrlSuccess(shareUrlBean);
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
   * 上传浏览记录
   */
  public void uploadViewAction(String id) {
    getV().showLoadingDialog();
    addSubscription(mDiscoverModel.uploadViewAction(id), new ApiSubscriber<BaseBean>() {
      @Override
      protected void onFail(NetError error) {
        getV().disarmLoadingDialog();
        getV().toastShow(error.getMessage());
      }

      @Override
      public void onNext(BaseBean baseBean) {
        super.onNext(baseBean);
        getV().disarmLoadingDialog();
        // Only a non-200 reply reaches the view; a successful upload simply closes the dialog.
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
