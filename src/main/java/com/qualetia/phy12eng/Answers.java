/*
 * Shows one chapter's answer pages from a PDF bundled in the app's assets, with a banner ad whose
 * network and unit ids come from Firebase. onCreate reads the chapter id from the launching intent
 * and maps it to a page range. It restores that chapter's last page from this activity's
 * preferences and loads the PDF limited to that range. onStop writes the current page back under
 * the same id-suffixed key. Meanwhile a listener on the "AdNetwork" database node fills the id
 * fields and builds either a Google or a Facebook banner, and onDestroy detaches the listener and
 * destroys any banner.
 */
package com.qualetia.phy12eng;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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

import java.io.Serializable;

public class Answers extends AppCompatActivity implements OnPageChangeListener{

    PDFView hint;
    private int savedPage;
    private final String TAG = MainActivity.class.getSimpleName();
    private int pageNumber;
    /**
     * Holds the chapter id cast from the intent extra. It becomes the suffix of the preferences
     * key, so each chapter keeps its own page: id 3 reads and writes "retrievedPage3".
     */
    Integer pageTrack=0;

    /**
     * AdNetworkListener fills these from the database record. They stay null until the first child
     * arrives, so the banner methods run only from that callback.
     */
    public String SdkId, BannerId, FullscreenId, FbBannerId, FbFullscreenId, FbAppId;

    private com.facebook.ads.AdView fbAdView;

    private AdView adView;
    AdRequest adRequest;

    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener childEventListener;
    Serializable selectedBook;

    public Answers() {
        this.pageNumber = 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);


        // The default Firebase app is created before getInstance, which needs it. The returned
        // listener is kept so onDestroy can remove the same object.
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        childEventListener = databaseReference.addChildEventListener(new AdNetworkListener());

        // getPreferences gives a file private to this activity class, so pages saved here never
        // mix with Hint's.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);

        Intent mIntent = getIntent();
        // The "selectedId" extra must hold an Integer; any other Serializable type makes the cast
        // throw ClassCastException.
        selectedBook=mIntent.getSerializableExtra("selectedId");
        pageTrack=(Integer) selectedBook;

        // A chapter opened for the first time has no key, so this yields 0.
        savedPage = preferences.getInt("retrievedPage"+pageTrack,0);
        pageNumber = savedPage;


        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Toast.makeText(this, "To Scroll use Page Number Button", Toast.LENGTH_LONG).show();

        // Page range of the answers for the selected chapter within the PDF
        int fromPage=0, toPage=0;

        // equals compares against autoboxed Integers, so a branch matches only an Integer extra of
        // that value. Each branch sets a half-open range in which toPage itself is never shown.
        if(selectedBook.equals(0)){

            fromPage=510;
            toPage=530;

        } else if(selectedBook.equals(1)){

            fromPage=30;
            toPage=38;

        } else if(selectedBook.equals(2)){

            fromPage=48;
            toPage=52;

        } else if(selectedBook.equals(3)){

            fromPage=65;
            toPage=76;

        } else if(selectedBook.equals(4)){

            fromPage=88;
            toPage=94;

        } else if(selectedBook.equals(5)){

            fromPage=104;
            toPage=110;

        } else if(selectedBook.equals(6)){

            fromPage=123;
            toPage=134;

        } else if(selectedBook.equals(7)){

            fromPage=141;
            toPage=146;

        } else if(selectedBook.equals(8)){

            fromPage=153;
            toPage=156;

        }  else if(selectedBook.equals(9)){

            fromPage=164;
            toPage=168;

        } else if(selectedBook.equals(10)){

            fromPage=176;
            toPage=180;

        } else if(selectedBook.equals(11)){

            fromPage=194;
            toPage=202;

        } else if(selectedBook.equals(12)){

            fromPage=215;
            toPage=226;

        } else if(selectedBook.equals(13)){

            fromPage=235;
            toPage=238;

        } else if(selectedBook.equals(14)){

            fromPage=248;
            toPage=254;

        }

        // Copies fromPage up to toPage-1 into pageNumbers; id 1 gives 30 through 37, which is
        // eight pages. An id outside 0–14 leaves both bounds at 0 and gives an empty array. The
        // loop consumes fromPage, so it no longer holds the start afterwards.
        int i =0;
        int[] pageNumbers = new int[toPage-fromPage];
        while(fromPage < toPage) {
            pageNumbers[i] = fromPage;
            fromPage++;
            i++;
        }



        hint = findViewById(R.id.pdfHint);
        // The PDF opens at the restored page and limits display to pageNumbers. Page changes
        // report to onPageChanged, and night mode follows the flag shared through MainActivity.
        hint.fromAsset("NcertPhysics.pdf")
                .defaultPage(pageNumber)
                .onPageChange(this)
                .pages(pageNumbers)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();


    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // page is zero-based, hence the +1: page 0 of 8 shows "Answers, Page 1/8". onStop reads
        // the viewer directly rather than this field.
        pageNumber = page;

        setTitle(String.format("%s, Page %s/%s", "Answers", page + 1, pageCount));
    }

    /**
     * Needs SdkId and BannerId, which AdNetworkListener sets just before calling this. A null SdkId
     * throws on toString.
     */
    private void prepareGBanner(){

        // The SDK is initialised with the database-supplied app id before the banner is built and
        // its load starts.
        MobileAds.initialize(this, SdkId.toString());
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);
        // The field keeps the banner so onPause, onResume and onDestroy can reach it; it stays
        // null when the Facebook path is taken.
        adView = mAdView;
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null){
            mAdView.loadAd(adRequest);
        }
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is added only when it has no parent, because addView on an attached
                // view throws if a second load callback arrives. A 140-pixel bottom margin then
                // keeps the banner off the PDF, and the cast needs the PDF view's layout params to
                // be margin params.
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
        // The placement matches the Google path, but it uses the fb_banner container and leaves
        // visibility as it is.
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
        // Loading starts only after the listener is set, so the onAdLoaded callback is not missed.
        fbAdView.loadAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // hint is assigned in onCreate, so it is set here. apply saves asynchronously under the
        // same chapter key that onCreate read.
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        savedPage = hint.getCurrentPage();
        editor.putInt("retrievedPage"+pageTrack, savedPage);
        editor.apply();

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen; super still runs for every
            // item.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Only the Google banner is paused and resumed here.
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
        // The listener is removed first so a late child event cannot build a banner on a destroyed
        // activity.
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
         * The callback fires once for each child already under "AdNetwork" and for each added
         * later. Every call overwrites the id fields and builds a new banner, so two children give
         * two banners.
         */
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            // getValue maps the child's keys onto Model by property name. A child without a value
            // returns null, and the getter calls below then throw.
            Model model = dataSnapshot.getValue(Model.class);
            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FullscreenId = model.getGfsID();

            FbBannerId = model.getFbbannerID();
            FbFullscreenId = model.getFbfsID();

            String isGAds;
            isGAds = model.getIsGAds();

            // Only the exact string "true" picks Google; null, "TRUE" or any other value falls
            // through to Facebook.
            if(isGAds != null && isGAds.equals("true")){
                prepareGBanner();
            }
            else {
                prepareFbBanner();
            }

        }

        /**
         * The remaining events are ignored, so editing the record after it arrives leaves the
         * current banner unchanged.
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
