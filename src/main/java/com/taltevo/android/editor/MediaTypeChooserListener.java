/*
 * Click handler for the chooser view that opens the document picker through EditFile.getDocument;
 * clicks from views with any other id do nothing.
 */
package com.taltevo.android.editor;

import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;

class MediaTypeChooserListener extends MildClickListener {

    final EditFile editFile;

    MediaTypeChooserListener(EditFile file) {
        editFile = file;
    }

    @Override
    public void onMildClick(View v) {
        switch (v.getId()) {
            case R.id.media_type_chooser:
                editFile.getDocument();
                break;
        }
    }
}
