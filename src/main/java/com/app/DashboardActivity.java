/*
 * Shows a paged grid of six image slots and opens a detail screen for a tapped image. Online,
 * navigatePage moves pageIndex and either redraws from items already held in imageDataList or
 * POSTs for the next page, whose ImageListHandler appends the items, saves them in the application
 * object, reloads them and redraws. Offline, imageUrls is filled with asset URIs and paged the
 * same way by showImagesFromUrls. pageIndex, pageSize, totalCount and the two lists are shared by
 * the click listeners, the handler and the display methods. A change in connectivity, or certain
 * results from launched screens, recreates the activity so it rebuilds in the other mode.
 */
package com.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.Category;
import com.android.objects.ImageData;
import com.android.progressview.AVLoadingIndicatorView;
import com.android.progressview.MaterialProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smartmob.simple.mehndi.design.image.R;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.MyApplication;
import com.pelvavex.photosuit.api.ApiUrls;
import com.pelvavex.photosuit.dialog.DialogManager;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.pelvavex.photosuit.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

public class DashboardActivity extends LocalBaseActivity
{

	/**
	 * Passed unchanged as the "isHandleimage" extra to every screen this activity starts.
	 */
	public boolean handleImage = false;
	/**
	 * Sent to the gallery screen as its "action" extra.
	 */
	public String pickAction = Intent.ACTION_PICK;
	/**
	 * Log tag for every Logger call in this class.
	 */
	public String className = getClass().getSimpleName();

	/**
	 * Used for the no-service message, the offline alert, and dismissed before a
	 * connectivity-driven recreate.
	 */
	public DialogManager dialogHelper = new DialogManager();
	/**
	 * Created and registered in onStart, unregistered in onStop.
	 */
	public BroadcastReceiver connectivityReceiver;
	/**
	 * Replaced for each page request; the previous client's requests are cancelled first, so a
	 * slower earlier response cannot shift pageIndex after a newer page was asked for.
	 */
	public AsyncHttpClient httpClient;
	/**
	 * Passed with each item to ApiUrls.getImageUrl when building the slot's image URL.
	 */
	public int imageSize = 720;
	/**
	 * Created lazily on the first show and reused afterwards.
	 */
	public MaterialProgressDialog progressDialog;
	/**
	 * Every item fetched so far, in server order, so the item for slot s of page p sits at p *
	 * pageSize + s.
	 */
	public ArrayList<ImageData> imageDataList = new ArrayList<ImageData>();
	/**
	 * Offline asset URIs, also handed whole to the detail screen as "ARRAYLIST".
	 */
	public ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * The six slots; each holds as its tag the item shown in it, or null when empty, and the click
	 * handler relies on that tag.
	 */
	public ImageView firstImage;
	public ImageView secondImage;
	public ImageView thirdImage;
	public ImageView fourthImage;
	public ImageView fifthImage;
	public ImageView sixthImage;
	public ImageView prevIcon;
	public ImageView nextIcon;
	public FrameLayout prevButton;
	public FrameLayout nextButton;
	/**
	 * Busy indicators laid over the slots in the same order, shown while a slot's image loads.
	 */
	public AVLoadingIndicatorView firstLoader;
	public AVLoadingIndicatorView secondLoader;
	public AVLoadingIndicatorView thirdLoader;
	public AVLoadingIndicatorView fourthLoader;
	public AVLoadingIndicatorView fifthLoader;
	public AVLoadingIndicatorView sixthLoader;
	/**
	 * Message shown when the server reports no images or no service.
	 */
	public TextView noMediaText;
	public ImageView galleryButton;

	/**
	 * The gallery button only forwards to openGallery.
	 */
	public View.OnClickListener galleryClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			openGallery();
		}
	};

	/**
	 * Six matches the number of slots; every index and offset below multiplies by it.
	 */
	public int pageSize = 6;
	/**
	 * Zero-based page number, moved by navigatePage and moved back by ImageListHandler when a page
	 * yields nothing.
	 */
	public int pageIndex = 0;
	/**
	 * Total item count: the server's total_count online, the size of imageUrls offline; 0 means
	 * nothing has been loaded yet.
	 */
	public int totalCount = 0;

	/**
	 * Handles both pager buttons; a click at a boundary only darkens that button's icon instead of
	 * moving.
	 */
	public View.OnClickListener pagerClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// An ad is prepared and rotated on every pager click, whether or not the page moves.
			loadInterstitialIfNeeded();
			rotateAd();
			// With totalCount still 0 nothing has loaded yet, so any click falls to the else
			// branch and reloads from the first page.
			if (totalCount != 0)
			{
				Logger.debug(className, "page number:" + totalCount / pageSize);
				if (v == nextButton)
				{
					// The last page index is (totalCount - 1) / pageSize; for 14 items that is 13
					// / 6 = 2, so pages 0, 1 and 2 exist and Next on page 2 does not move.
					if (pageIndex == (totalCount - 1) / pageSize)
					{
						tintNextIconDark();
					} else
					{
						// Both icons are made light before moving because the page left was
						// possibly a boundary; updatePagerButtons darkens the right one again once
						// the new page is drawn.
						tintPrevIconLight();
						tintNextIconLight();
						navigatePage(1);
					}
				} else if (v == prevButton)
				{
					// Page 0 is the first page, so Previous there only darkens its icon.
					if (pageIndex == 0)
					{
						tintPrevIconDark();
					} else
					{
						tintNextIconLight();
						tintPrevIconLight();
						navigatePage(-1);
					}
				}
			} else
			{
				Logger.debug(className, "total page is " + totalCount);
				navigatePage(0);
			}
		}
	};

	/**
	 * Handles a tap on any of the six slots and turns the slot into an absolute position in the
	 * full list.
	 */
	public View.OnClickListener imageClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Online, the tag is an ImageData item; an empty slot has a null tag and only logs.
			if (AppUtils.isNetworkAvailable(asFragmentActivity()))
			{
				ImageData imageData = (ImageData) v.getTag();
				if (imageData != null)
				{
					// Absolute position = page start + slot offset; the fifth slot on page 2 gives
					// 2 * 6 + 4 = 16.
					int index = pageIndex * pageSize;
					if (v == firstImage)
						index += 0;
					else if (v == secondImage)
						index += 1;
					else if (v == thirdImage)
						index += 2;
					else if (v == fourthImage)
						index += 3;
					else if (v == fifthImage)
						index += 4;
					else if (v == sixthImage)
						index += 5;
					// The item is sent along as JSON with its absolute position and the total.
					openCategoryDetail(imageData, index);
				} else
				{
					Logger.debug(className, "No photo");
				}
			} else if (v.getTag() != null)
			{
				int index = pageIndex * pageSize;
				if (v == firstImage)
					index += 0;
				else if (v == secondImage)
					index += 1;
				else if (v == thirdImage)
					index += 2;
				else if (v == fourthImage)
					index += 3;
				else if (v == fifthImage)
					index += 4;
				else if (v == sixthImage)
					index += 5;
				// The detail screen receives the whole offline list and starts at this position.
				openImageDetails(index);
			}


		}
	};

	/**
	 * Serializes the tapped item with Gson and hands position and totalCount, both as strings, to
	 * openCategoryIntent; any failure is only logged.
	 */
	public final void openCategoryDetail(final ImageData imageData, int position)
	{
		try
		{
			Gson jsonParser = new Gson();
			final String jsonText = jsonParser.toJson(imageData);
			Logger.debug(className, "Category::" + jsonText);
			openCategoryIntent("" + position, "" + totalCount, jsonText);
		} catch (Exception e)
		{
			Logger.logException(e);
		}
	}

	/**
	 * Shows or hides the single shared progress dialog; called from the request handler's start
	 * and finish callbacks.
	 */
	public final void setProgressDialogVisible(boolean flag)
	{


		try
		{


			if (flag)
			{
				if (progressDialog == null)
				{
					// Created once and reused for later shows.
					progressDialog = new MaterialProgressDialog(asFragmentActivity());
				}
				progressDialog.setLoaderColor(Color.parseColor("#424242"));
				progressDialog.show();
			} else
			{

				// Hiding before any show is a no-op because the dialog does not exist yet.
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
			}
		} catch (Exception e)
		{
			try
			{
				Logger.logException(e);
			} catch (Exception ex)
			{
				Logger.logException(ex);
			}
		}
	}


	/**
	 * MULTIPLY with white keeps each icon's own colours, so both pager icons start in their
	 * normal, enabled look.
	 */
	public void tintIconsWhite()
	{
		int overlayColor = Color.parseColor("#FFFFFF");
		nextIcon.setColorFilter(overlayColor, PorterDuff.Mode.MULTIPLY);
		prevIcon.setColorFilter(overlayColor, PorterDuff.Mode.MULTIPLY);
	}

	public final void tintNextIconLight()
	{
		int overlayColor = Color.parseColor("#FFFFFF");
		nextIcon.setColorFilter(overlayColor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * MULTIPLY with #424242 darkens the icon, marking Next as at the last page.
	 */
	public final void tintNextIconDark()
	{
		int overlayColor = Color.parseColor("#424242");
		nextIcon.setColorFilter(overlayColor, PorterDuff.Mode.MULTIPLY);
	}

	public final void tintPrevIconLight()
	{
		int overlayColor = Color.parseColor("#FFFFFF");
		prevIcon.setColorFilter(overlayColor, PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Same darkening for Previous, marking the first page.
	 */
	public final void tintPrevIconDark()
	{
		int overlayColor = Color.parseColor("#424242");
		prevIcon.setColorFilter(overlayColor, PorterDuff.Mode.MULTIPLY);
	}


	/**
	 * Starts the gallery screen with request code 9824; onActivityResult reacts only to 9999 and
	 * 111, so this result causes no recreate.
	 */
	public void openGallery()
	{
		try
		{
			// The banner ad is reset before leaving for the gallery.
			resetBannerAd(true);
			final Intent intent = new Intent(DashboardActivity.this, MyGalleryActivity.class);
			intent.putExtra("action", pickAction);
			intent.putExtra("isHandleimage", handleImage);
			// Online, the launch waits for the interstitial to close; offline it happens at once.
			if (AppUtils.isNetworkAvailable(asFragmentActivity()))
			{
				showInterstitialAd(asFragmentActivity(), new AdClosedCallback()
				{
					@Override
					public void onAdClosed()
					{
						startActivityForResult(intent, 9824);
					}
				});
			} else
			{
				startActivityForResult(intent, 9824);
			}
		} catch (Exception e)
		{
			Logger.logException(e);
		}
	}

	/**
	 * Opens the detail screen for an offline asset, with request code 9999 so a matching result
	 * recreates this activity.
	 */
	public void openImageDetails(int position)
	{
		loadInterstitialIfNeeded();
		rotateAd();
		try
		{
			final Intent intent = new Intent(DashboardActivity.this, ImageDetailsDashActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("image_position", position);
			bundle.putSerializable("ARRAYLIST", imageUrls);
			bundle.putBoolean("isHandleimage", handleImage);
			intent.putExtras(bundle);

			if (AppUtils.isNetworkAvailable(asFragmentActivity()))
			{
				showInterstitialAd(asFragmentActivity(), new AdClosedCallback()
				{
					@Override
					public void onAdClosed()
					{
						startActivityForResult(intent, 9999);
					}
				});
			} else
			{
				startActivityForResult(intent, 9999);
			}
		} catch (Exception e)
		{
			Logger.logException(e);
		}
	}

	/**
	 * Opens the detail screen for an online item; start and total arrive as strings and the item
	 * as JSON under "Category".
	 */
	public void openCategoryIntent(String start, String total, String categoryJson)
	{
		Logger.debug(className, "Category::" + categoryJson);
		loadInterstitialIfNeeded();
		rotateAd();
		try
		{
			final Intent intent = new Intent(DashboardActivity.this, ImageDetailsDashActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("start",""+start);
			bundle.putString("total", "" + total);
			bundle.putString("Category", categoryJson);
			bundle.putBoolean("isHandleimage", handleImage);
			intent.putExtras(bundle);

			if (AppUtils.isNetworkAvailable(asFragmentActivity()))
			{
				showInterstitialAd(asFragmentActivity(), new AdClosedCallback()
				{
					@Override
					public void onAdClosed()
					{
						startActivityForResult(intent, 9999);
					}
				});
			} else
			{
				startActivityForResult(intent, 9999);
			}

		} catch (Exception e)
		{
			Logger.logException(e);
		}
	}

	/**
	 * Clears all six slots before a page change: placeholder image, null tag so an empty slot
	 * ignores taps, and a cancelled load so an image from the old page cannot land in the slot
	 * later.
	 */
	public final void resetImages()
	{
		try
		{
			firstImage.invalidate();
			firstImage.setImageResource(R.drawable.home_bg);
			firstImage.setTag(null);
			imageLoader.cancelDisplayTask(firstImage);

			secondImage.invalidate();
			secondImage.setImageResource(R.drawable.home_bg);
			secondImage.setTag(null);
			imageLoader.cancelDisplayTask(secondImage);

			thirdImage.invalidate();
			thirdImage.setImageResource(R.drawable.home_bg);
			thirdImage.setTag(null);
			imageLoader.cancelDisplayTask(thirdImage);

			fourthImage.invalidate();
			fourthImage.setImageResource(R.drawable.home_bg);
			fourthImage.setTag(null);
			imageLoader.cancelDisplayTask(fourthImage);

			fifthImage.invalidate();
			fifthImage.setImageResource(R.drawable.home_bg);
			fifthImage.setTag(null);
			imageLoader.cancelDisplayTask(fifthImage);

			sixthImage.invalidate();
			sixthImage.setImageResource(R.drawable.home_bg);
			sixthImage.setTag(null);
			imageLoader.cancelDisplayTask(sixthImage);

			// Loaders are hidden too, since cancelled loads may not report completion to their
			// listeners.
			setFirstLoaderVisible(false);
			setSecondLoaderVisible(false);
			setThirdLoaderVisible(false);
			setFourthLoaderVisible(false);
			setFifthLoaderVisible(false);
			setSixthLoaderVisible(false);
		} catch (Exception e)
		{
			Logger.logException(e);
		}
	}

	/**
	 * Only darkens icons at the boundaries; the pager listener makes them light again. With
	 * totalCount 0, (0 - 1) / 6 truncates to 0 in Java, so on page 0 both icons go dark.
	 */
	public final void updatePagerButtons()
	{
		if (pageIndex == (totalCount - 1) / pageSize)
		{
			tintNextIconDark();
		}
		if (pageIndex == 0)
		{
			tintPrevIconDark();
		}
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden loader takes no layout space.
	 */
	public void setFirstLoaderVisible(boolean visible)
	{
		if (visible)
		{
			firstLoader.setVisibility(View.VISIBLE);
		} else
		{
			firstLoader.setVisibility(View.GONE);
		}
	}

	public void setSecondLoaderVisible(boolean visible)
	{
		if (visible)
		{
			secondLoader.setVisibility(View.VISIBLE);
		} else
		{
			secondLoader.setVisibility(View.GONE);
		}
	}

	public void setThirdLoaderVisible(boolean visible)
	{
		if (visible)
		{
			thirdLoader.setVisibility(View.VISIBLE);
		} else
		{
			thirdLoader.setVisibility(View.GONE);
		}
	}

	public void setFourthLoaderVisible(boolean visible)
	{
		if (visible)
		{
			fourthLoader.setVisibility(View.VISIBLE);
		} else
		{
			fourthLoader.setVisibility(View.GONE);
		}
	}

	public void setFifthLoaderVisible(boolean visible)
	{
		if (visible)
		{
			fifthLoader.setVisibility(View.VISIBLE);
		} else
		{
			fifthLoader.setVisibility(View.GONE);
		}
	}

	public void setSixthLoaderVisible(boolean visible)
	{
		if (visible)
		{
			sixthLoader.setVisibility(View.VISIBLE);
		} else
		{
			sixthLoader.setVisibility(View.GONE);
		}
	}


	/**
	 * A detail screen started with 9999 that returns result 9999, or any result for request 111,
	 * rebuilds this activity with fresh fields and reloads from page 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			if (requestCode == 9999 && resultCode == 9999)
			{
				recreate();
			}
			if (requestCode == 111)
			{
				recreate();
			}
		} catch (Exception e)
		{
			Logger.logException(e);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		// Stores the current connectivity so the receiver registered in onStart can compare
		// against it and react only to a real change.
		AppUtils.putPrefBoolean(asFragmentActivity(), "Internet_Connected", AppUtils.isNetworkAvailable(asFragmentActivity()));
		// Runs before initViews because initViews ends in navigatePage, which uses the image
		// loader.
		initImageLoader();
		initViews();
		// The ad area is set up only when a network is available at creation.
		if (AppUtils.isNetworkAvailable(asFragmentActivity()))
			setupAdLayout(R.id.adLayout);
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Listens for connectivity changes while the activity is started.
		final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		connectivityReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Only a difference between the stored and current status triggers a rebuild, so
				// broadcasts that leave the status unchanged are ignored.
				boolean previousStatus = AppUtils.getPrefBoolean(asFragmentActivity(), "Internet_Connected", false);
				boolean currentStatus = AppUtils.isNetworkAvailable(asFragmentActivity());
				if (previousStatus != currentStatus)
				{
					// Stored before recreate so the new instance and its receiver compare against
					// the new status.
					AppUtils.putPrefBoolean(asFragmentActivity(), "Internet_Connected", AppUtils.isNetworkAvailable(asFragmentActivity()));
					if (dialogHelper.isShowing())
					{
						// Dismissed first because recreate destroys the activity that owns the
						// dialog.
						dialogHelper.dismiss();
					}
					recreate();
				}
			}
		};
		registerReceiver(connectivityReceiver, intentFilter);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (connectivityReceiver != null)
		{
			// Matches the registration made in onStart.
			unregisterReceiver(connectivityReceiver);
		}
	}

	/**
	 * Binds views and listeners, hides every loader, then loads the first page for the current
	 * connectivity mode.
	 */
	public final void initViews()
	{

		noMediaText = (TextView) findViewById(R.id.imgNoMedia);
		// The no-media text is prepared with the no-service message but stays hidden until a
		// response asks for it.
		noMediaText.setBackgroundResource(R.drawable.bg_white);
		noMediaText.setText(R.string.no_service_available);
		noMediaText.setVisibility(View.GONE);

		galleryButton = (ImageView) findViewById(R.id.gallery);
		galleryButton.setOnClickListener(galleryClickListener);

		nextIcon = (ImageView) findViewById(R.id.img_next);
		nextButton = (FrameLayout) findViewById(R.id.frm_next);
		nextButton.setOnClickListener(pagerClickListener);

		prevIcon = (ImageView) findViewById(R.id.img_previous);
		prevButton = (FrameLayout) findViewById(R.id.frm_previous);
		prevButton.setOnClickListener(pagerClickListener);

		firstImage = (ImageView) findViewById(R.id.image01);
		firstImage.setOnClickListener(imageClickListener);
		secondImage = (ImageView) findViewById(R.id.image02);
		secondImage.setOnClickListener(imageClickListener);
		thirdImage = (ImageView) findViewById(R.id.image03);
		thirdImage.setOnClickListener(imageClickListener);
		fourthImage = (ImageView) findViewById(R.id.image04);
		fourthImage.setOnClickListener(imageClickListener);
		fifthImage = (ImageView) findViewById(R.id.image05);
		fifthImage.setOnClickListener(imageClickListener);
		sixthImage = (ImageView) findViewById(R.id.image06);
		sixthImage.setOnClickListener(imageClickListener);
		firstLoader = (AVLoadingIndicatorView) findViewById(R.id.progressBar01);
		// Each loader gets the same stroke and starts hidden.
		firstLoader.setIndicatorStroke(5);
		firstLoader.setVisibility(View.GONE);
		secondLoader = (AVLoadingIndicatorView) findViewById(R.id.progressBar02);
		secondLoader.setIndicatorStroke(5);
		secondLoader.setVisibility(View.GONE);
		thirdLoader = (AVLoadingIndicatorView) findViewById(R.id.progressBar03);
		thirdLoader.setIndicatorStroke(5);
		thirdLoader.setVisibility(View.GONE);
		fourthLoader = (AVLoadingIndicatorView) findViewById(R.id.progressBar04);
		fourthLoader.setIndicatorStroke(5);
		fourthLoader.setVisibility(View.GONE);
		fifthLoader = (AVLoadingIndicatorView) findViewById(R.id.progressBar05);
		fifthLoader.setIndicatorStroke(5);
		fifthLoader.setVisibility(View.GONE);
		sixthLoader = (AVLoadingIndicatorView) findViewById(R.id.progressBar06);
		sixthLoader.setIndicatorStroke(5);
		sixthLoader.setVisibility(View.GONE);
		// Both pager icons start in the enabled look; updatePagerButtons darkens them once a page
		// is drawn.
		tintIconsWhite();
		if (!AppUtils.isNetworkAvailable(asFragmentActivity()))
		{
			// Offline, the images bundled in the assets are shown
			imageUrls.clear();
			String[] offlineImageNames = getResources().getStringArray(R.array.OfflineImage);
			for(int i = 0; i < offlineImageNames.length;i++)
			{
				imageUrls.add("assets://"+offlineImageNames[i]);
				Logger.debug(className, "OfflineImgArray:- "+offlineImageNames[i]);
			}
		}

		// Mode -2 matches none of the step modes, so pageIndex stays 0 and page 0 is drawn or
		// fetched; the handler created with this mode also undoes nothing.
		navigatePage(-2);

	}

	/**
	 * Keeps the list and totalCount in the application object, the count being stored through
	 * setImageIndex.
	 */
	public void storeImageList(Context context, ArrayList<ImageData> imageDataList, int totalCount)
	{
		try
		{
			MyApplication globals = (MyApplication) context.getApplicationContext();
			globals.setImageList(imageDataList);
			globals.setImageIndex(totalCount);
		} catch (Exception e)
		{
			Logger.logException(e);
		}
	}

	/**
	 * Refills imageDataList from the application object and reads totalCount back through
	 * getImageIndex; a failure is logged and leaves the fields as they were.
	 */
	public void loadImageList(Context context)
	{
		try
		{
			MyApplication globals = (MyApplication) context.getApplicationContext();
			imageDataList.clear();
			imageDataList.addAll(globals.getImageList());
			totalCount = globals.getImageIndex();
		} catch (Exception e)
		{
			Logger.logException(e);
		}
	}


	/**
	 * Handles one page request; mode is the navigatePage mode that caused it, so the handler knows
	 * which page step to reverse.
	 */
	public class ImageListHandler extends AsyncHttpResponseHandler
	{

		public int mode;

		public ImageListHandler(int mode)
		{
			this.mode = mode;
		}


		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable)
		{
			try
			{
				Logger.debug(className, "error:" + throwable.getMessage());
				setProgressDialogVisible(false);
				// Nothing came back, so the page change is undone
				if (mode == 1)
				{
					pageIndex--;
				} else if (mode == -1)
				{
					pageIndex++;
				}
				showImagesFromList();
			} catch (Exception e)
			{
				Logger.logException(e);
			}
		}

		@Override
		public void onFinish()
		{
			super.onFinish();
			// The dialog is hidden on finish as well as in onFailure, so it closes on every
			// outcome.
			setProgressDialogVisible(false);
		}

		@Override
		public void onStart()
		{
			super.onStart();
			// Shown as soon as the request starts.
			setProgressDialogVisible(true);
		}


		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
		{
			try
			{
				// An empty body skips all handling below, leaving the lists, totalCount and
				// pageIndex as they stand.
				String responseBody = new String(bytes, "UTF-8");
				if (responseBody.length() > 0)
				{


					Logger.debug(className, "getImages response:" + responseBody);

					final Type type = new TypeToken<Category>()
					{
					}.getType();

					final Gson jsonParser = new Gson();

					Category response = jsonParser.fromJson(responseBody, type);
					// statuscode 0 means no images: the message is shown and the page step
					// reversed, with mode 0 resetting to page 0.
					if (response != null && response.statuscode == 0)
					{
						if (noMediaText.getVisibility() == View.GONE)
						{
							noMediaText.setVisibility(View.VISIBLE);
						}

						// No images came back, so the page change is undone
						if (mode == 1)
						{
							pageIndex--;
						} else if (mode == -1)
						{
							pageIndex++;
						} else if (mode == 0)
						{
							pageIndex = 0;
						}

					} else if (response != null && response.statuscode == 3)
					{
						if (noMediaText.getVisibility() == View.GONE)
						{
							noMediaText.setVisibility(View.VISIBLE);
						}

						if (mode == 1)
						{
							pageIndex--;
						} else if (mode == -1)
						{
							pageIndex++;
						} else if (mode == 0)
						{
							pageIndex = 0;
						}
						AppUtils.putPrefBoolean(asFragmentActivity(), Constants.NO_SERVICE_KEY, true);
						dialogHelper.showMessageDialog(asFragmentActivity(), getString(R.string.no_service_available), false, true);
					} else if (response != null && (response.statuscode == 1 || response.statuscode == 2) && response.imageData != null && !response.imageData.isEmpty())
					{

						if (noMediaText.getVisibility() == View.VISIBLE)
						{
							noMediaText.setVisibility(View.GONE);
						}

						AppUtils.putPrefBoolean(asFragmentActivity(), Constants.NO_SERVICE_KEY, false);
						if (response.statuscode == 2)
						{
							AppUtils.putPrefBoolean(asFragmentActivity(), Constants.AD_DISABLED_KEY, true);
							releaseBannerAd();
						} else
						{
							AppUtils.putPrefBoolean(asFragmentActivity(), Constants.AD_DISABLED_KEY, false);
						}


						// The server's total drives the last-page test in the pager and in
						// navigatePage.
						totalCount = Integer.valueOf(response.total_count);

						// Items are appended, not placed by offset, so they land at the right
						// positions only when pages are requested in order from page 0, each
						// starting at the current list size.
						for (int i = 0; i < response.imageData.size(); i++)
						{

							imageDataList.add(response.imageData.get(i));

						}


					} else
					{
						if (noMediaText.getVisibility() == View.VISIBLE)
						{
							noMediaText.setVisibility(View.GONE);
						}
						if (mode == 1)
						{
							pageIndex--;
						} else if (mode == -1)
						{
							pageIndex++;
						}
					}

					// The list is saved to the application object and read back before drawing, so
					// drawing uses the stored copy.
					storeImageList(asFragmentActivity(), imageDataList, totalCount);

					loadImageList(asFragmentActivity());

					showImagesFromList();

				}

			} catch (Exception e)
			{
				Logger.logException(e);
			}
		}

	}

	// mode 1 goes to the next page, -1 to the previous one, 0 to the first one; any other value keeps the page
	public void navigatePage(int mode)
	{

		// The step is applied first, then the target page is drawn from held items when possible,
		// otherwise requested from the server.
		if (AppUtils.isNetworkAvailable(asFragmentActivity()))
		{
			try
			{

				// Slots are cleared before the page changes so no old image or tag remains if the
				// new page has fewer items.
				resetImages();

				if (mode == 1)
				{
					pageIndex++;
				} else if (mode == -1)
				{
					pageIndex--;
				} else if (mode == 0)
				{
					pageIndex = 0;
				}


				// The page is complete in memory: page 1 needs 1 * 6 + 6 = 12 items, so 12 or more
				// held means no request.
				if (imageDataList.size() >= pageIndex * pageSize + pageSize)
				{
					showImagesFromList();
				} else if (totalCount != 0 && totalCount == imageDataList.size())
				{
					showImagesFromList();
				} else
				{
					// Offset and count are sent as strings; page 2 asks for "12" and "6".
					RequestParams requestParams = ApiUrls.buildRequestParams(asFragmentActivity(), String.valueOf(pageSize * pageIndex), String.valueOf(pageSize));
					if (httpClient != null)
					{
						httpClient.cancelRequests(asFragmentActivity(), true);
					}
					httpClient = new AsyncHttpClient();
					// A 60000 ms timeout, with redirects followed.
					httpClient.setTimeout(60000);
					httpClient.setEnableRedirects(true);
					// The user agent comes from the "User_Agent" preference, empty if unset.
					httpClient.setUserAgent(AppUtils.getPrefString(asFragmentActivity(), "User_Agent", ""));
					// The handler carries this mode so it can reverse the step if the page yields
					// nothing.
					httpClient.post(asFragmentActivity(), ApiUrls.getImagesUrl(asFragmentActivity()), requestParams, new ImageListHandler(mode));
				}

			} catch (Exception e)
			{
				Logger.logException(e);
			}
		} else
		{
			try
			{

				// Offline the same step is applied and pages come only from imageUrls, with no
				// request made.
				resetImages();

				if (mode == 1)
				{
					pageIndex++;
				} else if (mode == -1)
				{
					pageIndex--;
				} else if (mode == 0)
				{
					pageIndex = 0;
				}


				// With 8 assets, page 0 passes since 8 >= 6; page 1 passes the second test once
				// totalCount has been set to 8.
				if (imageUrls.size() >= pageIndex * pageSize + pageSize)
				{
					showImagesFromUrls();
				} else if (totalCount != 0 && totalCount == imageUrls.size())
				{
					showImagesFromUrls();
				}

			} catch (Exception e)
			{
				Logger.logException(e);
			}
		}

	}


	/**
	 * Fills each slot whose position is within the list and leaves the rest as cleared; nothing is
	 * drawn while the list is empty.
	 */
	public final void showImagesFromList()
	{
		if (imageDataList.size() > 0)
		{

			// Start of the current page in imageDataList; the anonymous listeners below capture
			// it, which is allowed because it is not reassigned.
			int index = pageIndex * pageSize;

			// The icons are set before the images load, from pageIndex and totalCount.
			updatePagerButtons();

			if (imageDataList.size() > index)
			{
				// The tag is set before loading so the slot can be tapped even while its image is
				// still arriving.
				firstImage.setTag(imageDataList.get(index));
				imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index), imageSize, false), firstImage, new ImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						setFirstLoaderVisible(false);

					}

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						setFirstLoaderVisible(true);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						setFirstLoaderVisible(false);
						// A failed load is retried once without a listener, so the loader stays
						// hidden during the retry.
						imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index), imageSize, false), firstImage);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						setFirstLoaderVisible(false);

					}
				});

			}

			// Each later slot is filled only if the list reaches that far, which leaves trailing
			// slots empty on a short last page.
			if (imageDataList.size() > index + 1)
			{
				secondImage.setTag(imageDataList.get(index + 1));
				imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 1), imageSize, false), secondImage, new ImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						setSecondLoaderVisible(false);

					}

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						setSecondLoaderVisible(true);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						setSecondLoaderVisible(false);
						imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 1), imageSize, false), secondImage);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						setSecondLoaderVisible(false);

					}
				});

			}

			if (imageDataList.size() > index + 2)
			{

				thirdImage.setTag(imageDataList.get(index + 2));
				imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 2), imageSize, false), thirdImage, new ImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						setThirdLoaderVisible(false);

					}

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						setThirdLoaderVisible(true);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						setThirdLoaderVisible(false);
						imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 2), imageSize, false), thirdImage);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						setThirdLoaderVisible(false);

					}
				});

			}

			if (imageDataList.size() > index + 3)
			{

				fourthImage.setTag(imageDataList.get(index + 3));
				imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 3), imageSize, false), fourthImage, new ImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						setFourthLoaderVisible(false);

					}

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						setFourthLoaderVisible(true);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						setFourthLoaderVisible(false);
						imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 3), imageSize, false), fourthImage);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						setFourthLoaderVisible(false);

					}
				});

			}

			if (imageDataList.size() > index + 4)
			{

				fifthImage.setTag(imageDataList.get(index + 4));
				imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 4), imageSize, false), fifthImage, new ImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						setFifthLoaderVisible(false);

					}

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						setFifthLoaderVisible(true);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						setFifthLoaderVisible(false);
						imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 4), imageSize, false), fifthImage);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						setFifthLoaderVisible(false);

					}
				});

			}

			if (imageDataList.size() > index + 5)
			{

				sixthImage.setTag(imageDataList.get(index + 5));
				imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 5), imageSize, false), sixthImage, new ImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						setSixthLoaderVisible(false);

					}

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						setSixthLoaderVisible(true);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						setSixthLoaderVisible(false);
						imageLoader.displayImage(ApiUrls.getImageUrl(asFragmentActivity(), imageDataList.get(index + 5), imageSize, false), sixthImage);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						setSixthLoaderVisible(false);

					}
				});

			}
		}
	}


	public final void showImagesFromUrls()
	{
		// Offline, the asset count becomes totalCount, so the pager's last-page test uses it.
		totalCount = imageUrls.size();
		if (totalCount > 0)
		{
			// Start of the current page in imageUrls.
			int index = pageIndex * pageSize;
			updatePagerButtons();
			if (imageUrls.size() > index)
			{
				// The URI string is the tag that the offline tap path checks and converts into a
				// position.
				firstImage.setTag(imageUrls.get(index));
				imageLoader.displayImage(imageUrls.get(index), firstImage, new ImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						setFirstLoaderVisible(false);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						setFirstLoaderVisible(true);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						setFirstLoaderVisible(false);
						// As online, a failed load is retried once without a listener.
						imageLoader.displayImage(imageUrls.get(index), firstImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						setFirstLoaderVisible(false);
					}
				});
				// The checks for slots two to six sit inside the first slot's branch, so they run
				// only when the page start is within the list.
				if (imageUrls.size() > index + 1)
				{
					secondImage.setTag(imageUrls.get(index + 1));
					imageLoader.displayImage(imageUrls.get(index + 1), secondImage, new ImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							setSecondLoaderVisible(false);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
							setSecondLoaderVisible(true);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							setSecondLoaderVisible(false);
							imageLoader.displayImage(imageUrls.get(index + 1), secondImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
							setSecondLoaderVisible(false);
						}
					});
				}
				if (imageUrls.size() > index + 2)
				{
					thirdImage.setTag(imageUrls.get(index + 2));
					imageLoader.displayImage(imageUrls.get(index + 2), thirdImage, new ImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							setThirdLoaderVisible(false);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
							setThirdLoaderVisible(true);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							setThirdLoaderVisible(false);
							imageLoader.displayImage(imageUrls.get(index + 2), thirdImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
							setThirdLoaderVisible(false);
						}
					});
				}
				if (imageUrls.size() > index + 3)
				{
					fourthImage.setTag(imageUrls.get(index + 3));
					imageLoader.displayImage(imageUrls.get(index + 3), fourthImage, new ImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							setFourthLoaderVisible(false);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
							setFourthLoaderVisible(true);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							setFourthLoaderVisible(false);
							imageLoader.displayImage(imageUrls.get(index + 3), fourthImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
							setFourthLoaderVisible(false);
						}
					});
				}
				if (imageUrls.size() > index + 4)
				{
					fifthImage.setTag(imageUrls.get(index + 4));
					imageLoader.displayImage(imageUrls.get(index + 4), fifthImage, new ImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							setFifthLoaderVisible(false);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
							setFifthLoaderVisible(true);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							setFifthLoaderVisible(false);
							imageLoader.displayImage(imageUrls.get(index + 4), fifthImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
							setFifthLoaderVisible(false);
						}
					});
				}
				if (imageUrls.size() > index + 5)
				{
					sixthImage.setTag(imageUrls.get(index + 5));
					imageLoader.displayImage(imageUrls.get(index + 5), sixthImage, new ImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							setSixthLoaderVisible(false);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
							setSixthLoaderVisible(true);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							setSixthLoaderVisible(false);
							imageLoader.displayImage(imageUrls.get(index + 5), sixthImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
							setSixthLoaderVisible(false);
						}
					});
				}
			} else
			{
				// Reached when the page start lies past the last asset; with 8 assets and
				// pageIndex 2, index 12 > 8, so the alert is shown.
				dialogHelper.showAlertDialog(asFragmentActivity(), getString(R.string.no_conn_mehndi_title), getString(R.string.connection_not_available), new DialogManager.DialogCallback()
				{
					@Override
					public void onDialogAction()
					{
						// The dialog's action steps back one page, from 2 to 1 in that example.
						navigatePage(-1);
					}
				});
			}
		}
	}


}
