/*
 * Runs the launch screen. It wires three navigation buttons, three promoted-app slots and a policy
 * link, stores device and counter values in preferences, schedules an in-app review prompt and
 * fetches category data. Opening the main, dashboard or works screen goes through a permission
 * check, then an interstitial-ad callback, then startActivityForResult; permission results
 * re-enter the same check methods. Returning from a STORAGE_REQUEST_CODE screen schedules
 * refreshDataTask. That task posts the settings request, and its handler copies the server's JSON
 * and ad settings into preferences and AdDefaults, then refills the slots. The fields
 * responseData, adOrder, mainStarted and dataRequest, plus the handler's two queued runnables,
 * carry state between these steps.
 */
package com.pelvavex.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.objects.AddData;
import com.android.objects.ResponceData;
import com.app.DashboardActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.smartmob.simple.mehndi.design.image.R;
import com.pelvavex.howtodraw.MainActivity;
import com.google.android.gms.tasks.Task;
import com.pelvavex.photosuit.api.ApiUrls;
import com.pelvavex.photosuit.api.BaseResponseHandler;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AdGate;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.pelvavex.photosuit.util.CrashHandler;
import com.pelvavex.photosuit.util.ExitHelper;
import com.pelvavex.photosuit.util.Logger;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public class StartActivity extends LocalBaseActivity {
	/**
	 * Bound in onCreate; onClickListener tells them apart by reference identity, so these fields
	 * must hold the exact views that received the listener.
	 */
	public LinearLayout startBtn = null, ideasBtn = null, workBtn = null;
	/**
	 * Each slot view's tag holds the package string that onClickListenerMoreApps opens;
	 * refreshMoreApps sets image, text and tag together for a slot.
	 */
	public ImageView imgMoreApp1 = null, imgMoreApp2 = null, imgMoreApp3 = null;
	public TextView txtMoreApp1 = null, txtMoreApp2 = null, txtMoreApp3 = null;
	public String logTag = "SplashActivity";
	/**
	 * Counts back presses since the last onResume; onResume resets it to 0 and onBackPressed exits
	 * when it is already 1.
	 */
	public int backPressedCount = 0;
	public TextView mPolicy;

	/**
	 * Handles taps on any of the six promoted-app views. The tag is the only input; a view whose
	 * tag was never set returns null and the tap is ignored.
	 */
	public View.OnClickListener onClickListenerMoreApps = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Cancels a pending review prompt so it cannot appear after the user has chosen an
				// app to open.
				handler.removeCallbacks(rateUsTask);
			} catch (Exception exception) {
				Logger.logError(exception);
			}

			String appUrl = (String) v.getTag();
			// On the first fill with isReload true, refreshMoreApps sets placeholder images
			// without tags, so taps in that state end here.
			if (appUrl == null || appUrl.length() == 0) {
				return;
			}

			if (!AppUtils.isNetworkAvailable(asFragmentActivity())) {
				AppUtils.showAppToast(asFragmentActivity(), getString(R.string.connection_not_available));
				return;
			}
			// All three branches make the same call with the tag read above; a view that is not
			// one of the six slot views does nothing.
			if (v == imgMoreApp1 || v == txtMoreApp1) {
				try {
					AdDefaults.openAppPage(asFragmentActivity(), appUrl);
				} catch (Exception exception) {
					Logger.logError(exception);
				}
			} else if (v == imgMoreApp2 || v == txtMoreApp2) {
				try {
					AdDefaults.openAppPage(asFragmentActivity(), appUrl);
				} catch (Exception exception) {
					Logger.logError(exception);
				}
			} else if (v == imgMoreApp3 || v == txtMoreApp3) {
				try {
					AdDefaults.openAppPage(asFragmentActivity(), appUrl);
				} catch (Exception exception) {
					Logger.logError(exception);
				}
			}
		}
	};
	/**
	 * Handles the three navigation buttons. Each tap cancels the pending review prompt and
	 * prepares an interstitial before navigating.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				handler.removeCallbacks(rateUsTask);
				// The counter is set to 0 first, so incrementCommonCounter always starts from zero
				// on a button tap.
				AppUtils.putPrefInt(asFragmentActivity(), "Common_Counter", 0);
				AppUtils.incrementCommonCounter(asFragmentActivity());
			} catch (Exception exception) {
				Logger.logError(exception);
			}

			// Start and ideas go through a permission check before opening their screen; my-works
			// opens without one.
			if (v == startBtn) {
				loadInterstitialIfNeeded();
				rotateAd();
				checkStorageAndOpenDashboard();

			} else if (v == ideasBtn) {
				loadInterstitialIfNeeded();
				rotateAd();
				checkStorageAndOpenMain();

			} else if (v == workBtn) {
				try {

					loadInterstitialIfNeeded();
					rotateAd();
					// Progress stays visible until onActivityResult hides it when the works screen
					// returns.
					setProgressVisible(true);
					final Intent intent = new Intent(asFragmentActivity(), MyWorksActivity.class);
					showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
						@Override
						public void onAdClosed() {
							// Using STORAGE_REQUEST_CODE here means the return from this screen
							// schedules refreshDataTask in onActivityResult.
							startActivityForResult(intent, Constants.STORAGE_REQUEST_CODE);
						}
					});

				} catch (Exception exception) {
					Logger.logError(exception);
				}
			}
		}
	};

	/**
	 * Asks for a store review when the launch count has reached the server threshold. A stored
	 * app_open_count of -1, written by onClickRateUs, stops it for good. Both prefs default to 0,
	 * so with no rate_us_count stored any non-negative count qualifies. Example: rate_us_count 5
	 * with count 4 skips; count 5 requests the flow.
	 */
	public Runnable rateUsTask = new Runnable() {

		@Override
		public void run() {
			if (AppUtils.getPrefInt(asFragmentActivity(), "app_open_count", 0) == -1) {
				return;
			}
			if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
				if (AppUtils.getPrefInt(asFragmentActivity(), "app_open_count", 0) >= AppUtils
						.getPrefInt(asFragmentActivity(), "rate_us_count", 0)) {
					requestReviewFlow();
				}
			}
		}
	};

	/**
	 * Launches the review dialog only when the request task succeeded; a failed request is dropped
	 * silently, and the empty completion listener ignores how the flow ended.
	 */
	private void handleReviewTask(ReviewManager manager, Task<ReviewInfo> task) {
		if (task.isSuccessful()) {
			ReviewInfo reviewInfo = task.getResult();
			Task<Void> flow = manager.launchReviewFlow(asFragmentActivity(), reviewInfo);
			flow.addOnCompleteListener(task1 -> {

			});
		}
	}

	/**
	 * Review request is two asynchronous steps: get a ReviewInfo, then hand it to
	 * handleReviewTask, which launches the flow with this activity.
	 */
	public void requestReviewFlow() {
		try {
			ReviewManager manager = ReviewManagerFactory.create(this);
			Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(task -> handleReviewTask(manager, task));
		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	/**
	 * Fills the three promoted-app slots in a fixed order of checks. Offline, the slots get
	 * bundled apps 1 to 3. With no stored settings JSON, they get placeholders when isReload is
	 * true (the onCreate call) or bundled apps when false (the settings handler's call). Otherwise
	 * the stored JSON is parsed into responseData. Bad status or no ads falls back to bundled
	 * apps; else up to three server ads fill the slots.
	 */
	public void refreshMoreApps(boolean isReload) {

		// Check network availability
		if (!AppUtils.isNetworkAvailable(asFragmentActivity())) {
			imgMoreApp1.setImageResource(R.drawable.app_image_1);
			imgMoreApp1.setTag(getString(R.string.moreapps_package_1));
			txtMoreApp1.setText(R.string.moreapps_1);
			txtMoreApp1.setTag(getString(R.string.moreapps_package_1));

			imgMoreApp2.setImageResource(R.drawable.app_image_2);
			imgMoreApp2.setTag(getString(R.string.moreapps_package_2));
			txtMoreApp2.setText(R.string.moreapps_2);
			txtMoreApp2.setTag(getString(R.string.moreapps_package_2));

			imgMoreApp3.setImageResource(R.drawable.app_image_3);
			imgMoreApp3.setTag(getString(R.string.moreapps_package_3));
			txtMoreApp3.setText(R.string.moreapps_3);
			txtMoreApp3.setTag(getString(R.string.moreapps_package_3));
			return;
		}

		// Check stored ad data
		if (AppUtils.getPrefString(asFragmentActivity(), "updateappdata", "").length() == 0) {
			// This branch sets only image and text, so the tags keep whatever value they had
			// before.
			if (isReload) {
				// Set default placeholders
				imgMoreApp1.setImageResource(R.drawable.app_image_default);
				txtMoreApp1.setText(R.string.moreapps_default);

				imgMoreApp2.setImageResource(R.drawable.app_image_default);
				txtMoreApp2.setText(R.string.moreapps_default);

				imgMoreApp3.setImageResource(R.drawable.app_image_default);
				txtMoreApp3.setText(R.string.moreapps_default);
			} else {
				// Set hardcoded fallback apps
				imgMoreApp1.setImageResource(R.drawable.app_image_1);
				imgMoreApp1.setTag(getString(R.string.moreapps_package_1));
				txtMoreApp1.setText(R.string.moreapps_1);
				txtMoreApp1.setTag(getString(R.string.moreapps_package_1));

				imgMoreApp2.setImageResource(R.drawable.app_image_2);
				imgMoreApp2.setTag(getString(R.string.moreapps_package_2));
				txtMoreApp2.setText(R.string.moreapps_2);
				txtMoreApp2.setTag(getString(R.string.moreapps_package_2));

				imgMoreApp3.setImageResource(R.drawable.app_image_3);
				imgMoreApp3.setTag(getString(R.string.moreapps_package_3));
				txtMoreApp3.setText(R.string.moreapps_3);
				txtMoreApp3.setTag(getString(R.string.moreapps_package_3));
			}
			return;
		}

		// Load stored ad data
		String adDataJson = AppUtils.getPrefString(asFragmentActivity(), "updateappdata", "");
		Type adType = new TypeToken<ResponceData>() {
		}.getType();
		// responseData is assigned before the status is checked, and handleAppUpdate relies on
		// this field being set by this method.
		responseData = new Gson().fromJson(adDataJson, adType);

		// Ensure we have valid data
		if (responseData == null || (responseData.statuscode != 1 && responseData.statuscode != 2)) {
			// Fallback to defaults on error
			imgMoreApp1.setImageResource(R.drawable.app_image_1);
			imgMoreApp1.setTag(getString(R.string.moreapps_package_1));
			txtMoreApp1.setText(R.string.moreapps_1);
			txtMoreApp1.setTag(getString(R.string.moreapps_package_1));

			imgMoreApp2.setImageResource(R.drawable.app_image_2);
			imgMoreApp2.setTag(getString(R.string.moreapps_package_2));
			txtMoreApp2.setText(R.string.moreapps_2);
			txtMoreApp2.setTag(getString(R.string.moreapps_package_2));

			imgMoreApp3.setImageResource(R.drawable.app_image_3);
			imgMoreApp3.setTag(getString(R.string.moreapps_package_3));
			txtMoreApp3.setText(R.string.moreapps_3);
			txtMoreApp3.setTag(getString(R.string.moreapps_package_3));
			return;
		}

		// Guards against a missing meta_values so the following size checks cannot throw on it.
		ArrayList<AddData> availableAds = responseData.meta_values == null ? null : responseData.meta_values.addDatas;

		// Handle empty ads array
		if (availableAds == null || availableAds.isEmpty()) {
			// No ads available - use defaults
			imgMoreApp1.setImageResource(R.drawable.app_image_1);
			imgMoreApp1.setTag(getString(R.string.moreapps_package_1));
			txtMoreApp1.setText(R.string.moreapps_1);
			txtMoreApp1.setTag(getString(R.string.moreapps_package_1));

			imgMoreApp2.setImageResource(R.drawable.app_image_2);
			imgMoreApp2.setTag(getString(R.string.moreapps_package_2));
			txtMoreApp2.setText(R.string.moreapps_2);
			txtMoreApp2.setTag(getString(R.string.moreapps_package_2));

			imgMoreApp3.setImageResource(R.drawable.app_image_3);
			imgMoreApp3.setTag(getString(R.string.moreapps_package_3));
			txtMoreApp3.setText(R.string.moreapps_3);
			txtMoreApp3.setTag(getString(R.string.moreapps_package_3));
			return;
		}

		Logger.logDebug(logTag, "adData::::" + responseData.meta_values.addDatas.size());

		// Generate ad order (shuffle if more than 3 ads)
		if (responseData.meta_values.addDatas.size() > 3) {
			if (adOrder.size() < 1) {
				for (int i = 0; i < responseData.meta_values.addDatas.size(); i++) {
					adOrder.add(i);
				}
				System.out.println("Actual ArrayList:" + adOrder);

				AppUtils.shuffleList(adOrder);

				System.out.println("Random ArrayList:" + adOrder);
			}
		} else {
			// Three or fewer ads - use sequential order
			for (int i = 0; i < responseData.meta_values.addDatas.size(); i++) {
				adOrder.add(i);
			}
		}

		// Populate each ad slot
		if (responseData.meta_values.addDatas.size() >= 1) {
			txtMoreApp1.setText(responseData.meta_values.addDatas.get(adOrder.get(0)).name);
			// The image loader fetches the image URL asynchronously into the view, so the text
			// appears before the picture.
			imageLoader.displayImage(responseData.meta_values.addDatas.get(adOrder.get(0)).image, imgMoreApp1);
			// The tag becomes the ad's package_name, which onClickListenerMoreApps passes to
			// AdDefaults.openAppPage.
			imgMoreApp1.setTag(responseData.meta_values.addDatas.get(adOrder.get(0)).package_name);
			txtMoreApp1.setTag(responseData.meta_values.addDatas.get(adOrder.get(0)).package_name);
		} else {
			imgMoreApp1.setImageResource(R.drawable.app_image_1);
			imgMoreApp1.setTag(getString(R.string.moreapps_package_1));
			txtMoreApp1.setText(R.string.moreapps_1);
			txtMoreApp1.setTag(getString(R.string.moreapps_package_1));
		}

		if (responseData.meta_values.addDatas.size() >= 2) {
			txtMoreApp2.setText(responseData.meta_values.addDatas.get(adOrder.get(1)).name);
			imageLoader.displayImage(responseData.meta_values.addDatas.get(adOrder.get(1)).image, imgMoreApp2);
			imgMoreApp2.setTag(responseData.meta_values.addDatas.get(adOrder.get(1)).package_name);
			txtMoreApp2.setTag(responseData.meta_values.addDatas.get(adOrder.get(1)).package_name);
		} else {
			imgMoreApp2.setImageResource(R.drawable.app_image_2);
			imgMoreApp2.setTag(getString(R.string.moreapps_package_2));
			txtMoreApp2.setText(R.string.moreapps_2);
			txtMoreApp2.setTag(getString(R.string.moreapps_package_2));
		}

		if (responseData.meta_values.addDatas.size() >= 3) {
			txtMoreApp3.setText(responseData.meta_values.addDatas.get(adOrder.get(2)).name);
			imageLoader.displayImage(responseData.meta_values.addDatas.get(adOrder.get(2)).image, imgMoreApp3);
			imgMoreApp3.setTag(responseData.meta_values.addDatas.get(adOrder.get(2)).package_name);
			txtMoreApp3.setTag(responseData.meta_values.addDatas.get(adOrder.get(2)).package_name);
		} else {
			imgMoreApp3.setImageResource(R.drawable.app_image_3);
			imgMoreApp3.setTag(getString(R.string.moreapps_package_3));
			txtMoreApp3.setText(R.string.moreapps_3);
			txtMoreApp3.setTag(getString(R.string.moreapps_package_3));
		}

	}

	/**
	 * Last parsed settings; written by refreshMoreApps and read by handleAppUpdate.
	 */
	public ResponceData responseData;

	/**
	 * Indices into meta_values.addDatas; slot k shows addDatas.get(adOrder.get(k)).
	 */
	public List<Integer> adOrder = new ArrayList<>();

	/**
	 * Order matters here. The static paths are set before anything else runs, the views are bound
	 * before the delayed refresh touches them, and the 10 ms post lets refreshMoreApps and
	 * handleAppUpdate run after onCreate returns, with handleAppUpdate reading the responseData
	 * that refreshMoreApps just set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Publishes the cache paths through static Constants fields for use outside this activity.
		Constants.externalCachePath = getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/";
		Constants.cacheDir = getCacheDir().getAbsolutePath();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen bounds, under the
			// system bars.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		// Logs a Base64 SHA-1 digest of each signing certificate under the tag "KeyHash:"; any
		// failure is only printed.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs before the counters below so the notification_open flag reflects this launch's
		// intent.
		handleNotificationIntent();
		try {
			// Detect screen dimensions
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Example: a 1080 by 2340 screen at 440 dpi stores " (1080 X 2340 Dpi-440)".
			String resolution = " (" +
					metrics.widthPixels + " X " +
					metrics.heightPixels + " Dpi-" +
					metrics.densityDpi + ")";
			// Save resolution to preferences
			AppUtils.putPrefString(
					asFragmentActivity(),
					"screen_information",
					resolution
			);

			// Initialize last ad update date if needed
			if (AppUtils.getPrefString(asFragmentActivity(), "last_user_ad_update_date", "")
					.length() == 0) {
				// Written only when empty, so the value keeps the date of the first launch.
				AppUtils.putPrefString(
						getApplicationContext(),
						"last_user_ad_update_date",
						AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy")
				);
			}
		} catch (Exception exception) {
			Logger.logError(exception);
		}

		// Replaces the process-wide default handler, so uncaught exceptions on every thread go to
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(asFragmentActivity()));
		initImageLoader();

		startBtn = (LinearLayout) findViewById(R.id.lyStart);
		ideasBtn = (LinearLayout) findViewById(R.id.lyIdeas);
		workBtn = (LinearLayout) findViewById(R.id.lymywork);

		startBtn.setOnClickListener(onClickListener);
		ideasBtn.setOnClickListener(onClickListener);
		workBtn.setOnClickListener(onClickListener);

		imgMoreApp1 = (ImageView) findViewById(R.id.img_moreapps_1);
		imgMoreApp2 = (ImageView) findViewById(R.id.img_moreapps_2);
		imgMoreApp3 = (ImageView) findViewById(R.id.img_moreapps_3);

		txtMoreApp1 = (TextView) findViewById(R.id.txt_moreapps_1);
		txtMoreApp1.setTypeface(AppUtils.getRegularTypeface(asFragmentActivity()));
		txtMoreApp2 = (TextView) findViewById(R.id.txt_moreapps_2);
		txtMoreApp2.setTypeface(AppUtils.getRegularTypeface(asFragmentActivity()));
		txtMoreApp3 = (TextView) findViewById(R.id.txt_moreapps_3);
		txtMoreApp3.setTypeface(AppUtils.getRegularTypeface(asFragmentActivity()));

		imgMoreApp1.setOnClickListener(onClickListenerMoreApps);
		imgMoreApp2.setOnClickListener(onClickListenerMoreApps);
		imgMoreApp3.setOnClickListener(onClickListenerMoreApps);
		txtMoreApp1.setOnClickListener(onClickListenerMoreApps);
		txtMoreApp2.setOnClickListener(onClickListenerMoreApps);
		txtMoreApp3.setOnClickListener(onClickListenerMoreApps);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshMoreApps(true);
				handleAppUpdate();
			}
		}, 10);

		try {

			// The parsed color is discarded; the only effect is logging when the stored theme
			// string is not a valid color.
			Color.parseColor(AppUtils.getPrefString(asFragmentActivity(),
					"APP_COLOR_THEME", "#424242"));

		} catch (Exception w) {
			Logger.logError(w);
		}

		// On Android 13 and later the media permission is checked, otherwise storage. The save
		// directory is created only if permission is already granted; no request is made at
		// startup.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			if (checkMediaPermission()) {
				AppUtils.ensureSaveDirectory(asFragmentActivity(), false);
			}
		} else {
			if (checkStoragePermission()) {
				AppUtils.ensureSaveDirectory(asFragmentActivity(), false);
			}
		}
		checkDailyAdUpdate();

		// Counts launches unless the -1 sentinel is set. Example: 4 becomes 5, while -1 stays -1.
		if (AppUtils.getPrefInt(asFragmentActivity(), "app_open_count", 0) != -1) {
			AppUtils.putPrefInt(asFragmentActivity(), "app_open_count",
					AppUtils.getPrefInt(asFragmentActivity(), "app_open_count", 0) + 1);
		}
		// Removing first keeps exactly one review task queued; it fires 3 seconds after launch.
		handler.removeCallbacks(rateUsTask);
		handler.postDelayed(rateUsTask, 3000);

		// NO_SERVICE_KEY persists from an earlier status-3 response, so the message reappears on
		// each launch until a valid response clears it.
		if (AppUtils.getPrefBoolean(asFragmentActivity(), Constants.NO_SERVICE_KEY, false)) {
			dialogManager.showMessageDialog(asFragmentActivity(),
					getString(R.string.no_service_available), false, true);
		}

		requestCategoryData();
		mPolicy = (TextView) findViewById(R.id.tvpolicy);
		mPolicy.setPaintFlags(mPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mPolicy.setOnClickListener(v -> {
			Intent intent = new Intent(StartActivity.this, PrivacyPolicy.class);
			startActivity(intent);
		});
	}

	/**
	 * Holds only the category client so requestCategoryData can cancel it; requestAppData uses a
	 * local client of the same name.
	 */
	public AsyncHttpClient dataRequest = null;

	/**
	 * Handles the settings POST response. A status of 1 or 2 stores the JSON and all ad settings
	 * and refreshes the slots; status 3 switches to no-service mode; other codes change nothing
	 * beyond the date and notification counter.
	 */
	public class UpdateDataHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(final int statusCode, final Header[] headers, final byte[] binaryData) {

			try {
				final long currentTime = new Date().getTime();
				// Written on every success before the body is inspected, even when the body turns
				// out empty.
				AppUtils.putPrefString(getApplicationContext(), "LAST_META_DATE",
						AppUtils.formatDate(currentTime, "dd-MM-yyyy"));
				final String responseString = new String(binaryData, "UTF-8");
				// An empty body skips everything else, so the previously stored configuration
				// stays in effect.
				if (responseString.length() > 0) {
					Logger.logDebug(logTag, "UpdateAppData response:" + responseString);
					AppUtils.putPrefInt(asFragmentActivity(), "notification_generate_count", 0);
					Type type = new TypeToken<ResponceData>() {
					}.getType();
					ResponceData data = new Gson().fromJson(responseString, type);
					if (data != null && (data.statuscode == 1 || data.statuscode == 2)) {

						// The raw JSON, not the parsed object, is stored; refreshMoreApps and
						// handleAppUpdate parse it again later.
						AppUtils.putPrefString(asFragmentActivity(), "updateappdata",
								responseString);
						AppUtils.putPrefBoolean(asFragmentActivity(), Constants.NO_SERVICE_KEY, false);
						// Only the value 1 disables ads; any other value enables them.
						if (data.disabled_ad == 1) {
							AppUtils.putPrefBoolean(asFragmentActivity(), Constants.AD_DISABLED_KEY, true);
						} else {
							AppUtils.putPrefBoolean(asFragmentActivity(), Constants.AD_DISABLED_KEY, false);
						}
						Logger.logDebug(logTag, "IsAdViewDisabled Call:" + AppUtils.isAdDisabled(
								asFragmentActivity()));

						// Without meta_values, none of the settings below are stored and the slots
						// are not refreshed.
						if (data.meta_values != null) {

							// Store ad IDs from meta_values.admob_ad_id and meta_values.fb_ad_id
							if (data.meta_values.admob_ad_id.appOpen != null && !TextUtils.isEmpty(data.meta_values.admob_ad_id.appOpen.trim())) {
								AppUtils.putPrefString(StartActivity.this, Constants.GOOGLE_APP_OPEN_ID_KEY, data.meta_values.admob_ad_id.appOpen);
								// Update the in-memory ad id as well
								AdDefaults.appOpenAdId = data.meta_values.admob_ad_id.appOpen;
							}

							if (data.meta_values.admob_ad_id.interstitial != null && !data.meta_values.admob_ad_id.interstitial.equals("")) {
								AppUtils.putPrefString(asFragmentActivity(), Constants.GOOGLE_INTERSTITIAL_ID_KEY, data.meta_values.admob_ad_id.interstitial);
								// Update the in-memory ad id as well
								AdDefaults.interstitialAdId = data.meta_values.admob_ad_id.interstitial;
							}
							if (data.meta_values.admob_ad_id.banner != null && !TextUtils.isEmpty(data.meta_values.admob_ad_id.banner.trim())) {
								AppUtils.putPrefString(asFragmentActivity(), Constants.GOOGLE_BANNER_ID_KEY, data.meta_values.admob_ad_id.banner);
								// Update the in-memory ad id as well
								AdDefaults.bannerAdId = data.meta_values.admob_ad_id.banner;
							}

							if (data.meta_values.fb_ad_id.banner != null && !TextUtils.isEmpty(data.meta_values.fb_ad_id.banner.trim())) {
								AppUtils.putPrefString(asFragmentActivity(), Constants.FACEBOOK_BANNER_ID_KEY, data.meta_values.fb_ad_id.banner);
								// Update the in-memory ad id as well
								AdDefaults.fbBannerAdId = data.meta_values.fb_ad_id.banner;
							}
							if (data.meta_values.fb_ad_id.interstitial != null && !TextUtils.isEmpty(data.meta_values.fb_ad_id.interstitial.trim())) {
								AppUtils.putPrefString(asFragmentActivity(), Constants.FACEBOOK_INTERSTITIAL_ID_KEY, data.meta_values.fb_ad_id.interstitial);
								// Update the in-memory ad id as well
								AdDefaults.fbInterstitialAdId = data.meta_values.fb_ad_id.interstitial;
							}
							if (data.meta_values.fb_ad_id.nativefb != null && !TextUtils.isEmpty(data.meta_values.fb_ad_id.nativefb.trim())) {
								AppUtils.putPrefString(asFragmentActivity(), Constants.FACEBOOK_NATIVE_ID_KEY, data.meta_values.fb_ad_id.nativefb);
								// Update the in-memory ad id as well
								AdDefaults.fbNativeAdId = data.meta_values.fb_ad_id.nativefb;
							}

							AppUtils.putPrefInt(asFragmentActivity(), "google_ad_ratio",
									data.meta_values.ad_ratio.google_ad_ratio);
							AppUtils.putPrefInt(asFragmentActivity(), "facebook_ad_ratio",
									data.meta_values.ad_ratio.facebook_ad_ratio);

							// If FB IDs are empty, force 100% Google ads
							if ((AdDefaults.fbBannerAdId.equals("") || AdDefaults.fbInterstitialAdId.equals(""))
									&& data.meta_values.ad_ratio.facebook_ad_ratio == 100) {
								AppUtils.putPrefInt(asFragmentActivity(), "google_ad_ratio", 100);
								AppUtils.putPrefInt(asFragmentActivity(), "facebook_ad_ratio", 0);
							}

							// Threshold that rateUsTask compares with app_open_count.
							AppUtils.putPrefInt(asFragmentActivity(), "rate_us_count",
									data.meta_values.rate_us_count);

							AppUtils.putPrefInt(asFragmentActivity(), "PROGRESS_DELAY",
									data.meta_values.progress_delay);

							// A server value of 1 stores false, and any other value stores true.
							if (data.meta_values.rotate_data == 1) {
								AppUtils.putPrefBoolean(asFragmentActivity(), "rotate_data", false);
							} else {
								AppUtils.putPrefBoolean(asFragmentActivity(), "rotate_data", true);
							}
							if (data.meta_values.show_progress == 1) {
								AppUtils.putPrefBoolean(asFragmentActivity(), "show_progress", true);
							} else {
								AppUtils.putPrefBoolean(asFragmentActivity(), "show_progress", false);
							}
							// When the value is not 1, the flag is stored false and all ads are
							// reloaded at once.
							if (data.meta_values.reload_ad_view == 1) {
								AppUtils.putPrefBoolean(asFragmentActivity(), "reload_ad_view", true);
							} else {
								AppUtils.putPrefBoolean(asFragmentActivity(), "reload_ad_view",
										false);
								// Reload all ads when reload_ad_view is off
								AdGate.reloadAds(asFragmentActivity());
							}

							// Each position string is parsed when non-empty, else defaults apply
							// (7, 5, 3 and 0 below). A non-numeric value throws, the outer catch
							// logs it, and the remaining steps, including the slot refresh, are
							// skipped.
							if (data.meta_values.interstitial_position != null && data.meta_values.interstitial_position
									.length() > 0) {
								AppUtils.putPrefInt(asFragmentActivity(), "interstitial_position",
										Integer.parseInt(data.meta_values.interstitial_position));
							} else {
								AppUtils.putPrefInt(asFragmentActivity(), "interstitial_position", 7);
							}
							if (data.meta_values.direct_position != null && data.meta_values.direct_position.length()
									> 0) {
								AppUtils.putPrefInt(asFragmentActivity(), "direct_position", Integer
										.parseInt(data.meta_values.direct_position));
							} else {
								AppUtils.putPrefInt(asFragmentActivity(), "direct_position", 5);
							}
							if (data.meta_values.rotate_position != null && data.meta_values.rotate_position.length()
									> 0) {
								AppUtils.putPrefInt(asFragmentActivity(), "rotate_position", Integer
										.parseInt(data.meta_values.rotate_position));
							} else {
								AppUtils.putPrefInt(asFragmentActivity(), "rotate_position", 3);
							}
							if (data.meta_values.show_ad_after_days != null && data.meta_values.show_ad_after_days.length()
									> 0) {
								AppUtils.putPrefInt(asFragmentActivity(), "show_ad_after_days", Integer
										.parseInt(data.meta_values.show_ad_after_days));
							} else {
								AppUtils.putPrefInt(asFragmentActivity(), "show_ad_after_days", 0);
							}
							// Stored so onResume can show the same update dialog again later.
							AppUtils.putPrefInt(asFragmentActivity(), "update_app",
									data.meta_values.update_app);
							AppUtils.putPrefString(asFragmentActivity(), "update_url",
									data.meta_values.update_url);

							// Prompts for an update only when update_app is 1 or 2 and the
							// server's version code is higher. Example: server 42 with installed
							// 40 prompts; 40 does not. If the main screen was opened, the raw JSON
							// is broadcast locally 4 seconds later; otherwise the dialog flag is
							// set for onResume and the dialog is shown now.
							if (data.meta_values.update_app == 1 || data.meta_values.update_app == 2) {
								if (data.meta_values.current_version_code > AppUtils.getAppVersionCode(
										asFragmentActivity())) {
									if (mainStarted) {
										try {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														Logger.logDebug(logTag, "UpdateAppData Call:" + responseString);
														// This Bundle shadows the outer parsed data inside
														// the runnable; only the raw string is sent.
														Bundle data = new Bundle();
														data.putString(
																asFragmentActivity().getPackageName() + ".SPLASH_DATA",
																responseString);
														Intent intent = new Intent();
														intent.setAction(asFragmentActivity().getPackageName() + ".UPDATE_ACTION");
														intent.putExtras(data);
														LocalBroadcastManager.getInstance(asFragmentActivity())
																.sendBroadcast(intent);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}, 4000);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										AppUtils.putPrefBoolean(asFragmentActivity(), "isshowupdateDialog",
												true);
										dialogManager.showUpdateDialog(asFragmentActivity(),
												data.meta_values.update_app, data.meta_values.update_url);
									}
								}
							}
							// The JSON is stored by now, so the slots use the fresh ads; false
							// picks bundled apps rather than placeholders if the store were empty.
							refreshMoreApps(false);
						}
					} else if (data != null && data.statuscode == 3) {
						AppUtils.putPrefBoolean(asFragmentActivity(), Constants.NO_SERVICE_KEY, true);
						handler.removeCallbacks(rateUsTask);
						handler.removeCallbacks(refreshDataTask);
						if (mainStarted) {
							try {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										try {
											Logger.logDebug(logTag, "UpdateAppData Call:" + responseString);
											Bundle data = new Bundle();
											data.putString(asFragmentActivity().getPackageName() + ".SPLASH_DATA",
													responseString);
											Intent intent = new Intent();
											intent.setAction(asFragmentActivity().getPackageName() + ".UPDATE_ACTION");
											intent.putExtras(data);
											LocalBroadcastManager.getInstance(asFragmentActivity()).sendBroadcast(
													intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, 4000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							dialogManager.showMessageDialog(asFragmentActivity(),
									getString(R.string.no_service_available), false, true);
						}
					}
				}
			} catch (Exception exception) {
				Logger.logError(exception);
			}
		}

		/**
		 * Only logs; no preference changes, so cached settings from earlier responses keep
		 * applying.
		 */
		@Override
		public void onFailure(final int statusCode, final Header[] headers, final byte[] binaryData,
							  final Throwable error) {
			Logger.logDebug(logTag, "error:" + error.getMessage());
		}
	}

	/**
	 * Scheduled from onActivityResult; both requests are skipped while offline.
	 */
	public Runnable refreshDataTask = new Runnable() {
		@Override
		public void run() {
			if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
				requestAppData();
				requestCategoryData();
			}
		}
	};

	/**
	 * Fetches category JSON with the progress view shown from start to finish, then stores the
	 * body and the time in whole seconds. Example: 1,234,567 ms becomes 1234.
	 */
	public class CategoryDataHandler extends BaseResponseHandler {

		public CategoryDataHandler(Activity activity) {
			super(activity);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			setProgressVisible(false);
		}

		@Override
		public void onStart() {
			super.onStart();
			setProgressVisible(true);
		}

		@Override
		public void handleResponse(int statusCode, Header[] headers, byte[] binaryData) {
			try {
				String response = new String(binaryData, "UTF-8");
				if (response.length() > 0) {
					Logger.logDebug(logTag, "getCategoryData response:" + response);
					AppUtils.putPrefString(asFragmentActivity(), "category_json_data", response);
					long currentTime = System.currentTimeMillis() / 1000L;
					AppUtils.putPrefLong(asFragmentActivity(), "category_time", currentTime);
				}
			} catch (Exception exception) {
				Logger.logError(exception);
			}
		}
	}

	/**
	 * Repeats the settings handler's update decision using responseData from refreshMoreApps. When
	 * refreshMoreApps returned early (offline or nothing stored), responseData is still null on a
	 * first run and nothing happens.
	 */
	public final void handleAppUpdate() {
		if (responseData != null && (responseData.statuscode == 1 || responseData.statuscode ==
				2) && responseData.meta_values != null) {
			final String splashData = AppUtils.getPrefString(asFragmentActivity(),
					"updateappdata", "");
			if (responseData.meta_values.update_app == 1 || responseData.meta_values.update_app == 2) {
				if (responseData.meta_values.current_version_code > AppUtils.getAppVersionCode(
						asFragmentActivity())) {
					if (mainStarted) {
						try {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										Logger.logDebug(logTag, "UpdateAppData Call:" + splashData);
										Bundle data = new Bundle();
										data.putString(asFragmentActivity().getPackageName() + ".SPLASH_DATA", splashData);
										Intent intent = new Intent();
										intent.setAction(asFragmentActivity().getPackageName() + ".UPDATE_ACTION");
										intent.putExtras(data);
										LocalBroadcastManager.getInstance(asFragmentActivity()).sendBroadcast(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 4000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						AppUtils.putPrefBoolean(asFragmentActivity(), "isshowupdateDialog",
								true);
						dialogManager.showUpdateDialog(asFragmentActivity(),
								responseData.meta_values.update_app, responseData.meta_values.update_url);
					}
				}
			}
		}
	}

	/**
	 * Clears the image loader's memory and disk caches when more than 7 days have passed since
	 * last_user_update. The date is rewritten only after a clear. Example: an 8-day gap clears; a
	 * 7-day gap does not. Both dates are converted from dd-MM-yyyy to yyyy-MM-dd before
	 * daysBetween compares them.
	 */
	public void checkDailyAdUpdate() {
		final String lastUpdate = AppUtils.getPrefString(getApplicationContext(),
				"last_user_update", "01-01-2016");
		final String today = AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");
		final int dayDiff = AppUtils.daysBetween(AppUtils.convertDateFormat(lastUpdate, "dd-MM-yyyy", "yyyy-MM-dd"),
				AppUtils.convertDateFormat(today, "dd-MM-yyyy", "yyyy-MM-dd"));
		Logger.logDebug(logTag, "last_update:" + lastUpdate);
		Logger.logDebug(logTag, "current_update:" + today);
		Logger.logDebug(logTag, "day_different:" + dayDiff);
		if (dayDiff > 7) {
			try {
				ImageLoader imageLoader = ImageLoader.getInstance();
				if (imageLoader != null) {
					imageLoader.clearMemoryCache();
					imageLoader.clearDiskCache();
					AppUtils.putPrefString(getApplicationContext(), "last_user_update",
							AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
				}
			} catch (Exception exception) {
				Logger.logError(exception);
			}
		}
	}

	/**
	 * When permission is missing, this requests it with STORAGE_REQUEST_CODE;
	 * onRequestPermissionsResult calls this again on grant, and that second pass opens the screen.
	 */
	public void checkStorageAndOpenMain() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (checkMediaPermission()) {
				openMainActivity();
			} else {
				requestMediaPermission(Constants.STORAGE_REQUEST_CODE);
			}
		} else {
			if (checkStoragePermission()) {
				openMainActivity();
			} else {
				requestStoragePermission(Constants.STORAGE_REQUEST_CODE);
			}
		}
	}

	/**
	 * Uses MEDIA_REQUEST_CODE, so a granted permission routes back here rather than to the main
	 * screen.
	 */
	public void checkStorageAndOpenDashboard() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (checkMediaPermission()) {
				openDashboardActivity();
			} else {
				requestMediaPermission(Constants.MEDIA_REQUEST_CODE);
			}
		} else {
			if (checkStoragePermission()) {
				openDashboardActivity();
			} else {
				requestStoragePermission(Constants.MEDIA_REQUEST_CODE);
			}
		}
	}

	/**
	 * Posts the start parameters with a 60-second timeout, redirects followed, and the stored user
	 * agent (empty by default). The client is local, so this request cannot be cancelled from
	 * elsewhere.
	 */
	public void requestAppData() {
		if (!AppUtils.isNetworkAvailable(asFragmentActivity())) {
			return;
		}
		try {

			RequestParams requestParams = ApiUrls.buildStartParams(asFragmentActivity());
			AsyncHttpClient dataRequest = new AsyncHttpClient();
			dataRequest.setTimeout(60000);
			dataRequest.setEnableRedirects(true);
			dataRequest.setUserAgent(AppUtils.getPrefString(asFragmentActivity(), "User_Agent",
					""));
			dataRequest.post(asFragmentActivity(), ApiUrls.getSettingsUrl(asFragmentActivity()), requestParams,
					new UpdateDataHandler());
		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	/**
	 * Only one category request is kept live: the earlier one is cancelled, interrupting it if
	 * running, before a new client is stored.
	 */
	public void requestCategoryData() {
		// Check network availability
		if (!AppUtils.isNetworkAvailable(asFragmentActivity())) {
			return;
		}

		try {
			// Cancel previous request to avoid duplicate calls
			if (dataRequest != null) {
				dataRequest.cancelRequests(asFragmentActivity(), true);
			}

			// Create new request
			dataRequest = new AsyncHttpClient();

			// Configure request with app context
			AppUtils.configureRequest(asFragmentActivity(), dataRequest);

			// Build the request URL
			String categoryUrl = ApiUrls.getCategoriesUrl(asFragmentActivity());

			// Execute request and set response handler
			dataRequest.get(asFragmentActivity(), categoryUrl, new CategoryDataHandler(asFragmentActivity()));

		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	/**
	 * Only touches the flag when the intent has extras; a launch without extras leaves the
	 * previous value.
	 */
	public final void handleNotificationIntent() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			if (getIntent().hasExtra("notify_open")) {
				AppUtils.putPrefInt(asFragmentActivity(), "notification_open", 1);
			} else {
				AppUtils.putPrefInt(asFragmentActivity(), "notification_open", 0);
			}
		}
	}

	/**
	 * Set by openMainActivity; chooses between a delayed local broadcast and a direct update
	 * dialog.
	 */
	public boolean mainStarted = false;

	/**
	 * Sets mainStarted before the ad shows, so an update arriving meanwhile is broadcast rather
	 * than shown as a dialog here.
	 */
	public final void openMainActivity() {
		try {

			AppUtils.putPrefInt(asFragmentActivity(), "Common_Counter", 0);
			AppUtils.incrementCommonCounter(asFragmentActivity());
			mainStarted = true;

			final Intent intent = new Intent(asFragmentActivity(), MainActivity.class);
			showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
				@Override
				public void onAdClosed() {
					startActivityForResult(intent, Constants.STORAGE_REQUEST_CODE);
				}
			});

		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	/**
	 * Returns with MEDIA_REQUEST_CODE, which onActivityResult does not act on, so coming back from
	 * the dashboard does not schedule a data refresh.
	 */
	public final void openDashboardActivity() {
		try {
			final Intent intent = new Intent(asFragmentActivity(), DashboardActivity.class);
			showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
				@Override
				public void onAdClosed() {
					startActivityForResult(intent, Constants.MEDIA_REQUEST_CODE);
				}
			});
		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	/**
	 * Hides progress after any returning screen. For 9824, RESULT_OK closes every activity in the
	 * task; any other result prepares a new interstitial. Returning with STORAGE_REQUEST_CODE
	 * replaces any pending refresh with one due in 2 seconds.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setProgressVisible(false);

		try {
			if (requestCode == 9824) {
				if (resultCode == RESULT_OK) {
					asFragmentActivity().finishAffinity();
				} else {
					loadInterstitialIfNeeded();
				}
			} else if (requestCode == Constants.STORAGE_REQUEST_CODE) {
				handler.removeCallbacks(refreshDataTask);
				handler.postDelayed(refreshDataTask, 2000);
			}


		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	/**
	 * Builds a plain-text send intent addressed to support. The loop does not break, so if several
	 * activities match, the last match is targeted. Without a match, the system chooser decides.
	 * The second network check decides whether an interstitial is shown first.
	 */
	public void onClickFeedback(View v) {
		try {
			if (!AppUtils.isNetworkAvailable(asFragmentActivity())) {
				AppUtils.showAppToast(asFragmentActivity(), getString(R.string.connection_not_available));
				return;
			}
			setProgressVisible(true);

			String appName = getString(R.string.app_name);
			String subject = "Feedback for " + appName +
					" downloaded from " + "Google Play Store";

			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			mailIntent.setType("text/plain");
			mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
					getString(R.string.support_address)
			});
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

			PackageManager packageManager = getPackageManager();
			List<ResolveInfo> activities = packageManager.queryIntentActivities(mailIntent, 0);
			ResolveInfo bestMatch = null;

			// Prefer a Gmail client when one is installed
			for (ResolveInfo info : activities) {
				if (info.activityInfo.packageName.endsWith(".gm") ||
						info.activityInfo.name.toLowerCase().contains("gmail")) {
					bestMatch = info;
				}
			}

			if (bestMatch != null) {
				ActivityInfo bestInfo = bestMatch.activityInfo;
				mailIntent.setClassName(bestInfo.packageName, bestInfo.name);
			}

			if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
				showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
					@Override
					public void onAdClosed() {
						startActivityForResult(mailIntent, 108);
					}
				});
			} else {
				startActivityForResult(mailIntent, 108);
			}


		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	/**
	 * Shows progress and delegates to AdDefaults; offline only shows a toast.
	 */
	public void onClickMoreApps(View v) {
		try {
			if (!AppUtils.isNetworkAvailable(asFragmentActivity())) {
				AppUtils.showAppToast(asFragmentActivity(), getString(R.string.connection_not_available));
				return;
			}
			setProgressVisible(true);

			AdDefaults.openMoreApps(asFragmentActivity());
		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	public void onClickRateUs(View v) {
		try {
			if (!AppUtils.isNetworkAvailable(asFragmentActivity())) {
				AppUtils.showAppToast(asFragmentActivity(), getString(R.string.connection_not_available));
				return;
			}

			// -1 is the sentinel that stops both the launch counting in onCreate and the review
			// prompt in rateUsTask.
			AppUtils.putPrefInt(asFragmentActivity(), "app_open_count", -1);
			setProgressVisible(true);

			AdDefaults.openRateUs(asFragmentActivity());
		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	public void onClickShareApp(View v) {
		try {
			if (!AppUtils.isNetworkAvailable(asFragmentActivity())) {
				AppUtils.showAppToast(asFragmentActivity(), getString(R.string.connection_not_available));
				return;
			}
			setProgressVisible(true);

			AdDefaults.shareApp(asFragmentActivity());
		} catch (Exception exception) {
			Logger.logError(exception);
		}
	}

	/**
	 * Cancels both queued runnables before super.onDestroy so neither runs against a destroyed
	 * activity.
	 */
	@Override
	public void onDestroy() {
		try {

			AdGate.destroy(asFragmentActivity());

			handler.removeCallbacks(rateUsTask);
			handler.removeCallbacks(refreshDataTask);
		} catch (Exception e) {
			Logger.logError(e);
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		try {

			// While the stored flag is true, every resume shows the update dialog with the stored
			// update_app and update_url.
			if (AppUtils.getPrefBoolean(asFragmentActivity(), "isshowupdateDialog", false)) {
				dialogManager.showUpdateDialog(asFragmentActivity(),
						AppUtils.getPrefInt(asFragmentActivity(), "update_app", 0),
						AppUtils.getPrefString(asFragmentActivity(), "update_url", ""));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
		// Resetting here means the two exit presses must both happen without leaving this screen
		// in between.
		backPressedCount = 0;
	}

	/**
	 * When ExitHelper says so, one press exits. Otherwise a count of 0 shows the toast and becomes
	 * 1, and the next press, at 1, closes the task.
	 */
	@Override
	public void onBackPressed() {
		setProgressVisible(false);
		if (ExitHelper.shouldExit()) {
			finishAffinity();
		} else {
			if (backPressedCount == 1) {
				setProgressVisible(false);
				finishAffinity();
			} else {
				Toast.makeText(StartActivity.this, "Press Back twice to exit", Toast.LENGTH_SHORT).show();
			}
			backPressedCount = backPressedCount + 1;
		}
	}

	/**
	 * Only the first result is checked; a denial or an empty result returns with no message. A
	 * grant re-runs the matching check, which now opens its screen.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		if (requestCode == Constants.STORAGE_REQUEST_CODE) {
			checkStorageAndOpenMain();
		} else if (requestCode == Constants.MEDIA_REQUEST_CODE) {
			checkStorageAndOpenDashboard();
		}
	}
}
