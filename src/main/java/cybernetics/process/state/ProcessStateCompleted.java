/*
 * Marks a completed process; the no-argument constructor uses a default label, and the other sets
 * a custom one.
 */
package cybernetics.process.state;

public class ProcessStateCompleted extends AbstractProcessState{
    public ProcessStateCompleted(String label) {
        super(label);
    }
    public ProcessStateCompleted() {
        super("Completed");
    }
}
