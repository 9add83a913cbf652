/*
 * Shows the user's saved frames as a paged gallery of six image slots. reloadFrames refills
 * frameDataList from AppUtils.getSavedFrames on the handler, then changePage moves pageIndex and
 * loadPageImages fills the slots through the inherited imageLoader. resetImages blanks every slot
 * before each page is drawn. The next and previous buttons step pageIndex and tint their icons
 * gray at either end. Tapping a slot opens ImageViewsActivity with the frame's absolute index, and
 * its result (request code 555) triggers a reload that keeps the current page, stepping back if
 * that page is now empty.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.FrameData;
import com.android.progressview.AVLoadingIndicatorView;
import com.smartmob.simple.mehndi.design.image.R;
import com.pelvavex.photosuit.api.ApiUrls;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

public class MyWorksActivity extends LocalBaseActivity {

    /**
     * Used as the log tag for every Logger call in this activity.
     */
    public String className = getClass().getSimpleName();

    /**
     * The six gallery slots, in page order. loadPageImages sets each slot's tag to the FrameData
     * it shows, and resetImages clears the tag to null. imageClickListener reads that tag to know
     * what was tapped.
     */
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
    public ImageView nextIcon, previousIcon;

    public FrameLayout nextButton, previousButton;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity. reloadFrames therefore runs the refresh after the current message
     * instead of inline.
     */
    public Handler reloadHandler = new Handler();

    public TextView noMediaText;

    /**
     * Holds all saved frames. It is refreshed in place rather than replaced. Page p shows indices
     * p*6 through p*6+5, one per slot.
     */
    public ArrayList<FrameData> frameDataList = new ArrayList<>();

    public AVLoadingIndicatorView progressBar1;
    public AVLoadingIndicatorView progressBar2;
    public AVLoadingIndicatorView progressBar3;
    public AVLoadingIndicatorView progressBar4;
    public AVLoadingIndicatorView progressBar5;
    public AVLoadingIndicatorView progressBar6;

    /**
     * Turns a tap on a slot into an absolute list index. For example, imageView4 on pageIndex 2
     * gives 2*6 + 3 = 15. A null tag means the slot was left blank (past the end of the list, or
     * after a reset), so the tap is only logged.
     */
    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            FrameData frameData = (FrameData) v.getTag();

            if (frameData != null) {
                int num = pageIndex * itemsPerPage;

                if (v == imageView1) {
                    num += 0;
                } else if (v == imageView2) {
                    num += 1;
                } else if (v == imageView3) {
                    num += 2;
                } else if (v == imageView4) {
                    num += 3;
                } else if (v == imageView5) {
                    num += 4;
                } else if (v == imageView6) {
                    num += 5;
                }

                startImageViewsActivity(frameData, num);
            } else {
                Logger.log(className, "No photo");
            }
        }
    };


    /**
     * Handles both paging buttons. Clicks are ignored while totalCount is 0, which holds until
     * loadPageImages has seen a non-empty list. Every branch, including the ones that stay put at
     * either end, calls the interstitial and banner-rotation helpers.
     */
    public View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (totalCount != 0) {

                if (v == nextButton) {
                    Logger.log(className, "page number:" + (totalCount / itemsPerPage));

                    // totalCount / itemsPerPage is the last page index only when the count is not
                    // a multiple of 6. With 13 frames it gives 2, and page 2 holds item 12. With
                    // 12 frames it gives 2, but only pages 0 and 1 exist, so the else branch
                    // checks that case separately.
                    if (pageIndex == (totalCount / itemsPerPage)) {
                        tintNextIconGray();
                        loadInterstitialIfNeeded();
                        rotateAd();
                    } else {
                        // Index of the first item on the next page. With 12 frames on page 1 it is
                        // 12, which equals the list size, so there is no next page and the icon is
                        // only grayed. This compares against the live list size, not totalCount.
                        int startIndex = ((pageIndex + 1) * itemsPerPage);
                        int sizeOfList = frameDataList.size();
                        if (sizeOfList == startIndex) {
                            tintNextIconGray();
                            loadInterstitialIfNeeded();
                            rotateAd();
                        } else {
                            // Moving forward means a previous page now exists, so both icons are
                            // restored to white before changePage. updatePageButtons may then gray
                            // the next icon again if the new page is the last.
                            tintNextIconWhite();
                            tintPreviousIconWhite();
                            changePage(1);
                            loadInterstitialIfNeeded();
                            rotateAd();
                        }
                    }

                } else if (v == previousButton) {
                    // Page 0 has nothing before it, so the previous icon is just grayed and
                    // pageIndex is left unchanged.
                    if (pageIndex == 0) {
                        tintPreviousIconGray();
                        loadInterstitialIfNeeded();
                        rotateAd();
                    } else {
                        tintNextIconWhite();
                        tintPreviousIconWhite();
                        changePage(-1);
                        loadInterstitialIfNeeded();
                        rotateAd();
                    }
                }

            } else {
                Logger.log(className, "total page is " + totalCount);
            }
        }
    };

    /**
     * Must match the six slot views. loadPageImages fills exactly six slots and imageClickListener
     * maps exactly six offsets.
     */
    public int itemsPerPage = 6;
    public int pageIndex = 0;

    /**
     * Set only in loadPageImages, and only when the list is non-empty. It drives the last-page
     * arithmetic and is sent to ImageViewsActivity as the "total" extra.
     */
    public int totalCount = 0;

    /**
     * Reloads the saved frames and redraws. The change code is read by changePage: 1 means next,
     * -1 previous, 0 first page, and 2 stay on the current page. Any other value, such as the -2
     * from initViews, keeps pageIndex as it is.
     */
    public void reloadFrames(final int change){
        reloadHandler.post(new Runnable() {
            @Override
            public void run() {

                // Clearing and refilling the same list keeps the object that the listeners and
                // loadPageImages' callbacks read from.
                frameDataList.clear();
                frameDataList.addAll(AppUtils.getSavedFrames());

                changePage(change);
                // Runs after changePage, so the gray tints it applies to an empty gallery are not
                // overwritten by the page redraw.
                updateNoMediaView();
            }
        });
    }

    /**
     * With an empty list, shows the "no download" text and grays both arrows. With frames present,
     * it only hides the text and leaves the arrow tints to the paging code.
     */
    public final void updateNoMediaView(){
        if(frameDataList != null && frameDataList.isEmpty()){
            if (noMediaText.getVisibility() == View.GONE) {
                noMediaText.setVisibility(View.VISIBLE);
            }

            tintPreviousIconGray();
            tintNextIconGray();

        }else{

            if (noMediaText.getVisibility() == View.VISIBLE) {
                noMediaText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Blanks every slot before a new page is drawn. Each slot gets the transparent drawable and
     * loses its tag, so a tap on it only logs. Its pending load is also cancelled, so a slow image
     * from the old page cannot land in the new one. Any exception is logged and ends the reset
     * early, so later slots may stay unreset.
     */
    public final void resetImages(){

        try {
            if (imageView1 != null) {
                imageView1.invalidate();
                imageView1.setImageBitmap(null);
                imageView1.setImageResource(R.drawable.transperent_full);
                imageView1.setTag(null);

                // Without this cancel, an earlier displayImage could finish after the page change
                // and show the wrong frame in this slot.
                imageLoader.cancelDisplayTask(imageView1);
            }
            if (imageView2 != null) {
                imageView2.invalidate();
                imageView2.setImageBitmap(null);
                imageView2.setImageResource(R.drawable.transperent_full);
                imageView2.setTag(null);

                imageLoader.cancelDisplayTask(imageView2);
            }

            if (imageView3 != null) {
                imageView3.invalidate();
                imageView3.setImageBitmap(null);
                imageView3.setImageResource(R.drawable.transperent_full);
                imageView3.setTag(null);

                imageLoader.cancelDisplayTask(imageView3);
            }

            if (imageView4 != null) {
                imageView4.invalidate();
                imageView4.setImageBitmap(null);
                imageView4.setImageResource(R.drawable.transperent_full);
                imageView4.setTag(null);

                imageLoader.cancelDisplayTask(imageView4);
            }

            if (imageView5 != null) {
                imageView5.invalidate();
                imageView5.setImageBitmap(null);
                imageView5.setImageResource(R.drawable.transperent_full);
                imageView5.setTag(null);

                imageLoader.cancelDisplayTask(imageView5);
            }

            if (imageView6 != null) {
                imageView6.invalidate();
                imageView6.setImageBitmap(null);
                imageView6.setImageResource(R.drawable.transperent_full);
                imageView6.setTag(null);

                imageLoader.cancelDisplayTask(imageView6);
            }

            // Hides all spinners, because cancelled loads may not have hidden theirs.
            if (progressBar1 != null) {
                setProgressBar1Visible(false);
            }

            if (progressBar2 != null) {
                setProgressBar2Visible(false);
            }

            if (progressBar3 != null) {
                setProgressBar3Visible(false);
            }

            if (progressBar4 != null) {
                setProgressBar4Visible(false);
            }

            if (progressBar5 != null) {
                setProgressBar5Visible(false);
            }

            if (progressBar6 != null) {
                setProgressBar6Visible(false);
            }
        }catch(Exception e){
            Logger.logException(e);
        }
    }

    /**
     * Drops the slot images on destroy. The three steps sit in separate try blocks, so a failure
     * in one does not skip the others.
     */
    public void clearImageBitmaps() {

        try{
            imageView1.setImageBitmap(null);
            imageView2.setImageBitmap(null);
            imageView3.setImageBitmap(null);
            imageView4.setImageBitmap(null);
            imageView5.setImageBitmap(null);
            imageView6.setImageBitmap(null);
        }catch(Exception e){Logger.logException(e);}

        try{
            imageView1.setImageResource(0);
            imageView2.setImageResource(0);
            imageView3.setImageResource(0);
            imageView4.setImageResource(0);
            imageView5.setImageResource(0);
            imageView6.setImageResource(0);
        }catch(Exception e){Logger.logException(e);}

        try{
            imageView1.setImageDrawable(null);
            imageView2.setImageDrawable(null);
            imageView3.setImageDrawable(null);
            imageView4.setImageDrawable(null);
            imageView5.setImageDrawable(null);
            imageView6.setImageDrawable(null);
        }catch(Exception e){Logger.logException(e);}


    }

    /**
     * MULTIPLY with dark gray darkens the icon to mark that no further page exists. The white
     * variants below multiply by white, which leaves the icon's own colors unchanged.
     */
    public final void tintNextIconGray() {
        int color = Color.parseColor("#424242");
        nextIcon.setColorFilter(
                color,
                PorterDuff.Mode.MULTIPLY);
    }

    public final void tintNextIconWhite() {
        int color = Color.parseColor("#FFFFFF");
        nextIcon.setColorFilter(
                color,
                PorterDuff.Mode.MULTIPLY);
    }

    public final void tintPreviousIconGray() {
        int color = Color.parseColor("#424242");
        previousIcon.setColorFilter(
                color,
                PorterDuff.Mode.MULTIPLY);
    }

    public final void tintPreviousIconWhite() {
        int color = Color.parseColor("#FFFFFF");
        previousIcon.setColorFilter(
                color,
                PorterDuff.Mode.MULTIPLY);
    }
    /**
     * Draws the current page. Nothing happens when the list is empty, and totalCount then keeps
     * its old value. Each slot k is filled only if the list has an item at start + k. For example,
     * with 14 frames on page 2, start is 12, slots 1 and 2 are filled, and slots 3 to 6 stay blank
     * from resetImages.
     */
    public final void loadPageImages() {

        int sizeOfList = frameDataList.size();
        if (sizeOfList > 0) {

            totalCount = sizeOfList;

            Logger.log(className, "total images :" + totalCount);

            int start = (pageIndex * itemsPerPage);

            // Grays the arrows for the first or last page before any image starts loading.
            updatePageButtons();

            if (frameDataList.size() > start) {
                // The tag is set before loading begins, so the slot can be tapped while its image
                // is still in flight.
                imageView1.setTag(frameDataList.get(start));
                imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start)), imageView1, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setProgressBar1Visible(false);
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setProgressBar1Visible(true);
                    }

                    // On failure the image is requested once more without a listener. This retry
                    // does not show the spinner, and a second failure does not trigger another
                    // retry.
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        setProgressBar1Visible(false);

                        imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start)), imageView1);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setProgressBar1Visible(false);
                    }
                });
            }

            if (frameDataList.size() > start + 1) {
                imageView2.setTag(frameDataList.get(start + 1));
                imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 1)), imageView2, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setProgressBar2Visible(false);
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setProgressBar2Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        setProgressBar2Visible(false);

                        imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 1)), imageView2);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setProgressBar2Visible(false);
                    }
                });
            }

            if (frameDataList.size() > start + 2) {
                imageView3.setTag(frameDataList.get(start + 2));
                imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 2)), imageView3, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setProgressBar3Visible(false);
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setProgressBar3Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        setProgressBar3Visible(false);

                        imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 2)), imageView3);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setProgressBar3Visible(false);
                    }
                });
            }

            if (frameDataList.size() > start + 3) {
                imageView4.setTag(frameDataList.get(start + 3));
                imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 3)), imageView4, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setProgressBar4Visible(false);
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setProgressBar4Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        setProgressBar4Visible(false);

                        imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 3)), imageView4);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setProgressBar4Visible(false);
                    }
                });
            }


            if (frameDataList.size() > start + 4) {
                imageView5.setTag(frameDataList.get(start + 4));
                imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 4)), imageView5, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setProgressBar5Visible(false);
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setProgressBar5Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        setProgressBar5Visible(false);

                        imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 4)), imageView5);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setProgressBar5Visible(false);
                    }
                });
            }

            if (frameDataList.size() > start + 5) {
                imageView6.setTag(frameDataList.get(start + 5));
                imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 5)), imageView6, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setProgressBar6Visible(false);
                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setProgressBar6Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        setProgressBar6Visible(false);

                        imageLoader.displayImage(ApiUrls.getFrameUrl(asFragmentActivity(), frameDataList.get(start + 5)), imageView6);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setProgressBar6Visible(false);
                    }
                });
            }
        }
    }

    /**
     * Adjusts pageIndex, then draws that page. resetImages runs first so no slot keeps an image
     * from the old page. This method does no bounds checking for 1 and -1; pageClickListener does
     * those checks before calling it.
     */
    public void changePage(int change) {

        try {
            resetImages();

            if (change == 1) {
                pageIndex++;
            } else if (change == -1) {
                pageIndex--;
            } else if (change == 0) {
                pageIndex = 0;
            } else if (change == 2){

                // Stay on the current page, stepping back if it no longer has items
                if(frameDataList.size() > 0) {

                    int start = (pageIndex * itemsPerPage);

                    Logger.log(className, "frameData.size():" + frameDataList.size());
                    Logger.log(className, "start:" + start);

                    // For example, with 13 frames on page 2, deleting one leaves 12. start is
                    // still 12, so the page is empty and a step back is needed.
                    if (frameDataList.size() > start) {
                        Logger.log(className, "No Need previous click");
                    } else {
                        Logger.log(className, "Need previous click");
                        // This runs pageClickListener synchronously, which calls changePage(-1)
                        // and draws the previous page. This call then goes on to loadPageImages
                        // for the already decremented index. The step back only happens when
                        // totalCount is non-zero and pageIndex is above 0.
                        previousButton.performClick();
                    }
                }
            }

            loadPageImages();
        }catch(Exception e){
            Logger.logException(e);
        }
    }

    /**
     * Computes the last page index as (totalCount - 1) / 6. For example, 12 frames give 1 and 13
     * give 2. This method only grays icons; restoring white is left to pageClickListener.
     */
    public final void updatePageButtons(){
        if(pageIndex == ((totalCount - 1) / itemsPerPage)){
            tintNextIconGray();
        }

        if(pageIndex == 0){
            tintPreviousIconGray();
        }
    }

    /**
     * Binds the layout's views and attaches both click listeners. It hides the spinners, sets both
     * arrows white, and then starts the first load. The -2 passed to reloadFrames matches no case
     * in changePage, so pageIndex stays 0.
     */
    public final void initViews() {

        noMediaText = findViewById(R.id.imgNoMedia);
        noMediaText.setBackgroundResource(R.drawable.bg_white);
        noMediaText.setText(R.string.no_download);
        noMediaText.setTextColor(getResources().getColor(R.color.colorAccent));
        noMediaText.setVisibility(View.GONE);

        nextIcon = findViewById(R.id.img_next);
        nextButton = findViewById(R.id.frm_next);
        nextButton.setOnClickListener(pageClickListener);
        previousIcon = findViewById(R.id.img_previous);
        previousButton = findViewById(R.id.frm_previous);
        previousButton.setOnClickListener(pageClickListener);

        imageView1 = findViewById(R.id.image01);
        imageView1.setOnClickListener(imageClickListener);

        imageView2 = findViewById(R.id.image02);
        imageView2.setOnClickListener(imageClickListener);

        imageView3 = findViewById(R.id.image03);
        imageView3.setOnClickListener(imageClickListener);

        imageView4 = findViewById(R.id.image04);
        imageView4.setOnClickListener(imageClickListener);

        imageView5 = findViewById(R.id.image05);
        imageView5.setOnClickListener(imageClickListener);

        imageView6 = findViewById(R.id.image06);
        imageView6.setOnClickListener(imageClickListener);

        progressBar1 = findViewById(R.id.progressBar01);
        progressBar1.setIndicatorStroke(5);
        progressBar1.setVisibility(View.GONE);
        progressBar2 = findViewById(R.id.progressBar02);
        progressBar2.setIndicatorStroke(5);
        progressBar2.setVisibility(View.GONE);
        progressBar3 = findViewById(R.id.progressBar03);
        progressBar3.setIndicatorStroke(5);
        progressBar3.setVisibility(View.GONE);
        progressBar4 = findViewById(R.id.progressBar04);
        progressBar4.setIndicatorStroke(5);
        progressBar4.setVisibility(View.GONE);
        progressBar5 = findViewById(R.id.progressBar05);
        progressBar5.setIndicatorStroke(5);
        progressBar5.setVisibility(View.GONE);
        progressBar6 = findViewById(R.id.progressBar06);
        progressBar6.setIndicatorStroke(5);
        progressBar6.setVisibility(View.GONE);

        applyThemeColors();
        // The load is posted to the handler, so it runs after initViews and onCreate have
        // returned.
        reloadFrames(-2);
    }

    /**
     * Each spinner is toggled by its slot's loading callbacks. GONE is used rather than INVISIBLE,
     * so a hidden spinner takes no layout space.
     */
    public void setProgressBar1Visible(boolean visible) {
        if (visible) {
            progressBar1.setVisibility(View.VISIBLE);
        } else {
            progressBar1.setVisibility(View.GONE);
        }
    }

    public void setProgressBar2Visible(boolean visible) {
        if (visible) {
            progressBar2.setVisibility(View.VISIBLE);
        } else {
            progressBar2.setVisibility(View.GONE);
        }
    }

    public void setProgressBar3Visible(boolean visible) {
        if (visible) {
            progressBar3.setVisibility(View.VISIBLE);
        } else {
            progressBar3.setVisibility(View.GONE);
        }
    }

    public void setProgressBar4Visible(boolean visible) {
        if (visible) {
            progressBar4.setVisibility(View.VISIBLE);
        } else {
            progressBar4.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the inherited progress indicator for every result, then reacts only to the viewer's
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        setProgressVisible(false);

        if (requestCode == 555) {

            try {
                // Mode 2 re-reads the saved frames and stays on the current page, stepping back if
                // the viewer emptied it.
                reloadFrames(2);
            } catch (Exception e) {
                Logger.logException(e);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews calls findViewById. The image loader is set up
        // before initViews because its posted reload uses imageLoader.
        setContentView(R.layout.activity_gallary);
        initImageLoader();

        initViews();

        // The banner ad layout is set up only when a network is available at creation time.
        if (AppUtils.isNetworkAvailable(asFragmentActivity())) {
            setupAdLayout(R.id.adLayout);
        }

    }

    /**
     * Resets the banner and cancels pending image loads before the bitmaps are dropped, so no load
     * completes into a cleared slot. super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {

        resetBannerAd(true);
        resetImages();
        clearImageBitmaps();

        super.onDestroy();
    }

    /**
     * No reload happens on resume; the list is refreshed only by onActivityResult and initViews.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    public void setProgressBar5Visible(boolean visible) {
        if (visible) {
            progressBar5.setVisibility(View.VISIBLE);
        } else {
            progressBar5.setVisibility(View.GONE);
        }
    }

    public void setProgressBar6Visible(boolean visible) {
        if (visible) {
            progressBar6.setVisibility(View.VISIBLE);
        } else {
            progressBar6.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the viewer for one frame. The frame is sent as Gson JSON, and the position and total
     * are sent as strings. When a network is available, the launch waits for the interstitial's
     * close callback; offline, it starts immediately. Request code 555 routes the return to
     * onActivityResult, and any exception is logged, so nothing opens.
     */
    public final void startImageViewsActivity(FrameData frameData, int position) {
        try {
            loadInterstitialIfNeeded();
            rotateAd();

            String frameJson = new Gson().toJson(frameData);

            Logger.log(className, "FrameCategory::" + frameJson);

            final Intent intent = new Intent(this, ImageViewsActivity.class);
            intent.putExtra("start", ""+position);
            intent.putExtra("total", ""+totalCount);
            intent.putExtra("FrameCategory", frameJson);

            if (AppUtils.isNetworkAvailable(asFragmentActivity())) {

                showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
                    @Override
                    public void onAdClosed() {

                        startActivityForResult(intent, 555);
                    }
                });
            } else {
                startActivityForResult(intent, 555);
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Restores both arrow icons to white, their untinted colors, as the starting state before the
     * first page is drawn.
     */
    public void applyThemeColors(){

        try{

            int color = Color.parseColor("#FFFFFF");
            nextIcon.setColorFilter(color,PorterDuff.Mode.MULTIPLY);
            previousIcon.setColorFilter(color,PorterDuff.Mode.MULTIPLY);

            Color.parseColor(AppUtils.getPrefString(asFragmentActivity(), "APP_COLOR_THEME", "#424242"));


        }catch(Exception e){
            Logger.logException(e);
        }

    }
}
