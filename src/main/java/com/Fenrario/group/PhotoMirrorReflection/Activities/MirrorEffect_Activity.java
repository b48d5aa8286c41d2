/*
 * Runs the photo editor screen. The bitmap picked in CameraGallery_Activity is drawn by the inner
 * MirrorView, which splits it into two or four cells whose copies are flipped by shared mirror
 * matrices, optionally under a decorative overlay picked from the mirror list. Thumbnail lists
 * call selectFrame or selectMirror, which set MirrorView's frameIndex and rebuild its rectangles
 * and pieces before a redraw, and drags on the view slide the crop across the source bitmap. Text
 * and drawable stickers reach a StickerView through two full-screen dialogs. Saving locks the
 * stickers, renders saveLayout to a bitmap trimmed of transparent edges, writes it as a JPEG and
 * opens ShareImage_Activity, with an interstitial ad shown around the save when one is loaded.
 */
package com.Fenrario.group.PhotoMirrorReflection.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Fenrario.group.PhotoMirrorReflection.R;
import com.Fenrario.group.PhotoMirrorReflection.Views.HorizontalListView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import unnamed.ThumbAdapter;
import unnamed.EffectAdapter;
import unnamed.StickerAdapter;
import unnamed.FontAdapter;
import unnamed.SharedData;
import unnamed.MirrorPiece;

/**
 * Static fields hold the working bitmaps, the mirror view and the text style, so the inner
 * MirrorView and the anonymous listeners can read them without an instance reference. Because they
 * are static, only one editor's state can live in them at a time.
 */
@SuppressLint("WrongConstant")
public class MirrorEffect_Activity extends Activity {


    /**
     * sourceBitmap is copied from CameraGallery_Activity.selectedBitmap in onCreate before
     * MirrorView is built, because the view's constructor reads its size. When customBitmap is
     * non-null, onDraw draws it in place of sourceBitmap.
     */
    public static Bitmap sourceBitmap, customBitmap;
    public static MirrorView mirrorView;
    public static LinearLayout mirrorContainer;
    /**
     * Fourteen effect thumbnails, handed to a new EffectAdapter each time onEffectclick runs.
     */
    public int[] effectDrawableIds = new int[]{R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4,
            R.drawable.image5, R.drawable.image6, R.drawable.image7, R.drawable.image8, R.drawable.image9, R.drawable.image10,
            R.drawable.image11, R.drawable.image12, R.drawable.image13, R.drawable.image14};
    public ImageView mirrorTab, frameTab, saveButton, effectTab, backButton, textTab, stickerTab;
    public RecyclerView effectList;
    public EffectAdapter effectAdapter;
    public LinearLayout textLayout, stickerLayout;
    /**
     * Overlay drawables indexed by applyEffect's argument, which is the mirror list position. The
     * array has 37 entries to match mirrorDrawableIds, and the first 24 repeat in runs because an
     * even position and the next odd one share an overlay. For example, positions 0 and 1 both
     * load mirror_3d_14, drawn over frame 1 and frame 2 respectively.
     */
    public int[] mirror3dIds;
    public HorizontalListView mirrorList, frameList;
    public ThumbAdapter frameThumbAdapter, mirrorThumbAdapter;
    public StickerAdapter stickerAdapter;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    /**
     * Size the MirrorView is built and laid out with. It is set in onCreate from the display
     * metrics and passed again to updateLayout on every frame or mirror change.
     */
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Pixel margins converted from 92 dp and 140 dp. MirrorView's constructor uses them to fit the
     * whole bitmap for frame index 0.
     */
    public float topMargin;
    public float bottomMargin;
    /**
     * Style for the next text sticker. showFontDialog resets both to black and profont/ffont4.ttf
     * each time it opens, and its color and font grids overwrite them.
     */
    public static int fontColor;
    public static Typeface fontTypeface;

    /**
     * This forwarder and those like it below only return a field or call the matching instance
     * method, with the activity passed explicitly.
     */
    public static InterstitialAd getInterstitialAd(MirrorEffect_Activity activity) {
        return activity.interstitialAd;
    }
    public List<String> fontNames = new ArrayList<>();
    public TextView tabLabel1, tabLabel2, tabLabel3, tabLabel4, tabLabel5;
    public LinearLayout bannerContainer;
    public static ImageView filterImageView;
    public TextSticker textSticker;
    public StickerView stickerView;
    public ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
    public AlertDialog adDialog;
    public RelativeLayout saveLayout;

    // Mirror transforms shared with the mirror view
    public Matrix mirrorXMatrix;
    public Matrix mirrorYMatrix;
    public Matrix mirrorXYMatrix;
    /**
     * extraMatrix stays identity: the MirrorView constructor creates it and updateMatrices never
     * touches it, so pieces given it as their matrix apply no flip.
     */
    public Matrix extraMatrix;

    public static void openFontDialog(MirrorEffect_Activity activity) {
        activity.showFontDialog();
    }

    public static final StickerView getStickerView(MirrorEffect_Activity instance) {
        return instance.stickerView;
    }

    public static final ArrayList<Bitmap> getStickerBitmaps(MirrorEffect_Activity instance) {
        return instance.stickerBitmaps;
    }

    public static List<String> getFontNames(MirrorEffect_Activity activity) {
        return activity.fontNames;
    }

    public static void clearTabSelection(MirrorEffect_Activity activity) {
        activity.resetTabColors();
    }

    public static void loadAnimalStickersFor(MirrorEffect_Activity activity) {
        activity.loadAnimalStickers();
    }

    public static void loadBirthdayStickersFor(MirrorEffect_Activity activity) {
        activity.loadBirthdayStickers();
    }

    public static void loadEmojiStickersFor(MirrorEffect_Activity activity) {
        activity.loadEmojiStickers();
    }

    public static void loadLoveStickersFor(MirrorEffect_Activity activity) {
        activity.loadLoveStickers();
    }

    /**
     * Builds a fresh full-screen translucent dialog on each call. It holds a text field and two
     * panels, fonts and colors, and at most one panel is visible. The done button turns the typed
     * text into a TextSticker on stickerView, using the current fontTypeface and fontColor.
     */
    public final void showFontDialog() {
        final Dialog fontDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fontDialog.setContentView(R.layout.dialog_text);
        Window window = fontDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so content under the transparent dialog is not blurred.
        params.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(params);
        fontDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        fontDialog.setCanceledOnTouchOutside(true);

        // The same list object backs the color grid and its click handler, so a clicked position
        // maps straight to its color.
        final ArrayList<Integer> colorList = MirrorEffect_Activity.buildColorList();
        GridView gvFontList = fontDialog.findViewById(R.id.gvfontlist);
        GridView gvColorList = fontDialog.findViewById(R.id.gvcolorlist);
        gvColorList.setAdapter(new ColorAdapter(this.getApplicationContext(), colorList));
        // loadFontNames clears and refills fontNames in place. FontAdapter, built from that same
        // list below, and the font click handler therefore see the same order.
        loadFontNames("profont");

        final EditText editText = fontDialog.findViewById(R.id.edittext);
        // font list
        final LinearLayout lyFontList = fontDialog.findViewById(R.id.lyfontlist);
        lyFontList.setVisibility(View.VISIBLE);
        // color
        final LinearLayout lyColorList = fontDialog.findViewById(R.id.lycolorlist);
        lyColorList.setVisibility(View.GONE);
        loadFontNames("profont");
        gvFontList.setAdapter(new FontAdapter(this, fontNames));
        // buttons

        final ImageView keyboard = fontDialog.findViewById(R.id.iv_keyboard);
        final ImageView fontStyle = fontDialog.findViewById(R.id.iv_fontstyle);
        final ImageView colors = fontDialog.findViewById(R.id.iv_color);
        final ImageView done = fontDialog.findViewById(R.id.iv_done);
        ImageView back1 = fontDialog.findViewById(R.id.back1);
        // Defaults for a sticker made without picking a font or color. The text field itself is
        // not restyled here.
        fontColor = getResources().getColor(R.color.black);
        fontTypeface = Typeface.createFromAsset(getAssets(), "profont/ffont4.ttf");
        // general listeners
        back1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                fontDialog.dismiss();
            }
        });
        // Forces the soft keyboard up as the dialog opens, with the font panel already visible
        // beneath it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Each tap makes a new TextSticker. The field keeps only the latest one, while
                // earlier stickers stay on stickerView.
                textSticker = new TextSticker(MirrorEffect_Activity.this);
                textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.stbackground));
                textSticker.setText(editText.getText().toString());
                textSticker.setTypeface(fontTypeface);
                textSticker.setTextColor(fontColor);
                textSticker.resizeText();
                getStickerView(MirrorEffect_Activity.this).addSticker(textSticker);
                editText.setText("");
                fontDialog.dismiss();
            }
        });

        gvColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Stores the color for the next sticker and previews it in the text field.
                fontColor = colorList.get(position);
                editText.setTextColor(fontColor);
            }
        });


        // font list item click
        gvFontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The position indexes fontNames, the same list the adapter was built from. So
                // position 2 opens profont/ followed by the third listed name.
                fontTypeface = Typeface.createFromAsset(getAssets(), "profont/" + getFontNames(MirrorEffect_Activity.this).get(position));
                editText.setTypeface(fontTypeface);
            }
        });
        // Keyboard mode hides both panels, leaving only the text field and the keyboard.
        keyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lyFontList.setVisibility(View.GONE);
                lyColorList.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); // show keyboard
            }
        });
        // The panels are exclusive: showing the font list hides the color list and the keyboard,
        // and the color button below does the reverse.
        fontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyColorList.setVisibility(View.GONE);
                lyFontList.setVisibility(View.VISIBLE);

                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0); // hide keyboard
            }
        });
        colors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0); // hide keyboard
                lyColorList.setVisibility(View.VISIBLE);
                lyFontList.setVisibility(View.GONE);
            }
        });
        fontDialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Back leaves the editor for CameraGallery_Activity. The task moves to the background, the
        // picker is started, and finishAffinity finishes this activity along with those below it
        // in the task that share its affinity.
        moveTaskToBack(true);
        startActivity(new Intent(getApplicationContext(), CameraGallery_Activity.class));
        finishAffinity();
    }


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Canvas sizes and margins must be known, and sourceBitmap copied,
        // before MirrorView is constructed, since its constructor reads all of them. Listeners
        // that touch effectList or stickerView can be attached before those fields are found,
        // because they only run on a later click.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirroreffect);
        TextView textView = findViewById(R.id.seconddemo);
        // Typeface file at the asset root, used for the screen title.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "deffont.ttf");
        textView.setTypeface(typeface);

        bannerContainer = findViewById(R.id.baannnerbottom);
        // The banner is requested only when a network is up. The interstitial below is requested
        // either way.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        loadInterstitialAd();
        tabLabel1 = findViewById(R.id.t1);
        tabLabel2 = findViewById(R.id.t2);
        tabLabel3 = findViewById(R.id.t3);
        tabLabel4 = findViewById(R.id.t4);
        tabLabel5 = findViewById(R.id.t5);
        saveLayout = findViewById(R.id.saverl);
        backButton = findViewById(R.id.backImage);


        // Same exit as onBackPressed, without first moving the task to the back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MirrorEffect_Activity.this.startActivity(new Intent(MirrorEffect_Activity.this.getApplicationContext(), CameraGallery_Activity.class));
                MirrorEffect_Activity.this.finishAffinity();

            }
        });
        mirror3dIds = new int[]
                {R.drawable.mirror_3d_14, R.drawable.mirror_3d_14, R.drawable.mirror_3d_10, R.drawable.mirror_3d_10,
                        R.drawable.mirror_3d_11, R.drawable.mirror_3d_11, R.drawable.mirror_3d_4, R.drawable.mirror_3d_4, R.drawable.mirror_3d_3,
                        R.drawable.mirror_3d_3, R.drawable.mirror_3d_1, R.drawable.mirror_3d_1, R.drawable.mirror_3d_6, R.drawable.mirror_3d_6,
                        R.drawable.mirror_3d_13, R.drawable.mirror_3d_13, R.drawable.mirror_3d_15, R.drawable.mirror_3d_15, R.drawable.mirror_3d_15,
                        R.drawable.mirror_3d_15, R.drawable.mirror_3d_16, R.drawable.mirror_3d_16, R.drawable.mirror_3d_16, R.drawable.mirror_3d_16,
                        R.drawable.img_3d_apple, R.drawable.img_3d_circle, R.drawable.img_3d_clock, R.drawable.img_3d_siye, R.drawable.img_3d_double_circle,
                        R.drawable.img_3d_fly, R.drawable.img_3d_heart2, R.drawable.img_3d_pages, R.drawable.img_3d_hua, R.drawable.img_3d_screen,
                        R.drawable.img_3d_shield, R.drawable.img_3d_triangle, R.drawable.img_3d_window};


        mirrorList = findViewById(R.id.listview12);
        frameList = findViewById(R.id.listview1232);

        // frameList shows frameDrawableIds and feeds selectFrame; mirrorList shows
        // mirrorDrawableIds and feeds selectMirror.
        frameThumbAdapter = new ThumbAdapter(this, frameDrawableIds);
        frameList.setAdapter(frameThumbAdapter);
        mirrorThumbAdapter = new ThumbAdapter(this, mirrorDrawableIds);
        mirrorList.setAdapter(mirrorThumbAdapter);

        mirrorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMirror(position);
            }
        });
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFrame(position);
            }
        });
        effectTab = findViewById(R.id.imageviewef);
        textTab = findViewById(R.id.imageViewtx);
        stickerTab = findViewById(R.id.imageviewst);
        mirrorTab = findViewById(R.id.imageView1);
        // mirrorTab shows frameList, and frameTab shows mirrorList. Each tab first clears all
        // highlights and then colors itself. SharedData.mirrorTabSelected records which of the two
        // was tapped last.
        mirrorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTabSelection(MirrorEffect_Activity.this);
                mirrorTab.setColorFilter(getResources().getColor(R.color.selectedcolor));
                tabLabel1.setTextColor(getResources().getColor(R.color.selectedcolor));
                SharedData.mirrorTabSelected = true;
                frameList.setVisibility(View.VISIBLE);
                mirrorList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
            }
        });
        frameTab = findViewById(R.id.imageView2);
        frameTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTabSelection(MirrorEffect_Activity.this);
                frameTab.setColorFilter(getResources().getColor(R.color.selectedcolor));
                tabLabel2.setTextColor(getResources().getColor(R.color.selectedcolor));
                SharedData.mirrorTabSelected = false;
                effectList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                mirrorList.setVisibility(View.VISIBLE);

            }
        });
        saveButton = findViewById(R.id.imageView4);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View v) {
                // With a loaded, still valid interstitial, a progress dialog shows for 3 seconds,
                // then the image is saved, this activity finishes and the ad is shown. With an
                // invalidated or unloaded ad the image is saved at once. A failed save leaves the
                // editor open. Every path locks the sticker view before capturing saveLayout;
                // onResume unlocks it.
                if (MirrorEffect_Activity.getInterstitialAd(MirrorEffect_Activity.this) != null && MirrorEffect_Activity.getInterstitialAd(MirrorEffect_Activity.this).isAdLoaded()) {
                    // An invalidated ad is not shown. The save runs at once, as in the branch with
                    // no ad.
                    if (MirrorEffect_Activity.getInterstitialAd(MirrorEffect_Activity.this).isAdInvalidated()) {
                        MirrorEffect_Activity.getStickerView(MirrorEffect_Activity.this).setLocked(true);
                        SharedData.capturedBitmap = captureView(MirrorEffect_Activity.this, saveLayout);
                        if (!MirrorEffect_Activity.saveBitmapToStorage(MirrorEffect_Activity.this, SharedData.capturedBitmap)) {
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "Image Save SuccessFully", 2000).show();
                        startActivity(new Intent(MirrorEffect_Activity.this, ShareImage_Activity.class));
                        finish();
                    } else {
                        // The dialog cannot be cancelled, so the user cannot act during the 3000
                        // ms delay. adDialog holds it for the dismissal below.
                        showAdDialog();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread after 3 seconds and repeats the save
                                // steps of the other branches. The ad is shown only after a
                                // successful save, once ShareImage_Activity is started and this
                                // activity finishes.
                                adDialog.dismiss();
                                MirrorEffect_Activity.getStickerView(MirrorEffect_Activity.this).setLocked(true);
                                SharedData.capturedBitmap = captureView(MirrorEffect_Activity.this, saveLayout);
                                if (!MirrorEffect_Activity.saveBitmapToStorage(MirrorEffect_Activity.this, SharedData.capturedBitmap)) {
                                    return;
                                }
                                Toast.makeText(getApplicationContext(), "Image Save SuccessFully", 2000).show();
                                startActivity(new Intent(MirrorEffect_Activity.this, ShareImage_Activity.class));
                                finish();
                                MirrorEffect_Activity.getInterstitialAd(MirrorEffect_Activity.this).show();
                            }
                        }, 3000);
                    }
                } else {
                    MirrorEffect_Activity.getStickerView(MirrorEffect_Activity.this).setLocked(true);
                    SharedData.capturedBitmap = captureView(MirrorEffect_Activity.this, saveLayout);
                    // captureView returns null when every pixel is transparent. compress then
                    // throws inside saveImageToStorage's try block, so that method returns false
                    // and the editor stays open.
                    if (!MirrorEffect_Activity.saveBitmapToStorage(MirrorEffect_Activity.this, SharedData.capturedBitmap)) {
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Image Save SuccessFully", 2000).show();
                    startActivity(new Intent(MirrorEffect_Activity.this, ShareImage_Activity.class));
                    finish();
                }
            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // 330 raw pixels are reserved for the surrounding controls, whatever the density. A 1080 ×
        // 1920 display gives a 1080 × 1590 canvas.
        canvasHeight = displaymetrics.heightPixels - 330;
        canvasWidth = displaymetrics.widthPixels;

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The display size is kept only as a fallback for a non-positive canvas size below.
        screenWidth = size.x;
        screenHeight = size.y;
        float displaydensity = displaymetrics.density;
        // Converts dp to pixels: at density 3, topMargin is 276 px and bottomMargin is 420 px.
        topMargin = 92 * displaydensity;
        bottomMargin = displaydensity * 140;

        if (
                canvasWidth <= 0) {
            canvasWidth = screenWidth;
        }
        if (canvasHeight <= 0) {
            canvasHeight = screenHeight;
        }
        // Read before MirrorView is built. The constructor falls back to a drawable's size when
        // this is null.
        sourceBitmap = CameraGallery_Activity.selectedBitmap;
        mirrorContainer = findViewById(R.id.rel);

        // MirrorView is an inner class, so even with the application context it reads this
        // activity's fields and creates its shared mirror matrices.
        mirrorView = new MirrorView(getApplicationContext(), canvasWidth, canvasHeight);
        mirrorContainer.addView(mirrorView);
        textLayout = findViewById(R.id.textiv);
        stickerLayout = findViewById(R.id.stickyiv);
        effectList = findViewById(R.id.effectRecyclearView);
        filterImageView = findViewById(R.id.filterImageView);
        stickerView = findViewById(R.id.sticker_view);
        // The text tab highlights itself and opens the font dialog, and the sticker tab below
        // opens the sticker picker. Neither changes which list is visible.
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTabSelection(MirrorEffect_Activity.this);
                textTab.setColorFilter(getResources().getColor(R.color.selectedcolor));
                tabLabel4.setTextColor(getResources().getColor(R.color.selectedcolor));
                MirrorEffect_Activity.openFontDialog(MirrorEffect_Activity.this);
            }
        });
        stickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTabSelection(MirrorEffect_Activity.this);
                stickerTab.setColorFilter(getResources().getColor(R.color.selectedcolor));
                tabLabel5.setTextColor(getResources().getColor(R.color.selectedcolor));
                showStickerDialog();
            }
        });
    }

    /**
     * Shows a GIF dialog that cannot be cancelled during the delay before the interstitial. Each
     * call makes a new dialog and overwrites adDialog.
     */
    public void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MirrorEffect_Activity.this);
        final View adLayout = getLayoutInflater().inflate(R.layout.dialog_ad, null);
        builder.setView(adLayout);
        builder.setCancelable(false);
        GifView gifView = adLayout.findViewById(R.id.gifView);
        gifView.setImageResource(R.mipmap.ad);
        adDialog = builder.create();
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        adDialog.show();
    }

    @Override
    public void onDestroy() {
        // Both ad objects are released whether or not they ever loaded. bannerAd stays null when
        // no network was found at creation.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the effect strip in place of the frame and mirror lists. A new adapter and horizontal
     * layout manager are set on every call.
     */
    public void onEffectclick(View view) {
        resetTabColors();
        effectTab.setColorFilter(getResources().getColor(R.color.selectedcolor));
        tabLabel3.setTextColor(getResources().getColor(R.color.selectedcolor));
        frameList.setVisibility(View.GONE);
        mirrorList.setVisibility(View.GONE);
        effectList.setVisibility(View.VISIBLE);
        effectList.setHasFixedSize(true);
        effectAdapter = new EffectAdapter(this, effectDrawableIds);
        effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        effectList.setAdapter(effectAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with the setLocked(true) made before each capture in the save listener.
        getStickerView(this).setLocked(false);
    }

    /**
     * Static forwarders to the capture and save methods, used from inside the save listener and
     * its delayed runnable.
     */
    public static final Bitmap captureView(final MirrorEffect_Activity instance, final View view) {

        return instance.captureView(view);
    }

    public static boolean saveBitmapToStorage(MirrorEffect_Activity activity, final Bitmap bitmap) {
        return activity.saveImageToStorage(bitmap);
    }

    /**
     * Writes a quality-100 JPEG into a folder named after the app at the external storage root.
     * The file name is the current time to the second, so two saves within one second share a name
     * and the later overwrites the earlier. SharedData.savedImagePath gets the same path. The
     * media scanner broadcast lets gallery apps see the file. A failure is printed and toasted,
     * the partly written file is removed, and false is returned.
     */
    public final boolean saveImageToStorage(Bitmap img) {
        Log.v("TAG", "saveImageToStorage is called");
        // Files go to a folder named after the app under the external storage root. The result of
        // mkdirs is ignored, so a folder that cannot be made shows up as FileOutputStream failing
        // inside the try block.
        File path = Environment.getExternalStorageDirectory();
        File file = new File(path.getAbsolutePath()
                + "/"
                + getString(R.string.app_name));
        file.mkdirs();
        DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = df.format(new Date());
        String filename = date + ".jpeg";
        File outfilePath = new File(file, filename);
        // imageStorageUri is only logged. The media scan uses a Uri built from outfilePath.
        String imageStorageUri = "file://" + path.getAbsolutePath()
                + "/"
                + getString(R.string.app_name)
                + "/" + filename;
        SharedData.savedImagePath = path.getAbsolutePath()
                + "/"
                + getString(R.string.app_name)
                + "/" + filename;
        Log.d("cache uri=", imageStorageUri);
        try {
            FileOutputStream fos = new FileOutputStream(outfilePath);
            try {
                // compress reports failure by returning false, not by throwing. The false case is
                // turned into an IOException so it reaches the cleanup in the catch.
                if (!img.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("JPEG not written");
                }
                fos.flush();
            } finally {
                // The stream closes before the catch deletes the file, including when compress
                // failed.
                fos.close();
            }
            Uri uri = Uri.fromFile(outfilePath);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            Toast.makeText(this, "Image Saved...", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            outfilePath.delete();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Switches to a plain frame layout; selectFrame supplies frame indices 1 to 14. The mirror
     * overlay is turned off without recycling its bitmap. The layout is then rebuilt, which
     * restarts every piece from freshly computed rectangles, before a redraw.
     */
    public final void applyFrame(int index) {
        mirrorView.setFrameIndex(index);
        mirrorView.mirrorEnabled = false;
        mirrorView.updateLayout(canvasWidth, canvasHeight, true);
    }

    /**
     * Clears the highlight from all five tabs and resets their labels to black. Every tab handler
     * calls this before coloring itself.
     */
    public final void resetTabColors() {
        mirrorTab.setColorFilter(null);
        frameTab.setColorFilter(null);
        effectTab.setColorFilter(null);
        textTab.setColorFilter(null);
        stickerTab.setColorFilter(null);
        tabLabel1.setTextColor(getResources().getColor(R.color.black));
        tabLabel2.setTextColor(getResources().getColor(R.color.black));
        tabLabel3.setTextColor(getResources().getColor(R.color.black));
        tabLabel4.setTextColor(getResources().getColor(R.color.black));
        tabLabel5.setTextColor(getResources().getColor(R.color.black));
    }


    /**
     * Each of these loaders replaces stickerBitmaps with a new list decoded from its asset folder,
     * rather than filling the old list.
     */
    public final void loadAnimalStickers() {
        stickerBitmaps = loadAssetBitmaps(this, "proanimal");
    }


    public final void loadBirthdayStickers() {
        stickerBitmaps = loadAssetBitmaps(this, "probirthday");
    }

    public final void loadEmojiStickers() {
        stickerBitmaps = loadAssetBitmaps(this, "proemoji");
    }

    public final void loadLoveStickers() {
        stickerBitmaps = loadAssetBitmaps(this, "prolove");
    }

    /**
     * Opens with the animal category. Each category button clears the current list, which empties
     * what the grid's adapter shows, loads the new folder into a fresh list, and sets a new
     * StickerAdapter on it. Grid positions therefore always index the list the click handler
     * reads.
     */
    public void showStickerDialog() {
        final Dialog stickerDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        Window window = stickerDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(params);
        stickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        stickerDialog.setCanceledOnTouchOutside(true);
        ImageView animalButton = stickerDialog.findViewById(R.id.c1);
        ImageView birthdayButton = stickerDialog.findViewById(R.id.c2);
        ImageView emojiButton = stickerDialog.findViewById(R.id.c3);
        ImageView loveButton = stickerDialog.findViewById(R.id.c4);
        stickerBitmaps = new ArrayList<>();
        final GridView gvStickerList = stickerDialog.findViewById(R.id.gridStickerList);
        loadAnimalStickers();
        stickerAdapter = new StickerAdapter(MirrorEffect_Activity.this, stickerBitmaps);
        gvStickerList.setAdapter(stickerAdapter);
        animalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStickerBitmaps(MirrorEffect_Activity.this).clear();
                loadAnimalStickersFor(MirrorEffect_Activity.this);
                stickerAdapter = new StickerAdapter(MirrorEffect_Activity.this, getStickerBitmaps(MirrorEffect_Activity.this));
                gvStickerList.setAdapter(stickerAdapter);
            }
        });
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStickerBitmaps(MirrorEffect_Activity.this).clear();
                loadBirthdayStickersFor(MirrorEffect_Activity.this);
                stickerAdapter = new StickerAdapter(MirrorEffect_Activity.this, getStickerBitmaps(MirrorEffect_Activity.this));
                gvStickerList.setAdapter(stickerAdapter);
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStickerBitmaps(MirrorEffect_Activity.this).clear();
                loadEmojiStickersFor(MirrorEffect_Activity.this);
                stickerAdapter = new StickerAdapter(MirrorEffect_Activity.this, getStickerBitmaps(MirrorEffect_Activity.this));
                gvStickerList.setAdapter(stickerAdapter);
            }
        });
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStickerBitmaps(MirrorEffect_Activity.this).clear();
                loadLoveStickersFor(MirrorEffect_Activity.this);
                stickerAdapter = new StickerAdapter(MirrorEffect_Activity.this, getStickerBitmaps(MirrorEffect_Activity.this));
                gvStickerList.setAdapter(stickerAdapter);
            }
        });

        gvStickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the list set with the current adapter. The picked sticker
                // is added to stickerView and the dialog closes.
                Drawable drawable = new BitmapDrawable(getResources(), getStickerBitmaps(MirrorEffect_Activity.this).get(position));
                getStickerView(MirrorEffect_Activity.this).addSticker(new DrawableSticker(drawable));
                stickerDialog.dismiss();
            }
        });
        stickerDialog.show();


    }


    /**
     * Decodes every file in one asset folder, in listing order. Any exception ends the loop
     * silently and returns the bitmaps decoded up to that point, so a bad file shortens the list
     * rather than failing the caller. An empty folder yields an empty list.
     */
    public static ArrayList<Bitmap> loadAssetBitmaps(final Activity activity, final String assetName) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            String[] filenames = activity.getAssets().list(assetName);
            for (int i = 0; i < filenames.length; i++) {
                InputStream in = activity.getAssets().open(assetName + File.separator + filenames[i]);
                bitmaps.add(BitmapFactory.decodeStream(in));
                in.close();
            }
        } catch (Exception e) {
        }

        return bitmaps;
    }

    public final void loadInterstitialAd() {

        // Requested at creation so it can be ready by the time the user saves. After it is
        // dismissed, the listener requests the next one.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                getInterstitialAd(MirrorEffect_Activity.this).loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();


    }

    /**
     * Replaces fontNames with the asset names; on an IOException the list is left empty.
     * FontAdapter and the font click read the same list, so positions stay in step.
     */
    public final void loadFontNames(String data) {
        this.fontNames.clear();
        AssetManager assetManager = getApplicationContext().getAssets();
        // Starting from an empty array lets the loop below run zero times when listing fails.
        String[] fileNames = new String[0];
        try {
            fileNames = assetManager.list(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String fileName : fileNames) {
            this.fontNames.add(fileName);
        }

    }

    /**
     * 37 mirror thumbnails. List position p goes through selectMirror to applyEffect(p), which
     * also indexes mirror3dIds, so both arrays must keep the same length and order.
     */
    public int[] mirrorDrawableIds = new int[]{R.drawable.mirror1, R.drawable.mde12, R.drawable.mirror2, R.drawable.mde2, R.drawable.mirror4, R.drawable.mde3, R.drawable.mirror6, R.drawable.mde9, R.drawable.mirror8, R.drawable.mde7,
            R.drawable.mirror9, R.drawable.mde, R.drawable.mirror10, R.drawable.mde5, R.drawable.mirror12, R.drawable.mde6, R.drawable.mirror14, R.drawable.mirror15,
            R.drawable.mirror16, R.drawable.mirror17, R.drawable.mirror18, R.drawable.mirror19, R.drawable.mirror20, R.drawable.mde8, R.drawable.mirror21,
            R.drawable.mirror22, R.drawable.mirror23, R.drawable.mirror24, R.drawable.mirror25, R.drawable.mirror26, R.drawable.mirror27,
            R.drawable.mirror28, R.drawable.mirror29, R.drawable.mirror30, R.drawable.mirror31, R.drawable.mirror32, R.drawable.mirror33};
    /**
     * 14 frame thumbnails. selectFrame maps position p to frame index p + 1, so this list reaches
     * pieces[1] through pieces[14].
     */
    public int[] frameDrawableIds = new int[]{R.drawable.m2, R.drawable.m3, R.drawable.m4, R.drawable.m5, R.drawable.m6, R.drawable.m7,
            R.drawable.m8, R.drawable.m9, R.drawable.m10, R.drawable.m11, R.drawable.m12, R.drawable.m13, R.drawable.m1, R.drawable.m14};

    /**
     * Draws the photo into layouts of two or four cells. Each layout is a MirrorPiece built from a
     * crop rectangle in bitmap pixels, destination cells in view pixels, one matrix per extra
     * cell, a mode and a clip rectangle. pieces[frameIndex] picks the active layout. The compute
     * methods derive cells and crops from the view size and ratioWidth:ratioHeight, buildPieces
     * wires them into pieces, and onTouchEvent slides the active crop across the bitmap.
     */
    public class MirrorView extends View {
        public Bitmap frameBitmap;
        public Bitmap overlayBitmap;
        /**
         * Identity after every updateMatrices. It is post-concatenated after each piece matrix and
         * set as the canvas matrix for single draws.
         */
        public final Matrix baseMatrix = new Matrix();
        public Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Paint paint = new Paint();

        /**
         * Scratch matrices reused by drawPiece on every frame, so drawing allocates no Matrix.
         */
        public Matrix matrixX = new Matrix();
        public Matrix matrixY = new Matrix();
        public Matrix matrixXY = new Matrix();
        public float lastTouchX, lastTouchY;
        /**
         * True after applyEffect and false after applyFrame. It only gates drawing frameBitmap.
         */
        public boolean mirrorEnabled = false;

        public int viewWidth, viewHeight;
        /**
         * Bitmap size read once in the constructor. Crops and clampPiece's bounds are measured in
         * these pixels.
         */
        public int bitmapWidth, bitmapHeight;
        /**
         * Cells are in view pixels. rectSideBySideSource, rectGridSource, rectStackedSource and
         * rectHalf are crops in bitmap pixels. Each compute method replaces these with new
         * objects.
         */
        public RectF rectSideBySideLeft, rectSideBySideRight, rectRightA, rectRightB;
        public RectF rectQuarterA, rectQuarterB, rectGridSource;
        /**
         * Crop modes, chosen by which axis each compute method trims. buildPieces passes them, or
         * values derived from them, as each piece's mode. clampPiece reads the active piece's
         * touchMode to decide which axis a drag moves.
         */
        public int flipMode, leftMode;
        /**
         * Set on each ACTION_DOWN to whether the touch began in the left half or the top half of
         * the canvas. clampPiece uses them to reverse the drag direction.
         */
        public boolean flippedX, flippedY;
        public RectF rectGridTopRight, rectGridTopLeft, rectGridBottomLeft, rectSideBySideSource;
        public RectF rectStackedBottom, rectStackedSource, rectStackedTop, rectHalf;
        public int topMode;
        public RectF rectClipA, rectGridBottomRight, rectClipC, rectClipD;
        public Matrix contentMatrix;
        public RectF drawRect = new RectF();

        /**
         * Starts at 1, the side-by-side pair. Index 0 takes the other path in drawPiece and
         * onDraw: the whole bitmap, fitted by contentMatrix.
         */
        public int frameIndex = 1;
        /**
         * Opaque light gray, given to bgPaint.
         */
        public int backgroundColor = 0xffdddddd;

        /**
         * 33 slots filled by buildPieces. Several slots share one object: 0 and 1, 4 and 16, and
         * 20 through 32.
         */
        public MirrorPiece[] pieces = new MirrorPiece[33];
        public MirrorPiece piecePrimary;
        public MirrorPiece pieceSecondary;
        public MirrorPiece pieceTertiary;
        public MirrorPiece pieceTop;
        public MirrorPiece pieceTopRight;
        public MirrorPiece pieceTopLeft;
        public MirrorPiece pieceMiddle;
        public MirrorPiece pieceBottomLeft;
        public MirrorPiece pieceBottomRight;
        public MirrorPiece pieceBottom;
        public MirrorPiece pieceLeft;
        public MirrorPiece pieceRight;
        public MirrorPiece pieceStacked;
        public MirrorPiece pieceCenterLeft;
        public MirrorPiece pieceCenterRight;
        public MirrorPiece pieceCenterBottom;
        public MirrorPiece pieceOuter;
        public MirrorPiece pieceFlipX;
        public MirrorPiece pieceFlipY;

        public void setFrameIndex(int frameIndex) {
            this.frameIndex = frameIndex;
        }

        /**
         * Must run after the activity's canvas size and margins are set. It creates the activity's
         * mirror matrices before updateMatrices resets them, reads the bitmap size, builds all
         * layouts, and then computes contentMatrix.
         */
        public MirrorView(Context context, int width, int height) {
            super(context);

            // Initializing Matrix
            mirrorXMatrix = new Matrix();
            mirrorYMatrix = new Matrix();
            mirrorXYMatrix = new Matrix();
            extraMatrix = new Matrix();

            try {
                // A null sourceBitmap throws here. The fallback takes its size from the mask_3
                // drawable so the layouts below still get positive dimensions, and a toast asks
                // the user to choose another item.
                bitmapWidth = sourceBitmap.getWidth();
                bitmapHeight = sourceBitmap.getHeight();
            } catch (Exception e) {
                Log.e("#errr", e.getMessage());
                Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.mask_3);
                bitmapWidth = bit.getWidth();
                bitmapHeight = bit.getHeight();
                Toast.makeText(getApplicationContext(), "Pleasee Select Other Item!!", 2000).show();
            }
            // Initializing width and height
            viewWidth = width;
            viewHeight = height;
            // Calculate matrices
            updateMatrices(viewWidth, viewHeight);
            computeSideBySideRects(viewWidth, viewHeight);
            computeStackedRects(viewWidth, viewHeight);
            computeGridRects(viewWidth, viewHeight);
            buildPieces();


            paint.setAntiAlias(true);
            paint.setFilterBitmap(true); // to improve image quality
            paint.setDither(true);


            bgPaint.setColor(backgroundColor);
            float availableWidth = viewWidth;
            float availableHeight = viewHeight;
            float availableAreaHeight = availableHeight - bottomMargin;

            // Fits the whole bitmap inside the width and the height less bottomMargin, then
            // centers it below topMargin. At 1080 × 1590 with margins 276 and 420, a 2000 × 1500
            // bitmap gets scale min(0.54, 0.78) = 0.54, size 1080 × 810, tx 0, and ty 276 + (1170
            // − 810) / 2 = 456.
            float scale = Math.min(availableWidth / bitmapWidth, availableAreaHeight / bitmapHeight);
            if (contentMatrix == null) {
                contentMatrix = new Matrix();
            }
            contentMatrix.reset();
            contentMatrix.postScale(scale, scale);
            float tx = (availableWidth - bitmapWidth * scale) / 2;
            float ty = topMargin + (availableAreaHeight - bitmapHeight * scale) / 2;
            contentMatrix.postTranslate(tx, ty);
        }

        /**
         * Lays out two cells side by side, each width / 2 wide and ratioHeight / ratioWidth ×
         * width tall. At width 1080, height 1590 and 16:16, the cells are 540 × 1080 at x 0 and x
         * 540, with top (1590 − 1080) / 2 = 255.
         */
        public final void computeSideBySideRects(int width, int height) {
            float h = (ratioHeight / ratioWidth) * width;
            float w = width / 2f;

            float x = 0;
            float scaledH;
            float scaledW;
            float top;

            // When that is too tall for the view, the cells take the full height and half of it as
            // width, centered. At width 1080 and height 900, each cell is 450 × 900 and x = 540 −
            // 450 = 90.
            if (h > height) {

                scaledH = height;
                scaledW = (ratioWidth / ratioHeight) * scaledH / 2f;
                x = w - scaledW;
            } else {
                scaledH = h;
                scaledW = w;
            }
            top = topOffset + (height - scaledH) / 2;
            // rectClipA spans both cells.
            rectSideBySideLeft = new RectF(x, top, scaledW + x, scaledH + top);
            rectSideBySideRight = new RectF(scaledW + x, top, scaledW * 2 + x, scaledH + top);
            rectClipA = new RectF(x, top, scaledW * 2 + x, scaledH + top);

            float l;
            float r;
            float t;
            float b;
            leftMode = 1;
            // Crops the bitmap to one cell's shape, width:height = ratioWidth : 2 × ratioHeight. A
            // wide enough bitmap keeps its full height and trims the sides: 2000 × 1500 at 16:16
            // gives a crop 750 wide, from 625 to 1375. A narrower bitmap keeps its full width,
            // trims top and bottom, and sets leftMode 5.
            if (bitmapHeight * ratioWidth <= 2 * ratioHeight * bitmapWidth) {


                l = (bitmapWidth - bitmapHeight * (ratioWidth / ratioHeight) / 2) / 2;
                t = 0;
                b = bitmapHeight;
                r = l + bitmapHeight * (ratioWidth / ratioHeight) / 2;
            } else {

                l = 0;
                t = (bitmapHeight - 2 * bitmapWidth * (ratioHeight / ratioWidth)) / 2;
                b = t + 2 * bitmapWidth * (ratioHeight / ratioWidth);
                r = bitmapWidth;
                leftMode = 5;
            }
            rectSideBySideSource = new RectF(l, t, r, b);
            // rectHalf is the left half of that crop. rectRightA and rectRightB split the left
            // cell, and rectQuarterA and rectQuarterB split the right cell, each scaledW / 2 wide.
            rectHalf = new RectF(l, t, ((r - l) / 2) + l, b);
            rectRightA = new RectF(x, top, scaledW / 2 + x, scaledH + top);
            rectRightB = new RectF(scaledW / 2 + x, top, scaledW + x, scaledH + top);
            rectQuarterA = new RectF(scaledW + x, top, scaledW + x + scaledW / 2, scaledH + top);
            rectQuarterB = new RectF(scaledW + x + scaledW / 2, top, scaledW + x + scaledW / 2 + scaledW / 2, scaledH + top);
        }

        /**
         * Lays out a 2 × 2 grid of cells, each width / 2 wide and ratioHeight / ratioWidth × width
         * / 2 tall. At width 1080, height 1590 and 16:16, they are 540 × 540 squares with top
         * (1590 − 1080) / 2 = 255.
         */
        public final void computeGridRects(int area, int height) {
            float h = (ratioHeight / ratioWidth) * area / 2;
            float w = area / 2f;

            float x = 0;
            float scaledH;
            float scaledW;

            float top;

            if (h > height) {

                scaledH = height;
                scaledW = (ratioWidth / ratioHeight) * scaledH / 2f;
                x = w - scaledW;
                h = scaledH;
            } else {
                scaledH = h;
                scaledW = w;
            }
            top = topOffset + (height - 2 * h) / 2;
            // rectClipC covers the whole grid.
            rectGridTopLeft = new RectF(x, top, scaledW + x, top + h);
            rectGridTopRight = new RectF(scaledW + x, top, scaledW * 2 + x, top + h);

            rectGridBottomLeft = new RectF(x, top + h, scaledW + x, top + h + h);
            rectGridBottomRight = new RectF(scaledW + x, top + h, scaledW * 2 + x, top + h + h);
            rectClipC = new RectF(x, top, scaledW * 2 + x, top + h + h);

            float l;
            float r;
            float t;
            float b;
            // Crops the bitmap to one cell's shape. A 2000 × 1500 bitmap at 16:16 keeps its full
            // height and trims the sides to 1500 wide, with l = 250 and flipMode 1. A taller
            // bitmap keeps its full width and trims top and bottom, with flipMode 0.
            if (bitmapHeight * ratioWidth <= bitmapWidth * ratioHeight) {

                l = (bitmapWidth - bitmapHeight * (ratioWidth / ratioHeight)) / 2;
                t = 0;
                b = bitmapHeight;
                r = l + bitmapHeight * (ratioWidth / ratioHeight);
                flipMode = 1;
            } else {

                l = 0;
                t = (bitmapHeight - bitmapWidth * (ratioHeight / ratioWidth)) / 2;
                b = t + bitmapWidth * (ratioHeight / ratioWidth);
                r = bitmapWidth;
                flipMode = 0;
            }
            rectGridSource = new RectF(l, t, r, b);
        }

        /**
         * Lays out two full-width cells stacked vertically, each ratioHeight / ratioWidth × width
         * / 2 tall; width 1080 at 16:16 gives 1080 × 540 cells. rectClipD spans both.
         */
        public final void computeStackedRects(int area, int height) {
            float h = (ratioHeight / ratioWidth) * area / 2;
            float w = area;

            float x = 0;
            float scaledH;
            float scaledW;
            float top;

            if (h > height) {

                scaledH = height;
                scaledW = (ratioWidth / ratioHeight) * scaledH / 2f;
                x = area / 2f - scaledW;
                h = scaledH;
            } else {
                scaledH = h;
                scaledW = w;
            }
            top = topOffset + (height - 2 * h) / 2;

            rectStackedTop = new RectF(x, top, scaledW + x, top + h);
            rectStackedBottom = new RectF(x, top + h, scaledW + x, top + h + h);
            rectClipD = new RectF(x, top, scaledW + x, top + h + h);

            float l;
            float r;
            float t;
            float b;

            // Crops to one cell's shape, width:height = 2 × ratioWidth : ratioHeight. A 2000 ×
            // 1500 bitmap at 16:16 keeps full width with a crop 1000 high, t = 250 and topMode 0.
            // A bitmap at least twice as wide as tall, such as 4000 × 1000, keeps full height with
            // a crop 2000 wide from l = 1000, and topMode 6.
            if (bitmapHeight * ratioWidth * 2 > bitmapWidth * ratioHeight) {

                l = 0;
                t = (bitmapHeight - bitmapWidth * (ratioHeight / ratioWidth) / 2) / 2;
                b = t + bitmapWidth * (ratioHeight / ratioWidth) / 2;
                r = bitmapWidth;
                topMode = 0;
            } else {

                l = (bitmapWidth - bitmapHeight * 2 * (ratioWidth / ratioHeight)) / 2;
                t = 0;
                b = bitmapHeight;
                r = l + bitmapHeight * 2 * (ratioWidth / ratioHeight);
                topMode = 6;
            }
            rectStackedSource = new RectF(l, t, r, b);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // customBitmap, when set, replaces sourceBitmap in the same layout. The frame overlay
            // is then drawn over the active piece's boundsRect. overlayBitmap, when set, covers
            // that same area, or for frame index 0 the fitted bitmap's bounds.
            if (customBitmap == null) {
                drawPiece(canvas, sourceBitmap, pieces[frameIndex], baseMatrix);

            } else {
                drawPiece(canvas, customBitmap, pieces[frameIndex], baseMatrix);
            }

            if (mirrorEnabled && frameBitmap != null && !frameBitmap.isRecycled()) {
                // drawPiece leaves the canvas under the last cell's matrix, so the base matrix is
                // restored before each overlay.
                canvas.setMatrix(baseMatrix);
                canvas.drawBitmap(frameBitmap, null, pieces[frameIndex].boundsRect, paint);
            }
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                // Index 0 has no cells, so the overlay covers the bitmap's full bounds mapped
                // through contentMatrix. For the 2000 × 1500 example that is 0,456 to 1080,1266.
                if (frameIndex == 0) {

                    drawRect.set(0, 0, bitmapWidth, bitmapHeight);
                    contentMatrix.mapRect(drawRect);
                    canvas.setMatrix(baseMatrix);
                    canvas.drawBitmap(overlayBitmap, null, drawRect, paint);
                } else {
                    canvas.setMatrix(baseMatrix);
                    canvas.drawBitmap(overlayBitmap, null, pieces[frameIndex].boundsRect, paint);
                }

            }

            super.onDraw(canvas);

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event triggers a redraw and returns true, so the view keeps receiving the move
            // events of a gesture.
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Uses integer halves of the canvas: with width 1080, a touch at x 539 counts
                    // as left and one at 540 as right.
                    if (x < canvasWidth / 2) {
                        flippedX = true;
                    } else {
                        flippedX = false;
                    }

                    if (y < canvasHeight / 2) {
                        flippedY = true;
                    } else {
                        flippedY = false;
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are deltas from the previous event, and lastTouch is updated after
                    // each one, so a drag shifts the crop by the finger's travel. updateSourceRect
                    // then follows the changed source bounds.
                    clampPiece(pieces[frameIndex].getSourceBounds(), x - lastTouchX, y - lastTouchY);
                    pieces[frameIndex].updateSourceRect();
                    lastTouchX = x;
                    lastTouchY = y;
                    break;
            }
            MirrorView.this.postInvalidate();
            return true;
        }

        /**
         * Shifts the crop rectangle by the drag: on x for modes 1, 4 and 6, on y for modes 0, 3
         * and 5, and not at all for other modes. Mode 4 doubles and reverses dx, and a touch that
         * began in the left half reverses it again unless the mode is 6. The vertical branch does
         * the same with mode 3 and the top half, sparing mode 5.
         */
        public void clampPiece(RectF piece, float dx, float dy) {
            if (pieces[frameIndex].touchMode == 1 || pieces[frameIndex].touchMode == 4 || pieces[frameIndex].touchMode == 6) {
                if (pieces[frameIndex].touchMode == 4) {
                    dx *= -2;
                }

                if (flippedX && pieces[frameIndex].touchMode != 6) {
                    dx *= -1;
                }

                // The shift is trimmed so the crop stays inside the bitmap. With bitmap width
                // 2000, a crop from 625 to 1375 dragged by 700 gets dx = 625 and ends at 1250 to
                // 2000.
                if (piece.left + dx < 0) {
                    dx = -piece.left;
                }
                if (piece.right + dx >= bitmapWidth) {
                    dx = bitmapWidth - piece.right;
                }
                piece.left += dx;
                piece.right += dx;
            } else if (pieces[frameIndex].touchMode == 0 || pieces[frameIndex].touchMode == 3 || pieces[frameIndex].touchMode == 5) {
                if (pieces[frameIndex].touchMode == 3) {
                    dy *= -1;
                }
                if (flippedY && pieces[frameIndex].touchMode != 5) {
                    dy *= -1;
                }
                if (piece.top + dy < 0) {
                    dy = -piece.top;
                }
                if (piece.bottom + dy >= bitmapHeight) {
                    dy = bitmapHeight - piece.bottom;
                }
                piece.top += dy;
                piece.bottom += dy;
            }


        }


        /**
         * Recomputes matrices, cells, crops and pieces for a size. The new pieces start from the
         * computed crops, so earlier drags are dropped. invalidate is false when the caller
         * redraws after further changes, as applyEffect does.
         */
        public void updateLayout(int width, int height, boolean invalidate) {
            updateMatrices(width, height);
            computeSideBySideRects(width, height);
            computeStackedRects(width, height);
            computeGridRects(width, height);
            buildPieces();
            if (invalidate) {
                postInvalidate();
            }


        }

        /**
         * Resets the shared matrices in place: mirrorX maps x to viewWidth − x, mirrorY maps y to
         * viewHeight − y, and mirrorXY does both. With width 1080, a cell spanning x 0 to 540 maps
         * to 540 to 1080, mirrored.
         */
        public final void updateMatrices(int viewWidth, int viewHeight) {
            baseMatrix.reset();
            mirrorXMatrix.reset();
            mirrorXMatrix.postScale(-1, 1);
            mirrorXMatrix.postTranslate(viewWidth, 0);

            mirrorYMatrix.reset();
            mirrorYMatrix.postScale(1, -1);
            mirrorYMatrix.postTranslate(0, viewHeight);

            mirrorXYMatrix.reset();
            mirrorXYMatrix.postScale(-1, -1);
            mirrorXYMatrix.postTranslate(viewWidth, viewHeight);
        }

        /**
         * Allocates every piece anew from the current rectangles and matrices. Four-part pieces
         * are built from a crop, four cells, three matrices, a mode and a clip rectangle. Two-part
         * pieces are built from a crop, two cells, one matrix, a mode and a clip rectangle.
         */
        public final void buildPieces() {
            pieceCenterBottom = new MirrorPiece(4, rectGridSource, rectGridTopLeft, rectGridTopLeft, rectGridBottomLeft, rectGridBottomLeft, mirrorXMatrix, baseMatrix, mirrorXMatrix, flipMode, rectClipC);
            pieceFlipX = new MirrorPiece(4, rectGridSource, rectGridTopLeft, rectGridBottomRight, rectGridTopLeft, rectGridBottomRight, mirrorXMatrix, mirrorXMatrix, baseMatrix, flipMode, rectClipC);
            pieceFlipY = new MirrorPiece(4, rectGridSource, rectGridBottomLeft, rectGridTopRight, rectGridBottomLeft, rectGridTopRight, mirrorXMatrix, mirrorXMatrix, baseMatrix, flipMode, rectClipC);
            pieceTop = new MirrorPiece(4, rectGridSource, rectGridTopLeft, rectGridTopLeft, rectGridTopLeft, rectGridTopLeft, mirrorXMatrix, mirrorYMatrix, mirrorXYMatrix, flipMode, rectClipC);

            // These modes derive from flipMode: 0 or 4, 1 or 3, and 3 or 4. Modes 3 and 4 are the
            // ones clampPiece reverses.
            pieceTopRight = new MirrorPiece(4, rectGridSource, rectGridTopRight, rectGridTopRight, rectGridTopRight, rectGridTopRight, mirrorXMatrix, mirrorYMatrix, mirrorXYMatrix, flipMode == 0 ? 0 : 4, rectClipC);
            pieceTopLeft = new MirrorPiece(4, rectGridSource, rectGridBottomLeft, rectGridBottomLeft, rectGridBottomLeft, rectGridBottomLeft, mirrorXMatrix, mirrorYMatrix, mirrorXYMatrix, flipMode == 1 ? 1 : 3, rectClipC);
            pieceMiddle = new MirrorPiece(4, rectGridSource, rectGridBottomRight, rectGridBottomRight, rectGridBottomRight, rectGridBottomRight, mirrorXMatrix, mirrorYMatrix, mirrorXYMatrix, flipMode == 0 ? 3 : 4, rectClipC);


            pieceBottomLeft = new MirrorPiece(2, rectSideBySideSource, rectSideBySideLeft, rectSideBySideLeft, mirrorXMatrix, leftMode, rectClipA);
            // The right and lower partners derive their mode from the first piece's mode. leftMode
            // 5 stays 5 and otherwise becomes 4; topMode 6 stays 6 and otherwise becomes 3.
            pieceBottom = new MirrorPiece(2, rectSideBySideSource, rectSideBySideRight, rectSideBySideRight, mirrorXMatrix, leftMode == 0 ? 0 : leftMode == 5 ? 5 : 4, rectClipA);
            pieceLeft = new MirrorPiece(2, rectStackedSource, rectStackedTop, rectStackedTop, mirrorYMatrix, topMode, rectClipD);
            pieceRight = new MirrorPiece(2, rectStackedSource, rectStackedBottom, rectStackedBottom, mirrorYMatrix, topMode == 1 ? 1 : topMode == 6 ? 6 : 3, rectClipD);

            // These two get extraMatrix, an identity, as their matrix, so no flip is applied
            // through it.
            pieceBottomRight = new MirrorPiece(2, rectSideBySideSource, rectSideBySideLeft, rectSideBySideRight, extraMatrix, leftMode, rectClipA);
            pieceStacked = new MirrorPiece(2, rectStackedSource, rectStackedTop, rectStackedBottom, extraMatrix, topMode, rectClipD);

            // mirrorXYMatrix flips both axes at once.
            pieceCenterLeft = new MirrorPiece(2, rectSideBySideSource, rectSideBySideLeft, rectSideBySideLeft, mirrorXYMatrix, leftMode, rectClipA);
            pieceCenterRight = new MirrorPiece(2, rectStackedSource, rectStackedTop, rectStackedTop, mirrorXYMatrix, topMode, rectClipD);
            new MirrorPiece(4, rectHalf, rectRightA, rectRightB, rectQuarterA, rectQuarterB, mirrorXMatrix, mirrorXMatrix, baseMatrix, leftMode, rectClipA);

            pieceOuter = new MirrorPiece(4, rectHalf, rectRightA, rectQuarterA, rectQuarterA, rectRightA, baseMatrix, mirrorXMatrix, mirrorXMatrix, leftMode, rectClipA);
            pieceTertiary = new MirrorPiece(4, rectHalf, rectRightB, rectQuarterB, rectRightB, rectQuarterB, baseMatrix, mirrorXMatrix, mirrorXMatrix, leftMode, rectClipA);
            pieceSecondary = new MirrorPiece(4, rectHalf, rectRightA, rectRightB, rectRightB, rectRightA, baseMatrix, mirrorXMatrix, mirrorXMatrix, leftMode, rectClipA);
            piecePrimary = new MirrorPiece(4, rectHalf, rectQuarterB, rectQuarterA, rectQuarterA, rectQuarterB, baseMatrix, mirrorXMatrix, mirrorXMatrix, leftMode, rectClipA);
            // The slot number is the frame index. applyFrame uses 1 to 14, and applyEffect uses 1,
            // 2 and 16 to 32. Slots sharing an object show the same layout.
            pieces[0] = pieceBottomLeft;
            pieces[1] = pieceBottomLeft;
            pieces[2] = pieceBottom;
            pieces[3] = pieceLeft;
            pieces[4] = pieceRight;
            pieces[5] = pieceTop;
            pieces[6] = pieceTopRight;
            pieces[7] = pieceTopLeft;
            pieces[8] = pieceMiddle;
            pieces[9] = pieceBottomRight;
            pieces[10] = pieceStacked;
            pieces[11] = pieceCenterLeft;
            pieces[12] = pieceCenterRight;
            pieces[13] = pieceCenterBottom;
            pieces[14] = pieceFlipX;
            pieces[15] = pieceFlipY;
            pieces[16] = pieceRight;
            pieces[17] = pieceOuter;
            pieces[18] = pieceTertiary;
            pieces[19] = pieceSecondary;
            pieces[20] = piecePrimary;
            pieces[21] = piecePrimary;
            pieces[22] = piecePrimary;
            pieces[23] = piecePrimary;
            pieces[24] = piecePrimary;
            pieces[25] = piecePrimary;
            pieces[26] = piecePrimary;
            pieces[27] = piecePrimary;
            pieces[28] = piecePrimary;
            pieces[29] = piecePrimary;
            pieces[30] = piecePrimary;
            pieces[31] = piecePrimary;
            pieces[32] = piecePrimary;

        }

        /**
         * Draws the bitmap's current crop into each cell. The canvas matrix is replaced, not
         * combined, for each cell: the first cell uses matrix alone, and the others use their
         * piece matrix followed by matrix. A null or recycled bitmap skips the draws but not the
         * matrix changes. Frame index 0 ignores the piece and draws the whole bitmap through
         * contentMatrix.
         */
        public final void drawPiece(Canvas canvas, Bitmap bitmap, MirrorPiece piece, Matrix matrix) {

            canvas.setMatrix(matrix);
            if (frameIndex != 0) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, piece.getSourceRect(), piece.firstRect, paint);
                }
                matrixX.set(piece.secondMatrix);
                matrixX.postConcat(matrix);
                canvas.setMatrix(matrixX);
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, piece.getSourceRect(), piece.secondRect, paint);
                }

                if (piece.partCount == 4) {
                    matrixY.set(piece.thirdMatrix);
                    matrixY.postConcat(matrix);
                    canvas.setMatrix(matrixY);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, piece.getSourceRect(), piece.thirdRect, paint);
                    }

                    matrixXY.set(piece.fourthMatrix);
                    matrixXY.postConcat(matrix);
                    canvas.setMatrix(matrixXY);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, piece.getSourceRect(), piece.fourthRect, paint);
                    }

                }
            } else {
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, contentMatrix, paint);
                }
            }
        }
    }


    /**
     * Display size, read only when the computed canvas size is not positive.
     */
    public int screenWidth, screenHeight;
    /**
     * Cell shape ratio read by every compute method. Equal values make grid cells square and the
     * paired cells 1:2.
     */
    public float ratioWidth = 16, ratioHeight = 16;
    /**
     * Added to every cell top, shifting all layouts down by the same amount.
     */
    public int topOffset = 0;

    /**
     * Builds an opaque color from a hue in degrees and a saturation and value between 0 and 1.
     */
    public static int toHsvColor(float h, float s, float v) {
        float[] hsv = new float[]{h, s, v};
        return Color.HSVToColor(255, hsv);
    }


    /**
     * Grid of color swatches. getItem returns the position, so clicks read the color from the list
     * directly. Rows are reused through convertView, and only the swatch background changes.
     */
    public class ColorAdapter extends BaseAdapter {
        /**
         * Holds only the swatch of the last row bound.
         */
        public ImageView swatchView;
        public LayoutInflater inflater;
        public ArrayList<Integer> colors;
        public Context context;

        public ColorAdapter(Context context, ArrayList<Integer> colors) {
            this.context = context;
            this.colors = colors;
            inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_color, null);
            }
            swatchView = convertView
                    .findViewById(R.id.img_editing);
            swatchView.setBackgroundColor(colors.get(position));
            return convertView;
        }

    }

    public final void loadBannerAd() {
        // A banner 50 dp high, added to banner_container. The listener only logs errors.
        bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        bannerAd.setAdListener(adListener);
        bannerAd.loadAd();
    }


    /**
     * Uses 19 hues from 0 to 360 in steps of 20, so red appears at both 0 and 360. That gives 19
     * full colors, then 57 tints at saturation 0.25, 0.5 and 0.75, then 38 shades at value 0.5 and
     * 0.75, 114 in all so far. A gray ramp from black in steps of 0.1 follows.
     */
    public static ArrayList<Integer> buildColorList() {
        ArrayList<Integer> cList = new ArrayList<>();
        for (int i = 0; i <= 360; i += 20) {
            cList.add(toHsvColor(i, 1f, 1f));
        }
        for (int i = 0; i <= 360; i += 20) {
            cList.add(toHsvColor(i, 0.25f, 1f));
            cList.add(toHsvColor(i, 0.5f, 1f));
            cList.add(toHsvColor(i, 0.75f, 1f));
        }
        for (int i = 0; i <= 360; i += 20) {
            cList.add(toHsvColor(i, 1f, 0.5f));
            cList.add(toHsvColor(i, 1f, 0.75f));
        }
        for (float i = 0; i <= 1f; i += 0.1f) {
            cList.add(toHsvColor(0, 0, i));
        }

        return cList;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null and so false. A network that is still connecting already
        // counts as available.
        return null != networkInfo && networkInfo.isConnectedOrConnecting();

    }

    /**
     * Positions 0 to 13 map to frame indices 1 to 14. Any other position does nothing.
     */
    public void selectFrame(int pos) {
        if (pos == 0) {
            applyFrame(1);
        }
        if (pos == 1) {
            applyFrame(2);
        }
        if (pos == 2) {
            applyFrame(3);
        }
        if (pos == 3) {
            applyFrame(4);
        }
        if (pos == 4) {
            applyFrame(5);
        }
        if (pos == 5) {
            applyFrame(6);
        }
        if (pos == 6) {
            applyFrame(7);
        }
        if (pos == 7) {
            applyFrame(8);
        }
        if (pos == 8) {
            applyFrame(9);
        }
        if (pos == 9) {
            applyFrame(10);
        }
        if (pos == 10) {
            applyFrame(11);
        }
        if (pos == 11) {
            applyFrame(12);
        }
        if (pos == 12) {
            applyFrame(13);
        }
        if (pos == 13) { //here pos is zero based
            applyFrame(14);
        }
    }

    /**
     * Positions 0 to 36 pass unchanged to applyEffect. Any other position does nothing, which
     * keeps mirror3dIds from being indexed past its 37 entries.
     */
    public void selectMirror(int pos) {
        if (pos == 0) {
            applyEffect(0);
        }
        if (pos == 1) {
            applyEffect(1);
        }
        if (pos == 2) {
            applyEffect(2);
        }
        if (pos == 3) {
            applyEffect(3);
        }
        if (pos == 4) {
            applyEffect(4);
        }
        if (pos == 5) {
            applyEffect(5);
        }
        if (pos == 6) {
            applyEffect(6);
        }
        if (pos == 7) {
            applyEffect(7);
        }
        if (pos == 8) {
            applyEffect(8);
        }
        if (pos == 9) {
            applyEffect(9);
        }
        if (pos == 10) {
            applyEffect(10);
        }
        if (pos == 11) {
            applyEffect(11);
        }
        if (pos == 12) {
            applyEffect(12);
        }
        if (pos == 13) {
            applyEffect(13);
        }
        if (pos == 14) { //here pos is zero based
            applyEffect(14);
        }
        if (pos == 15) {
            applyEffect(15);
        }
        if (pos == 16) {
            applyEffect(16);
        }
        if (pos == 17) {
            applyEffect(17);
        }
        if (pos == 18) {
            applyEffect(18);
        }
        if (pos == 19) {
            applyEffect(19);
        }
        if (pos == 20) {
            applyEffect(20);
        }
        if (pos == 21) {
            applyEffect(21);
        }
        if (pos == 22) {
            applyEffect(22);
        }
        if (pos == 23) {
            applyEffect(23);
        }
        if (pos == 24) {
            applyEffect(24);
        }
        if (pos == 25) {
            applyEffect(25);
        }
        if (pos == 26) {
            applyEffect(26);
        }
        if (pos == 27) {
            applyEffect(27);
        }
        if (pos == 28) { //here pos is zero based
            applyEffect(28);
        }
        if (pos == 29) {
            applyEffect(29);
        }
        if (pos == 30) {
            applyEffect(30);
        }
        if (pos == 31) {
            applyEffect(31);
        }
        if (pos == 32) {
            applyEffect(32);
        }
        if (pos == 33) {
            applyEffect(33);
        }
        if (pos == 34) {
            applyEffect(34);
        }
        if (pos == 35) {
            applyEffect(35);
        }
        if (pos == 36) { //here pos is zero based
            applyEffect(36);
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so areas the view leaves
     * undrawn stay transparent, then trims them. A view not yet laid out has size 0, and
     * Bitmap.createBitmap throws for that.
     */
    public final Bitmap captureView(View v) {

        // capture the view
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        v.draw(canvas);
        return trimTransparent(bm);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels
    public Bitmap trimTransparent(Bitmap in) {
        int w = in.getWidth();
        int h = in.getHeight();
        int minx = w;
        int miny = h;
        int maxx = -1;
        int maxy = -1;
        // Reads every pixel with getPixel, so the cost grows with width × height. Any alpha above
        // 0 widens the bounds: if the first visible pixels are at x 10 and the last at x 1069, the
        // result is 1060 wide.
        for (int y = 0; y < in.getHeight(); y++)
            for (int x = 0; x < in.getWidth(); x++) {
                int color = in.getPixel(x, y);
                int alpha = (color >> 24) & 0xFF;
                if (alpha > 0) {
                    if (x < minx)
                        minx = x;
                    if (x > maxx)
                        maxx = x;
                    if (y < miny)
                        miny = y;
                    if (y > maxy)
                        maxy = y;

                }
            }

        // With no visible pixel, max stays below min, so the method returns null instead of a
        // bitmap.
        if ((maxx >= minx) && (maxy >= miny)) {
            return Bitmap.createBitmap(in, minx, miny, maxx - minx + 1, maxy - miny + 1);
        } else {
            return null;
        }
    }

    /**
     * Turns the overlay on and picks the frame index. Values 16 to 19 keep their value, values
     * above 19 lose 4 to give 16 to 32, other even values use 1, and other odd values use 2. For
     * example, 3 gives 2, 17 stays 17, and 25 gives 21.
     */
    public final void applyEffect(int i) {
        mirrorView.mirrorEnabled = true;
        if (i > 15 && i < 20) {
            mirrorView.setFrameIndex(i);
        } else if (i > 19) {
            mirrorView.setFrameIndex(i - 4);
        } else if (i % 2 == 0) {
            mirrorView.setFrameIndex(1);
        } else if (i > 20) {
            mirrorView.setFrameIndex(i);
        } else {

            mirrorView.setFrameIndex(2);
        }

        // The layout is rebuilt without invalidating because the overlay is replaced next, and the
        // redraw comes after that.
        mirrorView.updateLayout(canvasWidth, canvasHeight, false);
        // The old overlay is recycled before its replacement is decoded. onDraw skips a recycled
        // frameBitmap, so a draw in between shows no overlay rather than failing.
        if (mirrorView.frameBitmap != null && !mirrorView.frameBitmap.isRecycled()) {
            mirrorView.frameBitmap.recycle();

        }
        mirrorView.frameBitmap = BitmapFactory.decodeResource(getResources(), mirror3dIds[i]);
        mirrorView.postInvalidate();
    }


}
