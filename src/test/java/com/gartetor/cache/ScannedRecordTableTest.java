/*
 * Records a scanned book for one account, reads the record back and deletes it again. getAll
 * returns one map per row, and the book itself sits under the "resultInfo" key.
 */
package com.gartetor.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartetor.document.SearchResultInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannedRecordTableTest {

	@Test
	public void scannedBookIsRecordedForTheAccountAndDeleted() {
		ScannedRecordTable records = ScannedRecordTable.getInstance(RuntimeEnvironment.getApplication(), "reader@school.example");
		SearchResultInfo book = new SearchResultInfo();
		book.setSsnum("ss-10086");
		book.setTitle("围城");
		book.setAuthor("钱锺书");
		book.setIsbn("9787020090006");
		book.setDxid("000006873101");
		assertTrue(records.save(book));
		assertEquals(1, records.count());

		Map<String, Object> row = records.getAll().get(0);
		// The stored value has to be cast back to SearchResultInfo; the map gives no typed access.
		SearchResultInfo saved = (SearchResultInfo) row.get("resultInfo");
		assertEquals("围城", saved.getTitle());
		// The test expects getSsid on the stored book to return the value that was set with
		// setSsnum.
		assertEquals("ss-10086", saved.getSsid());

		// Deletion is keyed by the same ssnum, and afterwards the count must return to 0.
		assertTrue(records.deleteBySsnum(saved.getSsnum()));
		assertEquals(0, records.count());
	}
}
