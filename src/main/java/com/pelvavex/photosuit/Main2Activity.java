/*
 * Shows a two-button screen wired to ad helpers inherited from LocalBaseActivity. The first button
 * calls loadInterstitialIfNeeded and rotateAd. The second button calls showInterstitialAd and, in
 * the close callback, starts MainActivity for a result.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvavex.howtodraw.MainActivity;
import com.smartmob.simple.mehndi.design.image.R;

public class Main2Activity extends LocalBaseActivity
{

    public Button firstButton, secondButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_main2);

        secondButton = (Button) findViewById(R.id.bn2);

        firstButton = (Button) findViewById(R.id.bn1);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialIfNeeded();
                rotateAd();

            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built before the ad is shown, so that the callback can launch it.
                final Intent intent = new Intent(asFragmentActivity(), MainActivity.class);
                showInterstitialAd(asFragmentActivity(), new AdClosedCallback() {
                    @Override
                    public void onAdClosed() {
                        // The activity starts only when onAdClosed fires; an onActivityResult
                        // handler would match request code 333.
                        startActivityForResult(intent, 333);
                    }
                });

            }
        });
    }


}
