/*
 * Handles the quiz result screen: fetching the result, reporting a completed share, and getting
 * the result share link. getQuizResult also writes any new level name into the user record kept by
 * UserManager before handing the result to the view. The first two methods open the loading dialog
 * and close it in onFail or onDisarmLoadingDialog, and both handle replies through onSuccess and
 * onShowToast. getResultShareUrl shows no dialog and checks errCode 200 itself in onNext.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.QuizResultBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.model.FinalTestModel;
import com.zalvanor.idea.net.model.ShareModel;
import com.zalvanor.idea.net.model.impl.FinalTestModelImpl;
import com.zalvanor.idea.net.model.impl.ShareModelImpl;
import com.zalvanor.idea.ui.activity.QuizResultActivity;
import com.zalvanor.idea.utils.StringUtils;

public class QuizResultPresenter extends BasePresent<QuizResultActivity> {

    /**
     * Two model objects are obtained through getInstance: testModel serves quiz results and
     * mShareModel serves both share calls.
     */
    private FinalTestModel testModel = FinalTestModelImpl.getInstance();
    private ShareModel mShareModel = ShareModelImpl.getInstance();

    /**
     * 获取答题结果
     *
     * @param classHourId
     * @param rightCount
     */
    public void getQuizResult(String classHourId, int rightCount) {
        // The dialog is closed in onFail or onDisarmLoadingDialog, never in onSuccess, so on a
        // reply it depends on ApiSubscriber calling onDisarmLoadingDialog.
        getV().showLoadingDialog();
        addSubscription(testModel.getQuizResult(classHourId, rightCount), new ApiSubscriber<QuizResultBean>() {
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
            public void onSuccess(QuizResultBean quizResultBean) {
                // The stored level changes only when the reply carries a non-empty level name; an
                // empty or missing name keeps the cached level.
                if (!StringUtils.isEmpty(quizResultBean.getData().getLevelName())) {
                    // The cached user is read, given the new level and saved back, so later reads
                    // of the personal user see the new level. For example, a levelName "B"
                    // replaces the stored level with "B" before getResultSuccess runs.
                    UserBean userBean = UserManager.getInstance().getPersonalUser();
                    UserBean.DataBean dataBean = userBean.getData();
                    dataBean.setLevel(quizResultBean.getData().getLevelName());
                    userBean.setData(dataBean);
                    UserManager.getInstance().saveUserInfo(userBean);
                }
                // getResultSuccess is called whether or not the level was updated.
                getV().getResultSuccess(quizResultBean);
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }

            @Override
            public void onShowToast(QuizResultBean quizResultBean) {
                getV().toastShow(quizResultBean.getStatus().getMessage());
            }
        });
    }

    //分享返回
    public void sharedCallback(long busId){
        // Reports a completed share for the given business id; the view is not told of success,
        // only of errors or server messages.
        getV().showLoadingDialog();
        addSubscription(mShareModel.sharedCallback(busId), new ApiSubscriber<BaseBean>() {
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
                // Only the base onSuccess runs here; no view callback follows a successful share
                // report.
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

    public void getResultShareUrl(int type, long resultId, int scoreType) {
        // No loading dialog is shown, so failures appear only as toasts.
        addSubscription(mShareModel.getResultShareUrl(type, resultId, scoreType), new ApiSubscriber<ShareUrlBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(ShareUrlBean shareUrlBean) {
                super.onNext(shareUrlBean);
                // A 200 reply gives the share bean to resultShareUrlSuccess; any other code shows
                // the server message.
                if (shareUrlBean.getStatus().getErrCode() == 200) {
                    getV().resultShareUrlSuccess(shareUrlBean);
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
}
