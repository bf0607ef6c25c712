/*
 * Swing file-chooser filter that accepts directories and any file whose lowercased name ends with
 * one of its stored extensions. Each constructor passes its extensions through setExtension, which
 * stores them lowercase with a leading dot. Matching and appendExtension use that dotted form,
 * while getExtension strips the dot. Only the first extension is ever appended or returned.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {
	/**
	 * Lowercase, dot-prefixed entries; index 0 is read by appendExtension and getExtension, so at
	 * least one extension must be given.
	 */
	private String[] extensions;
	private String description;

	public ExtensionFileFilter(String aExtension,
	                           String aDescription) {
		this.extensions = new String[1];
		setExtension(0, aExtension);
		this.description = aDescription;
	}

	public ExtensionFileFilter(String aExtension1,
	                           String aExtension2,
	                           String aDescription) {
		this.extensions = new String[2];
		setExtension(0, aExtension1);
		setExtension(1, aExtension2);
		this.description = aDescription;
	}
	public ExtensionFileFilter(String[] aExtensions,
	                           String aDescription) {
		this.extensions =
		    new String[aExtensions.length];
		for (int i=0; i<aExtensions.length; i++){
			setExtension(i, aExtensions[i]);			
		}
		this.description = aDescription;
	}

	@Override
	public boolean accept(File file) {
		// Directories always pass so the chooser can still browse into them.
		if (file.isDirectory()){
			return true;
		}
		else {
			return this.hasExtension(file.getName());
		}
	}

	public File appendExtension(File aFile) {
		// Appends without checking the name: with ".csv", the file "out" becomes "out.csv" and
		// "out.csv" becomes "out.csv.csv".
		return new File(aFile.getAbsolutePath() +
		                	this.extensions[0]);
	}

	public String appendExtension(String aFileName) {
		return aFileName +
		         this.extensions[0];
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	public String getExtension() {
		// Removes the dot that setExtension guarantees, so ".csv" gives "csv".
		return this.extensions[0].substring(1);
	}

	public boolean hasExtension(File aFile) {
		return this.hasExtension(aFile.getName());
	}

	public boolean hasExtension(String aFilename) {
		for (int i=0; i<this.extensions.length; i++){
			// Only the name is lowercased here, since the entries are already lowercase;
			// "Data.CSV" therefore matches ".csv".
			if (aFilename.toLowerCase().
			         endsWith(this.extensions[i])){
				return true;
			}
		}
		return false;
	}

	private void setExtension(int aIndex,
	                          String aExtension) {
		
		// "csv" and ".CSV" are both stored as ".csv", so callers may pass either form.
		if (aExtension.startsWith(".")){
			this.extensions[aIndex] =
			       aExtension.toLowerCase();
		}
		else {
			this.extensions[aIndex] =
			       "."+aExtension.toLowerCase();
		}
	}
}
