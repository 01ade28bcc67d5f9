/*
 * Guides the user through creating a circle in steps, each a fragment in one frame: name, then
 * avatar (with an optional category page opened from it), then introduction. Each step reports to
 * onNextDown with its tag and data. The Activity stores the values in its fields, hides the
 * finished fragment, shows the next one and records the visible one in mCurFragment, which
 * onBackPressed uses to step back. After the introduction step, it uploads everything in one
 * multipart request. On success it either shows a go-to-circle panel or returns the new circle to
 * the caller, depending on the launching page extra.
 */
package com.dradevia.wknews.ui.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.http.retrofit.observer.ActivityHttpObserver;
import com.dradevia.wknews.ui.activity.BaseFragmentActivity;
import com.dradevia.wknews.ui.circle.OnFragmentInteractionListener;
import com.dradevia.wknews.ui.circle.bean.CircleCreateResult;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.circle.bean.CircleTransmitData;
import com.dradevia.wknews.ui.circle.fragment.CircleChoiceSortFragment;
import com.dradevia.wknews.ui.circle.fragment.CircleInputNameFragment;
import com.dradevia.wknews.ui.circle.fragment.CircleSetAvatarFragment;
import com.dradevia.wknews.ui.circle.fragment.CircleSetIntroduceFragment;
import com.dradevia.wknews.util.AnalyticsHelper;
import com.dradevia.wknews.util.Logger;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CreateCircleActivity extends BaseFragmentActivity implements View.OnClickListener, OnFragmentInteractionListener {

    private static final String PAGE_FROM_KEY = "page_from_key";
    /**
     * Values for the page-from extra. onSuccess checks only for COME_COMMUNITY_PAGE; any other
     * value returns the circle as an Activity result.
     */
    public static final String COME_COMMUNITY_PAGE = "community_page";
    public static final String COME_UPLOAD_PUBLISH_PAGE = "upload_publish_page";

    /**
     * Fragment tags are the simple class names, and onNextDown compares incoming tags with them
     * ignoring case.
     */
    private static final String CIRCLE_SET_NAME_PAGE = CircleInputNameFragment.class.getSimpleName();
    private static final String CIRCLE_SET_AVATAR_PAGE = CircleSetAvatarFragment.class.getSimpleName();
    private static final String CIRCLE_SET_INTRODUCE_PAGE = CircleSetIntroduceFragment.class.getSimpleName();

    private static final String CIRCLE_SORT_PAGE = CircleChoiceSortFragment.class.getSimpleName();

    private String mComePage;
    private String mCircleName;
    private String mCircleAvatar;
    private String mCircleIntroduce;
    private String mCircleSortId;
    private String mCircleSortName;

    private CircleInputNameFragment mInputNameFragment;
    private CircleSetAvatarFragment mAvatarFragment;
    private CircleSetIntroduceFragment mIntroduceFragment;
    private CircleChoiceSortFragment mSortFragment; //圈子分类页面

    /**
     * The visible step, which onBackPressed uses to decide which page to go back to.
     */
    private Fragment mCurFragment;
    /**
     * Set once the go-to-circle panel is shown; after that, back presses do nothing.
     */
    private boolean mCreateSuc = false;

    private LinearLayout mLinearContentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_circle;
    }

    @Override
    protected void initView() {
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.title_left_layout);
        layoutBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_middle);
        tvTitle.setText(R.string.circle_create);

        mLinearContentLayout = (LinearLayout) findViewById(R.id.linear_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments are only created on first launch. After a restore the fields, including
        // mCurFragment, are taken from the fragments the manager has restored.
        if (savedInstanceState == null) {
            mInputNameFragment = CircleInputNameFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mInputNameFragment, CIRCLE_SET_NAME_PAGE).commit();
            mCurFragment = mInputNameFragment;
        } else if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CircleInputNameFragment) {
                    mInputNameFragment = (CircleInputNameFragment) fragment;
                } else if (fragment instanceof CircleSetAvatarFragment) {
                    mAvatarFragment = (CircleSetAvatarFragment) fragment;
                } else if (fragment instanceof CircleSetIntroduceFragment) {
                    mIntroduceFragment = (CircleSetIntroduceFragment) fragment;
                } else if (fragment instanceof CircleChoiceSortFragment) {
                    mSortFragment = (CircleChoiceSortFragment) fragment;
                }
                if (fragment != null && !fragment.isHidden()) {
                    mCurFragment = fragment;
                }
            }
        }
        // onSuccess compares this value with COME_COMMUNITY_PAGE.
        mComePage = getIntent().getStringExtra(PAGE_FROM_KEY);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showLoading) {
        // Text parts are built with no media type. mCircleAvatar is used as a local file path, so
        // name, avatar, sort id and introduction must all have been collected by the earlier steps
        // before this runs; only the introduction step calls it.
        RequestBody uid = RequestBody.create(null, UserInfoPrefs.getUserInfo(context).getUid());
        RequestBody sortId = RequestBody.create(null, mCircleSortId);
        RequestBody name = RequestBody.create(null, mCircleName);
        RequestBody handle = RequestBody.create(null, "add");
        RequestBody id = RequestBody.create(null, "");
        RequestBody introduce = RequestBody.create(null, mCircleIntroduce);
        File file = new File(mCircleAvatar);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The subscription is bound to the DESTROY event before the thread switch is applied.
        ApiClient.getService(context).createCircle(uid, sortId, name, introduce, filePart, handle, id)
                .compose(this.<CircleCreateResult>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<CircleCreateResult>ioToMain())
                .subscribe(new ActivityHttpObserver<CircleCreateResult>(this) {
                    @Override
                    protected void onSuccess(CircleCreateResult result) {
                        if (result != null && result.isOk()) {
                            CircleInfo circleInfo = result.getData();
                            if (circleInfo != null) {
                                if (mComePage.equalsIgnoreCase(COME_COMMUNITY_PAGE)) { //来自于社区页面
                                    String circleId = circleInfo.getId();
                                    showGotoCircle(circleId);
                                } else {
                                    // Any other source gets the new CircleInfo back under the
                                    // "circle_info" extra, and the Activity closes.
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("circle_info", circleInfo);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                // The creation event is tracked in both branches, after the screen
                                // has switched or the result has been set.
                                JSONObject eventProperties = AnalyticsHelper.getInstance(context).buildCircleEvent(circleInfo.getType(), circleInfo.getTypeName(), circleInfo.getId(), circleInfo.getTitle(), "\u6dfb\u52a0");
                                ZhugeSDK.getInstance().track(context, "\u793e\u533a-\u521b\u5efa\u5708\u5b50", eventProperties);
                            }
                        } else {
                            // A failed result is only logged; nothing is shown to the user.
                            String desc = result == null ? "\u521b\u5efa\u5931\u8d25" : result.getDesc();
                            Logger.log("zzs", desc);

                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {

                    }
                });
    }


    //显示前往圈子
    private void showGotoCircle(final String circleId) {
        // Hides the step form and sets mCreateSuc so back presses stop stepping. It then inflates
        // the completion panel; inflating replaces the stub, so this can run only once per
        // Activity.
        mLinearContentLayout.setVisibility(View.GONE);
        mCreateSuc = true;
        ViewStub viewStub = (ViewStub) findViewById(R.id.create_circle_complete_viewStub);
        assert viewStub != null;
        viewStub.inflate();
        TextView tvGotoCircle = (TextView) findViewById(R.id.tv_go_to_circle);
        tvGotoCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the new circle and closes this screen.
                CircleDetailActivity.startActivity(context, circleId, false);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                // The title-bar back area steps back the same way the system back key does.
                onBackPressed();
                break;
        }
    }


    @Override
    public void onNextDown(String fragmentTag, CircleTransmitData data) {
        // After the name step, the avatar page is created on the first visit and reused when the
        // user returns to it after going back.
        if (CIRCLE_SET_NAME_PAGE.equalsIgnoreCase(fragmentTag)) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            if (mAvatarFragment == null) {
                mAvatarFragment = CircleSetAvatarFragment.newInstance();
                fragmentManager.add(R.id.fl_content, mAvatarFragment, CIRCLE_SET_AVATAR_PAGE);
            } else {
                fragmentManager.show(mAvatarFragment);
            }
            fragmentManager.hide(mInputNameFragment).commit();
            mCurFragment = mAvatarFragment;

            if (data != null) {
                mCircleName = data.getCircleName();
            }

        } else if (CIRCLE_SET_AVATAR_PAGE.equalsIgnoreCase(fragmentTag)) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            if (mIntroduceFragment == null) {
                mIntroduceFragment = CircleSetIntroduceFragment.newInstance();
                fragmentManager.add(R.id.fl_content, mIntroduceFragment, CIRCLE_SET_AVATAR_PAGE);
            } else {
                fragmentManager.show(mIntroduceFragment);
            }
            fragmentManager.hide(mAvatarFragment).commit();
            mCurFragment = mIntroduceFragment;

            if (data != null) {
                // The avatar step also carries the chosen category id and name.
                mCircleAvatar = data.getCircleAvatar();
                mCircleSortId = data.getCircleSortId();
                mCircleSortName = data.getCircleSortName();
            }
        } else if (CIRCLE_SET_INTRODUCE_PAGE.equalsIgnoreCase(fragmentTag)) {
            // The introduction step opens no further page: its value completes the set and the
            // upload starts. If no data arrives, nothing is sent.
            if (data != null) {
                mCircleIntroduce = data.getCircleIntroduce();
                requestData(false);
            }
        } else if (CIRCLE_SORT_PAGE.equalsIgnoreCase(fragmentTag)) {
            // Leaving the category page returns to the avatar page; any data sent with this tag is
            // not read here.
            getSupportFragmentManager().beginTransaction().hide(mSortFragment).show(mAvatarFragment).commit();
            mCurFragment = mAvatarFragment;
        }
    }

    @Override
    public void onJumpCircleSort() {
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        if (mSortFragment == null) {
            mSortFragment = CircleChoiceSortFragment.newInstance();
            // Sets the avatar fragment as target with request code 100, giving the category page a
            // reference back to it. This happens only when the category fragment is first created.
            mSortFragment.setTargetFragment(mAvatarFragment, 100);
            fragmentManager.add(R.id.fl_content, mSortFragment, CIRCLE_SORT_PAGE);
        } else {
            fragmentManager.show(mSortFragment);
        }
        fragmentManager.hide(mAvatarFragment);
        fragmentManager.commit();
        mCurFragment = mSortFragment;
    }


    @Override
    public void onBackPressed() {
        // On the first step, back closes the Activity; on any other step it goes back one page,
        // and the category page leads back to the avatar page. super.onBackPressed is never
        // called.
        if (!mCreateSuc) { //未完成创建再执行内容
            if (mCurFragment == mInputNameFragment) {
                finish();
            } else if (mCurFragment == mAvatarFragment) {
                getSupportFragmentManager().beginTransaction().hide(mCurFragment).show(mInputNameFragment).commit();
                mCurFragment = mInputNameFragment;
            } else if (mCurFragment == mIntroduceFragment) {
                getSupportFragmentManager().beginTransaction().hide(mCurFragment).show(mAvatarFragment).commit();
                mCurFragment = mAvatarFragment;
            } else if (mCurFragment == mSortFragment) {
                getSupportFragmentManager().beginTransaction().hide(mCurFragment).show(mAvatarFragment).commit();
                mCurFragment = mAvatarFragment;
            }
        }
    }


    /**
     * pageFrom decides what happens after a successful create; this launch reads no result.
     */
    public static void startActivity(Context context, String pageFrom) {
        Intent intent = new Intent(context, CreateCircleActivity.class);
        intent.putExtra(PAGE_FROM_KEY, pageFrom);
        context.startActivity(intent);
    }

    /**
     * Used when the caller wants the created circle back in onActivityResult as the "circle_info"
     * extra.
     */
    public static void startActivityForResult(Activity activity, String pageFrom, int requestCode) {
        Intent intent = new Intent(activity, CreateCircleActivity.class);
        intent.putExtra(PAGE_FROM_KEY, pageFrom);
        activity.startActivityForResult(intent, requestCode);
    }
}
