/*
 * Maps each image name to an absolute classpath path; getUrl resolves it through this class and
 * returns null when the file is missing.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.net.URL;

public class Resources {


	public static enum ImageName {
		ARROW_EXPANDED("/arrow_expanded.gif"), 
		ARROW_COLLAPSED("/arrow_collapsed.gif"), 
		Close("/close.png"), 
		Refresh_BUTTON("/refresh.png"), 
		wait("/wait.jpg"), 
		detail("/details.png"), 
		Save("/save.png"), 
		Find("/find.png"), 
		mini("/minus.gif"), 
		plus("/plus.gif"),

		/**
		 * Points at the same file as ARROW_COLLAPSED.
		 */
		LOGO_SMALL("/arrow_collapsed.gif");

		private final String name;

		private ImageName(String rsc) {
			this.name = rsc;
		}

		public String toString() {
			return name;
		}
	}

	public static URL getUrl(final ImageName img) {
			return Resources.class.getResource(img.toString());
	}
}
