package ads;

/**
 * Ad formats a screen asks for.
 */
public enum AdType {
    BANNER
}
