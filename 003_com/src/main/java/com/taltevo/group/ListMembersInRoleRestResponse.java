package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;

public class ListMembersInRoleRestResponse extends RestResponseBase {
}
