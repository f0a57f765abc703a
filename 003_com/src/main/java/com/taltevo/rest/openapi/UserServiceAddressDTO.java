package com.taltevo.rest.openapi;

public class UserServiceAddressDTO {
}
