package unnamed;

/**
 * Marker type of the receivers' and PageChangeListener's (outer, accessor) constructors; callers pass null.
 */
public class ReceiverAccessor {
}
