/*
 * Builds a LetterSectionsListView with one header view and an IndexBarView, and fills it through a
 * BaseSectionsAdapter over two sections kept in a LinkedHashMap. It then checks how flat positions
 * map to rows and sections. The adapter's positions count only rows. The index bar's positions are
 * list positions, which also count the header.
 */
package com.taltevo.android.sdk.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.lettersectionslistview.BaseSectionsAdapter;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionCell;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The letter-section list as the contact and region lists use it: rows of all sections follow
 * one another, and the index bar sends each letter to its section's first row, after the
 * header views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SectionsListTest {

    @Test
    public void indexLettersJumpToTheirSectionsFirstRow() {
        Context context = RuntimeEnvironment.getApplication();
        // LinkedHashMap keeps insertion order, so section 0 is A and section 1 is B in both the
        // adapter and the index bar.
        final Map<String, List<String>> rows = new LinkedHashMap<>();
        rows.put("A", Arrays.asList("Amy", "Ann", "Ava"));
        rows.put("B", Arrays.asList("Ben", "Bob"));
        final List<String> sections = new ArrayList<>(rows.keySet());

        LetterSectionsListView listView = new LetterSectionsListView(context);
        // The header is added before setAdapter and shifts every list position by one.
        listView.addHeaderView(new View(context));
        IndexBarView indexBar = new IndexBarView(context);
        listView.setIndexBarView(indexBar);
        BaseSectionsAdapter adapter = new BaseSectionsAdapter() {
            public int getSectionCount() { return sections.size(); }
            public int getCountForSection(int section) { return rows.get(sections.get(section)).size(); }
            public Object getItem(int section, int row) { return rows.get(sections.get(section)).get(row); }
            public boolean isRowEnabled(int section, int row) { return true; }
            // There is a single view type; each row gets a new TextView, and convertView is
            // ignored.
            public int getItemViewType(int section, int row) { return 1; }
            public int getViewTypeCount() { return 1; }
            public View getItemView(int section, int row, View convertView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText((String) getItem(section, row));
                return view;
            }
            // Each section header is a LetterSectionCell showing its letter.
            public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
                LetterSectionCell cell = new LetterSectionCell(parent.getContext());
                cell.setLetter(sections.get(section));
                return cell;
            }
        };
        listView.setAdapter(adapter);

        // getCount is 3 + 2 = 5, so section headers are not counted here.
        assertEquals(5, adapter.getCount());
        // Adapter position 3 is past A's three rows (0 to 2), so it is B's first row, Ben.
        assertEquals("Ben", adapter.getItem(3));
        // Adapter position 4 is Bob, the second row of section 1.
        assertEquals(1, adapter.getSectionForPosition(4));
        // one header view, then sections of 3 and 2 rows: the letters go to rows 1 and 4
        indexBar.setData(sections, rows, context);
        assertEquals(1, indexBar.getPositionForIndex(0));
        assertEquals(4, indexBar.getPositionForIndex(1));
        // getItemAtPosition takes list position 4, which is adapter position 3 once the header is
        // skipped, so the result is Ben again.
        assertEquals("Ben", listView.getItemAtPosition(indexBar.getPositionForIndex(1)));
    }
}
