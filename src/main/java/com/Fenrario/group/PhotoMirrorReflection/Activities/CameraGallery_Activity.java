/*
 * Start screen that turns a gallery pick or a camera shot into a Bitmap and opens the editor with
 * it. Each button starts its intent for a result under its own request code, and onActivityResult
 * uses that code to choose how to read the image. A picked image is decoded from the returned
 * content URI, while a captured one arrives as the "data" extra. The bitmap is written to the
 * static selectedBitmap before MirrorEffect_Activity starts, and the editor depends on that order.
 */
package com.Fenrario.group.PhotoMirrorReflection.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.Fenrario.group.PhotoMirrorReflection.R;

import java.io.InputStream;

/**
 * Start screen: a photo picked from the gallery or taken with the camera goes to
 * MirrorEffect_Activity through selectedBitmap. A cancelled pick or capture stays here.
 */
public class CameraGallery_Activity extends Activity {

    /**
     * Request codes only have to differ from each other, because onActivityResult uses them to
     * tell a gallery result from a camera result.
     */
    public static final int PICK_IMAGE = 1, CAPTURE_IMAGE = 2;
    /**
     * The photo MirrorEffect_Activity opens with.
     */
    public static Bitmap selectedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameragallery);
        // The editor saves into external storage, and the camera button needs the camera.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_IMAGE);
            }
        });
        findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CameraGallery_Activity.this, MyCreation_Activity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data returns here, so selectedBitmap keeps whatever
        // it held before.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // ACTION_PICK returns the chosen image as a content URI. decodeStream gives null for bytes
        // it cannot decode, and a failure to open the stream is caught, so in both cases bitmap
        // stays null.
        if (requestCode == PICK_IMAGE && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAPTURE_IMAGE && data.getExtras() != null) {
            // With no output URI, the capture intent returns its picture as a Bitmap under the
            // "data" extra, and it is stored as is without decoding.
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        // Only a decoded image opens the editor. A null bitmap leaves the user on this screen with
        // no message.
        if (bitmap != null) {
            selectedBitmap = bitmap;
            startActivity(new Intent(this, MirrorEffect_Activity.class));
        }
    }
}
