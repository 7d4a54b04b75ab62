/*
 * The outer type only namespaces the serializable Address entry, which pairs a URL with a duration
 * that its setter parses from text.
 */
package com.obrilor.common.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class AggregateUrlListEntity implements Serializable {
    private static final long serialVersionUID = 7559555254466657456L;

    public static class Address implements Serializable {
        private static final long serialVersionUID = -2398016601108644694L;
        /**
         * url : aaa
         * duration : 1.111
         */

        private String url;
        private float duration;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Parses text into a float truncated to three decimals: "1.23456" becomes 1.234 and
         * "-1.2345" becomes -1.234, because DOWN rounds toward zero. Null, empty or unparseable
         * input leaves 0.
         */
        public void setDuration(String duration) {
            if (TextUtils.isEmpty(duration)) {
                this.duration = 0;
                return;
            }

            try {
                BigDecimal b = new BigDecimal(duration);
                this.duration = b.setScale(3, RoundingMode.DOWN).floatValue();
            } catch (Exception e) {
                this.duration = 0;
            }
        }

        public float getDuration() {
            return duration;
        }
    }

}
