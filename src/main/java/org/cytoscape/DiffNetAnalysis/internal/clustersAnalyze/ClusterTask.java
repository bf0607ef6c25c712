package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

/**
 * Polling-style task contract: the caller reads progress against the task length and can start,
 * stop and ask whether it was canceled.
 */
public interface ClusterTask {

    /**
     * Returns if task is finished.
     */
	public boolean isDone();

	/**
	 * Gets the current progress value for this task
	 */
    public int getCurrentProgress();
    
    /**
	 * Gets the length of this task.
	 */
	public int getLengthOfTask();

    /**
     * Gets task description.
     */
    public String getTaskDescription();
    
    /**
     * Gets current status message for task.
     */
    public String getCurrentStatusMessage();
    
    /**
     * Marks task to be initiated.
     */
	public void start(boolean delay);
	
	/**
	 * Stop the execution of the task.	
	 */
	public void stop();
	
	/**
	 * Returns whether the task was canceled.
	 */
	public boolean wasCanceled();
}
