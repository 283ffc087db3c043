/*
 * Writes back the header and the two strings with no chunk records, matching the layout open
 * expects when flag value 2 is set.
 */
package com.elnoren.download.book.index;

import java.io.IOException;

class SimpleDownloadIndex extends BookProtocolLoader {
	@Override
	void writeIndex() throws IOException {
		indexStream.seek(0L);

		indexStream.writeLong(offset);
		indexStream.writeInt(counter.get());
		indexStream.writeInt(threadCount);

		indexStream.seek(256L);
		indexStream.writeUTF(title);
		indexStream.writeUTF(subtitle);
	}
}
