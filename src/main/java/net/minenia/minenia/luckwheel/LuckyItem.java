package net.minenia.minenia.luckwheel;

/**
 * One slice of the {@link LuckyWheelView}.
 */
public class LuckyItem {

    /** Label drawn in the slice. */
    public String text;

    /** Drawable resource id of the icon drawn in the slice. */
    public int icon;

    /** ARGB colour of the slice. */
    public int color;
}
