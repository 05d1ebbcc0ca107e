/*
 * Performs a verification request for an app id and secret through the shared HttpClientHolder and
 * reports the outcome to the caller's typed callback. The holder's untyped Callback2 result is
 * cast to a VerifyResponse. A valid response is tagged with the app id, stored through the
 * HttpHeaders daoManager, and then passed to onSuccess. A null or invalid response ends in
 * onFailure(null), while a request error forwards its exception. A null caller callback is
 * allowed: the result is then only stored or dropped.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.model.VerifyResponse;
import com.mob.secverify.util.EventListener2;
import com.mob.secverify.util.SecLogger;

public class PureVerifier {


  private static PureVerifier instance;

  private PureVerifier() {
  }

  /**
   * Creates the single instance on the first call; later calls return the same object.
   */
  public static PureVerifier getInstance() {
    if (instance == null) {
      synchronized (PureVerifier.class) {
        if (instance == null) {
          instance = new PureVerifier();
        }
      }
    }
    return instance;
  }


  private int version = -1;


  public void verify(final String appId, final String secret, EventListener2 eventListener2,
      final Callback2<VerifyResponse> callback) {
    final HttpClientHolder holder = HttpClientHolder.getInstance();
    holder.request(appId, secret, eventListener2, new Callback2() {
      public void handleResponse(VerifyResponse response) {
        if (response != null) {
          SecLogger.getInstance().log("[SecPure] ==>%s", "response cache =" + response.cache);
          // The app id is set before storing, so the stored record carries the id used for this
          // request.
          if (response.valid) {
            response.appId = appId;
            HttpHeaders.getInstance().daoManager.set(response);
            if (callback != null) {
              callback.onSuccess(response);
              return;
            }
          }
        }
        // Reached for a null response or one whose valid flag is false, so the caller cannot tell
        // these apart; both get a failure with no exception.
        if (callback != null) {
          callback.onFailure(null);
        }
      }

      @Override
      public void onFailure(VerifyException e) {
        if (callback != null) {
          callback.onFailure(e);
        }
      }

      @Override
      public void onSuccess(Object o) {
        // Any non-VerifyResponse result fails this cast with a ClassCastException instead of
        // reaching onFailure.
        handleResponse((VerifyResponse) o);
      }
    });
  }

}
