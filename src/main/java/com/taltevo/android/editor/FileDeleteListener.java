/*
 * Click handler for a file row's delete button that asks the owning EditFile to remove the
 * attachment stored under its key.
 */
package com.taltevo.android.editor;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;

class FileDeleteListener extends MildClickListener {

    final EditFile editFile;
    final int key;

    FileDeleteListener(EditFile file, int key) {
        editFile = file;
        this.key = key;
    }

    @Override
    public void onMildClick(View v) {
        editFile.removeFile(key);
    }

}
