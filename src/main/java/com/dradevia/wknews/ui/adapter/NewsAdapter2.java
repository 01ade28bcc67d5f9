/*
 * Feeds a ListView of news posts, picking a row layout for each post from the number in its
 * modelstatus field and filling that row from the post's fields. getView asks getItemViewType for
 * the number and hands the row to one bind method. Each bind method inflates its layout on first
 * use, caches the found views in a holder stored as the view's tag, and takes that holder back
 * when the ListView passes in a recycled view. Most news rows then run the same steps: an optional
 * label, a title coloured by reading and read state, a comment count hidden below five, a
 * formatted date, images loaded through ImageLoader2 and a listener on the delete view. The shared
 * selectedPosition field picks the row that shows the reading animation; read state comes from a
 * stored preference keyed by post id.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.DefaultValues;
import com.dradevia.wknews.util.UrlUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * Adapter over a list of PostFirst items owned by the caller. The list reference is stored as
 * given, so rows show whatever the caller has put in it whenever the ListView redraws. Row types
 * come from the posts themselves, not from the adapter, so each post's modelstatus must parse as
 * an int inside the declared type range.
 */
public class NewsAdapter2 extends BaseAdapter {
    /**
     * The list object the constructor received, not copied. It may be null, in which case getCount
     * reports no rows and the ListView asks getView for none.
     */
    private List<PostFirst> postList;
    private Context context;
    /**
     * Package-private, so other classes in this package can read it directly. It is set through
     * setActionListener and stays null until that is called.
     */
    OnNewsActionListener actionListener;
    /**
     * Package-private like actionListener. It is set through setViewClickListener and is null
     * until then.
     */
    OnItemViewClickListener viewClickListener;
    /**
     * Every non-event bind method compares this with the row's position. A match draws the title
     * in the reading colour, shows the indicator container and starts its frame animation. List
     * positions start at 0, so the initial -1 matches no row.
     */
    private int selectedPosition = -1; //正在阅读的条目位置，-1 表示无

    /**
     * The context is used for inflating layouts, reading colours and preferences, and loading
     * images. Neither argument is checked for null.
     */
    public NewsAdapter2(Context context, List<PostFirst> list) {
        this.context = context;
        this.postList = list;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setActionListener(OnNewsActionListener listener) {
        this.actionListener = listener;
    }

    public void setViewClickListener(OnItemViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built before its data arrives shows no rows.
        return postList == null ? 0 : postList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type and requires each getItemViewType result to lie
        // between 0 and this count minus one, here 0 to 30. The ad type 30 is the highest case
        // that getView handles, and a modelstatus of 31 or more falls outside that range.
        return 31;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is checked against the list size before the list is read. An index past the
        // end therefore falls back to the BaseAdapter default of 0 instead of failing in get.
        if (null != postList && position < postList.size()) {
            // modelstatus holds a numeric string such as "3", which Integer.parseInt turns into
            // the type. A blank or non-numeric value throws NumberFormatException, both here and
            // in getView, which calls this method.
            return Integer.parseInt(postList.get(position).getModelstatus());// 返回ViewType的值
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView asks only for positions below getCount, so with a non-null list this get
        // stays in range. The post itself can still be null; the picture, plain and video binders
        // then skip filling.
        final PostFirst post = postList.get(position);
        // ListView recycles a view only into a row of the same type. A non-null convertView here
        // was therefore built by the same bind method, which lets each bind method cast the tag to
        // its own holder class. Two type numbers can share one method, as 4 and the default case
        // do, because both put the same holder class in the tag.
        switch (getItemViewType(position)) {
            case 1:
                convertView = bindOnePic(convertView, post, position);
                break;
            case 2:
                convertView = bindLargePic(convertView, post, position);
                break;
            case 3:
                convertView = bindThreePic(convertView, post, position);
                break;
            case 4:
                convertView = bindNoPic(convertView, post, position);
                break;
            case 5:
                convertView = bindVideo(convertView, post, position);
                break;
            case 6:
                convertView = bindLive(convertView, post, position);
                break;
            case 7:
                convertView = bindLiveCount(convertView, post, position);
                break;
            case 8://专题一张图
                convertView = bindEventOnePic(convertView, post, position);
                break;
            case 9://专题两张图
                convertView = bindEventTwoPic(convertView, post, position);
                break;
            case 10://专题三张图
                convertView = bindEventThreePic(convertView, post, position);
                break;
            case 11://专题无图
                convertView = bindEventNoPic(convertView, post, position);
                break;
            case 12://专题视频
                convertView = bindEventVideo(convertView, post, position);
                break;
            // Type 14 inflates the same layout as type 8 but stores an EventOnePicSecondHolder.
            // Its separate type number keeps its recycled views apart from type 8's views, whose
            // tags hold EventOnePicHolder.
            case 14:
                convertView = bindEventOnePicSecond(convertView, post, position);
                break;
            case 30:
                convertView = bindAd(convertView, post, position);
                break;
            // Each type without its own case, such as 0, 13 or 15 to 29, is drawn as a no-picture
            // row. These types still recycle in their own pools, and every view in those pools
            // carries a NoPicHolder tag.
            default:
                convertView = bindNoPic(convertView, post, position);
                break;
        }
        return convertView;
    }

    /**
     * On first use it inflates the event one-picture layout and looks up eleven views by id: the
     * linear layout, avatar, item text, first image, user name, time, distance, right-hand text,
     * like, share and comment count. On reuse it only takes the holder back from the tag.
     */
    private View bindEventOnePic(View convertView, final PostFirst post, int position) {
        EventOnePicHolder eventOnePicHolder;
        if (convertView == null) {
            eventOnePicHolder = new EventOnePicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_onepic, null);
            eventOnePicHolder.f = (LinearLayout) convertView.findViewById(R.id.linear_layout);
            eventOnePicHolder.g = (CircleImageView) convertView.findViewById(R.id.item_iv_avatar);
            eventOnePicHolder.h = (TextView) convertView.findViewById(R.id.item_tv);
            eventOnePicHolder.i = (ImageView) convertView.findViewById(R.id.item_im_one);
            eventOnePicHolder.b = (TextView) convertView.findViewById(R.id.item_tv_username);
            eventOnePicHolder.c = (TextView) convertView.findViewById(R.id.item_tv_time);
            eventOnePicHolder.d = (TextView) convertView.findViewById(R.id.item_tv_distance);
            eventOnePicHolder.e = (TextView) convertView.findViewById(R.id.item_tv_right);
            eventOnePicHolder.j = (TextView) convertView.findViewById(R.id.item_tv_like);
            eventOnePicHolder.k = (ImageView) convertView.findViewById(R.id.item_iv_share);
            eventOnePicHolder.l = (TextView) convertView.findViewById(R.id.item_tv_comment_count);
            // With the holder stored as the tag, later calls that get this view back skip all
            // eleven findViewById lookups.
            convertView.setTag(eventOnePicHolder);
        } else {
            // This cast needs the recycled view to carry an EventOnePicHolder. Only type 8 rows
            // come through here, so it does.
            eventOnePicHolder = (EventOnePicHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Same inflate-and-cache steps as bindEventOnePic, using the event video layout and an
     * EventVideoHolder. Its eleven lookups use the same ids and fill the same field letters.
     */
    private View bindEventVideo(View convertView, final PostFirst post, int position) {
        EventVideoHolder eventVideoHolder;
        if (convertView == null) {
            eventVideoHolder = new EventVideoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_video, null);
            eventVideoHolder.f = (LinearLayout) convertView.findViewById(R.id.linear_layout);
            eventVideoHolder.g = (CircleImageView) convertView.findViewById(R.id.item_iv_avatar);
            eventVideoHolder.h = (TextView) convertView.findViewById(R.id.item_tv);
            eventVideoHolder.i = (ImageView) convertView.findViewById(R.id.item_im_one);
            eventVideoHolder.b = (TextView) convertView.findViewById(R.id.item_tv_username);
            eventVideoHolder.c = (TextView) convertView.findViewById(R.id.item_tv_time);
            eventVideoHolder.d = (TextView) convertView.findViewById(R.id.item_tv_distance);
            eventVideoHolder.e = (TextView) convertView.findViewById(R.id.item_tv_right);
            eventVideoHolder.j = (TextView) convertView.findViewById(R.id.item_tv_like);
            eventVideoHolder.k = (ImageView) convertView.findViewById(R.id.item_iv_share);
            eventVideoHolder.l = (TextView) convertView.findViewById(R.id.item_tv_comment_count);
            convertView.setTag(eventVideoHolder);
        } else {
            eventVideoHolder = (EventVideoHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Variant for type 14. It inflates the event one-picture layout again but keeps an
     * EventOnePicSecondHolder in the tag, which matches the separate recycle pool described in
     * getView.
     */
    private View bindEventOnePicSecond(View convertView, final PostFirst post, int position) {
        EventOnePicSecondHolder eventOnePicSecondHolder;
        if (convertView == null) {
            eventOnePicSecondHolder = new EventOnePicSecondHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_onepic, null);
            eventOnePicSecondHolder.f = (LinearLayout) convertView.findViewById(R.id.linear_layout);
            eventOnePicSecondHolder.g = (CircleImageView) convertView.findViewById(R.id.item_iv_avatar);
            eventOnePicSecondHolder.h = (TextView) convertView.findViewById(R.id.item_tv);
            eventOnePicSecondHolder.i = (ImageView) convertView.findViewById(R.id.item_im_one);
            eventOnePicSecondHolder.b = (TextView) convertView.findViewById(R.id.item_tv_username);
            eventOnePicSecondHolder.c = (TextView) convertView.findViewById(R.id.item_tv_time);
            eventOnePicSecondHolder.d = (TextView) convertView.findViewById(R.id.item_tv_distance);
            eventOnePicSecondHolder.e = (TextView) convertView.findViewById(R.id.item_tv_right);
            eventOnePicSecondHolder.j = (TextView) convertView.findViewById(R.id.item_tv_like);
            eventOnePicSecondHolder.k = (ImageView) convertView.findViewById(R.id.item_iv_share);
            eventOnePicSecondHolder.l = (TextView) convertView.findViewById(R.id.item_tv_comment_count);
            convertView.setTag(eventOnePicSecondHolder);
        } else {
            eventOnePicSecondHolder = (EventOnePicSecondHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Event two-picture rows add a second image, found under item_im_two, so the holder has twelve
     * fields. The like, share and comment-count views move to k, l and m.
     */
    private View bindEventTwoPic(View convertView, PostFirst post, int position) {
        EventTwoPicHolder eventTwoPicHolder;
        if (convertView == null) {
            eventTwoPicHolder = new EventTwoPicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_twopic, null);
            eventTwoPicHolder.f = (LinearLayout) convertView.findViewById(R.id.linear_layout);
            eventTwoPicHolder.g = (CircleImageView) convertView.findViewById(R.id.item_iv_avatar);
            eventTwoPicHolder.h = (TextView) convertView.findViewById(R.id.item_tv);
            eventTwoPicHolder.i = (ImageView) convertView.findViewById(R.id.item_im_one);
            eventTwoPicHolder.j = (ImageView) convertView.findViewById(R.id.item_im_two);
            eventTwoPicHolder.b = (TextView) convertView.findViewById(R.id.item_tv_username);
            eventTwoPicHolder.c = (TextView) convertView.findViewById(R.id.item_tv_time);
            eventTwoPicHolder.d = (TextView) convertView.findViewById(R.id.item_tv_distance);
            eventTwoPicHolder.e = (TextView) convertView.findViewById(R.id.item_tv_right);
            eventTwoPicHolder.k = (TextView) convertView.findViewById(R.id.item_tv_like);
            eventTwoPicHolder.l = (ImageView) convertView.findViewById(R.id.item_iv_share);
            eventTwoPicHolder.m = (TextView) convertView.findViewById(R.id.item_tv_comment_count);
            convertView.setTag(eventTwoPicHolder);
        } else {
            eventTwoPicHolder = (EventTwoPicHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Thirteen lookups. The three event images, item_im_one to item_im_three, go into i, j and k,
     * which moves like, share and comment count to l, m and n.
     */
    private View bindEventThreePic(View convertView, PostFirst post, int position) {
        EventThreePicHolder eventThreePicHolder;
        if (convertView == null) {
            eventThreePicHolder = new EventThreePicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_threepic, null);
            eventThreePicHolder.f = (LinearLayout) convertView.findViewById(R.id.linear_layout);
            eventThreePicHolder.g = (CircleImageView) convertView.findViewById(R.id.item_iv_avatar);
            eventThreePicHolder.h = (TextView) convertView.findViewById(R.id.item_tv);
            eventThreePicHolder.i = (ImageView) convertView.findViewById(R.id.item_im_one);
            eventThreePicHolder.j = (ImageView) convertView.findViewById(R.id.item_im_two);
            eventThreePicHolder.k = (ImageView) convertView.findViewById(R.id.item_im_three);
            eventThreePicHolder.b = (TextView) convertView.findViewById(R.id.item_tv_username);
            eventThreePicHolder.c = (TextView) convertView.findViewById(R.id.item_tv_time);
            eventThreePicHolder.d = (TextView) convertView.findViewById(R.id.item_tv_distance);
            eventThreePicHolder.e = (TextView) convertView.findViewById(R.id.item_tv_right);
            eventThreePicHolder.l = (TextView) convertView.findViewById(R.id.item_tv_like);
            eventThreePicHolder.m = (ImageView) convertView.findViewById(R.id.item_iv_share);
            eventThreePicHolder.n = (TextView) convertView.findViewById(R.id.item_tv_comment_count);
            convertView.setTag(eventThreePicHolder);
        } else {
            eventThreePicHolder = (EventThreePicHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * No image lookup here. Ten views are cached, with like, share and comment count in i, j and
     * k.
     */
    private View bindEventNoPic(View convertView, PostFirst post, int position) {
        EventNoPicHolder eventNoPicHolder;
        if (convertView == null) {
            eventNoPicHolder = new EventNoPicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_event_nopic, null);
            eventNoPicHolder.f = (LinearLayout) convertView.findViewById(R.id.linear_layout);
            eventNoPicHolder.g = (CircleImageView) convertView.findViewById(R.id.item_iv_avatar);
            eventNoPicHolder.h = (TextView) convertView.findViewById(R.id.item_tv);
            eventNoPicHolder.b = (TextView) convertView.findViewById(R.id.item_tv_username);
            eventNoPicHolder.c = (TextView) convertView.findViewById(R.id.item_tv_time);
            eventNoPicHolder.d = (TextView) convertView.findViewById(R.id.item_tv_distance);
            eventNoPicHolder.e = (TextView) convertView.findViewById(R.id.item_tv_right);
            eventNoPicHolder.i = (TextView) convertView.findViewById(R.id.item_tv_like);
            eventNoPicHolder.j = (ImageView) convertView.findViewById(R.id.item_iv_share);
            eventNoPicHolder.k = (TextView) convertView.findViewById(R.id.item_tv_comment_count);
            convertView.setTag(eventNoPicHolder);
        } else {
            eventNoPicHolder = (EventNoPicHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Builds or reuses a single-image row and fills it from the post in this order: label, title
     * and its colour, reading indicator, comment count, date, first image, and the listener on the
     * delete view. Label, title colour, indicator, count and date are set in both branches of each
     * check, so a recycled row keeps none of the previous post's state for those parts.
     */
    private View bindOnePic(View convertView, final PostFirst post, int position) {
        OnePicHolder onePicHolder;
        if (convertView == null) {
            onePicHolder = new OnePicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_onepic, null);
            onePicHolder.a = (TextView) convertView.findViewById(R.id.new_title);
            onePicHolder.b = (ImageView) convertView.findViewById(R.id.new_image_one);
            onePicHolder.d = (TextView) convertView.findViewById(R.id.new_read_count);
            onePicHolder.e = (TextView) convertView.findViewById(R.id.new_special);
            onePicHolder.f = (TextView) convertView.findViewById(R.id.new_push_time);
            onePicHolder.c = (TextView) convertView.findViewById(R.id.new_delete);
            onePicHolder.g = (LinearLayout) convertView.findViewById(R.id.read_linear);
            onePicHolder.h = (ImageView) convertView.findViewById(R.id.read_image);
            convertView.setTag(onePicHolder);
        } else {
            onePicHolder = (OnePicHolder) convertView.getTag();
        }
        // With a null post nothing is filled, and the view is returned as it was inflated or
        // recycled.
        if (null != post) {
            // typestatus is shown as a label only when it is neither null nor empty. Otherwise the
            // label is set to GONE, so it takes no space in the row.
            if (!TextUtils.isEmpty(post.getTypestatus())) {
                onePicHolder.e.setVisibility(View.VISIBLE);
                onePicHolder.e.setText(post.getTypestatus());
            } else {
                onePicHolder.e.setVisibility(View.GONE);
            }
            onePicHolder.a.setText(post.getTitle());
            // The row being read gets the reading colour, its indicator container shown and the
            // animation started. This branch skips the read-state lookup, so the reading colour
            // takes priority over gray.
            if (position == selectedPosition) {
                onePicHolder.a.setTextColor(context.getResources().getColor(R.color.text_reading));
                onePicHolder.g.setVisibility(View.VISIBLE);
                startReadAnimation(onePicHolder.h, R.anim.anim_news_read);
            } else {
                onePicHolder.g.setVisibility(View.GONE);
                stopReadAnimation(onePicHolder.h, R.anim.anim_news_read);
                // The value stored for this post id under new_readed_name decides the colour.
                // Exactly "1" gives gray; any other returned value gives black.
                if (AppUtils.getPreference(context, "new_readed_name", post.getId()).equals("1")) {//取出缓存，看此新闻是否已读
                    onePicHolder.a.setTextColor(context.getResources().getColor(R.color.text_gray));
                } else {
                    onePicHolder.a.setTextColor(context.getResources().getColor(R.color.text_black));
                }
            }
            // Only a non-empty count is parsed. For example, "3" hides the count view, while "12"
            // shows it with the text 12评. An empty or null count leaves the view visible without
            // parsing.
            if (!TextUtils.isEmpty(post.getPl_counts())) {
                if (Integer.parseInt(post.getPl_counts()) < 5) {
                    onePicHolder.d.setVisibility(View.GONE);
                } else {
                    onePicHolder.d.setVisibility(View.VISIBLE);
                }
            } else {
                onePicHolder.d.setVisibility(View.VISIBLE);
            }
            // The text is written even when the view is hidden, so it is already correct if a
            // later bind makes the view visible.
            onePicHolder.d.setText(post.getPl_counts() + "评");
            // The date comes from DateUtils.parseTimestamp on addtime, formatted as yyyy-MM-dd. An
            // empty addtime clears the text, so a recycled row shows no earlier date.
            if (!TextUtils.isEmpty(post.getAddtime())) {
                onePicHolder.f.setText(DateUtils.formatDate(DateUtils.parseTimestamp(post.getAddtime()), ("yyyy-MM-dd")));
            } else {
                onePicHolder.f.setText("");
            }
            // Only the first entry of imglist is used. Its URL goes through
            // UrlUtil.insertPathSegment with "/5_3_" before loading, and empty_photo is passed as
            // the placeholder.
            if (onePicHolder.b != null && post.getImglist() != null && post.getImglist().size() > 0) {
                ImageLoader2.getInstance().loadWithPlaceholder(context, onePicHolder.b, UrlUtil.insertPathSegment(post.getImglist().get(0), "/5_3_"), R.mipmap.empty_photo);
            }
            // A new listener is attached on every bind and replaces the one left from the view's
            // previous post, so a click acts on the post and position shown now. The listener also
            // receives this adapter and the row view.
            onePicHolder.c.setOnClickListener(new PostFirstItemClickListener(this, convertView, post, position));
        }
        return convertView;
    }


    /**
     * Large-image version of bindOnePic. It runs the same label, title and reading steps, uses the
     * "/2_1_" path segment and the empty_photo_500250 placeholder for the image, and puts
     * PostFirstSecondaryClickListener2 on the delete view.
     */
    private View bindLargePic(View convertView, final PostFirst post, int position) {
        LargePicHolder largePicHolder;
        if (convertView == null) {
            largePicHolder = new LargePicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_largepic, null);
            largePicHolder.a = (TextView) convertView.findViewById(R.id.new_title);
            largePicHolder.c = (TextView) convertView.findViewById(R.id.new_read_count);
            largePicHolder.d = (TextView) convertView.findViewById(R.id.new_special);
            largePicHolder.e = (TextView) convertView.findViewById(R.id.new_push_time);
            largePicHolder.b = (ImageView) convertView.findViewById(R.id.new_image_one);
            largePicHolder.f = (TextView) convertView.findViewById(R.id.new_delete);
            largePicHolder.g = (LinearLayout) convertView.findViewById(R.id.read_linear);
            largePicHolder.h = (ImageView) convertView.findViewById(R.id.read_image);
            convertView.setTag(largePicHolder);
        } else {
            largePicHolder = (LargePicHolder) convertView.getTag();
        }
        if (null != post) {
            if (!TextUtils.isEmpty(post.getTypestatus())) {
                largePicHolder.d.setVisibility(View.VISIBLE);
                largePicHolder.d.setText(post.getTypestatus());
            } else {
                largePicHolder.d.setVisibility(View.GONE);
            }
            largePicHolder.a.setText(post.getTitle());
            if (position == selectedPosition) {
                largePicHolder.a.setTextColor(context.getResources().getColor(R.color.text_reading));
                largePicHolder.g.setVisibility(View.VISIBLE);
                startReadAnimation(largePicHolder.h, R.anim.anim_news_read);
            } else {
                largePicHolder.g.setVisibility(View.GONE);
                stopReadAnimation(largePicHolder.h, R.anim.anim_news_read);
                if (AppUtils.getPreference(context, "new_readed_name", post.getId()).equals("1")) {//取出缓存，看此新闻是否已读
                    largePicHolder.a.setTextColor(context.getResources().getColor(R.color.text_gray));
                } else {
                    largePicHolder.a.setTextColor(context.getResources().getColor(R.color.text_black));
                }
            }
            // Unlike bindOnePic, the count is parsed with no emptiness check, so pl_counts must
            // hold an integer here. For example, "4" hides the count and "5" shows 5评.
            if (Integer.parseInt(post.getPl_counts()) < 5) {
                largePicHolder.c.setVisibility(View.GONE);
            } else {
                largePicHolder.c.setVisibility(View.VISIBLE);
            }
            largePicHolder.c.setText(post.getPl_counts() + "评");
            // There is no empty-addtime branch here, unlike bindOnePic; the formatted date is
            // always written.
            largePicHolder.e.setText(DateUtils.formatDate(DateUtils.parseTimestamp(post.getAddtime()), ("yyyy-MM-dd")));
            if (largePicHolder.b != null && post.getImglist() != null && post.getImglist().size() > 0) {
                ImageLoader2.getInstance().loadWithPlaceholder(context, largePicHolder.b, UrlUtil.insertPathSegment(post.getImglist().get(0), "/2_1_"), R.mipmap.empty_photo_500250);
            }
            // The delete view gets a listener built from this adapter, the row view, the post and
            // its position. It replaces whatever listener the recycled view carried.
            largePicHolder.f.setOnClickListener(new PostFirstSecondaryClickListener2(this, convertView, post, position));
        }
        return convertView;
    }

    /**
     * Three-image row. The text parts are filled as in bindLargePic, then each of three image
     * slots is filled on its own from imglist indexes 0, 1 and 2.
     */
    private View bindThreePic(View convertView, final PostFirst post, int position) {
        ThreePicHolder threePicHolder;
        if (convertView == null) {
            threePicHolder = new ThreePicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_threepic, null);
            threePicHolder.a = (TextView) convertView.findViewById(R.id.new_title);
            threePicHolder.b = (ImageView) convertView.findViewById(R.id.news_image_one);
            threePicHolder.c = (ImageView) convertView.findViewById(R.id.news_image_two);
            threePicHolder.d = (ImageView) convertView.findViewById(R.id.news_image_three);
            threePicHolder.f = (TextView) convertView.findViewById(R.id.new_read_count);
            threePicHolder.g = (TextView) convertView.findViewById(R.id.new_special);
            threePicHolder.h = (TextView) convertView.findViewById(R.id.new_push_time);
            threePicHolder.e = (TextView) convertView.findViewById(R.id.new_delete);
            threePicHolder.i = (LinearLayout) convertView.findViewById(R.id.read_linear);
            threePicHolder.j = (ImageView) convertView.findViewById(R.id.read_image);
            convertView.setTag(threePicHolder);
        } else {
            threePicHolder = (ThreePicHolder) convertView.getTag();
        }
        if (null != post) {
            if (!TextUtils.isEmpty(post.getTypestatus())) {
                threePicHolder.g.setVisibility(View.VISIBLE);
                threePicHolder.g.setText(post.getTypestatus());
            } else {
                threePicHolder.g.setVisibility(View.GONE);
            }
            threePicHolder.a.setText(post.getTitle());
            if (position == selectedPosition) {
                threePicHolder.a.setTextColor(context.getResources().getColor(R.color.text_reading));
                threePicHolder.i.setVisibility(View.VISIBLE);
                startReadAnimation(threePicHolder.j, R.anim.anim_news_read);
            } else {
                threePicHolder.i.setVisibility(View.GONE);
                stopReadAnimation(threePicHolder.j, R.anim.anim_news_read);
                if (AppUtils.getPreference(context, "new_readed_name", post.getId()).equals("1")) {//取出缓存，看此新闻是否已读
                    threePicHolder.a.setTextColor(context.getResources().getColor(R.color.text_gray));
                } else {
                    threePicHolder.a.setTextColor(context.getResources().getColor(R.color.text_black));
                }
            }
            // As in the other non-onepic rows, pl_counts is parsed directly, so it must be
            // numeric. Counts below 5 hide the view.
            if (Integer.parseInt(post.getPl_counts()) < 5) {
                threePicHolder.f.setVisibility(View.GONE);
            } else {
                threePicHolder.f.setVisibility(View.VISIBLE);
            }
            threePicHolder.f.setText(post.getPl_counts() + "评");
            threePicHolder.h.setText(DateUtils.formatDate(DateUtils.parseTimestamp(post.getAddtime()), ("yyyy-MM-dd")));
            // Each slot loads only if the post has enough images. With two images, the first two
            // slots load and the third shows the placeholder.
            if (threePicHolder.b != null && post.getImglist() != null && post.getImglist().size() > 0) {
                ImageLoader2.getInstance().loadWithPlaceholder(context, threePicHolder.b, UrlUtil.insertPathSegment(post.getImglist().get(0), "/5_3_"), R.mipmap.empty_photo);
            } else if (threePicHolder.b != null) {
                threePicHolder.b.setImageResource(R.mipmap.empty_photo);
            }
            if (threePicHolder.c != null && post.getImglist() != null && post.getImglist().size() > 1) {
                ImageLoader2.getInstance().loadWithPlaceholder(context, threePicHolder.c, UrlUtil.insertPathSegment(post.getImglist().get(1), "/5_3_"), R.mipmap.empty_photo);
            } else if (threePicHolder.c != null) {
                threePicHolder.c.setImageResource(R.mipmap.empty_photo);
            }
            if (threePicHolder.d != null && post.getImglist() != null && post.getImglist().size() > 2) {
                ImageLoader2.getInstance().loadWithPlaceholder(context, threePicHolder.d, UrlUtil.insertPathSegment(post.getImglist().get(2), "/5_3_"), R.mipmap.empty_photo);
            } else if (threePicHolder.d != null) {
                threePicHolder.d.setImageResource(R.mipmap.empty_photo);
            }
            // PostFirstTertiaryClickListener takes the same four arguments as the delete listeners
            // on the other news rows and replaces the recycled view's listener.
            threePicHolder.e.setOnClickListener(new PostFirstTertiaryClickListener(this, convertView, post, position));
        }
        return convertView;
    }

    /**
     * Text-only row, used for type 4 and for every type without its own case. It fills the label,
     * title, reading state, count and date, and puts PostFirstQuaternaryClickListener on the
     * delete view.
     */
    private View bindNoPic(View convertView, final PostFirst post, int position) {
        NoPicHolder noPicHolder;
        if (convertView == null) {
            noPicHolder = new NoPicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_nopic, null);
            noPicHolder.a = (TextView) convertView.findViewById(R.id.new_title);
            noPicHolder.b = (TextView) convertView.findViewById(R.id.new_read_count);
            noPicHolder.d = (TextView) convertView.findViewById(R.id.new_special);
            noPicHolder.c = (TextView) convertView.findViewById(R.id.new_push_time);
            noPicHolder.e = (TextView) convertView.findViewById(R.id.new_delete);
            noPicHolder.f = (LinearLayout) convertView.findViewById(R.id.read_linear);
            noPicHolder.g = (ImageView) convertView.findViewById(R.id.read_image);
            convertView.setTag(noPicHolder);
        } else {
            noPicHolder = (NoPicHolder) convertView.getTag();
        }
        if (null != post) {
            if (!TextUtils.isEmpty(post.getTypestatus())) {
                noPicHolder.d.setVisibility(View.VISIBLE);
                noPicHolder.d.setText(post.getTypestatus());
            } else {
                noPicHolder.d.setVisibility(View.GONE);
            }
            noPicHolder.a.setText(post.getTitle());
            // Same reading branch as the picture rows. The indicator is shown and animated here
            // before the title colour is set, which is a different order but gives the same
            // result.
            if (position == selectedPosition) {
                noPicHolder.f.setVisibility(View.VISIBLE);
                startReadAnimation(noPicHolder.g, R.anim.anim_news_read);
                noPicHolder.a.setTextColor(context.getResources().getColor(R.color.text_reading));
            } else {
                noPicHolder.f.setVisibility(View.GONE);
                stopReadAnimation(noPicHolder.g, R.anim.anim_news_read);
                if (AppUtils.getPreference(context, "new_readed_name", post.getId()).equals("1")) {//取出缓存，看此新闻是否已读
                    noPicHolder.a.setTextColor(context.getResources().getColor(R.color.text_gray));
                } else {
                    noPicHolder.a.setTextColor(context.getResources().getColor(R.color.text_black));
                }
            }
            if (Integer.parseInt(post.getPl_counts()) < 5) {
                noPicHolder.b.setVisibility(View.GONE);
            } else {
                noPicHolder.b.setVisibility(View.VISIBLE);
            }
            noPicHolder.b.setText(post.getPl_counts() + "评");
            // The date is always written from addtime. No empty branch exists here.
            noPicHolder.c.setText(DateUtils.formatDate(DateUtils.parseTimestamp(post.getAddtime()), ("yyyy-MM-dd")));
            noPicHolder.e.setOnClickListener(new PostFirstQuaternaryClickListener(this, convertView, post, position));
        }
        return convertView;
    }

    /**
     * Video row. Besides the shared text parts, it sets up the JCVideoPlayerStandard with the
     * post's video URL and loads the first image into the player's thumbnail. It attaches three
     * click listeners: on the share view, on the player and on the delete view.
     */
    private View bindVideo(View convertView, final PostFirst post, int position) {
        VideoHolder videoHolder;
        if (convertView == null) {
            videoHolder = new VideoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_vedio, null);
            videoHolder.a = (TextView) convertView.findViewById(R.id.new_title);
            videoHolder.d = (TextView) convertView.findViewById(R.id.new_read_count);
            videoHolder.e = (TextView) convertView.findViewById(R.id.new_special);
            videoHolder.f = (TextView) convertView.findViewById(R.id.new_push_time);
            // The share image is found under new_share. Its listener is replaced at the start of
            // every fill.
            videoHolder.b = (ImageView) convertView.findViewById(R.id.new_share);
            videoHolder.i = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
            videoHolder.c = (TextView) convertView.findViewById(R.id.new_delete);
            videoHolder.g = (LinearLayout) convertView.findViewById(R.id.read_linear);
            videoHolder.h = (ImageView) convertView.findViewById(R.id.read_image);
            convertView.setTag(videoHolder);
        } else {
            videoHolder = (VideoHolder) convertView.getTag();
        }
        if (null != post) {
            if (!TextUtils.isEmpty(post.getTypestatus())) {
                videoHolder.e.setVisibility(View.VISIBLE);
                videoHolder.e.setText(post.getTypestatus());
            } else {
                videoHolder.e.setVisibility(View.GONE);
            }
            // PostFirstSelectListener is given only the adapter and the post, with no row view or
            // position.
            videoHolder.b.setOnClickListener(new PostFirstSelectListener(this, post));
            videoHolder.a.setText(post.getTitle());
            if (position == selectedPosition) {
                videoHolder.g.setVisibility(View.VISIBLE);
                startReadAnimation(videoHolder.h, R.anim.anim_news_read);
                videoHolder.a.setTextColor(context.getResources().getColor(R.color.text_reading));
            } else {
                videoHolder.g.setVisibility(View.GONE);
                stopReadAnimation(videoHolder.h, R.anim.anim_news_read);
                if (AppUtils.getPreference(context, "new_readed_name", post.getId()).equals("1")) {//取出缓存，看此新闻是否已读
                    videoHolder.a.setTextColor(context.getResources().getColor(R.color.text_gray));
                } else {
                    videoHolder.a.setTextColor(context.getResources().getColor(R.color.text_black));
                }
            }
            if (Integer.parseInt(post.getPl_counts()) < 5) {
                videoHolder.d.setVisibility(View.GONE);
            } else {
                videoHolder.d.setVisibility(View.VISIBLE);
            }
            videoHolder.d.setText(post.getPl_counts() + "评");
            videoHolder.f.setText(DateUtils.formatDate(DateUtils.parseTimestamp(post.getAddtime()), ("yyyy-MM-dd")));
            // The URL is applied again on every bind, so a recycled player points at the current
            // post's video. The arguments after it are passed as 1 and an empty string.
            videoHolder.i.setUp(post.getVideourl(), 1, "");
            if (post.getImglist() != null && post.getImglist().size() > 0) {
                // The thumbnail target is the player's own thumbImageView field. It is loaded from
                // the first image with the "/2_1_" segment and the empty_photo_500250 placeholder.
                ImageLoader2.getInstance().loadWithPlaceholder(context, videoHolder.i.thumbImageView, UrlUtil.insertPathSegment(post.getImglist().get(0), "/2_1_"), R.mipmap.empty_photo_500250);
            }
            // The player view gets a PostFirstActionListener built from the adapter and post. The
            // next line gives the delete view a PostFirstQuinaryClickListener with the usual four
            // arguments.
            videoHolder.i.setOnClickListener(new PostFirstActionListener(this, post));
            videoHolder.c.setOnClickListener(new PostFirstQuinaryClickListener(this, convertView, post, position));
        }
        return convertView;
    }

    /**
     * Live row. It fills the label, title, reading state, a live-state label from caststate, the
     * comment count, the date and the first image. There is no null check, so post must be
     * non-null here, and no click listener is attached.
     */
    private View bindLive(View convertView, final PostFirst post, int position) {
        LiveHolder liveHolder;
        if (convertView == null) {
            liveHolder = new LiveHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_livepic, null);
            liveHolder.a = (TextView) convertView.findViewById(R.id.new_title);
            liveHolder.b = (TextView) convertView.findViewById(R.id.new_live_type);
            liveHolder.c = (TextView) convertView.findViewById(R.id.new_live_count);
            liveHolder.f = (TextView) convertView.findViewById(R.id.new_read_count);
            liveHolder.d = (TextView) convertView.findViewById(R.id.new_special);
            liveHolder.g = (TextView) convertView.findViewById(R.id.new_push_time);
            liveHolder.e = (ImageView) convertView.findViewById(R.id.new_image_one);
            liveHolder.h = (LinearLayout) convertView.findViewById(R.id.read_linear);
            liveHolder.i = (ImageView) convertView.findViewById(R.id.read_image);
            convertView.setTag(liveHolder);
        } else {
            liveHolder = (LiveHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(post.getTypestatus())) {
            liveHolder.d.setVisibility(View.VISIBLE);
            liveHolder.d.setText(post.getTypestatus());
        } else {
            liveHolder.d.setVisibility(View.GONE);
        }
        liveHolder.a.setText(post.getTitle());
        if (position == selectedPosition) {
            liveHolder.h.setVisibility(View.VISIBLE);
            startReadAnimation(liveHolder.i, R.anim.anim_news_read);
            liveHolder.a.setTextColor(context.getResources().getColor(R.color.text_reading));
        } else {
            liveHolder.h.setVisibility(View.GONE);
            stopReadAnimation(liveHolder.i, R.anim.anim_news_read);
            if (AppUtils.getPreference(context, "new_readed_name", post.getId()).equals("1")) {//取出缓存，看此新闻是否已读
                liveHolder.a.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                liveHolder.a.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        //caststate: 2.直播回顾 1.正在直播 其他为暂未开始
        if (post.getCaststate().equals("2")) {
            // Matching uses exact string comparison, so caststate must be non-null. For example,
            // "1" shows 正在直播, while "0", "3" or an empty string all fall through to 暂未开始.
            liveHolder.b.setText("直播回顾");
        } else if (post.getCaststate().equals("1")) {
            liveHolder.b.setText("正在直播");
        } else {
            liveHolder.b.setText("暂未开始");
        }

        // pl_counts must parse as an int. Below 5 the count view is hidden.
        if (Integer.parseInt(post.getPl_counts()) < 5) {
            liveHolder.f.setVisibility(View.GONE);
        } else {
            liveHolder.f.setVisibility(View.VISIBLE);
        }
        liveHolder.f.setText(post.getPl_counts() + "评");
        liveHolder.g.setText(DateUtils.formatDate(DateUtils.parseTimestamp(post.getAddtime()), ("yyyy-MM-dd")));
        // The "/5_2_" segment and the empty_photo_500200 placeholder differ from the other image
        // rows. No image is loaded when imglist is null or empty.
        if (liveHolder.e != null && post.getImglist() != null && post.getImglist().size() > 0) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, liveHolder.e, UrlUtil.insertPathSegment(post.getImglist().get(0), "/5_2_"), R.mipmap.empty_photo_500200);

        }

        return convertView;
    }

    /**
     * Uses the same layout as bindLive but a separate holder class with a different field mapping:
     * live type in c and live count in b. It also writes the participant count.
     */
    private View bindLiveCount(View convertView, final PostFirst post, int position) {
        LiveCountHolder liveCountHolder;
        if (convertView == null) {
            liveCountHolder = new LiveCountHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_livepic, null);
            liveCountHolder.a = (TextView) convertView.findViewById(R.id.new_title);
            liveCountHolder.e = (TextView) convertView.findViewById(R.id.new_read_count);
            liveCountHolder.f = (TextView) convertView.findViewById(R.id.new_special);
            liveCountHolder.c = (TextView) convertView.findViewById(R.id.new_live_type);
            liveCountHolder.b = (TextView) convertView.findViewById(R.id.new_live_count);
            liveCountHolder.g = (TextView) convertView.findViewById(R.id.new_push_time);
            liveCountHolder.d = (ImageView) convertView.findViewById(R.id.new_image_one);
            liveCountHolder.h = (LinearLayout) convertView.findViewById(R.id.read_linear);
            liveCountHolder.i = (ImageView) convertView.findViewById(R.id.read_image);
            convertView.setTag(liveCountHolder);
        } else {
            liveCountHolder = (LiveCountHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(post.getTypestatus())) {
            liveCountHolder.f.setVisibility(View.VISIBLE);
            liveCountHolder.f.setText(post.getTypestatus());
        } else {
            liveCountHolder.f.setVisibility(View.GONE);
        }
        liveCountHolder.a.setText(post.getTitle());
        if (position == selectedPosition) {
            liveCountHolder.h.setVisibility(View.VISIBLE);
            startReadAnimation(liveCountHolder.i, R.anim.anim_news_read);
            liveCountHolder.a.setTextColor(context.getResources().getColor(R.color.text_reading));
        } else {
            liveCountHolder.h.setVisibility(View.GONE);
            stopReadAnimation(liveCountHolder.i, R.anim.anim_news_read);
            if (AppUtils.getPreference(context, "new_readed_name", post.getId()).equals("1")) {//取出缓存，看此新闻是否已读
                liveCountHolder.a.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                liveCountHolder.a.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        //caststate: 2.直播回顾 1.正在直播 其他为暂未开始
        if (post.getCaststate().equals("2")) {
            liveCountHolder.c.setText("直播回顾");
        } else if (post.getCaststate().equals("1")) {
            liveCountHolder.c.setText("正在直播");
        } else {
            liveCountHolder.c.setText("暂未开始");
        }
        // castPersons is passed through DefaultValues.valueOrZero, and the result is joined with
        // 人参与. This is the only row type that writes to new_live_count.
        liveCountHolder.b.setText(DefaultValues.getInstance().valueOrZero(post.getCastPersons()) + "人参与");
        if (Integer.parseInt(post.getPl_counts()) < 5) {
            liveCountHolder.e.setVisibility(View.GONE);
        } else {
            liveCountHolder.e.setVisibility(View.VISIBLE);
        }
        liveCountHolder.e.setText(post.getPl_counts() + "评");
        liveCountHolder.g.setText(DateUtils.formatDate(DateUtils.parseTimestamp(post.getAddtime()), ("yyyy-MM-dd")));
        if (liveCountHolder.d != null && post.getImglist() != null && post.getImglist().size() > 0) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, liveCountHolder.d, UrlUtil.insertPathSegment(post.getImglist().get(0), "/5_2_"), R.mipmap.empty_photo_500200);
        }
        return convertView;
    }

    /**
     * Ad row. It shows the label in new_ad, the title with reading state, and the first image.
     * There is no comment count or date, and the image URL is loaded as stored, without
     * insertPathSegment.
     */
    private View bindAd(View convertView, final PostFirst post, int position) {
        AdHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainnew_ad, null);
            holder = new AdHolder();
            holder.d = (TextView) convertView.findViewById(R.id.new_title);
            holder.e = (TextView) convertView.findViewById(R.id.new_ad);
            holder.f = (ImageView) convertView.findViewById(R.id.new_image_one);
            holder.g = (TextView) convertView.findViewById(R.id.new_delete);
            holder.a = (LinearLayout) convertView.findViewById(R.id.read_linear);
            holder.b = (ImageView) convertView.findViewById(R.id.read_image);
            convertView.setTag(holder);
        } else {
            holder = (AdHolder) convertView.getTag();
        }
        // Here typestatus drives the new_ad view rather than new_special. The same rule applies:
        // shown only when non-empty.
        if (!TextUtils.isEmpty(post.getTypestatus())) {
            holder.e.setVisibility(View.VISIBLE);
            holder.e.setText(post.getTypestatus());
        } else {
            holder.e.setVisibility(View.GONE);
        }
        holder.d.setText(post.getTitle());
        if (position == selectedPosition) {
            holder.a.setVisibility(View.VISIBLE);
            startReadAnimation(holder.b, R.anim.anim_news_read);
            holder.d.setTextColor(context.getResources().getColor(R.color.text_reading));
        } else {
            holder.a.setVisibility(View.GONE);
            stopReadAnimation(holder.b, R.anim.anim_news_read);
            if (AppUtils.getPreference(context, "new_readed_name", post.getId()).equals("1")) {//取出缓存，看此新闻是否已读
                holder.d.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else {
                holder.d.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }

        if (holder.f != null && post.getImglist() != null && post.getImglist().size() > 0) {
            // The placeholder is empty_photo_500250, the same one the large-image and video rows
            // use.
            ImageLoader2.getInstance().loadWithPlaceholder(context, holder.f, post.getImglist().get(0), R.mipmap.empty_photo_500250);
        }

        return convertView;
    }

    /**
     * Caches the views bindOnePic finds, so a recycled single-image row skips findViewById. The
     * field letters do not follow the layout order, so check the inflate block before changing
     * one.
     */
    class OnePicHolder {
        TextView a = null;                            //标题
        ImageView b = null;        //一张图片
        TextView c = null;
        TextView d = null;                            //评论信息
        TextView e = null;                            //标签
        TextView f = null;                            //PUSHTIME

        /**
         * g holds the read_linear container and h the read_image view whose drawable runs the
         * reading animation.
         */
        LinearLayout g = null;
        ImageView h = null;

    }

    /**
     * b has no explicit initialiser, but as a field it still starts null until bindLargePic fills
     * it. The null check before loading relies on that.
     */
    class LargePicHolder {
        TextView a = null;                            //标题
        TextView c = null;
        ImageView b;                                //一张图片
        TextView d = null;
        TextView e = null;                            //pushTime
        TextView f = null;

        LinearLayout g = null;
        ImageView h = null;
    }

    /**
     * Image slots b, c and d are each checked for null before a load or placeholder. A layout
     * missing one of those ids therefore loses only that slot.
     */
    class ThreePicHolder {
        TextView a = null;                        //标题
        ImageView b;                            //第一张图片
        ImageView c;                            //第二张图片
        ImageView d;                            //第三张图片
        TextView e = null;
        TextView f = null;
        TextView g = null;
        TextView h = null;
        LinearLayout i = null;
        ImageView j = null;

    }

    /**
     * Holds the seven views of the text-only row. f and g are the reading-indicator pair.
     */
    class NoPicHolder {
        TextView a = null;                            //标题
        TextView b = null;
        TextView c = null;
        TextView d = null;
        TextView e = null;
        LinearLayout f = null;
        ImageView g = null;
    }

    /**
     * i is the player. bindVideo calls setUp on it and loads into its thumbImageView on every
     * bind.
     */
    class VideoHolder {
        TextView a = null;                        //标题
        TextView d = null;
        TextView e = null;
        TextView f = null;
        TextView c = null;
        ImageView b = null;
        JCVideoPlayerStandard i = null;
        LinearLayout g = null;
        ImageView h = null;
    }

    /**
     * e is the only image view. h and i are the reading-indicator container and image.
     */
    class LiveHolder {
        TextView a = null;                            //标题
        TextView b = null;
        TextView c = null;
        TextView d = null;
        ImageView e = null;
        TextView f = null;
        TextView g = null;
        LinearLayout h = null;
        ImageView i = null;
    }

    /**
     * Same ids as LiveHolder but a different letter mapping. b is new_live_count and d the image.
     */
    class LiveCountHolder {
        TextView a = null;
        TextView b = null;
        TextView c = null;
        TextView e = null;
        TextView f = null;
        TextView g = null;
        ImageView d = null;
        LinearLayout h = null;
        ImageView i = null;
    }

    /**
     * The private fields are still reachable from the enclosing adapter, because Java lets an
     * outer class read and write an inner class's private members.
     */
    class AdHolder {
        private TextView d = null;
        private TextView e = null;
        private ImageView f = null;
        private TextView g = null;

        LinearLayout a;
        ImageView b;
    }

    /**
     * Callback contract taking the affected post. The adapter keeps an implementation in
     * actionListener.
     */
    public interface OnNewsActionListener {
        void onItemClick2(PostFirst post);

        void onItemDelete(PostFirst post);
    }

    /**
     * Receives the view involved together with its post and list position.
     */
    public interface OnItemViewClickListener {
        void onItemViewClick(View view, PostFirst post, int position);

    }

    /**
     * Private fields filled directly by bindEventOnePic, relying on the outer class's access to
     * inner private members.
     */
    class EventOnePicHolder {
        private TextView b;
        private TextView c;
        private TextView d;
        private TextView e;
        private LinearLayout f;
        private CircleImageView g;
        private TextView h;
        private ImageView i;
        private TextView j;
        private ImageView k;
        private TextView l;
    }

    /**
     * Same field layout as EventOnePicHolder. It is kept as its own class so type 14 views carry a
     * different tag type from type 8.
     */
    class EventOnePicSecondHolder {
        private TextView b;
        private TextView c;
        private TextView d;
        private TextView e;
        private LinearLayout f;
        private CircleImageView g;
        private TextView h;
        private ImageView i;
        private TextView j;
        private ImageView k;
        private TextView l;
    }

    /**
     * Twelve fields, with the extra image in j.
     */
    class EventTwoPicHolder {
        private TextView b;
        private TextView c;
        private TextView d;
        private TextView e;
        private LinearLayout f;
        private CircleImageView g;
        private TextView h;
        private ImageView i;
        private ImageView j;
        private TextView k;
        private ImageView l;
        private TextView m;
    }

    /**
     * Thirteen fields, with the three images in i, j and k.
     */
    class EventThreePicHolder {
        private TextView b;
        private TextView c;
        private TextView d;
        private TextView e;
        private LinearLayout f;
        private CircleImageView g;
        private TextView h;
        private ImageView i;
        private ImageView j;
        private ImageView k;
        private TextView l;
        private ImageView m;
        private TextView n;
    }

    /**
     * Ten fields, with no image view besides the avatar.
     */
    class EventNoPicHolder {
        private TextView b;
        private TextView c;
        private TextView d;
        private TextView e;
        private LinearLayout f;
        private CircleImageView g;
        private TextView h;
        private TextView i;
        private ImageView j;
        private TextView k;
    }

    /**
     * Same eleven fields as the event one-picture holders, filled from the event video layout.
     */
    class EventVideoHolder {
        private TextView b;
        private TextView c;
        private TextView d;
        private TextView e;
        private LinearLayout f;
        private CircleImageView g;
        private TextView h;
        private ImageView i;
        private TextView j;
        private ImageView k;
        private TextView l;
    }

    /**
     * Sets the animation resource on the view and starts the drawable it produces. resID must name
     * an animation-list, because the drawable is cast to AnimationDrawable and any other type
     * throws ClassCastException. A null view is skipped, so a layout without read_image simply
     * shows no indicator.
     */
    private void startReadAnimation(final ImageView imdView, int resID) {
        if (imdView != null) {
            imdView.setImageResource(resID);
            AnimationDrawable animationDrawable = (AnimationDrawable) imdView.getDrawable();
            animationDrawable.start();
        }
    }


    /**
     * Called for each row that is not the reading row, right after its indicator container is
     * hidden, so a recycled row that was animating is stopped. It applies the same resource and
     * cast as startReadAnimation and has the same null-view skip.
     */
    private void stopReadAnimation(final ImageView imdView, int resID) {
        if (imdView != null) {
            imdView.setImageResource(resID);
            AnimationDrawable animationDrawable = (AnimationDrawable) imdView.getDrawable();
            animationDrawable.stop();
        }
    }

}
