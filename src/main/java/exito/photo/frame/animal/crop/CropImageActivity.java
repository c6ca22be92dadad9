/*
 * Decodes the source URI from the intent and lays out a CropImageView above a Crop button. It
 * passes the guideline, fixed-aspect and aspect-ratio extras to the view, with defaults of OFF,
 * false and 1:1. Crop writes the view's cropped bitmap as a PNG in the cache folder and returns
 * its file URI under EXTRA_RESULT. A failure to decode or write finishes with the error code
 * instead.
 */
package exito.photo.frame.animal.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The crop screen: shows the image with a crop window, and Crop returns the window's part as a
 * PNG file URI.
 */
public class CropImageActivity extends Activity {
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap bitmap = null;
        // decodeStream returns null without throwing for data it cannot decode, so both an
        // exception and bad data end at the null check below.
        try (InputStream in = getContentResolver().openInputStream(
                (Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
            finish();
            return;
        }
        cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(bitmap);
        CropImageView.Guidelines guidelines =
                (CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        cropImageView.setCropOptions(guidelines == null ? CropImageView.Guidelines.OFF : guidelines,
                intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false),
                intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1),
                intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
        Button cropButton = new Button(this);
        cropButton.setId(android.R.id.button1);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(v -> crop());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the crop view all the height the button leaves, so its
        // onSizeChanged gets a real size to fit the image into.
        layout.addView(cropImageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(cropButton);
        setContentView(layout);
    }

    private void crop() {
        try {
            // The time in the name gives each crop its own file, so the URI of an earlier result
            // still points at its image.
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }
}
