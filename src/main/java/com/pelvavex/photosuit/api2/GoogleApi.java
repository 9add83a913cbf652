package com.pelvavex.photosuit.api2;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.Scope;
import com.pelvavex.photosuit.api2.Api.AnyClient;
import com.pelvavex.photosuit.api2.Api.ApiOptions;
import com.pelvavex.photosuit.api2.Api.ApiOptions.HasAccountOptions;
import com.pelvavex.photosuit.api2.Api.ApiOptions.HasGoogleSignInAccountOptions;
import com.pelvavex.photosuit.api2.Api.Connection;
import com.pelvavex.photosuit.apiinternal.ActivityHelper;
import com.pelvavex.photosuit.apiinternal.ApiKey;
import com.pelvavex.photosuit.apiinternal.AttributionAware;
import com.pelvavex.photosuit.apiinternal.ClientCallbacks;
import com.pelvavex.photosuit.apiinternal.DefaultExceptionMapper;
import com.pelvavex.photosuit.apiinternal.ExceptionMapper;
import com.pelvavex.photosuit.apiinternal.GoogleApiManager;
import com.pelvavex.photosuit.apiinternal.SignInHandler;
import com.pelvavex.photosuit.apiinternal.TaskApiCall;
import com.pelvavex.photosuit.commoninternal.AttributionTagSetter;
import com.pelvavex.photosuit.commoninternal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelvavex.photosuit.util.PlatformUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Set;

/**
 * Base class for API entry points that submit their calls through the shared
 * {@link GoogleApiManager}.
 */
public abstract class GoogleApi {

  public final Context mContext;
  public final String mAttributionTag;
  public final Api mApi;
  public final ApiOptions mOptions;
  public final ApiKey mApiKey;
  public final GoogleApiManager mApiManager;
  public final int mGoogleApiClientId;
  public final ExceptionMapper mStatusExceptionMapper;

  public GoogleApi(Context context, Activity activity, Api api, ApiOptions options, Settings settings) {
    Preconditions.checkNotNull(context, "Null context is not permitted.");
    Preconditions.checkNotNull(api, "Api must not be null.");
    Preconditions.checkNotNull(settings, "Settings must not be null; use Settings.DEFAULT_SETTINGS instead.");

    // Only the application context is kept, so an Activity passed in is not held past its
    // lifetime.
    this.mContext = context.getApplicationContext();
    String attributionTag = null;
    if (PlatformUtils.supportsAttributionTags()) {
      // The tag is read from the caller's context, not the application context. Any reflection
      // failure leaves it null.
      try {
        attributionTag = (String) Context.class.getMethod("getAttributionTag").invoke(context);
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        // the attribution tag stays null when it cannot be read
      }
    }
    this.mAttributionTag = attributionTag;
    this.mApi = api;
    this.mOptions = options;
    // The key depends on the tag, so the tag must be resolved before this line.
    this.mApiKey = ApiKey.create(mApi, mOptions, mAttributionTag);
    this.mApiManager = GoogleApiManager.getInstance(mContext);
    // Each instance takes a fresh id from the manager, even when its key equals another
    // instance's.
    this.mGoogleApiClientId = this.mApiManager.nextClientId();
    this.mStatusExceptionMapper = settings.exceptionMapper;
    // Attaching happens only for a real Activity other than GoogleApiActivity, and only when
    // constructed on the main thread.
    if (activity != null && !(activity instanceof GoogleApiActivity) && Looper.myLooper() == Looper.getMainLooper()) {
      ActivityHelper.attach(activity, mApiManager, mApiKey);
    }

    // Registration comes after every field here is set; subclass constructors still run after it.
    mApiManager.registerApi(this);
  }

  public GoogleApi(Context context, Api api, ApiOptions options, Settings settings) {
    this(context, null, api, options, settings);
  }

  /**
   * Build a set of client settings to pass to underlying clients from the contextual client.
   *
   * @return a builder to back the contextual client.
   */
  public ClientSettings.ClientSettingsBuilder createClientSettings() {
    ClientSettings.ClientSettingsBuilder builder = new ClientSettings.ClientSettingsBuilder();
    Set<Scope> emptySet;
    GoogleSignInAccount account;
    Account unboundAccount;

    // A sign-in account's Account wins. A null sign-in account falls back to HasAccountOptions if
    // the options implement it. Otherwise the account is null.
    if ((this.mOptions instanceof HasGoogleSignInAccountOptions)
        && ((account = ((HasGoogleSignInAccountOptions) mOptions).getGoogleSignInAccount()) != null)) {
      unboundAccount = account.getAccount();
    } else {
      unboundAccount = mOptions instanceof HasAccountOptions ? ((HasAccountOptions) mOptions).getAccount() : null;
    }

    builder.setAccount(unboundAccount);

    if (mOptions instanceof HasGoogleSignInAccountOptions) {
      GoogleSignInAccount googleSignInAccount = ((HasGoogleSignInAccountOptions) mOptions)
          .getGoogleSignInAccount();
      // Scopes come only from a sign-in account and are empty when there is none.
      emptySet =
          googleSignInAccount == null ? Collections.emptySet() : googleSignInAccount.getRequestedScopes();
    } else {
      emptySet = Collections.emptySet();
    }

    builder.setScopes(emptySet);
    // This names the application context's class, since mContext is always the application
    // context.
    builder.setClientClassName(mContext.getClass().getName());
    builder.setPackageName(mContext.getPackageName());
    return builder;
  }

  /**
   * execute a read query.
   *
   * @param runner the runner for managing the query.
   * @param <A> the incoming client type, used internally for query submission.
   * @return a Task to track the query.
   */
  public <TResult, A extends AnyClient> Task<TResult> doRead(
      TaskApiCall<A, TResult> runner) {
    // doRead passes 2 and doWrite passes 0; the manager receives the value unchanged.
    return doExecute(/* readRequest= */ 2, runner);
  }

  /**
   * execute a write query.
   *
   * @param runner the runner for managing the query.
   * @param <A> A client for the Api
   * @return a Task to track the query.
   */
  public <TResult, A extends AnyClient> Task<TResult> doWrite(
      TaskApiCall<A, TResult> runner) {
    return doExecute(/* readRequest= */ 0, runner);
  }

  public final Connection buildApiClient(Looper looper, ClientCallbacks callbacks) {
    ClientSettings clientSettings = createClientSettings().build();

    Api.ClientBuilder builder = mApi.getClientBuilder();
    Preconditions.checkNotNull(builder);
    // The same callbacks object fills both listener parameters.
    Connection connectionClient = builder.buildClient(mContext, looper,
        clientSettings,
        mOptions,
        callbacks,
        callbacks
    );

    // A null tag is never pushed. A client implementing both interfaces gets the tag twice.
    String attributionTag = getAttributionTag();
    if (attributionTag != null && connectionClient instanceof AttributionTagSetter) {
      ((AttributionTagSetter) connectionClient).setAttributionTag(attributionTag);
    }
    if (attributionTag != null && connectionClient instanceof AttributionAware) {
      ((AttributionAware) connectionClient).setAttributionTag(attributionTag);
    }
    return connectionClient;
  }

  public final SignInHandler createSignInHandler(Context context, Handler handler) {
    // Settings are rebuilt on every call, so current options are used.
    return new SignInHandler(context, handler, createClientSettings().build());
  }

  public final <TResult, A extends AnyClient> Task<TResult>
      doExecute(int operate, TaskApiCall<A, TResult> runner) {
    // The task completes only when the manager completes this source.
    TaskCompletionSource<TResult> home = new TaskCompletionSource<>();
    mApiManager.execute(this, operate, runner, home, mStatusExceptionMapper);
    return home.getTask();
  }

  /**
   * Return the signature for the particular api this corresponds to.
   *
   * @return an Api Key
   */
  public final ApiKey getApiKey() {
    return mApiKey;
  }

  /** Attribution tag of the context this instance was created with, or null. */
  public String getAttributionTag() {
    return mAttributionTag;
  }

  /**
   * Return the identifier assigned to this instance by the {@link GoogleApiManager}.
   *
   * @return An unique identifier relevant to the current client.
   */
  public final int getClientKey() {
    return mGoogleApiClientId;
  }

  /** Exception mapper and looper used by a {@link GoogleApi}. */
  public static class Settings {
    /**
     * Uses DefaultExceptionMapper and the main looper.
     */
    public static final Settings DEFAULT_SETTINGS = new Builder().build();
    public final ExceptionMapper exceptionMapper;
    public final Looper looper;

    public Settings(ExceptionMapper exceptionMapper, Account account, Looper looper) {
      this.exceptionMapper = exceptionMapper;
      this.looper = looper;
    }

    public static class Builder {
      public ExceptionMapper exceptionMapper;
      public Looper looper;

      public Settings build() {
        // set defaults for fields not provided
        if (exceptionMapper == null) {
          exceptionMapper = new DefaultExceptionMapper();
        }
        if (looper == null) {
          looper = Looper.getMainLooper();
        }
        return new Settings(exceptionMapper, null, looper);
      }
    }
  }
}
