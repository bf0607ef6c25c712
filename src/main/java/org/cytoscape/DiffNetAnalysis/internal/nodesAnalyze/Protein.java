/*
 * Holds one node of the analysed network, its name and twelve double values, each read and written
 * through a plain getter and setter with no checks or derived state.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze;

import org.cytoscape.model.CyNode;

/**
 * A node of the analysed network with one value per centrality. The algorithms store the
 * centrality itself; the ranking task stores its standard deviation over time.
 */
public class Protein {

	/**
	 * The node itself; Algorithm.adjacency keys its node-to-position map on it.
	 */
	private final CyNode n;
	/**
	 * Set once from the network's NAME column when ProteinUtil.getPlist builds the list.
	 */
	private final String name;

	/**
	 * Each value starts at 0.0, so a value never set reads as 0 in the result table.
	 */
	private double BC;
	private double CC;
	private double DC;
	private double EC;
	private double LAC;
	private double NC;
	private double SC;
	private double IC;
	/**
	 * The result table reads these four under the column keys "SC-1", "RC", "EC-1" and "CC-1".
	 */
	private double SC_1;
	private double RC;
	private double EC_1;
	private double CC_1;

	public Protein(CyNode n, String name) {
		this.n = n;
		this.name = name;
	}

	public CyNode getN() {
		return n;
	}

	public String getName() {
		return name;
	}

	public double getBC() {
		return BC;
	}

	public void setBC(double bC) {
		BC = bC;
	}

	public double getCC() {
		return CC;
	}

	public void setCC(double cC) {
		CC = cC;
	}

	public double getDC() {
		return DC;
	}

	public void setDC(double dC) {
		DC = dC;
	}

	public double getEC() {
		return EC;
	}

	public void setEC(double eC) {
		EC = eC;
	}

	public double getLAC() {
		return LAC;
	}

	public void setLAC(double lAC) {
		LAC = lAC;
	}

	public double getNC() {
		return NC;
	}

	public void setNC(double nC) {
		NC = nC;
	}

	public double getSC() {
		return SC;
	}

	public void setSC(double sC) {
		SC = sC;
	}

	public double getIC() {
		return IC;
	}

	public void setIC(double iC) {
		IC = iC;
	}

	public double getSC_1() {
		return SC_1;
	}

	public void setSC_1(double sC_1) {
		SC_1 = sC_1;
	}

	public double getRC() {
		return RC;
	}

	public void setRC(double rC) {
		RC = rC;
	}

	public double getEC_1() {
		return EC_1;
	}

	public void setEC_1(double eC_1) {
		EC_1 = eC_1;
	}

	public double getCC_1() {
		return CC_1;
	}

	public void setCC_1(double cC_1) {
		CC_1 = cC_1;
	}
}
