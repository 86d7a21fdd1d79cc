/*
 * Runs the main screen's network requests and reports each outcome back to MainActivity. Each
 * public method takes an Observable from one of four model objects, registers it with
 * addSubscription and handles the reply in an anonymous ApiSubscriber. Most methods show a loading
 * dialog before subscribing and hide it on failure or when a reply arrives; getChapter never shows
 * one. A reply counts as successful only when its status errCode is 200. Every subscriber sends
 * token expiry to tokenOverTimeLogout.
 */
package com.zalvanor.idea.present;

import cn.droidlover.xdroidmvp.base.BasePresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;

import com.zalvanor.idea.MainActivity;
import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.CenterBean;
import com.zalvanor.idea.net.bean.ChapterBean;
import com.zalvanor.idea.net.bean.NoReadedCountBean;
import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.net.model.ChapterModel;
import com.zalvanor.idea.net.model.CourseModel;
import com.zalvanor.idea.net.model.MessageModel;
import com.zalvanor.idea.net.model.UserModel;
import com.zalvanor.idea.net.model.impl.ChapterModelImpl;
import com.zalvanor.idea.net.model.impl.CourseModelImpl;
import com.zalvanor.idea.net.model.impl.MessageModelImpl;
import com.zalvanor.idea.net.model.impl.UserModelImpl;

public class MainPresenter extends BasePresent<MainActivity> {

    /**
     * The model objects come from each implementation's getInstance rather than being built here,
     * and all methods below read them.
     */
    private ChapterModel chapterModel = ChapterModelImpl.getInstance();
    private CourseModel mCourseModel = CourseModelImpl.getInstance();
    private UserModel mUserModel = UserModelImpl.getInstance();
    private MessageModel mMessageModel = MessageModelImpl.getInstance();

    //获取章集合
    public void getChapter(int corseId) {
        // No loading dialog is shown here, so the toast in onFail and the status message in onNext
        // are the only visible feedback.
        addSubscription(chapterModel.getChapter(corseId), new ApiSubscriber<ChapterBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(ChapterBean chapterBean) {
                // onNext is overridden without calling super, so a 200 reply reaches no view
                // callback; only a non-200 status has a visible effect, a toast of the server
                // message.
                if (chapterBean.getStatus().getErrCode() != 200) {
                    getV().toastShow(chapterBean.getStatus().getMessage());
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

    public void getCourseList() {
        // The dialog opened here is hidden in onFail and in onDisarmLoadingDialog; onSuccess and
        // onShowToast never hide it, so closing it on a reply depends on ApiSubscriber calling
        // onDisarmLoadingDialog.
        getV().showLoadingDialog();
        addSubscription(mCourseModel.getCourseList(), new ApiSubscriber<SwitchCourseBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
                // Besides the toast, getDataFail lets the view react to the failed course-list
                // load.
                getV().getDataFail();
            }

            @Override
            public void onDisarmLoadingDialog() {
                getV().disarmLoadingDialog();
            }

            @Override
            public void onSuccess(SwitchCourseBean switchCourseBean) {
                getV().getDataSuccess(switchCourseBean);
            }

            @Override
            public void onShowToast(SwitchCourseBean switchCourseBean) {
                  // The toast shows the status message carried in the reply.
                  getV().toastShow(switchCourseBean.getStatus().getMessage());
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

    public void doLogout() {
        getV().showLoadingDialog();
        addSubscription(mUserModel.doLogout(), new ApiSubscriber<UserBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(UserBean userBean) {
                // The dialog is hidden before the status is checked, so it closes for both success
                // and error replies.
                getV().disarmLoadingDialog();
                // Only errCode 200 reaches logoutSuccess, which receives the whole UserBean; any
                // other code shows the server message instead.
                if (userBean.getStatus().getErrCode() == 200) {
                    getV().logoutSuccess(userBean);
                } else {
                    getV().toastShow(userBean.getStatus().getMessage());
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

    public void noReadedCount() {
        getV().showLoadingDialog();
        addSubscription(mMessageModel.noReadedCount(), new ApiSubscriber<NoReadedCountBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(NoReadedCountBean noReadedCountBean) {
                // super.onNext runs first, and then the dialog is hidden; a non-200 count is
                // dropped with no toast.
                super.onNext(noReadedCountBean);
                getV().disarmLoadingDialog();
                if (noReadedCountBean.getStatus().getErrCode() == 200) {
                    getV().noReadedCounttSuccess(noReadedCountBean);
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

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
                // centerSuccess runs only for errCode 200; any other code closes the dialog and
                // shows nothing.
                if (centerBean.getStatus().getErrCode() == 200) {
                    getV().centerSuccess(centerBean);
                }
            }

            @Override
            public void onTokenExpired() {
                getV().tokenOverTimeLogout();
            }
        });
    }

    public void loginday() {
        getV().showLoadingDialog();
        addSubscription(mUserModel.loginday(), new ApiSubscriber<BaseBean>() {
            @Override
            protected void onFail(NetError error) {
                getV().disarmLoadingDialog();
                getV().toastShow(error.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                getV().disarmLoadingDialog();
                // The reverse check means a 200 reply produces no view callback; only errors are
                // reported, as the server message.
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
