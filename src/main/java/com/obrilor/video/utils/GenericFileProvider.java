/*
 * Subclasses FileProvider without adding behaviour; all logic comes from the support library.
 */
package com.obrilor.video.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider  {

}
