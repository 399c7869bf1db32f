/*
 * Persists string settings in one device record store, each setting held in a record "#key#value".
 * Every call opens the store, creating it if it is absent, and closes it before returning, so the
 * static rs holds a handle only during a call. getValue and setValue both scan records 1 through
 * the record count. setValue rewrites matching records in place and falls back to insertRecord to
 * add a new one when nothing matched.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Storage {

	private static RecordStore rs = null;

	private Storage() {
	}

	// Values are stored as records of the form "#key#value".
	public static String getValue(String key) {
		String result = "0";

		try {
			rs = RecordStore.openRecordStore("BloglinesConfiguration", true);

			for (int i = 1; i <= rs.getNumRecords(); ++i) {
				// The # on both sides keeps level_lock1 from matching a record for level_lock12.
				// If several records match, the last one scanned wins; if none match, the result
				// stays "0".
				String findStr = new String("#" + key + "#");
				byte[] raw = rs.getRecord(i);
				String record = new String(raw);
				if (record.indexOf(findStr) >= 0) {
					result = record.substring(record.indexOf(findStr) + findStr.length());
				}
			}

			rs.closeRecordStore();
			System.out.println("GET " + key + " -> " + result);
			return result;
		} catch (RecordStoreException e) {
			return result;
		}
	}

	public static String setValue(String key, String value) {
		System.out.println("SET " + key + " -> " + value);
		String result = "";

		try {
			rs = RecordStore.openRecordStore("BloglinesConfiguration", true);

			for (int i = 1; i <= rs.getNumRecords(); ++i) {
				String findStr = new String("#" + key + "#");
				byte[] raw = rs.getRecord(i);
				String record = new String(raw);
				// Every matching record is rewritten, so duplicate records all receive the new
				// value.
				if (record.indexOf(findStr) >= 0) {
					String cStr = new String("#" + key + "#" + value);
					result = cStr;
					rs.setRecord(i, cStr.getBytes(), 0, cStr.getBytes().length);
				}
			}

			rs.closeRecordStore();
			// no existing record was updated, so add a new one
			if (result == "") {
				insertRecord(key, value);
			}

			return "";
		} catch (RecordStoreException e) {
			return e.getMessage();
		}
	}

	private static String insertRecord(String key, String value) {
		try {
			rs = RecordStore.openRecordStore("BloglinesConfiguration", true);
			String cStr = new String("#" + key + "#" + value);
			// The store was closed by setValue, so it is reopened here just for the append.
			rs.addRecord(cStr.getBytes(), 0, cStr.getBytes().length);
			rs.closeRecordStore();
			return "";
		} catch (RecordStoreException e) {
			return e.getMessage();
		}
	}
}
