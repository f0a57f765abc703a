package com.taltevo.android.contacts.groups;

/**
 * Holds a lookup table from Type ordinals to small case numbers, so switching on a Type keeps
 * working if constants are reordered.
 */
class ContactsMultiChooseActivity$2 {
    static final int[] $SwitchMap$com$taltevo$android$contacts$groups$ContactsMultiChooseActivity$Type =
            new int[ContactsMultiChooseActivity.Type.values().length];

    static {
        // Each entry is set separately so that a missing constant leaves only its own slot at zero
        // and does not stop the rest.
        try {
            $SwitchMap$com$taltevo$android$contacts$groups$ContactsMultiChooseActivity$Type[ContactsMultiChooseActivity.Type.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, leave its slot unmapped
        }
        try {
            $SwitchMap$com$taltevo$android$contacts$groups$ContactsMultiChooseActivity$Type[ContactsMultiChooseActivity.Type.SHARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime, leave its slot unmapped
        }
    }
}
