// Stand-in for google flexbox-layout (android.support flavour), written from this app's callers.
package com.google.android.flexbox;

public interface AlignItems {
    int STRETCH = 4;
}
