/*
 * Scores each protein by summing an edge clustering value over its adjacent edges. Each edge's
 * value is its endpoints' common-neighbour count divided by the smaller of their degrees minus
 * one. Values are cached per edge, so an edge shared by two proteins is computed only once.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public class NC extends Algorithm{
	
	
	public NC(Long networkID,ProteinUtil pUtil) {
		super(networkID, pUtil);
	}

	public ArrayList<Protein> run(CyNetwork inputNetwork, ArrayList<Protein> vertex, boolean isweight) {
		currentNetwork = inputNetwork;
		this.isweight = isweight;
		this.vertex=vertex;
		if(!isweight){
			CalNCWithoutWeight();
		}
		return vertex;
	}
	
	// sums the per-edge clustering coefficients of each node's edges; each edge's value is cached
	protected void CalNCWithoutWeight(){
		HashMap<CyEdge,Double> edgesmap=new HashMap<CyEdge,Double>();
		for(Protein p:vertex){
			double sum=0.0;
			for(CyEdge e:currentNetwork.getAdjacentEdgeList(p.getN(), CyEdge.Type.ANY)){
				if(!edgesmap.containsKey(e)){
					double cnnum=0.0;
					ArrayList<CyNode> tlist=(ArrayList<CyNode>) currentNetwork.getNeighborList(e.getTarget(), CyEdge.Type.ANY);
					ArrayList<CyNode> slist=(ArrayList<CyNode>) currentNetwork.getNeighborList(e.getSource(), CyEdge.Type.ANY);
					// Both degrees are read before slist is shrunk below. Removing each matched
					// node from slist keeps a repeated entry in tlist from matching it a second
					// time.
					double dt=tlist.size();
					double ds=slist.size();
					for(CyNode tn:tlist){
						if(slist.contains(tn)){
							cnnum++;
							slist.remove(tn);
						}
					}
					// For example, if source neighbours are {v,a,b} and target neighbours are
					// {u,a}, the only common node is a. That gives 1 / min(1, 2) = 1.0.
					double min=Math.min(dt-1, ds-1);
					double rs=0.0;
					// min is 0 when an endpoint has only one neighbour; the value then stays 0.0
					// instead of dividing by zero.
					if(min!=0.0)
						rs=cnnum/min;
					sum+=rs;
					edgesmap.put(e, rs);
				}else{
					sum+=edgesmap.get(e);
				}
			}
			p.setNC(sum);
		}
	}
	
	
}
