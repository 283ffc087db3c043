/*
 * Holds a chunk's atomic downloaded counter alongside its plain total.
 */
package com.elnoren.download.book.index;

import java.util.concurrent.atomic.AtomicInteger;

class ChunkInfo {
    AtomicInteger downloaded;
    int total;
}
