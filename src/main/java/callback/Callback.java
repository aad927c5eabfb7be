/*
 * A no-argument action with no result, run by its holder.
 */
package callback;

public interface Callback {
    void call();
}
