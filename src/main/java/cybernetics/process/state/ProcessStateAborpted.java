/*
 * Marks a process whose process() threw; the no-argument constructor uses a default label.
 */
package cybernetics.process.state;

public class ProcessStateAborpted extends AbstractProcessState{

    public ProcessStateAborpted(String label) {
        super(label);
    }
    public ProcessStateAborpted() {
        super("Aborpted");
    }
}
