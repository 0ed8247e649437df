/*
 * Declares a public model class with no fields, methods or state.
 */
package com.lanrino.www.model;

public class Bookmarked {
}
