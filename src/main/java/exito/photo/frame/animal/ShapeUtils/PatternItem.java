package exito.photo.frame.animal.ShapeUtils;

/** A tileable pattern that text can be filled with. */
public class PatternItem {
    private final int resourceId;

    public PatternItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
