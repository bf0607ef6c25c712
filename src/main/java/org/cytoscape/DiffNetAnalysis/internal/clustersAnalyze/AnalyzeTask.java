/*
 * Runs one network clustering algorithm as a Cytoscape task, then draws a thumbnail image for each
 * cluster found and reports the outcome. The branch is chosen by the runtime type of the algorithm
 * object. Each branch hands the task monitor and network SUID to the algorithm, runs it, and
 * copies the resulting array into a list. It then renders images while updating progress. The
 * volatile interrupted flag, set by cancel, is polled between steps so run can stop early. On
 * every exit path, the finally block passes the time-indexed clusters to the evolution utility and
 * fires a completion event, if a listener was given.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.awt.Image;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.ClusterONE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.EAGLE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.FAGEC;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.HCPIN;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.IPCA;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.MCODE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.OHPIN;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * {@link Task} that runs the selected cluster detection algorithm on a network
 * and renders an image for each found cluster.
 * 
 */
public class AnalyzeTask implements Task {

	/**
	 * Held as Object so any of the supported algorithm classes can be passed. An object matching
	 * no branch runs nothing but still triggers the completion event, with success false.
	 */
	private final Object alg;

	private final ClusterUtil clusterUtil;

	/**
	 * Mode code compared against the constants below; only the FAGEC branch reads it, taking the
	 * clique-first path when it equals FINDCLIQUE.
	 */
	private final int analyze;
	/**
	 * Key of the result whose parameters supply the image size and the FAGEC sort choice; cancel
	 * also removes this result from clusterUtil.
	 */
	private final int resultId;

	private final AnalysisCompletedListener listener;

	/**
	 * Written by cancel and read by run, which may be on another thread, so it is volatile. Run
	 * checks it after each algorithm call and before each image.
	 */
	private volatile boolean interrupted;

	private CyNetwork network;

	/** The Logger for this class. */
	private static final Logger logger = LoggerFactory.getLogger(AnalyzeTask.class);

	/**
	 * Mode codes for the analyze field; within this class only FINDCLIQUE is tested.
	 */
	static final int FIRST_TIME = 0;
	static final int RESCORE = 1;
	static final int REFIND = 2;
	static final int FIND = 3;
	static final int INTERRUPTED = 4;
	static final int FINDCLIQUE = 5;
	static final int CLIQUEBASED = 6;
	static final int EXISTS = 7;

	/**
	 * Receives the time-to-clusters map at the end of every run that has a listener.
	 */
	private final ClusterEvolutionUtil clusterEvolutionUtil;

	/**
	 * Creates a task that runs the given algorithm on the network and reports the result to the listener.
	 */
	public AnalyzeTask(final CyNetwork network, final int analyze, final int resultId, final Object alg,
			final ClusterUtil clusterUtil, final AnalysisCompletedListener listener, final ClusterEvolutionUtil clusterEvolutionUtil) {
		this.network = network;
		this.analyze = analyze;
		this.resultId = resultId;
		this.alg = alg;
		this.clusterUtil = clusterUtil;
		this.listener = listener;
		this.clusterEvolutionUtil = clusterEvolutionUtil;
	}

	/**
	 * Finds the clusters and draws their images
	 * 
	 * @param taskMonitor
	 *            allows the update of task progress
	 */
	public void run(final TaskMonitor taskMonitor) throws Exception {
		// The monitor is required up front because every branch reports status and progress
		// through it.
		if (taskMonitor == null) {
			throw new IllegalStateException("Task Monitor is not set.");
		}

		// Stays false unless a branch reaches the end of its work. An exception, or an
		// interruption before drawing finishes, therefore reports failure through the finally
		// block.
		boolean success = false;
		Cluster[] clusters = null;
		// Starts empty and is replaced only by the MCODE, ClusterONE, EAGLE, HCPIN and OHPIN
		// branches; FAGEC and IPCA runs report this empty map.
		LinkedHashMap<Double, Cluster[]> time_clusters = new LinkedHashMap<Double, Cluster[]>();
		List<Cluster> clusterL = new ArrayList<Cluster>();

		clusterUtil.resetLoading();

		try {

			if ((alg instanceof MCODE)) {
				final MCODE mcode = (MCODE) alg;
				mcode.setTaskMonitor(taskMonitor, network.getSUID());
				taskMonitor.setProgress(0);
				taskMonitor.setTitle("MCODE Analysis");
				taskMonitor.setStatusMessage("Scoring Network (Step 1 of 3)");
				// rundyn returns the clusters, and the algorithm also keeps a time-indexed map.
				// That map is read right afterwards so it belongs to this same run.
				clusters = mcode.rundyn(resultId);
				time_clusters = mcode.getTime_clusters();
				if (interrupted)
					return;
				// A null or empty result skips drawing and sets progress to complete; it still
				// counts as success.
				if (clusters == null || clusters.length == 0) {
					taskMonitor.setProgress(1.0);
				} else {
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Drawing Results (Step 3 of 3)");

					// Thumbnails are square, with a side equal to the result's default table row
					// height.
					final int imageSize = clusterUtil.getCurrentParameters().getResultParams(resultId).getDefaultRowHeight();

					for (int i = 0; i < clusters.length; i++) {
						clusterL.add(clusters[i]);
					}

					int count = 0;
					ArrayList<Double> progressValues = new ArrayList<Double>();

					for (Cluster c : clusterL) {

						if (interrupted)
							return;
						Image img = clusterUtil.convertClusterToImage(null, c, imageSize, imageSize, null, true);
						c.setImage(img);
						++count;

						// Progress is the fraction of clusters drawn so far. With 4 clusters, the
						// third image sets 3/4 = 0.75 and the last sets 1.0.
						double value = (double) count / (double) clusters.length;
						progressValues.add(value);

						taskMonitor.setProgress((double) count / (double) clusters.length);
					}

				}

				// Success is set before the final interrupt check, so a cancel arriving at this
				// point still reports success.
				success = true;
				if (interrupted) {
					return;
				}

				return;
			}

			else if (alg instanceof ClusterONE) {
				final ClusterONE clusterOne = (ClusterONE) alg;
				clusterOne.setTaskMonitor(taskMonitor, network.getSUID());
				taskMonitor.setProgress(0);
				taskMonitor.setStatusMessage("Drawing the Result Network...");

				clusters = clusterOne.rundyn();
				time_clusters = clusterOne.getTime_clusters();

				if (clusters != null && clusters.length != 0) {
					for (int i = 0; i < clusters.length; i++) {
						clusterL.add(clusters[i]);
					}
					// ClusterONE images use a fixed 80-pixel side rather than the row height, and
					// this branch never checks the interrupt flag.
					final int imageSize = 80;
					int count = 0;
					ArrayList<Double> progressValues = new ArrayList<Double>();

					for (Cluster cl : clusterL) {
						Image img = clusterUtil.convertClusterToImage(null, cl, imageSize, imageSize, null, true);
						cl.setImage(img);
						++count;

						double value = (double) count / (double) clusters.length;
						progressValues.add(value);
						taskMonitor.setProgress(value);
					}
				}

				success = true;
				return;
			}

			else if (alg instanceof EAGLE) {
				// Unlike MCODE, this branch does not return after success. Nothing follows the
				// if-chain before the finally block, so the outcome is the same.
				EAGLE objEagle = (EAGLE) alg;
				objEagle.setTaskMonitor(taskMonitor, network.getSUID());
				taskMonitor.setProgress(0);
				taskMonitor.setStatusMessage("Step 1 of 3:Calculate all the maximal Clique...");
				clusters = objEagle.rundyn(resultId);
				time_clusters = objEagle.getTime_clusters();

				if (interrupted)
					return;

				if (clusters == null || clusters.length == 0) {
					taskMonitor.setProgress(1.0);
				} else {
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Step 3 of 3: Drawing the Result Network...");

					for (int i = 0; i < clusters.length; i++) {
						clusterL.add(clusters[i]);
					}

					final int imageSize = clusterUtil.getCurrentParameters().getResultParams(resultId).getDefaultRowHeight();

					int count = 0;
					ArrayList<Double> progressValues = new ArrayList<Double>();

					for (Cluster c : clusterL) {
						if (interrupted)
							return;

						Image img = clusterUtil.convertClusterToImage(null, c, imageSize, imageSize, null, true);
						c.setImage(img);
						++count;

						double value = (double) count / (double) clusters.length;
						progressValues.add(value);

						taskMonitor.setProgress((double) count / (double) clusters.length);
					}

				}
				success = true;

				if (interrupted) {
					return;
				}
			}

			else if (alg instanceof FAGEC) {
				FAGEC algFagec = (FAGEC) alg;
				algFagec.setTaskMonitor(taskMonitor, network.getSUID());

				System.out.println(this.analyze);
				// FINDCLIQUE computes maximal cliques first and then generates complexes with
				// FAG_ECFinder. Any other mode gets its complexes from a single call to run.
				if (analyze == FINDCLIQUE) {
					taskMonitor.setProgress(0);
					taskMonitor.setStatusMessage("Step 1 of 3:Calculate all the maximal Clique...");

					algFagec.getMaximalCliques(network, resultId);

					if (interrupted)
						return;

					taskMonitor.setProgress(0);
					taskMonitor.setStatusMessage("Step 2 of 3:Generating Complexes...");
					clusters = algFagec.FAG_ECFinder(network, resultId);

					if (interrupted)
						return;

					taskMonitor.setProgress(0);
					taskMonitor.setStatusMessage("Step 3 of 3: Drawing the Result Network...");

					int imageSize = clusterUtil.getCurrentParameters().getResultParams(resultId).getDefaultRowHeight();
					for (int i = 0; i < clusters.length; i++) {
						clusterL.add(clusters[i]);
					}

					// The weak-FAGEC setting of the result picks sortClusters3 when on and
					// sortClusters2 otherwise; images are drawn in the sorted order.
					if (clusterUtil.getCurrentParameters().getResultParams(resultId).isWeakFAGEC())
						clusterL = ClusterUtil.sortClusters3(clusterL);
					else
						clusterL = ClusterUtil.sortClusters2(clusterL);

					int count = 0;
					for (Cluster c : clusterL) {
						if (interrupted)
							return;
						Image img = clusterUtil.convertClusterToImage(null, c, imageSize, imageSize, null, true);
						c.setImage(img);
						++count;
						taskMonitor.setProgress((double) count / (double) clusters.length);
					}

					success = true;
				}

				else {
					taskMonitor.setProgress(0);
					taskMonitor.setStatusMessage("Step 2 of 3:Generating Complexes...");

					clusters = algFagec.run(network, resultId);
					// Prints the algorithm's last find time to standard error as a timing trace.
					System.err.println("After FAG-EC.Time used:" + algFagec.getLastFindTime());

					if (interrupted)
						return;

					taskMonitor.setProgress(0);
					taskMonitor.setStatusMessage("Step 3 of 3: Drawing the Result Network...");

					final int imageSize = clusterUtil.getCurrentParameters().getResultParams(resultId).getDefaultRowHeight();

					for (int i = 0; i < clusters.length; i++) {
						clusterL.add(clusters[i]);
					}

					if (clusterUtil.getCurrentParameters().getResultParams(resultId).isWeakFAGEC())
						clusterL = ClusterUtil.sortClusters3(clusterL);
					else
						clusterL = ClusterUtil.sortClusters2(clusterL);

					int count = 0;
					for (Cluster c : clusterL) {
						if (interrupted)
							return;
						Image img = clusterUtil.convertClusterToImage(null, c, imageSize, imageSize, null, true);
						c.setImage(img);
						++count;
						taskMonitor.setProgress((double) count / (double) clusters.length);
					}

					success = true;
				}

				if (interrupted) {
					return;
				}
			}

			else if (alg instanceof HCPIN) {
				// HCPIN and OHPIN follow the MCODE pattern. Each runs rundyn, reads the time map,
				// skips drawing on empty output, and otherwise draws each cluster with progress.
				HCPIN algHcpin = (HCPIN) alg;
				algHcpin.setTaskMonitor(taskMonitor, network.getSUID());

				taskMonitor.setProgress(0);
				taskMonitor.setStatusMessage("Step 2 of 3:Generating Complexes...");

				clusters = algHcpin.rundyn(resultId);

				time_clusters = algHcpin.getTime_clusters();

				if (interrupted)
					return;

				if (clusters == null || clusters.length == 0) {
					taskMonitor.setProgress(1.0);
				} else {
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Step 3 of 3: Drawing the Result Network...");
					final int imageSize = clusterUtil.getCurrentParameters().getResultParams(resultId).getDefaultRowHeight();

					for (int i = 0; i < clusters.length; i++) {
						clusterL.add(clusters[i]);
					}

					int count = 0;
					ArrayList<Double> progressValues = new ArrayList<Double>();

					for (Cluster c : clusterL) {
						if (interrupted)
							return;

						Image img = clusterUtil.convertClusterToImage(null, c, imageSize, imageSize, null, true);
						c.setImage(img);
						++count;

						double value = (double) count / (double) clusters.length;
						progressValues.add(value);
						taskMonitor.setProgress(value);
					}

				}

				success = true;

				if (interrupted) {
					return;
				}
			}

			else if (alg instanceof OHPIN) {
				OHPIN algOhpin = (OHPIN) alg;
				algOhpin.setTaskMonitor(taskMonitor, network.getSUID());
				taskMonitor.setProgress(0);
				taskMonitor.setStatusMessage("Step 2 of 3:Generating Complexes...");

				clusters = algOhpin.rundyn(resultId);

				time_clusters = algOhpin.getTime_clusters();

				if (interrupted)
					return;

				if (clusters == null || clusters.length == 0) {
					taskMonitor.setProgress(1.0);
				} else {
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Step 3 of 3: Drawing the Result Network...");

					for (int i = 0; i < clusters.length; i++) {
						clusterL.add(clusters[i]);
					}

					final int imageSize = clusterUtil.getCurrentParameters().getResultParams(resultId).getDefaultRowHeight();

					int count = 0;
					ArrayList<Double> progressValues = new ArrayList<Double>();

					for (Cluster c : clusterL) {
						if (interrupted)
							return;

						Image img = clusterUtil.convertClusterToImage(null, c, imageSize, imageSize, null, true);
						c.setImage(img);
						++count;

						double value = (double) count / (double) clusters.length;
						progressValues.add(value);
						taskMonitor.setProgress(value);
					}

				}

				success = true;

				if (interrupted) {
					return;
				}
			}

			else if (alg instanceof IPCA) {
				// IPCA produces its clusters through run rather than rundyn, so no time map is
				// read and the empty one is reported.
				IPCA algIpca = (IPCA) alg;
				algIpca.setTaskMonitor(taskMonitor, network.getSUID());
				taskMonitor.setProgress(0);
				taskMonitor.setStatusMessage("Step 2 of 3:Generating Complexes...");

				clusters = algIpca.run(network, resultId);
				System.err.println("After IPCA.Time used:" + algIpca.getLastFindTime());
				if (interrupted)
					return;

				taskMonitor.setProgress(0);
				taskMonitor.setStatusMessage("Step 3 of 3: Drawing the Result Network...");

				final int imageSize = clusterUtil.getCurrentParameters().getResultParams(resultId).getDefaultRowHeight();

				for (int i = 0; i < clusters.length; i++) {
					clusterL.add(clusters[i]);
				}
				clusterL = ClusterUtil.sortClusters2(clusterL);

				int count = 0;
				for (Cluster c : clusters) {
					if (interrupted)
						return;

					Image img = clusterUtil.convertClusterToImage(null, c, imageSize, imageSize, null, true);
					c.setImage(img);
					++count;
					taskMonitor.setProgress((double) count / (double) clusters.length);
				}

				success = true;

				if (interrupted) {
					return;
				}
			}
		}
		catch (Exception e) {
			// Any failure is rethrown wrapped with a generic message. The finally block still
			// notifies the listener before the exception leaves run.
			throw new Exception(
					"Error while executing the analysis", e);
		} finally {
			// Runs on a normal end, on an early return after interruption, and on an exception.
			// Without a listener, the evolution utility is not updated either.
			if (listener != null) {

				// Stored before the event fires, so handlers of the event can read the same map
				// from the evolution utility.
				clusterEvolutionUtil.setTime_clusters(time_clusters);
				listener.handleEvent(new AnalysisCompletedEvent(success, clusterL, time_clusters));
			}
		}
	}

	/**
	 * Sets the flag first so run stops at its next check. It then drops the stored result and the
	 * algorithm registered for this network's SUID.
	 */
	public void cancel() {
		interrupted = true;
		clusterUtil.removeNetworkResult(resultId);
		clusterUtil.removeNetworkAlgorithm(network.getSUID());
	}

	/**
	 * Title shown by the task framework while this task runs.
	 */
	public String getTitle() {
		return "Network Cluster Detection";
	}
}
