/*
 * Holds the application identifier that MediaManager passes when it creates the RTC engine.
 */
package io.agora.pushrtmpvideosource;

public interface Constants {
    String APP_ID         = "YOUR_AGORA_APP_ID";

}
