/*
 * Shows one server image or saved file full screen, with pinch zoom, next and previous arrows, and
 * buttons to download, set as wallpaper and share. Each handler checks the network when it runs
 * and picks one of two modes. Online, it walks `images` by `currentPage`, sharing that list and
 * its total with `MyApplication`, and POSTs for more items when the index passes the cached list.
 * Offline, it walks the `imagePaths` strings by `imagePosition`. Downloads end in a callback that
 * refreshes the download icon and then goes on to the wallpaper, share or "picked image" result. A
 * connectivity receiver, registered from `onStart` to `onStop`, closes the screen when the
 * connection state flips.
 */
package com.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.objects.Category;
import com.android.objects.ImageData;
import com.android.objects.MyQueue;
import com.smartmob.simple.mehndi.design.image.R;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.MyApplication;
import com.pelvavex.photosuit.api.ApiUrls;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.pelvavex.photosuit.dialog.DialogManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.task.ImageDownloadTask;
import com.pelvavex.photosuit.task.QueueDownloadCallback;
import com.pelvavex.photosuit.task.QueueDownloadTask;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.pelvavex.photosuit.util.Logger;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;

public class ImageDetailsDashActivity extends LocalBaseActivity {
    public String tag2 = getClass().getSimpleName();
    public DialogManager messageHelper = new DialogManager();
    public TextView noMediaText;
    public ImageView nextIcon;
    public ImageView previousIcon;
    public FrameLayout nextFrame;
    public FrameLayout previousFrame;
    /**
     * Index into `imagePaths`, used only in offline mode; it comes from the `image_position` extra
     * and stays between 0 and `imagePaths.size() - 1` because the offline arrows stop at both
     * ends.
     */
    public int imagePosition = 0;
    /**
     * Offline image sources, passed as the serializable `ARRAYLIST` extra. Each entry with its
     * first 22 characters removed is the key given to `AppUtils.isImageSaved` and
     * `findSavedImage`, so every entry must be at least 22 characters long.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ImageView downloadIcon;
    public ImageView wallpaperIcon;
    public ImageView shareIcon;
    public FrameLayout downloadFrame;
    public FrameLayout wallpaperFrame;
    public FrameLayout shareFrame;
    /**
     * Online items cached so far. It is reloaded from `MyApplication` in `refreshImageList`, and
     * server pages are appended to it in `ImagesResponseHandler.onSuccess`.
     */
    public ArrayList<ImageData> images = new ArrayList<>();
    /**
     * Index of the shown item in the server's whole list, not a page number. It starts from the
     * `start` extra, moves by one per arrow tap, and is sent as the start offset when more items
     * are fetched.
     */
    public int currentPage = 0;
    /**
     * Total item count on the server. It first comes from `total`, is then replaced by the value
     * stored in `MyApplication`, and later by `total_count` from each successful response. The
     * next arrow stops at `totalPages - 1`.
     */
    public int totalPages = 0;
    public ImageData currentImage;
    /**
     * When true, the screen works as a picker. The download button shows a check icon, the
     * wallpaper button is hidden, and a saved image ends the activity with its path as the result
     * instead of offering delete.
     */
    public boolean handleImage = false;
    /**
     * Only one request is in flight at a time. Each fetch cancels the previous client's requests
     * before making a new one, and `onDestroy` cancels and clears it.
     */
    public AsyncHttpClient httpClient;
    public ImageView fullPhotoView;
    public PhotoViewAttacher photoViewer;
    /**
     * Screen height, passed to `ApiUrls.getImageUrl` so the online URL asks for an image sized to
     * the display; it is set in `onCreate` before `initViews` can load anything.
     */
    public int requiredHeight;
    public boolean imageLoaded;
    /**
     * A new receiver is made on every `onStart` and unregistered in `onStop`, so it only listens
     * while the screen is visible.
     */
    public BroadcastReceiver connectivityReceiver;
    /**
     * Shared by the download, wallpaper and share frames. The download frame acts as a toggle: it
     * downloads when the image is not saved, returns it in picker mode, and otherwise deletes the
     * saved copy.
     */
    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == ImageDetailsDashActivity.this.downloadFrame) {
                if (AppUtils.isNetworkAvailable(ImageDetailsDashActivity.this.asFragmentActivity())) {
                    // Online, the saved-file check uses the server item's id. The offline branch
                    // below uses the trimmed path string as the key instead.
                    if (!AppUtils.isImageSaved(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.currentImage.id)) {
                        ImageDetailsDashActivity.this.downloadCurrentImage();
                    } else if (ImageDetailsDashActivity.this.handleImage) {
                        // Already saved in picker mode: return the existing file's path rather
                        // than downloading again.
                        ImageDetailsDashActivity.this.finishWithResult(AppUtils.findSavedImage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.currentImage.id));
                    } else {
                        // Already saved in normal mode: remove the saved copy, then refresh the
                        // icon so it goes back from delete to download. A null lookup leaves both
                        // untouched.
                        String findSavedImage = AppUtils.findSavedImage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.currentImage.id);
                        if (findSavedImage != null) {
                            AppUtils.removeFromDownload(ImageDetailsDashActivity.this.asFragmentActivity(), new File(findSavedImage));
                            ImageDetailsDashActivity.this.updateDownloadIconState();
                        }
                    }
                } else if (!AppUtils.isImageSaved(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.imagePaths.get(ImageDetailsDashActivity.this.imagePosition).substring(22))) {
                    ImageDetailsDashActivity.this.downloadCurrentImage();
                } else if (ImageDetailsDashActivity.this.handleImage) {
                    ImageDetailsDashActivity.this.finishWithResult(AppUtils.findSavedImage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.imagePaths.get(ImageDetailsDashActivity.this.imagePosition).substring(22)));
                } else {
                    String findSavedImage2 = AppUtils.findSavedImage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.imagePaths.get(ImageDetailsDashActivity.this.imagePosition).substring(22));
                    if (findSavedImage2 != null) {
                        AppUtils.removeFromDownload(ImageDetailsDashActivity.this.asFragmentActivity(), new File(findSavedImage2));
                        ImageDetailsDashActivity.this.updateDownloadIconState();
                    }
                }
            } else if (view == ImageDetailsDashActivity.this.wallpaperFrame) {
                ImageDetailsDashActivity.this.setAsWallpaper();
            } else if (view == ImageDetailsDashActivity.this.shareFrame) {
                ImageDetailsDashActivity.this.shareCurrentImage();
            }
        }
    };
    /**
     * Handles both arrows. Online, it loads and rotates ads, then moves through the server list.
     * Offline, it moves `imagePosition` within `imagePaths` and greys the arrow at either end
     * instead of moving.
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(ImageDetailsDashActivity.this.asFragmentActivity())) {
                // Ad work happens on every online arrow tap, even when the page does not change at
                // the first or last item.
                ImageDetailsDashActivity.this.loadInterstitialIfNeeded();
                ImageDetailsDashActivity.this.rotateAd();
                if (view == ImageDetailsDashActivity.this.nextFrame) {
                    ImageDetailsDashActivity.this.showNextPage();
                } else if (view == ImageDetailsDashActivity.this.previousFrame) {
                    ImageDetailsDashActivity.this.showPreviousPage();
                }
            } else if (view == ImageDetailsDashActivity.this.nextFrame) {
                // Example: with 3 paths and `imagePosition` 2, next only greys its arrow; at
                // position 1 it moves to 2 and `loadImageAtPosition` then greys next.
                if (ImageDetailsDashActivity.this.imagePosition >= ImageDetailsDashActivity.this.imagePaths.size() - 1) {
                    ImageDetailsDashActivity.this.tintNextArrowGrey();
                    return;
                }
                ImageDetailsDashActivity.this.imagePosition = ImageDetailsDashActivity.this.imagePosition + 1;
                ImageDetailsDashActivity.this.loadImageAtPosition();
            } else if (view == ImageDetailsDashActivity.this.previousFrame) {
                if (ImageDetailsDashActivity.this.imagePosition <= 0) {
                    ImageDetailsDashActivity.this.tintPreviousArrowGrey();
                    return;
                }
                ImageDetailsDashActivity.this.imagePosition = ImageDetailsDashActivity.this.imagePosition - 1;
                ImageDetailsDashActivity.this.loadImageAtPosition();
            }
        }
    };
    /**
     * Number of items asked for per server request; with `currentPage` 6 the request asks for
     * items starting at 6, six of them.
     */
    public int pageSize = 6;
    /**
     * Runs when a queued online download ends. A `false` result does nothing, with no message. On
     * success the file is found again by the photo id, and the queue's flags choose wallpaper,
     * share or a plain "downloaded" message.
     */
    public QueueDownloadCallback queueCallback = new QueueDownloadCallback() {
        @Override
        public void onQueueDownloaded(Boolean success, MyQueue myQueue) {
            if (success) {
                String findSavedImage = AppUtils.findSavedImage(ImageDetailsDashActivity.this.asFragmentActivity(), myQueue.photo.id);
                // A null or empty path means the saved file could not be found, so nothing
                // follows, including the picker result.
                if (findSavedImage != null && findSavedImage.length() != 0) {
                    Logger.debug("sdcardPath", findSavedImage);
                    File file = new File(findSavedImage);
                    // The new file is scanned so other apps' galleries can list it, and a local
                    // `image_downloaded` broadcast tells other screens in the app; a failing
                    // broadcast is only logged.
                    AppUtils.scanMediaFile(ImageDetailsDashActivity.this.asFragmentActivity(), file);
                    try {
                        LocalBroadcastManager.getInstance(ImageDetailsDashActivity.this.asFragmentActivity()).sendBroadcast(new Intent("image_downloaded"));
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    ImageDetailsDashActivity.this.updateDownloadIconState();
                    // `setAsWallpaper` is checked before `isShare`, so if both were set, only the
                    // wallpaper path would run.
                    if (myQueue.setAsWallpaper) {
                        ImageDetailsDashActivity.this.setWallpaper(findSavedImage);
                    } else if (myQueue.isShare) {
                        AdDefaults.shareImage(ImageDetailsDashActivity.this.asFragmentActivity(), findSavedImage, myQueue.photo.file);
                    } else {
                        ImageDetailsDashActivity.this.messageHelper.showMessage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.getString(R.string.Downloaded_successfully));
                    }
                    // In picker mode every successful download also ends the activity. The path is
                    // looked up by `currentImage`'s id, not by the queued photo's id.
                    if (ImageDetailsDashActivity.this.handleImage) {
                        ImageDetailsDashActivity.this.finishWithResult(AppUtils.findSavedImage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.currentImage.id));
                    }
                }
            }
        }
    };
    public QueueDownloadTask saveTask;
    public ImageDownloadTask imageTask;

    /**
     * Ends the activity with `RESULT_OK` and the saved path under `sdcardPath`. Online, the result
     * is set only after the interstitial ad closes, so the caller sees nothing until then.
     * Offline, it returns at once.
     */
    public void finishWithResult(String savedPath) {
        final Intent intent = new Intent();
        intent.putExtra("sdcardPath", savedPath);
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            showInterstitialAd(asFragmentActivity(), new LocalBaseActivity.AdClosedCallback() {
                @Override
                public void onAdClosed() {
                    ImageDetailsDashActivity.this.setResult(RESULT_OK, intent);
                    ImageDetailsDashActivity.this.finish();
                }
            });
            return;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Picks the download button icon: a check in picker mode, otherwise a download arrow for
     * unsaved images and a delete icon for saved ones. The key used for the saved check depends on
     * the mode, the same way as in the click handler.
     */
    public final void updateDownloadIconState() {
        if (this.handleImage) {
            this.downloadIcon.setImageResource(R.drawable.right);
        } else {
            this.downloadIcon.setImageResource(R.drawable.ic_down_white);
        }
        // Online this reads `currentImage`, so it must not run before an item has been chosen;
        // offline it reads `imagePaths` at `imagePosition`.
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            if (!AppUtils.isImageSaved(asFragmentActivity(), this.currentImage.id)) {
                if (this.handleImage) {
                    this.downloadIcon.setImageResource(R.drawable.right);
                } else {
                    this.downloadIcon.setImageResource(R.drawable.ic_down_white);
                }
            } else if (this.handleImage) {
                this.downloadIcon.setImageResource(R.drawable.right);
            } else {
                this.downloadIcon.setImageResource(R.drawable.ic_delete);
            }
        } else if (!AppUtils.isImageSaved(asFragmentActivity(), this.imagePaths.get(this.imagePosition).substring(22))) {
            if (this.handleImage) {
                this.downloadIcon.setImageResource(R.drawable.right);
            } else {
                this.downloadIcon.setImageResource(R.drawable.ic_down_white);
            }
        } else if (this.handleImage) {
            this.downloadIcon.setImageResource(R.drawable.right);
        } else {
            this.downloadIcon.setImageResource(R.drawable.ic_delete);
        }
    }

    /**
     * Only greys arrows. It never turns them white again, so callers that move away from an end,
     * `showNextPage` and `showPreviousPage`, whiten both before loading.
     */
    public final void checkLastImageState() {
        if (this.currentPage == this.totalPages - 1) {
            tintNextArrowGrey();
        }
        if (this.currentPage == 0) {
            tintPreviousArrowGrey();
        }
    }

    /**
     * Must run after `setContentView` and after `readIntentExtras`, because it reads `handleImage`
     * and `currentImage` and starts the first image load at its end.
     */
    public final void initViews() {
        this.noMediaText = (TextView) findViewById(R.id.imgNoMedia);
        this.noMediaText.setText(R.string.no_service_available);
        this.noMediaText.setVisibility(View.GONE);
        this.nextIcon = (ImageView) findViewById(R.id.img_next);
        this.nextFrame = (FrameLayout) findViewById(R.id.frm_next);
        this.nextFrame.setOnClickListener(this.navClickListener);
        this.previousIcon = (ImageView) findViewById(R.id.img_previous);
        this.previousFrame = (FrameLayout) findViewById(R.id.frm_previous);
        this.previousFrame.setOnClickListener(this.navClickListener);
        this.downloadIcon = (ImageView) findViewById(R.id.imgDownload);
        this.downloadFrame = (FrameLayout) findViewById(R.id.frmDownload);
        this.downloadFrame.setOnClickListener(this.actionClickListener);
        this.wallpaperIcon = (ImageView) findViewById(R.id.imgSetAsWallpaper);
        this.wallpaperFrame = (FrameLayout) findViewById(R.id.frmSetAsWallpaper);
        this.wallpaperFrame.setOnClickListener(this.actionClickListener);
        this.shareIcon = (ImageView) findViewById(R.id.imgShare);
        this.shareFrame = (FrameLayout) findViewById(R.id.frmShare);
        this.shareFrame.setOnClickListener(this.actionClickListener);
        if (this.handleImage) {
            this.downloadIcon.setImageResource(R.drawable.right);
            // `INVISIBLE` rather than `GONE` keeps the hidden wallpaper button's space, so the
            // other buttons do not shift in picker mode.
            this.wallpaperFrame.setVisibility(View.INVISIBLE);
        } else {
            this.downloadIcon.setImageResource(R.drawable.ic_down_white);
        }
        this.fullPhotoView = (ImageView) findViewById(R.id.imgFullPhoto);
        // The attacher adds zoom and pan to the plain `ImageView`; it is released in `onDestroy`.
        this.photoViewer = new PhotoViewAttacher(this.fullPhotoView);
        this.photoViewer.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Needs every icon view found above, since it sets a color filter on all five.
        applyColorFilters();
        // An item passed in the intent is shown directly. Otherwise both branches call
        // `updateCurrentImage`, which decides by network whether to use the cached list, fetch
        // from the server, or use the offline paths.
        if (this.currentImage != null) {
            loadFullImage();
        } else if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            updateCurrentImage();
        } else {
            updateCurrentImage();
        }
    }

    /**
     * Online loader: builds the URL for `currentImage` at `requiredHeight` and shows it through
     * the image loader. The listener below keeps the action buttons disabled while the bitmap is
     * loading.
     */
    public final void loadFullImage() {
        // Clearing the view first stops the previous image from showing while the next one loads.
        this.fullPhotoView.setImageBitmap(null);
        Logger.debug(this.tag2, "required_height:" + this.requiredHeight);
        this.imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), this.currentImage, this.requiredHeight, false), this.fullPhotoView, new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                try {
                    ImageDetailsDashActivity.this.setProgressVisible(false);
                    // The attacher has to recompute its zoom matrix once the view gets a new
                    // drawable, or it keeps the old image's bounds.
                    ImageDetailsDashActivity.this.photoViewer.update();
                    ImageDetailsDashActivity.this.imageLoaded = true;
                    ImageDetailsDashActivity.this.enableActionFrames();
                    ImageDetailsDashActivity.this.updateDownloadIconState();
                    ImageDetailsDashActivity.this.checkLastImageState();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            @Override
            public void onLoadingStarted(String str, View view) {
                ImageDetailsDashActivity.this.setProgressVisible(true);
                // The actions are turned off until loading completes. A failed load does not turn
                // them back on, so they stay disabled until a later load succeeds.
                ImageDetailsDashActivity.this.disableActionFrames();
            }

            @Override
            public void onLoadingFailed(String str, View view, FailReason failReason) {
                try {
                    ImageDetailsDashActivity.this.setProgressVisible(false);
                    ImageDetailsDashActivity.this.messageHelper.showMessage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.getString(R.string.Fail_to_load_image));
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            @Override
            public void onLoadingCancelled(String str, View view) {
                try {
                    ImageDetailsDashActivity.this.setProgressVisible(false);
                    ImageDetailsDashActivity.this.updateDownloadIconState();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    /**
     * Makes sure the save directory exists, then starts a `QueueDownloadTask` whose result reaches
     * `queueCallback`. If the directory lookup gives null or an empty string, nothing starts and
     * no message is shown.
     */
    public final void startSaveTask(Activity activity, MyQueue myQueue) {
        try {
            String ensureSaveDirectory = AppUtils.ensureSaveDirectory(asFragmentActivity(), true);
            if (ensureSaveDirectory != null && ensureSaveDirectory.length() != 0) {
                // The task is kept in `saveTask`, so a new call replaces the reference to any
                // earlier task.
                this.saveTask = new QueueDownloadTask(activity, myQueue, 1, this.queueCallback);
                this.saveTask.execute(new String[0]);
            }
        } catch (Exception e2) {
            Logger.error(e2);
        }
    }

    /**
     * Offline counterpart of `loadFullImage`. It sets both arrow tints from `imagePosition`, then
     * loads the path string through the image loader. With 3 paths at position 0 the previous
     * arrow turns grey and next turns white. `imagePaths` must not be empty here.
     */
    public final void loadImageAtPosition() {
        this.fullPhotoView.setImageBitmap(null);
        Logger.debug(this.tag2, "required_height:" + this.requiredHeight);
        if (this.imagePosition == this.imagePaths.size() - 1) {
            tintNextArrowGrey();
        } else {
            tintNextArrowWhite();
        }
        if (this.imagePosition == 0) {
            tintPreviousArrowGrey();
        } else {
            tintPreviousArrowWhite();
        }
        // Unlike the online loader, completion here does not call `checkLastImageState`, since the
        // tints were already set above.
        this.imageLoader.displayImage(this.imagePaths.get(this.imagePosition), this.fullPhotoView, new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                try {
                    ImageDetailsDashActivity.this.setProgressVisible(false);
                    ImageDetailsDashActivity.this.photoViewer.update();
                    ImageDetailsDashActivity.this.imageLoaded = true;
                    ImageDetailsDashActivity.this.enableActionFrames();
                    ImageDetailsDashActivity.this.updateDownloadIconState();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            @Override
            public void onLoadingStarted(String str, View view) {
                ImageDetailsDashActivity.this.setProgressVisible(true);
                ImageDetailsDashActivity.this.disableActionFrames();
            }

            @Override
            public void onLoadingFailed(String str, View view, FailReason failReason) {
                try {
                    ImageDetailsDashActivity.this.setProgressVisible(false);
                    ImageDetailsDashActivity.this.messageHelper.showMessage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.getString(R.string.Fail_to_load_image));
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            @Override
            public void onLoadingCancelled(String str, View view) {
                try {
                    ImageDetailsDashActivity.this.setProgressVisible(false);
                    ImageDetailsDashActivity.this.updateDownloadIconState();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    /**
     * Online, the current item is queued with both flags false, so `queueCallback` ends in the
     * "downloaded" message. Offline, the current path is saved by an `ImageDownloadTask`, and its
     * callback only refreshes the icon.
     */
    public final void downloadCurrentImage() {
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            MyQueue myQueue = new MyQueue();
            myQueue.photo = this.currentImage;
            myQueue.setAsWallpaper = false;
            myQueue.isShare = false;
            startSaveTask(asFragmentActivity(), myQueue);
        } else {
            try {
                String ensureSaveDirectory = AppUtils.ensureSaveDirectory(asFragmentActivity(), true);
                if (ensureSaveDirectory != null && ensureSaveDirectory.length() != 0) {
                    this.imageTask = new ImageDownloadTask(asFragmentActivity(), false, this.imagePaths.get(this.imagePosition), new ImageDownloadTask.Callback() {
                        @Override
                        public void onDownloaded() {
                            ImageDetailsDashActivity.this.updateDownloadIconState();
                        }
                    });
                    this.imageTask.execute(new String[0]);
                }
            } catch (Exception e2) {
                Logger.error(e2);
            }
        }
    }

    /**
     * Same two download paths as `downloadCurrentImage`, but each ends in `setWallpaper`. Online,
     * this happens through the queue flag; offline, the saved file is looked up again by the
     * trimmed path once the download finishes. The offline path downloads even if the file is
     * already saved.
     */
    public final void setAsWallpaper() {
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            MyQueue myQueue = new MyQueue();
            myQueue.photo = this.currentImage;
            myQueue.setAsWallpaper = true;
            myQueue.isShare = false;
            startSaveTask(asFragmentActivity(), myQueue);
        } else {
            try {
                String ensureSaveDirectory = AppUtils.ensureSaveDirectory(asFragmentActivity(), true);
                if (ensureSaveDirectory != null && ensureSaveDirectory.length() != 0) {
                    this.imageTask = new ImageDownloadTask(asFragmentActivity(), false, this.imagePaths.get(this.imagePosition), new ImageDownloadTask.Callback() {
                        @Override
                        public void onDownloaded() {
                            ImageDetailsDashActivity.this.updateDownloadIconState();
                            ImageDetailsDashActivity.this.setWallpaper(AppUtils.findSavedImage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.imagePaths.get(ImageDetailsDashActivity.this.imagePosition).substring(22)));
                        }
                    });
                    this.imageTask.execute(new String[0]);
                }
            } catch (Exception e2) {
                Logger.error(e2);
            }
        }
    }

    /**
     * Shares the saved file if there is one; otherwise it downloads first and shares when the
     * download finishes. Online, the share's last argument is the item's `file` field; offline, it
     * is the trimmed path key.
     */
    public void shareCurrentImage() {
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            if (!AppUtils.isImageSaved(asFragmentActivity(), this.currentImage.id)) {
                MyQueue myQueue = new MyQueue();
                myQueue.photo = this.currentImage;
                myQueue.setAsWallpaper = false;
                myQueue.isShare = true;
                startSaveTask(asFragmentActivity(), myQueue);
                // Ads are loaded and rotated only when an online share has to download first;
                // sharing an already saved file skips them.
                loadInterstitialIfNeeded();
                rotateAd();
            } else {
                AdDefaults.shareImage(asFragmentActivity(), AppUtils.findSavedImage(asFragmentActivity(), this.currentImage.id), this.currentImage.file);
            }
        } else if (!AppUtils.isImageSaved(asFragmentActivity(), this.imagePaths.get(this.imagePosition).substring(22))) {
            // Unlike the two methods above, this offline download is not inside a try block, so an
            // exception from the directory or task setup reaches the click listener.
            String ensureSaveDirectory = AppUtils.ensureSaveDirectory(asFragmentActivity(), true);
            if (ensureSaveDirectory != null && ensureSaveDirectory.length() != 0) {
                this.imageTask = new ImageDownloadTask(asFragmentActivity(), false, this.imagePaths.get(this.imagePosition), new ImageDownloadTask.Callback() {
                    @Override
                    public void onDownloaded() {
                        ImageDetailsDashActivity.this.updateDownloadIconState();
                        AdDefaults.shareImage(ImageDetailsDashActivity.this.asFragmentActivity(), AppUtils.findSavedImage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.imagePaths.get(ImageDetailsDashActivity.this.imagePosition).substring(22)), ImageDetailsDashActivity.this.imagePaths.get(ImageDetailsDashActivity.this.imagePosition).substring(22));
                    }
                });
                this.imageTask.execute(new String[0]);
            }
        } else {
            AdDefaults.shareImage(asFragmentActivity(), AppUtils.findSavedImage(asFragmentActivity(), this.imagePaths.get(this.imagePosition).substring(22)), this.imagePaths.get(this.imagePosition).substring(22));
        }
    }

    /**
     * Hands a saved file to the system "Set as" chooser. The file is first scanned so that
     * `MediaScannerConnection` returns a content `Uri` for it. A path that is not a regular file
     * does nothing. A null path throws inside the try, which hides the progress and shows the
     * load-failure message.
     */
    public void setWallpaper(String path) {
        try {
            final File file = new File(path);
            if (file.isFile()) {
                // The scan callback runs off the main thread, which is why the intent work below
                // is posted with `runOnUiThread`.
                MediaScannerConnection.scanFile(asFragmentActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, final Uri uri) {
                        try {
                            ImageDetailsDashActivity.this.asFragmentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageDetailsDashActivity.this.setProgressVisible(false);
                                    Logger.debug(ImageDetailsDashActivity.this.tag2, "picUri : " + String.valueOf(uri));
                                    try {
                                        final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                                        intent.addCategory("android.intent.category.DEFAULT");
                                        intent.setDataAndType(uri, "image/*");
                                        intent.putExtra("mimeType", "image/*");
                                        if (AppUtils.isNetworkAvailable(ImageDetailsDashActivity.this.asFragmentActivity())) {
                                            ImageDetailsDashActivity.this.showInterstitialAd(ImageDetailsDashActivity.this.asFragmentActivity(), new LocalBaseActivity.AdClosedCallback() {
                                                @Override
                                                public void onAdClosed() {
                                                    ImageDetailsDashActivity.this.startActivity(Intent.createChooser(intent, "Set as:"));
                                                }
                                            });
                                        } else {
                                            ImageDetailsDashActivity.this.startActivity(Intent.createChooser(intent, "Set as:"));
                                        }
                                    } catch (Exception e) {
                                        // If building or starting the `ATTACH_DATA` chooser
                                        // throws, a plain `VIEW` intent for the same `Uri` is
                                        // tried, with the same ad gating.
                                        Logger.error(e);
                                        try {
                                            final Intent intent2 = new Intent();
                                            intent2.setAction("android.intent.action.VIEW");
                                            intent2.setDataAndType(uri, "image/*");
                                            if (AppUtils.isNetworkAvailable(ImageDetailsDashActivity.this.asFragmentActivity())) {
                                                ImageDetailsDashActivity.this.showInterstitialAd(ImageDetailsDashActivity.this.asFragmentActivity(), new LocalBaseActivity.AdClosedCallback() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        ImageDetailsDashActivity.this.startActivity(intent2);
                                                    }
                                                });
                                            } else {
                                                ImageDetailsDashActivity.this.startActivity(intent2);
                                            }
                                        } catch (Exception e2) {
                                            Logger.error(e2);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e2) {
                            Logger.error(e2);
                            ImageDetailsDashActivity.this.setProgressVisible(false);
                            ImageDetailsDashActivity.this.messageHelper.showMessage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.getString(R.string.Fail_to_load_image));
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(e);
            setProgressVisible(false);
            this.messageHelper.showMessage(asFragmentActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    /**
     * Stores the list and total count in `MyApplication`. `refreshImageList` reads them back, and
     * that is how the loaded items outlive this activity.
     */
    public void saveImagesToApp(Context context, ArrayList<ImageData> arrayList, int totalCount) {
        try {
            MyApplication myApplication = (MyApplication) context.getApplicationContext();
            myApplication.setImageList(arrayList);
            myApplication.setImageIndex(totalCount);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void applyColorFilters() {
        // Multiplying by white leaves each pixel unchanged, so this resets all icons to their own
        // colors. The grey tint methods multiply by #424242 instead to dim an arrow.
        int parseColor = Color.parseColor("#FFFFFF");
        this.nextIcon.setColorFilter(parseColor, PorterDuff.Mode.MULTIPLY);
        this.previousIcon.setColorFilter(parseColor, PorterDuff.Mode.MULTIPLY);
        this.downloadIcon.setColorFilter(parseColor, PorterDuff.Mode.MULTIPLY);
        this.wallpaperIcon.setColorFilter(parseColor, PorterDuff.Mode.MULTIPLY);
        this.shareIcon.setColorFilter(parseColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_details);
        // Order matters: the intent extras set the mode, position and `currentImage`; the loader
        // must exist before `initViews` starts a load; and the cached list must be read before
        // `updateCurrentImage` indexes it.
        readIntentExtras();
        initImageLoader();
        // This replaces `totalPages` read from the `total` extra with the count held in
        // `MyApplication`, unless reading it throws.
        refreshImageList(asFragmentActivity());
        this.requiredHeight = AdDefaults.getScreenHeight(asFragmentActivity());
        initViews();
        // The banner ad layout is set up only when the screen opens online.
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            setupAdLayout(R.id.adLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Logger.debug(this.tag2, "onDestroyView::");
            // Releases the zoom attacher's hold on the image view. Each cleanup step has its own
            // try, so a failure in one does not skip the other.
            if (this.photoViewer != null) {
                this.photoViewer.cleanup();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        try {
            if (this.httpClient != null) {
                // `true` lets running requests be interrupted. Clearing the field stops a later
                // fetch from cancelling through a client that is already finished.
                this.httpClient.cancelRequests(asFragmentActivity(), true);
                this.httpClient = null;
            }
        } catch (Exception e2) {
            Logger.error(e2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The stored `Internet_Connected` flag, false by default, is compared with the
                // current state. Only a real change acts: it stores the new state, shows a toast,
                // dismisses any open dialog, and finishes with result code 9999.
                if (AppUtils.getPrefBoolean(ImageDetailsDashActivity.this.asFragmentActivity(), "Internet_Connected", Boolean.FALSE) != AppUtils.isNetworkAvailable(ImageDetailsDashActivity.this.asFragmentActivity())) {
                    AppUtils.putPrefBoolean(ImageDetailsDashActivity.this.asFragmentActivity(), "Internet_Connected", AppUtils.isNetworkAvailable(ImageDetailsDashActivity.this.asFragmentActivity()));
                    if (AppUtils.isNetworkAvailable(ImageDetailsDashActivity.this.asFragmentActivity())) {
                        Toast.makeText(context, "Internet Connection Enabled.\nPlease Wait ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Internet Connection Disabled.\nPlease Wait ", Toast.LENGTH_SHORT).show();
                    }
                    if (ImageDetailsDashActivity.this.messageHelper.isShowing()) {
                        ImageDetailsDashActivity.this.messageHelper.dismiss();
                    }
                    // 9999 is the result code this screen returns for a connectivity change, so
                    // the caller can tell it apart from `RESULT_OK`.
                    ImageDetailsDashActivity.this.setResult(9999, new Intent());
                    ImageDetailsDashActivity.this.finish();
                }
            }
        };
        // Registered on every `onStart` and removed in `onStop`, so each registration is paired
        // with one unregister.
        registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.connectivityReceiver != null) {
            unregisterReceiver(this.connectivityReceiver);
        }
    }

    /**
     * Called while an image or server page is loading, so download, wallpaper and share cannot act
     * on a stale or half-loaded image.
     */
    public final void disableActionFrames() {
        this.downloadFrame.setEnabled(false);
        this.wallpaperFrame.setEnabled(false);
        this.shareFrame.setEnabled(false);
    }

    /**
     * Multiplying by dark grey dims the arrow to show there is no further item in that direction.
     */
    public final void tintNextArrowGrey() {
        this.nextIcon.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.MULTIPLY);
    }

    public final void tintPreviousArrowGrey() {
        this.previousIcon.setColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.MULTIPLY);
    }

    public final void enableActionFrames() {
        this.downloadFrame.setEnabled(true);
        this.wallpaperFrame.setEnabled(true);
        this.shareFrame.setEnabled(true);
    }

    /**
     * Multiplying by white restores the arrow's own colors when it can be used again.
     */
    public final void tintNextArrowWhite() {
        this.nextIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
    }

    public final void tintPreviousArrowWhite() {
        this.previousIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Replaces `images` with the application's list and `totalPages` with its stored count. If the
     * application list is null or the cast fails, the exception is logged, and `images` may
     * already have been cleared.
     */
    public void refreshImageList(Context context) {
        try {
            MyApplication myApplication = (MyApplication) context.getApplicationContext();
            this.images.clear();
            this.images.addAll(myApplication.getImageList());
            this.totalPages = myApplication.getImageIndex();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Shows the item at `currentPage`. Online, it uses the cached item when `images` has one at
     * that index, or else fetches the next server batch and lets the response handler call back
     * here. Offline, it shows the path at `imagePosition`. Exceptions are logged, not rethrown.
     */
    public final void updateCurrentImage() {
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            try {
                if (this.currentPage == this.totalPages - 1) {
                    tintNextArrowGrey();
                }
                // Example: with 6 cached items, `currentPage` 5 shows `images.get(5)`, while
                // `currentPage` 6 fetches more with request type 1.
                if (this.images.size() > this.currentPage) {
                    this.currentImage = this.images.get(this.currentPage);
                    loadFullImage();
                } else {
                    fetchImagesFromServer(1);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            try {
                if (this.currentPage == this.totalPages - 1) {
                    tintNextArrowGrey();
                }
                // The offline branch ignores `currentPage` for the image itself and uses
                // `imagePosition`.
                loadImageAtPosition();
            } catch (Exception e2) {
                Logger.error(e2);
            }
        }
    }

    /**
     * Sends a POST for `pageSize` items starting at `currentPage`, and passes `requestType` to the
     * handler so a failed or empty reply can undo the page move. Offline, it shows a connection
     * alert instead.
     */
    public final void fetchImagesFromServer(int requestType) {
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            try {
                RequestParams params = ApiUrls.buildRequestParams(asFragmentActivity(), String.valueOf(this.currentPage), String.valueOf(this.pageSize));
                // Cancelling the earlier client means only the newest request's reply reaches the
                // UI.
                if (this.httpClient != null) {
                    this.httpClient.cancelRequests(asFragmentActivity(), true);
                }
                this.httpClient = new AsyncHttpClient();
                // The timeout is in milliseconds, so 60000 is one minute. The user agent comes
                // from preferences and is an empty string when none is stored.
                this.httpClient.setTimeout(60000);
                this.httpClient.setEnableRedirects(true);
                this.httpClient.setUserAgent(AppUtils.getPrefString(asFragmentActivity(), "User_Agent", ""));
                this.httpClient.post(asFragmentActivity(), ApiUrls.getImagesUrl(asFragmentActivity()), params, new ImagesResponseHandler(requestType));
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            this.messageHelper.showAlertDialog(asFragmentActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
    }

    /**
     * Reads all optional extras; any missing key leaves the field's default. `start` and `total`
     * are parsed from strings with `Integer.parseInt`, so a non-numeric value throws out of
     * `onCreate`.
     */
    public final void readIntentExtras() {
        Logger.debug(this.tag2, "getIntentData:1:");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Logger.debug(this.tag2, "getIntentData:2:");
            if (extras.containsKey("start")) {
                this.currentPage = Integer.parseInt(extras.getString("start"));
            }
            if (extras.containsKey("total")) {
                this.totalPages = Integer.parseInt(extras.getString("total"));
            }
            if (extras.containsKey("Category")) {
                String imageJson = extras.getString("Category");
                Logger.debug(this.tag2, "Category Image Deatails::" + imageJson);
                // The `Category` extra holds one item as JSON. When it is present, `initViews`
                // shows it directly instead of indexing the cached list.
                this.currentImage = new Gson().fromJson(imageJson, ImageData.class);
            }
            if (extras.containsKey("isHandleimage")) {
                this.handleImage = extras.getBoolean("isHandleimage", false);
            }
            if (extras.containsKey("image_position")) {
                this.imagePosition = extras.getInt("image_position");
            }
            if (extras.containsKey("ARRAYLIST")) {
                try {
                    // If the value is not an `ArrayList`, the cast throws, the error is logged,
                    // and `imagePaths` keeps its empty list.
                    this.imagePaths = (ArrayList) extras.getSerializable("ARRAYLIST");
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * Moves one item forward if one exists. Example: with `totalPages` 5, `currentPage` 3 becomes
     * 4, and `updateCurrentImage` then greys next because 4 equals 5 - 1. At 4, nothing moves and
     * next is greyed.
     */
    public final void showNextPage() {
        if (this.currentPage < this.totalPages - 1) {
            this.currentPage++;
            tintNextArrowWhite();
            tintPreviousArrowWhite();
            updateCurrentImage();
            return;
        }
        tintNextArrowGrey();
    }

    /**
     * Moves one item back if `currentPage` is above 0, whitening both arrows before loading. At 0
     * it only greys previous.
     */
    public final void showPreviousPage() {
        if (this.currentPage > 0) {
            this.currentPage--;
            tintNextArrowWhite();
            tintPreviousArrowWhite();
            updateCurrentImage();
            return;
        }
        tintPreviousArrowGrey();
    }

    /**
     * Receives the item fetch started in `fetchImagesFromServer`. It appends new items, applies
     * service and ad flags from the status code, shares the list through `MyApplication`, and
     * shows the current item again.
     */
    public class ImagesResponseHandler extends AsyncHttpResponseHandler {
        // 1 = next page, -1 = previous page, 0 = first page; used to undo the page change when nothing is returned
        public int requestType;

        public ImagesResponseHandler(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            try {
                // `requestType` 1 means the page was moved forward before the fetch, so on failure
                // it is moved back. Example: `currentPage` 6 with 6 cached items drops to 5, and
                // `updateCurrentImage` shows `images.get(5)`.
                Logger.debug(ImageDetailsDashActivity.this.tag2, "error:" + error.getMessage());
                ImageDetailsDashActivity.this.setProgressVisible(false);
                if (this.requestType == 1) {
                    ImageDetailsDashActivity.this.currentPage = ImageDetailsDashActivity.this.currentPage - 1;
                }
                ImageDetailsDashActivity.this.updateCurrentImage();
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            try {
                ImageDetailsDashActivity.this.setProgressVisible(false);
                // Runs after success or failure. It hides the progress indicator and turns the
                // actions back on, even if `updateCurrentImage` has just started another load.
                ImageDetailsDashActivity.this.enableActionFrames();
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                ImageDetailsDashActivity.this.disableActionFrames();
                ImageDetailsDashActivity.this.setProgressVisible(true);
                // The view is cleared so the previous image is not shown while the new batch
                // loads.
                ImageDetailsDashActivity.this.fullPhotoView.setImageResource(android.R.color.transparent);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // An empty body skips all the status handling at the bottom and only shows "no
                // images found", with no page undo and no reload.
                String response = new String(responseBody, "UTF-8");
                if (response.length() > 0) {
                    Logger.debug(ImageDetailsDashActivity.this.tag2, "getImages response:" + response);
                    Category category = new Gson().fromJson(response, Category.class);
                    // Status 0 means no items: show the no-media text, undo the page move for the
                    // given request type (type 0 goes back to item 0), and show a message.
                    if (category != null && category.statuscode == 0) {
                        if (ImageDetailsDashActivity.this.noMediaText.getVisibility() == View.GONE) {
                            ImageDetailsDashActivity.this.noMediaText.setVisibility(View.VISIBLE);
                        }
                        if (this.requestType == 1) {
                            ImageDetailsDashActivity.this.currentPage = ImageDetailsDashActivity.this.currentPage - 1;
                        } else if (this.requestType == -1) {
                            ImageDetailsDashActivity.this.currentPage = ImageDetailsDashActivity.this.currentPage + 1;
                        } else if (this.requestType == 0) {
                            ImageDetailsDashActivity.this.currentPage = 0;
                        }
                        ImageDetailsDashActivity.this.messageHelper.showMessage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.getString(R.string.No_images_found));
                    } else if (category == null || category.statuscode != 3) {
                        // Any reply other than status 1 or 2 with a non-empty item list also means
                        // nothing usable arrived. This branch undoes only a forward move.
                        if (category == null || ((category.statuscode != 1 && category.statuscode != 2) || category.imageData == null || category.imageData.isEmpty())) {
                            if (ImageDetailsDashActivity.this.noMediaText.getVisibility() == View.VISIBLE) {
                                ImageDetailsDashActivity.this.noMediaText.setVisibility(View.GONE);
                            }
                            if (this.requestType == 1) {
                                ImageDetailsDashActivity.this.currentPage = ImageDetailsDashActivity.this.currentPage - 1;
                            }
                            ImageDetailsDashActivity.this.messageHelper.showMessage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.getString(R.string.No_images_found));
                        } else {
                            if (ImageDetailsDashActivity.this.noMediaText.getVisibility() == View.VISIBLE) {
                                ImageDetailsDashActivity.this.noMediaText.setVisibility(View.GONE);
                            }
                            // Status 1 or 2 with items clears the no-service flag. Status 2 also
                            // turns ads off and releases the banner, while 1 turns ads back on.
                            AppUtils.putPrefBoolean(ImageDetailsDashActivity.this.asFragmentActivity(), Constants.NO_SERVICE_KEY, Boolean.FALSE);
                            if (category.statuscode == 2) {
                                AppUtils.putPrefBoolean(ImageDetailsDashActivity.this.asFragmentActivity(), Constants.AD_DISABLED_KEY, Boolean.TRUE);
                                ImageDetailsDashActivity.this.releaseBannerAd();
                            } else {
                                AppUtils.putPrefBoolean(ImageDetailsDashActivity.this.asFragmentActivity(), Constants.AD_DISABLED_KEY, Boolean.FALSE);
                            }
                            // The server's total replaces the local count, which in turn moves the
                            // next arrow's limit.
                            ImageDetailsDashActivity.this.totalPages = Integer.valueOf(category.total_count);
                            // New items are appended, so an item's index in `images` matches the
                            // start offset it was fetched with, as long as batches arrive in
                            // order.
                            for (int i2 = 0; i2 < category.imageData.size(); i2++) {
                                ImageDetailsDashActivity.this.images.add(category.imageData.get(i2));
                            }
                        }
                    } else {
                        // Status 3 means the service is unavailable. It undoes the page move, sets
                        // the no-service flag, and shows a blocking dialog instead of a short
                        // message.
                        if (ImageDetailsDashActivity.this.noMediaText.getVisibility() == View.GONE) {
                            ImageDetailsDashActivity.this.noMediaText.setVisibility(View.VISIBLE);
                        }
                        if (this.requestType == 1) {
                            ImageDetailsDashActivity.this.currentPage = ImageDetailsDashActivity.this.currentPage - 1;
                        } else if (this.requestType == -1) {
                            ImageDetailsDashActivity.this.currentPage = ImageDetailsDashActivity.this.currentPage + 1;
                        } else if (this.requestType == 0) {
                            ImageDetailsDashActivity.this.currentPage = 0;
                        }
                        AppUtils.putPrefBoolean(ImageDetailsDashActivity.this.asFragmentActivity(), Constants.NO_SERVICE_KEY, Boolean.TRUE);
                        ImageDetailsDashActivity.this.messageHelper.showMessageDialog(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.getString(R.string.no_service_available), false, true);
                    }
                    // For every non-empty reply, the list is stored and read back so `images` and
                    // `totalPages` match `MyApplication`. `updateCurrentImage` then shows the item
                    // at the possibly undone `currentPage`.
                    ImageDetailsDashActivity.this.saveImagesToApp(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.images, ImageDetailsDashActivity.this.totalPages);
                    ImageDetailsDashActivity.this.refreshImageList(ImageDetailsDashActivity.this.asFragmentActivity());
                    ImageDetailsDashActivity.this.updateCurrentImage();
                    return;
                }
                // Reached only for an empty body, since every parsed reply returns above. A JSON
                // parse error is caught below and only logged.
                ImageDetailsDashActivity.this.messageHelper.showMessage(ImageDetailsDashActivity.this.asFragmentActivity(), ImageDetailsDashActivity.this.getString(R.string.No_images_found));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
