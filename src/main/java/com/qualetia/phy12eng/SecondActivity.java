/*
 * Shows one chapter of a bundled physics PDF, chosen by an Integer index passed under the
 * "selectedId" extra, and remembers the last page read in each chapter in this activity's
 * preferences. onCreate maps the index to a page range, opens the PDF at the saved page and
 * listens to the database node "AdNetwork". For each child added there, AdNetworkListener stores
 * ad ids and builds either a Google or a Facebook banner. A banner is attached and the PDF's
 * bottom margin set only once it loads. onStop saves the current page, and onDestroy removes the
 * listener and destroys the banners.
 */
package com.qualetia.phy12eng;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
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

public class SecondActivity extends AppCompatActivity implements OnPageChangeListener {

    private final String TAG = MainActivity.class.getSimpleName();
    Button btn_hint;
    PDFView book;
    DatabaseReference databaseReference;
    ChildEventListener childEventListener;
    FirebaseDatabase firebaseDatabase;
    AdRequest adRequest;
    /**
     * Position within this chapter's page list, not within the whole PDF; onPageChanged keeps it
     * current.
     */
    private int pageNumber = 0;
    public String SdkId;
    public String FullscreenId, BannerId;
    Serializable selectedBook;
    private int savedPage;
    /**
     * Chapter index used as the suffix of the preference key, so chapter 3 reads and writes
     * "retrievedPage3".
     */
    Integer pageTrack = 0;
    public String FbAppId, FbBannerId, FbFullscreenId;
    private com.facebook.ads.AdView fbAdView;
    /**
     * Set only by prepareGBanner; it stays null when the Facebook banner is used, and the
     * lifecycle methods check for that before pausing, resuming or destroying.
     */
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // The default FirebaseApp is initialized before FirebaseDatabase.getInstance() is asked
        // for it.
        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        // The returned listener is kept so onDestroy can detach it; otherwise ad callbacks could
        // keep reaching this activity after it is gone.
        childEventListener = databaseReference.addChildEventListener(new AdNetworkListener());

        // getPreferences gives a file private to this activity, so saved pages are shared only
        // with onStop here.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        selectedBook = getIntent().getSerializableExtra("selectedId");

        // The extra must be an Integer chapter index; any other type makes this cast throw.
        pageTrack = (Integer) selectedBook;
        // Returns 0 when this chapter has never been saved, so the book opens at the chapter's
        // first page.
        savedPage = preferences.getInt("retrievedPage" + pageTrack, 0);
        pageNumber = savedPage;

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toast.makeText(this,"To Scroll use Page Number Button", Toast.LENGTH_LONG).show();

//For displaying Chapter wise Book....
        int start = 0;
        int end = 0;
        // Each chapter index from 0 to 14 maps to a half-open range [start, end) of zero-based PDF
        // page indices. Each range starts where the previous one ends, so no page appears in two
        // chapters. Any other index leaves both values at 0.
        if (selectedBook.equals(0)) {
            start = 0;
            end = 50;
        } else if (selectedBook.equals(1)) {
            start = 50;
            end = 92;
        } else if (selectedBook.equals(2)) {
            start = 92;
            end = 131;

        } else if (selectedBook.equals(3)) {
            start = 131;
            end = 172;
        } else if (selectedBook.equals(4)) {
            start = 172;
            end = 203;
        } else if (selectedBook.equals(5)) {
            start = 203;
            end = 232;
        } else if (selectedBook.equals(6)) {
            start = 232;
            end = 268;
        } else if (selectedBook.equals(7)) {
            start = 268;
            end = 287;
        } else if (selectedBook.equals(8)) {
            start = 287;
            end = 329;
        } else if (selectedBook.equals(9)) {
            start = 329;
            end = 364;
        } else if (selectedBook.equals(10)) {
            start = 364;
            end = 392;
        } else if (selectedBook.equals(11)) {
            start = 392;
            end = 416;
        } else if (selectedBook.equals(12)) {
            start = 416;
            end = 445;
        } else if (selectedBook.equals(13)) {
            start = 445;
            end = 491;
        } else if (selectedBook.equals(14)) {
            start = 491;
            end = 510;
        }

        // Example: chapter 2 gives 131 - 92 = 39 entries, pages 92 to 130. An index outside 0..14
        // gives an empty array.
        int n = end - start;
        int pageNumbers[] = new int[n];
        for (int i = 0; i < pageNumbers.length; i++) {
            // The post-increment stores the current start and then advances it, so the entries run
            // start, start+1, … end-1.
            pageNumbers[i] = start++;
        }

        book = findViewById(R.id.pdfBook);
        // pages(pageNumbers) shows only this chapter's pages, so defaultPage and later page numbers
        // count from 0 within the chapter.
        book.fromAsset("NcertPhysics.pdf")
                .defaultPage(pageNumber)
                .onPageChange(this)
                .pages(pageNumbers)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
        btn_hint = findViewById(R.id.hint);

        // The hint screen receives the same chapter index under the same extra key.
        btn_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecondActivity.this, Hint.class);
                i.putExtra("selectedId", selectedBook);
                startActivity(i);


            }
        });
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // page counts within the chapter's page list. Example: chapter index 2 at page 4 of 39
        // shows "Chapter_3, Page 5/39".
        pageNumber = page;
        setTitle(String.format("%s, Page %s/%s", "Chapter_" + (((Integer) selectedBook) + 1), page + 1, pageCount));
    }

    /**
     * Only onChildAdded acts; changed, removed or moved children and a cancelled read are ignored,
     * so later edits to a child do not swap the banner.
     */
    private class AdNetworkListener implements ChildEventListener {

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            // Maps the child's fields onto Model, from which the Google and Facebook ids are
            // copied into the activity's fields.
            Model model = dataSnapshot.getValue(Model.class);

            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FullscreenId = model.getGfsID();

            FbBannerId = model.getFbbannerID();
            FbFullscreenId = model.getFbfsID();
            String isGAds = model.getIsGAds();

            // The Google banner is used only when isGAds is exactly "true"; a missing value or any
            // other text selects the Facebook banner.
            if (isGAds != null && isGAds.equals("true")) {
                prepareGBanner();
            } else {
                prepareFbBanner();

            }
        }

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

    /**
     * Needs SdkId and BannerId to have been set by onChildAdded first; SdkId.toString() throws if
     * SdkId is null.
     */
    private void prepareGBanner() {
        MobileAds.initialize(this, SdkId.toString());
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);
        adView = mAdView;
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The container is made visible and the banner attached only after an ad arrives,
                // so a failed load leaves the layout unchanged.
                LinearLayout adContainer = findViewById(R.id.ad_View);
                adContainer.setVisibility(View.VISIBLE);
                // Checking for a parent keeps the banner from being added twice if onAdLoaded runs
                // again; Android throws when adding a view that already has a parent.
                if (mAdView.getParent() == null) {
                    adContainer.addView(mAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfBook);
                // The cast requires the PDF view's parent layout to supply margin layout params.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                // The 140-pixel bottom margin keeps the banner from covering the bottom of the
                // PDF.
                params.setMargins(0, 0, 0, 140);
                pdfView.requestLayout();
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Builds a 50dp Facebook banner from FbBannerId. Unlike the Google path, it does not change
     * the container's visibility.
     */
    private void prepareFbBanner() {

        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // This check prevents adding the same view twice when a new ad loads into it.
                if (fbAdView.getParent() == null) {
                    adContainer.addView(fbAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfBook);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                params.setMargins(0, 0, 0, 140);
                pdfView.requestLayout();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // Request an ad
        fbAdView.loadAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor pageEditor = preferences.edit();
        // Reads the page from the view rather than from pageNumber; both count within the chapter,
        // matching the defaultPage used in onCreate.
        savedPage = book.getCurrentPage();
        pageEditor.putInt("retrievedPage" + pageTrack, savedPage); //saving last visited page
        // apply() writes in the background, so onStop does not wait for the disk.
        pageEditor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            // The up arrow closes this screen. super still runs afterwards because the method
            // returns its result for every item.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Only the Google banner is paused and resumed here; the Facebook banner is handled only
        // in onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Detaching first stops onChildAdded from building a new banner while the existing ones
        // are being destroyed.
        databaseReference.removeEventListener(childEventListener);
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }
}
