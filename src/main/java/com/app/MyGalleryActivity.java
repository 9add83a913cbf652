/*
 * Shows the saved images returned by AppUtils.getSavedImagePaths() as a paged grid of six
 * thumbnails, with next and previous arrows and a "no media" text when the list is empty. onCreate
 * builds the views, and initViews posts loadImages, which refills imagePaths and calls changePage;
 * changePage clears all six slots, moves pageIndex and calls showPage, which binds the slice that
 * starts at pageIndex * pageSize. The click listeners and updateNavButtons share pageIndex,
 * pageSize and totalImages to decide whether to turn the page or dim an arrow. Tapping a thumbnail
 * turns its slot into a list index and opens ImageDetailsGalleryActivity with the whole list, and
 * a matching result recreates this screen.
 */
package com.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.progressview.AVLoadingIndicatorView;
import com.smartmob.simple.mehndi.design.image.R;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pelvavex.photosuit.util.AdDefaults;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;

import java.util.ArrayList;

public class MyGalleryActivity extends LocalBaseActivity {
    /**
     * Log tag for every Logger call in this class, taken from the runtime class's simple name.
     */
    public String tag = getClass().getSimpleName();
    public ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6;
    public ImageView nextButton, previousButton;
    public FrameLayout nextFrame, previousFrame;
    public LinearLayout dashboardLayout;
    public TextView noMediaText;

    /**
     * Created with the activity; loadImages posts to it, so the reload runs as a later message
     * instead of inside its caller.
     */
    public Handler handler = new Handler();
    /**
     * The list object is kept and refilled in place, and this same instance is put into the
     * details intent as the "ARRAYLIST" extra.
     */
    public ArrayList<String> imagePaths;

    /**
     * Copied from the launching intent's "isHandleimage" extra and passed on unchanged to the
     * details screen.
     */
    public boolean handleImage;
    /**
     * Set on the first onResume so that applyTheme runs there only once per instance.
     */
    public boolean resumedOnce;

    public AVLoadingIndicatorView loadingIndicator1, loadingIndicator2, loadingIndicator3, loadingIndicator4, loadingIndicator5,
            loadingIndicator6;

    /**
     * Six per page, one for each thumbnail and spinner slot; the paging arithmetic divides by this
     * value.
     */
    public int pageSize;
    /**
     * Zero-based page number; the paging branches guard its bounds, not changePage.
     */
    public int pageIndex;
    /**
     * List size seen by the last showPage call with a non-empty list; it stays 0 until then, which
     * blocks both arrows.
     */
    public int totalImages;

    public MyGalleryActivity() {
        imagePaths = new ArrayList<String>();
        handleImage = false;
        resumedOnce = false;
        pageSize = 6;
        pageIndex = 0;
        totalImages = 0;
    }

    /**
     * i is the changePage mode (see changePage). The list is cleared and refilled rather than
     * replaced, so references to it stay valid. updateEmptyView runs after the page is rebuilt.
     */
    public void loadImages(final int i) {
        handler.post(new Runnable() {
            public void run() {
                imagePaths.clear();
                imagePaths.addAll(AppUtils.getSavedImagePaths());
                changePage(i);
                updateEmptyView();
            }
        });

    }

    /**
     * Shows noMediaText only for an empty list and hides it otherwise, touching visibility only
     * when it differs from the wanted state.
     */
    public final void updateEmptyView() {
        Logger.debug(tag, "imageData:" + imagePaths.size());
        if (imagePaths != null && imagePaths.isEmpty()) {
            if (noMediaText.getVisibility() == View.GONE) {
                noMediaText.setVisibility(View.VISIBLE);
            }
        } else {
            if (noMediaText.getVisibility() == View.VISIBLE) {
                noMediaText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts each slot back to the placeholder, clears its path tag and cancels its pending image
     * load, so a slow load from the previous page cannot later draw into a reused slot. Then it
     * hides all six spinners. An exception stops the remaining steps and is only logged.
     */
    public final void resetImageViews() {
        try {
            thumbnail1.invalidate();
            thumbnail1.setImageResource(R.drawable.home_bg);
            thumbnail1.setTag(null);
            imageLoader.cancelDisplayTask(thumbnail1);
            thumbnail2.invalidate();
            thumbnail2.setImageResource(R.drawable.home_bg);
            thumbnail2.setTag(null);
            imageLoader.cancelDisplayTask(thumbnail2);
            thumbnail3.invalidate();
            thumbnail3.setImageResource(R.drawable.home_bg);
            thumbnail3.setTag(null);
            imageLoader.cancelDisplayTask(thumbnail3);
            thumbnail4.invalidate();
            thumbnail4.setImageResource(R.drawable.home_bg);
            thumbnail4.setTag(null);
            imageLoader.cancelDisplayTask(thumbnail4);
            thumbnail5.invalidate();
            thumbnail5.setImageResource(R.drawable.home_bg);
            thumbnail5.setTag(null);
            imageLoader.cancelDisplayTask(thumbnail5);
            thumbnail6.invalidate();
            thumbnail6.setImageResource(R.drawable.home_bg);
            thumbnail6.setTag(null);
            imageLoader.cancelDisplayTask(thumbnail6);
            setLoading1(false);
            setLoading2(false);
            setLoading3(false);
            setLoading4(false);
            setLoading5(false);
            setLoading6(false);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    public View.OnClickListener pageClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // totalImages is 0 until showPage has seen a non-empty list, so until then both arrows
            // only log.
            if (totalImages != 0) {
                if (view == nextFrame) {
                    Logger.debug(tag, "page number:" + totalImages / pageSize);
                    // totalImages / pageSize is one past the last full page. With 13 images: 13 /
                    // 6 = 2, so page 2, which holds the 13th image, dims the arrow. With 12
                    // images, pages 0 and 1 exist, and the check below catches page 1.
                    if (pageIndex == totalImages / pageSize) {
                        dimNextButton();
                    } else {
                        // j is the first index of the next page. With 12 images on page 1, j = 12
                        // equals the size, so there is nothing to move to and the arrow dims.
                        int j = (pageIndex + 1) * pageSize;
                        if (imagePaths.size() == j)
                            dimNextButton();
                        else {
                            // Both arrows are brightened first; showPage's updateNavButtons then
                            // dims whichever one the new page has reached the end of.
                            enableNextButton();
                            enablePreviousButton();
                            changePage(1);
                            loadInterstitialIfNeeded();
                            rotateAd();
                        }
                    }
                } else if (view == previousFrame) {
                    // Page 0 has no previous page, so the arrow only dims.
                    if (pageIndex == 0)
                        dimPreviousButton();
                    else {
                        enableNextButton();
                        enablePreviousButton();
                        changePage(-1);
                        loadInterstitialIfNeeded();
                        rotateAd();
                    }
                }
            }
            else
                Logger.debug(tag, "total page is " + totalImages);
        }
    };

    public final void dimNextButton()
    {
      // MULTIPLY with this dark grey darkens the icon. The enable methods multiply by white, which
      // leaves its colours unchanged and so undoes the dimming.
      int i = Color.parseColor("#424242");
      nextButton.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
    }

    public final void dimPreviousButton()
    {
      int i = Color.parseColor("#424242");
      previousButton.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
    }

    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (imagePaths != null) {
                // The index is the page start plus the slot offset 0 to 5. Example: pageIndex 2
                // and thumbnail4 give 2 * 6 + 3 = 15. A view that matches no slot gets the page
                // start.
                int j = pageIndex * pageSize;
                if (view == thumbnail1)
                    ;
                else if (view == thumbnail2)
                    j++;
                else if (view == thumbnail3)
                    j += 2;
                else if (view == thumbnail4)
                    j += 3;
                else if (view == thumbnail5)
                    j += 4;
                else if (view == thumbnail6)
                    j += 5;
                // Goes through the try/catch wrapper in showDetailsSafely.
                showDetailsSafely(j);
            } else {
                Logger.debug(tag, "No photo");
            }
        }
    };

    /**
     * Does nothing for an empty list, so totalImages and the slots keep whatever state they had
     * before. Otherwise each slot k from 0 to 5 shows path start + k only while the list is longer
     * than start + k.
     */
    public final void showPage() {
        int i = imagePaths.size();
        if (i > 0) {
            totalImages = i;
            Logger.debug(tag, "total images :" + totalImages);
            // Declared final so the anonymous load listeners can read it. Example: pageIndex 1
            // gives start 6, which covers indices 6 to 11.
            final int start = pageIndex * pageSize;
            updateNavButtons();
            if (imagePaths.size() > start) {
                thumbnail1.setVisibility(View.VISIBLE);
                thumbnail1.setOnClickListener(imageClickListener);
                thumbnail1.setTag(imagePaths.get(start));
                imageLoader.displayImage("file://" + imagePaths.get(start), thumbnail1, new ImageLoadingListener() {
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading1(true);
                    }

                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        setLoading1(false);
                    }

                    // Retries once with no listener, so a second failure goes no further and the
                    // spinner stays hidden. The path is read from imagePaths when the failure
                    // arrives.
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading1(false);
                        imageLoader.displayImage("file://" + imagePaths.get(start), thumbnail1);
                    }

                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading1(false);
                    }
                });
            } else {
                // INVISIBLE keeps the grid layout in place. With the listener removed, an empty
                // slot ignores taps.
                thumbnail1.setVisibility(View.INVISIBLE);
                thumbnail1.setOnClickListener(null);
            }
            if (imagePaths.size() > start + 1) {
                thumbnail2.setVisibility(View.VISIBLE);
                thumbnail2.setOnClickListener(imageClickListener);
                thumbnail2.setTag(imagePaths.get(start + 1));
                imageLoader.displayImage("file://" + imagePaths.get(start + 1), thumbnail2, new ImageLoadingListener() {
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading2(true);
                    }

                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        setLoading2(false);
                    }

                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading2(false);
                        imageLoader.displayImage("file://" + imagePaths.get(start + 1), thumbnail2);
                    }

                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading2(false);
                    }
                });
            } else {
                thumbnail2.setVisibility(View.INVISIBLE);
                thumbnail2.setOnClickListener(null);
            }
            if (imagePaths.size() > start + 2) {
                thumbnail3.setVisibility(View.VISIBLE);
                thumbnail3.setOnClickListener(imageClickListener);
                thumbnail3.setTag(imagePaths.get(start + 2));
                imageLoader.displayImage("file://" + imagePaths.get(start + 2), thumbnail3, new ImageLoadingListener() {
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading3(true);
                    }

                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        setLoading3(false);
                    }

                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading3(false);
                        imageLoader.displayImage("file://" + imagePaths.get(start + 2), thumbnail3);
                    }

                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading3(false);
                    }
                });
            } else {
                thumbnail3.setVisibility(View.INVISIBLE);
                thumbnail3.setOnClickListener(null);
            }

            if (imagePaths.size() > start + 3) {
                thumbnail4.setVisibility(View.VISIBLE);
                thumbnail4.setOnClickListener(imageClickListener);
                thumbnail4.setTag(imagePaths.get(start + 3));
                imageLoader.displayImage("file://" + imagePaths.get(start + 3), thumbnail4, new ImageLoadingListener() {
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading4(true);
                    }

                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        setLoading4(false);
                    }

                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading4(false);
                        imageLoader.displayImage("file://" + imagePaths.get(start + 3), thumbnail4);
                    }

                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading4(false);
                    }
                });
            } else {
                thumbnail4.setVisibility(View.INVISIBLE);
                thumbnail4.setOnClickListener(null);
            }
            if (imagePaths.size() > start + 4) {
                thumbnail5.setVisibility(View.VISIBLE);
                thumbnail5.setOnClickListener(imageClickListener);
                thumbnail5.setTag(imagePaths.get(start + 4));
                imageLoader.displayImage("file://" + imagePaths.get(start + 4), thumbnail5, new ImageLoadingListener() {
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoading5(true);
                    }

                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        setLoading5(false);
                    }

                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        setLoading5(false);
                        imageLoader.displayImage("file://" + imagePaths.get(start + 4), thumbnail5);
                    }

                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoading5(false);
                    }
                });
            } else {
                thumbnail5.setVisibility(View.INVISIBLE);
                thumbnail5.setOnClickListener(null);
            }
            if (imagePaths.size() > start + 5) {
                thumbnail6.setVisibility(View.VISIBLE);
                thumbnail6.setOnClickListener(imageClickListener);
                thumbnail6.setTag(imagePaths.get(start + 5));
                imageLoader.displayImage("file://" + imagePaths.get(start + 5), thumbnail6, new ImageLoadingListener()
                {
                public void onLoadingStarted(String imageUri, View view)
                {
                  setLoading6(true);
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
                {
                  setLoading6(false);
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                  setLoading6(false);
                  imageLoader.displayImage("file://" + imagePaths.get(start + 5), thumbnail6);
                }

                public void onLoadingCancelled(String imageUri, View view)
                {
                  setLoading6(false);
                }
            });
            } else {
                thumbnail6.setVisibility(View.INVISIBLE);
                thumbnail6.setOnClickListener(null);
            }
        }
    }

    /**
     * Multiplying by white leaves the icon's colours as they are, which clears an earlier
     * dimNextButton.
     */
    public final void enableNextButton()
    {
      int i = Color.parseColor("#FFFFFF");
      nextButton.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
    }

    public final void enablePreviousButton() {
      int i = Color.parseColor("#FFFFFF");
      previousButton.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
    }

    // 1 = next page, -1 = previous page, 0 = first page, 2 = step back if the current page is past the end
    public void changePage(int i) {
        // The reset runs first for every mode, so loads from the old page are cancelled before
        // pageIndex moves. Any value not listed in the modes, such as -2 from initViews, leaves
        // pageIndex as it is and simply redraws the page. Exceptions are logged and swallowed.
        try {
            resetImageViews();
            if (i == 1)
                pageIndex += 1;
            else if (i == -1)
                pageIndex -= 1;
            else if (i == 0)
                pageIndex = 0;
            else if (i == 2) {
                // Mode 2 checks that the current page still starts inside the list. Example: 12
                // images and pageIndex 2 give a start of 12, which is not below 12, so a previous
                // click is simulated.
                if (imagePaths.size() > 0) {
                    int j = pageSize * pageIndex;
                    Logger.debug(tag, "imageData.size():" + imagePaths.size());
                    Logger.debug(tag, "start:" + j);
                    if (imagePaths.size() > j) {
                        Logger.debug(tag, "No Need previous click");
                    } else {
                        Logger.debug(tag, "Need previous click");
                        // performClick runs pageClickListener synchronously, which calls
                        // changePage(-1) in a nested call. The showPage below then draws the
                        // already decremented page again.
                        previousFrame.performClick();
                    }
                }
            }
            // Reached in every mode, including after the nested page change of mode 2.
            showPage();
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    /**
     * Does nothing when the activity has no intent or no extras. handleImage defaults to false
     * when the extra is absent.
     */
    public final void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Intent intent = getIntent();

            if (intent.hasExtra("isHandleimage"))
                handleImage = intent.getBooleanExtra("isHandleimage", false);
            if (intent.hasExtra("action"))
                intent.getStringExtra("action");

        }
    }

    public final void updateNavButtons() {
        // (totalImages - 1) / pageSize is the last page index: 12 images give 11 / 6 = 1, and 13
        // give 12 / 6 = 2. This method only dims arrows; the click handlers brighten them
        // beforehand.
        if (pageIndex == (totalImages - 1) / pageSize)
            dimNextButton();

        if (pageIndex == 0)
            dimPreviousButton();
    }

    /**
     * Needs setContentView to have run already, and applyTheme here also needs dashboardLayout,
     * which onCreate sets first. Spinners start GONE with stroke width 5, and all six thumbnails
     * get the click listener until showPage removes it from empty slots.
     */
    public final void initViews() {
        noMediaText = (TextView) findViewById(R.id.imgNoMedia);
        noMediaText.setBackgroundResource(R.drawable.bg_white);
        noMediaText.setText(R.string.no_download);
        noMediaText.setTextColor(getResources().getColor(R.color.colorAccent));
        noMediaText.setVisibility(View.GONE);
        nextButton = (ImageView) findViewById(R.id.img_next);
        nextFrame = (FrameLayout) findViewById(R.id.frm_next);
        nextFrame.setOnClickListener(pageClickListener);
        previousButton = (ImageView) findViewById(R.id.img_previous);
        previousFrame = (FrameLayout) findViewById(R.id.frm_previous);
        previousFrame.setOnClickListener(pageClickListener);

        thumbnail1 = (ImageView) findViewById(R.id.image01);
        thumbnail1.setOnClickListener(imageClickListener);
        thumbnail2 = (ImageView) findViewById(R.id.image02);
        thumbnail2.setOnClickListener(imageClickListener);
        thumbnail3 = (ImageView) findViewById(R.id.image03);
        thumbnail3.setOnClickListener(imageClickListener);
        thumbnail4 = (ImageView) findViewById(R.id.image04);
        thumbnail4.setOnClickListener(imageClickListener);
        thumbnail5 = (ImageView) findViewById(R.id.image05);
        thumbnail5.setOnClickListener(imageClickListener);
        thumbnail6 = (ImageView) findViewById(R.id.image06);
        thumbnail6.setOnClickListener(imageClickListener);
        loadingIndicator1 = (AVLoadingIndicatorView) findViewById(R.id.progressBar01);
        loadingIndicator1.setIndicatorStroke(5);
        loadingIndicator1.setVisibility(View.GONE);
        loadingIndicator2 = (AVLoadingIndicatorView) findViewById(R.id.progressBar02);
        loadingIndicator2.setIndicatorStroke(5);
        loadingIndicator2.setVisibility(View.GONE);
        loadingIndicator3 = (AVLoadingIndicatorView) findViewById(R.id.progressBar03);
        loadingIndicator3.setIndicatorStroke(5);
        loadingIndicator3.setVisibility(View.GONE);
        loadingIndicator4 = (AVLoadingIndicatorView) findViewById(R.id.progressBar04);
        loadingIndicator4.setIndicatorStroke(5);
        loadingIndicator4.setVisibility(View.GONE);
        loadingIndicator5 = (AVLoadingIndicatorView) findViewById(R.id.progressBar05);
        loadingIndicator5.setIndicatorStroke(5);
        loadingIndicator5.setVisibility(View.GONE);
        loadingIndicator6 = (AVLoadingIndicatorView) findViewById(R.id.progressBar06);
        loadingIndicator6.setIndicatorStroke(5);
        loadingIndicator6.setVisibility(View.GONE);
        applyTheme();
        // -2 matches no changePage mode, so the first load shows the current page, which is 0 for
        // a new instance. Because the load is posted, its arrow dimming lands after the applyTheme
        // call just above.
        loadImages(-2);
    }

    /**
     * Sends the tapped position, the full path list and handleImage to the details screen. Any
     * exception while building or starting it is logged.
     */
    public void openDetails(int pos) {
        try {
            Intent intent = new Intent(this, ImageDetailsGalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("image_position", pos);
            bundle.putSerializable("ARRAYLIST", imagePaths);
            bundle.putBoolean("isHandleimage", handleImage);
            intent.putExtras(bundle);

            if (AppUtils.isNetworkAvailable(this)) {
                // With a network connection the details screen opens only after the interstitial's
                // close callback runs; without one it opens at once.
                showInterstitialAd(this, new AdClosedCallback()
                {
                  public void onAdClosed()
                  {
                    // Request code 9999 is the one onActivityResult checks.
                    startActivityForResult(intent, 9999);
                  }
                });
            }
            else
                startActivityForResult(intent, 9999);
        }
        catch (Exception exception)
        {
          Logger.error(exception);
        }
    }

    /**
     * The six setLoading methods each toggle one slot's spinner between VISIBLE and GONE. The load
     * listeners in showPage and resetImageViews call them.
     */
    public void setLoading1(boolean loading)
    {
        if (loading)
            loadingIndicator1.setVisibility(View.VISIBLE);
        else
            loadingIndicator1.setVisibility(View.GONE);

    }

    public void setLoading2(boolean loading)
    {
        if (loading)
            loadingIndicator2.setVisibility(View.VISIBLE);
        else
            loadingIndicator2.setVisibility(View.GONE);
    }

    public void setLoading3(boolean loading)
    {
        if (loading)
            loadingIndicator3.setVisibility(View.VISIBLE);
        else
            loadingIndicator3.setVisibility(View.GONE);
    }

    /**
     * Only when the details screen returns result code 9999 for request 9999 is the activity
     * recreated. The new instance reloads the paths and starts again at page 0.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && resultCode == 9999) {
            try {
                recreate();
            } catch (Exception exception) {
                Logger.error(exception);
            }
        }
    }

    /**
     * Fullscreen flags are set before setContentView. dashboardLayout must be found before
     * initViews, because applyTheme reads it, and initImageLoader comes before the load that
     * initViews posts. The ad layout is set up only when a network is available.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_gallery);
        readIntentExtras();
        dashboardLayout = (LinearLayout) findViewById(R.id.lay_dashboard);
        AdDefaults.init(this);
        initImageLoader();
        initViews();
        if (AppUtils.isNetworkAvailable(this))
            setupAdLayout(R.id.adLayout);
    }

    public void onResume() {
        super.onResume();
        // applyTheme runs only on the first resume of this instance; later resumes leave the
        // arrows' dimming as it is.
        if (!resumedOnce) {
            resumedOnce = true;
            applyTheme();
        }
    }

    public void setLoading4(boolean loading) {
        if (loading)
            loadingIndicator4.setVisibility(View.VISIBLE);
        else
            loadingIndicator4.setVisibility(View.GONE);
    }

    public void setLoading5(boolean loading) {
        if (loading)
            loadingIndicator5.setVisibility(View.VISIBLE);
        else
            loadingIndicator5.setVisibility(View.GONE);
    }

    public void setLoading6(boolean loading) {
        if (loading)
            loadingIndicator6.setVisibility(View.VISIBLE);
        else
            loadingIndicator6.setVisibility(View.GONE);

    }

    /**
     * Entry point from the thumbnail click listener; any exception from openDetails is logged
     * rather than thrown.
     */
    public final void showDetailsSafely(int position) {
        try {
            openDetails(position);
        } catch (Exception exception) {
            Logger.error(exception);
        }
    }

    public void applyTheme() {
        // White is used both as the dashboard background and as a MULTIPLY filter that leaves the
        // arrow icons undimmed, so calling this clears any dimming.
        int i = Color.parseColor("#FFFFFF");

        dashboardLayout.setBackgroundColor(i);
        nextButton.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
        previousButton.setColorFilter(i, PorterDuff.Mode.MULTIPLY);
    }
}
