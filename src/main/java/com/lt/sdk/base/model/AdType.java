/*
 * The three ad types the lt layer names; other ey types leave AdParams.type null.
 */
package com.lt.sdk.base.model;

public enum AdType {
    Banner,
    Inters,
    Video
}
