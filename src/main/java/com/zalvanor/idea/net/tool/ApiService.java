/*
 * Declares the app's REST calls as a Retrofit interface. Each method maps one HTTP verb and
 * relative path to a Flowable of a response bean, and passes its inputs as query strings, a
 * RequestBodyParam body, a form field or a multipart part. HttpRequest.getApiService creates the
 * single proxy that implements it against BASE_URL. The request goes out through the RxJava call
 * adapter when the returned Flowable is subscribed.
 */
package com.zalvanor.idea.net.tool;

import cn.droidlover.xdroidmvp.net.tools.RequestBodyParam;

import com.zalvanor.idea.net.bean.BaseBean;
import com.zalvanor.idea.net.bean.CalculateScoreBean;
import com.zalvanor.idea.net.bean.CenterBean;
import com.zalvanor.idea.net.bean.ChangeHeadBean;
import com.zalvanor.idea.net.bean.ChapterBean;
import com.zalvanor.idea.net.bean.DisCoverBean;
import com.zalvanor.idea.net.bean.DiscoverDetailsBean;
import com.zalvanor.idea.net.bean.FianlTestListBean;
import com.zalvanor.idea.net.bean.GetAllTopicsBean;
import com.zalvanor.idea.net.bean.GetTokenBean;
import com.zalvanor.idea.net.bean.MessageBean;
import com.zalvanor.idea.net.bean.NoReadedCountBean;
import com.zalvanor.idea.net.bean.QuizResultBean;
import com.zalvanor.idea.net.bean.ReadingListBean;
import com.zalvanor.idea.net.bean.RegisterBean;
import com.zalvanor.idea.net.bean.ShareUrlBean;
import com.zalvanor.idea.net.bean.SpeakingResultBean;
import com.zalvanor.idea.net.bean.SwitchCourseBean;
import com.zalvanor.idea.net.bean.UserBean;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Paths carry no leading slash, so Retrofit appends them to the base URL's path: with the
     * default base, "user/new" becomes .../client/api/user/new, while "/user/new" would drop the
     * client/api segments.
     */
    @POST("user/new")
    Flowable<RegisterBean> doRegister(@Body RequestBodyParam bean);

    @POST("user/login")
    Flowable<UserBean> doLogin(@Body RequestBodyParam bean);

    @GET("user/getCaptcha")
    Flowable<UserBean> doCaptcha(@Query("mail") String mail);


    @PUT("user/update")
    Flowable<ChangeHeadBean> doUpdate(@Body RequestBodyParam bean);

    @PUT("user/center")
    Flowable<CenterBean> getCenter();

    @POST("user/logout")
    Flowable<UserBean> doLogout();

    @POST("user/forget")
    Flowable<UserBean> doForget(@Body RequestBodyParam bean);

    @POST("user/modifyPassword")
    Flowable<UserBean> doModifyPassword(@Body RequestBodyParam bean);

    @POST("user/guestLogin")
    Flowable<UserBean> doGuestLogin(@Body RequestBodyParam bean);

    @GET("course/list")    //切换课程下拉列表
    Flowable<SwitchCourseBean>getCouseList();

    /**
     * courseId is a long while the classHourId of the next calls is a String, so the two ids are
     * not passed the same way.
     */
    @GET("chapter/list")    //根据切换的课程的课程ID，获取该课程下的目录列表
    Flowable<ChapterBean>getChapterBean(@Query("courseId")long courseId);

    @GET("finalTest/list")    //获取目录的章节列表
    Flowable<FianlTestListBean>getFinalTest(@Query("classHourId")String classHourId);

    @POST("finalTest/createQuizResult")    //提交测试结果信息
    Flowable<QuizResultBean> getQuizResultResult(@Body RequestBodyParam bean);

    @GET("reading/list")    //获取目录的文章列表
    Flowable<ReadingListBean>getReadingList(@Query("classHourId")String classHourId);

    @GET("scoring/calculateReadingScore")    //读书计算分数
    Flowable<CalculateScoreBean>caculateReadingScore(@Query("questionStr") String questionStr,@Query("answerStr") String answerStr,@Query("usedTime")long usedTime);

    @GET("share/getShareUrl")    //获取文章分享得到的URL
    Flowable<ShareUrlBean>getShareUrl(@Query("type")
                                              int type);

    /**
     * Same endpoint as getShareUrl; this variant adds resultId and scoreType, while
     * getDiscoverShareUrl adds discoverId instead, all as query parameters beside type.
     */
    @GET("share/getShareUrl")    //获取成绩分享得到的URL 后台叫share
    Flowable<ShareUrlBean>getResultShareUrl(@Query("type")
                                                    int type, @Query("resultId")
                                                    long resultId, @Query("scoreType")
                                                    int scoreType);

    @POST("reading/createSpeakingResult")    //提交读书评分结果
    Flowable<SpeakingResultBean> getSpeakingResult(@Body RequestBodyParam bean);

    @PUT("user/loginDay")    //登陆成功成功后上传是连续登陆天数
    Flowable<BaseBean>loginday();

    @GET("message/noReadedCount")    //判断未读消息
    Flowable<NoReadedCountBean>noReadedCount();

    @GET("upload/getOSSToken")    //获取OSS服务器上传图片需要的key
    Flowable<GetTokenBean>getToken(@Query("type") int type);

    /**
     * page and count go out as query values; PageMessageBean.DataEntity carries the server's page,
     * count, total and totalPageNo back.
     */
    @GET("message/page")    //消息列表页数据
    Flowable<PageMessageBean>getPageMessage(@Query("page")int page,@Query("count")int count);

     @GET("message")    //获取某一条消息内容详情
    Flowable<MessageBean>getMessageDetail(@Query("id")String id);

     /**
      * id goes in the query string, not the body, and the PUT body is empty.
      */
     @PUT("message/readed")    //标记消息为已读
    Flowable<BaseBean>getReadMessage(@Query("id")String id);

    @GET("discover/getAllTopics")    //获取所有话题
    Flowable<GetAllTopicsBean>getAllTopics();

    @GET("discover/page")    //分页请求发现页数据
    Flowable<DisCoverBean>getDiscoverList(@Query("topicId")String topicId,@Query("page")int page,@Query("count")int count);

    @GET("discover/get")    //获取一下发现页文章内容
    Flowable<DiscoverDetailsBean>getDiscoverDetails(@Query("id")String id);

    @GET("share/getShareUrl")    //获取发现页分享H5地址
    Flowable<ShareUrlBean>getDiscoverShareUrl(@Query("type")
                                                    int type,@Query("discoverId")
                                                      long discoverId);

    @PUT("message/setAllToReaded")    //一键已读未读消息
    Flowable<BaseBean>getAllMessage();

    @POST("share/sharedCallback")    //分享的回调
    Flowable<BaseBean>sharedCallback(@Body RequestBodyParam bean);

    @POST("share/sharedCallback")    //不带参数的分享回调
    Flowable<BaseBean>sharedAboutCallback();

    @FormUrlEncoded
    @POST("discover/uploadViewAction")    //上传发现页文章的浏览信息到后台
    Flowable<BaseBean>uploadViewAction(@Field("id")String id);

    @PUT("user/onlineTime")
    Flowable<BaseBean>onLineTome(@Body RequestBodyParam bean);

    @Multipart
    @POST("upload/privateUpload")
    Flowable<ChangeHeadBean>doPrivateUpload(@Part
                                                    MultipartBody.Part part);
}
