/*
 * Shows the files of the creations folder as a grid of square cells loaded by Glide, and opens the
 * viewer at a tapped file. onResume lists the folder again and builds a new adapter each time. The
 * click listener reads the files field when tapped, so it uses the same array as the adapter in
 * place. The two static helpers read and write booleans in the default shared preferences and do
 * not touch the grid.
 */
package exito.photo.frame.animal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import exito.photo.frame.animal.R;
import exito.photo.frame.animal.util.Constants;

import java.io.File;

/**
 * The saved creations: a grid of the files in the creations folder, in listing order. A tap opens
 * CreationViewActivity at that file.
 */
public class CreationActivity extends AppCompatActivity {
    GridView grid;
    View emptyLabel;
    /**
     * Starts as an empty array, so the count and a tap before the first onResume see no files
     * rather than null.
     */
    File[] files = new File[0];

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        grid = findViewById(R.id.grid_creation);
        emptyLabel = findViewById(R.id.txt_nocreation);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The viewer gets every path plus the tapped index, for example position 2 of 5 files,
            // so it can move through the whole set; size repeats the array length.
            String[] paths = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                paths[i] = files[i].getAbsolutePath();
            }
            startActivity(new Intent(this, CreationViewActivity.class)
                    .putExtra("position", position)
                    .putExtra("filepath", paths)
                    .putExtra("size", files.length));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listed again each time, since the viewer may have deleted some.
        File[] listed = new File(Environment.getExternalStorageDirectory(), Constants.FOLDER_NAME).listFiles();
        // listFiles returns null when the folder is missing or cannot be read; treating that as
        // empty shows the no-creations label instead of failing.
        files = listed == null ? new File[0] : listed;
        emptyLabel.setVisibility(files.length == 0 ? View.VISIBLE : View.GONE);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files.length;
            }

            @Override
            public Object getItem(int position) {
                return files[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Views are not recycled: each cell is a new ImageView sized to the column width
                // in both directions, so cells are square and CENTER_CROP fills them.
                ImageView image = new ImageView(CreationActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(grid.getColumnWidth(), grid.getColumnWidth()));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(CreationActivity.this).load(files[position].getAbsolutePath()).into(image);
                return image;
            }
        });
    }
}
