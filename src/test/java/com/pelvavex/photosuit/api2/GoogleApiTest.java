/*
 * Builds a minimal GoogleApi whose Api factory returns a new Client for each connection, then runs
 * TaskApiCall objects through doRead and doWrite. The tests check three things: calls on one
 * instance share its client while another instance gets its own, a RemoteException thrown inside a
 * call ends the task with a StatusApiException, and client settings take the account and scopes
 * from sign-in options.
 */
package com.pelvavex.photosuit.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelvavex.photosuit.api2.Api.ApiOptions.HasGoogleSignInAccountOptions;
import com.pelvavex.photosuit.apiinternal.TaskApiCall;
import com.pelvavex.photosuit.commoninternal.ClientSettings;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleApiTest {

  /**
   * An empty connection type; the tests only compare its instances by identity.
   */
  static class Client implements Api.Connection {}

  static class TestApi extends GoogleApi {
    TestApi(Api.ApiOptions options) {
      // The factory lambda ignores its arguments and makes a fresh Client, so a different instance
      // can only come from a separate connection.
      super(RuntimeEnvironment.getApplication(),
          new Api("test", (context, looper, settings, o, callbacks, failed) -> new Client()),
          options, Settings.DEFAULT_SETTINGS);
    }
  }

  /**
   * Completes the task with the client it ran on, which lets a test see which connection served a
   * call.
   */
  static final TaskApiCall<Client, Client> RETURN_CLIENT = new TaskApiCall<Client, Client>() {
    @Override
    protected void doExecute(Client client, TaskCompletionSource<Client> source) {
      source.setResult(client);
    }
  };

  @Test
  public void runsCallsOnItsOwnClient() {
    TestApi api = new TestApi(null);
    TestApi other = new TestApi(null);
    // getResult is read at once with no waiting, so the test expects the task to be complete by
    // the time doRead returns.
    Client client = api.doRead(RETURN_CLIENT).getResult();
    assertNotNull(client);
    assertSame(client, api.doWrite(RETURN_CLIENT).getResult());
    // A second TestApi has its own client key and so its own client, even with the same Api and
    // null options.
    assertNotSame(client, other.doRead(RETURN_CLIENT).getResult());
    assertNotEquals(api.getClientKey(), other.getClientKey());
  }

  @Test
  public void failedCallCompletesWithTheMappedException() {
    Task<Object> task = new TestApi(null).doRead(new TaskApiCall<Client, Object>() {
      @Override
      protected void doExecute(Client client, TaskCompletionSource<Object> source) throws RemoteException {
        // Thrown from doExecute, this exception is expected to fail the task rather than escape
        // doRead.
        throw new RemoteException("gone");
      }
    });
    assertTrue(task.getException() instanceof StatusApiException);
    // The message puts code 19 before the exception's simple class name and its message.
    assertEquals("19: RemoteException: gone", task.getException().getMessage());
  }

  @Test
  public void clientSettingsCarryAccountAndScopes() {
    Account account = new Account("me@example.com", "com.google");
    Scope scope = new Scope("profile");
    GoogleSignInAccount signIn = GoogleSignInAccount.fromAccount(account).requestExtraScopes(scope);
    // The options lambda implements the single method of HasGoogleSignInAccountOptions and hands
    // back the sign-in account built above.
    ClientSettings settings =
        new TestApi((HasGoogleSignInAccountOptions) () -> signIn).createClientSettings().build();
    assertEquals(account, settings.account);
    // The settings hold exactly the one extra scope requested on the sign-in account.
    assertEquals(Collections.singleton(scope), settings.scopes);
  }
}
