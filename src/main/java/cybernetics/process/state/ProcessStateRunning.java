/*
 * Marks a running process; CommandProcess.run sets it just before calling process().
 */
package cybernetics.process.state;

public class ProcessStateRunning extends AbstractProcessState{
    public ProcessStateRunning() {
        super("Running");
    }
    public ProcessStateRunning(String label) {
        super(label);
    }


}
