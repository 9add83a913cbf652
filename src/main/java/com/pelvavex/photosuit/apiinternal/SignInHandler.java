package com.pelvavex.photosuit.apiinternal;

import android.content.Context;
import android.os.Handler;

import com.pelvavex.photosuit.commoninternal.ClientSettings;

/**
 * Holds what a sign-in for an API needs: context, handler and client settings.
 */
public class SignInHandler {

  public final Context context;
  public final Handler handler;
  public final ClientSettings clientSettings;

  public SignInHandler(Context context, Handler handler, ClientSettings clientSettings) {
    this.context = context;
    this.handler = handler;
    this.clientSettings = clientSettings;
  }
}
