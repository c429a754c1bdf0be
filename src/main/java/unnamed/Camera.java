/*
 * Keeps the saved game state in static fields and moves it to and from one record of the record
 * store. save writes an int, then one boolean per stage, then the music flag, and load reads them
 * back in that same order, so the two methods must change together. Errors in either method are
 * printed and not thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** The game's saved state, kept in one record. */
public final class Camera
{
	public static int		currentStage	= 0;
	/** Only the first stage is open at first. */
	public static boolean[]	stageOpen		= { true, false, false, false, false };
	public static boolean	musicOn			= true;

	private static final String	STORE	= "camera";

	/** Reads the saved record; with none saved yet the values stay as they are. */
	public static void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// Record ids start at 1, so the only record ever added is record 1, and both methods
			// rely on this.
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				currentStage = in.readInt();
				// The loop length comes from stageOpen.length. If the array size changes, an older
				// record no longer matches, and the failed read is printed and caught.
				for (int i = 0; i < stageOpen.length; ++i) {
					stageOpen[i] = in.readBoolean();
				}
				musicOn = in.readBoolean();
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(currentStage);
			for (int i = 0; i < stageOpen.length; ++i) {
				out.writeBoolean(stageOpen[i]);
			}
			out.writeBoolean(musicOn);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// An existing record is overwritten in place, so the store never holds more than the
			// one record.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, record, 0, record.length);
			}
			else {
				store.addRecord(record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
