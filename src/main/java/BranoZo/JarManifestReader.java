package BranoZo;

import java.io.IOException;

public class JarManifestReader extends ArchiveReader {
	private byte[] Magic;
	private String ManifestText = "";
	private void initClassMagic()
	{
		Magic = new byte[4];
		Magic[0] = (byte)0xfe;
		Magic[1] = (byte)0xca;
		Magic[2] = (byte)0x00;
		Magic[3] = (byte)0x00;
	}

	public JarManifestReader(Object container, Object useFrame) {
		super(container, useFrame);
		initClassMagic();
		this.setEncoding("UTF-8");
		if (container instanceof Http3Frame) {
			frame  = (Http3Frame) container;
		}
	}
	
	/**
	 * The text of the manifest that replaces the archive's MANIFEST.MF entry.
	 */
	public String getManifestText() {
		return ManifestText;
	}
	
	/**
	 * The text of the manifest that replaces the archive's MANIFEST.MF entry.
	 */
	public void setManifestText(String value) throws ArchiveException {
		// Rejected with error 125 while state is 2.
		if (state == 2) {
			fail(125, "Component is busy.");
		}
		ManifestText = convert(value);
	}

	protected void addEntry() {
		entries.add(new JarEntry());
	}

	/**
	 * Read the Jar archive.
	 */
	public void load() throws ArchiveException {
		super.load();
		// Cleared first, so it stays empty when there is no manifest entry.
		ManifestText = "";
		// Takes the first entry named META-INF/MANIFEST.MF, compared in upper case, with or
		// without a leading slash.
		for (int x = 0; x <  entries.size();x++) {
			String s = entries.elementAt(x).getFileName().toUpperCase();
			if (s.equals("META-INF/MANIFEST.MF") || s.equals("/META-INF/MANIFEST.MF")) {
				this.ManifestText = entries.elementAt(x).getContent();
				break;
			}
		}
	}
	
	/**
	 * Copies the given entry of an archive file.
	 * @param EntryIndex The index of the entry to process.
	 */
	protected void processEntry(int EntryIndex) throws ArchiveException {
		String s = entries.elementAt(EntryIndex).getFileName().toUpperCase();
		boolean isManifest = (s.equals("META-INF/MANIFEST.MF") || s.equals("/META-INF/MANIFEST.MF"));
		// The entry is copied as is unless it is the manifest, replacement text is set and the
		// reader is not closed.
		if (!isManifest || ManifestText.equals("") || closed) {
			super.processEntry(EntryIndex);
			return;
		}
		
		try {
			copyEntry(entries.elementAt(EntryIndex).getContent(), ManifestText, directory.offsetOf(EntryIndex), directory.entryAt(EntryIndex).getRawName(), EntryIndex, entries.elementAt(EntryIndex).getAttributes());
		} catch (IOException e) {
			handleError(e);
		}
	}
	
	public void reset() throws ArchiveException {
		super.reset();
		// Clears the replacement text and restores UTF-8 after the base reset.
		setManifestText("");
		setEncoding("UTF-8");
	}
}
