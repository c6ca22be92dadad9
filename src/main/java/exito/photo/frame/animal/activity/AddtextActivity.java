/*
 * Lets the user write one line of text, preview it, and return it with its styling to the activity
 * that started it. onCreate binds the layout's views and builds three horizontal pickers: fonts
 * from ShapeRegistry.styleFonts, solid colors from ColorData, and tiled bitmap patterns from
 * ShapeRegistry.patterns. It also wires the toolbar, the strip buttons and the gradient palette
 * buttons to onClick. Each pick changes previewText at once and updates styleIndex, textColor,
 * patternIndex and patternEnabled, or shaderIndex and shaderEnabled; a solid color, a pattern and
 * a gradient replace one another, and the two flags record which one is showing. The done menu
 * item copies those fields into a RESULT_OK intent and finishes.
 */
package exito.photo.frame.animal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import exito.photo.frame.animal.R;
import exito.photo.frame.animal.ShapeUtils.PatternItem;
import exito.photo.frame.animal.util.ColorData;
import exito.photo.frame.animal.util.ShapeRegistry;

/**
 * Registered as the click listener for the palette, gradient and strip buttons in bindViews; the
 * pickers built at run time use their own anonymous listeners instead.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {
    Activity thisActivity;
    Toolbar toolbar;
    LinearLayout colorPlatterLayout;
    LinearLayout multiColorPlatterLayout;
    HorizontalScrollView styleScroll;
    HorizontalScrollView colorScroll;
    HorizontalScrollView patternScroll;
    EditText textInput;
    TextView previewText;
    ImageView addTextButton;
    ImageView styleButton;
    ImageView colorButton;
    ImageView patternButton;
    ImageView backColorPlatterButton;
    ImageView backMultiColorPlatterButton;
    ImageView multiColorSelectButton;
    ImageView rainbowColorButton;
    ImageView yellowOrangeColorButton;
    ImageView redBlueColorButton;
    ImageView orangePinkColorButton;
    ImageView tealGreyColorButton;
    ImageView cyanBlueColorButton;
    ImageView yellowGreenColorButton;
    ImageView lightBlueGreenColorButton;
    ImageView darkOrangeBlueGreyColorButton;
    ImageView darkOrangePurpleColorButton;
    ImageView tealPinkColorButton;
    ImageView purpleOrangeColorButton;
    ImageView tealLightBlueColorButton;
    ImageView cyanLightGreenColorButton;

    AdView adView;
    /**
     * Text that a pattern tap writes back into previewText; it stays "hello" until the add-text
     * dialog is confirmed with non-empty text, and only that dialog changes it.
     */
    String currentText = "hello";


    /**
     * Position in ShapeRegistry.styleFonts of the chosen font; the default 0 matches the font
     * onCreate gives the preview, and the value is returned as TEXT_TYPEFACE_POS.
     */
    int styleIndex;
    /**
     * Position in ShapeRegistry.patterns of the last pattern tapped; it is returned as
     * TEXT_PATTERN_POS even when patternEnabled is false, so the caller has to check the flag
     * first.
     */
    int patternIndex;
    /**
     * Last solid color picked, returned as TEXT_COLOR; it stays 0 until a swatch is tapped, and
     * gradient or pattern picks do not change it.
     */
    int textColor;
    /**
     * True only while a gradient from applyShader is the active fill; applyShader does nothing
     * unless this is set before the call.
     */
    boolean shaderEnabled = false;
    /**
     * Set by a pattern click and cleared by applyTextColor and applyShader.
     */
    boolean patternEnabled = false;
    /**
     * Gradient number from 0 to 13 in the numbering applyShader uses, returned as TEXT_SHADER_POS.
     */
    int shaderIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_addtext);
        // bindViews has to run before everything below, because the picker builders and the
        // toolbar setup use the fields it fills, and they would meet null fields if called
        // earlier.
        bindViews();

        thisActivity = this;
        adView = findViewById(R.id.adView);
        // The ad is requested only when a network is active or connecting; the listener below is
        // attached either way and only logs load success or failure.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });


        // initPatterns fills the shared pattern list that addPatternOptions loops over, so
        // swapping these two calls would build an empty pattern strip whenever that list starts
        // out empty.
        addStyleOptions();
        addColorOptions();
        initPatterns();
        addPatternOptions();

        setSupportActionBar(toolbar);

        // getSupportActionBar returns null only if setSupportActionBar did not install the
        // toolbar; in that case the title, the back icon and its handler are all skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD TEXT");
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Shows the preview in the first font, so the default styleIndex of 0 describes what is on
        // screen.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ShapeRegistry.styleFonts[0]));
    }

    /**
     * Finds every view by id and makes this activity the click listener for the single-color
     * palette controls, the fourteen gradient buttons and the four strip buttons; an id missing
     * from activity_addtext would leave a null field and make its setOnClickListener call throw.
     */
    private void bindViews() {
            toolbar = findViewById(R.id.addtext_toolbar);
            colorPlatterLayout = findViewById(R.id.layout_colorplatteADDTEXT);
            multiColorPlatterLayout = findViewById(R.id.layout_multicolorplatteADDTEXT);
            backColorPlatterButton = findViewById(R.id.btn_backcolorplatterADDTEXT);
            backMultiColorPlatterButton = findViewById(R.id.btn_backmulticolorplatterADDTEXT);
            multiColorSelectButton = findViewById(R.id.btn_multicolorcolorselectADDTEXT);

            rainbowColorButton = findViewById(R.id.btn_rainbowcolorADDTEXT);
            yellowOrangeColorButton = findViewById(R.id.btn_yelloworangecolorADDTEXT);
            redBlueColorButton = findViewById(R.id.btn_redbluecolorADDTEXT);
            orangePinkColorButton = findViewById(R.id.btn_orangepinkcolorADDTEXT);
            tealGreyColorButton = findViewById(R.id.btn_tealgreycolorADDTEXT);
            cyanBlueColorButton = findViewById(R.id.btn_cyanbluecolorADDTEXT);
            yellowGreenColorButton = findViewById(R.id.btn_yellowgreencolorADDTEXT);
            lightBlueGreenColorButton = findViewById(R.id.btn_ltbluegreencolorADDTEXT);
            darkOrangeBlueGreyColorButton = findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
            darkOrangePurpleColorButton = findViewById(R.id.btn_dporangepurplecolorADDTEXT);
            tealPinkColorButton = findViewById(R.id.btn_tealpinkcolorADDTEXT);
            purpleOrangeColorButton = findViewById(R.id.btn_purpleorangecolorADDTEXT);
            tealLightBlueColorButton = findViewById(R.id.btn_teallightbluecolorADDTEXT);
            cyanLightGreenColorButton = findViewById(R.id.btn_cyanlightgreencolorADDTEXT);
            rainbowColorButton.setOnClickListener(this);
            yellowOrangeColorButton.setOnClickListener(this);
            redBlueColorButton.setOnClickListener(this);
            orangePinkColorButton.setOnClickListener(this);
            tealGreyColorButton.setOnClickListener(this);
            cyanBlueColorButton.setOnClickListener(this);
            yellowGreenColorButton.setOnClickListener(this);
            lightBlueGreenColorButton.setOnClickListener(this);
            darkOrangeBlueGreyColorButton.setOnClickListener(this);
            darkOrangePurpleColorButton.setOnClickListener(this);
            tealPinkColorButton.setOnClickListener(this);
            purpleOrangeColorButton.setOnClickListener(this);
            tealLightBlueColorButton.setOnClickListener(this);
            cyanLightGreenColorButton.setOnClickListener(this);
            addTextButton = findViewById(R.id.btn_addnewtext);
            styleButton = findViewById(R.id.btn_setstyletext);
            colorButton = findViewById(R.id.btn_setcolortext);
            patternButton = findViewById(R.id.btn_setpatterntext);
            previewText = findViewById(R.id.txt_previewtext);
            patternScroll = findViewById(R.id.hscrollview_pattern);
            colorScroll = findViewById(R.id.hscrollview_color);
            styleScroll = findViewById(R.id.hscrollview_style);
            addTextButton.setOnClickListener(this);
            styleButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            patternButton.setOnClickListener(this);
            backColorPlatterButton.setOnClickListener(this);
            backMultiColorPlatterButton.setOnClickListener(this);
            multiColorSelectButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Gradient buttons store their number and call
     * applyShader, while the color, pattern and style buttons toggle panels, so that after any
     * toggle at most one of colorPlatterLayout, patternScroll and styleScroll is visible.
     */
    public void onClick(View v) {
        switch ( v.getId()) {
            case R.id.btn_addnewtext:
                showAddTextDialog();
                return;
            // Closes the single-color palette only; no other panel is reopened.
            case R.id.btn_backcolorplatterADDTEXT:
                colorPlatterLayout.setVisibility(View.GONE);
                return;
            case R.id.btn_backmulticolorplatterADDTEXT:
                // Goes back from the gradient palette to the single-color palette, and only when
                // the gradient palette is showing; otherwise the click does nothing.
                if (multiColorPlatterLayout.getVisibility() == View.VISIBLE) {
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Each gradient case sets shaderEnabled before calling applyShader, and passes the
            // same number it stores in shaderIndex. Changing one number without the other makes
            // the returned TEXT_SHADER_POS describe a different gradient than the one shown.
            case R.id.btn_cyanbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 5;
                applyShader(5);
                return;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 13;
                applyShader(13);
                return;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 8;
                applyShader(8);
                return;
            case R.id.btn_dporangepurplecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 9;
                applyShader(9);
                return;
            case R.id.btn_ltbluegreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 7;
                applyShader(7);
                return;
            case R.id.btn_multicolorcolorselectADDTEXT:
                // Switches to the gradient palette only while the single-color palette is open, so
                // this button and the back button above show the two palettes one at a time.
                if (colorPlatterLayout.getVisibility() == View.VISIBLE) {
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.btn_orangepinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 3;
                applyShader(3);
                return;
            case R.id.btn_purpleorangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 11;
                applyShader(11);
                return;
            case R.id.btn_rainbowcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 0;
                applyShader(shaderIndex);
                return;
            case R.id.btn_redbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 2;
                applyShader(2);
                return;
            case R.id.btn_setcolortext:
                // The first press opens the color palette and closes the pattern and style strips;
                // a press while it is open closes all three. multiColorPlatterLayout is left as it
                // is in both branches.
                if (colorPlatterLayout.getVisibility() == View.GONE) {
                    colorPlatterLayout.setVisibility(View.VISIBLE);
                    patternScroll.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                    return;
                }
                colorPlatterLayout.setVisibility(View.GONE);
                patternScroll.setVisibility(View.GONE);
                styleScroll.setVisibility(View.GONE);
                return;
            case R.id.btn_setpatterntext:
                // Opening the pattern strip also closes both color palettes and the style strip; a
                // second press closes everything.
                if (patternScroll.getVisibility() == View.GONE) {
                    patternScroll.setVisibility(View.VISIBLE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.GONE);
                    return;
                }
                patternScroll.setVisibility(View.GONE);
                colorPlatterLayout.setVisibility(View.GONE);
                multiColorPlatterLayout.setVisibility(View.GONE);
                styleScroll.setVisibility(View.GONE);
                return;
            case R.id.btn_setstyletext:
                // Same toggle as the pattern button, with the style strip as the one that opens.
                if (styleScroll.getVisibility() == View.GONE) {
                    patternScroll.setVisibility(View.GONE);
                    colorPlatterLayout.setVisibility(View.GONE);
                    multiColorPlatterLayout.setVisibility(View.GONE);
                    styleScroll.setVisibility(View.VISIBLE);
                    return;
                }
                styleScroll.setVisibility(View.GONE);
                colorPlatterLayout.setVisibility(View.GONE);
                multiColorPlatterLayout.setVisibility(View.GONE);
                patternScroll.setVisibility(View.GONE);
                return;
            case R.id.btn_tealgreycolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 4;
                applyShader(4);
                return;
            case R.id.btn_teallightbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 12;
                applyShader(12);
                return;
            case R.id.btn_tealpinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 10;
                applyShader(10);
                return;
            case R.id.btn_yellowgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 6;
                applyShader(6);
                return;
            case R.id.btn_yelloworangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 1;
                applyShader(1);
                return;
            default:
                return;
        }
    }

    /**
     * Builds one clickable sample per entry of ShapeRegistry.styleFonts, each showing "Style" in
     * that font, loaded from the style/ assets folder. A tap stores the position and loads the
     * same font again for the preview. An exception anywhere in the loop jumps to the catch, so
     * the rest of the strip is skipped and the container is never added to styleScroll.
     */
    private void addStyleOptions() {
        try {
            LinearLayout styleScrollContainer = new LinearLayout(this);
            styleScrollContainer.setOrientation(LinearLayout.HORIZONTAL);
            styleScrollContainer.setGravity(Gravity.CENTER);
            for (int i = 0; i < ShapeRegistry.styleFonts.length; i++) {
                TextView styleText = new TextView(this);
                styleScrollContainer.addView(styleText);
                styleText.setText("Style");
                styleText.setTextColor(Color.BLACK);
                styleText.setTextSize(24.0f);
                styleText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ShapeRegistry.styleFonts[i]));
                styleText.setPadding(20, 8, 20, 8);
                styleScrollContainer.setBackgroundColor(Color.parseColor("#bcbcbc"));
                styleText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // Copied into a final local so each anonymous listener keeps its own position
                // instead of the loop counter.
                final int position = i;
                styleText.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Only the index is kept; the result carries styleIndex, never the
                        // Typeface object, so the caller has to resolve it against the same font
                        // list.
                        styleIndex = position;
                        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ShapeRegistry.styleFonts[position]));
                    }
                });
            }
            styleScroll.addView(styleScrollContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one swatch per entry of ColorData.getColorList(): the img_color drawable tinted by
     * that color with MULTIPLY, with the color itself stored as the view's tag. An empty list
     * returns before anything is added, which leaves colorScroll without content.
     */
    private void addColorOptions() {
        try {
            if (ColorData.getColorList().isEmpty()) {
                return;
            }
            LinearLayout colorScrollContainer = new LinearLayout(this);
            colorScrollContainer.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ColorData.getColorList().size(); i++) {
                ImageView colorImage = new ImageView(this);
                colorImage.setId(i);
                // The tag holds the boxed color int; the click listener below casts it back to
                // Integer, so this tag and that cast must keep the same type.
                colorImage.setTag(ColorData.getColorList().get(i));
                colorImage.setScaleType(ScaleType.CENTER_CROP);
                colorImage.setImageResource(R.drawable.img_color);
                colorImage.setColorFilter(new PorterDuffColorFilter(ColorData.getColorList().get(i), Mode.MULTIPLY));
                colorScrollContainer.addView(colorImage);
                colorImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                colorImage.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        applyTextColor(((Integer) v.getTag()).intValue());
                    }
                });
            }
            // The row is attached only after the loop ends, so an exception part way through
            // leaves colorScroll empty rather than half filled.
            colorScroll.addView(colorScrollContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a solid color. When a gradient or pattern is active, its shader is first removed from
     * the paint, because a shader on the paint decides the fill in place of the text color. Both
     * flags are then reset so the result reports a plain color. When neither flag is set, only the
     * color is applied and stored.
     */
    private void applyTextColor(int color) {
        try {
            if (shaderEnabled || patternEnabled) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                textColor = color;
                shaderEnabled = false;
                patternEnabled = false;
                return;
            }
            previewText.setTextColor(color);
            textColor = color;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one 100 by 100 thumbnail per entry of ShapeRegistry.patterns, decoded by
     * ShapeRegistry.decodeSampledBitmap with 90, 90 passed as the requested size. A tap fills the
     * preview text with the full pattern bitmap, tiled by a BitmapShader.
     */
    private void addPatternOptions() {
        try {
            LinearLayout patternScrollWrapper = new LinearLayout(this);
            patternScrollWrapper.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ShapeRegistry.patterns.size(); i++) {
                ImageView patternImage = new ImageView(this);
                patternImage.setScaleType(ScaleType.CENTER_CROP);
                patternImage.setImageBitmap(ShapeRegistry.decodeSampledBitmap(getResources(), ShapeRegistry.patterns.get(i).getResourceId(), 90, 90));
                patternScrollWrapper.addView(patternImage);
                patternImage.setLayoutParams(new LayoutParams(100, 100));
                final int position = i;
                patternImage.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // These two calls set the text again before the shader goes on, ending
                        // with currentText, so after a pattern tap the preview always shows
                        // currentText.
                        updatePreviewText(previewText.getText().toString());
                        previewText.setText(currentText);
                        patternIndex = position;
                        // The full-size resource is decoded on every tap, not the thumbnail, and
                        // REPEAT tiles it across the text both horizontally and vertically.
                        Bitmap image = BitmapFactory.decodeResource(AddtextActivity.this.getResources(), ShapeRegistry.patterns.get(position).getResourceId());
                        BitmapShader shader = new BitmapShader(image, TileMode.REPEAT, TileMode.REPEAT);
                        previewText.getPaint().setShader(shader);
                        // Setting patternEnabled and clearing shaderEnabled keeps the two flags
                        // exclusive, matching the single shader now on the paint.
                        patternEnabled = true;
                        shaderEnabled = false;
                    }
                });
            }
            patternScroll.addView(patternScrollWrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any item other than addtext_done goes to the superclass unchanged.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.addtext_done) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent();
        // All seven extras are always written. The caller chooses between TEXT_COLOR, the pattern
        // and the gradient by the two ENABLED flags, which are never both true after any pick: a
        // pattern tap clears the gradient flag, a gradient clears the pattern flag, and a solid
        // color clears both.
        intent.putExtra("TEXT", previewText.getText().toString());
        intent.putExtra("TEXT_COLOR", textColor);
        intent.putExtra("TEXT_TYPEFACE_POS", styleIndex);
        intent.putExtra("TEXT_PATTERN_POS", patternIndex);
        intent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
        intent.putExtra("TEXT_SHADER_POS", shaderIndex);
        intent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
        // Leaving by back or the toolbar arrow sets no result, so the caller gets RESULT_CANCELED
        // and no extras.
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fills the shared static ShapeRegistry.patterns list with the 52 pattern drawables, in order
     * from pattern1 to pattern52, but only when the list is empty, so later launches reuse it
     * instead of adding duplicates. This order fixes what each patternIndex returned as
     * TEXT_PATTERN_POS refers to.
     */
    private void initPatterns() {
        try {
            if (ShapeRegistry.patterns.isEmpty()) {
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern1));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern2));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern3));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern4));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern5));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern6));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern7));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern8));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern9));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern10));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern11));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern12));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern13));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern14));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern15));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern16));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern17));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern18));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern19));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern20));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern21));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern22));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern23));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern24));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern25));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern26));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern27));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern28));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern29));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern30));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern31));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern32));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern33));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern34));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern35));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern36));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern37));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern38));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern39));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern40));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern41));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern42));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern43));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern44));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern45));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern46));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern47));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern48));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern49));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern50));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern51));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern52));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog with a fresh EditText inflated from addtext_edittext and points the textInput
     * field at it, so the OK handler reads the field of the dialog just shown. OK with non-empty
     * text updates both the preview and currentText. Empty text opens a new dialog instead, and
     * text made only of spaces is accepted, since only the empty string is rejected. CANCEL leaves
     * the preview and currentText unchanged.
     */
    private void showAddTextDialog() {
        try {
            final View alertView = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
            builder.setTitle("Add New Text");
            builder.setView(alertView);
            textInput = alertView.findViewById(R.id.edt_addtext);
            textInput.requestFocus();
            textInput.setHint("Enter Text");
            textInput.setTextColor(Color.parseColor("#4d6571"));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String s = textInput.getText().toString();
                    if (s.equals("")) {
                        textInput.setError("* Text Required");
                        showAddTextDialog();
                    } else {
                        previewText.setText(s);
                        currentText = s;
                    }
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the color array for gradient number index, from 0 to 13 in the same order as the
     * palette cases in onClick, and sets it on the preview paint as a vertical LinearGradient.
     * Nothing happens unless shaderEnabled is already true, which is why every caller sets it
     * first.
     */
    public void applyShader(int index) {
        // Stays empty for an index outside 0 to 13. LinearGradient then throws because it needs at
        // least two colors, the catch below swallows the exception, and the preview and both flags
        // stay as they were.
        int[] colors = new int[0];
        try {
            if (shaderEnabled) {
                if (index == 0) {
                    colors = ColorData.getRainbowColors();
                } else if (index == 1) {
                    colors = ColorData.getYellowOrangeColors();
                } else if (index == 2) {
                    colors = ColorData.getRedBlueColors();
                } else if (index == 3) {
                    colors = ColorData.getOrangePinkColors();
                } else if (index == 4) {
                    colors = ColorData.getTealGreyColors();
                } else if (index == 5) {
                    colors = ColorData.getCyanBlueColors();
                } else if (index == 6) {
                    colors = ColorData.getYellowGreenColors();
                } else if (index == 7) {
                    colors = ColorData.getLightBlueGreenColors();
                } else if (index == 8) {
                    colors = ColorData.getDarkOrangeBlueGreyColors();
                } else if (index == 9) {
                    colors = ColorData.getDarkOrangePurpleColors();
                } else if (index == 10) {
                    colors = ColorData.getTealPinkColors();
                } else if (index == 11) {
                    colors = ColorData.getPurpleOrangeColors();
                } else if (index == 12) {
                    colors = ColorData.getTealLightBlueColors();
                } else if (index == 13) {
                    colors = ColorData.getCyanLightGreenColors();
                }
                // The gradient runs from y = 0 to 150 in the shader's own space, and MIRROR
                // reflects it beyond that with a period of 300: a point at 225 gets the same color
                // as a point at 75, and a point at 300 the same color as a point at 0.
                LinearGradient linearShader = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, colors, null, TileMode.MIRROR);
                Matrix matrix = new Matrix();
                matrix.setRotate(180.0f);
                linearShader.setLocalMatrix(matrix);
                // The preview and its shader are drawn in software.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                updatePreviewText(previewText.getText().toString());
                previewText.getPaint().setShader(linearShader);
                // A gradient replaces any pattern, so only TEXT_SHADER_ENABLED is reported true.
                patternEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the preview to textfromdialog or, for an empty string, to the text the preview already
     * shows, so an empty argument never blanks the preview. Both callers pass previewText's
     * current text, so each call sets the same text again.
     */
    private void updatePreviewText(String textfromdialog) {
        try {
            if (!textfromdialog.equals("")) {
                previewText.setText(textfromdialog);
            } else {
                textfromdialog = previewText.getText().toString();
                previewText.setText(textfromdialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when an active network is connected or still connecting, and false when there
     * is none; getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
