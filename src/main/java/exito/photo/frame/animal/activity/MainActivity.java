/*
 * The photo button first asks for storage permissions through the base class. Once they are held,
 * onPermissionsGranted opens the gallery picker with request code 1. onActivityResult turns the
 * picked content URI into a file path and passes it to EditActivity. Any other clicked view opens
 * CreationActivity.
 */
package exito.photo.frame.animal.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import exito.photo.frame.animal.R;
import exito.photo.frame.animal.utils.UriPathResolver;

import java.io.File;

/**
 * The start screen: pick a photo from the gallery to edit it, or open the saved creations.
 */
public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pickphoto).setOnClickListener(this);
        findViewById(R.id.btn_creations).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pickphoto) {
            requestStoragePermission();
        } else {
            // Every view other than the pick button ends up here, so only the two buttons
            // registered in onCreate should share this listener.
            startActivity(new Intent(this, CreationActivity.class));
        }
    }

    @Override
    public void requestStoragePermission() {
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    /**
     * A refusal leaves the screen as it is; tapping the button again repeats the request.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The editor takes the photo as a file URI.
            String path = UriPathResolver.getRealPathFromURI(this, data.getData().toString());
            // When the URI cannot be resolved to a file path, the user stays on this screen and
            // the editor is not opened.
            if (path != null) {
                startActivity(new Intent(this, EditActivity.class)
                        .putExtra("FINAL_URI", Uri.fromFile(new File(path)).toString()));
            }
        }
    }
}
