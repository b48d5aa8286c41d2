/*
 * Full-screen pager over the saved creations in MyCreation_Activity.creationFiles, opened at the
 * index given in the "id" extra. onCreate decodes each file into its own ImageView, downsampled
 * against the screen's longer side, and hands the views to ImagePagerAdapter, with CreationAdapter
 * giving the page count. The delete button starts bound to the opened page's file and is rebound
 * in onPageSelected as pages change; after a delete it sends a media scan broadcast and returns to
 * MyCreation_Activity. The share button writes a snapshot of shareLayout over the current page's
 * file and shares it. A banner ad is shown only when a network is active at creation.
 */
package com.Fenrario.group.PhotoMirrorReflection.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.Fenrario.group.PhotoMirrorReflection.Activities.MyCreation_Activity;
import com.Fenrario.group.PhotoMirrorReflection.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.CreationAdapter;
import unnamed.ImagePagerAdapter;

public class Creation_PageViewer extends Activity {
    /**
     * Holds the last ImageView made in the loop; every page's view is kept in pageImageViews, in
     * file order.
     */
    public ImageView pageImageView;
    public List<ImageView> pageImageViews;
    /**
     * selectedPosition is the page asked for by the caller. currentIndex is the decode loop's
     * counter and ends equal to the page count.
     */
    public int selectedPosition, currentIndex;
    /**
     * Path of the file decoded most recently in the loop.
     */
    public String imagePath;
    public LinearLayout shareLayout;
    public ViewPager viewPager;
    /**
     * Copy of shareLayout's drawing cache from the latest share.
     */
    public Bitmap shareBitmap;
    public AdView bannerAdView;
    public LinearLayout bannerBottomContainer;

    public boolean isInternetConnected() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public final void loadBannerAd() {

        // This screen uses the 50dp banner height.
        bannerAdView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAdView.loadAd();


    }

    /**
     * Snapshots shareLayout as a JPEG at quality 100 over the file of the page shown, then shares
     * that file.
     */
    public void shareImage() {

        // The cache is built and then copied, so shareBitmap stays valid after the cache is
        // switched off at the end.
        shareLayout.setDrawingCacheEnabled(true);
        shareLayout.buildDrawingCache(true);
        shareBitmap = Bitmap.createBitmap(shareLayout.getDrawingCache());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        Uri uri;

        try {
            // The URI points at the file of the page currently shown, not at selectedPosition.
            // When no provider matches, getUriForFile throws and a plain file URI is used instead.
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", new File(MyCreation_Activity.creationFiles[viewPager.getCurrentItem()].toString()));
        } catch (Exception e2) {
            uri = Uri.fromFile(new File(MyCreation_Activity.creationFiles[viewPager.getCurrentItem()].toString()));
        }


        try {
            // Opening the output stream on the URI overwrites that file with the JPEG snapshot.
            // Any failure is printed, and sharing goes ahead with the file as it stands.
            OutputStream outstream = getContentResolver().openOutputStream(uri);
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
        }


        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share Image"));
        // The cache is switched off only after the chooser has been started.
        shareLayout.setDrawingCacheEnabled(false);
    }


    @Override
    public void onBackPressed() {

        // The task moves to the background, a new MyCreation_Activity is started, and this screen
        // finishes.
        moveTaskToBack(true);
        startActivity(new Intent(getApplicationContext(), MyCreation_Activity.class));
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_cretionitem);

        bannerBottomContainer = findViewById(R.id.baannnerbottom);
        if (isInternetConnected()) {
            loadBannerAd();
            bannerBottomContainer.setVisibility(View.VISIBLE);
        } else {
            bannerBottomContainer.setVisibility(View.GONE);
        }

        shareLayout = findViewById(R.id.shre);
        TextView textView = findViewById(R.id.textView1);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "deffont.ttf"));
        // getExtras() returns null when the intent has no extras, so callers must pass the "id"
        // extra; with other extras but no "id", getInt gives 0.
        selectedPosition = getIntent().getExtras().getInt("id");
        CreationAdapter pageAdapter = new CreationAdapter(this);

        pageImageViews = new ArrayList<ImageView>();
        // Using the longer side makes the sampling the same in portrait and landscape; a 1080x1920
        // screen gives 1920.
        int screenSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);

        // One page is made per adapter item, so creationFiles must have at least getCount()
        // entries.
        for (currentIndex = 0; currentIndex < pageAdapter.getCount(); currentIndex++) {

            pageImageView = new ImageView(this);

            pageImageViews.add(pageImageView);


            imagePath = MyCreation_Activity.creationFiles[currentIndex].toString();

            // Every file is decoded before the pager is shown, halved while its longer side stays
            // at least the screen's. A file that will not decode gives a null bitmap and a blank
            // page.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = 1;
            // For a 6000x4000 file and screenSide 1920: 6000/2=3000 is at least 1920, so the
            // sample becomes 2; then 6000/4=1500 is below it, so decoding stops at 3000x2000. A
            // file that cannot be read leaves outWidth at -1, and the sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screenSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            pageImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));

            ImagePagerAdapter adapter = new ImagePagerAdapter(pageImageViews);

            viewPager = findViewById(R.id.pager);

            viewPager.setAdapter(adapter);

            // Opens the pager at the page the caller picked.
            viewPager.setCurrentItem(selectedPosition);


            ImageView deleteButton = findViewById(R.id.deleteImageview);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                // The file is fixed when this listener is created, so it deletes the opened page's
                // file until onPageSelected replaces the listener.
                public File file = new File(MyCreation_Activity.creationFiles[selectedPosition].toString());

                @Override
                public void onClick(View v) {
                    if (file.exists()) {
                        file.delete();
                        // The media scan broadcast lets the gallery drop the deleted file.
                        Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        media.setData(Uri.fromFile(file));
                        sendBroadcast(media);
                        startActivity(new Intent(Creation_PageViewer.this, MyCreation_Activity.class));
                        finish();
                    }
                }
            });
            // Only onPageSelected acts; the other two callbacks are empty.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {

                    // Replaces the delete listener with one bound to the newly selected position,
                    // so deletion follows the page being viewed.
                    Creation_PageViewer.this.findViewById(R.id.deleteImageview).setOnClickListener(new View.OnClickListener() {
                        public File file = new File(MyCreation_Activity.creationFiles[position].toString());

                        @Override
                        @SuppressLint("ShowToast")
                        public void onClick(View v) {
                            if (file.exists()) {
                                file.delete();
                                Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                media.setData(Uri.fromFile(file));
                                sendBroadcast(media);
                                startActivity(new Intent(Creation_PageViewer.this, MyCreation_Activity.class));
                                finish();
                            } else {
                                // Shown when the selected page's file is already gone.
                                Toast.makeText(getApplicationContext(), "file not Deleted ", 2000).show();
                            }
                        }
                    });


                }
            });
        }
        // Unlike the back key, this returns to MyCreation_Activity without moving the task to the
        // background first.
        ImageView backButton = findViewById(R.id.backpressedd111);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MyCreation_Activity.class));
                finish();

            }
        });

        findViewById(R.id.viewpagerbackimageView11).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                shareImage();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Null when the ad was never created because no network was active in onCreate.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }
}
