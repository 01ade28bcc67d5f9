/*
 * The circle-creation step where the user picks a circle sort and an avatar image, then hands both
 * to the host activity. The host is asked to show the sort picker through onJumpCircleSort; a
 * result with REQUEST_CIRCLE_SORT_CODE is read here. The avatar comes from ImageSelector under
 * REQUEST_AVATAR_CODE. Each result updates mCircleSort or mAvatarPath and reruns checkValid to
 * restyle the next button. Next forwards the data through onNextDown only when both are set. The
 * host must implement OnFragmentInteractionListener, or attaching throws.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.circle.OnFragmentInteractionListener;
import com.dradevia.wknews.ui.circle.bean.CircleSort;
import com.dradevia.wknews.ui.circle.bean.CircleTransmitData;
import com.dradevia.wknews.ui.fragment.BaseFragment;
import com.dradevia.wknews.ui.supports.imageselector.GlideLoader;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.List;

public class CircleSetAvatarFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CircleSetAvatarFragment";

    /**
     * Public request code; onActivityResult treats any result carrying it as a sort choice,
     * whatever the resultCode.
     */
    public static final int REQUEST_CIRCLE_SORT_CODE = 100;
    /**
     * Given to ImageSelector, so the picked images come back through onActivityResult under this
     * code.
     */
    private static final int REQUEST_AVATAR_CODE = 101;
    private TextView mChoiceCircleSortTv;
    private ImageView mIvCircleSortIcon;
    private TextView mChoiceAvatarTv;
    private ImageView mAvatarIv;
    /**
     * Set from the first selected path; checkValid requires it together with mCircleSort.
     */
    private String mAvatarPath;
    private CircleSort mCircleSort;
    private TextView mNextTv;

    /**
     * Set in onAttach and cleared in onDetach, so every use checks for null first.
     */
    private OnFragmentInteractionListener mListener;

    public static CircleSetAvatarFragment newInstance() {
        return new CircleSetAvatarFragment();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TextView setAvatarTv = (TextView) view.findViewById(R.id.tv_set_circle_avatar);
        String inputIntroduceLabel = context.getResources().getString(R.string.circle_create_set_circle_avatar);
        CharSequence temp = SpanBuilder.of(inputIntroduceLabel).bold().build();
        setAvatarTv.setText(temp);

        mChoiceAvatarTv = (TextView) view.findViewById(R.id.tv_choice_avatar);

        LinearLayout circleSortLL = (LinearLayout) view.findViewById(R.id.linear_choice_circle_sort);
        mIvCircleSortIcon = (ImageView) view.findViewById(R.id.iv_circle_sort_icon);
        mChoiceCircleSortTv = (TextView) view.findViewById(R.id.tv_choice_circle_sort);

        mAvatarIv = (ImageView) view.findViewById(R.id.iv_choice_avatar);
        FrameLayout choiceAvatarLL = (FrameLayout) view.findViewById(R.id.fl_choice_avatar);
        mNextTv = (TextView) view.findViewById(R.id.tv_go_to_next);

        choiceAvatarLL.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        circleSortLL.setOnClickListener(this);
    }

    @Override
    public void setData() {
    }

    @Override
    public void requestData(boolean loadMore) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_set_avatar;
    }

    /**
     * The data always carries the avatar path; the sort name and id are added only when a sort has
     * been chosen. The class's simple name tells the listener which step sent it.
     */
    public void onButtonPressed() {
        if (mListener != null) {
            CircleTransmitData data = new CircleTransmitData();
            data.setCircleAvatar(mAvatarPath);

            if (mCircleSort != null) {
                String id = mCircleSort.getId();
                data.setCircleSortName(mCircleSort.getName());
                data.setCircleSortId(id);
            }
            mListener.onNextDown(CircleSetAvatarFragment.class.getSimpleName(), data);
        }
    }

    public void onJumpChoiceCircleSort() {
        if (mListener != null) {
            mListener.onJumpCircleSort();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any context that is not an OnFragmentInteractionListener throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * 头像选择
     */
    private void selectImagePaths() {
        // Single selection with cropping, at most one image, a camera entry and no videos.
        ImageConfig config = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.blue))
                .titleBgColor(getResources().getColor(R.color.titleBg))
                .titleSubmitTextColor(getResources().getColor(R.color.text_black))
                .titleTextColor(getResources().getColor(R.color.text_black))
                .singleSelect().crop().mutiSelectMaxSize(1).showCamera().showVideo(false)
                .requestCode(REQUEST_AVATAR_CODE).build();

        ImageSelector.open(this, config);
    }

    /**
     * Shows either the chosen image or the prompt text, never both.
     */
    private void showSelectPic(boolean isAvatarShow) {
        if (isAvatarShow) {
            mAvatarIv.setVisibility(View.VISIBLE);
            mChoiceAvatarTv.setVisibility(View.GONE);
        } else {
            mAvatarIv.setVisibility(View.GONE);
            mChoiceAvatarTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_choice_avatar:
                selectImagePaths();
                break;
            case R.id.linear_choice_circle_sort:
                onJumpChoiceCircleSort();
                break;
            case R.id.tv_go_to_next:
                // Passing true makes a failed check show a toast as well as restyling the button.
                boolean isAllowNext = checkValid(true);
                if (isAllowNext) {
                    onButtonPressed();
                }
                break;
        }
    }

    /**
     * 检查输入内容是否合法
     *
     * @param tips 为true时显示提示文字；为false时不显示
     */
    private boolean checkValid(boolean tips) {
        // Both the avatar path and the sort are required. The button style is updated on every
        // call, including the silent ones made after each result.
        if (TextUtils.isEmpty(mAvatarPath) || mCircleSort == null) {
            mNextTv.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange_shallow);
            if (tips) {
                ToastUtil.show("必须选择圈子分类和设置圈子头像");
            }
            return false;
        } else {
            mNextTv.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
        }
        return true;
    }

    private void setChoiceCircleSort(CircleSort circleSort) {
        if (circleSort != null) {
            String sortName = circleSort.getName();
            String sortIcon = circleSort.getPath();

            mChoiceCircleSortTv.setText(sortName);
            mIvCircleSortIcon.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().load2(context, mIvCircleSortIcon, sortIcon);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CIRCLE_SORT_CODE) {
            //获取分类数据
            Bundle bundle = data.getExtras();
            // The chosen sort arrives as a Parcelable under "circleSortInfoKey"; the label and
            // icon are updated, then the button style.
            mCircleSort = bundle.getParcelable("circleSortInfoKey");
            setChoiceCircleSort(mCircleSort);
            checkValid(false);


            //返回外面的activity数据
            Intent intent = new Intent();
            // The same extras are set as this activity's RESULT_OK result, so whoever started the
            // activity also receives the chosen sort when it finishes.
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);

        } else if (requestCode == REQUEST_AVATAR_CODE && resultCode == Activity.RESULT_OK && data != null) {
            //头像
            List<String> paths = data.getStringArrayListExtra("select_result");
            // Only the first path in "select_result" is used.
            if (paths != null && paths.size() > 0) {
                showSelectPic(true);

                mAvatarPath = paths.get(0);
                Logger.log(TAG, "选择图片的地址：" + mAvatarPath);
                ImageLoader2.getInstance().loadWithPlaceholder(context, mAvatarIv, mAvatarPath, R.mipmap.ic_discover_user_avatar);
                checkValid(false);
            } else {
                // With no selected path, the prompt is shown again; mAvatarPath keeps its earlier
                // value.
                showSelectPic(false);
                Logger.log(TAG, "选择图片的地址为空");
            }
        }
    }

}
