/*
 * Holds two nullable Longs, type and parentId, and a displayType String, all public and mutable.
 */
package com.taltevo.rest.common;

/**
 * Action data of a service-alliance launch pad item; callers read its fields directly.
 */
public class ServiceAllianceActionData2 {

    public Long type;
    public Long parentId;
    public String displayType;
}
