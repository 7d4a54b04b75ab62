/*
 * Holds the settings that NormalActionbar.configActionbar applies: title text or title string id,
 * left icon id, a listener for the left icon and left text, and top padding. Values are set
 * through the chained Build, and build() copies them into a new config whose fields have only
 * getters.
 */
package com.obrilor.video.widget.actionbar;

import android.view.View;

public class ActionbarConfig {
    /**
     * Copies each field, so later changes to the builder do not affect configs already built; the
     * listener object itself is shared.
     */
    private ActionbarConfig(Build build) {
        this.title = build.title;
        this.titleId = build.titleId;
        this.leftImageId = build.leftImageId;
        this.onLeftClickListener = build.onLeftClickListener;
        this.paddingTop = build.paddingTop;
    }

    public String getTitle() {
        return title;
    }
    public int getTitleId() {
        return titleId;
    }
    public int getLeftImageId() {
        return leftImageId;
    }
    public View.OnClickListener getOnLeftClickListener() {
        return onLeftClickListener;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    private String title;
    /**
     * Zero means unset: configActionbar then keeps the plain title, and a zero leftImageId hides
     * the left icon.
     */
    private int titleId;
    private int leftImageId;
    private View.OnClickListener onLeftClickListener;
    private int paddingTop;

    public static class Build{
        private String title;
        private int titleId;
        private int leftImageId;
        private View.OnClickListener onLeftClickListener;
        private int paddingTop;

        public Build setTitle(String title) {
            this.title = title;
            return this;
        }

        public Build setLeftImageId(int leftImageId) {
            this.leftImageId = leftImageId;
            return this;
        }

        public Build setOnLeftClickListener(View.OnClickListener onLeftClickListener) {
            this.onLeftClickListener = onLeftClickListener;
            return this;
        }

        public Build setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * Each call returns a new config holding the builder's values at that moment.
         */
        public ActionbarConfig build() {
            return new ActionbarConfig(this);
        }
    }
}
