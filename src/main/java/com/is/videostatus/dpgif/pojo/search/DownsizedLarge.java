package com.is.videostatus.dpgif.pojo.search;

/**
 * A rendition that the app does not read.
 */
public class DownsizedLarge {
}
