/*
 * Lets the user change an existing circle's avatar, name and introduction, then sends the changes
 * as a multipart request. The circle arrives as a serializable intent extra, put there by
 * StartCircleEditActivity, and its values fill the views. Tapping a field opens either the image
 * selector or an edit dialog. Each result updates the view, and text results re-run validation,
 * which also sets the submit button's style. The picked avatar path is held until submit; on a
 * successful response the screen closes and an analytics event is tracked.
 */
package com.dradevia.wknews.ui.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.observer.ActivityHttpObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.activity.BaseFragmentActivity;
import com.dradevia.wknews.ui.circle.bean.CircleCreateResult;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.circle.weight.DialogEdit;
import com.dradevia.wknews.ui.supports.imageselector.GlideLoader;
import com.dradevia.wknews.util.AnalyticsHelper;
import com.dradevia.wknews.util.ToastUtil;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CircleEditActivity extends BaseFragmentActivity implements View.OnClickListener{


	private static final String TAG = "CircleEditActivity";

	public static final String INTENT_CIRCLE_INFO = "circleInfo";

	/**
	 * Passed to the image selector and matched in onActivityResult to recognise that selector's
	 * result.
	 */
	private static final int REQUEST_CODE = 2000;

	/**
	 * Given to the selector as its preselected paths; it is cleared before each open and refilled
	 * from the returned result.
	 */
	private ArrayList<String> mAvatarPathList = new ArrayList<>();

	private ImageView mEditImage;
	private TextView mEditName;
	private TextView mEditContent;
	private TextView mEditSubmit;

	private ImageView mTitleLeft;
	private TextView mTitleMiddle;

	/**
	 * Circle being edited; its id is sent with the update request as a separate part.
	 */
	private CircleInfo mCircleInfo;

	//选中的圈子头像
	private String mUpdateCircleAvatar = null;

	/**
	 * Both dialogs are created on first tap and reused on later taps.
	 */
	private DialogEdit mCircleNameDialog;
	private DialogEdit mCircleIntroduceDialog;

	private void assignViews() {
		mEditImage = (ImageView) findViewById(R.id.edit_image);
		mEditName = (TextView) findViewById(R.id.edit_name);
		mEditContent = (TextView) findViewById(R.id.edit_content);
		mEditSubmit = (TextView) findViewById(R.id.edit_submit);
		mTitleLeft = (ImageView) findViewById(R.id.title_left);
		mTitleMiddle = (TextView) findViewById(R.id.title_middle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Precondition: the intent carries a CircleInfo under INTENT_CIRCLE_INFO, as
		// StartCircleEditActivity puts it; the lines below read it without a null check.
		mCircleInfo = (CircleInfo) intent.getSerializableExtra(INTENT_CIRCLE_INFO);

		ImageLoader2.getInstance().loadWithPlaceholder(context, mEditImage, mCircleInfo.getPath(), R.mipmap.ic_discover_user_avatar);

		String title = mCircleInfo.getTitle();
		String intro = mCircleInfo.getIntro();
		mEditName.setText(title);
		mEditContent.setText(intro);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_circle_edit;
	}

	@Override
	protected void initView() {

		assignViews();

		mTitleLeft.setOnClickListener(this);
		mTitleMiddle.setText("编辑圈子");

		mEditImage.setOnClickListener(this);
		mEditName.setOnClickListener(this);
		mEditContent.setOnClickListener(this);
		mEditSubmit.setOnClickListener(this);
		mTitleLeft.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void requestData(boolean isRefresh) {

	}

	/**
	 * Wraps each value as a plain text part with no media type and sends them through
	 * createCircle, along with the circle id part. The type argument fills the companyId part and
	 * device fills deviceName; onClick passes "" and "edit".
	 */
	public void requestUpdateCircle(String title, String intro, String path, String type, String device) {
		// 创建进行网络请求的类对象
		RequestBody uid = RequestBody.create(null, UserInfoPrefs.getUserInfo(context).getUid());
		RequestBody companyId = RequestBody.create(null, type);
		RequestBody circleTitle = RequestBody.create(null, title);
		RequestBody circleIntro = RequestBody.create(null, intro);
		RequestBody deviceName = RequestBody.create(null, device);

		RequestBody circleId = RequestBody.create(null, mCircleInfo.getId());

		MultipartBody.Part filePart = null;
		// With a null or empty path, no new avatar was picked, so filePart stays null and the
		// request carries no file.
		if (!TextUtils.isEmpty(path)) {

			// 在fromPartFile创建MultipartBody.Part作为@PartParam类型
			File file = new File(path);
			RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
			filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
		}

		// bindUntilEvent(DESTROY) from RxLifecycle ends the subscription when the activity is
		// destroyed, so the callbacks do not run against a destroyed screen.
		ApiClient.getService(context)
				.createCircle(uid, companyId, circleTitle, circleIntro, filePart, deviceName, circleId)
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.compose(RxSchedulers.ioToMain())
				.subscribe(new ActivityHttpObserver<CircleCreateResult>(this) {

					@Override
					protected void onSuccess(CircleCreateResult circleCreateResult) {
						// Success needs a non-null result whose isOk is true; otherwise the
						// server's desc, or a fixed message when the result is null, is shown.
						if (circleCreateResult != null && circleCreateResult.isOk()) {
							ToastUtil.show(circleCreateResult.getDesc());
							CircleEditActivity.this.finish();

							// finish() only schedules the close, so the activity context is still
							// usable here for building and tracking the event.
							JSONObject json =  AnalyticsHelper.getInstance(CircleEditActivity.this.context).buildCircleEvent(circleCreateResult.getData().getType(), circleCreateResult.getData().getTypeName(), circleCreateResult.getData().getId(), circleCreateResult.getData().getTitle(), "编辑");
							ZhugeSDK.getInstance().track(CircleEditActivity.this.context, "社区-创建圈子", json);
						} else {
							String desc = circleCreateResult == null ? "创建失败" : circleCreateResult.getDesc();
							ToastUtil.show(desc);
						}
					}

					@Override
					protected void onFailed(Throwable t) {

					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on this screen's selector request, a confirmed pick and a non-null data
		// intent.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			//返回的是选择的图片的path
			List<String> pathList = data.getStringArrayListExtra("select_result");

			mAvatarPathList.clear();
			mAvatarPathList.addAll(pathList);
			// Only the first path is used; the selector is opened with single select and a maximum
			// of one.
			mUpdateCircleAvatar = pathList.get(0);
			mEditSubmit.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
			ImageLoader2.getInstance().loadWithPlaceholder(context, mEditImage, mUpdateCircleAvatar, R.mipmap.ic_discover_user_avatar);
		}
	}

	/**
	 * Dispatches taps by view id to the avatar picker, the two edit dialogs, submit or back.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_image: {//添加图片
				mAvatarPathList.clear();
				selectImagePaths();
			}
			break;

			case R.id.edit_name: {
				if (mCircleNameDialog == null) {
					mCircleNameDialog = new DialogEdit(context, getString(R.string.circle_name));
				}
				// The listener is set on every tap. On a result it writes the text and validates
				// with showToast false, so only the button style changes, with no toast.
				mCircleNameDialog.setOnDialogResultListener(new DialogEdit.OnDialogResultListener() {
					@Override
					public void onResult(String data) {
						mEditName.setText(data);
						checkInputContent(false);
					}
				});
				mCircleNameDialog.show();

				// The current text is pushed into the dialog after show(), so the dialog always
				// opens with the latest value and not its first one.
				String content = mEditName.getText().toString();
				mCircleNameDialog.setContent(content);
			}
			break;

			case R.id.edit_content: {
				if (mCircleIntroduceDialog == null) {
					mCircleIntroduceDialog = new DialogEdit(context, getString(R.string.circle_introduce));
				}
				mCircleIntroduceDialog.setOnDialogResultListener(new DialogEdit.OnDialogResultListener() {
					@Override
					public void onResult(String data) {
						mEditContent.setText(data);
						checkInputContent(false);
					}
				});
				mCircleIntroduceDialog.show();

				String content = mEditContent.getText().toString();
				mCircleIntroduceDialog.setContent(content);
			}
			break;

			case R.id.edit_submit: {
				String name = mEditName.getText().toString().trim();
				String content = mEditContent.getText().toString().trim();

				if (checkInputContent(true)) {
					// mUpdateCircleAvatar is still null when no new avatar was picked, so no file
					// part is sent.
					requestUpdateCircle(name, content, mUpdateCircleAvatar, "", "edit");
				}
			} break;

			case R.id.title_left: {
				finish();
			} break;
		}
	}

	/**
	 * Checks the trimmed name, then the trimmed intro, and stops at the first failing rule. A
	 * failure sets the pale button background and returns false; passing both sets the active
	 * background. For example, a name of 1 character fails, a name of 9 passes, and an intro of 14
	 * characters then fails. Lengths count Java chars, so each Chinese character counts as one.
	 */
	private boolean checkInputContent(boolean showToast) {
		String name = mEditName.getText().toString().trim();
		String content = mEditContent.getText().toString().trim();

		if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 12) {
			mEditSubmit.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange_shallow);

			if (showToast) {
				ToastUtil.show("圈子名必须在2-12个字之间");
			}
			return false;
		}

		if (TextUtils.isEmpty(content) || content.length() < 15 || content.length() > 100) {
			mEditSubmit.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange_shallow);

			if (showToast) {
				ToastUtil.show("圈子介绍文字只能在15-100字之间");
			}
			return false;
		}

		mEditSubmit.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
		return true;
	}

	/**
	 * Opens the selector for one cropped image, with the camera shown and video hidden. Its result
	 * comes back to onActivityResult under REQUEST_CODE.
	 */
	private void selectImagePaths() {

		ImageConfig imageConfig = new ImageConfig.Builder(
				new GlideLoader())

				.steepToolBarColor(getResources().getColor(R.color.blue))

				.titleBgColor(getResources().getColor(R.color.titleBg))

				.titleSubmitTextColor(getResources().getColor(R.color.text_black))

				.titleTextColor(getResources().getColor(R.color.text_black))

				.singleSelect()

				.crop()

				.mutiSelectMaxSize(1)

				.pathList(mAvatarPathList)

				.showCamera()

				.showVideo(false)

				.requestCode(REQUEST_CODE)

				.build();

		ImageSelector.open(this, imageConfig);
	}

	/**
	 * Entry point that puts the circle into the intent under the key onCreate reads.
	 */
	public static void StartCircleEditActivity(Context context, CircleInfo circleInfo) {

		Intent intent = new Intent(context, CircleEditActivity.class);
		intent.putExtra(INTENT_CIRCLE_INFO, circleInfo);

		context.startActivity(intent);
	}
}
