/*
 * Shows the picture held in AppUtils.placeholderBitmap and handles its two buttons in one onClick.
 * The done button ends the screen with RESULT_OK. Any other registered click writes the bitmap as
 * a JPEG into a new media-store image entry, then opens a system chooser with that entry's Uri as
 * the stream to send. The bitmap is read again on every share, not only in onCreate.
 */
package quavelio.zoomhdcamera.Studio;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.OutputStream;

import quavelio.zoomhdcamera.Studio.util.AppUtils;

/**
 * Shows the saved picture (AppUtils.placeholderBitmap) and shares it. Done returns RESULT_OK, on
 * which the editor closes; Back returns to the editor.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.ivSharedImage)).setImageBitmap(AppUtils.placeholderBitmap);
        findViewById(R.id.ivShare).setOnClickListener(this);
        findViewById(R.id.ivShareDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the share and done views get this listener, so any click that is not done is a
        // share.
        if (view.getId() == R.id.ivShareDone) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // The picture goes to the media store, whose content Uri other apps may read.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Each tap on share inserts its own new image entry.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // try-with-resources closes the stream before the chooser starts, so the JPEG is fully
        // written when another app reads it.
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            // Quality 90 on the 0 to 100 scale.
            AppUtils.placeholderBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // A failed write shows a toast and returns, so no chooser opens for a picture that was
            // not written.
            Toast.makeText(this, "Could not share the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(send, "Share via"));
    }
}
