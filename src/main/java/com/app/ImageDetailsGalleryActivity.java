/*
 * Full-screen viewer that steps through a list of image paths one at a time, with pinch zoom from
 * PhotoViewAttacher and previous/next buttons that are darkened at the list ends. The shared state
 * is imagePaths, currentPosition and imageCount: navigation moves the index, updateCurrentPath
 * checks it against the list and calls loadImage, and the loader's callbacks disable the action
 * buttons while a load runs and re-enable them afterwards. The third action button either hands
 * the saved image's path back to the caller (handle mode) or deletes the file and, through
 * reloadImages(1) and handleNavigation, picks which image to show next. Share, set-as and
 * navigation also trigger the inherited ad calls.
 */
package com.app;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import com.smartmob.simple.mehndi.design.image.R;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import androidx.activity.result.contract.ActivityResultContracts;
import com.pelvavex.photosuit.dialog.DialogManager;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import androidx.activity.result.ActivityResultLauncher;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;

public class ImageDetailsGalleryActivity extends LocalBaseActivity {

	public FrameLayout nextLayout, previousLayout, shareLayout,
			downloadLayout, wallpaperLayout;

	public ImageView previousImageView, nextImageView, shareImageView,
			fullPhotoView, downloadImageView, wallpaperImageView;

	/**
	 * Log tag for this activity's debug output.
	 */
	public String tag3 = getClass().getSimpleName();
	public int currentPosition;
	public String currentPath;
	public int requiredHeight;

	/**
	 * Set from the "isHandleimage" extra; true turns the download button into a return-path button
	 * and hides wallpaper and share.
	 */
	public boolean handleImage = false;
	public PhotoViewAttacher photoViewer;
	public boolean photoLoaded;

	public DialogManager alertHelper = new DialogManager();
	public ArrayList<String> imagePaths = new ArrayList<>();

	/**
	 * Registered in a field initializer so registration happens before the activity starts, which
	 * the Activity Result API requires; results arrive in onDeleteResult.
	 */
	public final ActivityResultLauncher<IntentSenderRequest> deleteRequestLauncher =
			registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this :: onDeleteResult);

	/**
	 * Cached list size, refreshed only inside reloadImages; every boundary check uses this instead
	 * of imagePaths.size().
	 */
	public int imageCount = 0;
	/**
	 * Created on the thread that constructs the activity, so posted work runs on that thread's
	 * looper after the current callback returns.
	 */
	public Handler uiHandler = new Handler();

	/**
	 * Returns the custom result code 9999 with an empty intent rather than RESULT_CANCELED before
	 * closing.
	 */
	@Override public void onBackPressed() {
		setResult(9999, new Intent());
		finish();
	}

	/**
	 * Replaces the list with AppUtils.getSavedImagePaths() in a posted task, not immediately; only
	 * mode 1 also repositions the viewer through handleNavigation, and any other mode just
	 * refreshes the list and count.
	 */
	public void reloadImages(int mode) {
		uiHandler.post(new Runnable() {
			@Override public void run() {
				imagePaths.clear();
				imagePaths.addAll(AppUtils.getSavedImagePaths());
				imageCount = imagePaths.size();
				if (mode == 1) { handleNavigation(); }

			}
		});
	}

	/**
	 * Only an approved system delete request (RESULT_OK) reloads; a cancelled one leaves the list
	 * and position unchanged.
	 */
	private void onDeleteResult(ActivityResult result) {
		Logger.debug("TAG", ":IntentSenderRequest deletefile" + result.getResultCode());

		if (result.getResultCode() == RESULT_OK) {
			reloadImages(1);
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_details_gallery);
		// Must run before initViews, which reads handleImage, currentPosition and imagePaths.
		readIntentExtras();

		initImageLoader();

		initImageLoader();
		// Because this is posted, initViews below still shows the image from the list passed in
		// the intent; the refreshed list and count replace it afterwards without a reload.
		reloadImages(0);
		requiredHeight = AdDefaults.getScreenHeight(asFragmentActivity());
		initViews();
		if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
			setupAdLayout(R.id.adLayout);
		}

	}

	@Override public void onResume() {
		super.onResume();
	}

	/**
	 * Read extras passed via intent
	 */
	public final void readIntentExtras() {
		// Missing keys keep the defaults: handleImage false, position 0 and an empty list. A
		// failing cast is logged and the earlier list is kept.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("isHandleimage")) {
				handleImage = bundle.getBoolean("isHandleimage", false);
			}
			if (bundle.containsKey("image_position")) {
				currentPosition = bundle.getInt("image_position");
			}

			if (bundle.containsKey("ARRAYLIST")) {
				try {
					imagePaths = (ArrayList<String>) bundle.getSerializable("ARRAYLIST");
				} catch (Exception e) {
					Logger.error(e);
				}
			}

		}
	}

	/**
	 * Find views, set listeners and show the first image
	 */
	public final void initViews() {
		nextImageView = (ImageView) findViewById(R.id.img_next);
		nextLayout = (FrameLayout) findViewById(R.id.frm_next);
		nextLayout.setOnClickListener(navigationClickListener);
		previousImageView = (ImageView) findViewById(R.id.img_previous);
		previousLayout = (FrameLayout) findViewById(R.id.frm_previous);
		previousLayout.setOnClickListener(navigationClickListener);
		shareImageView = (ImageView) findViewById(R.id.imgShare);
		shareLayout = (FrameLayout) findViewById(R.id.frmShare);
		shareLayout.setOnClickListener(actionClickListener);
		downloadImageView = (ImageView) findViewById(R.id.imgDownload);
		downloadLayout = (FrameLayout) findViewById(R.id.frmDownload);
		downloadLayout.setOnClickListener(actionClickListener);
		wallpaperImageView = (ImageView) findViewById(R.id.imgSetAsWallpaper);
		wallpaperLayout = (FrameLayout) findViewById(R.id.frmSetAsWallpaper);
		wallpaperLayout.setOnClickListener(actionClickListener);
		// Wallpaper and share are made INVISIBLE rather than GONE, so the button row keeps its
		// layout.
		if (handleImage) {
			downloadImageView.setImageResource(R.drawable.right);
			wallpaperLayout.setVisibility(View.INVISIBLE);
			shareLayout.setVisibility(View.INVISIBLE);
		} else {
			downloadImageView.setImageResource(R.drawable.ic_delete);
		}
		fullPhotoView = (ImageView) findViewById(R.id.imgFullPhoto);
		photoViewer = new PhotoViewAttacher(fullPhotoView);
		photoViewer.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Starts every icon untinted so that only the boundary tint applied after loading marks
		// the ends.
		resetIconTints();
		// currentPath is not assigned before this point, so the first image loads through
		// updateCurrentPath, which checks the index against the list.
		if (currentPath != null) {
			loadImage();
		} else {
			updateCurrentPath();
		}
	}

	public final void loadImage() {

		// Clears the previous picture so it does not stay visible while the next one loads.
		fullPhotoView.setImageResource(android.R.color.transparent);
		fullPhotoView.setImageBitmap(null);
		Logger.debug(tag3, "required_height:" + requiredHeight);
		imageLoader.displayImage("file://" + imagePaths.get(currentPosition),
				fullPhotoView,
				new ImageLoadingListener() {

					@Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						try {
							setProgressVisible(false);
							// The attacher has to recompute its zoom matrix for the new drawable,
							// or the previous image's scale and offset would be applied.
							photoViewer.update();
							photoLoaded = true;
							enableActionButtons();
							updateBoundaryTint();
						} catch (Exception e) {
							Logger.error(e);
						}
					}

					@Override public void onLoadingStarted(String imageUri, View view) {
						setProgressVisible(true);
						// Keeps share, set-as and delete from acting on a path whose image is
						// still loading.
						disableActionButtons();
					}

					@Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						try {
							setProgressVisible(false);
							enableActionButtons();
							alertHelper.showAlert(asFragmentActivity(), getString(R.string.Fail_to_load_image));
						} catch (Exception e) {
							Logger.error(e);
						}
					}

					@Override public void onLoadingCancelled(String imageUri, View view) {
						try {
							setProgressVisible(false);
						} catch (Exception e) {
							Logger.error(e);
						}
					}
				});
	}

	/**
	 * Open the "Set as" chooser for the current image
	 */
	public final void setCurrentAsImageInternal() {
		// Resolves the stored file for the listed path and hands it to the chooser.
		loadInterstitialIfNeeded();
		rotateAd();

		String savedPath = AppUtils.findSavedImage(asFragmentActivity(),
				imagePaths.get(currentPosition));
		openImageChooser(
				savedPath);
	}

	public final void updateCurrentPath() {
		try {
			// Guards a stale index; for example, with 3 paths and currentPosition 3 nothing is
			// loaded and the previous image stays.
			if (imagePaths.size() > currentPosition) {
				currentPath = imagePaths.get(currentPosition);
				loadImage();
			}

		} catch (Exception exp) {
			Logger.error(exp);
		}
	}

	/**
	 * Share current image
	 */
	public void shareCurrentImage() {
		loadInterstitialIfNeeded();

		String savedPath = AppUtils.findSavedImage(asFragmentActivity(),
				imagePaths.get(currentPosition));
		// Gets both the resolved saved path and the listed path.
		AdDefaults.shareImage(asFragmentActivity(), savedPath, imagePaths.get(currentPosition));
	}

	/**
	 * Open Image Chooser application to open image as image or to set image as
	 * wallpaper
	 *
	 * @param strBMP - File path of the bitmap
	 */
	public void openImageChooser(String strBMP) {
		try {
			File mImage = new File(strBMP);
			// A missing file or a directory makes the method do nothing at all, with no alert.
			if (mImage.isFile()) {
				// Scanning registers the file with MediaStore and yields a content Uri that other
				// apps can open; the callback runs off the UI thread, which is why its work is
				// posted with runOnUiThread.
				MediaScannerConnection.scanFile(asFragmentActivity(),
						new String[]{mImage.toString()}, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(final String path,
									final Uri uri) {
								try {

									asFragmentActivity().runOnUiThread(
											new Runnable() {
												public void run() {
													setProgressVisible(false);
													Logger.debug(tag3, "picUri : " + uri);
													try {
														Intent intent = new Intent(
																Intent.ACTION_ATTACH_DATA);
														intent.addCategory(Intent.CATEGORY_DEFAULT);
														intent.setDataAndType(
																uri,
																"image/*");
														intent.putExtra(
																"mimeType",
																"image/*");

														// When online, the chooser opens only after the
														// interstitial closes; offline it opens at once.
														if (AppUtils
																.isNetworkAvailable(
																		asFragmentActivity())) {
															showInterstitialAd(
																	asFragmentActivity(),
																	new AdClosedCallback() {
																		@Override
																		public void onAdClosed() {
																			startActivity(Intent.createChooser(intent,
																					"Set as:"));
																		}
																	});
														} else {
															startActivity(Intent.createChooser(intent,
																	"Set as:"));
														}


													} catch (Exception exe) {
														Logger.error(exe);
														// Fallback when building or starting the "Set as"
														// chooser throws: it opens the image with a plain
														// ACTION_VIEW, again behind an interstitial when
														// online.
														try {
															Intent intent = new Intent();
															intent.setAction(Intent.ACTION_VIEW);
															intent.setDataAndType(
																	uri,
																	"image/*");
															if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
																showInterstitialAd(
																		asFragmentActivity(),
																		new AdClosedCallback() {
																			@Override
																			public void onAdClosed() {
																				startActivity(intent);
																			}
																		});
															} else {
																startActivity(intent);
															}
														} catch (Exception e) {
															Logger.error(e);
														}
													}

												}
											});

								} catch (Exception e) {
									Logger.error(e);
									setProgressVisible(false);
									alertHelper.showAlert(
											asFragmentActivity(),
											getString(R.string.Fail_to_load_image));
								}
							}
						});
			}
		} catch (Exception exe) {
			// Reached when creating the File fails, for example a null path makes new File throw
			// NullPointerException, which leads to the load-failure alert.
			Logger.error(exe);
			setProgressVisible(false);
			alertHelper
					.showAlert(asFragmentActivity(),
							getString(R.string.Fail_to_load_image));
		}

	}

	/**
	 * Disable the download, wallpaper and share buttons
	 */
	public final void disableActionButtons() {
		downloadLayout.setEnabled(false);
		wallpaperLayout.setEnabled(false);
		shareLayout.setEnabled(false);
	}

	/**
	 * Dark tint previous button
	 */
	public final void darkenPreviousTint() {
		// Multiplying by dark grey dims the arrow to signal that no image lies in that direction.
		int tintcolor = Color.parseColor("#424242");
		previousImageView.setColorFilter(tintcolor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Dark tint next button
	 */
	public final void darkenNextTint() {
		int tintcolor = Color.parseColor("#424242");
		nextImageView.setColorFilter(tintcolor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Enable the download, wallpaper and share buttons
	 */
	public final void enableActionButtons() {
		downloadLayout.setEnabled(true);
		wallpaperLayout.setEnabled(true);
		shareLayout.setEnabled(true);
	}

	/**
	 * Light previous tint
	 */
	public final void lightenPreviousTint() {
		// Multiplying by white leaves every pixel unchanged, so this restores the icon's own
		// colours rather than brightening it.
		int tintcolor = Color.parseColor("#FFFFFF");
		previousImageView.setColorFilter(tintcolor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Light next tint
	 */
	public final void lightenNextTint() {
		int tintcolor = Color.parseColor("#FFFFFF");
		nextImageView.setColorFilter(tintcolor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Tint all icons white
	 */
	public void resetIconTints() {
		int tintcolor = Color.parseColor("#FFFFFF");
		nextImageView.setColorFilter(tintcolor, PorterDuff.Mode.MULTIPLY);
		previousImageView.setColorFilter(tintcolor, PorterDuff.Mode.MULTIPLY);
		shareImageView.setColorFilter(tintcolor, PorterDuff.Mode.MULTIPLY);
		downloadImageView.setColorFilter(tintcolor, PorterDuff.Mode.MULTIPLY);
		wallpaperImageView.setColorFilter(tintcolor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Darken the next or previous button when at the last or first image
	 */
	public final void updateBoundaryTint() {
		// The two checks are independent: with one image (count 1, position 0) both arrows are
		// darkened. Arrows are only darkened here; relighting happens in showNextImage and
		// showPreviousImage.
		if (currentPosition == imageCount - 1) {
			darkenNextTint();
		}
		if (currentPosition == 0) {
			darkenPreviousTint();
		}
	}

	public View.OnClickListener navigationClickListener = new View.OnClickListener() {
		@Override public void onClick(View view) {
			if (view == nextLayout) {
				showNextImage();
			} else if (view == previousLayout) {
				showPreviousImage();
			}
		}
	};

	/**
	 * Show next image
	 */
	public final void showNextImage() {

		// Example: 5 images at position 3 move to 4, both arrows are relit, and after loading
		// updateBoundaryTint darkens next; a further tap at 4 only darkens next again.
		if (currentPosition < imageCount - 1) {
			currentPosition++;
			lightenNextTint();
			lightenPreviousTint();

			updateCurrentPath();
			loadInterstitialIfNeeded();
			rotateAd();

		} else {
			darkenNextTint();
		}
	}

	/**
	 * Show previous image
	 */
	public final void showPreviousImage() {
		// Mirror of showNextImage: at position 0 it only darkens the previous arrow.
		if (currentPosition > 0) {
			currentPosition--;
			lightenNextTint();
			lightenPreviousTint();

			updateCurrentPath();
			loadInterstitialIfNeeded();
			rotateAd();

		} else {
			darkenPreviousTint();
		}
	}

	public View.OnClickListener actionClickListener = new View.OnClickListener() {
		@Override public void onClick(View view) {
			if (view == shareLayout) {
				shareCurrentImage();
			} else if (view == wallpaperLayout) {
				setCurrentAsImageInternal();
			} else if (view == downloadLayout) {
				// Acts only when AppUtils reports the listed image as saved; otherwise the tap
				// does nothing.
				if (AppUtils.isImageSaved(asFragmentActivity(), imagePaths.get(currentPosition))) {
					if (handleImage) {
						returnResultPath(AppUtils.findSavedImage(asFragmentActivity(), imagePaths.get(currentPosition)));
					} else {
						File current_path = new File(imagePaths.get(currentPosition));
						// Tries the app's own removal first and reloads if it succeeds; otherwise
						// it deletes through MediaStore by the file's absolute path.
						if (AppUtils.removeFromDownload(asFragmentActivity(), current_path)) {
							reloadImages(1);
						} else {
							Uri uriToDelete = findMediaUri(asFragmentActivity(), current_path.getAbsolutePath());
							ContentResolver resolver = getContentResolver();
							PendingIntent pendingIntent = null;
							try {
								if (uriToDelete != null) {
									resolver.delete(uriToDelete, null, null);
									reloadImages(1);
								} else {
									uriToDelete = findMediaUri(asFragmentActivity(), current_path.getAbsolutePath());
									if (uriToDelete != null) {
										resolver.delete(uriToDelete, null, null);
										reloadImages(1);
									}
								}
							} catch (SecurityException e) {
								// Ask the user to confirm deleting a file the app does not own
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
									ArrayList<Uri> uriList = new ArrayList<>();
									uriList.add(uriToDelete);
									pendingIntent = MediaStore.createDeleteRequest(resolver, uriList);
								} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
									if (e instanceof RecoverableSecurityException) {
										pendingIntent = ((RecoverableSecurityException) e).getUserAction().getActionIntent();
									}

								}
								if (pendingIntent != null) {
									IntentSenderRequest request = new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build();
									// The user's answer arrives in onDeleteResult, which reloads
									// only on approval.
									deleteRequestLauncher.launch(request);
								}
							}
						}
					}
				}
			}


		}
	};

	/**
	 * The caller receives the path under "sdcardPath"; when online the result is set and the
	 * activity closed only after the interstitial is dismissed.
	 */
	public void returnResultPath(String path) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("sdcardPath", path);
		if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
			showInterstitialAd(asFragmentActivity(),
					new AdClosedCallback() {
						@Override public void onAdClosed() {
							setResult(RESULT_OK, returnIntent);
							finish();
						}
					});
		} else {
			setResult(RESULT_OK, returnIntent);
			finish();
		}

	}

	/**
	 * Runs after a delete has reloaded the list, so the old index may now be past the end.
	 * Example: 3 images with index 2 deleted gives count 2 at position 2, so it steps back to 1;
	 * deleting the only image gives count 0 and the activity closes. A deletion at index 0 reloads
	 * index 0, which now holds the following image; any other case steps back, e.g. 4 images with
	 * index 1 deleted gives count 3 and moves to 0.
	 */
	public final void handleNavigation() {
		if (currentPosition == imageCount) {
			if (imageCount == 0) {
				onBackPressed();
			} else {
				showPreviousImage();
			}
		} else if (imageCount == 1 && currentPosition == 0) {
			updateCurrentPath();
			loadInterstitialIfNeeded();
			rotateAd();
		} else if (imageCount > 1 && currentPosition == 0) {
			updateCurrentPath();
		} else {
			showPreviousImage();
		}
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the path and builds a content Uri from
	 * its _ID; returns null when no row matches, and the first row wins if several do.
	 */
	public Uri findMediaUri(Context context, String filePath) {

		String selection;
		String[] selectionArgs;
		ContentResolver contentResolver = getContentResolver();
		Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Uri photoUri = null;
		String[] projection = new String[]{MediaStore.Images.Media._ID};

		selection = MediaStore.Images.Media.DATA + " = ?";
		selectionArgs = new String[]{filePath};

		// Query the content resolver
		Cursor cursor = contentResolver.query(collection, projection,
				selection, selectionArgs, null);
		// Check if the file exists
		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			long id = cursor.getLong(columnIndex);
			photoUri = ContentUris.withAppendedId(collection, id);
		}
		// Closed whether or not a row matched, since the cursor is only read once above.
		if (cursor != null) {
			cursor.close();
		}
		return photoUri;
	}
}
