/*
 * Shows saved frames full screen with pinch zoom, lets the user step through them, and offers
 * delete, set-as-wallpaper and share actions for the frame on screen. onCreate reads the start
 * index, total and an optional JSON frame from the intent, posts a reload of the saved-frame list
 * to reloadHandler, then wires the views; when no frame came in the intent, a second post shows
 * the frame at currentIndex once the list is filled. Deleting a frame reloads the list and
 * handleBackNavigation picks the frame to show next, or leaves the screen if none remain.
 * Navigation taps also drive interstitial loading and ad rotation.
 */
package com.pelvavex.photosuit;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import com.android.objects.FrameData;
import com.pelvavex.photosuit.api.ApiUrls;
import com.pelvavex.photosuit.dialog.DialogManager;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import com.smartmob.simple.mehndi.design.image.R;

import java.io.File;
import java.util.ArrayList;

public class ImageViewsActivity extends LocalBaseActivity
{
  public ImageView fullPhotoView;
  public String className = getClass().getSimpleName();
  public FrameData frameData;
  /**
   * Shows the user-facing messages, such as a missing file or an image that failed to load.
   */
  public DialogManager toaster = new DialogManager();
  /**
   * Attached to fullPhotoView in initViews; it must be told through update() whenever a new bitmap
   * lands so its zoom matrix matches the new drawable.
   */
  public uk.co.senab.photoview.PhotoViewAttacher zoomHelper;
  public ImageView shareImage, deleteImage, wallpaperImage;
  public FrameLayout shareFrame, deleteFrame, wallpaperFrame;
  public ImageView nextIcon, previousIcon;
  public FrameLayout nextFrame, previousFrame;
  public ArrayList<FrameData> frameList = new ArrayList<FrameData>();
  /**
   * currentIndex is the position in frameList being shown; totalCount is the bound used by
   * navigation, first taken from the intent and then replaced by the list size on each reload.
   */
  public int currentIndex = 0, totalCount = 0;
  /**
   * Registered as a field initializer so it exists before the activity is created; it launches the
   * system delete-confirmation prompt and hands the result to onDeleteResult.
   */
  public final androidx.activity.result.ActivityResultLauncher<IntentSenderRequest> deleteRequestLauncher =
          registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(), this::onDeleteResult);
  public View.OnClickListener actionClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v)
    {
      if (frameData == null)
        return;
      // Deletion first tries AppUtils.removeFromDownload; if that returns false it falls back to
      // deleting the MediaStore row that matches the file path.
      if (v == deleteFrame)
      {
        if (frameData.sdcardPath != null && frameData.sdcardPath.length() > 0)
        {
          File file = new File(frameData.sdcardPath);

          boolean deleted = AppUtils.removeFromDownload(ImageViewsActivity.this, file);
          if (deleted)
            reloadFrames(1);
          else {
            Uri fileUri = findMediaUri(ImageViewsActivity.this, file.getAbsolutePath());
            ContentResolver contentResolver = getContentResolver();
            try {
              if (fileUri != null){
                contentResolver.delete(fileUri, null, null);
                reloadFrames(1);
              }
              else
              {

                // Runs the same path lookup a second time and deletes only if it now finds a row;
                // if both lookups return null nothing is deleted and no message is shown.
                fileUri = findMediaUri(ImageViewsActivity.this, file.getAbsolutePath());

                if (fileUri != null)
                {
                  contentResolver.delete(fileUri, null, null);
                  reloadFrames(1);
                }

              }
            } catch (SecurityException e) {
              // A SecurityException here means the app may not delete this media item directly, so
              // the user is asked to confirm through a system prompt.
              PendingIntent pendingIntent = null;


              // On API 30 and above a delete request is built for the single Uri; on API 29 the
              // prompt comes from the RecoverableSecurityException itself; below 29 no prompt is
              // made.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(fileUri);
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, uris);

              } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                if (e instanceof RecoverableSecurityException) {
                  pendingIntent = ((RecoverableSecurityException) e).getUserAction().getActionIntent();
                }

              }


              // When no prompt could be built, the exception ends here with no message and the
              // list is not reloaded.
              if (pendingIntent != null) {
                IntentSender sender = pendingIntent.getIntentSender();

                IntentSenderRequest intentSenderRequest=
                        new IntentSenderRequest.Builder(sender)
                                .build();

                deleteRequestLauncher.launch(intentSenderRequest);
              }

            }

          }

        }
        else
        {
          toaster.showMessage(ImageViewsActivity.this, getString(R.string.Picture_not_exist_in_memory_card));
        }
      }
      else if (v == wallpaperFrame)
      {
        setAsWallpaper();
      }
      else if (v == shareFrame)
      {
        shareImage();
      }

    }
  };
  public View.OnClickListener navClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {

      if (view == nextFrame)
      {
        showNextFrame();
      }
      else if (view == previousFrame)
      {
        showPreviousFrame();
      }

    }
  };
  public Handler reloadHandler = new Handler();

  /**
   * Reloads and repositions only when the user accepted the system delete prompt; a cancel leaves
   * the current frame as it is.
   */
  private void onDeleteResult(ActivityResult activityResult) {
    Logger.logDebug("TAG", ":IntentSenderRequest deletefile" +activityResult.getResultCode());
    if (activityResult.getResultCode() == RESULT_OK)
      reloadFrames(1);
  }


  /**
   * Posting to the main-thread handler puts the reload after work already queued, so in onCreate
   * the runnable posted by initViews runs after this one and sees a filled list. what equal to 1
   * means a frame was just deleted and a new position must be chosen.
   */
  public void reloadFrames(final int what) {
    reloadHandler.post(new Runnable() {
      @Override
      public void run() {
        frameList.clear();
        frameList.addAll(AppUtils.getSavedFrames());
        totalCount = frameList.size();
        if (what == 1)
          handleBackNavigation();

      }
    });
  }

  public final void disableActionButtons() {
    deleteFrame.setEnabled(false);
    wallpaperFrame.setEnabled(false);
    shareFrame.setEnabled(false);
  }

  /**
   * MULTIPLY with a mid grey darkens the icon to mark that there is no next frame.
   */
  public final void dimNextIcon() {
    String newColor = "#4D4D4D";
    int colorNe = Color.parseColor(newColor); //The color u want
    nextIcon.setColorFilter(colorNe, PorterDuff.Mode.MULTIPLY);
  }

  public final void dimPreviousIcon() {
    String newColor = "#4D4D4D";
    int colorNe = Color.parseColor(newColor); //The color u want
    previousIcon.setColorFilter(colorNe, PorterDuff.Mode.MULTIPLY);
  }

  public final void enableActionButtons() {
    deleteFrame.setEnabled(true);
    wallpaperFrame.setEnabled(true);
    shareFrame.setEnabled(true);
  }

  /**
   * MULTIPLY with white keeps the icon's own colours, which undoes the dimming.
   */
  public final void lightenNextIcon() {
    String newColor = "#FFFFFF";
    int colorNe = Color.parseColor(newColor); //The color u want
    nextIcon.setColorFilter(colorNe, PorterDuff.Mode.MULTIPLY);

  }

  public final void lightenPreviousIcon() {
    String newColor = "#FFFFFF";
    int colorNe = Color.parseColor(newColor); //The color u want
    previousIcon.setColorFilter(colorNe, PorterDuff.Mode.MULTIPLY);

  }

  /**
   * Finds the MediaStore image row whose DATA column equals the given path and builds its content
   * Uri from the row's _ID; returns null when the query fails or no row matches. Only the first
   * matching row is used, and the cursor is closed on both paths.
   */
  public Uri findMediaUri(Context context, String internalStoragePath) {
    Cursor cursor = getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.Images.Media._ID},
            MediaStore.Images.Media.DATA + " = ?",
            new String[]{internalStoragePath},
            null);

    if (cursor != null && cursor.moveToFirst()) {
      long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
      Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
      cursor.close();
      return uri;
    }

    if (cursor != null)
      cursor.close();

    return null;
  }
  /**
   * The size check keeps an out-of-range index from throwing; in that case frameData and the image
   * stay as they were.
   */
  public final void showCurrentFrame() {

    try {
       if (frameList.size() > currentIndex)
      {
        frameData = frameList.get(currentIndex);
        loadFullImage();

      }
    } catch (Exception e) {
      Logger.logError(e);
    }

  }

  /**
   * start and total arrive as strings and are parsed to ints, so a value that is not a whole
   * number throws NumberFormatException here. FrameCategory holds one frame as JSON and is read
   * with Gson into frameData.
   */
  public final void readIntentExtras() {
    Bundle bundle = getIntent().getExtras();

    if (bundle != null) {
      if (bundle.containsKey("start"))
        currentIndex = Integer.parseInt(bundle.getString("start"));
      if (bundle.containsKey("total"))
        totalCount = Integer.parseInt(bundle.getString("total"));

      if (bundle.containsKey("FrameCategory")) {
        String data = bundle.getString("FrameCategory");
        Logger.logDebug(className, "FrameCategory Image Deatails::" + data);
        frameData = new com.google.gson.Gson().fromJson(data, FrameData.class);


      }

    }
  }

  /**
   * Moves forward only while currentIndex is below totalCount minus one; for a list of 3 the last
   * allowed index is 2. At the end it dims the next icon instead. Both branches run the
   * interstitial and ad-rotation calls.
   */
  public final void showNextFrame() {
    if (currentIndex < totalCount - 1) {
      currentIndex++;
      lightenNextIcon();
      lightenPreviousIcon();
      showCurrentFrame();
      loadInterstitialIfNeeded();
      rotateAd();
    } else  {
      dimNextIcon();
      loadInterstitialIfNeeded();
      rotateAd();
    }
  }

  /**
   * Mirror of showNextFrame: steps back while the index is above 0, otherwise dims the previous
   * icon.
   */
  public final void showPreviousFrame() {
    if (currentIndex > 0) {
      currentIndex--;
      lightenNextIcon();
      lightenPreviousIcon();
      showCurrentFrame();
      loadInterstitialIfNeeded();
      rotateAd();
    } else {
      dimPreviousIcon();
      loadInterstitialIfNeeded();
      rotateAd();
    }
  }

  /**
   * Dims only; the icons are lightened again by the navigation methods when the index moves.
   */
  public final void updateNavigationIcons() {
    if (currentIndex == totalCount - 1) {
      dimNextIcon();
    }

    if (currentIndex == 0) {
      dimPreviousIcon();
    }
  }


  /**
   * Every view must be looked up here before any listener, image load or tint call, since those
   * methods dereference these fields without null checks.
   */
  public final void initViews() {


    nextIcon = findViewById(R.id.img_next);
    nextFrame = findViewById(R.id.frm_next);
    nextFrame.setOnClickListener(navClickListener);

    previousIcon = findViewById(R.id.img_previous);
    previousFrame = findViewById(R.id.frm_previous);
    previousFrame.setOnClickListener(navClickListener);

    shareImage = findViewById(R.id.imgShare);
    shareFrame = findViewById(R.id.frmShare);
    shareFrame.setOnClickListener(actionClickListener);

    deleteImage = findViewById(R.id.imgDownload);
    deleteImage.setImageResource(R.drawable.ic_delete);

    deleteFrame = findViewById(R.id.frmDownload);
    deleteFrame.setOnClickListener(actionClickListener);

    wallpaperImage = findViewById(R.id.imgSetAsWallpaper);
    wallpaperFrame = findViewById(R.id.frmSetAsWallpaper);
    wallpaperFrame.setOnClickListener(actionClickListener);

    fullPhotoView = findViewById(R.id.imgFullPhoto);
    zoomHelper = new uk.co.senab.photoview.PhotoViewAttacher(fullPhotoView);
    zoomHelper.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


    tintActionIcons();


    // A frame passed in the intent is shown at once; otherwise the frame comes from the list once
    // the reload has run.
    if (frameData != null) {
      loadFullImage();
    } else {
      // after reloadFrames has filled the list
      reloadHandler.post(this::showCurrentFrame);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Always hide progress
    setProgressVisible(false);
  }

  /**
   * Set once the first image finishes loading; it is not reset when another frame loads.
   */
  public boolean imageLoaded;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_views);

    readIntentExtras();
    initImageLoader();
    reloadFrames(0);

    initViews();
    if (AppUtils.isNetworkAvailable(this)) {
      setupAdLayout(R.id.adLayout);
    }

  }

  @Override
  public void onDestroy() {
    try {
      resetBannerAd(true);


    } catch (Exception e) {
      Logger.logError(e);
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }


  /**
   * Clears the old picture first so a stale frame is not left on screen while the next one
   * downloads. The listener keeps the action buttons disabled while loading and turns them back on
   * at the end, whether loading succeeded or failed.
   */
  public final void loadFullImage() {
    fullPhotoView.setImageResource(android.R.color.transparent);

    fullPhotoView.setImageBitmap(null);

    imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameData), fullPhotoView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
          setProgressVisible(false);

          // Recomputes zoom and bounds for the new bitmap; without it the attacher keeps the
          // previous image's scaling.
          zoomHelper.update();

          imageLoaded = true;
          enableActionButtons();
          updateNavigationIcons();

        } catch (Exception e) {
          Logger.logError(e);
        }
      }

      @Override
      public void onLoadingStarted(String imageUri, View view) {
          setProgressVisible(true);
          disableActionButtons();
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        try {
          setProgressVisible(false);
          enableActionButtons();

          toaster.showMessage(asFragmentActivity(), getString(R.string.Fail_to_load_image));
        } catch (Exception e) {
          Logger.logError(e);
        }
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {
        try {
          setProgressVisible(false);
        } catch (Exception e) {
          Logger.logError(e);
        }
      }
    });
  }

  /**
   * Only frames that have a local file path can be used; for others the user is told the picture
   * is not on the card.
   */
  public final void setAsWallpaper() {
    String pathToAttach = frameData.sdcardPath;

    if (pathToAttach != null && pathToAttach.length() > 0)
      attachImageAsWallpaper(frameData.sdcardPath);
    else {
      toaster.showMessage(asFragmentActivity(), getString(R.string.Picture_not_exist_in_memory_card));
    }
  }


  /**
   * Looks up the saved copy for the frame's path and shares it; frames without a local path show
   * the same not-on-card message.
   */
  public void shareImage() {
    String pathToAttach = frameData.sdcardPath;

    if (pathToAttach != null && pathToAttach.length() > 0) {
      String path = AppUtils.findSavedImage(asFragmentActivity(), frameData.sdcardPath);

      AdDefaults.shareImage(asFragmentActivity(), path, frameData.sdcardPath);
    } else {
      toaster.showMessage(asFragmentActivity(), getString(R.string.Picture_not_exist_in_memory_card));
    }

  }

  /**
   * Scans the file into the media store to get a content Uri that other apps can open, then offers
   * it through a Set-as chooser. If the path is not a regular file, nothing happens and no message
   * is shown.
   */
  public void attachImageAsWallpaper(String path) {
    try {
      File file = new File(path);
      if (file.isFile()) {
        MediaScannerConnection.scanFile(asFragmentActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

          public void onScanCompleted(String path, Uri uri) {
            try

            {
              // The scan callback does not run on the UI thread, so starting activities and
              // touching the progress view is moved onto it.
              asFragmentActivity().runOnUiThread(new Runnable() {

                public void run() {
                  setProgressVisible(false);

                  Logger.logDebug(className, "picUri : " + uri);
                  try {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // With a network connection the chooser opens only after the interstitial is
                    // closed; without one it opens at once.
                    if (AppUtils.isNetworkAvailable(asFragmentActivity()))
                      showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
                        @Override
                        public void onAdClosed() {
                          startActivity(Intent.createChooser(intent, "Set as:"));
                        }
                      });
                    else
                      startActivity(Intent.createChooser(intent, "Set as:"));
                  } catch (Exception e) {
                    // If building or starting the attach intent throws, the image is opened in a
                    // viewer with ACTION_VIEW instead, again behind an interstitial when online.
                    Logger.logError(e);
                    try {
                      final Intent intent = new Intent();
                      intent.setAction(Intent.ACTION_VIEW);

                      intent.setDataAndType(uri, "image/*");

                      if (AppUtils.isNetworkAvailable(asFragmentActivity()))
                        showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
                          @Override
                          public void onAdClosed() {
                            startActivity(intent);
                          }
                        });
                      else
                        startActivity(intent);
                    } catch (Exception e1) {
                      Logger.logError(e1);
                    }
                  }


                }
              });
            } catch (Exception e) {
              Logger.logError(e);
              setProgressVisible(false);
              toaster.showMessage(asFragmentActivity(), getString(R.string.Fail_to_load_image));
            }
          }
        });
      }


    } catch (Exception e) {
      Logger.logError(e);
      setProgressVisible(false);
      toaster.showMessage(asFragmentActivity(), getString(R.string.Fail_to_load_image));

    }
  }


  /**
   * White MULTIPLY tint leaves every icon at its own colours; it is the starting state that the
   * dim methods later change.
   */
  public void tintActionIcons() {
    try {
      String newColor = "#FFFFFF";
      int colorNe = Color.parseColor(newColor); //The color u want
      nextIcon.setColorFilter(colorNe, PorterDuff.Mode.MULTIPLY);
      previousIcon.setColorFilter(colorNe, PorterDuff.Mode.MULTIPLY);

      shareImage.setColorFilter(colorNe, PorterDuff.Mode.MULTIPLY);

      deleteImage.setColorFilter(colorNe, PorterDuff.Mode.MULTIPLY);

      wallpaperImage.setColorFilter(colorNe, PorterDuff.Mode.MULTIPLY);
    } catch (Exception e) {
      Logger.logError(e);
    }
  }

  /**
   * Picks the frame to show after a deletion, using the reloaded totalCount. Deleting the last of
   * 3 at index 2 gives totalCount 2, so currentIndex equals totalCount and the previous frame,
   * index 1, is shown. Deleting the only frame gives totalCount 0, so the screen closes.
   */
  public final void handleBackNavigation() {

    if (currentIndex == totalCount) {
      if (totalCount == 0) {
        onBackPressed();
        return;
      } else
        showPreviousFrame();
    } else if (totalCount == 1 && currentIndex == 0) {
      showCurrentFrame();
    } else if (totalCount > 1 && currentIndex == 0) {
      showCurrentFrame(); //incase Delete first frame and totalCount is more than 1, the next frame is now the first.
    } else {
      // For a middle frame, for example index 1 of 3 becoming one of 2, this steps back and shows
      // index 0 rather than the frame that moved into index 1.
      showPreviousFrame();
    }
  }
}
