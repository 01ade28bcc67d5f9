/*
 * Sends comment requests over its own HttpHelper: list, detail, delete, batch delete, delete all
 * and submit. Each request carries a callback that routes the reply back to this object. A
 * successful reply reaches onResult with a type string naming the request, so one subclass can
 * tell replies apart; failures reach onFailure. Each method passes isAsync straight to HttpHelper.
 * Submit, batch delete and delete all read the current user's uid from UserInfoPrefs at call time,
 * while the other requests take it as an argument.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.google.gson.Gson;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class CommentApi {

  private Context context;
  private HttpHelper httpClient;
  private Gson gson;

  public CommentApi(Context context) {
    this.context = context;
    this.httpClient = new HttpHelper(context);
    this.gson = new Gson();
  }

  /**
   * Receives a tag set by the callback that handled the reply, such as commentListType,
   * commentDetailType or deleteCommentType, together with the raw body.
   */
  public abstract void onResult(String commentDetailType, String response);

  public abstract void onFailure(Call call, Exception e);

  /**
   * 评论列表
   *
   * @param uid 当前用户Id
   * @param nid 当前帖子Id
   * @param p 页数
   */
  public void getCommentList(boolean isAsync, String uid, String nid, int p) {
    // Parameters are concatenated into the query string as given; for example uid 5, nid 9 and p 2
    // end the URL with &uid=5&nid=9&p=2.
    String url = "https://api.portal.example?m=mobile&c=comment&a=getCommentList&uid=" + uid + "&nid=" + nid + "&p=" + p;
    Logger.info("HttpCommentRequest", "请求评论列表url: " + url);
    httpClient.get(url, isAsync, new CommentListCallback(this));
  }

  /**
   * 删除评论
   *
   * @param isAsync
   * @param uid     当前用户Id
   * @param nid     当前帖子Id
   * @param cid     评论Id
   */
  public void deleteComment(boolean isAsync, String uid, String nid, String cid) {
    // The ids travel in the POST parameter map rather than the URL, and the map is logged before
    // the request is sent.
    Map<String, String> map = new HashMap<>();
    map.put("uid", uid);
    map.put("nid", nid);
    map.put("cid", cid);
    Logger.info("HttpCommentRequest", "删除评论接口：" + map.toString());
    httpClient.post("https://api.portal.example?m=mobile&c=comment&a=deleteComment", map, isAsync,
        new DeleteCommentCallback(this));
  }

  /**
   * 评论详情(回复列表)
   */
  public void getCommentDetail(boolean isAsync, String uid, String nid, String cid, int p) {
    String url = "https://api.portal.example?m=mobile&c=comment&a=getCommentDetail&uid="
        + uid
        + "&nid="
        + nid
        + "&cid="
        + cid
        + "&p="
        + p;
    httpClient.get(url, isAsync, new CommentDetailCallback(this));
  }

  /**
   * 评论和回复提交
   *
   * @param nid 帖子id
   * @param type 评论类型
   * @param content 回复内容
   * @param cid 评论Id
   */
  public void submitComment(boolean isAsync, String nid, String type, String content, String cid) {
    Map<String, String> params = new HashMap<>();
    params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
    params.put("nid", nid);
    params.put("content", content);
    params.put("type", type);
    params.put("cid", cid);
    Logger.info("HttpCommentRequest", params.toString());
    httpClient.post("https://api.portal.example?m=mobile&c=comment&a=submitCommentData", params, isAsync,
        new CommentSubmitCallback(this));
  }

  /**
   * 批量删除评论
   */
  public void deleteCommentBatch(boolean isAsync, List<String> url) {
    Map<String, String> params = new HashMap<>();
    params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
    // The list is serialized by Gson to a JSON array string, so an empty list sends [].
    params.put("data", gson.toJson(url));
    httpClient.post("https://api.portal.example?m=mobile&c=comment&a=deleteCommentBatch", params, isAsync,
        new CommentBatchDeleteCallback(this));
  }

  /**
   * 删除所有评论
   */
  public void deleteAllComments(boolean isAsync, String url) {
    Map<String, String> params = new HashMap<>();
    params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
    // The argument named url is sent as the contentType parameter.
    params.put("contentType", url);
    httpClient.post("https://api.portal.example?m=mobile&c=comment&a=deleteCommentAll", params, isAsync,
        new CommentAllDeleteCallback(this));
  }
}
