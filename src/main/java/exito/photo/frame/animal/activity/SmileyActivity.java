/*
 * Builds the whole screen in code: a vertical list inside a ScrollView, holding for each clip-art
 * array a label and a horizontal row of 120-pixel image views. Each image's click listener has its
 * own set number and index, and finishes the activity with them as the result.
 */
package exito.photo.frame.animal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import exito.photo.frame.animal.util.Constants;

/**
 * The clip-art picker: the eight sets, one labelled row each. A tap returns the set's name
 * ("1" to "8") as CATAGORY_NAME and the clip art's place in it as SELECT_SMILEY_POSITION.
 */
public class SmileyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer[][] sets = {Constants.clipArtSet1, Constants.clipArtSet2, Constants.clipArtSet3,
                Constants.clipArtSet4, Constants.clipArtSet5, Constants.clipArtSet6,
                Constants.clipArtSet7, Constants.clipArtSet8};
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int set = 0; set < sets.length; set++) {
            // Set numbers start at 1, so the first array is returned as "1".
            final String category = String.valueOf(set + 1);
            TextView label = new TextView(this);
            label.setText("Set " + category);
            list.addView(label);
            LinearLayout row = new LinearLayout(this);
            for (int i = 0; i < sets[set].length; i++) {
                // i changes on each pass and cannot be captured by the lambda; this final copy
                // gives each listener its own index.
                final int position = i;
                ImageView clipArt = new ImageView(this);
                clipArt.setImageResource(sets[set][i]);
                clipArt.setOnClickListener(v -> {
                    // setResult followed by finish returns to the caller at once; leaving with
                    // back instead gives RESULT_CANCELED and no extras.
                    setResult(RESULT_OK, new Intent().putExtra("CATAGORY_NAME", category)
                            .putExtra("SELECT_SMILEY_POSITION", position));
                    finish();
                });
                row.addView(clipArt, new LinearLayout.LayoutParams(120, 120));
            }
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
