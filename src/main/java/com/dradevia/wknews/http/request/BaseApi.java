/*
 * Base for request classes, holding the context, a Gson and an HttpHelper; their callbacks pass
 * raw successful response strings to onSuccess.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.google.gson.Gson;
import com.dradevia.wknews.http.config.HttpHelper;

public abstract class BaseApi {

  public Context context;
  public Gson gson;
  public HttpHelper httpClient;

  public BaseApi(Context context) {
    this.context = context;
    this.httpClient = new HttpHelper(context);
    this.gson = new Gson();
  }

  public abstract void onSuccess(String response);
}
