/*
 * Writes back the whole index in the order open reads it: the header, the two strings at byte 256,
 * and one downloaded and total pair for each chunk.
 */
package com.elnoren.download.book.index;

import java.io.IOException;

class ChunkedDownloadIndex extends BookProtocolLoader {
    ChunkInfo[] chunks = new ChunkInfo[1];
    int chunkCount;

    @Override
    synchronized void writeIndex() throws IOException {
        indexStream.seek(0L);

        indexStream.writeLong(offset);
        indexStream.writeInt(counter.get());
        indexStream.writeInt(threadCount);

        indexStream.seek(256L);

        indexStream.writeUTF(title);
        indexStream.writeUTF(subtitle);

        for (int i = 0; i < chunkCount; ++i) {
            indexStream.writeInt(chunks[i].downloaded.get());
            indexStream.writeInt(chunks[i].total);
        }
    }
}
