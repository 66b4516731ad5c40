package u6;

/**
 * Ad formats a screen asks for.
 */
public enum AdType {
    BANNER
}
