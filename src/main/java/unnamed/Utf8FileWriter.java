/*
 * Opens a file for UTF-8 text output through a buffered writer that package code uses directly;
 * nothing in this class flushes or closes it.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

final class Utf8FileWriter {

	private FileOutputStream stream;
	private File file;
	BufferedWriter writer;
	
	public Utf8FileWriter( File file ) throws FileNotFoundException, UnsupportedEncodingException{
		this.file = file;
		stream = new FileOutputStream( file );
		writer = new BufferedWriter( new OutputStreamWriter( stream, "UTF8" ) );
	}
}
