/*
 * Declares a package-private class with no fields or methods.
 */
package com.dradevia.wknews.util;

class EmptyStub {
}
