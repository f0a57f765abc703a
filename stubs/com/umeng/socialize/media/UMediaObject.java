package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * What a share carries: an image or a whole content.
 */
public interface UMediaObject {
}
