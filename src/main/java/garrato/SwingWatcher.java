/*
 * Looks up components and windows by component name across every showing window of the JVM.
 * lookForComponent scans the windows in the order Window.getWindows returns them and returns the
 * first match of a depth-first search. It throws when nothing matches, while lookForWindow returns
 * null instead.
 */
package garrato;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JMenu;

/**
 * Finds the named components and windows shown by this JVM.
 */
public class SwingWatcher {
	private static SwingWatcher swingWatcher;

	private SwingWatcher() {
		swingWatcher = this;
	}

	public static SwingWatcher getInstance() {
		if (swingWatcher == null) {
			swingWatcher = new SwingWatcher();
		}
		return swingWatcher;
	}

	public Component lookForComponent(String name) throws ComponentNotFoundException {
		Window windows[] = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i].isShowing()) {
				Component component = lookForComponent(windows[i], name);
				if (component != null) {
					return component;
				}
			}
		}
		throw new ComponentNotFoundException("Component " + name + " not found !");
	}

	/**
	 * A JMenu keeps its items in its popup, so its menu components are searched rather than its
	 * direct children; components without children end the recursion.
	 */
	private Component lookForComponent(Component component, String name) {
		if (name.equals(component.getName())) {
			return component;
		}
		Component children[] = new Component[0];
		if (component instanceof JMenu) {
			children = ((JMenu) component).getMenuComponents();
		} else if (component instanceof Container) {
			children = ((Container) component).getComponents();
		}
		for (int i = 0; i < children.length; i++) {
			Component found = lookForComponent(children[i], name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public Window lookForWindow(String name) {
		Window windows[] = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i].isShowing() && name.equals(windows[i].getName())) {
				return windows[i];
			}
		}
		return null;
	}

	/**
	 * Revalidates and repaints the named window, and does nothing if no showing window has that
	 * name.
	 */
	public void refreshWindowStates(String windowName) {
		Window window = lookForWindow(windowName);
		if (window != null) {
			window.validate();
			window.repaint();
		}
	}
}
