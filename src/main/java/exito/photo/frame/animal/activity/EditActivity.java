/*
 * Runs the photo editing screen. A background task decodes the photo whose URI arrives in the
 * "FINAL_URI" extra and loads the frame images, then places the photo in editLayout as a masked
 * ShapeView and attaches the frame, shape and effect lists. Added photos go through storage
 * permission, the gallery picker and a square crop before they become more shape views. Clip art
 * and text stickers go into stickerLayout. Each photo is tracked in the static
 * ShapeRegistry.shapes list, keyed by its view id, and selectedViewId and photoSelected decide
 * which photo a shape or effect change applies to. Confirming captures both layouts into
 * ShapeRegistry.resultBitmap and opens FinalActivity.
 */
package exito.photo.frame.animal.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.e;
import com.standlib.imagetasklib.bitmaputils.f;

import exito.photo.frame.animal.MitUtils.frames.FrameLoader;
import exito.photo.frame.animal.R;
import exito.photo.frame.animal.ShapeUtils.ShapeItem;
import exito.photo.frame.animal.ShapeUtils.ShapeView;
import exito.photo.frame.animal.StickUtils.ClipArt;
import exito.photo.frame.animal.StickUtils.StickerTextView;
import exito.photo.frame.animal.StickUtils.StickerView;
import exito.photo.frame.animal.utils.BitmapDecoder;
import exito.photo.frame.animal.util.Constants;
import exito.photo.frame.animal.util.ShapeRegistry;
import exito.photo.frame.animal.utils.UriPathResolver;
import exito.photo.frame.animal.crop.CropImage;
import exito.photo.frame.animal.crop.CropImageView;

import java.util.ArrayList;

/**
 * The activity is the click listener for the navigation buttons, back buttons and panels. Its
 * permission flow expects request code 200 to come back through onPermissionsGranted or
 * onPermissionsDenied below.
 */
public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    ImageView frameImage;
    LinearLayout navigationMenu, shapeLayout, frameLayout, effectLayout, opacityLayout,
            addButton, frameButton, shapeButton, effectButton,
            stickerButton, textButton, confirmButton;
    ImageView backShapeButton, backFrameButton, backEffectButton;
    /**
     * sourceBitmap is the unmasked photo of the most recently added or tapped shape, and effects
     * start from it. workingBitmap is the mutable ARGB_8888 copy that effects draw into.
     * resultBitmap and frameMask are written by createMaskedBitmap as its output and its scaled
     * mask, and callers set them to null after use.
     */
    Bitmap sourceBitmap, effectBitmap, workingBitmap, resultBitmap, frameMask;
    Uri photoUri;
    RecyclerView shapeRecycler,frameRecycler,effectRecycler;
    Activity activity;

    /**
     * Filled on the background thread by loadFrameBitmaps. FrameAdapter reads this same list
     * through the reference it takes when it is constructed.
     */
    ArrayList<Bitmap> frameBitmaps;

    /**
     * shapeIdCounter is pre-incremented, so photo ids run 1, 2, 3. The clip-art and text counters
     * are post-incremented, so their ids start at 0. selectedViewId is set to -1 when nothing is
     * selected, and the shape and effect handlers then skip their work.
     */
    int currentFrame = 0, selectedShapeIndex = 0, shapeIdCounter = 0,
            clipArtIdCounter = 0, textIdCounter = 0,
            selectedViewId = 0, selectedShapeType = 0;

    FrameLoader frameLoader;
    ShapeAdapter shapeAdapter;
    FrameAdapter frameAdapter;

    /**
     * photoSelected becomes true only when a ShapeView is tapped, and the shape and effect panels
     * refuse to open without it. The has* flags stop refreshSelection from walking the layouts
     * until something has been added.
     */
    boolean hasShapes = false, hasClipArts = false, hasTexts = false, photoSelected = false ;
    RelativeLayout editLayout;

    ClipArt clipArt;
    ShapeView shapeView;
    StickerTextView stickerText;
    RelativeLayout stickerLayout;

    SeekBar opacitySeekBar;
    /**
     * Built in applyEffect, then set as the adapter of effectRecycler in showResult.
     */
    e effectProcessor;
    int effectProgress;
    /**
     * Records the frame tapped in the frame list. currentFrame stays 0, so the first frame shown
     * is index 0.
     */
    int selectedFrameIndex = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the first layout already has no
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        // Views are bound before anything else runs. The load task's onPostExecute runs on the
        // main thread only after onCreate returns, so the layout managers set below are in place
        // before the adapters are attached.
        initViews();
        activity = this ;
        frameLoader = new FrameLoader(activity);

        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                // If the extra is missing, Uri.parse throws. The catch logs it and no load task
                // starts, so no photo appears and the lists get no adapters.
                photoUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                new PhotoLoadTask(photoUri).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three lists scroll horizontally, and each needs its own LayoutManager instance.
        LinearLayoutManager shapeLayoutManager = new LinearLayoutManager(this
                .getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this
                .getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(shapeLayoutManager);
        frameRecycler.setLayoutManager(frameLayoutManager);
        LinearLayoutManager effectLayoutManager = new LinearLayoutManager(this);
        effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectRecycler.setLayoutManager(effectLayoutManager);
    }

    /**
     * Every id here must exist in activity_edit, or the later setOnClickListener calls throw. The
     * navigation menu and the shape and frame panels get listeners even though onClick has no case
     * for them. Their clicks do nothing, but the taps stop at the panel and do not reach
     * editLayout behind it.
     */
    private void initViews() {
        frameImage = findViewById(R.id.imageFrame);
        editLayout = findViewById(R.id.relative_edit);
        stickerLayout = findViewById(R.id.relative_stickerview);

        frameRecycler = findViewById(R.id.recyclerViewFrame);
        shapeRecycler = findViewById(R.id.recyclerViewShape);
        effectRecycler = findViewById(R.id.recyclerViewEffect);

        navigationMenu = findViewById(R.id.layout_navigation_menu);
        shapeLayout = findViewById(R.id.layout_shape);
        frameLayout = findViewById(R.id.layout_frame);
        effectLayout = findViewById(R.id.layout_effect);
        opacityLayout = findViewById(R.id.layout_opacity_shape);

        addButton = findViewById(R.id.btn_addNAVMENU);
        shapeButton = findViewById(R.id.btn_shapeNAVMENU);
        frameButton = findViewById(R.id.btn_frameNAVMENU);
        effectButton = findViewById(R.id.btn_effectNAVMENU);
        stickerButton = findViewById(R.id.btn_stickerNAVMENU);
        textButton = findViewById(R.id.btn_textNAVMENU);
        confirmButton = findViewById(R.id.btn_confirmNAVMENU);

        backShapeButton = findViewById(R.id.btn_back_shape);
        backFrameButton = findViewById(R.id.btn_back_frame);
        backEffectButton = findViewById(R.id.btn_back_effect);
        opacitySeekBar = findViewById(R.id.seekbar_opacity_shape);

        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backShapeButton.setOnClickListener(this);
        backFrameButton.setOnClickListener(this);
        backEffectButton.setOnClickListener(this);
        navigationMenu.setOnClickListener(this);
        shapeLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case either toggles which bottom panel is visible or starts another screen. Results
        // come back through onActivityResult with request codes 1, 2, 3 or the crop code.
        switch (v.getId()) {
            case R.id.btn_addNAVMENU:
                // Adding a photo clears the current selection state first. The limit is checked
                // against the static registry, so a fourth photo is refused when three shapes are
                // recorded.
                photoSelected = false ;
                selectedShapeType = 0 ;
                if(ShapeRegistry.shapes.size() == 3){
                    f.a(getApplicationContext(),
                            "Sorry, you can't add more than 3 photos");
                    return ;
                }
                // The chain continues as permission granted, then pickImage (code 1), then
                // startCrop, then the crop result, which finally calls addShapeView.
                requestStoragePermission();
                break;

            case R.id.btn_stickerNAVMENU:
                // Request code 3 returns a category name and a position, which addSmiley turns
                // into a drawable.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class),
                        3);
                break;

            case R.id.btn_textNAVMENU:
                // All selection handles are hidden before the text screen opens. Request code 2
                // returns the text settings used by addTextView.
                clearShapeSelection();
                clearClipArtSelection();
                clearStickerSelection();
                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class),
                        2);
                break;

            case R.id.btn_shapeNAVMENU:
                // The shape panel opens only when editLayout has more than one child and a photo
                // has been tapped. The effect button and each shape thumbnail use the same two
                // checks.
                if(editLayout.getChildCount() == 1){
                    Toast.makeText(getApplicationContext(),
                            "Please Add More Shape",
                            Toast.LENGTH_SHORT).show();
                    return;
                }else if(!photoSelected){
                    Toast.makeText(getApplicationContext(),
                            "Please Tap to Select Image",
                            Toast.LENGTH_SHORT).show();
                    return ;
                }
                navigationMenu.setVisibility(View.GONE);
                shapeLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_back_shape:
                // Scrolling back to position 0 makes the panel open at its first item the next
                // time.
                shapeRecycler.scrollToPosition(0);
                shapeLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_frameNAVMENU:
                navigationMenu.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_back_frame:
                frameRecycler.scrollToPosition(0);
                frameLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;



            case R.id.btn_back_effect:
                // Resets the effect list to its start before hiding the panel.
                effectRecycler.scrollToPosition(0);
                effectLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_effectNAVMENU:
                // Uses the same gate as the shape panel, so effects are offered only for a tapped
                // photo.
                if(editLayout.getChildCount() == 1){
                    Toast.makeText(getApplicationContext(),
                            "Please Add More Shape",
                            Toast.LENGTH_SHORT).show();
                    return;
                }else if(!photoSelected){
                    Toast.makeText(getApplicationContext(),
                            "Please Tap to Select Image",
                            Toast.LENGTH_SHORT).show();
                    return ;
                }
                navigationMenu.setVisibility(View.GONE);
                effectLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_confirmNAVMENU:
                try {
                    // The dialog reuses native_dialoglayout and hides its delete checkbox. It
                    // cannot be cancelled, so only YES or CANCEL closes it.
                    AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
                    View customView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                    CheckBox deleteChk = customView.findViewById(R.id.chk_deletecreation);

                    TextView title = customView.findViewById(R.id.txt_titleAlert);
                    TextView msg = customView.findViewById(R.id.txt_titleMessage);

                    title.setText(R.string.native_confirmationtitle);
                    msg.setText(R.string.native_confirmmessage);
                    deleteChk.setVisibility(View.GONE);
                    // One LayoutParams object, with pixel margins of 35 left and 2 above and
                    // below, is applied to the title, the message and the hidden checkbox.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 35;
                    layoutParams.topMargin = 2;
                    layoutParams.bottomMargin = 2;
                    title.setLayoutParams(layoutParams);
                    msg.setLayoutParams(layoutParams);
                    deleteChk.setLayoutParams(layoutParams);

                    alertbuilder.setView(customView);
                    alertbuilder.setCancelable(false);
                    alertbuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            clearShapeSelection();
                            clearStickerSelection();
                            clearClipArtSelection();
                            // Shape selection is cleared and sticker controls are hidden before
                            // capture, so the capture shows the layouts without them. The result
                            // goes to FinalActivity through the static
                            // ShapeRegistry.resultBitmap, not through the Intent.
                            ShapeRegistry.resultBitmap = ShapeRegistry.captureLayout(editLayout, stickerLayout);
                            Intent gotoFinal = new Intent(EditActivity.this, FinalActivity.class);
                            startActivity(gotoFinal);
                            dialog.dismiss();
                        }
                    });
                    // CANCEL only dismisses the dialog, and the edit state stays as it was.
                    alertbuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertbuilder.show();

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.relative_edit :
                // Tapping the empty edit area hides the opacity panel. It shows the menu again
                // unless the shape or frame panel is open, and it deselects everything. With
                // selectedViewId at -1, later shape and effect taps change nothing.
                opacityLayout.setVisibility(View.GONE);
                if(shapeLayout.getVisibility() == View.VISIBLE
                        ||  frameLayout.getVisibility() == View.VISIBLE){
                    navigationMenu.setVisibility(View.GONE);
                }else {
                    navigationMenu.setVisibility(View.VISIBLE);
                }
                photoSelected = false ;
                refreshSelection();
                setSelectedViewId(-1);
                break ;

            case R.id.relative_stickerview :
                // Hides clip-art handles when the sticker layer itself receives this listener's
                // click.
                clearClipArtSelection();
                break ;
        }
    }


    /////////////////// Frame ///////////////////


    private void loadFrameBitmaps() {
        // The list is replaced on each call, so frames 0 to 19 are loaded again every time. This
        // runs from decodePhoto on the background thread.
        frameBitmaps = new ArrayList<>();
        if (frameBitmaps.size() == 0) {
            for (int i = 0; i < 20; i++) {
                Bitmap b = frameLoader.loadFrame(i);
                frameBitmaps.add(b);
            }
        }
    }

    private void showFrame(int frameIndex) {
        try {
            // An empty list leaves the frame view unchanged. An out-of-range index, or a list that
            // was never created, falls into the catch instead of crashing.
            if (frameBitmaps.size() != 0) {
                frameImage.setImageBitmap(frameBitmaps.get(frameIndex));
            }
        } catch (Exception e) {
            f.a(getApplicationContext(),
                    R.string.error_went_wrong);
        }

    }

    /**
     * Shows one thumbnail per frame bitmap. Tapping a thumbnail records its position and puts that
     * frame over the photo.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
        Context context ;
        ArrayList<Bitmap> bitmaps;

        public FrameAdapter(Context context) {
            this.context = context;
            // The list is read at construction time. An adapter built before loadFrameBitmaps has
            // run holds whatever the field held then.
            this.bitmaps=frameBitmaps;
        }


        public FrameHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_frame_row, parent, false);
            FrameHolder holder = new FrameHolder(view);
            return holder;
        }


        public void bindHolder(FrameHolder holder, final int position) {
            Bitmap b = bitmaps.get(position);
            // Each bind creates a new 250×100 pixel copy without filtering. For example, a
            // 1080×1080 frame becomes a 250×100 thumbnail, and the original in the list is left as
            // it is.
            b = Bitmap.createScaledBitmap(b, 250, 100, false);
            holder.thumbnail.setImageBitmap(b);
            holder.itemView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bound position is captured in the listener, so the frame shown
                            // is the one at that position when the row was bound.
                            selectedFrameIndex = position ;
                            showFrame(position);
                        }

                    });

        }



        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
        public class FrameHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;

            public FrameHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.gallery_frame_imageview);
            }

        }
    }

    /////////////////// Frame ///////////////////

    /////////////////// Shape ///////////////////


    private void addShapeView(Bitmap b) {
        // Hides the selection handles on existing photos so only the new photo's state counts.
        clearShapeSelection();
        try {
            if(editLayout.getChildCount()!=0){
                clearShapeSelection();
            }
            // The new photo becomes sourceBitmap, so effects apply to it until another photo is
            // tapped.
            sourceBitmap = b ;
            // selectedShapeIndex picks the mask from Constants.shapeMaskIds. It stays 0 here, so a
            // new photo gets the first mask.
            Bitmap bitmap = createMaskedBitmap(selectedShapeIndex, b);
            shapeView = new ShapeView(getApplicationContext(), bitmap,
                    opacitySeekBar, opacityLayout, navigationMenu,
                    shapeLayout, frameLayout, effectLayout);
            editLayout.addView(shapeView);
            // The view id and the ShapeItem id are the same number. The tap listener, ShapeAdapter
            // and the effect callback all find the item by comparing against it.
            shapeIdCounter++;
            shapeView.setId(shapeIdCounter);
            ShapeItem newShape = new ShapeItem();
            newShape.setImageView(shapeView.getImageView());
            newShape.setId(shapeIdCounter);
            newShape.setSourceBitmap(b);
            newShape.setMaskedBitmap(bitmap);
            newShape.setType(selectedShapeIndex);
            // The effect bitmap starts as the untouched photo. A later mask change reshapes
            // whatever this holds, so an applied effect survives a shape change.
            newShape.setEffectBitmap(sourceBitmap);
            ShapeRegistry.shapes.add(newShape);
            hasShapes = true;
            refreshSelection();

            // Tapping a photo selects it. The loop has no break, but ids are unique, so one item
            // matches. That item's original photo becomes sourceBitmap, so the next effect starts
            // from the unedited image.
            shapeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    photoSelected = true ;
                    refreshSelection();
                    if(opacityLayout.getVisibility() == View.VISIBLE){
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < ShapeRegistry.shapes.size(); i++) {
                        if (ShapeRegistry.shapes.get(i).getId() == v.getId()) {
                            int id = v.getId();
                            setSelectedViewId(id);
                            ShapeItem shape = ShapeRegistry.shapes.get(i);
                            sourceBitmap = shape.getSourceBitmap();
                            selectedShapeType = shape.getType() ;
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSelectedViewId() {
        return selectedViewId;
    }

    public void setSelectedViewId(int selectedViewId) {
        this.selectedViewId = selectedViewId;
    }

    /**
     * Only ShapeView children are touched, so other children of editLayout are left alone.
     */
    public void clearShapeSelection() {
        for (int i = 0; i < editLayout.getChildCount(); i++) {
            if (editLayout.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) editLayout.getChildAt(i)).clearSelection();
            }
        }
    }

    /**
     * shapeIds only sets the item count. Thumbnails come from Constants.shapeThumbIds by position,
     * so that array must be at least as long as the one passed in. showResult passes
     * Constants.shapeMaskIds.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {
        private Context context;
        private Integer[] shapeIds;

        public ShapeAdapter(Context c, Integer[] shapeIds) {
            context = c;
            this.shapeIds = shapeIds;
        }

        public ShapeHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_shape_row, parent, false);
            ShapeHolder holder = new ShapeHolder(view);
            return holder;
        }


        public void bindHolder(final ShapeHolder holder, final int position) {
            // Glide loads the thumbnail resource for this position. dontAnimate stops a fade when
            // rows are recycled.
            Glide.with(context)
                    .load(Constants.shapeThumbIds[position])
                    .dontAnimate()
                    .into(holder.thumbnail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int selectedId = getSelectedViewId();
                        if(editLayout.getChildCount() == 1){
                            Toast.makeText(getApplicationContext(),
                                    "Please Add More Shape",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }else if(!photoSelected){
                            Toast.makeText(getApplicationContext(),
                                    "Please Tap to Select Image",
                                    Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        // With nothing selected (-1), the tap is ignored even after the checks
                        // above pass.
                        if (selectedId != -1) {
                            for (int i = 0; i < ShapeRegistry.shapes.size(); i++) {
                                if (ShapeRegistry.shapes.get(i).getId() == selectedId) {
                                    ShapeItem shape = ShapeRegistry.shapes.get(i);
                                    // The adapter position becomes the shape type.
                                    // createMaskedBitmap uses it as an index into
                                    // Constants.shapeMaskIds, so thumbnail position 4 applies mask
                                    // 4.
                                    ShapeRegistry.shapes.get(i).setType(holder.getAdapterPosition());
                                    // The mask is applied to the stored effect bitmap, not the
                                    // original photo, so any effect on this photo is kept.
                                    Bitmap bm = createMaskedBitmap(shape.getType(), shape.getEffectBitmap());
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bm);
                                    ImageView shapeImage = shape.getImageView();
                                    shapeImage.setBackground(null);
                                    shapeImage.setBackground(bitmapDrawable);
                                    // Drawable alpha runs from 0 to 255, and the seek bar progress
                                    // is used as that alpha directly.
                                    shapeImage.getBackground().setAlpha(opacitySeekBar.getProgress());

                                    // Clears the fields. The drawable keeps the masked bitmap that
                                    // was returned, so the picture stays on screen.
                                    if (resultBitmap != null) {
                                        resultBitmap = null;
                                        frameMask = null;
                                    }

                                }
                            }
                        }
                    }catch (OutOfMemoryError oom){
                        oom.printStackTrace();
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return shapeIds.length;
        }

        @Override
        public void onBindViewHolder(ShapeHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        class ShapeHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            ShapeHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.gallery_shape_imageview);
            }

        }
    }

    /////////////////// Shape ///////////////////

    /////////////////// Shape Mask ///////////////////

    public void applyEffect() {
        // Nothing is built when no photo has been loaded. showResult calls this after addShapeView
        // has set sourceBitmap.
        try {
            if (sourceBitmap != null) {
                // The mutable copy is made once here. Each operation in the callback below makes a
                // new one.
                if(workingBitmap == null){
                    workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                if(EffectFragment.d == null){
                    EffectFragment.a();
                }
                effectProcessor = new e(
                        com.lyrebirdstudio.lyrebirdlibrary.b.a,
                        new e.a() {
                            @Override
                            public void a(int operation) {
                                // Each operation passes the same gates as the shape list, then
                                // finds the selected photo by id.
                                int selectedId = getSelectedViewId();
                                if(editLayout.getChildCount() == 1){
                                    Toast.makeText(getApplicationContext(),
                                            "Please Add More Shape",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }else if(!photoSelected){
                                    Toast.makeText(getApplicationContext(),
                                            "Please Tap to Select Image",
                                            Toast.LENGTH_SHORT).show();
                                    return ;
                                }
                                if (selectedId != -1) {
                                    for (int i = 0; i < ShapeRegistry.shapes.size(); i++) {
                                        if (ShapeRegistry.shapes.get(i).getId() == selectedId) {
                                            ShapeItem shape = ShapeRegistry.shapes.get(i);
                                            // The copy is remade from sourceBitmap before every
                                            // operation, so effects replace each other and do not
                                            // stack. Choosing effect 5 and then effect 7 leaves
                                            // the photo with effect 7 only.
                                            if(workingBitmap != null){
                                                workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                            }
                                            // Only positions up to 33 are handed to the effect filter
                                            if (operation <= 33) {
                                                EffectFragment.a(operation, workingBitmap);
                                            }

                                            // The filtered copy is stored on the item, so a later
                                            // mask change in ShapeAdapter starts from the filtered
                                            // image.
                                            ShapeRegistry.shapes.get(i).setEffectBitmap(workingBitmap);
                                            effectBitmap = createMaskedBitmap(shape.getType(), shape.getEffectBitmap());
                                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), effectBitmap);
                                            ImageView shapeImage = shape.getImageView();
                                            shapeImage.setBackground(null);
                                            shapeImage.setBackground(bitmapDrawable);
                                            // The current opacity is applied again because the
                                            // background drawable was just replaced.
                                            shapeImage.getBackground().setAlpha(opacitySeekBar.getProgress());
                                            shapeImage.invalidate();
                                            // Drops the field references once the drawable holds
                                            // the masked image.
                                            if (effectBitmap != null) {
                                                effectBitmap = null;
                                                resultBitmap = null;
                                                frameMask = null;
                                            }
                                        }
                                    }
                                }
                            }
                        },
                        R.color.colorWhite,
                        R.color.colorWhite,
                        100,
                        false
                );
                // Stores the value this callback receives in effectProgress.
                effectProcessor.a(new e.b() {
                    @Override
                    public void a(int progress) {
                        effectProgress = progress;
                    }
                });
            }
        }catch (OutOfMemoryError oom){
            oom.printStackTrace();
        }

    }

    private Bitmap createMaskedBitmap(int maskId, Bitmap srcBitmap) {
        // A null source skips all work. The method then returns whatever resultBitmap already
        // holds, which is null after the callers have cleared it.
        if (srcBitmap != null) {
            try {
                final int width = srcBitmap.getWidth();
                final int height = srcBitmap.getHeight();
                // The output has the source's exact size. For a 1000×800 photo the mask is scaled
                // to 1000×800 with filtering, and the result is 1000×800 with transparent pixels
                // wherever the mask is transparent.
                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frameMask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                        getResources(), Constants.shapeMaskIds[maskId]), width, height, true);
                Canvas canvas = new Canvas(resultBitmap);
                final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the source pixels only where the mask is opaque
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // The photo is drawn first, then the mask is combined over it. Reversing the two
                // draws would keep the mask shape instead of the photo.
                canvas.drawBitmap(srcBitmap, 0, 0, null);
                canvas.drawBitmap(frameMask, 0, 0, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            }catch (OutOfMemoryError oom){
                oom.printStackTrace();
            }
        }
        return resultBitmap;
    }

    /////////////////// Shape Mask ///////////////////

    //////////////////Image Picker///////////////////

    private void pickImage() {
        try {
            // The picker returns through request code 1. A missing picker app lands in the catch.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            f.a(getApplicationContext(),
                    R.string.error_went_wrong);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent on code 1 throws inside the try and is only logged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri imageuri = data.getData();
                    startCrop(imageuri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // Each extra has a default (0 or false) for the case where the text screen leaves
                // it out.
                String inputText = data.getStringExtra("TEXT");
                int textColor = data.getIntExtra("TEXT_COLOR", 0);
                int selectedFontIndex = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int selectedPatternIndex = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean patternEnabled = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int selectedShaderIndex = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean shaderEnabled = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                addTextView(inputText, textColor,
                        selectedFontIndex, selectedPatternIndex, patternEnabled,
                        selectedShaderIndex, shaderEnabled);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String catagory_name = data.getStringExtra("CATAGORY_NAME");
                int selectSmileyPosition = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                addSmiley(catagory_name, selectSmileyPosition);
            }
        }

        // This request code carries the crop result started in startCrop. The codes differ, so
        // only one branch above or here runs.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The crop result's path is resolved to a file path before decoding. The
                    // decoded bitmap becomes a new shape through the same path as the first photo.
                    Uri uri = Uri.parse(UriPathResolver.getRealPathFromURI(getApplicationContext(), resultUri.getPath()));
                    addShapeView(BitmapDecoder.decode(uri));

                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }


    ///////Clip art///////////

    private void addSmiley(String catagory_name, int select_smiley) {
        try {
            Integer[] smileyIdsSet = null;
            // Category names "1" to "8" select one of the clip-art sets. Any other name leaves the
            // set null. The index below then throws, and the catch drops the sticker without
            // adding anything, which also happens for a position past the end of a set.
            smileyIdsSet = catagory_name.equalsIgnoreCase("1") ? Constants.clipArtSet1 :
                    catagory_name.equalsIgnoreCase("2") ? Constants.clipArtSet2 :
                            catagory_name.equalsIgnoreCase("3") ? Constants.clipArtSet3 :
                                    catagory_name.equalsIgnoreCase("4") ? Constants.clipArtSet4 :
                                            catagory_name.equalsIgnoreCase("5") ? Constants.clipArtSet5 :
                                                    catagory_name.equalsIgnoreCase("6") ? Constants.clipArtSet6 :
                                                            catagory_name.equalsIgnoreCase("7") ? Constants.clipArtSet7 :
                                                                    catagory_name.equalsIgnoreCase("8") ? Constants.clipArtSet8 :
                                                                            null;

            Integer smileyId = smileyIdsSet[select_smiley];
            addClipArt(ContextCompat.getDrawable(getApplicationContext(), smileyId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addClipArt(Drawable drawable) {
        try {
            // Clip art gets the activity as its context and the same panels as the photos, so it
            // can show and hide them itself.
            clipArt = new ClipArt(this, drawable,
                    opacitySeekBar, navigationMenu, opacityLayout,
                    shapeLayout, frameLayout, effectLayout);
            stickerLayout.addView(clipArt);
            // Clip art is not a photo, so the shape and effect panels stay closed until a photo is
            // tapped again.
            photoSelected = false ;
            hasClipArts = true;
            // Clip-art ids start at 0. They are never looked up in ShapeRegistry.shapes.
            clipArt.setId(clipArtIdCounter++);
            refreshSelection();
            clipArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a sticker deselects photos and hides every handle through
                    // refreshSelection, closing the opacity panel if it was open.
                    photoSelected = false ;
                    if(opacityLayout.getVisibility() == View.VISIBLE){
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshSelection();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides handles on ClipArt children only, leaving text stickers as they are.
     */
    public void clearClipArtSelection() {
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            if (stickerLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) stickerLayout.getChildAt(i)).setControlItemsHidden();
            }
        }
    }

    ///////Clip art////////


    ////////// StickerviewText ///////////////

    private void addTextView(String inputText, int textColor,
                             int selectedFontIndex, int selectedPatternIndex, boolean patternEnabled,
                             int selectedShaderIndex, boolean shaderEnabled) {

        try {
            stickerText = new StickerTextView(this, opacitySeekBar, opacityLayout, navigationMenu,
                    shapeLayout, frameLayout, effectLayout);
            stickerText.settext(inputText);
            stickerText.settextcolor(textColor);
            // The font is loaded from assets under "style/" plus the name at selectedFontIndex in
            // ShapeRegistry.styleFonts. The index must be in range, or the catch below skips the
            // whole text sticker.
            stickerText.settypeface(Typeface.createFromAsset(getAssets(), "style/" + ShapeRegistry.styleFonts[selectedFontIndex]));
            // Pattern and colour-combination shaders are set from the positions the text screen
            // returned, each with its own on/off flag.
            stickerText.setshader(selectedPatternIndex, patternEnabled);
            stickerText.setColorCombinationShaderAddText(selectedShaderIndex, shaderEnabled);
            // Every new text sticker is 400×250 pixels and centred in the sticker layer.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(400, 250);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayout.addView(stickerText, lp);
            stickerText.setId(textIdCounter++);
            hasTexts = true;
            // Like clip art, a new text sticker clears the photo selection.
            photoSelected = false ;
            refreshSelection();

            stickerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoSelected = false ;
                    if(opacityLayout.getVisibility() == View.VISIBLE){
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshSelection();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearStickerSelection()
    {
        try {
            // Any exception from a child is logged, and the children after it in the loop are
            // skipped.
            for (int i = 0; i < stickerLayout.getChildCount(); i++) {
                if (stickerLayout.getChildAt(i) instanceof StickerView) {
                    ((StickerView) stickerLayout.getChildAt(i)).setControlItemsHidden();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    ////////////StickerviewText///////////////

    private void refreshSelection() {
        // Before anything has been added, this does nothing, so no layout is walked.
        if (hasShapes || hasClipArts || hasTexts) {
            clearShapeSelection();
            clearClipArtSelection();
            clearStickerSelection();
        }
    }

    @Override
    public void requestStoragePermission() {
        // The code 200 here must match the check in onPermissionsGranted, or the picker never
        // opens.
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == 200) {
            // Opens the gallery only for this screen's own request code.
            pickImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // This adapter is only stored in the field. The adapter actually attached to
            // frameRecycler is the one made in showResult.
            frameAdapter = new FrameAdapter(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Runs with no parameters and uses its own photoUri, which shadows the activity's field. The
     * heavy work (20 frame loads and a photo decode) stays off the main thread.
     */
    private class PhotoLoadTask extends AsyncTask {
        private Uri photoUri;
        ProgressDialog progressDialog;
        public PhotoLoadTask(Uri photoUri) {
            this.photoUri = photoUri;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is tied to the activity and cannot be dismissed by the user. showResult
            // closes it on both success and failure.
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decodePhoto(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The result is null when decoding failed, and showResult takes the failure branch.
            Bitmap b = (Bitmap) o ;
            showResult(b);
        }

        protected Bitmap decodePhoto(Object... files) {
            Bitmap bitmap = null;
            try {
                loadFrameBitmaps();
                // The URI's path is resolved to a real file path before BitmapDecoder decodes it.
                Uri uri = Uri.parse(UriPathResolver.getRealPathFromURI(getApplicationContext(), photoUri.getPath()));
                bitmap = BitmapDecoder.decode(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void showResult(Bitmap bitmap) {
            if (bitmap != null) {
                // The order matters. The frame is shown and the first photo is added, which sets
                // sourceBitmap and registers shape id 1. Only then are the lists filled.
                showFrame(currentFrame);
                addShapeView(bitmap);
                 if (frameBitmaps.size() != 0) {
                    frameAdapter =  new FrameAdapter(EditActivity.this);
                    frameRecycler.setAdapter(frameAdapter);
                }
                // The shape list gets one row per mask id, and each row needs a matching thumbnail
                // in Constants.shapeThumbIds.
                if (Constants.shapeMaskIds.length > 0) {
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), Constants.shapeMaskIds);
                    shapeRecycler.setAdapter(shapeAdapter);
                }
                // applyEffect must run first because it creates effectProcessor. Without a
                // sourceBitmap it creates nothing, and the effect list gets whatever the field
                // held.
                applyEffect();
                effectRecycler.setAdapter(effectProcessor);
            } else {
                f.a(getApplicationContext(),
                        R.string.error_went_wrong);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
    ///////////Crop///////////
    public void startCrop(Uri imageUri) {
        // The crop is fixed to a 1:1 square with guidelines on and multi-touch off. The result
        // returns with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE to onActivityResult.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setFixAspectRatio(true)
                .setAspectRatio(1, 1)
                .start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registry is static and outlives this activity. Clearing it lets the next edit
        // session start with zero photos against the three-photo limit. The frame list and bitmaps
        // are released only in this same branch.
        if(ShapeRegistry.shapes.size() != 0){
            ShapeRegistry.shapes.clear();
            frameBitmaps.clear();
            sourceBitmap = null ;
            workingBitmap = null;
            photoSelected = false ;
            selectedShapeType = 0 ;
        }
    }
}
