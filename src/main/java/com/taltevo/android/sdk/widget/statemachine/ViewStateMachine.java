/*
 * Records an integer state for each view in a map, enables or disables the view to match, and then
 * notifies an optional listener. State 0 disables the view; every other value enables it. A view
 * that never passed through updateState reports state 1.
 */
package com.taltevo.android.sdk.widget.statemachine;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewStateMachine implements IState {
    /**
     * Entries are only added or overwritten, never removed, so every view passed in stays
     * referenced by this map.
     */
    private Map<View, Integer> mStateMap;
    private OnStateChangedListener mOnStateChangedListener;

    public ViewStateMachine(OnStateChangedListener onStateChangedListener) {
        mStateMap = new HashMap<>();
        mOnStateChangedListener = onStateChangedListener;
    }

    @Override
    public void updateState(View view, int state) {
        // A null view is ignored entirely: nothing is stored, no enabled flag changes and the
        // listener is not called.
        if (view != null) {
            mStateMap.put(view, state);
            switch (state) {
                case 0:
                    // update view state
                    view.setEnabled(false);
                    break;
                case 2:
                    // update view state
                    view.setEnabled(true);
                    break;
                default:
                    view.setEnabled(true);
                    break;
            }
            // The listener runs after setEnabled, so it already sees the view's new enabled flag.
            if (mOnStateChangedListener != null) {
                mOnStateChangedListener.onStateChage(view, state);
            }
        }
    }

    public OnStateChangedListener getOnStateChangedListener() {
        return mOnStateChangedListener;
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.mOnStateChangedListener = onStateChangedListener;
    }

    @Override
    public int getState(View view) {
        if (view != null && mStateMap.get(view) != null) {
            return mStateMap.get(view);
        }
        // Fallback for a null view or one with no stored state.
        return 1;
    }

    public interface OnStateChangedListener {
        void onStateChage(View view, int newState);
    }
}
