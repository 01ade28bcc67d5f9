/*
 * Offers a lazily created shared instance with helpers that substitute a default for a null or
 * empty string: valueOrZero gives "0" and valueOrEmpty gives "", so valueOrZero(null) is "0" and
 * valueOrZero("5") is "5".
 */
package com.dradevia.wknews.util;

public class DefaultValues {
    private static DefaultValues instance = null;
    private final char placeholderChar;

    public static DefaultValues getInstance() {
        if (instance == null) {
            synchronized (DefaultValues.class) {
                if (instance == null) {
                    instance = new DefaultValues();
                }
            }
        }
        return instance;
    }

    public DefaultValues() {
        placeholderChar='*';
    }

    public String valueOrZero(String value) {
        return (value == null || value.equals("")) ? "0" : value;
    }
    public String valueOrEmpty(String value) {
        return (value == null || value.equals("")) ? "" : value;
    }
}
