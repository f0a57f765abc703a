/*
 * Compares Res's lookups by name against the generated R constants for a layout, a string, a style
 * and an id. It also inflates the named layout to check that the named view is in it and holds the
 * expected text. Names that do not exist must give 0.
 */
package com.taltevo.android.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Res finds the resource that R names, by its name, so the screens that look their layouts and
 * views up by name get the same ones; an unknown name gives 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResTest {

    @Test
    public void findsResourcesByName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.dialog_input, Res.layout(context, "dialog_input"));
        assertEquals(R.string.button_cancel, Res.string(context, "button_cancel"));
        assertEquals(R.style.bottom_dialog_anim, Res.style(context, "bottom_dialog_anim"));

        // Inflating with a null parent is enough to find tv_cancel, whose text must equal the
        // button_cancel string.
        View view = LayoutInflater.from(context).inflate(Res.layout(context, "dialog_input"), null);
        TextView cancel = (TextView) view.findViewById(Res.id(context, "tv_cancel"));
        assertNotNull(cancel);
        assertEquals(context.getString(R.string.button_cancel), cancel.getText().toString());
    }

    @Test
    public void unknownNameGivesZero() {
        Context context = RuntimeEnvironment.getApplication();
        // The test expects 0 for an unknown name, whatever the resource type.
        assertEquals(0, Res.layout(context, "no_such_layout"));
        assertEquals(0, Res.id(context, "no_such_id"));
    }
}
