/*
 * Deletes a service address from a DeleteServiceAddressCommand. The request also carries a
 * ServiceInfoItem so whoever handles the result can tell which item it was.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.android.modual.address4service.ServiceInfoItem;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.DeleteServiceAddressCommand;

public class DeleteServiceAddressRequest extends RestRequestBase {

    /**
     * Set by the caller through setServiceInfoItem and read back through getItem; it is not part
     * of what gets sent.
     */
    private ServiceInfoItem item;

    public DeleteServiceAddressRequest(Context context, DeleteServiceAddressCommand command) {
        super(context, command);
        setApi("/address/deleteServiceAddress");
    }

    public void setServiceInfoItem(ServiceInfoItem item){
        this.item = item;
    }

    public ServiceInfoItem getItem(){
        return this.item;
    }
}
