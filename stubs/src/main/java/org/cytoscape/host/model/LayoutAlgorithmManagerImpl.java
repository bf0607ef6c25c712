// Stand-in for Cytoscape (host, not rebuilt): the "grid" layout; with no renderer, its task places nothing.
package org.cytoscape.host.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

public class LayoutAlgorithmManagerImpl implements CyLayoutAlgorithmManager {
	private final Map<String, CyLayoutAlgorithm> layouts = new HashMap<String, CyLayoutAlgorithm>();

	public LayoutAlgorithmManagerImpl() {
		layouts.put("grid", new LayoutAlgorithm());
	}

	@Override
	public CyLayoutAlgorithm getLayout(String name) {
		return layouts.get(name);
	}

	private static final class LayoutAlgorithm implements CyLayoutAlgorithm {
		@Override
		public Object getDefaultLayoutContext() {
			// A bare Object with no settings, where Cytoscape's grid layout returns a context that
			// holds its spacing settings.
			return new Object();
		}

		@Override
		public TaskIterator createTaskIterator(CyNetworkView networkView, Object layoutContext,
				Set<View<CyNode>> nodesToLayOut, String layoutAttribute) {
			return new TaskIterator(new Task() {
				@Override
				public void run(TaskMonitor taskMonitor) {
				}

				@Override
				public void cancel() {
				}
			});
		}
	}
}
