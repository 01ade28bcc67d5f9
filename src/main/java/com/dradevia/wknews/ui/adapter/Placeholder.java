/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dradevia.wknews.ui.adapter;

class Placeholder {

}
