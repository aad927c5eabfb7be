package app.inset;

/**
 * Told when a TranslucentBarLinearLayout receives new window insets.
 */
public interface InsetsListener {
    /**
     * No arguments: the listener learns only that the insets changed.
     */
    void onInsetsChanged();
}
