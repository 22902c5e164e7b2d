/*
 * Keeps an ordered list of image rows, each a seven-string array, in a shared static Vector and
 * offers methods to add, read, edit, remove and reorder rows by position. Edits build a fresh
 * array from the current row and set it back at the same index. Removal and every reordering
 * method apply the same change to AppState.thumbnails, rotations and panoramicSettings so those
 * lists stay aligned by index with entries. All members except index are static, so every instance
 * shares one list.
 */
package app.filetools;

import java.awt.Image;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class Playlist
{
	public static Vector entries = new Vector ( );
	/**
	 * Created once from the initial Vector; setEntries assigns a new Vector without renewing this
	 * iterator.
	 */
	public static Iterator iterator = entries.iterator ( );
	private int index = 0;
	
	public Playlist ( )
	{
	}

	public static void setEntries(Vector entriesIn)
	{
		// Stores the caller's Vector itself, so later changes through either reference affect the
		// same list.
		entries = entriesIn;
	}

	public static Vector getEntries ( )
	{
		return entries;
	}

	public static void addEntry ( String path, String name, int index )
	{
		// Each row is seven strings: path, name, text, link, index as text, then the rotated flag
		// and the rotation.
		String[] entryStr = new String[7];
		entryStr[0] = path;
		entryStr[1] = name;
		entryStr[2] = "";
		// New rows start with an empty text, this link prefix, the rotated flag "false" and
		// rotation "0".
		entryStr[3] = "http://";
		entryStr[4] = Integer.toString(index);
		entryStr[5] = "false";
		entryStr[6] = "0";

		entries.add(entryStr);

	}

	public static void setName(int index, String newName)
	{
		// Builds a new row rather than editing the stored array, so an array obtained earlier from
		// getEntry keeps the old name.
		String[] currentEntry = (String[])entries.get(index);
		String[] newEntry = new String[7];
		newEntry[0] = currentEntry[0];
		newEntry[1] = newName;
		newEntry[2] = currentEntry[2];
		newEntry[3] = currentEntry[3];
		newEntry[4] = currentEntry[4];
		newEntry[5] = currentEntry[5];
		newEntry[6] = currentEntry[6];
		
		entries.set(index, newEntry);
		GalleryLoader.moveImage(1, 1);
	}
	
	public static void markMissing(int index)
	{
		String[] currentEntry = (String[])entries.get(index);
		String[] newEntry = new String[7];
		// Only the path changes, to error.jpg under AppState.workingDir; name, text, link, index
		// and flags are kept.
		newEntry[0] = AppState.workingDir + "error.jpg";
		newEntry[1] = currentEntry[1];
		newEntry[2] = currentEntry[2];
		newEntry[3] = currentEntry[3];
		newEntry[4] = currentEntry[4];
		newEntry[5] = currentEntry[5];
		newEntry[6] = currentEntry[6];
		
		entries.set(index, newEntry);
		GalleryLoader.moveImage(1, 1);
	}
	
	public static void updateEntry ( int index, String name, String text, String link )
	{
		// Replaces name, text and link together while path, index text and both flags carry over
		// unchanged.
		String[] currentEntry = (String[])entries.get(index);
		
		String[] newEntry = new String[7];
		newEntry[0] = currentEntry[0];
		newEntry[1] = name;
		newEntry[2] = text;
		newEntry[3] = link;
		newEntry[4] = currentEntry[4];
		newEntry[5] = currentEntry[5];
		newEntry[6] = currentEntry[6];
		
		entries.set(index, newEntry);
	}
	
	public static void setFlags ( int index, String rotated, String rotation )
	{
		// Writes columns 5 and 6 only, the rotated flag and rotation, both held as strings.
		String[] currentEntry = (String[])entries.get(index);
		
		String[] newEntry = new String[7];
		newEntry[0] = currentEntry[0];
		newEntry[1] = currentEntry[1];
		newEntry[2] = currentEntry[2];
		newEntry[3] = currentEntry[3];
		newEntry[4] = currentEntry[4];
		newEntry[5] = rotated;
		newEntry[6] = rotation;
		
		entries.set(index, newEntry);
	}
	
	public static String[] getEntry ( int index )
	{

		// Returns the stored array itself, so writing into it changes the list row directly.
		return (String[])entries.get(index);
	}

	public static void removeEntry ( int index )
	{
		// AppState.thumbnails, rotations and panoramicSettings are kept parallel to entries by index,
		// so every removal or reorder must do the same to all of them.
		entries.remove(index);
		AppState.thumbnails.remove(index);
		AppState.rotations.remove(index);
		AppState.panoramicSettings.remove(index);
	}

	public static boolean isEmpty()
	{
		if (entries.isEmpty())
			return true;
		else
			return false;
	}

	public static int size() {
		return entries.size();
	}

	public static void clear()
	{
		entries.removeAllElements();
	}

	public static void moveUp(int index)
	{
		// Swap at current index and index - 1
		// This will move the item one up
		Collections.swap(entries, index, index - 1);
		Collections.swap(AppState.thumbnails, index, index - 1);
		Collections.swap(AppState.rotations, index, index - 1);
		Collections.swap(AppState.panoramicSettings, index, index - 1);
	}

	public static void moveDown(int index)
	{
		// Needs index no greater than size minus 2, or Collections.swap throws.
		Collections.swap(entries, index, index + 1);
		Collections.swap(AppState.thumbnails, index, index + 1);
		Collections.swap(AppState.rotations, index, index + 1);
		Collections.swap(AppState.panoramicSettings, index, index + 1);
	}

	public static void moveEntry(int fromIndex, int toIndex)
	{
		// Save current entry
		String[] currentEntry = (String[])entries.get(fromIndex);

		// Remove it and then reinsert it at destination
		entries.remove(fromIndex);
		// toIndex counts in the list after removal: with A,B,C,D, moveEntry(0, 2) leaves B,C,D and
		// then gives B,C,A,D.
		entries.insertElementAt(currentEntry, toIndex);

		// Save current icon
		Image currentIcon = (Image)AppState.thumbnails.get(fromIndex);

		// Remove and reinsert
		AppState.thumbnails.remove(fromIndex);
		AppState.thumbnails.insertElementAt(currentIcon, toIndex);
		// Rotations and panoramic settings get the same remove-then-insert so they stay aligned
		// with entries and thumbnails.
		AppState.rotations.insertElementAt(AppState.rotations.remove(fromIndex), toIndex);
		AppState.panoramicSettings.insertElementAt(AppState.panoramicSettings.remove(fromIndex), toIndex);

	}

}
