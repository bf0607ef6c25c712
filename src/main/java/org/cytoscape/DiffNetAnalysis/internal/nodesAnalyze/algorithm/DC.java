/*
 * Computes each protein's degree centrality by counting the edges adjacent to its node, then
 * stores the count with setDC and returns the same list.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import java.util.ArrayList;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;

	public class DC extends Algorithm{
		
		public DC(Long networkID,ProteinUtil pUtil) {
			super(networkID, pUtil);
		}

		public ArrayList<Protein> run(CyNetwork inputNetwork, ArrayList<Protein> vertex, boolean isweight) {
			currentNetwork = inputNetwork;
			this.isweight = isweight;
			this.vertex=vertex;		
			double x=1.0;
			// With isweight true no score is set, and the list comes back unchanged. Edges of any
			// direction count, so a node with three edges scores 3.0. Progress is x/n, so with 4
			// proteins it reads 0.25 after the first.
			if(!isweight){
				for (int i = 0; i < vertex.size(); i++) {
					double score=0.0;
					List<CyEdge> adjlist=inputNetwork.getAdjacentEdgeList(vertex.get(i).getN(), CyEdge.Type.ANY);
					for(int j=0;j<adjlist.size();j++)
						score+=1.0;
					vertex.get(i).setDC(score);
					if(taskMonitor!=null){
						taskMonitor.setProgress(x/vertex.size());
						x++;
					}
					
				}	
			}
			return vertex;
		}
	}
