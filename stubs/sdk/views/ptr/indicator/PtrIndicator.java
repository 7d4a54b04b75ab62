// Stand-in for ultra-pull-to-refresh (renamed views.ptr), written from this app's callers.
// Tracks the finger and the header's offset from the top (the "position").
package views.ptr.indicator;

public class PtrIndicator {
    private float mLastX;
    private float mLastY;
    private float mPressX;
    private float mOffsetX;
    private float mOffsetY;
    private int mCurrentPos = 0;
    private int mLastPos = 0;
    private boolean mUnderTouch = false;

    public void onPressDown(float x, float y) {
        mUnderTouch = true;
        mPressX = x;
        mLastX = x;
        mLastY = y;
    }

    /** Records one finger move; getOffsetY() then gives its vertical step. */
    public void onMove(float x, float y) {
        mOffsetX = x - mLastX;
        mOffsetY = y - mLastY;
        mLastX = x;
        mLastY = y;
    }

    public void onRelease() {
        mUnderTouch = false;
    }

    public boolean isUnderTouch() {
        return mUnderTouch;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    /** Horizontal distance from the press point. */
    public float getDistanceX() {
        return mLastX - mPressX;
    }

    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }
}
