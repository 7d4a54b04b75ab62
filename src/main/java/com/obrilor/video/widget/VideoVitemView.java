/*
 * An empty class with no fields, methods or state.
 */
package com.obrilor.video.widget;

public class VideoVitemView {
}
