package zallatra;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class Zallatra extends JPanel {

	public Zallatra() {
		super();
	}

	public abstract void setViewVisible(boolean b);

	public abstract boolean isViewVisible();

	public abstract void refresh();

	public abstract String getZallatraLabel();

	public abstract String getZallatraID();

	private static final ArrayList<JComponent> listComponents = new ArrayList<JComponent>();

	/**
	 * List the components having the parameter <code>attribute</code> set equals to <code>value</code>
	 *
	 * @param attribute
	 *            The properties, EXAMPLES : <code>"elementName"</code>, <code>"logicalName"</code>
	 * @param value
	 *            The values, EXAMPLE : <code>"MC"</code>
	 * @return The list of the JComponents satisfying the requirement
	 */
	public ArrayList<JComponent> listComponentsWithAttributeValue(Object attribute, Object value) {
		listComponents.clear();
		populateListComponents(this, attribute, value);
		ArrayList<JComponent> list = new ArrayList<JComponent>();
		list.addAll(listComponents);
		return list;
	}

	private void populateListComponents(JComponent component, Object attribute, Object value) {
		for (int i = 0; i < component.getComponentCount(); i++) {
			Component currentComp = component.getComponent(i);
			if (currentComp instanceof JComponent)
				populateListComponents((JComponent) currentComp, attribute, value);
		}
		if (component.getClientProperty(attribute) != null && component.getClientProperty(attribute).equals(value))
			listComponents.add(component);
	}

}
