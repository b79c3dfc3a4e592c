/*
 * Runs a subclass's process() once, either on a new thread or on the caller's thread, after
 * waiting until a launch time that suspend() can push later. Each state change made through
 * setProcessState creates a ProcessStateEvent holding the old and new state and delivers it
 * synchronously to the registered listeners. run() sets Running before calling process() and sets
 * Aborpted if process() throws. It then records terminatedDate when process() either returns or
 * throws.
 */
package cybernetics.process;

import cybernetics.process.state.ProcessState;
import cybernetics.process.state.ProcessStateAborpted;
import cybernetics.process.state.ProcessStateRunning;

import java.util.Date;

public abstract class CommandProcess implements Runnable, ProcessEventSource {
	private java.util.ArrayList listeners = new java.util.ArrayList();
	private java.util.Date creationDate = new java.util.Date();
	/**
	 * Starts equal to creationDate, so an unsuspended process runs at once; volatile so the
	 * waiting loop in run() sees suspend() calls made from other threads.
	 */
	private volatile java.util.Date launchAt = creationDate;
	/**
	 * Stays null until run() finishes process(), whether or not it threw.
	 */
	private java.util.Date terminatedDate = null;
	public String processID = "";

	/**
	 * Null until the first setProcessState, so the first event's old state is null.
	 */
	private ProcessState processState;

	public boolean threaded = true;

	public ProcessState getProcessState() {

		return this.processState;
	}

	public void setProcessState(ProcessState processState) {
		ProcessState oldState = this.processState;
		this.processState = processState;
		ProcessStateEvent processStateEvent = new ProcessStateEvent(this,
				oldState, processState);
		fireProcessStateChanging(processStateEvent);
	}

	public void addProcessEventListener(
			ProcessEventListener processEventListener) {
		listeners.add(processEventListener);

	}

	public void fireProcessStateChanging(ProcessStateEvent processStateEvent) {
		for (int i = 0; i < listeners.size(); i++) {
			((ProcessEventListener) listeners.get(i))
					.processStateChanged(processStateEvent);
		}
	}

	public void removeProcessEventListener(ProcessEventListener processEventListener) {
		listeners.remove(processEventListener);
	}

	/**
	 * Waits until the launch date is reached, then runs the process.
	 */
	@Override
	public void run() {

		// Polls once a second, so a launch time moved later by suspend() while waiting is honoured
		// and the start can lag the target by up to a second.
		while (System.currentTimeMillis() < launchAt.getTime()) {
			try {
				System.out.println("waiting process");
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				// An interrupt ends run() without any state change and without setting
				// terminatedDate.
				ex.printStackTrace();
				return;
			}
		}

		// After process() returns normally no further state is set here, so the state stays
		// Running unless process() itself changes it.
		this.setProcessState(new ProcessStateRunning());
		try {
			process();
		} catch (Exception ex) {
			ex.printStackTrace();
			this.setProcessState(new ProcessStateAborpted());
		}
		terminatedDate = new java.util.Date();
	}

	public abstract void process() throws Exception;

	/**
	 * Shifts the existing launch time, not the current time. For example, with creation at T,
	 * suspend(5000) gives T+5000, and a call to run() at T+3000 then waits about 2000 more.
	 */
	public void suspend(long millis) {
		launchAt = new Date(launchAt.getTime() + millis);
	}

	/**
	 * When threaded is false the caller blocks through the whole wait loop and process().
	 */
	public void execute() {
		if (threaded) {
			Thread t = new Thread(this);
			t.start();
		} else {
			this.run();
		}
	}

	/**
	 * @return Date
	 */
	public java.util.Date getTerminatedDate() {
		return terminatedDate;
	}

	public String getProcessID() {
		return this.processID;
	}

	public void setProcessID(String processID) {
		this.processID = processID;
	}

	public boolean isThreaded() {
		return threaded;
	}

	public void setThreaded(boolean threaded) {
		this.threaded = threaded;
	}

}
