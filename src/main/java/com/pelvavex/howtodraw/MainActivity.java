/*
 * Runs the home screen that pages through drawing categories six at a time. On creation it binds
 * six slot views and the next and previous buttons, registers a local update receiver and, if
 * online, requests the category listing. CategoryResponseHandler parses the JSON, derives a
 * difficulty label and display title for each entry, appends the entries to categoryList and calls
 * changePage(0). changePage clears the slots, moves currentPage, and then either refetches or
 * calls showCategoryPage, which fills each slot from categoryList and loads its thumbnail. Tapping
 * a slot works out the entry's global index and opens DashboardActivity with request code 333 once
 * the interstitial callback fires, while UpdateReceiver applies server flags for ads, service
 * state and app updates.
 */
package com.pelvavex.howtodraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.objects.CategoryDataResponceClass;
import com.android.objects.CategoryInfoClass;
import com.android.objects.ResponceData;
import com.android.progressview.AVLoadingIndicatorView;
import com.android.views.CBTextView;
import com.android.views.CTextView;
import com.smartmob.simple.mehndi.design.image.R;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.api.ApiUrls;
import com.pelvavex.photosuit.api.BaseResponseHandler;
import com.pelvavex.photosuit.util.AdGate;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.pelvavex.photosuit.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Activity state lives in public fields that the nested handler, the receivers and the anonymous
 * listeners read, either directly or through the static accessors further down.
 */
public class MainActivity extends LocalBaseActivity implements View.OnClickListener {


    /**
     * Title views for the six slots; showCategoryPage fills each with its entry's derived category
     * title.
     */
    public CBTextView categoryName1;
    public CBTextView categoryName2;
    public CBTextView categoryName3;
    public CBTextView categoryName4;
    public CBTextView categoryName5;
    public CBTextView categoryName6;
    
    /**
     * Clickable containers for the six slots. showCategoryPage gives each one its
     * CategoryInfoClass as the view tag, and categoryClickListener finds the slot by comparing
     * against these references, so slot n maps to offset n - 1 within the page.
     */
    public LinearLayout categoryItem1;
    public LinearLayout categoryItem2;
    public LinearLayout categoryItem3;
    public LinearLayout categoryItem4;
    public LinearLayout categoryItem5;
    public LinearLayout categoryItem6;
    
    // Category step count
    public CTextView categoryStep1,categoryStep2,categoryStep3,categoryStep4,categoryStep5,categoryStep6;

    // Category difficulty level
    public CTextView categoryLevel1, categoryLevel2, categoryLevel3, categoryLevel4, categoryLevel5, categoryLevel6;

   
    /**
     * Universal Image Loader instance from AppUtils.initImageLoaderIfNeeded; it loads slot
     * thumbnails, and clearCategoryImages uses it to cancel pending loads.
     */
    public com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Receiver for the package-scoped UPDATE_ACTION local broadcast; created in
     * registerUpdateReceiver and released in onDestroy.
     */
    public UpdateReceiver updateReceiver;
    /**
     * A new one is created in every onStart and unregistered in onStop, so connectivity changes
     * are handled only while the activity is started.
     */
    public BroadcastReceiver connectivityReceiver;
    public String logTag = "MainActivity";
    /**
     * Every accepted category, in server order. An entry's index here is its global position, so
     * page p shows indexes p * 6 through p * 6 + 5. The response handler appends to this list.
     */
    public ArrayList<CategoryInfoClass> categoryList = new ArrayList<>();
    /**
     * Assigned from ApiUrls.getHowToDrawFolder at the start of showCategoryPage; the thumbnail
     * retry callbacks read it again when they rebuild URLs.
     */
    public String categoryFolder = "";
    /**
     * Raw body of the most recent listing response; the same text is saved to preferences under
     * category_json_data.
     */
    public String responseJson;
    /**
     * Zero until a listing response yields at least one category, then equal to categoryList's
     * size. Paging code treats zero as nothing loaded, and changePage compares this value with the
     * list size to decide whether to refetch.
     */
    public int totalCategoryCount = 0;

    

    /**
     * Number of slots per page. The slot code always addresses offsets 0 to 5 by hand, so this
     * value must stay in step with the six slot views.
     */
    public int pageSize = 6;
    /**
     * Zero-based page index, changed only in changePage. The last page is (totalCategoryCount - 1)
     * / pageSize, so 13 categories give pages 0, 1 and 2.
     */
    public int currentPage = 0;
    
    /**
     * Thumbnail views for the six slots; clearCategoryImages resets them and showCategoryPage
     * fills them.
     */
    public ImageView categoryImage1,categoryImage2,categoryImage3,categoryImage4,categoryImage5,categoryImage6;
    /**
     * Containers that receive paging taps; pageClickListener tells next from previous by comparing
     * references with these fields.
     */
    public FrameLayout nextButton;
    public FrameLayout previousButton;
    /**
     * Icons inside the paging buttons. They are tinted dark at a boundary and white otherwise.
     */
    public ImageView nextIcon;
    public ImageView previousIcon;
    /**
     * Client for the current listing request. fetchCategories cancels this client's requests
     * before replacing it, and onDestroy cancels them too, so older listing requests are abandoned
     * rather than left running.
     */
    public com.loopj.android.http.AsyncHttpClient dataRequest;

    /**
     * Per-slot loading spinners. onCreate hides them, and each slot's image loading listener
     * toggles its own.
     */
    public AVLoadingIndicatorView progressBar1;
    public AVLoadingIndicatorView progressBar2;
    public AVLoadingIndicatorView progressBar3;
    public AVLoadingIndicatorView progressBar4;
    public AVLoadingIndicatorView progressBar5;
    public AVLoadingIndicatorView progressBar6;

    /**
     * Row that reopens the category saved under category_NAME. It is shown only while the saved
     * category_page preference is above zero, and taps on it go to onClick.
     */
    public RelativeLayout returnLayout;


    /**
     * Prepares all six slots for a page change. Each image goes back to the transperent_full
     * drawable, loses its tag and has its pending display task cancelled, so a thumbnail still
     * loading for the old page cannot land in the slot afterwards. Any exception, such as a slot
     * view not yet bound, is logged and stops the remaining resets.
     */
    public final void clearCategoryImages() {
        try {
            categoryImage1.invalidate();
            categoryImage1.setImageResource(R.drawable.transperent_full);
            categoryImage1.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage1);

            categoryImage2.invalidate();
            categoryImage2.setImageResource(R.drawable.transperent_full);
            categoryImage2.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage2);

            categoryImage3.invalidate();
            categoryImage3.setImageResource(R.drawable.transperent_full);
            categoryImage3.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage3);

            categoryImage4.invalidate();
            categoryImage4.setImageResource(R.drawable.transperent_full);
            categoryImage4.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage4);

            categoryImage5.invalidate();
            categoryImage5.setImageResource(R.drawable.transperent_full);
            categoryImage5.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage5);

            categoryImage6.invalidate();
            categoryImage6.setImageResource(R.drawable.transperent_full);
            categoryImage6.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage6);

            
            // Spinners are hidden for every slot, including those the next page will leave
            // invisible.
            setProgress1Visible(false);
            setProgress2Visible(false);
            setProgress3Visible(false);
            setProgress4Visible(false);
            setProgress5Visible(false);
            setProgress6Visible(false);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    

    /**
     * Handles both paging buttons. With no categories loaded it calls changePage(0). Otherwise, a
     * tap at a boundary only dims that icon and leaves the page as it is. A tap anywhere else
     * brightens both icons, moves one page and runs the ad helpers. showCategoryPage then dims
     * whichever icon now sits at a boundary.
     */
    public View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentPage, totalPageSize;
            if (getTotalCategoryCount(MainActivity.this) != 0) {
                // Logs total / pageSize with integer division, for example 13 / 6 = 2.
                Logger.debug(getLogTag(MainActivity.this), "page number:" + getTotalCategoryCount(MainActivity.this) / getPageSize(MainActivity.this));
                if (v == getNextButton(MainActivity.this)) {
                    currentPage = getCurrentPage(MainActivity.this);
                    // Index of the last page. With 12 categories it is (12 - 1) / 6 = 1, so pages
                    // 0 and 1; with 13 it is 12 / 6 = 2. The minus one stops an exact multiple of
                    // six from producing an empty extra page.
                    totalPageSize = (getTotalCategoryCount(MainActivity.this) - 1) / getPageSize(MainActivity.this);
                    if (currentPage == totalPageSize) {
                        callDimNextIcon(MainActivity.this);
                    } else {
                        callBrightenPreviousIcon(MainActivity.this);
                        callBrightenNextIcon(MainActivity.this);
                        // Icons are brightened before the move. That way updateNavigationIcons,
                        // reached through changePage and showCategoryPage, can dim the icon at the
                        // new boundary without being overwritten afterwards.
                        changePage(1);
                        loadInterstitialIfNeeded();
                        rotateAd();
                    }
                } else if (v == getPreviousButton(MainActivity.this)) {
                    currentPage = getCurrentPage(MainActivity.this);
                    // Page zero has no earlier page, so only the icon is dimmed.
                    if (currentPage == 0) {
                        callDimPreviousIcon(MainActivity.this);
                    } else {
                        callBrightenNextIcon(MainActivity.this);
                        callBrightenPreviousIcon(MainActivity.this);
                        changePage(-1);
                        loadInterstitialIfNeeded();
                        rotateAd();
                    }
                }
            } else {
                Logger.debug(getLogTag(MainActivity.this), "total page is " + getTotalCategoryCount(MainActivity.this));
                // With nothing loaded, changePage(0) sets position 0 and count 6; since 6 is more
                // than the list size of 0 and the total is 0, fetchCategories runs.
                changePage(0);
            }
        }
    };
    /**
     * Opens the category in the tapped slot. Nothing happens when offline, or when the slot's tag
     * is null because showCategoryPage never filled it. The entry's global index is the page start
     * plus the slot offset.
     */
    public View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
                CategoryInfoClass categoryImageClass = (CategoryInfoClass) v.getTag();
                if (categoryImageClass != null) {

                    // Example: page 2, fourth slot gives 2 * 6 + 3 = 15, the same categoryList
                    // index that showCategoryPage placed in that slot.
                    int position = getCurrentPage(MainActivity.this) * getPageSize(MainActivity.this);
                    if (v == categoryItem1) {
                        position = position + 0;
                    } else if (v == categoryItem2) {
                        position = position + 1;
                    } else if (v == categoryItem3) {
                        position = position + 2;
                    } else if (v == categoryItem4) {
                        position = position + 3;
                    } else if (v == categoryItem5) {
                        position = position + 4;
                    } else if (v == categoryItem6) {
                        position = position + 5;
                    }
                    // Goes through the static helper, which passes the entry and position on to
                    // openDashboard.
                    openCategoryAt(MainActivity.this, categoryImageClass, position);

                } else {
                    Logger.debug(getLogTag(MainActivity.this), "No photo");
                }
            }
        }
    };

    // Static accessors used by the listeners, callbacks and handlers
    public static int getTotalCategoryCount(MainActivity activity) {
        return activity.totalCategoryCount;
    }

    /**
     * Returns the value it has just stored, so a caller can assign and use it in one expression.
     */
    public static int setTotalCategoryCount(MainActivity activity, int total) {
        activity.totalCategoryCount = total;
        return total;
    }

    public static String getLogTag(MainActivity activity) {
        return activity.logTag;
    }

    public static ArrayList<CategoryInfoClass> getCategoryList(MainActivity activity) {
        return activity.categoryList;
    }

    public static String getCategoryFolder(MainActivity activity) {
        return activity.categoryFolder;
    }

    public static int getPageSize(MainActivity activity) {
        return activity.pageSize;
    }

    public static FrameLayout getNextButton(MainActivity activity) {
        return activity.nextButton;
    }

    public static int getCurrentPage(MainActivity activity) {
        return activity.currentPage;
    }

    public static void callDimNextIcon(MainActivity activity) {
        activity.dimNextIcon();
    }

    public static void callBrightenPreviousIcon(MainActivity activity) {
        activity.brightenPreviousIcon();
    }

    public static void callBrightenNextIcon(MainActivity activity) {
        activity.brightenNextIcon();
    }

    public static FrameLayout getPreviousButton(MainActivity activity) {
        return activity.previousButton;
    }

    public static void callDimPreviousIcon(MainActivity activity) {
        activity.dimPreviousIcon();
    }

    /**
     * Unregisters only if registerUpdateReceiver got as far as creating the receiver. Failures are
     * logged here rather than thrown, so onDestroy goes on to cancel the listing request.
     */
    public final void unregisterUpdateReceiver() {
        try {
            if (updateReceiver != null) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(asFragmentActivity()).unregisterReceiver(updateReceiver);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * MULTIPLY scales each colour channel of the icon by the filter colour. 0x42 is 66 of 255, so
     * every channel drops to about 26 percent and the icon looks dimmed.
     */
    public final void dimNextIcon() {
        int gray = Color.parseColor("#424242");
        nextIcon.setColorFilter(gray, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Multiplying by white leaves every channel unchanged. This restores the icon's own colours
     * and replaces any earlier dimming filter.
     */
    public final void brightenNextIcon() {
        int white = Color.parseColor("#FFFFFF");
        nextIcon.setColorFilter(white, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Same dimming as dimNextIcon, applied to the previous icon.
     */
    public final void dimPreviousIcon() {
        int gray = Color.parseColor("#424242");
        previousIcon.setColorFilter(gray, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Undoes dimPreviousIcon by replacing its filter with a white multiply.
     */
    public final void brightenPreviousIcon() {
        int white = Color.parseColor("#FFFFFF");
        previousIcon.setColorFilter(white, PorterDuff.Mode.MULTIPLY);
    }

    

    /**
     * Starts the asynchronous category listing request. When offline it does nothing and shows no
     * dialog; callers that need an alert show it themselves. Requests tied to this context on the
     * previous client are cancelled, with interruption, before a new client is built. Results
     * arrive in CategoryResponseHandler.
     */
    public void fetchCategories() {
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            try {
                if (dataRequest != null) {
                    dataRequest.cancelRequests(asFragmentActivity(), true);
                }
                dataRequest = new com.loopj.android.http.AsyncHttpClient();
                // AppUtils applies its shared request settings to the new client, which must
                // happen before the GET is issued.
                AppUtils.configureRequest(asFragmentActivity(), dataRequest);
                dataRequest.get(asFragmentActivity(),
                        ApiUrls.getCategoriesUrl(asFragmentActivity()),
                        new CategoryResponseHandler(asFragmentActivity()));
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    }

    

    /**
     * Receives the listing response for fetchCategories. onStart and onFinish show and hide the
     * shared progress indicator around the request. handleResponse turns the JSON into
     * categoryList entries and then shows page 0.
     */
    public class CategoryResponseHandler extends BaseResponseHandler {
        public CategoryResponseHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onStart() {
            super.onStart();
            setProgressVisible(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            setProgressVisible(false);
        }


        /**
         * Decodes the body as UTF-8, caches it in preferences along with a timestamp, and parses
         * it with Gson. Only statuscode 1 is accepted. Each entry whose name splits on a dash into
         * exactly two parts gets a type and a display title and is appended to categoryList; all
         * other entries are skipped. Any failure, including malformed JSON, is logged and leaves
         * the screen as it was.
         */
        @Override
        public void handleResponse(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
            try {
                responseJson = new String(responseBody, "UTF-8");
                // An empty body is ignored: nothing is cached and the list stays unchanged.
                if (responseJson.length() > 0) {
                    Logger.debug(getLogTag(MainActivity.this), "getCategoryData response:" + responseJson);

                    AppUtils.putPrefString(asFragmentActivity(), "category_json_data", responseJson);
                    // Stored as whole seconds since the epoch; onCreate reads it back only to log
                    // it.
                    AppUtils.putPrefLong(asFragmentActivity(), "category_time", System.currentTimeMillis() / 1000);

                    Type mType = new com.google.gson.reflect.TypeToken<CategoryDataResponceClass>(){}.getType();
                    CategoryDataResponceClass categoryDataResponceClass = new com.google.gson.Gson().fromJson(responseJson, mType);
                    // Any status other than 1 leaves the list and the count unchanged.
                    if (categoryDataResponceClass != null && categoryDataResponceClass.statuscode == 1) {
                        if (categoryDataResponceClass.categoryMainInfoClass != null && categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses != null && !categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.isEmpty()) {
                            // Names look like "<level>-<title>"; level 1/2/3 is Easy/Medium/Hard
                            for (int i = 0; i < categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.size(); i++) {
                                // Null, empty and dash-free names are skipped before any split.
                                if (categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name != null
                                        && categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name.length() != 0
                                        && categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name.contains("-")) {
                                    String catName = categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name;
                                    String[] words = catName.split("-");
                                    // A name with a second dash, such as 1-big-cat, splits into
                                    // three parts and is dropped. A trailing dash, as in 2-,
                                    // splits into one part because split discards trailing empty
                                    // strings, so that name is dropped too.
                                    if (words.length == 2) {
                                        if (words[0].equalsIgnoreCase("1")) {
                                            categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Easy";
                                        } else if (words[0].equalsIgnoreCase("2")) {
                                            categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Medium";
                                        } else if (words[0].equalsIgnoreCase("3")) {
                                            categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Hard";
                                        }else {
                                            // Any level other than 1, 2 or 3 falls back to Easy.
                                            // This includes the empty level from a name such as
                                            // -cat, which splits into an empty string and cat.
                                            categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = "Easy";
                                        }
                                        // Underscores become spaces before title-casing. For
                                        // example, 2-big_cat gets type Medium and the title
                                        // AppUtils.toTitleCase returns for big cat.
                                        categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).category = AppUtils.toTitleCase(words[1].replaceAll("_", " "));
                                        // The entry object itself is appended, so accepted entries
                                        // keep the server's order.
                                        getCategoryList(MainActivity.this).add(categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i));
                                    }
                                }
                            }
                        }
                        // The count must be set before changePage(0), because changePage refetches
                        // when the count is zero or differs from the list size. With 4 entries,
                        // page 0 needs 6; 4 is fewer, but the count 4 matches the size, so the
                        // partial page is shown instead of fetching again.
                        if (getCategoryList(MainActivity.this).size() != 0) {
                            setTotalCategoryCount(MainActivity.this, getCategoryList(MainActivity.this).size());
                            changePage(0);
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    }

    

    /**
     * Listens through LocalBroadcastManager for UPDATE_ACTION prefixed with this app's package
     * name, so only broadcasts sent within this process reach UpdateReceiver. A failure is printed
     * and the screen carries on without update handling.
     */
    public final void registerUpdateReceiver() {
        try {
            updateReceiver = new UpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(asFragmentActivity().getPackageName() + ".UPDATE_ACTION");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(asFragmentActivity()).registerReceiver(updateReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    /**
     * Dims the next icon on the last page and the previous icon on page zero; when there is only
     * one page, both are dimmed. It never brightens an icon, which is why the page listener
     * brightens them before moving. With totalCategoryCount 0, the last page works out as (0 - 1)
     * / 6 = 0, because Java integer division truncates toward zero.
     */
    public final void updateNavigationIcons() {
        int totalPageSize;
        totalPageSize = (getTotalCategoryCount(MainActivity.this) - 1) / getPageSize(MainActivity.this);
        if (currentPage == totalPageSize) {
            dimNextIcon();
        }
        if (currentPage == 0) {
            dimPreviousIcon();
        }
    }

    /**
     * Static bridge used by categoryClickListener; it hands the entry and position straight to
     * openDashboard.
     */
    public static void openCategoryAt(MainActivity mainActivity, CategoryInfoClass cic, int position) {
        mainActivity.openDashboard(cic, position);
    }

    /**
     * Applies settings carried by the package-scoped UPDATE_ACTION broadcast. The JSON arrives in
     * the SPLASH_DATA extra, also prefixed with the package name; if extras are missing or the
     * string is empty, nothing changes. Status 1 or 2 means service is available: the ad state is
     * saved, and if disabled_ad is 1 the banner is released. Status 3 records that there is no
     * service and shows a message dialog; any other status is ignored.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(getLogTag(MainActivity.this), "UpdateAppData UPDATE_ACTION Call:" + intent.getAction());
            // The intent filter already limits the action, but it is checked again before the
            // extras are read.
            if (intent.getAction().equals(asFragmentActivity().getPackageName() + ".UPDATE_ACTION")) {
                Logger.debug(getLogTag(MainActivity.this), "UpdateAppData UPDATE_ACTION Call:");
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey(asFragmentActivity().getPackageName() + ".SPLASH_DATA")) {
                        String responseJson = extras.getString(asFragmentActivity().getPackageName() + ".SPLASH_DATA");
                        if (responseJson != null && responseJson.length() > 0) {
                            Logger.debug(getLogTag(MainActivity.this), "UpdateAppData response:" + responseJson);
                            Type mType = new com.google.gson.reflect.TypeToken<ResponceData>(){}.getType();
                            ResponceData responceData = new com.google.gson.Gson().fromJson(responseJson, mType);
                            if (responceData != null && (responceData.statuscode == 1 || responceData.statuscode == 2)) {
                                AppUtils.putPrefBoolean(asFragmentActivity(), Constants.NO_SERVICE_KEY, Boolean.FALSE);
                                // The ad flag is written on every accepted response, so a later
                                // response with disabled_ad 0 sets the preference back to false.
                                if (responceData.disabled_ad == 1) {
                                    AppUtils.putPrefBoolean(asFragmentActivity(), Constants.AD_DISABLED_KEY, Boolean.TRUE);
                                    releaseBannerAd();
                                } else {
                                    AppUtils.putPrefBoolean(asFragmentActivity(), Constants.AD_DISABLED_KEY, Boolean.FALSE);
                                }
                                if (responceData.meta_values != null) {
                                    if (responceData.meta_values.update_app == 1 || responceData.meta_values.update_app == 2) {
                                        int current_version_code = responceData.meta_values.current_version_code;
                                        // The update dialog appears only when update_app is 1 or 2
                                        // and the server's version code is strictly higher. For
                                        // example, server 12 against installed 11 shows it, but
                                        // equal codes do not. The update_app value is passed on to
                                        // the dialog unchanged.
                                        if (current_version_code > AppUtils.getAppVersionCode(asFragmentActivity())) {
                                            dialogManager.showUpdateDialog(asFragmentActivity(), responceData.meta_values.update_app, responceData.meta_values.update_url);
                                        }
                                    }
                                }
                            } else if (responceData != null && responceData.statuscode == 3) {
                                AppUtils.putPrefBoolean(asFragmentActivity(), Constants.NO_SERVICE_KEY, Boolean.TRUE);
                                dialogManager.showMessageDialog(asFragmentActivity(), getString(R.string.no_service_available), false, true);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Slot 1 spinner: VISIBLE while its thumbnail loads and GONE otherwise, so a hidden spinner
     * takes no layout space.
     */
    public void setProgress1Visible(boolean visible) {
        if (visible) {
            progressBar1.setVisibility(View.VISIBLE);
        } else {
            progressBar1.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setProgress1Visible, for slot 2; the six setters differ only in which spinner they
     * touch.
     */
    public void setProgress2Visible(boolean visible) {
        if (visible) {
            progressBar2.setVisibility(View.VISIBLE);
        } else {
            progressBar2.setVisibility(View.GONE);
        }
    }

    public void setProgress3Visible(boolean visible) {
        if (visible) {
            progressBar3.setVisibility(View.VISIBLE);
        } else {
            progressBar3.setVisibility(View.GONE);
        }
    }

    public void setProgress4Visible(boolean visible) {
        if (visible) {
            progressBar4.setVisibility(View.VISIBLE);
        } else {
            progressBar4.setVisibility(View.GONE);
        }
    }

    public void setProgress5Visible(boolean visible) {
        if (visible) {
            progressBar5.setVisibility(View.VISIBLE);
        } else {
            progressBar5.setVisibility(View.GONE);
        }
    }

    public void setProgress6Visible(boolean visible) {
        if (visible) {
            progressBar6.setVisibility(View.VISIBLE);
        } else {
            progressBar6.setVisibility(View.GONE);
        }
    }

    
    

    /**
     * Shows the return row only while the saved category_page preference is above zero.
     * openDashboard writes zero before leaving, so coming back from a dashboard opened there hides
     * the row unless a positive value has been stored in the meantime.
     */
    public final void updateReturnVisibility() {
        int page = AppUtils.getPrefInt(asFragmentActivity(), "category_page", 0);
        if (page > 0) {
            returnLayout.setVisibility(View.VISIBLE);
        } else {
            returnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens DashboardActivity for one category. The category_page preference is reset to zero
     * first. For a non-null entry, the banner is reset and the entry is serialised with Gson into
     * the categoryInfoClass extra, together with the folder name. The activity starts with request
     * code 333 only inside the interstitial's onAdClosed callback, so navigation depends on the ad
     * helper invoking it. A null entry still runs the ad helpers and resets the preference, but
     * opens nothing.
     */
    public final void openDashboard(CategoryInfoClass cic, int position) {
        loadInterstitialIfNeeded();
        rotateAd();
        AppUtils.putPrefInt(asFragmentActivity(), "category_page", 0);
        if (cic != null) {
            try {
                resetBannerAd(true);
                Type mType = new com.google.gson.reflect.TypeToken<CategoryInfoClass>(){}.getType();
                String categoryInfoClass = new com.google.gson.Gson().toJson(cic, mType);
                Log.e(logTag, "categoryInfoClass:" + categoryInfoClass);
                Intent intent = new Intent(asFragmentActivity(), DashboardActivity.class);
                intent.putExtra("categoryInfoClass", categoryInfoClass);
                intent.putExtra("main_category_name", ApiUrls.getHowToDrawFolder(asFragmentActivity()));
                showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivityForResult(intent, 333);
                    }
                });
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    }

    /**
     * When a dashboard started with code 333 returns, or any result with code 444 arrives, the
     * banner is rebuilt in adLayout; openDashboard and onClick reset it before leaving.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333 || requestCode == 444) {
            setupAdLayout(R.id.adLayout);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles taps on the return row. It reads the saved category_NAME and opens the first
     * categoryList entry whose display title equals it exactly. It uses the same intent extras and
     * request code as openDashboard, but does not reset category_page or call the ad preload
     * helpers. If no title matches, or the list is still empty, nothing happens.
     */
    @Override
    public void onClick(View v) {
        String prefCategoryName = AppUtils.getPrefString(asFragmentActivity(), "category_NAME", "");
        try {
            for (int index = 0; index < categoryList.size(); index++) {
                Logger.debug("catName:" + prefCategoryName + "==", "NAME:->" + categoryList.get(index).category);
                if (prefCategoryName.equals(categoryList.get(index).category)) {
                    CategoryInfoClass cic = categoryList.get(index);
                    if (cic != null) {
                        resetBannerAd(true);
                        Type mType = new com.google.gson.reflect.TypeToken<CategoryInfoClass>(){}.getType();
                        String catJsonData = new com.google.gson.Gson().toJson(cic, mType);
                        Log.e(logTag, "categoryInfoClass:" + catJsonData);
                        Intent intent = new Intent(asFragmentActivity(), DashboardActivity.class);
                        intent.putExtra("categoryInfoClass", catJsonData);
                        intent.putExtra("main_category_name", ApiUrls.getHowToDrawFolder(asFragmentActivity()));
                        showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
                            @Override
                            public void onAdClosed() {
                                startActivityForResult(intent, 333);
                            }
                        });
                    }
                    // Stops at the first match, so duplicate titles always resolve to the earliest
                    // entry.
                    return;
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Builds the screen in a fixed order. Window flags come before setContentView, then the
     * receiver and image loader are set up, then the views are bound, because the listeners and
     * the fetch below rely on those fields. When offline, an alert is shown and neither the fetch
     * nor the ad layout is set up. A recreate from the connectivity receiver runs this method
     * again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.title_how_to_draw));
            getSupportActionBar().setElevation(0f);
        }
        registerUpdateReceiver();
        initImageLoader();
        // imageLoader must be assigned before clearCategoryImages or showCategoryPage run, and the
        // fetch started further down can trigger both.
        imageLoader = AppUtils.initImageLoaderIfNeeded(asFragmentActivity());

        categoryItem1 = (LinearLayout) findViewById(R.id.lay_category_item1);
        categoryItem1.setOnClickListener(categoryClickListener);

        categoryItem2 = (LinearLayout) findViewById(R.id.lay_category_item2);
        categoryItem2.setOnClickListener(categoryClickListener);

        categoryItem3 = (LinearLayout) findViewById(R.id.lay_category_item3);
        categoryItem3.setOnClickListener(categoryClickListener);

        categoryItem4 = (LinearLayout) findViewById(R.id.lay_category_item4);
        categoryItem4.setOnClickListener(categoryClickListener);

        categoryItem5 = (LinearLayout) findViewById(R.id.lay_category_item5);
        categoryItem5.setOnClickListener(categoryClickListener);

        categoryItem6 = (LinearLayout) findViewById(R.id.lay_category_item6);
        categoryItem6.setOnClickListener(categoryClickListener);

        categoryName1 = (CBTextView) findViewById(R.id.txt_category_name1);
        categoryName2 = (CBTextView) findViewById(R.id.txt_category_name2);
        categoryName3 = (CBTextView) findViewById(R.id.txt_category_name3);
        categoryName4 = (CBTextView) findViewById(R.id.txt_category_name4);
        categoryName5 = (CBTextView) findViewById(R.id.txt_category_name5);
        categoryName6 = (CBTextView) findViewById(R.id.txt_category_name6);

        categoryImage1 = (ImageView) findViewById(R.id.img_category1);
        categoryImage2 = (ImageView) findViewById(R.id.img_category2);
        categoryImage3 = (ImageView) findViewById(R.id.img_category3);
        categoryImage4 = (ImageView) findViewById(R.id.img_category4);
        categoryImage5 = (ImageView) findViewById(R.id.img_category5);
        categoryImage6 = (ImageView) findViewById(R.id.img_category6);

        categoryStep1 = (CTextView) findViewById(R.id.txt_category_step1);
        categoryStep2 = (CTextView) findViewById(R.id.txt_category_step2);
        categoryStep3 = (CTextView) findViewById(R.id.txt_category_step3);
        categoryStep4 = (CTextView) findViewById(R.id.txt_category_step4);
        categoryStep5 = (CTextView) findViewById(R.id.txt_category_step5);
        categoryStep6 = (CTextView) findViewById(R.id.txt_category_step6);

        categoryLevel1 = (CTextView) findViewById(R.id.txt_category_level1);
        categoryLevel2 = (CTextView) findViewById(R.id.txt_category_level2);
        categoryLevel3 = (CTextView) findViewById(R.id.txt_category_level3);
        categoryLevel4 = (CTextView) findViewById(R.id.txt_category_level4);
        categoryLevel5 = (CTextView) findViewById(R.id.txt_category_level5);
        categoryLevel6 = (CTextView) findViewById(R.id.txt_category_level6);

        progressBar1 = (AVLoadingIndicatorView) findViewById(R.id.progressBar01);
        progressBar1.setIndicatorStroke(5);
        // Each spinner starts GONE and appears only when its slot's thumbnail load starts.
        progressBar1.setVisibility(View.GONE);

        progressBar2 = (AVLoadingIndicatorView) findViewById(R.id.progressBar02);
        progressBar2.setIndicatorStroke(5);
        progressBar2.setVisibility(View.GONE);

        progressBar3 = (AVLoadingIndicatorView) findViewById(R.id.progressBar03);
        progressBar3.setIndicatorStroke(5);
        progressBar3.setVisibility(View.GONE);

        progressBar4 = (AVLoadingIndicatorView) findViewById(R.id.progressBar04);
        progressBar4.setIndicatorStroke(5);
        progressBar4.setVisibility(View.GONE);

        progressBar5 = (AVLoadingIndicatorView) findViewById(R.id.progressBar05);
        progressBar5.setIndicatorStroke(5);
        progressBar5.setVisibility(View.GONE);

        progressBar6 = (AVLoadingIndicatorView) findViewById(R.id.progressBar06);
        progressBar6.setIndicatorStroke(5);
        progressBar6.setVisibility(View.GONE);

        nextIcon = (ImageView) findViewById(R.id.img_next);
        nextButton = (FrameLayout) findViewById(R.id.frm_next);
        nextButton.setOnClickListener(pageClickListener);

        previousIcon = (ImageView) findViewById(R.id.img_previous);
        previousButton = (FrameLayout) findViewById(R.id.frm_previous);
        previousButton.setOnClickListener(pageClickListener);
        returnLayout = (RelativeLayout) findViewById(R.id.rl_return);
        // Stays hidden until updateReturnVisibility in onResume checks the saved preference.
        returnLayout.setVisibility(View.GONE);

        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            // The saved timestamp is only logged; every online start fetches from the server.
            long save_time = AppUtils.getPrefLong(asFragmentActivity(), "category_time", 0L);
            Logger.debug(logTag, "----save_time-----" + save_time);
            Logger.debug(logTag, "----DATA FROM SERVER-----");
            fetchCategories();
        } else {
            try {
                dialogManager.showAlertDialog(asFragmentActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        // Network availability is checked again, so the ad layout is skipped when offline.
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            setupAdLayout(R.id.adLayout);
        }
        returnLayout.setOnClickListener(this);
        ImageView returnIcon = (ImageView) findViewById(R.id.iv_finish_return);
        // APP_COLOR_THEME must hold a colour string that Color.parseColor accepts, such as the
        // #424242 default, or parsing throws here.
        int colorTheme = Color.parseColor(AppUtils.getPrefString(asFragmentActivity(), "APP_COLOR_THEME", "#424242"));
        returnIcon.setColorFilter(colorTheme, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Releases the banner, the ad gate, the update receiver and any listing request before the
     * superclass teardown. All steps share one try block, so a failure in an early step skips the
     * later ones and is only logged.
     */
    @Override
    public void onDestroy() {
        try {
            resetBannerAd(true);
            AdGate.destroy(asFragmentActivity());
            unregisterUpdateReceiver();
            if (dataRequest != null) {
                dataRequest.cancelRequests(asFragmentActivity(), true);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs each time the screen returns, including after the dashboard finishes, so the row
        // follows the category_page preference.
        updateReturnVisibility();
        super.onResume();
    }

    /**
     * Registers a new connectivity receiver each time the activity starts. The receiver compares
     * the last stored availability with the current one. On a change it stores the new value,
     * dismisses any open dialog and recreates the activity, which reruns onCreate. When a
     * broadcast arrives while online and nothing is stored yet, the default false differs from
     * true, so the activity is recreated.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isConnected = AppUtils.getPrefBoolean(asFragmentActivity(), "Internet_Connected", Boolean.FALSE);
                if (isConnected != AppUtils.isNetworkAvailable(asFragmentActivity())) {
                    AppUtils.putPrefBoolean(asFragmentActivity(), "Internet_Connected", AppUtils.isNetworkAvailable(asFragmentActivity()));
                    // Open dialogs are dismissed before the recreate, so the rebuilt screen starts
                    // without them.
                    if (MainActivity.this.dialogManager.isShowing()) {
                        MainActivity.this.dialogManager.dismiss();
                    }
                    MainActivity.this.asFragmentActivity().recreate();
                    return;
                }
            }
        };
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the receiver created in the matching onStart, so connectivity changes are
        // ignored while the activity is stopped.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Moves to a page and fills it. in is 1 for next, -1 for previous and 0 to reset to the first
     * page; any other value keeps currentPage. The slots are cleared first. If the list holds
     * fewer entries than the page's end index, it refetches when the count is zero or differs from
     * the list size, and otherwise shows the partial page. When offline it only shows the
     * connection alert.
     */
    public void changePage(int in) {
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            try {
                int currentCount = 0, position = 0;
                clearCategoryImages();
                if (in == 1) {
                    currentPage++;
                } else if (in == -1) {
                    currentPage--;
                } else if (in == 0) {
                    currentPage = 0;
                }
                position = currentPage * pageSize;
                currentCount = position + pageSize;
                // Example with 13 categories on page 2: position 12, currentCount 18, and the list
                // size 13 is below 18. The count 13 equals the size, so the last page shows a
                // single entry.
                if (categoryList.size() < currentCount) {
                    if (totalCategoryCount == 0 || totalCategoryCount != categoryList.size()) {
                        fetchCategories();
                    } else {
                        showCategoryPage();
                    }
                } else {
                    showCategoryPage();
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        } else {
            dialogManager.showAlertDialog(asFragmentActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
    }

    /**
     * Fills the six slots for currentPage from categoryList. Slot n shows index currentPage * 6 +
     * n - 1 when that index exists; otherwise the slot is made INVISIBLE. Each filled slot gets
     * its entry as the tag for categoryClickListener, plus its title, step count, difficulty type
     * and thumbnail. An empty list leaves the slots as they are. Entries need non-null steps and
     * images, because the step count reads them directly.
     */
    public final void showCategoryPage() {
        int startPoint = 0;

        // Refreshed on every call; the retry callbacks read it later through getCategoryFolder.
        categoryFolder = ApiUrls.getHowToDrawFolder(asFragmentActivity());
        if (categoryList.size() > 0) {
            startPoint = currentPage * pageSize;
            // Icons are dimmed before the slots are filled, using the currentPage that changePage
            // has already set.
            updateNavigationIcons();

            // Item 1
            if (categoryList.size() > startPoint) {
                categoryItem1.setVisibility(View.VISIBLE);
                categoryItem1.setTag(categoryList.get(startPoint));
                categoryName1.setText(categoryList.get(startPoint).category);
                // Step text is the number of step images; for example, 8 images give 8 Steps.
                categoryStep1.setText(categoryList.get(startPoint).steps.images.size() + " Steps");
                categoryLevel1.setText(categoryList.get(startPoint).type);
                // startPoint is assigned twice, so the anonymous listener cannot capture it; this
                // final copy lets the listener look the entry up again.
                final int i = startPoint;
                // The thumbnail URL is base URL + folder + / + entry name + / + thumb_image, so an
                // entry named 1-cat with thumb t.png ends in folder/1-cat/t.png. The path uses the
                // raw name, not the derived title.
                imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + categoryFolder + "/" + categoryList.get(startPoint).name + "/" + categoryList.get(startPoint).steps.thumb_image, categoryImage1, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress1Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgress1Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        // On failure the same URL is requested once more without a listener, so no
                        // further callbacks follow and the spinner is hidden straight away. The
                        // entry is read through the accessors when the failure happens, so it
                        // reflects whatever categoryList holds at that moment.
                        imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + getCategoryFolder(MainActivity.this) + "/" + getCategoryList(MainActivity.this).get(i).name + "/" + getCategoryList(MainActivity.this).get(i).steps.thumb_image, categoryImage1);
                        setProgress1Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress1Visible(false);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the grid; the slot's
                // previous tag stays in place.
                categoryItem1.setVisibility(View.INVISIBLE);
            }

            // Item 2
            if (categoryList.size() > (startPoint + 1)) {
                // Slot 2 repeats slot 1 with offset 1; the offsets here must stay aligned with
                // categoryClickListener's slot mapping.
                categoryItem2.setVisibility(View.VISIBLE);
                categoryItem2.setTag(categoryList.get(startPoint + 1));
                categoryName2.setText(categoryList.get(startPoint + 1).category);
                categoryStep2.setText(categoryList.get(startPoint + 1).steps.images.size() + " Steps");
                categoryLevel2.setText(categoryList.get(startPoint + 1).type);
                final int i = startPoint + 1;
                imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + categoryFolder + "/" + categoryList.get(startPoint + 1).name + "/" + categoryList.get(startPoint + 1).steps.thumb_image, categoryImage2, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress2Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgress2Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        // Same single listener-free retry as slot 1, for the slot 2 thumbnail.
                        imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + getCategoryFolder(MainActivity.this) + "/" + getCategoryList(MainActivity.this).get(i).name + "/" + getCategoryList(MainActivity.this).get(i).steps.thumb_image, categoryImage2);
                        setProgress2Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress2Visible(false);
                    }
                });
            } else {
                categoryItem2.setVisibility(View.INVISIBLE);
            }

            // Item 3
            if (categoryList.size() > (startPoint + 2)) {
                // Slot 3, offset 2.
                categoryItem3.setVisibility(View.VISIBLE);
                categoryItem3.setTag(categoryList.get(startPoint + 2));
                categoryName3.setText(categoryList.get(startPoint + 2).category);
                categoryStep3.setText(categoryList.get(startPoint + 2).steps.images.size() + " Steps");
                categoryLevel3.setText(categoryList.get(startPoint + 2).type);
                final int i = startPoint + 2;
                imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + categoryFolder + "/" + categoryList.get(startPoint + 2).name + "/" + categoryList.get(startPoint + 2).steps.thumb_image, categoryImage3, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress3Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgress3Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + getCategoryFolder(MainActivity.this) + "/" + getCategoryList(MainActivity.this).get(i).name + "/" + getCategoryList(MainActivity.this).get(i).steps.thumb_image, categoryImage3);
                        setProgress3Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress3Visible(false);
                    }
                });
            } else {
                categoryItem3.setVisibility(View.INVISIBLE);
            }

            // Item 4
            if (categoryList.size() > (startPoint + 3)) {
                // Slot 4, offset 3.
                categoryItem4.setVisibility(View.VISIBLE);
                categoryItem4.setTag(categoryList.get(startPoint + 3));
                categoryName4.setText(categoryList.get(startPoint + 3).category);
                categoryStep4.setText(categoryList.get(startPoint + 3).steps.images.size() + " Steps");
                categoryLevel4.setText(categoryList.get(startPoint + 3).type);
                final int i = startPoint + 3;
                imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + categoryFolder + "/" + categoryList.get(startPoint + 3).name + "/" + categoryList.get(startPoint + 3).steps.thumb_image, categoryImage4, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress4Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgress4Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + getCategoryFolder(MainActivity.this) + "/" + getCategoryList(MainActivity.this).get(i).name + "/" + getCategoryList(MainActivity.this).get(i).steps.thumb_image, categoryImage4);
                        setProgress4Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress4Visible(false);
                    }
                });
            } else {
                categoryItem4.setVisibility(View.INVISIBLE);
            }

            // Item 5
            if (categoryList.size() > (startPoint + 4)) {
                // Slot 5, offset 4.
                categoryItem5.setVisibility(View.VISIBLE);
                categoryItem5.setTag(categoryList.get(startPoint + 4));
                categoryName5.setText(categoryList.get(startPoint + 4).category);
                categoryStep5.setText(categoryList.get(startPoint + 4).steps.images.size() + " Steps");
                categoryLevel5.setText(categoryList.get(startPoint + 4).type);
                final int i = startPoint + 4;
                imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + categoryFolder + "/" + categoryList.get(startPoint + 4).name + "/" + categoryList.get(startPoint + 4).steps.thumb_image, categoryImage5, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress5Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgress5Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + getCategoryFolder(MainActivity.this) + "/" + getCategoryList(MainActivity.this).get(i).name + "/" + getCategoryList(MainActivity.this).get(i).steps.thumb_image, categoryImage5);
                        setProgress5Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress5Visible(false);
                    }
                });
            } else {
                categoryItem5.setVisibility(View.INVISIBLE);
            }

            // Item 6
            if (categoryList.size() > (startPoint + 5)) {
                // Slot 6, offset 5, the last index a page can reach: page p ends at p * 6 + 5.
                categoryItem6.setVisibility(View.VISIBLE);
                categoryItem6.setTag(categoryList.get(startPoint + 5));
                categoryName6.setText(categoryList.get(startPoint + 5).category);
                categoryStep6.setText(categoryList.get(startPoint + 5).steps.images.size() + " Steps");
                categoryLevel6.setText(categoryList.get(startPoint + 5).type);
                final int i = startPoint + 5;
                imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + categoryFolder + "/" + categoryList.get(startPoint + 5).name + "/" + categoryList.get(startPoint + 5).steps.thumb_image, categoryImage6, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress6Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgress6Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(asFragmentActivity()) + getCategoryFolder(MainActivity.this) + "/" + getCategoryList(MainActivity.this).get(i).name + "/" + getCategoryList(MainActivity.this).get(i).steps.thumb_image, categoryImage6);
                        setProgress6Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress6Visible(false);
                    }
                });
            } else {
                // On the last page of 13 categories only slot 1 is filled, and slots 2 to 6 take
                // this INVISIBLE branch.
                categoryItem6.setVisibility(View.INVISIBLE);
            }
        }
    }
}
