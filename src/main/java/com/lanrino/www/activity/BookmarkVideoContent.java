/*
 * Declares a public class with no fields, methods or state.
 */
package com.lanrino.www.activity;

public class BookmarkVideoContent {
}
