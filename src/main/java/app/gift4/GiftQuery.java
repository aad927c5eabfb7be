/*
 * Plain option holder whose defaults are available true, expired and hidden false, and limit 1.
 */
package app.gift4;

@SuppressWarnings("unused")
public final class GiftQuery {
    public boolean unclaimedOnly;
    public boolean available = true;
    public boolean expired = false;
    public boolean hidden = false;
    public int limit = 1;

}
