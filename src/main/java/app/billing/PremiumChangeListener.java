package app.billing;

/**
 * Told when the user becomes premium or stops being premium.
 */
public interface PremiumChangeListener {
    void onPremiumChanged(boolean premium);
}
