package com.elneza.cutlerhammer.VistaMessageService.Util;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class VMSResources {
    public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources"; //$NON-NLS-1$

    public static final String MESSAGE_SERVICE_BUNDLE = "VistaMessageService"; //$NON-NLS-1$

    /**
     * Each Hashtable call is synchronized, but lookup and insert are separate. Concurrent first
     * requests may each load a bundle, and the later put replaces the earlier one.
     */
    private static java.util.Hashtable allBundles = new java.util.Hashtable();

    public static String getProperty(Localizer aLocalizer, String aProperty) throws MissingResourceException {
        /* fetch the ResourceBundle for the locale matching the passed-in
         * argument(s) */
        ResourceBundle bundle =
            getBundleForLocale(
                new Locale(aLocalizer.getLanguage(), aLocalizer.getCountry()));
        /* pass the argument to the ResourceBundle and return the result */
        return bundle.getString(aProperty);
    }

    private static ResourceBundle getBundleForLocale(Locale aLocale)
        throws MissingResourceException {
        ResourceBundle bundle;
        /* define the bundle key and try and retrieve it from the cache */
        String bundleCacheKey = getBundleCacheKey(aLocale);
        bundle = (ResourceBundle) allBundles.get(bundleCacheKey);
        /* if we haven't been cached do a getBundle */
        if (bundle == null) {
            try {
                bundle = ResourceBundle.getBundle(
                        MESSAGE_SERVICE_BUNDLE,
                        aLocale);
            } catch (Exception e) {
                VMSLogger.warn(CLASS_NAME + ".getBundleForLocale()", e);
                // Any load failure is logged and rethrown as MissingResourceException carrying the
                // cache key.
                throw new MissingResourceException("VistaMessageService Error: Cannot find " + bundleCacheKey + "!", "ResourceUtils", bundleCacheKey);
            }
            /*put the newly built bundle into the cache */
            allBundles.put(bundleCacheKey, bundle);
        }
        return bundle;
    }

    /**
     * Get the properties file key for a ResourceBundle.
     *
     * @param aLocale The user's locale
     * @return String
     */
    private static String getBundleCacheKey(final Locale aLocale) {
        /* construct a string of the bundle name and the language */
        StringBuffer sb;
        sb = new StringBuffer(MESSAGE_SERVICE_BUNDLE);
        // Example: the locale en_US gives "VistaMessageService_en_US".
        sb.append("_").append(aLocale.getLanguage()).append("_").append(aLocale.getCountry());
        return sb.toString();
    }

    /**
     * Add a bundle to the resource bundle collection cache.
     *
     * @param b the ResourceBundle to put into the cache
     * @param aMsBundle the MS bundle key
     * @param aLocale the user's locale
     */
    private static void putBundle(
        final ResourceBundle b,
        final String aMsBundle,
        final Locale aLocale) {
        String bundleCacheKey = getBundleCacheKey(aLocale);
        allBundles.put(bundleCacheKey, b);
    }
}
