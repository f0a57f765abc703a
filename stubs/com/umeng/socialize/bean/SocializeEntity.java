package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * What the share service tells of a share; the stand-in tells nothing.
 */
public class SocializeEntity {
}
