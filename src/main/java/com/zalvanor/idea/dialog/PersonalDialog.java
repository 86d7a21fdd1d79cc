/*
 * Shows a navigation panel that slides in as a full-height window on the left edge, built from the
 * dialog_personal layout. onCreate sets the window's size and gravity, wires every entry to
 * onClick through initView and, when UserManager holds a personal user, fills the header in
 * initData. Most entries start an Activity with mContext and then close the panel. The cash entry
 * leaves the panel open, and the quit entry is handed to the DialogCallBack's clickQult. A count
 * of at least one adds a number badge to the tv_badge view.
 */
package com.zalvanor.idea.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.zalvanor.idea.R;
import com.zalvanor.idea.app.UserManager;
import com.zalvanor.idea.net.bean.UserBean;
import com.zalvanor.idea.ui.activity.AboutUsActivity;
import com.zalvanor.idea.ui.activity.CashActivity;
import com.zalvanor.idea.ui.activity.MyMessageActivity;
import com.zalvanor.idea.ui.activity.MyStudyActivity;
import com.zalvanor.idea.ui.activity.PersonalActivity;
import com.zalvanor.idea.utils.image.WXCImage;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class PersonalDialog extends AlertDialog implements View.OnClickListener {
    private ImageView mIvHead;
    private RelativeLayout mLlStudy,mLlMessage, mLlAbout, mLlCash;
    private TextView mTvName, mTvTitle, mTvMail;
    private LinearLayout mTvBadge, mLlQult;

    private Context mContext;
    private DialogCallBack callBack;
    private Badge badge;
    private int count;

    /**
     * count is stored before onCreate runs, because initView reads it to decide whether to attach
     * a badge.
     */
    public PersonalDialog(@NonNull Context context, DialogCallBack callBack, int count) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.callBack = callBack;
        this.count = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_personal);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width comes from DensityUtils.dip2px(mContext, 290). Together with MATCH_PARENT
        // height and LEFT gravity below, this gives a full-height panel at the screen's left edge.
        lp.width = DensityUtils.dip2px(mContext,290);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.LEFT);
        dialogWindow.setAttributes(lp);
        initView();
        // initData reads fields of the stored user, so it runs only when UserManager returns one.
        // Otherwise the header views keep their layout defaults.
        if (UserManager.getInstance().getPersonalUser() != null) {
            initData();
        }
    }

    private void initView() {
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mIvHead.setOnClickListener(this);
        mLlStudy = (RelativeLayout) findViewById(R.id.ll_study);
        mLlStudy.setOnClickListener(this);
        mLlMessage = (RelativeLayout) findViewById(R.id.ll_message);
        mLlMessage.setOnClickListener(this);
        mLlAbout = (RelativeLayout) findViewById(R.id.ll_about);
        mLlAbout.setOnClickListener(this);
        mLlQult = (LinearLayout) findViewById(R.id.ll_quit);
        mLlQult.setOnClickListener(this);
        mLlCash = (RelativeLayout) findViewById(R.id.ll_cash_prizes);
        mLlCash.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMail = (TextView) findViewById(R.id.tv_mail);
        mTvBadge = (LinearLayout) findViewById(R.id.tv_badge);
        // No badge is attached when count is 0 or negative. A count of 3, for example, binds a
        // QBadgeView to tv_badge that shows 3, centred.
        if (count >= 1) {
            badge=new QBadgeView(mContext).bindTarget(mTvBadge).setBadgeGravity(Gravity.CENTER).setBadgeNumber(count);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each navigation entry starts its Activity first and then dismisses the panel, so the
            // panel is gone when the user comes back.
            case R.id.iv_head:
                Intent intent = new Intent(mContext, PersonalActivity.class);
                mContext.startActivity(intent);
                dismiss();
                break;

            case R.id.ll_study:
                Intent intent1 = new Intent(mContext, MyStudyActivity.class);
                mContext.startActivity(intent1);
                dismiss();
                break;
            // This is the one navigation entry that leaves the panel open after starting
            // CashActivity.
            case R.id.ll_cash_prizes:
                Intent intent4 = new Intent(mContext, CashActivity.class);
                mContext.startActivity(intent4);
                break;
            case R.id.ll_message:
                Intent intent2 = new Intent(mContext, MyMessageActivity.class);
                mContext.startActivity(intent2);
                dismiss();
                break;
            case R.id.ll_about:
                Intent intent3 = new Intent(mContext, AboutUsActivity.class);
                mContext.startActivity(intent3);
                dismiss();
                break;
            // Quitting is delegated to the callback, and the panel is not dismissed here.
            case R.id.ll_quit:
                callBack.clickQult();
                break;
            default:
                break;
        }
    }

    /**
     * All displayed values come from data.getData(). Glide loads the avatar into mIvHead through a
     * WXCImage built from the avatar path, and the nickname, level and mail go into the three text
     * views.
     */
    private void initData() {
        UserBean data = UserManager.getInstance().getPersonalUser();
        String avatar = data.getData().getAvatarPath();
        Log.d("avatar", avatar);
        Glide.with(mContext).load(new WXCImage(data.getData().getAvatarPath())).into(mIvHead);
        mTvName.setText(data.getData().getNickname());
        mTvTitle.setText(data.getData().getLevel());
        mTvMail.setText(data.getData().getMail());
    }

    /**
     * A null argument keeps the callback that was passed to the constructor.
     */
    public void DialogCallBack(DialogCallBack dialogCallBack) {
        if (dialogCallBack != null) {
            callBack = dialogCallBack;
        }
    }


    public interface DialogCallBack {
        void clickQult();
    }
}
