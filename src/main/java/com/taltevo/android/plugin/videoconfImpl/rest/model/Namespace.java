/*
 * Plain holder for one namespace entry, with public name and id strings and no behavior.
 */
package com.taltevo.android.plugin.videoconfImpl.rest.model;

public class Namespace {

    public String name;
    public String namespaceId;
}
