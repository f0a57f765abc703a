/*
 * Fetches the user's contacts and, on a background task, turns them into a sorted display list
 * with section headers, saved through ContactUserCache.saveAll. Contacts are wrapped as rows and
 * sorted. A header row goes in before the first row of each new section, and every row is numbered
 * by its position. The anchor from the command is kept for callers through getRequestAnchor.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.cache.ContactUserCache;
import com.taltevo.android.contacts.ContactDisplayModual;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.user.ContactDTO;
import com.taltevo.rest.user.ListContactsCommand;
import com.taltevo.user.ListContactsRestResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 初始化通讯录
 */
public class ListContactsRequest extends RestRequestBase {

    private Long requestAnchor;


    public ListContactsRequest(Context context, ListContactsCommand cmd) {
        super(context, cmd);
        setApi("/user/listContacts");
        setResponseClazz(ListContactsRestResponse.class);

        // requestAnchor stays null when the command or its anchor is null.
        if(cmd != null && cmd.getAnchor() != null){
            this.requestAnchor = cmd.getAnchor();
        }
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        if (this.getRestResponse() == null) {
            return;
        }

        ListContactsRestResponse listContactsRestResponse = (ListContactsRestResponse) getRestResponse();
        // A missing response or contact list leaves the cache untouched.
        if (listContactsRestResponse.getResponse() == null || listContactsRestResponse.getResponse().getContacts() == null) {
            return;
        }

        final List<ContactDTO> list = listContactsRestResponse.getResponse().getContacts();

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object weakThiz, Object... params) {
                ArrayList<ContactDisplayModual> source = new ArrayList<ContactDisplayModual>();
                ArrayList<ContactDisplayModual> target = new ArrayList<ContactDisplayModual>();
                // convert to ContactDisplayModual
                if (list != null && list.size() > 0) {
                    for (ContactDTO dto : list) {
                        if (dto != null) {
                            // Null DTOs are skipped. The first constructor argument is 0 for
                            // contact rows and 1, further down, for section headers.
                            ContactDisplayModual modual = new ContactDisplayModual(0, dto);
                            source.add(modual);
                        }
                    }
                    // Sorting uses ContactDisplayModual's own ordering.
                    Collections.sort(source);

                    // group into sections
                    int sectionPosition = 0;
                    int listPosition = 0;
                    ArrayList<String> sections = new ArrayList<String>();
                    for (ContactDisplayModual modual : source) {
                        // section
                        if (!sections.contains(modual.getSection())) {
                            ContactDisplayModual section = new ContactDisplayModual(1, modual.getSection());
                            section.sectionPosition = sectionPosition++;
                            section.listPosition = listPosition++;
                            target.add(section);
                            sections.add(modual.getSection());
                        }

                        // Example: sorted rows in sections A, A, B give header A (section 0, list
                        // 0), row (0, 1), row (0, 2), header B (1, 3) and row (1, 4).
                        modual.sectionPosition = sections.indexOf(modual.getSection());
                        modual.listPosition = listPosition++;
                        target.add(modual);
                    }

                    // This is reached only when the reply has at least one entry; if every entry
                    // is null, an empty list is saved.
                    ContactUserCache.saveAll(ListContactsRequest.this.getContext(), target);
                }

                return null;
            }
        });
    }


    public Long getRequestAnchor() {
        return requestAnchor;
    }
}
