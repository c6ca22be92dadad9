/*
 * Shows saved creations full screen in a swipeable pager, with share, delete and back buttons plus
 * a banner and an interstitial ad. onCreate reads the start page and a path array from the
 * launching intent, lists the creations folder into the static files array, and builds a
 * PhotoPagerAdapter whose page count comes from files while each Fragment_comman page loads its
 * picture from filePaths. Delete removes the current file from the media index and from disk, then
 * removePage drops that index from both arrays so the pager rebuilds, and updateCounter reads
 * files with the pager position. Back shows a loaded interstitial first, and that ad's close
 * callback finishes the activity.
 */
package exito.photo.frame.animal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import exito.photo.frame.animal.R;
import exito.photo.frame.animal.util.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    /**
     * Paths handed over by the launching intent and passed whole to every page fragment; static so
     * the adapter's removePage can shorten it together with files.
     */
    static String[] filePaths;
    PhotoPagerAdapter pagerAdapter;
    TextView countLabel;
    ImageView backButton, shareButton, deleteButton;
    File folder;
    /**
     * Folder listing that drives the page count, sharing, deleting and the counter; static and
     * replaced by a shorter array on every delete.
     */
    static File[] files;
    String[] fileNames;
    String[] fileTitles;
    int totalSize;

    /*Saving State*/
    String pageKey = "pageno";
    int savedPage;

    /*View Position start*/
    private static int startPosition;
    Activity activity;


    AdView adView;
    /**
     * Shown on back when loaded; its close listener is what finishes this screen in that case.
     */
    private InterstitialAd interstitialAd;

    /**
     * Requests the next interstitial; called once at setup and again from onAdClosed after each
     * shown ad.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView, or Android throws when
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);

        // Views are bound before the pager is used below, since viewPager is only assigned in
        // initViews.
        initViews();

        // Created even when ads are off, so the isLoaded checks in onClick and onBackPressed
        // always have an object; without the ad unit branch it is never loaded and back just
        // finishes.
        interstitialAd = new InterstitialAd(this);

        if (getResources().getBoolean(R.bool.isAdVisible)) {

            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {

                // Closing the ad ends this screen, so a back press that showed an ad still leaves
                // once the ad is dismissed.
                public void onAdClosed() {
                    CreationViewActivity.this.finish();
                    loadInterstitialAd();
                }

                public void onAdLoaded() {
                }
            });
            loadInterstitialAd();
        }

        // Stays true when the folder already exists, so the listing below runs; it becomes false
        // only if mkdirs fails.
        boolean success = true;
        activity = this;
        adView = findViewById(R.id.adView);

        // The banner is requested only with a connected or connecting network; its listener is
        // attached after the load call.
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

        // Get intent data
        Intent i = getIntent();

        if (i != null) {
            // "position" is the page to open first, "filepath" the path array the fragments load
            // from, and "size" a count with default 0.
            startPosition = i.getExtras().getInt("position");
            filePaths = i.getStringArrayExtra("filepath");
            totalSize = i.getIntExtra("size", 0);
        }

        try {
            String state = Environment.getExternalStorageState();

            // Without mounted external storage only a toast is shown; any failure further down is
            // caught and logged by the surrounding try.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "No SDCARD Found!", Toast.LENGTH_LONG)
                        .show();
            } else {
                folder = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Constants.FOLDER_NAME);
            }

            if (!folder.exists()) {
                success = folder.mkdirs();
            }

            if (success) { // Directory Created
                if (folder.isDirectory()) {
                    // The listFiles order decides which file each page index means for share,
                    // delete and the counter.
                    files = folder.listFiles();
                    fileNames = new String[files.length];
                    fileTitles = new String[files.length];
                    folder = files[startPosition].getAbsoluteFile();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // The start page is set after the adapter so the index is checked against
            // files.length; for example startPosition 2 with ten files shows "3/10".
            viewPager.setCurrentItem(startPosition);
            updateCounter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When swiped between pages
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The counter is refreshed only while at least one file remains.
                    if (files.length > 0) {
                        updateCounter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

    }

    //check internet connection
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        countLabel = findViewById(R.id.lbl_count);
        backButton = findViewById(R.id.img_backfullgallery);
        shareButton = findViewById(R.id.btn_sharefullgallery);
        deleteButton = findViewById(R.id.btn_deletefullgallery);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            outState.putInt(pageKey, viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            savedPage = savedInstanceState.getInt(pageKey, 0);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /*Button Click*/

    @Override
    public void onClick(View view) {
        // Dispatches among the three buttons that initViews registers with this listener.
        switch(view.getId()){
            case R.id.btn_sharefullgallery:
                shareImage();
                break;
            case R.id.img_backfullgallery:
                // Same rule as onBackPressed: a loaded interstitial is shown and closing it
                // finishes, otherwise finish at once.
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else {
                    finish();
                }
                break;
            case R.id.btn_deletefullgallery:

                // A stored true for "delete_image_alert" skips confirmation; the default false
                // makes the first delete show the dialog.
                if (CreationActivity.getBooleanPreference(getApplicationContext(), "delete_image_alert", false)) {
                    deleteCurrentImage();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreationViewActivity.this, R.style.AlertNativeStyle);
                    @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(CreationViewActivity.this).inflate(R.layout.native_dialoglayout, null);
                    TextView txtTitle = dialogView.findViewById(R.id.txt_titleAlert);
                    TextView txtMessage = dialogView.findViewById(R.id.txt_titleMessage);
                    final CheckBox dontAskAgain = dialogView.findViewById(R.id.chk_deletecreation);
                    txtTitle.setText(R.string.native_confirmationtitle);
                    txtMessage.setText(R.string.native_deletemessage);
                    builder.setView(dialogView);
                    // Not cancelable, so the dialog closes only through DELETE or CANCEL.
                    builder.setCancelable(false);
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // A ticked box makes later deletes skip this prompt.
                            if (dontAskAgain.isChecked()) {
                                CreationActivity.setBooleanPreference(getApplicationContext(), "delete_image_alert", true);
                            }
                            deleteCurrentImage();
                            dialog.dismiss();

                        }
                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
        }
    }

    // Share Image
    private void shareImage() {

        try {

            // Shares the file at the pager's current index in files; FileProvider turns it into a
            // content URI under the app's authority for the receiving app.
            File file = files[viewPager.getCurrentItem()].getAbsoluteFile();

            // A missing file gives a toast and closes the viewer instead of sending a broken
            // share.
            if (file.exists()) {

                Uri uri = FileProvider.getUriForFile(this,
                        "exito.photo.frame.animal.provider", file);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_TEXT);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                // A failure to open the chooser is caught and logged, leaving the viewer open.
                try {
                    startActivity(Intent.createChooser(shareIntent,
                            "Share photo"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the MediaStore row whose DATA column equals the canonical path; if none was removed
     * and the absolute path differs, for example through a symbolic link, it retries with that
     * path. An IOException from getCanonicalPath is logged and nothing is deleted.
     */
    public void removeFromMediaStore(ContentResolver resolver, File file) {
        try {
            String filePath = file.getCanonicalPath();
            Uri contentUri = MediaStore.Files.getContentUri("external");
            if (resolver.delete(contentUri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { filePath }) == 0){
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(filePath))
                    resolver.delete(contentUri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Holds the last delete toast so the next delete cancels it rather than queuing another.
     */
    private Toast lastToast;

    /**
     * Page count follows files, while getItem gives each new fragment its index and the whole
     * filePaths array.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment keeps the array it was given; fragments made after a removal get the
            // shortened array.
            return Fragment_comman.newInstance(position, filePaths);
        }

        /**
         * Rebuilds both arrays without the given index, keeping them aligned; removing position 1
         * from [a, b, c] leaves [a, c], then the pager is told to refresh.
         */
        public void removePage(int position) {
            try {
                List<File> tempFileList = new ArrayList<>();
                List<String> tempListPaths = new ArrayList<>();

                for (int i = 0; i < files.length; i++) {
                    if (position != i) {
                        tempFileList.add(files[i]);
                        tempListPaths.add(filePaths[i]);
                    }
                }
                files = tempFileList.toArray(new File[tempFileList.size()]); // Copying Updated List into Array.
                filePaths = tempListPaths.toArray(new String[tempListPaths.size()]);
                notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * One pager page; its index and the path array travel in the fragment arguments so a fragment
     * re-created by the framework gets them back.
     */
    public static class Fragment_comman extends Fragment {

        public static final String FILE_PATH_KEY = "FILE_PATH";
        public static final String ARG_PAGE_KEY = "ARG_PAGE";

        String[] filePaths;
        private int pageIndex;
        ImageView previewImage;

        /**
         * Builds the page through arguments rather than constructor fields, which the framework
         * would not restore.
         */
        public static Fragment_comman newInstance(int i, String[] pathData) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, i);
            args.putStringArray(FILE_PATH_KEY, pathData);
            Fragment_comman f = new Fragment_comman();
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pageIndex = getArguments().getInt(ARG_PAGE_KEY);
            filePaths = getArguments().getStringArray(FILE_PATH_KEY);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.creationview_fragment, container, false);
            ImageView imgRow = rootView.findViewById(R.id.imgRow);
            previewImage = rootView.findViewById(R.id.imgPreview);
            try {
                if (filePaths != null) {
                    // Loads filePaths[pageIndex] into imgRow without a fade; both listener methods
                    // return false so Glide still sets the image or handles the error itself.
                    Glide.with(getActivity()).load(filePaths[pageIndex]).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Clear the preview once the image is shown
                            previewImage.setImageBitmap(null);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).into(imgRow);
                }
            } catch (Exception e) {
                // Errors such as an index beyond the array are logged and the page is returned
                // without an image.
                e.printStackTrace();
            }
            return rootView;
        }
    }

    /**
     * Steps run in order: remove the media index row, delete the file, drop the current index from
     * both arrays, then refresh the counter or finish when nothing is left.
     */
    private void deleteCurrentImage() {

        try {

            File file = files[viewPager.getCurrentItem()].getAbsoluteFile();

            if (file.exists()) {

                ContentResolver resolver = getContentResolver();
                removeFromMediaStore(resolver, file);
                file.delete();
                // The current index is read before removePage, which uses it to pick the entry to
                // drop.
                int currentPosition = viewPager.getCurrentItem();

                pagerAdapter.removePage(currentPosition);
                if (lastToast != null) {
                    lastToast.cancel();
                }

                lastToast = Toast.makeText(getApplicationContext(), "Delete photo successfully", Toast.LENGTH_SHORT);

                lastToast.show();

                // Removing the last image leaves a count of 0, so the viewer closes instead of
                // showing "1/0".
                if (pagerAdapter.getCount() != 0) {
                    updateCounter();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the one-based page over the number of files; item 0 of four files gives "1/4".
     */
    private void updateCounter() {
        String counterText = "" + (viewPager.getCurrentItem() + 1) + "/" + files.length;
        countLabel.setText(counterText);
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown and finishing waits for its close callback; otherwise the
        // activity finishes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else {
            finish();
        }
    }
}
