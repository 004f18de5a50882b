package lorsalor.handwallet;

/**
 * Static helpers shared by every screen: logging, toasts, preferences, dates, formatting.
 */
public class GeneralFunctions {
}
