package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.task;

/*
 * This interface is used so that we can monitor the progress of Java
 * threads.  Individual tasks can then keep their own progress, and
 * we can access them.
 */
public interface MonitorableTask {

    /**
     * Return a boolean on whether the task is finished.
     *
     * @return boolean
     */
    boolean isDone();

    /**
     * Returns the current progress.
     *
     * @return int
     */
    int getCurrentProgress();

    /**
     * Returns the length of the task at hand.
     *
     * @return int
     */
    int getLengthOfTask();

    /**
     * The description and the current status message are separate strings, each supplied by the
     * implementing task.
     */
    String getTaskDescription();

    String getCurrentStatusMessage();

    void start(boolean isBackgroundJob);

    void stop();
  
    boolean wasCanceled();

}
