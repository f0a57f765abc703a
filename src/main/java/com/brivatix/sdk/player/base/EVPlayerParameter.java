/*
 * Built through Builder, so the value cannot change once the player holds it.
 */
package com.brivatix.sdk.player.base;

/** How a stream is played: live, or recorded (video on demand). */
public class EVPlayerParameter {

    private final boolean live;

    private EVPlayerParameter(boolean live) {
        this.live = live;
    }

    public boolean isLive() {
        return live;
    }

    public static class Builder {

        /**
         * Defaults to false, so a stream is on demand unless setLive(true) is called.
         */
        private boolean live;

        public Builder setLive(boolean live) {
            this.live = live;
            return this;
        }

        public EVPlayerParameter build() {
            return new EVPlayerParameter(live);
        }
    }
}
