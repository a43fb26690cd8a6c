/*
 * Stores one high score as a four-byte integer in a record store named hiScore. Reading and
 * writing each open and close the store themselves, and any exception is swallowed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Rms {
	
	static RecordStore rmsHiScore;
	static String strHiScore = "hiScore";

	public static int getHiScore() {
		// Stays 0 when the store has no record or when any step throws.
		int s = 0;
		try {
			RecordStore store = RecordStore.openRecordStore(strHiScore, true);
			RecordEnumeration en = store.enumerateRecords(null, null, false);
			// Only the first record from the enumeration is read.
			if (en.hasNextElement()) {
				byte data[] = en.nextRecord();
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bin);

				s = din.readInt();

				din.close();
				bin.close();
			}
			en.destroy();
			store.closeRecordStore();
		} catch (Exception e) { 
		}
		return s;
	}
	
	public static void setHiScore(int s) {
		try {
			RecordStore store = RecordStore.openRecordStore(strHiScore, true);
			RecordEnumeration en = store.enumerateRecords(null, null, false);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
		    DataOutputStream dout = new DataOutputStream(bout);

		    dout.writeInt(s);
		    
		    byte[] data = bout.toByteArray();
		    // Deletes the existing record before adding the new one, so the store holds at most
		    // one record when writes succeed.
		    if (store.getNumRecords() > 0) store.deleteRecord(en.nextRecordId());
		    store.addRecord(data, 0, data.length);
		    
		    dout.close();
		    bout.close();
		    en.destroy();
		    store.closeRecordStore();
		} catch (Exception e) { 
		}
	}
	
}
