/*
 * Contract for objects that bind their arguments onto a statement and expose a string key.
 */
package binding;

import statement.StatementBinder;

public interface ArgsBinder {
    void bindArgs(StatementBinder statement);

    String getKey();
}
