/*
 * Shows the image just saved and sends it on to other apps. onCreate builds a full-screen layout
 * and shows a bottom banner ad only when a network is active. setupButtons routes every button to
 * onClick and shows the image and its path. onClick builds one ACTION_SEND intent for the file at
 * SharedData.savedImagePath and then targets one app package, opens a chooser, returns to
 * CameraGallery_Activity, or opens the rating dialog. The back key and the back button both lead
 * to showRateDialog, and that dialog's own buttons are the only way it closes.
 */
package com.Fenrario.group.PhotoMirrorReflection.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.Fenrario.group.PhotoMirrorReflection.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.varunest.sparkbutton.SparkButton;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.ImageLoader;
import unnamed.SharedData;

/**
 * Screen shown after an image is saved. It shows the image at SharedData.savedImagePath, shares
 * it to a fixed set of apps, and ends with a rating dialog.
 */
public class ShareImage_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by setupButtons with the text that shows the saved file's path.
     */
    public TextView savePathText;
    /**
     * Each button view is looked up and given this activity as its click listener in setupButtons.
     * showImageView is set in loadShowImage.
     */
    public ImageView showImageView, instagramButton, whatsappButton, twitterButton, facebookButton, shareMoreButton, homeButton, backButton;
    /**
     * Stays null unless loadBannerAd ran, which happens only when a network was active in
     * onCreate; onDestroy relies on that null.
     */
    public AdView bannerAdView;
    public LinearLayout bannerBottomContainer;

    /**
     * Disables each of the five star buttons and then plays its animation. startRatingTimer calls
     * it again every two seconds, so the stars replay while the dialog stays up.
     */
    public void updateStars(Dialog ratedialog) {

        ((SparkButton) ratedialog.findViewById(R.id.star_button1)).setEnabled(false);
        ((SparkButton) ratedialog.findViewById(R.id.star_button2)).setEnabled(false);
        ((SparkButton) ratedialog.findViewById(R.id.star_button3)).setEnabled(false);
        ((SparkButton) ratedialog.findViewById(R.id.star_button4)).setEnabled(false);
        ((SparkButton) ratedialog.findViewById(R.id.star_button5)).setEnabled(false);
        ((SparkButton) ratedialog.findViewById(R.id.star_button1)).playAnimation();
        ((SparkButton) ratedialog.findViewById(R.id.star_button2)).playAnimation();
        ((SparkButton) ratedialog.findViewById(R.id.star_button3)).playAnimation();
        ((SparkButton) ratedialog.findViewById(R.id.star_button4)).playAnimation();
        ((SparkButton) ratedialog.findViewById(R.id.star_button5)).playAnimation();


    }

    // Replays the star animation every two seconds after an initial delay, until the dialog closes
    public final void startRatingTimer(final Dialog ratedialog) {
        // A Handler made with no Looper argument binds to the calling thread's looper, here the UI
        // thread from showRateDialog, so the runnable can touch the dialog's views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This check ends the loop: once the dialog is dismissed or cancelled, the
                // runnable is not posted again. Runs fall at 500 ms, 2500 ms, 4500 ms and so on.
                if (!ratedialog.isShowing()) {
                    return;
                }
                updateStars(ratedialog);
                // Posting the same runnable again keeps a single repeating chain rather than
                // creating new ones.
                handler.postDelayed(this, 2000);
            }
        }, 500);
    }

    public void loadShowImage() {
        showImageView = findViewById(R.id.iv_Show_Image);
        // Displays SharedData.capturedBitmap, not a file decoded from SharedData.savedImagePath.
        ImageLoader.with(ShareImage_Activity.this).load(SharedData.capturedBitmap).into(showImageView);
    }

    /**
     * super is not called, so back never finishes the screen directly; the rating dialog decides
     * what happens.
     */
    @Override
    public void onBackPressed() {
        showRateDialog();
    }

    @Override
    public void onClick(View v) {


        Uri uri;
        // getUriForFile throws if no provider with this authority, the package name plus a fixed
        // suffix, is declared or its paths do not cover the file; the catch then falls back to a
        // plain file URI. The URI is built on every click, including Home and Back, which do not
        // use it.
        try {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", new File(SharedData.savedImagePath));
        } catch (Exception e2) {
            uri = Uri.fromFile(new File(SharedData.savedImagePath));
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The extra text names the app and its package, for apps that take text alongside the
        // image.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : " + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        switch (v.getId()) {


            case R.id.iv_Home:

                // RESULT_OK reaches the caller only if this screen was started for a result.
                // CLEAR_TOP then removes any activities above an existing CameraGallery_Activity
                // in the task.
                setResult(RESULT_OK);
                Intent intent = new Intent(getApplicationContext(), CameraGallery_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_Hike:
                // setPackage limits the intent to one app. If that app is not installed,
                // startActivity throws ActivityNotFoundException, and the catch turns it into a
                // toast. The same pattern repeats for the next three buttons.
                try {
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_whatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Share_More:
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
            case R.id.iv_Back:
                // The on-screen back button behaves the same as the back key.
                showRateDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        bannerBottomContainer = findViewById(R.id.baannnerbottom);
        // Connectivity is checked once here. When offline, the container is hidden and no ad view
        // is created.
        if (isInternetConnected()) {
            loadBannerAd();
            bannerBottomContainer.setVisibility(View.VISIBLE);
        } else {
            bannerBottomContainer.setVisibility(View.GONE);
        }


        try {

            // Any Exception or Error from setupButtons is swallowed so the screen still opens;
            // buttons wired after the failing step get no listener.
            setupButtons();
        } catch (Exception | Error e) {

        }
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Every button shares this activity as its listener, so all clicks go to onClick and are told
     * apart by view id.
     */
    public final void setupButtons() {
        homeButton = findViewById(R.id.iv_Home);
        backButton = findViewById(R.id.iv_Back);
        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        instagramButton = findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        twitterButton = findViewById(R.id.iv_Hike);
        twitterButton.setOnClickListener(this);
        whatsappButton = findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        facebookButton = findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        shareMoreButton = findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
        savePathText = findViewById(R.id.savePath);
        loadShowImage();
        savePathText.setText("Image saved to Path: " + SharedData.savedImagePath);
    }

    public boolean isInternetConnected() {
        // Counts a network that is still connecting as online, so this can be true before traffic
        // flows.
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public final void loadBannerAd() {

        // The placement id comes from a string resource. The view is added to banner_container
        // before loadAd so the ad has somewhere to show.
        bannerAdView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_90);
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
                // Only failures are logged; the other callbacks do nothing.
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerAdView.loadAd();


    }


    /**
     * Builds a new dialog on each call. setCancelable(false) stops the back key and outside taps
     * from closing it, so only the rate and remind-later buttons can end it.
     */
    public void showRateDialog() {

        // The translucent theme lets the black_trans background show the screen behind it.
        final Dialog ratedialog = new Dialog(ShareImage_Activity.this, android.R.style.Theme_Translucent);
        ratedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        ratedialog.setCancelable(false);
        ratedialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        // The dialog covers the whole display.
        ratedialog.getWindow().setLayout(width, height);
        ratedialog.setContentView(R.layout.dialog_rate);
        // The timer starts before show(), but its first run comes 500 ms later, after show() below
        // has already run, so the isShowing check passes.
        startRatingTimer(ratedialog);
        TextView rateButton = ratedialog.findViewById(R.id.rate);
        TextView remindlaterButton = ratedialog.findViewById(R.id.remindlater);



        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Rating leaves this screen open; only the dialog is dismissed.
                rateApp(ShareImage_Activity.this);
                ratedialog.dismiss();


            }
        });

        remindlaterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Remind-later cancels the dialog, moves the whole task to the background and
                // finishes this screen, which leaves the app.
                ratedialog.cancel();
                moveTaskToBack(true);
                finish();
            }
        });

        ratedialog.show();
    }

    public void rateApp(Activity activity) {
        if (isInternetConnected()) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            // NEW_DOCUMENT with MULTIPLE_TASK opens the store page in its own task instead of on
            // top of this one.
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } else {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();

        }
    }


}
