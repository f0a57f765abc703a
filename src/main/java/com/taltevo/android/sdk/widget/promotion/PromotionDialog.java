/*
 * Holds only the nested callback interface; the class itself has no state or behavior.
 */
package com.taltevo.android.sdk.widget.promotion;

import com.taltevo.rest.messaging.MessageDTO;

/**
 * The promotion pages' click callback: PromotionAdapter hands the tapped page's message to it.
 */
public class PromotionDialog {

    public interface OnPromotionClicked {
        void onClicked(MessageDTO messageDTO);
    }
}
