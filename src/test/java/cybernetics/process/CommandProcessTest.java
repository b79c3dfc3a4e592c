/*
 * Checks CommandProcess state events in three cases: a direct run, a delayed launch after suspend,
 * and an AbstractService relaying a job's events to its own listeners. A Recorder listener stores
 * every event in order, and Job records when process ran.
 */
package cybernetics.process;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import cybernetics.process.state.ProcessState;
import cybernetics.process.state.ProcessStateCompleted;

public class CommandProcessTest {

	static class Recorder implements ProcessEventListener {
		ArrayList<ProcessStateEvent> events = new ArrayList<ProcessStateEvent>();

		public void processStateChanged(ProcessStateEvent event) {
			events.add(event);
		}
	}

	static class Job extends CommandProcess {
		long processedAt = 0;

		public void process() throws Exception {
			processedAt = System.currentTimeMillis();
		}
	}

	@Test
	public void notThreadedRunFiresRunningAndRecordsTermination() {
		Job job = new Job();
		job.setThreaded(false);
		Recorder recorder = new Recorder();
		job.addProcessEventListener(recorder);
		job.execute();

		assertEquals(1, recorder.events.size());
		assertNull(recorder.events.get(0).getOldState());
		assertEquals("Running", recorder.events.get(0).getNewState().getLabel());
		assertSame(job, recorder.events.get(0).getSource());
		assertNotNull(job.getTerminatedDate());

		// After removal the state still changes, but the recorder gets nothing.
		job.removeProcessEventListener(recorder);
		job.setProcessState(new ProcessStateCompleted());
		assertEquals(1, recorder.events.size());
		assertEquals("Completed", job.getProcessState().getLabel());
	}

	@Test
	public void suspendDelaysTheLaunch() {
		Job job = new Job();
		// Same effect as setThreaded(false), set through the package-visible field.
		job.threaded = false;
		long start = System.currentTimeMillis();
		job.suspend(2500);
		job.execute();
		// Processing started at least 2500 ms after the start, so the launch waited out the
		// suspension.
		assertTrue(job.processedAt - start >= 2500);
	}

	@Test
	public void serviceRelaysTheProcessEvents() {
		AbstractService service = new AbstractService() {
			public void addCommandToProcess(Command command) {
			}

			public ArrayList getManagedCommandClasses() {
				return new ArrayList();
			}
		};
		Recorder recorder = new Recorder();
		service.addProcessEventListener(recorder);
		Job job = new Job();
		// The service listens to the job and passes each event on unchanged to its own listeners.
		job.addProcessEventListener(service);
		ProcessState completed = new ProcessStateCompleted("done");
		job.setProcessState(completed);
		assertSame(completed, recorder.events.get(0).getNewState());

		service.removeProcessEventListener(recorder);
		job.setProcessState(new ProcessStateCompleted());
		assertEquals(1, recorder.events.size());
	}
}
