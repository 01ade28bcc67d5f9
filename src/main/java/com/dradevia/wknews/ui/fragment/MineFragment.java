/*
 * Builds the user tab: a header with the user's avatar, nickname and signature, plus entries for
 * comments, history, collections, wallet, earnings, invitations, home page, settings and update
 * checks. onResume reads the login state from UserInfoPrefs each time the fragment shows, so the
 * header matches whoever is logged in after the user returns from login or profile editing. In
 * onClick, every entry except settings, the update check and the title button sends the user to
 * LoginActivity when nobody is logged in. Results of the update check come back through
 * UpdateCallback.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.activity.InviteFriendActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.MyCollectActivity;
import com.dradevia.wknews.ui.activity.MyCommendActivity;
import com.dradevia.wknews.ui.activity.MyReadHistoryActivity;
import com.dradevia.wknews.ui.activity.MyWalletActivity;
import com.dradevia.wknews.ui.activity.SettingActivity;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.activity.UserInfoActivity;
import com.dradevia.wknews.ui.activity.WebViewUrlActivity;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.UpdateChecker;

public class MineFragment extends BaseFragment implements View.OnClickListener{

   private CircleImageView avatarView;
    private TextView nameView,introView;
    private RelativeLayout userInfoLayout, settingLayout, updateLayout,purseLayout,
            homeLayout,feeLayout;
    private TextView commendView,historyView,collectView,versionView;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The logged-in branch only resets colour and visibility; refreshUserInfo fills in the text
      // and the avatar.
      if (UserInfoPrefs.isLoggedIn(getActivity())) {
         nameView.setTextColor(getResources().getColor(R.color.text_black));
         introView.setVisibility(View.VISIBLE);
         refreshUserInfo();
      } else {
         // When logged out, the header shows the default avatar, a "log in now" prompt as the
         // name, and no signature line.
         avatarView.setImageResource(R.mipmap.ic_discover_user_avatar);
         nameView.setText("立即登录");
         nameView.setTextColor(getResources().getColor(R.color.text_black));
         introView.setVisibility(View.GONE);
      }
      //获取版本号
      versionView.setText("版本号"+":" + AppUtils.getVersionName(context));
   }

   private void refreshUserInfo() {

      // Each field is read from the stored profile. An empty signature is replaced by a prompt
      // asking the user to write one, and the avatar loads with the default image as placeholder.
      nameView.setText(UserInfoPrefs.getUserInfo(context).getNickname());
      if (TextUtils.isEmpty(UserInfoPrefs.getUserInfo(context).getIntroduction())){
         introView.setText("你还没有个性签名,快去编辑吧!");
      }else {
         introView.setText(UserInfoPrefs.getUserInfo(context).getIntroduction());
      }
      ImageLoader2.getInstance()
              .loadWithPlaceholder(context, avatarView, UserInfoPrefs.getUserInfo(context).getImg(),
                      R.mipmap.ic_discover_user_avatar);
   }

   @Override
   public void initView(View view, Bundle savedInstanceState) {
      // Only binds views and listeners; the name, signature and avatar set here are set again on
      // every onResume.
      userInfoLayout = (RelativeLayout)view.findViewById(R.id.user_info_rel);
      userInfoLayout.setOnClickListener(this);
       userInfoLayout = (RelativeLayout) view.findViewById(R.id.user_info_rel);
       avatarView = (CircleImageView) view.findViewById(R.id.user_image);
       nameView = (TextView) view.findViewById(R.id.user_name);
       nameView.setText(UserInfoPrefs.getUserInfo(context).getNickname());
       commendView = (TextView)view.findViewById(R.id.mycommend_text);
       commendView.setOnClickListener(this);
       historyView = (TextView) view.findViewById(R.id.history_text);
       historyView.setOnClickListener(this);
       collectView = (TextView) view.findViewById(R.id.mycollect_text);
       collectView.setOnClickListener(this);
       settingLayout = (RelativeLayout) view.findViewById(R.id.setting_rel);
       settingLayout.setOnClickListener(this);
       updateLayout = (RelativeLayout) view.findViewById(R.id.update_rel);
       updateLayout.setOnClickListener(this);
        purseLayout = (RelativeLayout) view.findViewById(R.id.user_purse);
        purseLayout.setOnClickListener(this);
      versionView = (TextView) view.findViewById(R.id.update_version);
      ((RelativeLayout) view.findViewById(R.id.invite_rel)).setOnClickListener(this);
      introView = (TextView) view.findViewById(R.id.user_detal);
      introView.setText(UserInfoPrefs.getUserInfo(context).getIntroduction());
       homeLayout = (RelativeLayout) view.findViewById(R.id.user_home_rel);
       homeLayout.setOnClickListener(this);
       feeLayout = (RelativeLayout) view.findViewById(R.id.user_fee_rel);
       feeLayout.setOnClickListener(this);

   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_mine;
   }

   @Override
   public void onClick(final View v) {
      switch (v.getId()){
         case R.id.user_info_rel:
            // The gated entries share one pattern: open the screen when logged in, otherwise open
            // LoginActivity and do nothing more.
            if (UserInfoPrefs.isLoggedIn(context)){
               // 点击跳转到编辑个人信息activity，UserInfoActivity
               startActivity(new Intent(context, UserInfoActivity.class));
            }else {
               startActivity(new Intent(context, LoginActivity.class));
            }
            break;
          case R.id.mycommend_text:
             if (UserInfoPrefs.isLoggedIn(context)){
                // 点击跳转到我的评论列表MyCommendActivity
                startActivity(new Intent(context, MyCommendActivity.class));
             }else {
                startActivity(new Intent(context, LoginActivity.class));
             }
             break;
          case R.id.history_text:
             if (UserInfoPrefs.isLoggedIn(context)){
                // 点击跳转到我的历史浏览列表MyReadHistoryActivity
                startActivity(new Intent(context, MyReadHistoryActivity.class));
             }else {
                startActivity(new Intent(context, LoginActivity.class));
             }
             break;
          case R.id.mycollect_text:
             if (UserInfoPrefs.isLoggedIn(context)){
             // 点击跳转到我的收藏列表MyCollectActivity
             startActivity(new Intent(context, MyCollectActivity.class));
             }else {
                startActivity(new Intent(context, LoginActivity.class));
             }
             break;
          case R.id.user_home_rel:
             if (UserInfoPrefs.isLoggedIn(context)){
                // Passes the user's own uid, so the shared home page screen shows this user.
                UserHomePageActivity.start(context,UserInfoPrefs.getUserInfo(context).getUid());
             }else {
               startActivity(new Intent(context, LoginActivity.class));
             }
             break;
         case R.id.user_purse:
            if (UserInfoPrefs.isLoggedIn(context)){
               //进入钱包页面
               MyWalletActivity.start(context);
            }else {
               startActivity(new Intent(context, LoginActivity.class));
            }
            break;
          case R.id.user_fee_rel:
             if (UserInfoPrefs.isLoggedIn(context)){
                // The earnings page opens in a web view, and its address is built from the user's
                // uid with page 1.
                String url ="https://my.newsapp.example?m=mobile&c=usermoney&a=myProfit&uid="
                        +UserInfoPrefs.getUserInfo(context).getUid()+"&p=1&inside=1";
                WebViewUrlActivity.start(context,url);
             }else {
               startActivity(new Intent(context, LoginActivity.class));
             }
             break;
         case R.id.invite_rel:
             if (UserInfoPrefs.isLoggedIn(context)){
                startActivity(new Intent(context, InviteFriendActivity.class));
             }else {
                startActivity(new Intent(context, LoginActivity.class));
             }
            break;
          case R.id.setting_rel:
             // Settings opens without a login check.
             startActivity(new Intent(context, SettingActivity.class));
             break;
         case R.id.update_rel:
             // MyApplication.channel is set before the checker is created, so it holds the current
             // version while the check runs.
             MyApplication.channel = AppUtils.getVersionName(context);
             // The result of the check arrives at UpdateCallback, which shows a toast when the app
             // is already current.
             UpdateChecker checker = new UpdateChecker(context);
             checker.setListener(new UpdateCallback(this));
             checker.checkUpdate(true);
            break;
         case R.id.title_left:
            // Closes the hosting activity.
            getActivity().finish();
            break;
      }
   }


}
