/*
 * Runs ContactsUtil.parseContactBySection on a fixed list and checks the key order of the
 * resulting map and the order within one section. It then builds a SectionSelectView with two
 * levels of organizations and lays out its RecyclerView so the first column's entries exist.
 * Finally it clicks one entry and checks the listener's report, the new selection index and that
 * the second level is gone.
 */
package com.taltevo.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.contacts.widget.module.ContactSectionList;
import com.taltevo.android.contacts.widget.view.SectionSelectView;
import com.taltevo.rest.organization.OrganizationTreeDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Contact lists: contacts are grouped by section in the order the sections first appear, each
 * section sorted by name; in the organization picker, choosing an entry tells the screen the new
 * and the old choice and drops the deeper levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactsTest {

    /**
     * The order key is set to the display name, so sorting by either gives the same order here,
     * and a null name also gives a null key.
     */
    private static Contact contact(long id, String section, String name) {
        Contact c = new Contact();
        c.setId(id);
        c.setSection(section);
        c.setDisplayName(name);
        c.setOrderKey(name);
        return c;
    }

    @Test
    public void contactsAreGroupedBySectionAndSortedByName() {
        // The sections appear as B, A, B, B, so ordering by first appearance puts B before A even
        // though A sorts first.
        List<Contact> contacts = Arrays.asList(contact(1, "B", "Bob"), contact(2, "A", "Ann"),
                contact(3, "B", "Barry"), contact(4, "B", null));
        Map<String, List<Contact>> map = ContactsUtil.parseContactBySection(contacts);
        assertEquals(Arrays.asList("B", "A"), new ArrayList<>(map.keySet()));
        List<Contact> b = map.get("B");
        assertEquals("Barry", b.get(0).getDisplayName());
        assertEquals("Bob", b.get(1).getDisplayName());
        // The contact with a null name comes after the named ones in its section, and the sort
        // completes without an exception.
        assertNull(b.get(2).getDisplayName());
    }

    private static OrganizationTreeDTO org(long id, String name) {
        OrganizationTreeDTO dto = new OrganizationTreeDTO();
        dto.setOrganizationId(id);
        dto.setOrganizationName(name);
        return dto;
    }

    /**
     * Fills the public fields directly: the organizations of one level and the index already
     * selected in it.
     */
    private static ContactSectionList level(int selected, OrganizationTreeDTO... orgs) {
        ContactSectionList list = new ContactSectionList();
        list.dtoList = Arrays.asList(orgs);
        list.currentSelectedPosition = selected;
        return list;
    }

    @Test
    public void choosingAnOrganizationTellsTheOldChoiceAndDropsDeeperLevels() {
        Context context = RuntimeEnvironment.getApplication();
        SectionSelectView<OrganizationTreeDTO> view = new SectionSelectView<>(context);
        final List<String> told = new ArrayList<>();
        view.setRefreshSectionListener(new SectionSelectView.RefreshSectionListener<OrganizationTreeDTO>() {
            @Override
            public void refresh(OrganizationTreeDTO selected, OrganizationTreeDTO oldSelected) {
                told.add(selected.getOrganizationName() + "<-" + oldSelected.getOrganizationName());
            }
        });
        view.addSectionList(level(0, org(1, "Head office"), org(2, "Branch")));
        // This second level sits below the selection in the first level; choosing anew in the
        // first must remove it.
        view.addSectionList(level(0, org(11, "Sales"), org(12, "Support")));
        view.updateUI();

        RecyclerView recyclerView = view.getRecyclerView();
        // The RecyclerView creates its child views only on layout, so without these calls
        // getChildAt(0) would be null.
        recyclerView.measure(800, 600);
        recyclerView.layout(0, 0, 800, 600);
        // Each level is a column: a ScrollView wrapping a LinearLayout with one child per
        // organization.
        ScrollView firstColumn = (ScrollView) recyclerView.getChildAt(0);
        LinearLayout entries = (LinearLayout) firstColumn.getChildAt(0);
        assertEquals(2, entries.getChildCount());
        // Index 1 is "Branch", while index 0 was the selected entry.
        entries.getChildAt(1).performClick();

        // The listener is called once, with the new choice first and the previous one second.
        assertEquals(Arrays.asList("Branch<-Head office"), told);
        assertEquals(1, view.getItem(0).currentSelectedPosition);
        // getItem(1) returns null, which shows the deeper level was dropped and not just left
        // unselected.
        assertNull(view.getItem(1));
    }
}
