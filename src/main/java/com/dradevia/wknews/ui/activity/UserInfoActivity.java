/*
 * Lets the signed-in user edit their own profile. onCreate sends a signed-out user to
 * LoginActivity; otherwise requestData POSTs the uid and hands the reply to UserInfoCallback, and
 * initData copies userInfos into the form. Sex and birthday come from popup pickers whose
 * listeners are separate classes. The avatar comes from an image selector, and onActivityResult
 * turns its result into a Base64 string. The save button posts all fields through submitUserInfo,
 * and logging out clears the stored user JSON, signs off analytics and clears the push alias.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dradevia.office.weight.BirthdayPicker;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.jpush.JPushManager;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.ui.bean.Tipoff;
import com.dradevia.wknews.ui.bean.UserInfos;
import com.dradevia.wknews.ui.supports.imageselector.GlideLoader;
import com.dradevia.wknews.ui.widget.CategoryPopup;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.ImageUtils;
import com.dradevia.wknews.util.Logger;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView titleText, userTypeText;
    TextView saveButton, sexText, birthdayText;
    private LinearLayout leftLayout;
    static final String TAG = UserInfoActivity.class.getSimpleName();
    /**
     * Created in onCreate to report the page view; onDestroy calls unregisterBatteryReceiver on
     * it.
     */
    StatsReporter infoApi;


    /**
     * 用户信息model
     */
    UserInfos userInfos = null;


    /**
     * 昵称
     */
    String nickname = "";
    /**
     * 自我介绍
     */
    String introduction = "";


    /**
     * 性别描述
     */
    String sexLabel = "";

    /**
     * 性别
     */
    String sex = "1";


    /**
     * 生日
     */
    private String birthday;

    /**
     * 提交用的生日
     */
    String birthdayValue = "";


    /**
     * Offers two Tipoff options whose codes "1" and "2" match the sex values that initData maps to
     * labels.
     */
    private CategoryPopup sexPicker;
    /**
     * Built in onCreate and rebuilt in initData when a saved birthday exists, so later shows open
     * on that date.
     */
    private BirthdayPicker birthdayPicker;
    private RelativeLayout sexRow, avatarRow, birthdayRow, hobbyRow, bgRow;
    /**
     * Given to the selector as its current selection and refilled from each accepted result; only
     * index 0 is used.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private CircleImageView avatarImage;

    /**
     * Base64 of the chosen, compressed image, or empty when no new image was picked.
     * submitUserInfo sends it as img.
     */
    private String avatarPath = "";
    /**
     * 用户名、简介输入框
     */
    EditText nameEdit, detailEdit;


    /**
     * initView calls this first, before it touches any view field.
     */
    private void bindViews() {
        userTypeText = (TextView) findViewById(R.id.user_type);
        nameEdit = (EditText) findViewById(R.id.user_info_name);
        saveButton = (TextView) findViewById(R.id.title_right_text);
        titleText = (TextView) findViewById(R.id.title_middle);
        leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        sexRow = (RelativeLayout) findViewById(R.id.user_sex_rel);
        sexText = (TextView) findViewById(R.id.user_sex);
        birthdayRow = (RelativeLayout) findViewById(R.id.user_birthday_rel);
        birthdayText = (TextView) findViewById(R.id.user_birthday);
        hobbyRow = (RelativeLayout) findViewById(R.id.user_hobby_rel);
        LinearLayout hobbyLayout = (LinearLayout) findViewById(R.id.user_hobby);
        avatarRow = (RelativeLayout) findViewById(R.id.user_avatar_rel);
        avatarImage = (CircleImageView) findViewById(R.id.user_avatar);
        RelativeLayout detailRow = (RelativeLayout) findViewById(R.id.user_info_detail_rel);
        detailEdit = (EditText) findViewById(R.id.user_info_detail);
        bgRow = (RelativeLayout) findViewById(R.id.user_info_bg_rel);
        TextView bgText = (TextView) findViewById(R.id.user_info_bg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout logoutLayout = (RelativeLayout) findViewById(R.id.logout_rel);
        assert logoutLayout != null;
        // The logout row is visible only to a signed-in user.
        if (UserInfoPrefs.isLoggedIn(context)) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
        // finish() does not end this method. For a signed-out user, the reporter and both pickers
        // are still created before the activity closes.
        if (!UserInfoPrefs.isLoggedIn(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            requestData(true);
        }

        infoApi = new StatsReporter(context);
        infoApi.reportPageView("个人中心");
        List<Tipoff> processList = new ArrayList<>();
        processList.add(new Tipoff("1", "男"));
        processList.add(new Tipoff("2", "女"));
        sexPicker = new CategoryPopup(this, processList, "type_sex");
        // The sex choice is handled by NicknameChangeListener, which gets this activity.
        sexPicker.setOnSelectListener(new NicknameChangeListener(this));

        // birthday is assigned only in initData, so while it is empty the picker opens at the
        // current time, passed as Unix seconds in a string. For example, a time of 1500000000 s is
        // passed as "1500000000".
        if (!TextUtils.isEmpty(birthday)) {
            birthdayPicker = new BirthdayPicker(context, birthday);
        } else {
            birthdayPicker = new BirthdayPicker(context, "" + DateUtils.toUnixSeconds(new Date()));
        }
        birthdayPicker.setOnDateSelectListener(new BirthdayPickListener(this));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because infoApi is assigned only partway through onCreate.
        if (infoApi != null) {
            infoApi.unregisterBatteryReceiver();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        bindViews();
        TextView logout = (TextView) findViewById(R.id.tv_logout);
        assert logout != null;
        logout.setOnClickListener(this);

        saveButton.setText("保存");
        // Hidden until onActivityResult accepts a new avatar. The watchers on the name and intro
        // fields get this activity so they can react to edits.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        titleText.setText("个人信息");
        sexRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        hobbyRow.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
        bgRow.setOnClickListener(this);

        nameEdit.addTextChangedListener(new NicknameTextWatcher(this));
        detailEdit.addTextChangedListener(new NameTextWatcher(this));
    }


    /**
     * Dereferences userInfos, so it must run only after userInfos holds the loaded profile. An
     * empty nickname or intro keeps the field's initial empty string.
     */
    @Override
    protected void initData() {

        if (!TextUtils.isEmpty(userInfos.getNickname())) {
            nickname = userInfos.getNickname();
        }
        // Codes "1" and "2" map to the two labels; null, empty or any other code shows the choose
        // prompt.
        sex = userInfos.getSex();
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                sexLabel = "男";
            } else if (sex.equals("2")) {
                sexLabel = "女";
            } else {
                sexLabel = "请选择";
            }
        } else {
            sexLabel = "请选择";
        }

        sexText.setText(sexLabel);
        birthday = userInfos.getBirthday();
        // A null or empty birthday shows the prompt. Otherwise the stored timestamp is formatted
        // as year, month and day, and the picker is rebuilt with its listener so it opens on that
        // date.
        if (birthday == null || birthday.equals("")) {
            birthdayText.setText("请选择");
        } else {
            birthdayText.setText(DateUtils.formatDate(DateUtils.parseTimestamp(birthday), "yyyy年MM月dd日"));
            birthdayPicker = new BirthdayPicker(context, birthday);
            birthdayPicker.setOnDateSelectListener(new BirthdayPickListener(this));
        }

        nameEdit.setText(nickname);
        if (!TextUtils.isEmpty(userInfos.getIntroduction())) {
            introduction = userInfos.getIntroduction();
        }
        if (!TextUtils.isEmpty(introduction)) {
            detailEdit.setText(introduction);
        }

        userTypeText.setText(userInfos.getGroupname().trim());

        //加载用户头像
        ImageLoader2.getInstance().loadWithPlaceholder(context, avatarImage, userInfos.getImg(), R.mipmap.ic_discover_user_avatar);
    }

    /**
     * Posts only the uid; the reply goes to UserInfoCallback.
     */
    @Override
    protected void requestData(boolean showProgress) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        requestManager.post("https://api.newsapp.example?m=mobile&c=users&a=index", params, showProgress, new UserInfoCallback(this));
    }

    /**
     * Sends the trimmed name and intro from the text fields, together with birthdayValue, sex and
     * the given image string. birthdayValue starts empty. The reply goes to
     * UpdateUserInfoCallback.
     */
    private void submitUserInfo(boolean showProgress, String portraitUrl) {
        String name = nameEdit.getText().toString().trim();
        String details = detailEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("nickname", name);
        params.put("birthday", birthdayValue);
        params.put("sex", sex);
        params.put("img", portraitUrl);
        params.put("introduction", details);
        requestManager.post("https://api.newsapp.example?m=mobile&c=users&a=edit_user", params, showProgress, new UpdateUserInfoCallback(this));
    }


    /**
     * Single selection with cropping and camera and no video. Request code 2000 is the code
     * onActivityResult checks.
     */
    private void openImageSelector() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.blue))
                .titleBgColor(getResources().getColor(R.color.titleBg))
                .titleSubmitTextColor(getResources().getColor(R.color.text_black))
                .titleTextColor(getResources().getColor(R.color.text_black))
                .singleSelect().crop()
                .mutiSelectMaxSize(1)
                .pathList(selectedPaths)
                .showCamera()
                .showVideo(false)
                .requestCode(2000)
                .build();
        ImageSelector.open(this, imageConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancellations and a missing intent are ignored.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> selectedPaths1 = data.getStringArrayListExtra("select_result");
            selectedPaths.clear();
            // Cleared before the new list is read, so a result with no image leaves nothing stale
            // to upload.
            avatarPath = "";
            selectedPaths.addAll(selectedPaths1);
            String imagePath = "";
            if (selectedPaths != null && selectedPaths.size() > 0) {
                imagePath = selectedPaths.get(0);
                Logger.log(TAG, "选择图片的地址：" + imagePath);
                // The save button becomes visible only once an image has actually been chosen.
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setTextColor(getResources().getColor(R.color.text_gray));
                //把照片转为BASE64保存
                avatarPath = ImageUtils.compressFileToBase64(imagePath);
                ImageLoader2.getInstance().loadWithPlaceholder(context, avatarImage, imagePath, R.mipmap.ic_discover_user_avatar);
            } else {
                Logger.log(TAG, "选择图片的地址为空");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_text:
                //保存个人信息
                submitUserInfo(true, avatarPath);
                break;
            case R.id.user_avatar_rel:
                openImageSelector();
                break;
            case R.id.user_sex_rel:
                sexPicker.show(sexRow);
                break;
            case R.id.user_birthday_rel:
                birthdayPicker.show(birthdayText);
                break;
            case R.id.user_info_bg_rel:
                startActivity(new Intent(this, UserInfoBgSelectorActivity.class));
                break;
            case R.id.tv_logout:
                // Storing an empty JSON string clears the saved user. The analytics sign-off and
                // push alias clear follow, then the screen closes.
                UserInfoPrefs.saveUserInfoJson(this, "");
                MobclickAgent.onProfileSignOff();
                JPushManager jPushManager = JPushManager.getInstance(this);
                jPushManager.clearAlias();
                finish();
                break;
            case R.id.title_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

}
