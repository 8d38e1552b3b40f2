package net.minenia.minenia.util;

/**
 * SlideButtonListener provides a hook for triggering action when a user slides
 * the button.
 */
public interface SlideButtonListener {

    /**
     * Called when the user slides the button. It passes no data about the slide.
     */
    public void handleSlide();
}
