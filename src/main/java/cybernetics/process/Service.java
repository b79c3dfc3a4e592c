/*
 * Declares a service that takes commands to process and reports the command classes it manages, as
 * a raw list.
 */
package cybernetics.process;

import java.util.ArrayList;

public interface Service {
    public void addCommandToProcess(Command command);
    public ArrayList getManagedCommandClasses();

}
