/*
 * Interface only: implementations store an int state for each view and read it back.
 */
package com.taltevo.android.sdk.widget.statemachine;

import android.view.View;

/**
 * Keeps a state for each of several views.
 */
public interface IState {
    void updateState(View view, int state);

    int getState(View view);
}
