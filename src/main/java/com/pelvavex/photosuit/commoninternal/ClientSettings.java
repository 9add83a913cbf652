/*
 * Immutable once built: the four values are final and set only in the constructor, which
 * ClientSettingsBuilder.build calls with whatever its fields hold. The scope set is kept by
 * reference, so later changes to that set show through.
 */
package com.pelvavex.photosuit.commoninternal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Settings a client is built with: account, scopes and the caller's class and package.
 */
public class ClientSettings {

  public final Account account;
  public final Set<Scope> scopes;
  public final String clientClassName;
  public final String packageName;

  public ClientSettings(Account account, Set<Scope> scopes, String clientClassName, String packageName) {
    this.account = account;
    this.scopes = scopes;
    this.clientClassName = clientClassName;
    this.packageName = packageName;
  }

  /**
   * Unset fields stay null; setAccount(a).build() gives null scopes, class name and package. Each
   * setter returns the builder for chaining, and one builder can build several settings.
   */
  public static class ClientSettingsBuilder {
    public Account account;
    public Set<Scope> scopes;
    public String clientClassName;
    public String packageName;

    public ClientSettingsBuilder setAccount(Account account) {
      this.account = account;
      return this;
    }

    public ClientSettingsBuilder setScopes(Set<Scope> scopes) {
      this.scopes = scopes;
      return this;
    }

    public ClientSettingsBuilder setClientClassName(String clientClassName) {
      this.clientClassName = clientClassName;
      return this;
    }

    public ClientSettingsBuilder setPackageName(String packageName) {
      this.packageName = packageName;
      return this;
    }

    public ClientSettings build() {
      return new ClientSettings(account, scopes, clientClassName, packageName);
    }
  }
}
