/*
 * Holds the save record as 25 ints, with slot 24 holding a CRC32 of slots 0 to 23. Defaults are
 * zero except slots 20, 21 and 22, which are set to 5, 1 and 3.
 */
package com.garlaza.powerhockey;

import java.util.zip.CRC32;

public final class SaveData {
	
	public int[] values;
	
	public SaveData() {
		values = new int[25];
		for(int i = 0; i < values.length; i++)
			values[i] = 0;
		
		values[21] = 1;
		values[22] = 3;
		values[20] = 5;
	}
	
	/**
	 * One-based: getValue(1) returns values[0].
	 */
	public int getValue(int counter) { return values[counter-1]; }
	
	public boolean verifyChecksum() {
		if(values.length < 25)
			return false;
		
		CRC32 checksum = new CRC32();
		checksum.reset();
		for(int i = 0; i < 24; i++)
			checksum.update(values[i]);
		
		// Clamped after the checksum is taken, so clamping never changes the verdict; a stored 2
		// in slot 20 becomes 5.
		values[20] = Math.max(5, values[20]);
		values[21] = Math.max(1, values[21]);
		values[22] = Math.max(3, values[22]);
		
		// The last slot holds the checksum of all slots before it
		return values[24] == (int)checksum.getValue();
	}

}
