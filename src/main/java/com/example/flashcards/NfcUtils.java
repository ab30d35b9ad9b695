/*
 * Builds an NDEF record of MIME type from the type string as ASCII bytes, an empty id and the
 * payload as given.
 */
package com.example.flashcards;

import android.nfc.NdefRecord;

import java.nio.charset.Charset;

public class NfcUtils {

	// the MIME-type record carrying the shared payload
	public static NdefRecord createRecord(String mimeType, byte[] payload) {
		byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
		return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
	}
}
