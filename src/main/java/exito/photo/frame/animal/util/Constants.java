package exito.photo.frame.animal.util;

import exito.photo.frame.animal.R;

/**
 * Fixed values: the folder creations are saved in, the text shared with them, and the drawables
 * of the clip-art sets and the photo shapes.
 */
public class Constants {
    /** Folder under external storage that saves go to and the creations list reads. */
    public static final String FOLDER_NAME = "AnimalPhotoFrame";
    public static final String SHARE_TEXT = "Made with Animal Photo Frame";

    public static Integer[] clipArtSet1 = {R.drawable.clipart1a, R.drawable.clipart1b};
    public static Integer[] clipArtSet2 = {R.drawable.clipart2a, R.drawable.clipart2b};
    public static Integer[] clipArtSet3 = {R.drawable.clipart3a, R.drawable.clipart3b};
    public static Integer[] clipArtSet4 = {R.drawable.clipart4a, R.drawable.clipart4b};
    public static Integer[] clipArtSet5 = {R.drawable.clipart5a, R.drawable.clipart5b};
    public static Integer[] clipArtSet6 = {R.drawable.clipart6a, R.drawable.clipart6b};
    public static Integer[] clipArtSet7 = {R.drawable.clipart7a, R.drawable.clipart7b};
    public static Integer[] clipArtSet8 = {R.drawable.clipart8a, R.drawable.clipart8b};

    /** Masks a photo is cut to; mask 0 is fully opaque, so a new photo starts whole. */
    public static Integer[] shapeMaskIds = {R.drawable.shape0, R.drawable.shape1,
            R.drawable.shape2, R.drawable.shape3};
    /** The shape list shows each mask itself as its thumbnail. */
    public static Integer[] shapeThumbIds = shapeMaskIds;
}
