/*
 * An empty public class with no fields or methods, only the implicit default constructor.
 */
package com.dradevia.wknews.ui.bean;

public class MainListTest {
}
