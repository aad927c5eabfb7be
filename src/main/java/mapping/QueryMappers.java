package mapping;

public final class QueryMappers {
    /** Maps a query result, such as a Cursor, to a value. */
    public interface Mapper {
        Object apply(Object input);
    }
}
