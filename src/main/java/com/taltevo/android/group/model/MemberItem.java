/*
 * Row model pairing a type flag, GROUP or CHILD, with display text and a group member record.
 */
package com.taltevo.android.group.model;

import com.taltevo.rest.group.GroupMemberDTO;

public class MemberItem {

    public static final int GROUP = 0;
    public static final int CHILD = 1;

    public int type;
    public String text;
    public GroupMemberDTO groupMemberDTO;

    public MemberItem(){}

}
