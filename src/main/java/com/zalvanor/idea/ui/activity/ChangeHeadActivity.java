/*
 * Lets the user replace their avatar by picking or shooting a photo, uploading it to Alibaba Cloud
 * OSS and then updating the profile. A picker result in onActivityResult stores the chosen File
 * and asks the presenter for a token. getTokenSuccess builds an OSSClient from the STS
 * credentials, names the object, and compresses and uploads the file on a worker thread. When the
 * put succeeds, upload posts "check_photo" on RxBus, and the subscription made in initData calls
 * doUpdate on the main thread with the stored fileName. updateSuccess then shows the new image and
 * saves its key into the cached user.
 */
package com.zalvanor.idea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.nanchen.compresshelper.CompressHelper;
import com.zalvanor.idea.R;
import com.zalvanor.idea.app.MyApplication;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.net.bean.GetTokenBean;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.present.ChangeHeadPresenter;
import com.zalvanor.idea.utils.RxBus;
import com.zalvanor.idea.utils.SimpleSubscriber;
import com.zalvanor.idea.utils.StatusBarUtil;
import com.zalvanor.idea.utils.image.WXCImage;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MultipartBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChangeHeadActivity extends BaseActivity<ChangeHeadPresenter> implements View.OnClickListener {

    private ImageView mIvClose;
    private MultipartBody.Part body;
    private String key;
    /**
     * Photo chosen in onActivityResult and read later by the upload thread, so it is set before
     * the token is requested.
     */
    private File file;
    private ImageView mIvHead;
    private String imagePaths;
    private TextView mTvShoot;
    private TextView mTvAlbum;
    /**
     * Rebuilt in getTokenSuccess for every token, then used by upload and by its completion
     * callback.
     */
    private OSSClient oss;
    /**
     * Object key generated in getTokenSuccess. The RxBus handler passes this same value to
     * doUpdate, so the update refers to the object that was just uploaded.
     */
    private String fileName;
    /** Dropped in onDestroy, so a closed screen no longer runs the update. */
    private Subscription photoSubscription;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        StatusBarUtil.StatusBarLightMode(this);
        initView();
        // The upload callback runs off the main thread, so observeOn moves doUpdate onto it. Only
        // the exact string check_photo triggers an update, and other String events on the bus are
        // ignored.
        photoSubscription = RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (s.equals("check_photo")) {
                            // The nickname is sent unchanged from the cached user, together with
                            // the new object key.
                            UserBean personalUser = UserManager.getInstance().getPersonalUser();
                            String nickname = personalUser.getData().getNickname();
                            getP().doUpdate(fileName, nickname);
                        }
                    }
                });

    }


    private void initView() {
        mIvClose = findViewById(R.id.iv_change_close);
        mIvClose.setOnClickListener(this);
        mIvHead = findViewById(R.id.iv_head);
        UserBean personalUser = UserManager.getInstance().getPersonalUser();
        // Shows the current avatar from the cached user as soon as the screen opens.
        Glide.with(this).load(new WXCImage(personalUser.getData().getAvatarPath()))
                .into(mIvHead);
        mTvShoot = findViewById(R.id.tv_shoot);
        mTvShoot.setOnClickListener(this);
        mTvAlbum = findViewById(R.id.tv_album);
        mTvAlbum.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_head;
    }

    @Override
    public ChangeHeadPresenter newP() {
        return new ChangeHeadPresenter();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_close:
                finish();
                break;
            case R.id.tv_album:
                // Gallery picker limited to one photo, with a camera tile and no preview; its
                // result arrives in onActivityResult.
                PhotoPicker.builder()
                        .setShowCamera(true)
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .start(this);
                break;
            case R.id.tv_shoot:
                // Opens the camera directly; the captured photo is also handled in
                // onActivityResult.
                PhotoPicker.builder()
                        .setOpenCamera(true)
                        .start(this);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker, 666: photo preview
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Only the first selected path is used, which matches the photo count of one set
                // for the album picker.
                imagePaths = photos.get(0);
                file = new File(imagePaths);
                getP().getToken();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 101) {
            // Camera results carry a single path extra instead of a list. The File is set before
            // getToken, because the upload thread reads it.
            String camerPath = data.getStringExtra("CAMEAR_PATH");
            file = new File(camerPath);
            getP().getToken();
        }
    }

    /**
     * Points the cached user's avatar at the new key and persists it, so later avatar loads from
     * UserManager see the change.
     */
    public void updateSuccess(String key) {
        Glide.with(this).load(new WXCImage(key))
                .into(mIvHead);
        UserBean personalUser = UserManager.getInstance().getPersonalUser();
        UserBean.DataBean data1 = personalUser.getData();
        data1.setAvatarPath(key);
        personalUser.setData(data1);
        UserManager.getInstance().saveUserInfo(personalUser);

    }

    public void updateFail() {

    }

    public void getTokenFail() {

    }


    public void upload(final String name, final String filePath, final String bucketName, final String callbackUrl) throws ClientException {
        Log.d("uploadNae", name + ":" + filePath);
        // The object name is the generated key, and the body is read from the compressed file
        // path.
        PutObjectRequest put = new PutObjectRequest(bucketName, name, filePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                key = null;
                try {
                    // Signs a URL for the uploaded object that stays valid for 60*60 = 3600
                    // seconds. If signing throws, key stays null and only the log shows it.
                    key = oss.presignConstrainedObjectURL(bucketName, name, 60 * 60);
                } catch (ClientException e) {
                    e.printStackTrace();
                }
                Log.d("stringkey", key != null ? "signed url ready" : "signed url failed");
                // This is posted whether or not signing worked, so the profile update depends only
                // on the put succeeding.
                RxBus.getDefault().post("check_photo");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Failures are only logged and no event is posted, so doUpdate is not called.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常

                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    public void getTokenSuccess(final GetTokenBean tokenBean) {

        // Temporary credentials from the token response; a new client is created each time a token
        // arrives.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(tokenBean.getData().getAccessKeyId(),
                tokenBean.getData().getAccessKeySecret(),
                tokenBean.getData().getSecurityToken());
        oss = new OSSClient(MyApplication.getApp(), tokenBean.getData().getEndPoint(), credentialProvider);
        String strRand = "";
        // Eight random decimal digits, each (int)(Math.random()*10) in 0..9, make name clashes
        // within the same millisecond unlikely.
        for (int i = 0; i < 8; i++) {
            strRand += String.valueOf((int) (Math.random() * 10));
        }
        // For example, folder u/, time 1700 and digits 03917254 give u/1700_03917254.jpg.
        fileName = tokenBean.getData().getFolder() + System.currentTimeMillis() + "_" + strRand + ".jpg";

        // Compression reads and writes files, so both it and the upload request run off the main
        // thread. A ClientException here is only printed.
        new Thread(new Thread() {
            @Override
            public void run() {
                try {
                    upload(fileName,
                            CompressHelper.getDefault(ChangeHeadActivity.this).
                                    compressToFile(file).toString(),
                            tokenBean.getData().getBucketName(),
                            tokenBean.getData().getCallbackUrl());
                } catch (ClientException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoSubscription.unsubscribe();
    }
}
