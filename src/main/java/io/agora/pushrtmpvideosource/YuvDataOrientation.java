/*
 * Frame orientation; joinChannel chooses resolution and profile flag from it.
 */
package io.agora.pushrtmpvideosource;

public enum YuvDataOrientation {
  LANDSCAPE,
  PORTRAIT
}
