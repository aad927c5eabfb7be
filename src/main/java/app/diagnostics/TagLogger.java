package app.diagnostics;

/**
 * The log tag an app.log.Logger writes under.
 */
public final class TagLogger {
    public final String tag;

    /**
     * The tag is fixed when the logger is made.
     */
    public TagLogger(String tag) {
        this.tag = tag;
    }
}
