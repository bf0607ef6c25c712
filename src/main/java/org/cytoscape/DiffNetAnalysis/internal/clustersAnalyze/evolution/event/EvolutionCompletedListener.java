/*
 * Declares the single callback that receives the finished evolution result.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.event;

/**
 * 监听聚类演化完成事件，事件的名字叫EvolutionCompletedEvent事件
 */
public interface EvolutionCompletedListener {
    void handleEvent(EvolutionCompletedEvent event);

}
