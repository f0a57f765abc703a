/*
 * Groups contacts into sections and builds the style object for a section index list.
 * parseContactBySection puts contacts into buckets by section key, keeps the order in which
 * sections first appear, and sorts each bucket by Contact's natural ordering. The other methods
 * fill a ContactSectionList with five colors, taken from app color resources, from explicit
 * values, or from an existing SectionList.
 */
package com.taltevo.android.contacts;

import android.content.Context;
import android.content.res.Resources;

import com.taltevo.android.R;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.contacts.widget.module.ContactSectionList;
import com.taltevo.android.contacts.widget.module.SectionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ContactsUtil {
    private static transient boolean[] $jacocoData;

    private static final String TAG = ContactsUtil.class.getSimpleName();

    static {
        $jacocoInit()[23] = true;
    }

    public ContactsUtil() {
        $jacocoInit()[0] = true;
    }

    /**
     * For example, contacts in sections B, A, B give the keys B then A, and the two B contacts
     * share one sorted list. An empty input gives an empty map. A null input throws
     * NullPointerException at the loop.
     */
    public static Map<String, List<Contact>> parseContactBySection(List<Contact> contacts) {
        // A LinkedHashMap keeps sections in the order they are first seen, so the map's iteration
        // order follows the input.
        Map<String, List<Contact>> map = new LinkedHashMap<String, List<Contact>>();
        $jacocoInit()[7] = true;
        $jacocoInit()[8] = true;
        for (Contact contact : contacts) {
            List<Contact> sectionContacts;
            $jacocoInit()[9] = true;
            // A section already in the map reuses its stored list, so each section key maps to
            // exactly one list.
            if (map.containsKey(contact.getSection())) {
                $jacocoInit()[10] = true;
                sectionContacts = map.get(contact.getSection());
                $jacocoInit()[11] = true;
            } else {
                sectionContacts = new ArrayList<Contact>();
                $jacocoInit()[12] = true;
                map.put(contact.getSection(), sectionContacts);
                $jacocoInit()[13] = true;
            }
            sectionContacts.add(contact);
            $jacocoInit()[14] = true;
        }
        Set<String> setKey = map.keySet();
        $jacocoInit()[15] = true;
        $jacocoInit()[16] = true;
        // Each list is sorted once, after all contacts are added, rather than on every insert. The
        // lists are sorted in place inside the map.
        for (String key : setKey) {
            $jacocoInit()[17] = true;
            List<Contact> sectionContacts = map.get(key);
            $jacocoInit()[18] = true;
            Collections.sort(sectionContacts);//contact overrides compareTo
            $jacocoInit()[19] = true;
        }
        $jacocoInit()[20] = true;
        return map;
    }

    /**
     * Uses the same resource color for default and selected text. It passes 0, a fully transparent
     * ARGB value, as the default item color.
     */
    public static ContactSectionList createSectionListRank1(Context context) {
        Resources resources = context.getResources();
        $jacocoInit()[1] = true;
        int listBackgroundColor = resources.getColor(R.color.sdk_color_001);
        $jacocoInit()[2] = true;
        int defaultTextColor = resources.getColor(R.color.sdk_color_008);
        $jacocoInit()[3] = true;
        int selectedItemColor = resources.getColor(R.color.sdk_color_003);
        $jacocoInit()[4] = true;
        int selectedTextColor = resources.getColor(R.color.sdk_color_008);
        $jacocoInit()[5] = true;
        ContactSectionList sectionList = createSectionList(listBackgroundColor, 0, defaultTextColor,
                selectedItemColor, selectedTextColor);
        $jacocoInit()[6] = true;
        return sectionList;
    }

    /**
     * The five arguments go into the fields of the same name, in parameter order, with no checks.
     */
    public static ContactSectionList createSectionList(int listBackgroundColor, int defaultItemColor,
                                                       int defaultTextColor, int selectedItemColor, int selectedTextColor) {
        ContactSectionList sectionList = new ContactSectionList();
        sectionList.listBackgroundColor = listBackgroundColor;
        sectionList.defaultItemColor = defaultItemColor;
        sectionList.defaultTextColor = defaultTextColor;
        sectionList.selectedItemColor = selectedItemColor;
        sectionList.selectedTextColor = selectedTextColor;
        $jacocoInit()[21] = true;
        return sectionList;
    }

    /**
     * Builds a new ContactSectionList holding only the five color fields of the given list. A null
     * argument throws NullPointerException.
     */
    public static ContactSectionList copyStyle(SectionList sectionList) {
        ContactSectionList contactSectionList = new ContactSectionList();
        contactSectionList.listBackgroundColor = sectionList.listBackgroundColor;
        contactSectionList.defaultItemColor = sectionList.defaultItemColor;
        contactSectionList.defaultTextColor = sectionList.defaultTextColor;
        contactSectionList.selectedItemColor = sectionList.selectedItemColor;
        contactSectionList.selectedTextColor = sectionList.selectedTextColor;
        $jacocoInit()[22] = true;
        return contactSectionList;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-5630872950456670484L, "com/taltevo/android/contacts/ContactsUtil", 24);
        $jacocoData = probes;
        return probes;
    }
}
