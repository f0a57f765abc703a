package com.taltevo.techpark.expansion;

import com.taltevo.rest.RestResponseBase;

public class EntryListEnterpriseDetailsRestResponse extends RestResponseBase {
}
