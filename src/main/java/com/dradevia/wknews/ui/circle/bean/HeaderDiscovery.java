/*
 * Declares an empty class with no fields or methods.
 */
package com.dradevia.wknews.ui.circle.bean;

public class HeaderDiscovery {
}
