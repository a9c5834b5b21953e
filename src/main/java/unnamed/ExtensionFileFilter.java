package unnamed;


import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter {
	private String[] extensions;
	private String description;
	public ExtensionFileFilter(String description, String[] extensions) {
		this.description = description;
		// The constructor copies and lowercases the extensions. Filtering is by getName only.
		this.extensions = extensions.clone();
		for(int i=0;i<this.extensions.length;i++) {
			this.extensions[i] = this.extensions[i].toLowerCase();
		}
	}

	@Override
	public final String getDescription() {
		return this.description;
	}

	@Override
	public final boolean accept(java.io.File file) {
		String fileName = file.getName();
		// The extension test ignores case and does not require a dot.
		// Directories always pass so that the chooser can navigate.
		if(matchesExtension(fileName.toLowerCase())
			|| file.isDirectory())
			return true;
		else
			return false;
	}

	private boolean matchesExtension(String lowerName) {
		for(int i=0;i<this.extensions.length;i++) {
			if(lowerName.endsWith(this.extensions[i]))
				return true;
		}
		return false;
	}
}
