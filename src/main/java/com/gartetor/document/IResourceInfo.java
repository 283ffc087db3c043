/*
 * Declares no methods; RssCataInfo and RssChannelInfo implement it as a shared marker type.
 */
package com.gartetor.document;

public interface IResourceInfo {
}
