/*
 * Shows the finished image held in ShapeRegistry.resultBitmap and offers save, share and
 * set-as-wallpaper, with a banner and an interstitial ad. Save confirms, then asks for the storage
 * permissions with request code 200, and onPermissionsGranted passes the bitmap to ImageTask with
 * "1". Share writes a fresh PNG into the app's own pictures folder and sends it through the
 * FileProvider, while wallpaper confirms and passes the bitmap to ImageTask with "3". The bitmap
 * field is read from the registry once in onCreate; only the interstitial close callback reads the
 * registry again.
 */
package exito.photo.frame.animal.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.standlib.imagetasklib.task.ImageTask;

import exito.photo.frame.animal.R;
import exito.photo.frame.animal.util.Constants;
import exito.photo.frame.animal.util.ShapeRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FinalActivity extends RuntimePermissionsActivity implements
		View.OnClickListener {

    /**
     * Registry bitmap captured in onCreate and used by save, share and wallpaper.
     */
    Bitmap bitmap;
    RelativeLayout imageLayout;
	LinearLayout shareLayout, wallpaperButton, saveButton;
    ImageView nextImage;
	/**
	 * Assigned near the end of onCreate, after the ad listeners that call it; those listeners run
	 * only later, once it is set.
	 */
	ImageTask imageTask;
	Activity activity;
	AdView adView;
	private InterstitialAd interstitialAd;

	/**
	 * Requests the next interstitial; called at setup and again after each close.
	 */
	private void loadInterstitialAd() {
		interstitialAd.loadAd(new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView, since
		// Android rejects it once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final);

		// The object always exists, but it is only loaded when the isAdVisible resource is true.
		interstitialAd = new InterstitialAd(this);

		if (getResources().getBoolean(R.bool.isAdVisible)) {

			interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
			interstitialAd.setAdListener(new AdListener() {

				public void onAdClosed() {
					// Closing the ad passes the current registry bitmap to ImageTask with "1",
					// then preloads the next ad.
					imageTask.handleImage(ShapeRegistry.resultBitmap, "1");
					loadInterstitialAd();
				}

				public void onAdLoaded() {
				}
			});
			loadInterstitialAd();
		}
		initViews();
		bitmap = ShapeRegistry.resultBitmap;
		activity = this;
		adView = findViewById(R.id.adView);

		// The banner is requested only with a connected or connecting network.
		if (isOnline()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("TAG", "onAdLoaded: loaded");
			}

			@Override
			public void onAdFailedToLoad(int error) {
				Log.e("TAG", "onAdFailedToLoad: fail");
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLeftApplication() {
			}
		});

		// showImage runs last; any error is caught so the screen still opens.
		imageTask = new ImageTask(this, Constants.FOLDER_NAME, Constants.SHARE_TEXT);
		try {
			showImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode) {
		// 200 is the code used in requestStoragePermission, so only that request leads to the save
		// call.
		if (requestCode == 200) {
			imageTask.handleImage(bitmap, "1");
		}
	}

	/**
	 * Denial does nothing; the image is simply not saved.
	 */
	@Override
	public void onPermissionsDenied(int requestCode) {

	}

	//check internet connection
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	private void initViews() {

		imageLayout = findViewById(R.id.rel_img);
		saveButton = findViewById(R.id.btn_save);
		shareLayout = findViewById(R.id.btn_share);
		wallpaperButton = findViewById(R.id.btn_setWall);
		nextImage = findViewById(R.id.img_next);

		saveButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		wallpaperButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			AlertDialog.Builder builder = new AlertDialog.Builder(FinalActivity.this,
					R.style.AlertNativeStyle);
			@SuppressLint("InflateParams")
            View dialogView = LayoutInflater.from(FinalActivity.this).inflate(
					R.layout.native_dialoglayout, null);
			CheckBox chkBox = dialogView.findViewById(R.id.chk_deletecreation);
			TextView txtTitle = dialogView.findViewById(R.id.txt_titleAlert);
			TextView txtMessage = dialogView.findViewById(R.id.txt_titleMessage);
			txtTitle.setText(R.string.native_confirmationtitle);
			txtMessage.setText(R.string.native_savemessage);
			// The shared dialog layout's checkbox is hidden here, and the 35/2/2 margins are set
			// in raw pixels on the title and message.
			chkBox.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 35;
			layoutParams.topMargin = 2;
			layoutParams.bottomMargin = 2;
			txtTitle.setLayoutParams(layoutParams);
			txtMessage.setLayoutParams(layoutParams);
			builder.setView(dialogView);
			// Not cancelable, so only SAVE or CANCEL closes it.
			builder.setCancelable(false);
			builder.setPositiveButton("SAVE",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Saving does not happen here; it waits for the permission result in
							// onPermissionsGranted.
							requestStoragePermission();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			builder.show();
			break;
		case R.id.btn_share:
			// Every share writes a new PNG. A null URI means there was no image or the write
			// failed, and only a toast is shown.
			Uri uri = saveShareImage(bitmap);
			if (uri != null) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_TEXT);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				shareIntent.setType("image/*");
				startActivity(Intent.createChooser(shareIntent, "Share Image"));
			} else {
				Toast.makeText(FinalActivity.this, "Image Not Found",
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.btn_setWall:
			AlertDialog.Builder buildersetimage = new AlertDialog.Builder(FinalActivity.this,
					R.style.AlertNativeStyle);
			@SuppressLint("InflateParams")
            View dialogViewsetimage = LayoutInflater.from(FinalActivity.this)
					.inflate(R.layout.native_dialoglayout, null);
			CheckBox chkBox1 = dialogViewsetimage.findViewById(R.id.chk_deletecreation);
			TextView txtTitle1 = dialogViewsetimage.findViewById(R.id.txt_titleAlert);
			TextView txtMessage1 = dialogViewsetimage.findViewById(R.id.txt_titleMessage);
			txtTitle1.setText(R.string.native_confirmationtitle);
			txtMessage1.setText(R.string.native_wallpapermessage);
			// Same dialog setup as save, with the wallpaper message and the checkbox hidden.
			chkBox1.setVisibility(View.GONE);
			LinearLayout.LayoutParams wallpaperLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			wallpaperLayoutParams.leftMargin = 35;
			wallpaperLayoutParams.topMargin = 2;
			wallpaperLayoutParams.bottomMargin = 2;
			txtTitle1.setLayoutParams(wallpaperLayoutParams);
			txtMessage1.setLayoutParams(wallpaperLayoutParams);
			chkBox1.setLayoutParams(wallpaperLayoutParams);
			buildersetimage.setView(dialogViewsetimage);
			buildersetimage.setCancelable(false);
			buildersetimage.setPositiveButton("SET",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								// Errors from the wallpaper step are logged and the dialog is
								// still dismissed.
								imageTask.handleImage(bitmap, "3");
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					});
			buildersetimage.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			buildersetimage.show();
			break;

		default:
			break;
		}
	}

	// save image as bitmap
	public Uri saveShareImage(Bitmap image) {

		Uri uri = null;
		if (image == null) {
			return null;
		}
		try {

			// The app's own external files folder, which needs no storage permission on current
			// Android.
			File file = new File(
					getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"share_image_" + System.currentTimeMillis() + ".png");

			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			uri = FileProvider.getUriForFile(
					this,
					"exito.photo.frame.animal.provider", file);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	public void requestStoragePermission() {
		// Asks for write and read external storage under code 200, the code onPermissionsGranted
		// checks.
		requestAppPermissions(new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE }, 200);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Puts the registry bitmap into the preview only when it is not null, leaving the layout's
	 * image view unchanged otherwise.
	 */
	private void showImage() {
		try {
			if (ShapeRegistry.resultBitmap != null) {
                nextImage.setImageBitmap(ShapeRegistry.resultBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
