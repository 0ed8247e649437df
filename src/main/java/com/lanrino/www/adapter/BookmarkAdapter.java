/*
 * Declares a public class with no fields, methods or state.
 */
package com.lanrino.www.adapter;

public class BookmarkAdapter {
}
