/*
 * Interface only: a single call moves the view to one of the numbered states.
 */
package com.taltevo.android.sdk.widget.statemachine;

/**
 * A view that shows one of several states: 0 disabled, 1 normal, 2 in progress.
 */
public interface IStateMachine {
    void updateState(int newState);
}
