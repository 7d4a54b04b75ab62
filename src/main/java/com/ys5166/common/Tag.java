/*
 * Empty marker interface; it declares nothing for implementers to supply.
 */
package com.ys5166.common;

public interface Tag {

}
