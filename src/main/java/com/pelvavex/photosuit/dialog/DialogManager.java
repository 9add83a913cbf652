/*
 * Shows toasts and the app's alert dialogs: plain messages, an update prompt and a request for
 * storage permission. Every dialog goes through show, so at most one dialog from this manager is
 * on screen at a time, and isShowing and dismiss act on the latest one. Actions that start other
 * screens catch and log their failures, so a missing handler does not crash the calling screen.
 */
package com.pelvavex.photosuit.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelvavex.photosuit.util.Logger;
import com.smartmob.simple.mehndi.design.image.R;

// Toasts and alert dialogs of the screens; the dialog currently shown is kept in alertDialog
public class DialogManager {

    public String tag = "DialogManager";

    /**
     * Holds the last dialog created. dismiss does not clear it, so isShowing is what tells whether
     * it is still on screen.
     */
    public AlertDialog alertDialog;

    public interface DialogCallback {
        void onDialogAction();
    }

    public void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(Activity activity, String msg) {
        // With a null title the dialog shows only its message and the OK button.
        showAlertDialog(activity, null, msg, null);
    }

    public void showAlertDialog(Activity activity, String title, String msg) {
        showAlertDialog(activity, title, msg, null);
    }

    // OK closes the dialog, then calls the callback if there is one
    public void showAlertDialog(Activity activity, String title, String msg, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the callback runs, so a callback that opens another
                // dialog does not stack on top of this one.
                dialog.dismiss();
                if (callback != null) {
                    callback.onDialogAction();
                }
            }
        });
        show(builder);
    }

    // OK closes the dialog, and the screen too when finishOnOk
    public void showMessageDialog(final Activity activity, String msg, boolean cancelable, final boolean finishOnOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        // When cancelable is false, only OK closes it, and with finishOnOk that closes the screen
        // as well.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnOk) {
                    activity.finish();
                }
            }
        });
        show(builder);
    }

    // updateApp 1: "Update" or "Later"; 2: "Update" only. "Update" opens the url
    public void showUpdateDialog(final Activity activity, int updateApp, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Update available");
        builder.setMessage("A new version of " + activity.getString(R.string.app_name) + " is available. Please update the app.");
        // Any value other than 1, such as 2, makes the dialog impossible to close with back or an
        // outside touch, and leaves "Update" as its only button.
        builder.setCancelable(updateApp == 1);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // The url is opened with ACTION_VIEW. If no app can handle it, the exception
                    // is logged and the dialog stays closed.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Logger.logError(activity, tag, e);
                }
            }
        });
        if (updateApp == 1) {
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        show(builder);
    }

    // explains why the storage permission is needed and opens the app's settings page
    public void showPermissionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Permission needed");
        builder.setMessage("Storage permission is needed to save and show the designs. Please allow it in the app settings.");
        builder.setCancelable(true);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package:" uri with this app's own package name points the settings screen
                    // at this app's details page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Logger.logError(activity, tag, e);
                }
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        show(builder);
    }

    /**
     * False both before any dialog has been shown and after the last one was closed.
     */
    public boolean isShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    // the new dialog takes the place of the one shown before
    private void show(AlertDialog.Builder builder) {
        // Closes any dialog still shown before the new one replaces it in alertDialog, so the
        // older dialog is not left orphaned on screen.
        dismiss();
        alertDialog = builder.create();
        alertDialog.show();
    }
}
