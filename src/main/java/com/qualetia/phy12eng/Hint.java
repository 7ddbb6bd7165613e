/*
 * Shows the bundled answers PDF, limited to its first 38 pages, in a viewer that reopens at the
 * last page read. It also places a banner ad whose network and ids are read from Firebase.
 * onCreate restores the page from a single fixed key in this activity's preferences, and onStop
 * saves it back. A listener on the "AdNetwork" node fills the id fields and builds a Google or
 * Facebook banner whose load callback inserts it and lifts the PDF clear. onDestroy detaches the
 * listener and destroys the banners.
 */
package com.qualetia.phy12eng;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Hint extends AppCompatActivity implements OnPageChangeListener{

    PDFView hint;
    private int savedPage;
    private final String TAG = MainActivity.class.getSimpleName();
    private int pageNumber;

    /**
     * AdNetworkListener fills these; they are null until its first callback.
     */
    public String SdkId, BannerId, FullscreenId, FbBannerId, FbFullscreenId, FbAppId;

    private com.facebook.ads.AdView fbAdView;

    private AdView adView;
    AdRequest adRequest;

    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener childEventListener;

    public Hint() {
        this.pageNumber = 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);

        // Initialisation precedes getInstance, and the listener is kept for removal in onDestroy.
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        childEventListener = databaseReference.addChildEventListener(new AdNetworkListener());

        // One key serves the whole document, and this activity's preferences file is separate from
        // the one used by Answers. The value is 0 when nothing has been saved.
        savedPage = getPreferences(MODE_PRIVATE).getInt("retrievedPage", 0);
        pageNumber = savedPage;

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        hint = findViewById(R.id.pdfHint);
        // The explicit list shows pages 0 through 37 in order, 38 in total, opening at the
        // restored page.
        hint.fromAsset("Answers.pdf")
                .defaultPage(pageNumber)

                .pages(0,1,2,3,4,5,6,7,8,9,
                        10,11,12,13,14,15, 16,
                        17,18,19,20,21,22,23,24,25,26,
                        27,28,29,30,31,32,33,34,35,36,
                        37)

                .onPageChange(this)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // A zero-based page gives a one-based title: page 4 of 38 shows "Answers, Page 5/38".
        pageNumber = page;
        setTitle(String.format("%s, Page %s/%s", "Answers", page + 1, pageCount));
    }

    /**
     * Needs SdkId and BannerId, which AdNetworkListener sets just before calling this. A null SdkId
     * throws on toString.
     */
    private void prepareGBanner(){

        // The SDK is initialised with the database app id before the banner loads.
        MobileAds.initialize(this, SdkId.toString());
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);
        // The field keeps the banner for pause, resume and destroy; it stays null on the Facebook
        // path.
        adView = mAdView;
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null){
            mAdView.loadAd(adRequest);
        }
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // A banner that already has a parent is skipped, since addView would throw on a
                // second load. The 140-pixel bottom margin keeps the PDF from sitting under the
                // banner.
                findViewById(R.id.ad_View).setVisibility(View.VISIBLE);
                if (mAdView.getParent() == null) {
                    ((LinearLayout)findViewById(R.id.ad_View)).addView(mAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                params.setMargins(0,0,0,140);
                pdfView.requestLayout();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });

    }

    private void prepareFbBanner(){
        // The placement matches the Google path but uses the fb_banner container without changing
        // visibility.
        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fbAdView.getParent() == null) {
                    adContainer.addView(fbAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                params.setMargins(0,0,0,140);
                pdfView.requestLayout();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The load starts after the listener is attached so the loaded callback is received.
        fbAdView.loadAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        // hint was assigned in onCreate; the page is saved asynchronously under the single key.
        savedPage = hint.getCurrentPage();
        editor.putInt("retrievedPage", savedPage);
        editor.apply();

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen, and super still runs afterwards.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Only the Google banner is paused and resumed.
        if(adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if(adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Detaching first stops late database events from building banners on a finished activity.
        databaseReference.removeEventListener(childEventListener);
        if(adView != null) {
            adView.destroy();
        }
        if(fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }

    private class AdNetworkListener implements ChildEventListener {

        /**
         * The callback runs once for each existing child and for each new child; every call
         * overwrites the ids and builds another banner.
         */
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            // A child with no value makes getValue return null, and the getters below then throw.
            Model model = dataSnapshot.getValue(Model.class);
            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FullscreenId = model.getGfsID();

            FbBannerId = model.getFbbannerID();
            FbFullscreenId = model.getFbfsID();

            String isGAds;
            isGAds = model.getIsGAds();

            // Exactly "true" selects Google; anything else, including null, selects Facebook.
            if(isGAds != null && isGAds.equals("true")){
                prepareGBanner();
            }
            else {
                prepareFbBanner();
            }

        }

        /**
         * Changes to an already-delivered record are ignored.
         */
        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }
}
