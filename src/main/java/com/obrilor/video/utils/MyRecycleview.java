/*
 * Declares an empty class with no fields or methods.
 */
package com.obrilor.video.utils;

public class MyRecycleview {
}
