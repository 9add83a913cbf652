package com.pelvavex.photosuit.api2;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.pelvavex.photosuit.apiinternal.ConnectionCallbacks;
import com.pelvavex.photosuit.apiinternal.ConnectionFailedListener;
import com.pelvavex.photosuit.commoninternal.ClientSettings;

/**
 * Describes an API: its name and the builder that makes its client.
 */
public class Api {

  public final String name;
  public final ClientBuilder clientBuilder;

  public Api(String name, ClientBuilder clientBuilder) {
    this.name = name;
    this.clientBuilder = clientBuilder;
  }

  public ClientBuilder getClientBuilder() {
    return clientBuilder;
  }

  /** Any client of an API. */
  public interface AnyClient {}

  /** The client a {@link ClientBuilder} makes. */
  public interface Connection extends AnyClient {}

  /** Options of an API. */
  public interface ApiOptions {

    /** Options carrying an account. */
    interface HasAccountOptions extends ApiOptions {
      Account getAccount();
    }

    /** Options carrying a signed-in Google account. */
    interface HasGoogleSignInAccountOptions extends ApiOptions {
      GoogleSignInAccount getGoogleSignInAccount();
    }
  }

  /** Makes the client of an API. */
  public interface ClientBuilder {
    Connection buildClient(Context context, Looper looper, ClientSettings clientSettings,
        ApiOptions options, ConnectionCallbacks connectionCallbacks,
        ConnectionFailedListener connectionFailedListener);
  }
}
