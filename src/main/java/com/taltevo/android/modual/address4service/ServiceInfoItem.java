/*
 * Copies one server service-address record into plain public fields, which the address list screen
 * shows and hands back to its caller.
 */
package com.taltevo.android.modual.address4service;

import com.taltevo.rest.openapi.UserServiceAddressDTO;

/**
 * 服务地址列表的一项：联系人、手机号和地址。
 */
public class ServiceInfoItem {

    public Long id;
    public String name;
    public String cellphone;
    public String address;

    public ServiceInfoItem(UserServiceAddressDTO dto) {
        id = dto.getId();
        name = dto.getUserName();
        cellphone = dto.getContactToken();
        address = dto.getAddress();
    }
}
