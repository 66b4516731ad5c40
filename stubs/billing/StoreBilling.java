package billing;

/**
 * Stand-in for the app store's billing service, which cannot be had here: it reports the premium
 * purchase as not made. Nothing in the program marks it made.
 */
public final class StoreBilling {

    private static boolean purchased = false;

    public static boolean isPurchased() {
        return purchased;
    }
}
